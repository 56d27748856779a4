/*
 * Turns a MobileInterstitialCount into a signed statistics GET request and sends it, along with
 * any third-party impression or click urls it carries. reportStatus first calls buildRequestUrl,
 * which picks a relative path by urlType. It then chooses the host and adds an md5 signature of
 * the path plus a fixed salt. For impressions and clicks it pings the extra third-party urls, and
 * it finally sends the main request through MobileNetWorkHelper. The calls run one after another
 * in that order, and a failing third-party url is logged and skipped so the rest still go out.
 */
package gg.branoza.mobile.itl;

import android.content.Context;
import android.text.TextUtils;

import gg.branoza.mobile.controller.MobileNetWorkHelper;
import gg.branoza.mobile.util.GetUserInfo;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileUtilTool;

import java.util.HashMap;
import java.util.List;

public class MobileInterstitialCountService
{
    /**
     * Sends a GET to each url in impList in list order. Each request is wrapped on its own, so an
     * exception on one only logs its message and the loop goes on. A null list sends nothing.
     */
    private static void sendThirdImpressions(MobileInterstitialCount impressionGeneral)
    {
        String url;

        List<String> impList = impressionGeneral.getImpList();
        if (impList != null)
        {
            L.i("AdsMOGO SDK", "sendThirdImp" + " imp start size:" + impList.size());

            for (int i = 0; i < impList.size(); i++)
            {
                url = impList.get(i);
                try
                {
                    MobileNetWorkHelper netTool = new MobileNetWorkHelper();
                    int statusCode = netTool.getStatusCodeByGetType(url);

                    L.i("AdsMOGO SDK", "sendThirdImp" + " imp url:" + url + " finish code:" + statusCode);
                }
                catch (Exception e)
                {
                    L.e("AdsMOGO SDK", "sendThirdImp" + " e:" + e.getMessage());
                }

            }

        }
    }

    // url types: 1 request, 2 blank, 3 chance, 4 impression, 5 click
    private String buildRequestUrl(MobileInterstitialCount mogoGeneral, Context context)
    {
        // Returns a relative path such as
        // /ins/req/340/{aid}/{cn}/{adtype}/{nids}/0?mac=...&utdid=.... It returns null for a null
        // input, an unknown urlType or a formatting exception, and an empty result is also turned
        // into null so reportStatus skips the send. Values are inserted as they are, with no url
        // encoding.
        String result = null;
        if (null != mogoGeneral)
        {
            try
            {
                switch (mogoGeneral.getUrlType())
                {
                    case 1:
                    {
                        // Request and blank (case 2) share the /ins/req path and differ only in
                        // the sixth segment: "0" here and "1" for blank. The trailing %s is always
                        // empty for both.
                        result = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s", "340", mogoGeneral.getAid(), mogoGeneral.getCn(), "" + mogoGeneral.getAdtype(), joinNidAndType(mogoGeneral), "0", mogoGeneral.getMac(), mogoGeneral.getImei(), mogoGeneral.getAndroidId(), GetUserInfo.getUtdid(context), "");

                        break;
                    }

                    case 2:
                    {
                        result = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s", "340", mogoGeneral.getAid(), mogoGeneral.getCn(), "" + mogoGeneral.getAdtype(), joinNidAndType(mogoGeneral), "1", mogoGeneral.getMac(), mogoGeneral.getImei(), mogoGeneral.getAndroidId(), GetUserInfo.getUtdid(context), "");
                        break;
                    }
                    case 3:
                    {

                        // Without a showRation, the chance, impression and click paths fall back
                        // to type "0" and the fixed default nid.
                        String typeStr = "0";
                        String networkId = "00000000000000000000000000000000";
                        if (mogoGeneral.getShowRation() != null)
                        {
                            typeStr = "" + mogoGeneral.getShowRation().type;
                            networkId = mogoGeneral.getShowRation().nid;
                        }

                        result = String.format("/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s", "340", mogoGeneral.getAid(), mogoGeneral.getCn(), networkId, typeStr, "" + mogoGeneral.getAdtype(), mogoGeneral.getMac(), mogoGeneral.getImei(), mogoGeneral.getAndroidId(), GetUserInfo.getUtdid(context), "");

                        break;
                    }
                    case 4:
                    {
                        String typeStr = "0";
                        String networkId = "00000000000000000000000000000000";
                        String extra = "";
                        if (mogoGeneral.getShowRation() != null)
                        {

                            typeStr = "" + mogoGeneral.getShowRation().type;
                            networkId = mogoGeneral.getShowRation().nid;
                            // When videoend is 1, play time is appended; for example,
                            // videoplaytime 15 gives "&vt=15". For an s2s video the second
                            // assignment replaces that with both vt and ve, so ve is never sent
                            // without vt.
                            int videoEnd = mogoGeneral.getShowRation().videoend;
                            if (videoEnd == 1)
                            {
                                extra = "&vt=" + mogoGeneral.getShowRation().videoplaytime;
                            }

                            if (mogoGeneral.getShowRation().isS2sVideo)
                            {
                                extra = "&vt=" + mogoGeneral.getShowRation().videoplaytime + "&ve=" + mogoGeneral.getShowRation().ve;
                            }
                        }

                        result = String.format("/ins/imp/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s", "340", mogoGeneral.getAid(), mogoGeneral.getCn(), networkId, typeStr, "" + mogoGeneral.getAdtype(), mogoGeneral.getMac(), mogoGeneral.getImei(), mogoGeneral.getAndroidId(), GetUserInfo.getUtdid(context), extra);

                        break;
                    }
                    case 5:
                    {
                        String typeStr = "0";
                        String networkId = "00000000000000000000000000000000";
                        if (mogoGeneral.getShowRation() != null)
                        {

                            typeStr = "" + mogoGeneral.getShowRation().type;
                            networkId = mogoGeneral.getShowRation().nid;
                        }
                        result = String.format("/ins/clk/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s", "340", mogoGeneral.getAid(), mogoGeneral.getCn(), networkId, typeStr, "" + mogoGeneral.getAdtype(), mogoGeneral.getMac(), mogoGeneral.getImei(), mogoGeneral.getAndroidId(), GetUserInfo.getUtdid(context), "");

                        break;
                    }
                    // Returns at once, skipping the empty-result check below.
                    default:

                        return null;

                }
            }
            catch (Exception e)
            {
                result = null;

                L.e("AdsMOGO SDK", "reurl format err:" + e);
            }
            if (TextUtils.isEmpty(result))
            {
                result = null;
            }
        }
        return result;
    }

