/*
 * Mutable holder for native-ad settings: location strings, a country code, an Extra settings
 * object, a list of Ration entries and a browser list, all read and replaced through getters and
 * setters.
 */
package gg.branoza.mobile.natives.config;

import gg.branoza.mobile.natives.model.Extra;
import gg.branoza.mobile.natives.model.Ration;

import java.util.ArrayList;
import java.util.List;

public class MobileNativeConfigData {
    private String                 cityName            = null;
    private String                 latitudeAndLongitude= null;
    private String                 countryCode         = "";
    private Extra                  extra               = null;
    private ArrayList<Ration>      rationList          = null;
    private List<String>           browserList         = null;        //可打开的浏览器

    /**
     * The constructor makes extra and rationList non-null on a fresh object; cityName,
     * latitudeAndLongitude and browserList stay null until set, and countryCode starts as an empty
     * string.
     */
    public MobileNativeConfigData() {
        extra = new Extra();
        rationList = new ArrayList<Ration>();
    }

    public List<String> getBrowserList() {
        return browserList;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getLatitudeAndlongitude() {
        return latitudeAndLongitude;
    }

    /**
     * Returns the stored list itself, so a caller that sorts or adds to it changes this object.
     */
    public ArrayList<Ration> getRationList() {
        return rationList;
    }

    public void setBrowserList(List<String> browserList) {
        this.browserList = browserList;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setLatitudeAndlongitude(String latitudeAndLongitude) {
        this.latitudeAndLongitude = latitudeAndLongitude;
    }

    /**
     * Setters accept null, which undoes the constructor's non-null defaults.
     */
    public void setRationList(ArrayList<Ration> rationList) {
        this.rationList = rationList;
    }
}
