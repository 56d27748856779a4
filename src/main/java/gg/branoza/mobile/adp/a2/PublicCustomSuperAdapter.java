/*
 * Base adapter that turns a custom-ad JSON string into a PXuXbXlXiXcXCustom object.
 * parseCustomJson reads the required keys and fills optional keys with defaults. It may fetch and
 * cache ad scripts, and it may recurse into a replacement JSON when the advertised app is already
 * installed. It then adjusts image links for the configured png size, stamps the ration's nid and
 * tag, and registers impression and click URLs with whichever counter is present. The lifecycle
 * methods are left empty for subclasses, and the configInterface and configCenter fields are
 * refreshed on every parse.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.PXuXbXlXiXcXCustom;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileTargeting;
import gg.branoza.mobile.util.RepeatCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共解析类
 * 
 */
public class PublicCustomSuperAdapter extends MobileAdapter {

    public PublicCustomSuperAdapter(MobileConfigInterface configInterface,
            Ration ration) {
        super(configInterface, ration);
    }

    /**
     * Set only when an installed app's replacement ad is parsed (opt 1), to the advertised package
     * name.
     */
    protected String packageName;
    /**
     * Not assigned in this class.
     */
    public int adHeightDp;
    public int adWidthDp;
    private MobileConfigInterface configInterface;
    private MobileConfigCenter configCenter;

    public void prepare() {

    }

    public void release() {

    }

    @Override
    public void handle() {
    }

    @Override
    public void finish() {
    }

    /**
     * Copies each element as a string, skipping nulls. Any JSONException makes the whole result
     * null, so callers get either a full list or null.
     */
    private static List<String> parseStringArray(JSONArray jsonarray) {
        // Construct the result list.
        List<String> result = new ArrayList<String>();
        try {
            int len = jsonarray.length();
            int count;
            for (count = 0; count < len; count++) {             
                String s = jsonarray.getString(count);
                if(s != null){
                    result.add(s);
                }
            }
            return result;
        } catch (JSONException e) {
            L
                    .e("AdsMOGO SDK",
                            "JSONException in parsing image JSON. This may or may not be fatal.",
                            e);
            return null;
        }
    }