    /**
     * Mirrors sendThirdImpressions for clickList: each url in order, each failure logged alone, a
     * null list ignored.
     */
    private static void sendThirdClicks(MobileInterstitialCount clickGeneral)
    {
        String url;

        List<String> clickList = clickGeneral.getClickList();
        if (clickList != null)
        {
            L.i("AdsMOGO SDK", "sendThirdClick" + " click start size:" + clickList.size());

            for (int i = 0; i < clickList.size(); i++)
            {
                url = clickList.get(i);
                try
                {
                    MobileNetWorkHelper netTool = new MobileNetWorkHelper();
                    int statusCode = netTool.getStatusCodeByGetType(url);
                    L.i("AdsMOGO SDK", "sendThirdClick" + " click url:" + url + " finish code:" + statusCode);
                }
                catch (Exception e)
                {
                    L.e("AdsMOGO SDK", "sendThirdClick" + " e:" + e.getMessage());
                }

            }

        }
    }


    /**
     * Joins the non-empty values of nidAndType with commas in map order, skipping null or empty
     * ones. j counts the appended values so only the first has no leading comma; for example,
     * values "a", "", "b" give "a,b". An empty map gives "", and a null argument gives null.
     */
    private static String joinNidAndType(MobileInterstitialCount mogoGeneral)
    {
        String result = null;

        if (null != mogoGeneral)
        {
            StringBuffer buffer = new StringBuffer();
            HashMap<String, String> nidAndType = mogoGeneral.getNidAndType();
            String noCount = null;
            int j = 0;
            for (String key : nidAndType.keySet())
            {
                noCount = nidAndType.get(key);

                if (!TextUtils.isEmpty(noCount))
                {
                    if (j == 0)
                    {
                        buffer.append(noCount);
                    }
                    else
                    {
                        buffer.append("," + noCount);
                    }
                    j++;
                }
            }

            result = buffer.toString();

        }

        return result;
    }

