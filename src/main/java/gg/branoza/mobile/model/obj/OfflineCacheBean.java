/*
 * Plain holder pairing an adid string with an imgurl string, each with a getter and setter and no
 * checks.
 */
package gg.branoza.mobile.model.obj;

public class OfflineCacheBean {
	
	private String adid;
	private String imgurl;

	public String getAdid() {
		return adid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

}