    /**
     * 解析公共自定义类型
     */
    protected final PXuXbXlXiXcXCustom parseCustomJson(String jsonString) {

        L.i("AdsMOGO SDK", "jsonString:" + jsonString);

        PXuXbXlXiXcXCustom customAdInfo = new PXuXbXlXiXcXCustom();

        try {
            // The keys id, img and img1 are required. A missing one throws a JSONException, which
            // the outer catch turns into a null result.
            JSONObject ad = new JSONObject(jsonString);
            customAdInfo.cid = ad.getString("id");
            customAdInfo.imageLink = ad.getString("img");
            customAdInfo.imageLink1 = ad.getString("img1");

            // Returns null, with no ration or counter changes, if the config interface or config
            // center is gone.
            configInterface = adsMogoConfigInterfaceReference.get();
            if (configInterface == null) {
                return null;
            }
            configCenter = configInterface.getMobileConfigCenter();
            if (configCenter == null) {
                return null;
            }

            // Ad scripts are fetched only for banner, fullscreen and defined ad types.
            if (configCenter.getAdType() == MobileTargeting.GETINFO_PHONE_BANNER_AD
                    || configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD
                    || configCenter.getAdType() == MobileTargeting.GETINFO_DEFINED_AD) {
                try {
                    // Each script URL's content is cached in the "adomogojs" preferences, keyed by
                    // URL, so later parses read it locally. Any exception here, such as a missing
                    // "jsurl" key or a gone activity, is swallowed and leaves the script list as
                    // built so far.
                    JSONArray adJs = ad.getJSONArray("jsurl");// JS内容URL的数组
                    SharedPreferences adJSSp = adsMogoConfigInterfaceReference.get().getActivityReference().get().getSharedPreferences("adomogojs",
                            Activity.MODE_PRIVATE);
                    if (adJs != null && adJs.length() > 0) {
                        String adJsStr = null;
                        for (int i = 0; i < adJs.length(); i++) {
                            String url = adJs.getString(i);
                            L.e("AdsMOGO SDK", "ad js url ==  "
                                    + url);
                            if (TextUtils.isEmpty(adJSSp.getString(url, ""))) {
                                // 如果缓存中不存在那么就从网络中获取
                                L
                                        .e("AdsMOGO SDK", "ad js 从网络获取并缓存");
                                // The fetched text is cached even when empty; an empty cached
                                // value simply triggers another fetch next time.
                                adJsStr = new MobileNetWorkHelper(5000).getContentByGetType(url);
                                adJSSp.edit().putString(url, adJsStr).commit();
                            } else {
                                L.e("AdsMOGO SDK", "ad js 缓存中读取");
                                adJsStr = adJSSp.getString(url, "");
                            }
                            // One empty script stops the loop and replaces the list with an empty
                            // one, so a partial script set is never kept.
                            if (TextUtils.isEmpty(adJsStr)) {
                                L.e("AdsMOGO SDK", "ad js 存在异常");
                                customAdInfo.ad_js_list = new ArrayList<String>();
                                break;
                            } else
                                customAdInfo.ad_js_list.add(adJsStr);

                        }
                    }

                } catch (Exception e) {
                }
            }

            // From here, each optional key falls back to a default when it is missing or mistyped:
            // 0 for numbers, "" for strings and "1" for dr.
            try {
                customAdInfo.promptInstall = ad.getInt("pit");
            } catch (Exception e) {
                customAdInfo.promptInstall = 0;
            }
            try {
                customAdInfo.cpapkg = ad.getString("cpapkg");
            } catch (Exception e) {
                customAdInfo.cpapkg = "";
            }

            try {
                customAdInfo.cparurl = ad.getString("cparurl");
            } catch (Exception e) {
                customAdInfo.cparurl = "";
            }
            try {
                customAdInfo.cpadurl = ad.getString("cpadurl");
            } catch (Exception e) {
                customAdInfo.cpadurl = "";
            }
            try {
                customAdInfo.cpaiurl = ad.getString("cpaiurl");
            } catch (Exception e) {
                customAdInfo.cpaiurl = "";
            }
            try {
                customAdInfo.cW = ad.getInt("cw");
            } catch (Exception e) {
                customAdInfo.cW = 0;
            }
            try {
                customAdInfo.cH = ad.getInt("ch");
            } catch (Exception e) {
                customAdInfo.cH = 0;
            }

            try {
                customAdInfo.dR = ad.getString("dr");
            } catch (Exception e) {
                customAdInfo.dR = "1";
            }

            // isDialog is true only if every ad_pop field was read. Fields read before a failure
            // stay set.
            try {
                JSONObject adDialog = ad.getJSONObject("ad_pop");
                customAdInfo.title = adDialog.getString("title");
                customAdInfo.desc = adDialog.getString("desc");
                customAdInfo.logo_h = adDialog.getString("logo_H");
                customAdInfo.logo_l = adDialog.getString("logo_L");
                customAdInfo.confirm = adDialog.getString("confirm");
                customAdInfo.cancel = adDialog.getString("cancel");
                customAdInfo.clk = adDialog.getString("clk");
                customAdInfo.clktype = adDialog.getInt("clktype");
                customAdInfo.isDialog = true;

            } catch (Exception e) {
                customAdInfo.isDialog = false;
            }

            // Any missing ad_res field sets ad_res_type to 0. Only clkUrl is optional within
            // ad_res.
            try {
                JSONObject ad_res = ad.getJSONObject("ad_res");
                customAdInfo.ad_res_type = ad_res.getInt("type");
                customAdInfo.ad_res_url = ad_res.getString("url");
                customAdInfo.ad_res_closable = ad_res.getInt("closable");
                customAdInfo.ad_res_ext = ad_res.getString("ext");

                try {
                    customAdInfo.ad_res_clkUrl = ad_res.getString("clkUrl");
                } catch (Exception e) {
                    customAdInfo.ad_res_clkUrl = "";
                }

            } catch (Exception e) {
                L.w("AdsMOGO SDK",
                        "parsePublicCustomJsonString is ad_res error" + e);
                customAdInfo.ad_res_type = 0;
            }

            try {
                customAdInfo.ach = ad.getInt("ach");
            } catch (Exception e) {
                customAdInfo.ach = 0;
            }

            try {
                customAdInfo.link = ad.getString("lnk");
            } catch (Exception e) {
                customAdInfo.link = "";
            }
            // The keys type, size and lnt are required; a missing one drops the whole ad through
            // the outer catch.
            customAdInfo.type = ad.getInt("type");
            customAdInfo.ad_size = ad.getString("size");
            customAdInfo.linkType = ad.getInt("lnt");

            try {
                customAdInfo.pw = ad.getInt("pw");
            } catch (Exception e) {
                customAdInfo.pw = 0;
            }
            try {
                customAdInfo.ph = ad.getInt("ph");
            } catch (Exception e) {
                customAdInfo.ph = 0;
            }

            // text and lat keep their prior values when absent.
            try {
                customAdInfo.adText = ad.getString("text");
            } catch (Exception e) {
            }
            try {
                customAdInfo.launchType = ad.getInt("lat");
            } catch (Exception e) {
            }
            // adt falls back to the "DisplayTime" key, then to "".
            try {
                customAdInfo.adt = ad.getString("adt");
            } catch (Exception e) {
                try {
                    customAdInfo.adt = ad.getString("DisplayTime");
                } catch (Exception e2) {
                    customAdInfo.adt = "";
                }
            }

            try {
                customAdInfo.ade = ad.getString("ade");
            } catch (Exception e) {
                customAdInfo.ade = "";
            }

            // The apk value is itself a JSON string. A failure partway leaves earlier fields, such
            // as pn, already set.
            try {
                String apk = ad.getString("apk");
                if (!TextUtils.isEmpty(apk)) {
                    JSONObject obj_apk = new JSONObject(apk);
                    customAdInfo.al = obj_apk.getInt("cpa");
                    customAdInfo.pn = obj_apk.getString("pn");// 获取包名
                    customAdInfo.appName = obj_apk.getString("name");
                    customAdInfo.iconLink = obj_apk.getString("icon"); // icon地址
                    customAdInfo.appDes = obj_apk.getString("des");// app介绍
                    customAdInfo.imageUrlList = parseStringArray(obj_apk
                            .getJSONArray("img")); // 图片地址
                }
            } catch (Exception e) {
            }

            // iurl holds a JSON array encoded as a string. The raw string is kept, and the parsed
            // list replaces impUrls only when it is non-empty; curl below works the same way.
            try {
                String imurl = ad.getString("iurl");
                if (!TextUtils.isEmpty(imurl)) {
                    customAdInfo.impUrlStrings = imurl;
                    JSONArray json_imUrls = new JSONArray(customAdInfo.impUrlStrings);
                    int size = json_imUrls.length();
                    ArrayList<String> tempArr = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        String url = json_imUrls.getString(i);
                        tempArr.add(url);
                    }
                    if (tempArr.size() > 0) {
                        customAdInfo.impUrls = tempArr;
                    }
                }
            } catch (Exception e) {
            }
            try {
                String cliurl = ad.getString("curl");
                if (!TextUtils.isEmpty(cliurl)) {
                    customAdInfo.clickUrlStrings = cliurl;
                    JSONArray json_clickUrls = new JSONArray(customAdInfo.clickUrlStrings);
                    int size = json_clickUrls.length();
                    ArrayList<String> tempArr = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        String url = json_clickUrls.getString(i);
                        tempArr.add(url);
                    }

                    if (tempArr.size() > 0) {
                        customAdInfo.clickUrls = tempArr;
                    }
                }
            } catch (Exception e) {
            }

