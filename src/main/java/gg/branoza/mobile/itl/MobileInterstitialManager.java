/*
 * Keeps one MobileInterstitial per app key in a static map, creating each lazily from the
 * activity, view group and refresh flag given to the static setters. Video instances share the
 * same map under the key with "Video" appended, so "abc" and "abcVideo" are separate entries.
 * setInitActivity, and setInitVideoViewGroup for video, must run before lookups of new keys, or
 * those lookups return null. All state is static, so every caller of shareInstance sees the same
 * map and defaults.
 */
package gg.branoza.mobile.itl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MobileInterstitialManager
{

    private MobileInterstitialManager()
    {
    }

    /**
     * Removes each listed key through removeInterstitialInstanceByAppKey, then empties the list.
     * Each element is cast to String, and a null or empty list does nothing.
     */
    private void removeInstancesByAppKeys(ArrayList appKeyArray)
    {
        Object obj;
        if (appKeyArray == null || appKeyArray.size() <= 0)
            return;
        String appKey;
        for (Iterator iterator = appKeyArray.iterator(); iterator.hasNext(); removeInterstitialInstanceByAppKey(appKey))
        {
            obj = iterator.next();
            appKey = (String)obj;
        }

        appKeyArray.clear();
    }

    public static void setDefaultInitAppKey(String appKey)
    {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "setDefaultInitAppKey appkey is null");
        } else {
            // A key that already has an instance is ignored unless no default is set yet or the
            // map is empty. For example, with "a" as the default and "b" already mapped,
            // setDefaultInitAppKey("b") keeps "a".
            if ((TextUtils.isEmpty(defaultInitAppKey)) || (interstitialMap == null) || (interstitialMap.size() <= 0) || (!interstitialMap.containsKey(appKey)))
                defaultInitAppKey = appKey;
        }
    }

    public static void setDefaultInitManualRefresh(boolean manualRefresh)
    {
        defaultInitManualRefresh = manualRefresh;
    }

    public static void setInitActivity(Activity activity)
    {
        if (activity == null) {
            L.e("AdsMOGO SDK", "setInitActivity Activity is null");
        } else {
            initActivity = activity;
        }
    }

    public static void setInitVideoViewGroup(ViewGroup viewGroup)
    {
        if (viewGroup == null) {
            L.e("AdsMOGO SDK", "setInitVideoViewGroup ViewGroup is null");
        } else {
            initViewGroup = viewGroup;
        }
    }

    /**
     * Creates the single instance on the first call; it has no per-instance fields, and all state
     * lives in the statics.
     */
    public static MobileInterstitialManager shareInstance() {
        if (instance == null) {
            instance = new MobileInterstitialManager();
        }

        return instance;
    }

    /**
     * Returns the cached instance for the key, creating and caching one on first use with the
     * stored activity and manual-refresh flag. It returns null for an empty key, or when a new
     * instance is needed but no activity is set.
     */
    public MobileInterstitial adsMogoInterstitialByAppKey(String appKey)
    {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "adsMogoInterstitialByAppKey appKey is null");
            return null;
        }
        if (interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey(appKey))
            if (initActivity == null) {
                L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
                return null;
            } else {
                MobileInterstitial interstitialAd = new MobileInterstitial(initActivity, appKey, defaultInitManualRefresh);
                if (interstitialMap == null)
                {
                    interstitialMap = new HashMap<String, MobileInterstitial>();
                }

                interstitialMap.put(appKey, interstitialAd);
            }
        return interstitialMap.get(appKey);
    }

    /**
     * Works like adsMogoInterstitialByAppKey under the "Video" key, so "abc" is looked up as
     * "abcVideo". Creating a new instance also needs a view group, which is passed to the
     * MobileInterstitial constructor.
     */
    public MobileInterstitial adsMogoVideoByAppKey(String appKey)
    {
        if (TextUtils.isEmpty(appKey))
            return null;
        if (interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey((new StringBuilder(String.valueOf(appKey))).append("Video").toString())) {
            if (initActivity == null) {
                L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
                return null;
            }
            if (initViewGroup == null) {
                L.e("AdsMOGO SDK", "defaultInterstitial initViewGroup is null");
                return null;
            }
            MobileInterstitial interstitialAd = new MobileInterstitial(initActivity, appKey, initViewGroup, defaultInitManualRefresh);
            if (interstitialMap == null)
                interstitialMap = new HashMap();
            interstitialMap.put((new StringBuilder(String.valueOf(appKey))).append("Video").toString(), interstitialAd);

            return interstitialMap.get((new StringBuilder(String.valueOf(appKey))).append("Video").toString());
        } else {
            return interstitialMap.get((new StringBuilder(String.valueOf(appKey))).append("Video").toString());
        }
    }

    public boolean containDefaultInterstitia()
    {
        return containInterstitiaByAppKey(defaultInitAppKey);
    }

    /**
     * True only for a non-empty key that has a map entry; containVideoByAppKey reuses this check
     * with "Video" appended.
     */
    public boolean containInterstitiaByAppKey(String appkey)
    {
        boolean flag;
        if (TextUtils.isEmpty(appkey)) {
            L.e("AdsMOGO SDK", "containInterstitiaByAppKey appkey is null");
            flag = false;
        }
        else
        if (interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey(appkey))
            flag = false;
        else
            flag = true;
        return flag;
    }

    public boolean containVideoByAppKey(String appkey)
    {
        boolean flag;
        if (TextUtils.isEmpty(appkey)) {
            L.e("AdsMOGO SDK", "containVideoByAppKey appkey is null");
            flag = false;
        } else {
            flag = containInterstitiaByAppKey((new StringBuilder(String.valueOf(appkey))).append("Video").toString());
        }
        return flag;
    }

    /**
     * Creates the default instance if it is missing, so it returns null when the default key or
     * the activity is unset.
     */
    public MobileInterstitial defaultInterstitial()
    {
        if (TextUtils.isEmpty(defaultInitAppKey))
        {
            L.e("AdsMOGO SDK", "defaultInterstitial defaultInitAppKey is null");
            return null;
        } else {
            return adsMogoInterstitialByAppKey(defaultInitAppKey);
        }
    }

    public void defaultInterstitialCancel()
    {
        // Cancel and show act only when the default instance already exists, so neither creates
        // one.
        if (containDefaultInterstitia()) {
            defaultInterstitial().interstitialCancel();
        }
    }

    public void defaultInterstitialShow(boolean closeShow)
    {
        if (containDefaultInterstitia()) {
            defaultInterstitial().interstitialShow(closeShow);
        }
    }

    /**
     * Called for its side effect of creating and caching the default instance.
     */
    public void initDefaultInterstitial()
    {
        defaultInterstitial();
    }

    public void removeAllInterstitialInstance()
    {
        // Keys are copied to a list first, because removal takes entries out of the map and would
        // break iteration over the live entry set.
        if (interstitialMap != null && interstitialMap.size() > 0) {
            Iterator iterator = interstitialMap.entrySet().iterator();
            ArrayList<String> appKeyArray = new ArrayList();
            do
            {
                if (!iterator.hasNext())
                    break;
                Map.Entry entry = (Map.Entry)iterator.next();
                String interstitialKey = entry.getKey().toString();
                appKeyArray.add(interstitialKey);
            } while (true);
            removeInstancesByAppKeys(appKeyArray);
        }
    }

    public void removeDefaultInterstitialInstance()
    {
        removeInterstitialInstanceByAppKey(defaultInitAppKey);
    }

    public void removeInterstitialInstanceByAppKey(String appKey)
    {
        if (TextUtils.isEmpty(appKey))
        {
            L.e("AdsMOGO SDK", "removeInterstitialInstanceByAppKey appKey is null");
        }
        else
        {
            if (interstitialMap != null && interstitialMap.size() > 0)
            {
                if (interstitialMap.containsKey(appKey))
                {
                    // The instance leaves the map before interstitialCancel, clearThread and
                    // requestInterstitial are called on it, in that order. The class-level
                    // MobileInterstitial.clear runs on every removal. The WeakReference is created
                    // and cleared at once and keeps no reference.
                    MobileInterstitial interstitialAd = interstitialMap.remove(appKey);
                    interstitialAd.interstitialCancel();

                    interstitialAd.clearThread();
                    interstitialAd.requestInterstitial();
                    MobileInterstitial.clear();
                    WeakReference<MobileInterstitial> reference = new WeakReference<MobileInterstitial>(interstitialAd);
                    reference.clear();
                }

            }
        }
    }

    public void removeVideoInstanceByAppKey(String appKey)
    {
        if (TextUtils.isEmpty(appKey))
            L.e("AdsMOGO SDK", "removeVideoInstanceByAppKey appKey is null");
        else
            removeInterstitialInstanceByAppKey((new StringBuilder(String.valueOf(appKey))).append("Video").toString());
    }

    /**
     * Set through the static setters, which ignore null, so once a value is set it can be replaced
     * but not cleared.
     */
    private static MobileInterstitialManager instance = null;
    private static Activity initActivity = null;
    private static String defaultInitAppKey = null;
    private static boolean defaultInitManualRefresh = false;
    private static ViewGroup initViewGroup = null;
    /**
     * Created on the first insertion; null means no instance has been created yet.
     */
    private static HashMap<String, MobileInterstitial> interstitialMap = null;


}
