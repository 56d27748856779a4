/*
 * Holds one configuration: an Extra, a list of Ration entries, keywords, an id, cn and a browser
 * list. The constructor creates an empty Extra and ration list, so getExtra and getRations return
 * non-null until a setter passes null. keywords and browserList stay null, while configId and cn
 * start as empty strings.
 */
package gg.branoza.mobile.controller.adsmogoconfigsource;

import gg.branoza.mobile.model.obj.Extra;
import gg.branoza.mobile.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

public class MobileConfigData {
	private Extra  extra  = null;
	private ArrayList<Ration> rations = null;
	private List<String> keywords = null;
	private String configId = "";
	private String cn = "";
	private List<String> browserList = null;
	
	public MobileConfigData() {
		extra = new Extra();
		rations = new ArrayList<Ration>();
	}
	/**
	 * Returns the stored list itself, so callers can add rations to it directly.
	 */
	public final ArrayList<Ration> getRations() {
		return rations;
	}
	public final void setExtra(Extra extra) {
		this.extra = extra;
	}
	public final void setConfigId(String configId) {
		this.configId = configId;
	}
	public final void setRations(ArrayList<Ration> rations) {
		this.rations = rations;
	}
	public final void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}
	public final String getConfigId() {
		return configId;
	}
	public final List<String> getKeywords() {
		return keywords;
	}

	public Extra getExtra() {
		return extra;
	}
	/**
	 * The config's country code.
	 */
	public final String getCn() {
		return cn;
	}
	/**
	 * The browsers that may open the ad's links.
	 */
	public final List<String> getBrowserList() {
		return browserList;
	}
}
