package gg.branoza.mobile.model.obj;

/**
 * Holder for that network's ad response; setters store values as given.
 */
public class MobFoxResponse {
	private String type;
	private String htmlString;
	private String clicktype;
	private String clickurl;

	public void setType(String type) {
		this.type = type;
	}

	public void setHtmlString(String htmlString) {
		this.htmlString = htmlString;
	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	public String getHtmlString() {
		return htmlString;
	}

	public String getClickurl() {
		return clickurl;
	}
}
