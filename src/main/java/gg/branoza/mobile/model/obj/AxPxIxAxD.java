package gg.branoza.mobile.model.obj;

/**
 * Holder for one API ad's fields; id is read directly, the others are only set.
 */
public class AxPxIxAxD {
	public String id;
	private String text;
	private String img;
	private String linkUrl;
	private String apk;
	private int type;
	private int linkType;

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLink_Url(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLink_Type(int linkType) {
		this.linkType = linkType;
	}

	public String getText() {
		return text;
	}

	public String getImg() {
		return img;
	}

	public String getLink_Url() {
		return linkUrl;
	}
}
