package gg.branoza.mobile.model.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the SDK's own (S2S) server, parsed from its XML answer. It travels in an Intent extra,
 * so it is Serializable; setters store values as given.
 */
public class S2sVideoAdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;
	private int type;
	private int adSize;
	private int ach;
	private int la_type;
	private int la_type2;
	private int promptInstall;
	private int rm;
	private int videoType;
	private int videoClosable;
	private String sid;
	private String adid;
	private String title;
	private String desc;
	private String wh;
	private String ad_url;
	private String ad_html;
	private String adBootHtml;
	private String bootHtmlUrl;
	private String rmHtml;
	private String deep_url;
	private String appIcon;
	private String app_desc;
	private String pkg;
	private String iurl;
	private String rurl;
	private String durl;
	private String lat;
	private String logo_h;
	private String logo_l;
	private String confirm;
	private String cancel;
	private String videoUrl;
	private String videoExt;
	private String videoClkUrl;
	private String pn;
	private String clk;
	private String clktype;
	private String imgUrl;
	private String link;
	private String dr;
	private String adt;
	private String ade;
	private String ssid;
	private ArrayList<String> imp_url;
	private ArrayList<String> clk_url;
	private ArrayList<String> sdk_imp_url;
	private ArrayList<String> sdk_clk_url;
	private ArrayList<String> wake_url;
	private ArrayList<String> mogo_adjs_url;
	private List<String> appImage;
	/** Ration is not Serializable, so the fallback networks stay behind when the ad travels. */
	private transient ArrayList<Ration> networks;
	private boolean cc;
	private String ccText;
	private boolean downloadExtension;
	private double reward;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAdSize() {
		return adSize;
	}

	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}

	public int getAch() {
		return ach;
	}

	public void setAch(int ach) {
		this.ach = ach;
	}

	public int getLa_type() {
		return la_type;
	}

	public void setLa_type(int la_type) {
		this.la_type = la_type;
	}

	public int getLa_type2() {
		return la_type2;
	}

	public void setLa_type2(int la_type2) {
		this.la_type2 = la_type2;
	}

	public int getPromptInstall() {
		return promptInstall;
	}

	public void setPromptInstall(int promptInstall) {
		this.promptInstall = promptInstall;
	}

	public int getRm() {
		return rm;
	}

	public void setRm(int rm) {
		this.rm = rm;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public int getVideoClosable() {
		return videoClosable;
	}

	public void setVideoClosable(int videoClosable) {
		this.videoClosable = videoClosable;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWh() {
		return wh;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public String getAd_html() {
		return ad_html;
	}

	public void setAd_html(String ad_html) {
		this.ad_html = ad_html;
	}

	public String getAdBootHtml() {
		return adBootHtml;
	}

	public void setAdBootHtml(String adBootHtml) {
		this.adBootHtml = adBootHtml;
	}

	public String getBootHtmlUrl() {
		return bootHtmlUrl;
	}

	public void setBootHtmlUrl(String bootHtmlUrl) {
		this.bootHtmlUrl = bootHtmlUrl;
	}

	public String getRmHtml() {
		return rmHtml;
	}

	public void setRmHtml(String rmHtml) {
		this.rmHtml = rmHtml;
	}

	public String getDeep_url() {
		return deep_url;
	}

	public void setDeep_url(String deep_url) {
		this.deep_url = deep_url;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getApp_desc() {
		return app_desc;
	}

	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getIurl() {
		return iurl;
	}

	public void setIurl(String iurl) {
		this.iurl = iurl;
	}

	public String getRurl() {
		return rurl;
	}

	public void setRurl(String rurl) {
		this.rurl = rurl;
	}

	public String getDurl() {
		return durl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLogo_h() {
		return logo_h;
	}

	public void setLogo_h(String logo_h) {
		this.logo_h = logo_h;
	}

	public String getLogo_l() {
		return logo_l;
	}

	public void setLogo_l(String logo_l) {
		this.logo_l = logo_l;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoExt() {
		return videoExt;
	}

	public void setVideoExt(String videoExt) {
		this.videoExt = videoExt;
	}

	public String getVideoClkUrl() {
		return videoClkUrl;
	}

	public void setVideoClkUrl(String videoClkUrl) {
		this.videoClkUrl = videoClkUrl;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public void setClk(String clk) {
		this.clk = clk;
	}

	public void setClktype(String clktype) {
		this.clktype = clktype;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDr(String dr) {
		this.dr = dr;
	}

	public void setAdt(String adt) {
		this.adt = adt;
	}

	public void setAde(String ade) {
		this.ade = ade;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public ArrayList<String> getImp_url() {
		return imp_url;
	}

	public void setImp_url(ArrayList<String> imp_url) {
		this.imp_url = imp_url;
	}

	public ArrayList<String> getClk_url() {
		return clk_url;
	}

	public void setClk_url(ArrayList<String> clk_url) {
		this.clk_url = clk_url;
	}

	public ArrayList<String> getSdk_imp_url() {
		return sdk_imp_url;
	}

	public void setSdk_imp_url(ArrayList<String> sdk_imp_url) {
		this.sdk_imp_url = sdk_imp_url;
	}

	public ArrayList<String> getSdk_clk_url() {
		return sdk_clk_url;
	}

	public void setSdk_clk_url(ArrayList<String> sdk_clk_url) {
		this.sdk_clk_url = sdk_clk_url;
	}

	public ArrayList<String> getWake_url() {
		return wake_url;
	}

	public void setWake_url(ArrayList<String> wake_url) {
		this.wake_url = wake_url;
	}

	public ArrayList<String> getMogo_adjs_url() {
		return mogo_adjs_url;
	}

	public void setMogo_adjs_url(ArrayList<String> mogo_adjs_url) {
		this.mogo_adjs_url = mogo_adjs_url;
	}

	public List<String> getAppImage() {
		return appImage;
	}

	public void setAppImage(List<String> appImage) {
		this.appImage = appImage;
	}

	public ArrayList<Ration> getNetworks() {
		return networks;
	}

	public void setNetworks(ArrayList<Ration> networks) {
		this.networks = networks;
	}

	public boolean isCc() {
		return cc;
	}

	public void setCc(boolean cc) {
		this.cc = cc;
	}

	/**
	 * The text of the cc element; its presence is what setCc(true) records.
	 */
	public void setCc(String ccText) {
		this.ccText = ccText;
	}

	public boolean isDownloadExtension() {
		return downloadExtension;
	}

	public void setDownloadExtension(boolean downloadExtension) {
		this.downloadExtension = downloadExtension;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public String getClk() {
		return clk;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLink() {
		return link;
	}

	public String getAdt() {
		return adt;
	}

	public double getReward() {
		return reward;
	}
}