    /**
     * Does nothing when either argument is null or no path could be built.
     */
    public final void reportStatus(MobileInterstitialCount mogoGeneral, Context context)
    {
        if (null != mogoGeneral && null != context)
        {
            String reUrl = buildRequestUrl(mogoGeneral, context);

            if (!TextUtils.isEmpty(reUrl))
            {
                // The host defaults to the service-wide third domain. Request and blank override
                // it with the report's own thirdDomain, and chance, impression and click with the
                // ration's thirdDomain, each only when that value is non-empty.
                String domain = MobileRequestDomain.getThirdDomain();
                String tag = "";
                HashMap<String, String> params = new HashMap<String, String>();
                switch (mogoGeneral.getUrlType())
                {
                    case 1:
                    {
                        // Request and blank sign with a "mogostat" parameter, while chance,
                        // impression and click use "val". All of them are md5 of the built path
                        // plus the same salt, so any change to the path format changes the
                        // signature.
                        params.put("mogostat", MobileUtilTool.md5(reUrl + "YOUR_STAT_SALT"));

                        tag = " Req ";
                        if (!TextUtils.isEmpty(mogoGeneral.getThirdDomain()))
                        {
                            domain = mogoGeneral.getThirdDomain();
                            tag = " Req ";
                        }

                        break;

                    }
                    case 2:
                    {
                        params.put("mogostat", MobileUtilTool.md5(reUrl + "YOUR_STAT_SALT"));

                        if (!TextUtils.isEmpty(mogoGeneral.getThirdDomain()))
                        {
                            domain = mogoGeneral.getThirdDomain();
                        }
                        tag = " Bla ";
                        break;

                    }
                    case 3:
                    {
                        tag = " Chnc ";
                        params.put("val", MobileUtilTool.md5(reUrl + "YOUR_STAT_SALT"));
                        if (mogoGeneral.getShowRation() != null && mogoGeneral.getShowRation().thirdDomain != null && !mogoGeneral.getShowRation().thirdDomain.equals(""))
                        {

                            domain = mogoGeneral.getShowRation().thirdDomain;
                            tag = " Chnc ";
                        }

                        break;
                    }

                    case 4:
                    {

                        params.put("val", MobileUtilTool.md5(reUrl + "YOUR_STAT_SALT"));
                        if (mogoGeneral.getShowRation() != null && mogoGeneral.getShowRation().thirdDomain != null && !mogoGeneral.getShowRation().thirdDomain.equals(""))
                        {

                            domain = mogoGeneral.getShowRation().thirdDomain;
                        }
                        tag = " Imp ";
                        // Third-party impression pings go out before the main report is sent.
                        sendThirdImpressions(mogoGeneral);
                        break;
                    }

                    case 5:
                    {
                        if (mogoGeneral.getShowRation() != null && mogoGeneral.getShowRation().thirdDomain != null && !mogoGeneral.getShowRation().thirdDomain.equals(""))
                        {

                            domain = mogoGeneral.getShowRation().thirdDomain;
                        }
                        tag = " Clk ";
                        // Click adds a second signature "c". It concatenates cn, aid, nid, type,
                        // adtype and uuid, lowercases the result, appends the salt and hashes it
                        // with md5HexDefaultCharset. Without a ration, the nid and type parts fall
                        // back to the default nid followed by "0", matching the path defaults.
                        String plain = mogoGeneral.getCn() + mogoGeneral.getAid() + (mogoGeneral.getShowRation() != null ? mogoGeneral.getShowRation().nid + mogoGeneral.getShowRation().type : "00000000000000000000000000000000" + "0") + mogoGeneral.getAdtype() + mogoGeneral.getUuid();
                        String enc_plain = MobileUtilTool.md5HexDefaultCharset(plain.toLowerCase() + "YOUR_STAT_SALT");
                        params.put("c", enc_plain);
                        params.put("val", MobileUtilTool.md5(reUrl + "YOUR_STAT_SALT"));

                        sendThirdClicks(mogoGeneral);
                        break;

                    }
                    // buildRequestUrl already returns null for an unknown urlType, so this branch
                    // is not reached with a non-empty path.
                    default:
                        break;
                }


                String fullUrl = "http://ins." + MobileRequestDomain.getSecondDomain() + domain + reUrl;
                MobileNetWorkHelper netTool = new MobileNetWorkHelper();
                // The status code is only logged; there is no retry.
                int statusCode = netTool.getStatusCodeByGetType(fullUrl, params);
                L.i("AdsMOGO SDK", "Full" + tag + "url:" + reUrl);
                L.i("AdsMOGO SDK", "Full" + tag + "StatusCode:" + statusCode);
            }
        }

    }
}
