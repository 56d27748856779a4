/*
 * Holds a platform type number and two adapter class-name strings.
 */
package gg.branoza.mobile.natives.model;

public class PlatformInfo {
    public int nativePlatformType = 0;
    public String nativeSdkAdapterClass = "";
    public String nativeApiAdapterClass = "";
    
    public PlatformInfo() {
    }
}
