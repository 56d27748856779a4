/*
 * Holds the settings for one ad placement as plain fields with getters and setters: container and
 * custom views, size and type codes, app id, location data, dimensions and several flags. Only
 * setAppid changes its input, lowercasing and trimming it. Two static Hashtables map names to
 * MobileConfigData and are shared by every instance, while adsMogoConfigDataList is created per
 * instance.
 */
package gg.branoza.mobile.controller.adsmogoconfigsource;

import android.location.Location;
import android.view.ViewGroup;

import gg.branoza.mobile.model.MobileConfigDataList;
import gg.branoza.mobile.util.MobileType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MobileConfigCenter {

	// 广告的容器对象
	private ViewGroup view;
	private boolean manualRefresh;
	private boolean isJsCount=false;
	/**
	 * Starts as an empty ArrayList; getMogo_js returns this same list and setMogo_js stores the
	 * caller's list itself, so changes through either reference appear here.
	 */
	private List<String> mogo_js=new ArrayList<String>();
	// App ID
	private String appid;
	// 广告配置对象
	public MobileConfigDataList adsMogoConfigDataList = new MobileConfigDataList();

	public ViewGroup getView() {
		return view;
	}

	public void setView(ViewGroup view) {
		this.view = view;
	}

	public int getAdSize() {
		return adSize;
	}

	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getAdps() {
		return adps;
	}

	public void setAdps(int adps) {
		this.adps = adps;
	}

	public String getAppid() {
		return appid;
	}

	/**
	 * toLowerCase runs before trim and uses the default locale, so " AbC12 " is stored as "abc12";
	 * null is stored as null.
	 */
	public void setAppid(String appid) {
		if (appid != null) {
			appid = appid.toLowerCase().trim();
		}
		this.appid = appid;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public MobileType getMobileType() {
		return mobileType;
	}

	public void setMobileType(MobileType mobileType) {
		this.mobileType = mobileType;
	}

	public int getPngSize() {
		return pngSize;
	}

	public void setPngSize(int pngSize) {
		this.pngSize = pngSize;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}


	
	public boolean isRotate_DEFINED_AD() {
		return rotate_DEFINED_AD;
	}

	public void setRotate_DEFINED_AD(boolean rotate_DEFINED_AD) {
		this.rotate_DEFINED_AD = rotate_DEFINED_AD;
	}



	public ViewGroup getCustomView() {
		return customView;
	}

	public void setCustomView(ViewGroup customView) {
		this.customView = customView;
	}

	public boolean isSendDataed() {
		return sendDataed;
	}

	public void setSendDataed(boolean sendDataed) {
		this.sendDataed = sendDataed;
	}

	public boolean getIsJsCount() {
		return isJsCount;
	}

	public void setIsJsCount(boolean isJsCount) {
		this.isJsCount = isJsCount;
	}

	public List<String> getMogo_js() {
		return mogo_js;
	}

	public void setMogo_js(List<String> mogo_js) {
		this.mogo_js = mogo_js;
	}

	/**
	 * Both start at 0 until their setters are called.
	 */
	private int adSize, adType;
	/**
	 * Starts at 1, while the other int fields start at 0.
	 */
	private int adps = 1;
	private boolean rotate_DEFINED_AD = false;
	// 地理位置对象
	private Location mogoLocation;
	// 地理经纬度
	private String latitudeAndlongitude;
	// 城市名称
	private String cityName;
	// 国家代码
	private String countryCode;


	private int width;
	private int height;
	private boolean sendDataed;
	private MobileType mobileType;
	private int pngSize;

	private ViewGroup customView;
	
	/**
	 * Static and public, so every instance and any other class read and may replace the same two
	 * maps; Hashtable synchronizes each call and throws NullPointerException for a null key or
	 * value.
	 */
	public static Hashtable<String, MobileConfigData> configsByName = new Hashtable<String, MobileConfigData>();
	public static Hashtable<String, MobileConfigData> cachedConfigs = new Hashtable<String, MobileConfigData>();
	/**
	 * Defaults to true, unlike the other boolean flags, which start false.
	 */
	private boolean showMask = true;

	private boolean expressMode;
	public boolean isExpressMode() {
		return expressMode;
	}

	public void setExpressMode(boolean expressMode) {
		this.expressMode = expressMode;
	}


	public boolean isShowMask() {
		return showMask;
	}

	public void setShowMask(boolean showMask) {
		this.showMask = showMask;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getLatitudeAndlongitude() {
		return latitudeAndlongitude;
	}

	public void setLatitudeAndlongitude(String latitudeAndlongitude) {
		this.latitudeAndlongitude = latitudeAndlongitude;
	}

	public Location getMogoLocation() {
		return mogoLocation;
	}

	public void setMogoLocation(Location mogoLocation) {
		this.mogoLocation = mogoLocation;
	}

	public boolean isManualRefresh() {
		return manualRefresh;
	}

	public void setManualRefresh(boolean manualRefresh) {
		this.manualRefresh = manualRefresh;
	}

}
