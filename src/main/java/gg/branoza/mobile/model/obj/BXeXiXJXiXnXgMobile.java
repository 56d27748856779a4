/*
 * Mutable data holder for an item with session and id values, text, image and icon URLs, click
 * type, SMS fields, colors and a URL. Its accessor names differ from the field names, and two
 * accessor pairs reach the same field. The two string lists start empty and have no setters, so
 * callers fill them through the getters.
 */
package gg.branoza.mobile.model.obj;

import java.util.ArrayList;

public class BXeXiXJXiXnXgMobile {
	private String sessionId;
	private int aid;
	private int adType;
	private String adText;
	private String img;
	private String iconUrl;
	private String body;
	private int clickType;
	private String smsTel;
	private String smsText;
	private String backgroundColor;
	private String appName;
	private String url;
	private ArrayList<String> clickCount = new ArrayList<String>();
	private ArrayList<String> displayCount = new ArrayList<String>();

	/**
	 * getAd_type and getType both return adType, and setAd_type and setType both write it, so a
	 * change through either setter is seen by both getters.
	 */
	public int getAd_type() {
		return adType;
	}

	public String getAdtext() {
		return adText;
	}

	public int getAid() {
		return aid;
	}

	public String getAppname() {
		return appName;
	}

	public String getBackgroundcolor() {
		return backgroundColor;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Returns the live list rather than a copy, so additions by the caller change this object; the
	 * same holds for getDisplay_count.
	 */
	public ArrayList<String> getClick_count() {
		return clickCount;
	}

	public int getClick_type() {
		return clickType;
	}

	public ArrayList<String> getDisplay_count() {
		return displayCount;
	}

	public String getIconurl() {
		return iconUrl;
	}

	public String getImg() {
		return img;
	}

	public String getSessionid() {
		return sessionId;
	}

	public String getSms_tel() {
		return smsTel;
	}

	public String getSms_text() {
		return smsText;
	}

	public int getType() {
		return adType;
	}

	public String getUrl() {
		return url;
	}

	public void setAd_type(int adType) {
		this.adType = adType;
	}

	public void setAdtext(String adText) {
		this.adText = adText;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setAppname(String appName) {
		this.appName = appName;
	}

	public void setBackgroundcolor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setClick_type(int clickType) {
		this.clickType = clickType;
	}

	public void setIconurl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSessionid(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSms_tel(String smsTel) {
		this.smsTel = smsTel;
	}

	public void setSms_text(String smsText) {
		this.smsText = smsText;
	}

	public void setType(int adType) {
		this.adType = adType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
