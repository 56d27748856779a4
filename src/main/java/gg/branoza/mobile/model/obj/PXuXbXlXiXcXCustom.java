/*
 * Mutable data record with public fields and no behavior; callers read and write the fields
 * directly. Only a few fields get initial values: isExtend, isCc and isRm start false, dR starts
 * as "1", ad_res_type, ad_res_closable and promptInstall start at 0, and ad_js_list starts empty.
 */
package gg.branoza.mobile.model.obj;

import java.util.ArrayList;
import java.util.List;

public class PXuXbXlXiXcXCustom {
    public int type;
    public String desc;
    public String title;
    public String imageLink;
    public String imageLink1;
    public String iconLink;
    public int linkType;
    public String link;
    public boolean isExtend = false;
    public boolean isCc = false;
    public String dR = "1";
    /**
     * imageUrlList, impUrls and clickUrls have no initializer and stay null until assigned, unlike
     * ad_js_list, so check them before iterating.
     */
    public List<String> imageUrlList;
    public ArrayList<String> impUrls;
    public ArrayList<String> clickUrls;
    public int clktype;
    public int cW;
    public int cH;
    public int pw;
    public int ph;
    public boolean isDialog;
    public int al;
    public int ach;
    public String confirm;
    public String cancel;
    public String appName;
    public String pn;
    public String appDes;
    public String cc;
    public String clickUrlStrings;
    public String impUrlStrings;
    public String logo_l;
    public String logo_h;
    public int launchType;
    public String cpaiurl;
    public String cparurl;
    public String cpapkg;
    public String cpadurl;
    
 	public int ad_res_type = 0;
 	public String ad_res_ext;
 	public String ad_res_url ;
 	public String ad_res_clkUrl;
 	public int ad_res_closable = 0;
 	
	public String ade;
	public String ad_size;
	public String adt;
	public String adText;
 	
	public String clk;
	public String cid;
 	
 	public boolean isRm = false;
 	
	public int promptInstall = 0;
	
	public List<String> ad_js_list = new ArrayList<String>();
 	
}
