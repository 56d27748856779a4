package gg.branoza.mobile.model.obj;

/**
 * Public-field holder for that network's ad response, read from its headers and body; fields stay
 * null until set.
 */
public class AXdXMXoXrXe {
	public String status;
	public String adid;
	public String sid;
	public String updateTime;
	public String awidth;
	public String aheight;
	public String refreshTime;
	public String priceType;
	public String price;
	public String clickUrl;
	public String showUrl;
	public String msg;
	public String data;
}
