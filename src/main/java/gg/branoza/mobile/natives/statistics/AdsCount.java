/*
 * Mutable record of one ad event passed to the listener callbacks: its source type, network and
 * interface identifiers, ad and app ids, size, display domain, and string lists for impressions
 * and clicks. There is no constructor, so ints start at zero and every other field at null until a
 * setter runs. Some accessor names differ from their fields: networkId is read and written as
 * Nwid, and adId, adSize and appId as Adid, Adsize and Appid.
 */
package gg.branoza.mobile.natives.statistics;

import java.util.List;

/**
 * @desciption 统计闭包
 */
public class AdsCount {
    /**
     * Defaults to 0, which is neither listed value, until setType is called.
     */
    private int     type;           // 1：adsMogo；2：ration
    private String  nid;            // 广告接口id
    private int     networkId;      // 平台编号
    private String  name;           // 广告接口name
    /**
     * The lists are stored and returned by reference, so a getter may return null and edits made
     * through it change this object.
     */
    private List<String> impList;
    private List<String> clickList; // 请求点击
    private List<String> ads;
    private String thirdDomain;     // 第三方展示域名
    private String adId;            // 广告ID
    private int adn;                // 广告网络
    private int adr;                // 广告来源
    private String appId;           // 媒体ID
    private String adSize;          // 广告位尺寸

    public String getAdid() {
        return adId;
    }

    public int getAdn() {
        return adn;
    }

    public int getAdr() {
        return adr;
    }

    public List<String> getAds() {
        return ads;
    }

    public String getAdsize() {
        return adSize;
    }

    public String getAppid() {
        return appId;
    }

    public List<String> getClickList() {
        return clickList;
    }

    public List<String> getImpList() {
        return impList;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public int getNwid() {
        return networkId;
    }

    public String getThirdDomain() {
        return thirdDomain;
    }

    public int getType() {
        return type;
    }

    public void setAdid(String adid) {
        adId = adid;
    }

    public void setAdn(int adn) {
        this.adn = adn;
    }

    public void setAdr(int adr) {
        this.adr = adr;
    }

    public void setAds(List<String> ads) {
        this.ads = ads;
    }

    public void setAdsize(String adsize) {
        adSize = adsize;
    }

    public void setAppid(String appid) {
        appId = appid;
    }

    public void setClickList(List<String> clickList) {
        this.clickList = clickList;
    }

    public void setImpList(List<String> impList) {
        this.impList = impList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setNwid(int nwid) {
        networkId = nwid;
    }

    public void setThirdDomain(String thirdDomain) {
        this.thirdDomain = thirdDomain;
    }

    public void setType(int type) {
        this.type = type;
    }
}
