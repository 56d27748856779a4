package gg.branoza.mobile.model.obj;

/**
 * Holder for one ad of that network's response; setters store values as given.
 */
public class AXdXwXo {
	private String actiontype;
	private String adclickinfo;
	private String adid;
	private String adtype;
	private String adurl;
	private String chargeurl;
	private String[] showbeaconurl;
	private String[] beaconurl;

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public String getAdclickinfo() {
		return adclickinfo;
	}

	public void setAdclickinfo(String adclickinfo) {
		this.adclickinfo = adclickinfo;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getChargeurl() {
		return chargeurl;
	}

	public void setChargeurl(String chargeurl) {
		this.chargeurl = chargeurl;
	}

	public void setShowbeaconurl(String[] showbeaconurl) {
		this.showbeaconurl = showbeaconurl;
	}

	public String[] getBeaconurl() {
		return beaconurl;
	}

	public void setBeaconurl(String[] beaconurl) {
		this.beaconurl = beaconurl;
	}

	public String getAdurl() {
		return adurl;
	}

	public String[] getShowbeaconurl() {
		return showbeaconurl;
	}
}
