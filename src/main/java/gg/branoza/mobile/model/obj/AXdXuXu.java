package gg.branoza.mobile.model.obj;

/**
 * Holder for one ad of that network's ad list; setters store values as given.
 */
public class AXdXuXu {
	private String reqid;
	private String showtype;
	private String adid;
	private String feecode;
	private String feetype;
	private String clicktype;
	private String clickcontent;
	private String text;
	private String subtext;
	private String icon;
	private String bg;
	private String pic;

	public String getReqid() {
		return reqid;
	}

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setFeecode(String feecode) {
		this.feecode = feecode;
	}

	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	public void setClickcontent(String clickcontent) {
		this.clickcontent = clickcontent;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSubtext(String subtext) {
		this.subtext = subtext;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getClickcontent() {
		return clickcontent;
	}
}
