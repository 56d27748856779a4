package gg.branoza.mobile.model.obj;

import java.util.Vector;

/**
 * Holder for one campaign of that network's response; setters store values as given.
 */
public class LmMobAd {
	private int statuscode;
	private int type;
	private String clickurl;
	private Vector<String> beacon;
	private String imgurl;
	private String txt;

	public int getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	public void setBeacon(Vector<String> beacon) {
		this.beacon = beacon;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getClickurl() {
		return clickurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getTxt() {
		return txt;
	}

	public Vector<String> getBeacon() {
		return beacon;
	}
}
