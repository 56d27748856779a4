/*
 * Holds one ad-reporting record: ad and device identifiers, app and SDK version numbers, click and
 * impression URL lists, and the report type and action tag, all behind short-named getters and
 * setters. The Context constructor fills the device and version fields once. clone() copies every
 * field into a fresh instance.
 */
package gg.branoza.mobile.controller.count;

import android.content.Context;
import android.os.Build;

import gg.branoza.mobile.util.GetUserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上报类
 * 
 */
public class AdsCount {

    private String nid;
    private List<String> clickList;  //点击链接
    private List<String> impList;  // 展示链接
    
	private String adId;  // 广告id
	private String locale;  // 广告语言
	private String country;
	private String uuid;
	private String macid;
	private String deviceModel;
	private String sdkVersion;
	private int adType;  //广告类型
	private int appVersionCode;
	private int sdkBuild;
	private int bucket;
	/**
	 * Insertion-ordered map. Only the Context constructor creates it; after the no-argument
	 * constructor it stays null until setNidAndType is called.
	 */
	private LinkedHashMap<String, String> nidAndType;
	
	private String type;  //上报类型
	private String actionTag;  // 广告上报的名称
	
	private String thirdDomain;  // 广告第3方域名
	
	/**
	 * Leaves every field at its default (null references, zero ints), so callers such as clone()
	 * must set whatever they need.
	 */
	public AdsCount() {}
	
	/**
	 * Device identifiers and the app version code come from GetUserInfo. The bucket starts at 0,
	 * and the SDK version string and build number are fixed constants.
	 */
	public AdsCount(Context context){
		nidAndType = new LinkedHashMap<String, String>();
		bucket = 0;
		uuid = GetUserInfo.getDeviceID(context);
		macid = GetUserInfo.getIDByMAC(context);
		// URL-encoded so the model name can sit in a query string; for example, a space becomes
		// '+'.
		deviceModel = URLEncoder.encode(Build.MODEL);
		appVersionCode = GetUserInfo.getVersionCode(context);
		sdkVersion = "1.6.5";
		sdkBuild = 340;
	}
	
	@Override
	public AdsCount clone(){
		AdsCount c = new AdsCount();
		c.setAdtype(adType);
		c.setAid(adId);
		c.setBk(bucket);
		c.setCn(country);
		c.setDev(deviceModel);
		c.setMacid(macid);
		c.setLc(locale);
		c.setNidAndType(nidAndType);
		c.setUuid(uuid);
		c.setUv(appVersionCode);
		c.setV(sdkBuild);
		c.setVr(sdkVersion);
		c.setThirdDomain(thirdDomain);
		c.setImpList(impList);
		c.setClickList(clickList);
		c.setNid(nid);
		c.setType(type);
		c.setActionTag(actionTag);
		return c;
	}

	public String getActionTag() {
		return actionTag;
	}

	public int getAdtype() {
		return adType;
	}

	public String getAid() {
		return adId;
	}

	public int getBk() {
		return bucket;
	}

	public List<String> getClickList() {
		return clickList;
	}

	public String getCn() {
		return country;
	}

	public String getDev() {
		return deviceModel;
	}

	public List<String> getImpList() {
		return impList;
	}

	public String getLc() {
		return locale;
	}

	public String getMacid() {
		return macid;
	}

	public String getNid() {
		return nid;
	}

	/**
	 * Declared as HashMap but returns the LinkedHashMap field itself, so iteration keeps insertion
	 * order.
	 */
	public HashMap<String, String> getNidAndType() {
		return nidAndType;
	}

	public String getThirdDomain() {
		return thirdDomain;
	}

	public String getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public int getUv() {
		return appVersionCode;
	}

	public int getV() {
		return sdkBuild;
	}

	public String getVr() {
		return sdkVersion;
	}

	public void setActionTag(String actionTag) {
		this.actionTag = actionTag;
	}

	public void setAdtype(int adtype) {
		this.adType = adtype;
	}

	public void setAid(String aid) {
		this.adId = aid;
	}

	public void setBk(int bk) {
		this.bucket = bk;
	}

	public void setClickList(List<String> clickList) {
		this.clickList = clickList;
	}

	public void setCn(String cn) {
		this.country = cn;
	}

	public void setDev(String dev) {
		this.deviceModel = dev;
	}

	public void setImpList(List<String> impList) {
		this.impList = impList;
	}

	public void setLc(String lc) {
		this.locale = lc;
	}

	public void setMacid(String macid) {
		this.macid = macid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setNidAndType(LinkedHashMap<String, String> nidAndType) {
		this.nidAndType = nidAndType;
	}

	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setUv(int uv) {
		this.appVersionCode = uv;
	}

	public void setV(int v) {
		this.sdkBuild = v;
	}

	public void setVr(String vr) {
		this.sdkVersion = vr;
	}
}
