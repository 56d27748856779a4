/*
 * Holds everything one interstitial statistics report needs: device identifiers, app and ad
 * identifiers, the report kind, and the chosen network ration. MobileInterstitialCountService
 * reads these fields to build and send a tracking request. The context constructor fills the
 * device fields once. Callers then set aid, cn, adtype, urlType and the ration for each event.
 * clone copies the shared fields so one filled template can feed several reports.
 */
package gg.branoza.mobile.itl;

import android.content.Context;

import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.GetUserInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class MobileInterstitialCount
{
    private String aid;
    private String cn;
    private String uuid;
    /**
     * The context constructor sets this to 340, but the service's paths use the literal "340"
     * rather than this field.
     */
    private int v;
    private int adtype;
    private String mac;
    private String imei;
    private String androidId;
    private String thirdDomain;
    private Ration showRation;
    /**
     * Selects the report kind in the service: 1 request, 2 blank, 3 chance, 4 impression, 5 click;
     * any other value builds no url, so nothing is sent.
     */
    private int urlType;
    private List<String> impList;
    private List<String> clickList;
    /**
     * Being a LinkedHashMap, its values are joined into the comma list in the order they were put
     * in.
     */
    private LinkedHashMap<String, String> nidAndType;

    public MobileInterstitialCount()
    {
    }

    /**
     * Reads the identifiers through GetUserInfo and strips colons from the MAC, so "aa:bb:cc"
     * becomes "aabbcc". Only this constructor creates nidAndType; the no-argument one leaves every
     * field unset.
     */
    public MobileInterstitialCount(Context context)
    {
        this.uuid = GetUserInfo.getDeviceID(context);
        this.mac = GetUserInfo.getIDByMAC(context).replace(":", "");
        this.imei = GetUserInfo.getImei(context);
        this.androidId = GetUserInfo.getAndroidId(context);
        this.v = 340;
        this.nidAndType = new LinkedHashMap();
    }

    /**
     * Starts from the no-argument constructor and copies fields one by one. nidAndType and
     * showRation are shared references, so a change through either object shows in both. impList
     * and clickList are not copied and start null in the clone.
     */
    @Override
    public MobileInterstitialCount clone()
    {
        MobileInterstitialCount mobileInterstitialCount = new MobileInterstitialCount();
        mobileInterstitialCount.setAdtype(this.adtype);
        mobileInterstitialCount.setNidAndType(this.nidAndType);
        mobileInterstitialCount.setAid(this.aid);
        mobileInterstitialCount.setCn(this.cn);
        mobileInterstitialCount.setUuid(this.uuid);
        mobileInterstitialCount.setV(this.v);
        mobileInterstitialCount.setUrlType(this.urlType);
        mobileInterstitialCount.setMac(this.mac);
        mobileInterstitialCount.setImei(this.imei);
        mobileInterstitialCount.setAndroidId(this.androidId);
        mobileInterstitialCount.setThirdDomain(this.thirdDomain);
        mobileInterstitialCount.setShowRation(getShowRation());
        return mobileInterstitialCount;
    }

    public int getAdtype()
    {
        return this.adtype;
    }

    public String getAid()
    {
        return this.aid;
    }

    public String getAndroidId()
    {
        return this.androidId;
    }

    public List<String> getClickList()
    {
        return this.clickList;
    }

    public String getCn()
    {
        return this.cn;
    }

    public String getImei()
    {
        return this.imei;
    }

    public List<String> getImpList()
    {
        return this.impList;
    }

    public String getMac()
    {
        return this.mac;
    }

    public LinkedHashMap<String, String> getNidAndType()
    {
        return this.nidAndType;
    }

    public Ration getShowRation()
    {
        return this.showRation;
    }

    public String getThirdDomain()
    {
        return this.thirdDomain;
    }

    public int getUrlType()
    {
        return this.urlType;
    }

    public String getUuid()
    {
        return this.uuid;
    }

    public int getV()
    {
        return this.v;
    }

    public void setAdtype(int adtype)
    {
        this.adtype = adtype;
    }

    public void setAid(String aid)
    {
        this.aid = aid;
    }

    public void setAndroidId(String androidId)
    {
        this.androidId = androidId;
    }

    public void setClickList(List<String> clickList)
    {
        this.clickList = clickList;
    }

    public void setCn(String cn)
    {
        this.cn = cn;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public void setImpList(List<String> impList)
    {
        this.impList = impList;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }

    public void setNidAndType(LinkedHashMap<String, String> nidAndType)
    {
        this.nidAndType = nidAndType;
    }

    public void setShowRation(Ration showRation)
    {
        this.showRation = showRation;
    }

    public void setThirdDomain(String thirdDomain)
    {
        this.thirdDomain = thirdDomain;
    }

    public void setUrlType(int urlType)
    {
        this.urlType = urlType;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public void setV(int v)
    {
        this.v = v;
    }
}