            // isCc records whether cc was present at all.
            try {
                customAdInfo.cc = ad.getString("cc");
                customAdInfo.isCc = true;
            } catch (Exception e) {
                customAdInfo.isCc = false;
                customAdInfo.cc = "";
            }

            try {
                customAdInfo.isRm = ad.getBoolean("rm");
            } catch (Exception e) {
                customAdInfo.isRm = false;
            }
            try {
                // This applies only to an ad with a package name and link type 2, while the
                // activity is alive. If the app is installed, opt 0 re-parses the "spare" JSON as
                // the whole ad, and opt 1 parses "adc" with this ad's identity copied in. Any
                // other opt keeps this ad. A failure here, such as a missing opt, clears isExtend.
                if (!TextUtils.isEmpty(customAdInfo.pn)) {
                    if (customAdInfo.linkType == 2) {
                        // 应用安装状态处理
                        Activity activity = adsMogoConfigInterfaceReference.get()
                                .getActivityReference().get();
                        if (activity != null) {
                            // 是否 安装后的动作。
                            int opt = ad.getInt("opt");
                            customAdInfo.isExtend = true;
                            if (RepeatCheck.isAppInstalled(activity, customAdInfo.pn)) {
                                // 安装了，则执行安装后的动作。
                                L.d("AdsMOGO SDK", "this app is installed,opt:" + opt);
                                if (opt == 0) {
                                    String rChStr = ad.getString("spare");
                                    L.d("AdsMOGO SDK", "排重:" + rChStr);
                                    // The replacement runs through the full parse, including the
                                    // ration and counter steps. If it also names an installed app,
                                    // it recurses again.
                                    return parseCustomJson(rChStr);
                                } else if (opt == 1) {
                                    String asyncStr = ad.getString("adc");
                                    JSONObject asycObj = new JSONObject(asyncStr);
                                    // Copying id, size, ade and ach into the replacement makes it
                                    // report under the original ad's id and size.
                                    asycObj.put("id", customAdInfo.cid);
                                    asycObj.put("size", customAdInfo.ad_size);
                                    asycObj.put("ade", customAdInfo.ade);
                                    asycObj.put("ach", customAdInfo.ach);
                                    asyncStr = asycObj.toString();
                                    packageName = customAdInfo.pn;
                                    L.d("AdsMOGO SDK", "使用另一个物料:" + asyncStr);
                                    return parseCustomJson(asyncStr);

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                customAdInfo.isExtend = false;
            }
            // This step is skipped for fullscreen ads. Png size 1 or 2 turns a "76x76" icon link
            // into "38x38". Size 3 prefers img1 when non-empty, uses a "60x60" icon and maps
            // "104x156" gallery images to "208x312". Other sizes change nothing.
            if (adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getAdType() != MobileTargeting.GETINFO_FULLSCREEN_AD) {
                switch (adsMogoConfigInterfaceReference.get().getMobileConfigCenter().getPngSize()) {
                    case 1:
                        if (customAdInfo.iconLink != null) {
                            customAdInfo.iconLink = customAdInfo.iconLink.replace("76x76", "38x38");
                        }
                        break;
                    case 2:
                        if (customAdInfo.iconLink != null) {
                            customAdInfo.iconLink = customAdInfo.iconLink.replace("76x76", "38x38");
                        }
                        break;

                    case 3:
                        if (!customAdInfo.imageLink1.equals("")) {
                            customAdInfo.imageLink = customAdInfo.imageLink1;
                        }
                        if (customAdInfo.iconLink != null) {
                            customAdInfo.iconLink = customAdInfo.iconLink.replace("76x76", "60x60");
                        }

                        if (customAdInfo.imageUrlList != null) {
                            int size = customAdInfo.imageUrlList.size();
                            for (int i = 0; i < size; i++) {
                                customAdInfo.imageUrlList.set(i, customAdInfo.imageUrlList.get(i).replace("104x156", "208x312"));
                            }
                        }
                        break;
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; missing required keys end up in this branch.
            L.w("AdsMOGO SDK", "parsePublicCustomJson Exception or not have ads " + e);
            e.printStackTrace();
            return null;
        }

        // A non-empty id becomes the ration's nid, and tag becomes "3" for link type 2 and "0"
        // otherwise.
        if (!TextUtils.isEmpty(customAdInfo.cid)) {
            getRation().nid = customAdInfo.cid;
            String defaultNetworkTypeStr = customAdInfo.linkType == 2 ? "3" : "0";
            getRation().tag = defaultNetworkTypeStr;
        }
        try {
            // Impression and click lists go to adsCount if set, or else to interstitialCount.
            // Either list may be null when the JSON had none.
            if (adsCount != null) {
                adsCount.setImpList(customAdInfo.impUrls);
                adsCount.setClickList(customAdInfo.clickUrls);
            } else if (interstitialCount != null) {
                interstitialCount.setImpList(customAdInfo.impUrls);
                interstitialCount.setClickList(customAdInfo.clickUrls);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "e:" + e.getMessage());
        }

        return customAdInfo;
    }

    @Override
    public Ration click() {
        return null;
    }
}
