/*
 * Provides a static start entry point taking a context and a message; its body does no work.
 */
package net.branoza.mobile;

import android.content.Context;

public class NotificationHelper {
    static public void start(Context context, String message){
    }
}
