/*
 * Central table of host parts and path templates from which request urls are put together. A url
 * is a subdomain prefix, a second-level domain, a suffix and a path. A test mode, fixed when the
 * class loads according to whether a marker file exists, swaps the second-level domain and narrows
 * the suffixes to "com". The %s templates are filled with String.format, while the js_ variants
 * use numbered {n} placeholders instead.
 */
package gg.branoza.mobile.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MobileRequestDomain {
	// ----- domain Part
	public static boolean isTestModel = false;
	static {
		try {
			File tep = new File("/sdcard/Mogo/test.mogo");
			if (tep.exists()) {
				isTestModel = true;
			} else {
				isTestModel = false;
			}
		} catch (Exception e) {
			// Any exception leaves isTestModel at false.
			e.printStackTrace();
		}
	}
	public static final String firstCfgDomain = "http://cfg.";// 请求config
	public static final String firstImpDomain = "http://imp.";// imp计数
	public static final String firstClkDomain = "http://clk.";// clk计数
	public static final String firstCusDomain = "http://cus.";
	public static final String firstReqDomain = "http://req.";
	public static final String firstBlkDomain = "http://blk.";
	public static final String firstFullUrlDomain = "http://ins.";
	public static final String secondDomain = "adsmogo.";
	public static final String secondTestDomain = "himogo.";
	/**
	 * Public final fixes only the reference. The list itself is shared by every caller of
	 * getThirdDomains outside test mode.
	 */
	public static final ArrayList<String> thirdDomains = new DomainList(new String[]{"com","org","mobi","net"});
	/**
	 * Eleven placeholders. The last %s follows the utdid value directly, so any text passed there
	 * must begin with its own "&".
	 */
	public static final String fifthFullUrl = "/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s";
	/**
	 * Ten indices, 0 through 9, with no utdid parameter.
	 */
	public static final String js_fifthFullUrl = "/{0}/{1}/{2}/{3}/{4}/{5}?mac={6}&imei={7}&androidid={8}{9}";
	public static final String fourthFullReqUrl = "/ins/req";
	public static final String fourthFullImpUrl = "/ins/imp";
	public static final String fourthFullClkUrl = "/ins/clk";
	public static final String fourthFullChncUrl = "/ins/chnc";
	public static final String fourthBlankDomain = "/blank.ashx?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s&utdid=%s";
	public static final String fourthExmetDomain = "/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s&utdid=%s";
	public static final String fourthExrequestDomain = "/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&utdid=%s";
	public static final String s2sClickUrl = "http://api2.%s%s/clk/%s/%s/%s/%s?imei=%s&anid=%s&mac=%s&utdid=%s";
	public static final String js_s2sClickUrl = "http://api2.%s%s/clk/{0}/{1}/{2}/{3}";

	public static ArrayList<String> getThirdDomains() {
		if (isTestModel) {
			// Test mode builds a new one-element list on every call rather than reusing a shared
			// one.
			return new DomainList(new String[]{"com"});
		}
		return thirdDomains;
	}

	public static String getSecondDomain() {
		if (isTestModel) {
			return secondTestDomain;
		}
		return secondDomain;
	}

	public static String getThirdDomain() {
		// getThirdDomains is called twice, so the index is taken modulo the size of the current
		// list. For example, nextInt 7 with four suffixes gives 7 % 4 = 3, which is "net".
		return getThirdDomains().get(
				Math.abs(new Random().nextInt()) % getThirdDomains().size());
	}

	/**
	 * These templates are not final and can be replaced at run time. Each %s is a positional
	 * String.format argument, so callers must pass exactly as many values as there are
	 * placeholders.
	 */
	public static String urlConfig = "/cf/%s/%s/%s/%s";
	public static String urlStat = "/stat/340/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String js_urlStat = "/stat/{0}/{1}/{2}/{3}/{4}/{5}?uuid={6}";
	public static String urlUpdate = "/avr/%s/%s/%s/%s/%s?ver=%s";
	public static String urlCustom = "/ad/9/340/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlCustom_defind = "/ad/9/340/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlCustom_splash = "/ad/9/340/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlExchange = "/ad/45/340/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlExchange_splash = "/ad/45/340/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlMogo = "/ad/27/340/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlPremium = "/ad/48/340/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&ipb=%s&lan=%s&np=%s&utdid=%s";
	public static String urlPremium_defind = "/ad/48/340/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&ipb=%s&lan=%s&np=%s&utdid=%s";
	public static String urlPremium_splash = "/ad/48/340/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&ipb=%s&lan=%s&np=%s&utdid=%s";
	public static String urlRecommend = "/ad/54/340/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlRecommend_splash = "/ad/54/340/%s/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static final String offlineCache_Url = "/addownload?appid=%s&adtype=%s&platform=2&country=%s&networktype=%s&density=%s&sdkver=%s&uuid=%s&w=%s&h=%s&adtypeReq=%s&utdid=%s";
	public static String urlRecordData = "/batch.ashx";
	public static String js_urlClick = "/clk/{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}{8}uuid={9}";
	/**
	 * The eighth segment is followed directly by a %s and then by "uuid=", so that argument has to
	 * supply the query separator.
	 */
	public static String urlClick = "/clk/340/%s/%s/%s/%s/%s/%s/%s%suuid=%s&imei=%s&anid=%s&mac=%s&utdid=%s";
	public static String urlAction = "/act/340/%s/%s/%s/%s/%s/%s/%s?uuid=%s&utdid=%s";

	public static String urlGetIp = "/GetIP.ashx";
	public static String urlCheckApp = "/InstalledApp.ashx?uuid=%s&pn=%s&mac=%s";

	/**
	 * Unlike the others, this is a complete absolute url and is not joined with the domain parts.
	 */
	public static String urlBrowserList = "http://storage.adsmogo.com/sdk/browser/";

	public static final String urlAudiance = "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s&imei=%s&anid=%s&mac=%s&utdid=%s";

	// ------domain part end

}
