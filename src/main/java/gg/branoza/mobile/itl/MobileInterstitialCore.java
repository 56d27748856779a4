/*
 * Runs the interstitial ad rotation loop: it picks the next ration from a RationManager, turns it
 * into an adapter, and tracks each adapter under a string key in a map of weak references. Four
 * keys follow the current ad through its life: requested, ready (loaded), shown and ended.
 * Comparing these keys decides whether a show call may display anything and how soon the next
 * request runs. Adapters report back through the listener callbacks, which move the keys forward,
 * send counting reports on new threads, and reschedule through a single Timer. isStop gates the
 * whole loop: startRotate clears it, and scheduleNextRation can set it again.
 */
package gg.branoza.mobile.itl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.RationManager;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileRequestDomain;
import gg.branoza.mobile.util.MobileTargeting;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

public class MobileInterstitialCore implements MobileCoreListener, MobileInterstitialCloseedListener, MobileInterstitialShowListener, InterstitialAdListener {
    public MobileInterstitial interstitial;
    private RationManager rationManager;
    /**
     * Keyed by adapter.toString(); the values are weak references, so every lookup checks both the
     * map entry and the referent for null before use.
     */
    protected LinkedHashMap<String, WeakReference<MobileAdapter>> adapterMap;
    /**
     * Key of the most recently built adapter. It stays set after destroyCurrentAdapter removes its
     * map entry, so later lookups with it can find nothing.
     */
    protected String curReqAdapterKey;
    /**
     * Copied from readyAdapterKey when a show succeeds; clicks, video pause and resume, and
     * playEnd all act on the adapter under this key.
     */
    private String curImpAdapterKey;
    /**
     * Copied from curReqAdapterKey in requestAdSuccess, which marks the current request as loaded
     * and available to show.
     */
    private String readyAdapterKey;
    /**
     * Set to the request key whenever an ad fails, closes, ends or goes stale; an ad whose key
     * equals it counts as finished.
     */
    private String curEndAdapterKey;
    protected MobileInterstitialCount interstitialCount;
    private MobileInterstitialStateListener stateListener;
    /**
     * When true, a later requestAdSuccess shows the ad at once, and further showInterstitialAd
     * calls return early until setWaitState(false).
     */
    private boolean isWait = false;
    /**
     * Starts true, so nothing is requested until startRotate clears it.
     */
    protected boolean isStop = true;
    /**
     * Never reassigned in this class, so it is always 1. Passing 0 instead as a state type makes
     * scheduleNextRation skip its stop check, and makes requestNextRation ask for a ration with
     * isSameRequestCode false.
     */
    private int nextRequestType = 1;
    private Timer timer;
    private int requestState = 0;
    /**
     * Reset for each new adapter, so a click is counted at most once per ad unless countClick
     * clears it again.
     */
    boolean clickReported = false;
    /**
     * Set by resume and stale-ad handling; showInterstitialAd consumes it to skip showing a loaded
     * ad and to reschedule instead.
     */
    boolean needsRestart = false;

    public MobileInterstitialCore(MobileInterstitial interstitial) {
        super();

        this.interstitial = interstitial;
        // Requires interstitial to be non-null; its config center feeds the ration manager and its
        // activity reference feeds the first count object.
        this.rationManager = new RationManager(interstitial.getMobileConfigCenter());
        this.adapterMap = new LinkedHashMap<String, WeakReference<MobileAdapter>>();
        this.interstitialCount = new MobileInterstitialCount(interstitial.getActivityReference().get());
    }

    // Called from the rotation timer to request the next ration.
    static void rotate(MobileInterstitialCore core, int requestType) {
        core.requestNextRation(requestType);
    }

    // Creates the adapter for the given ration, registers it as the current request and starts it.
    static void buildAndRequestAdapter(MobileInterstitialCore core, Ration ration) {
        // The adapter receives one clone of the ration. The type rewrite below is made on a second
        // clone, so neither the adapter's copy nor the caller's ration is changed by it.
        MobileAdapter adapter = AdapterFactory.createAdapter(core.interstitial, ration.clone(), false);
        L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
        if (adapter != null) {
            Ration adapterRation = ration.clone();
            // A server-side ration served by an adapter that is not server-side has its type
            // shifted down by 1000 when it lies in [1000, 1500). For example, 1023 becomes 23,
            // while 1500 is left as it is.
            if (!adapter.isS2s() && adapterRation.isS2s) {
                int type = adapterRation.type;
                adapterRation.type = type >= 1000 && type < 1500 ? type - 1000 : type;
            } else if (adapter.isS2s()) {
                adapter.getRation().thirdDomain = MobileRequestDomain.getThirdDomain();
                adapterRation.thirdDomain = adapter.getRation().thirdDomain;
            }
            // The count can be null here because requestAdSuccess may discard it.
            if (core.interstitialCount == null) {
                core.interstitialCount = new MobileInterstitialCount(core.interstitial.activityReference.get());
            }
            core.interstitialCount.setThirdDomain(adapterRation.thirdDomain);
            // For ordinary network types the core records "nid_type" in its own count, using the
            // same string as both key and value so duplicates collapse. For example, nid "a" with
            // server-side type 1023 records "a_23". Custom, in-house and server-side ads instead
            // get the core's count handed to the adapter.
            if (MobileAdapter.NETWORK_TYPE_CUSTOM != ration.type && MobileAdapter.NETWORK_TYPE_MOGO != ration.type && MobileAdapter.NETWORK_TYPE_EXCHANGE != ration.type && MobileAdapter.NETWORK_TYPE_PREMIUMAD != ration.type && MobileAdapter.NETWORK_TYPE_RECOMMENDAD != ration.type
                    && ration.type != 2000 && !adapter.isS2s()) {
                if (!adapter.isS2s() && ration.isS2s) {
                    int type = ration.type;
                    if (type >= 1000 && type < 1500) {
                        type -= 1000;
                    }
                    core.interstitialCount.getNidAndType().put(ration.nid + "_" + type, ration.nid + "_" + type);
                } else {
                    core.interstitialCount.getNidAndType().put(ration.nid + "_" + ration.type, ration.nid + "_" + ration.type);
                }
            } else {
                adapter.setInterstitialCount(core.interstitialCount);
            }
            // This network type also receives the shared count, even when its nid and type were
            // already recorded above.
            if (MobileAdapter.NETWORK_TYPE_APPCOACHS == ration.type) {
                adapter.setInterstitialCount(core.interstitialCount);
            }
            L.d_developer("AdsMOGO SDK",
                    String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid,
                            Integer.valueOf(ration.type), ration.name));
            // Overwriting the request key makes this adapter current; the ready, shown and ended
            // keys keep their old values until callbacks move them.
            core.curReqAdapterKey = adapter.toString();
            WeakReference<MobileAdapter> reference = new WeakReference<MobileAdapter>(adapter);
            core.adapterMap.put(core.curReqAdapterKey, reference);
            // All callbacks are wired before handle(), because the adapter may report success or
            // failure from inside handle().
            adapter.setMobileCoreListener(core);
            adapter.setMobileInterstitialShowListener(core);
            adapter.setMobileCorePlayEndListener(core);
            adapter.setMobileInterstitialCloseedListener(core);
            adapter.setMobileVideoReward(core);
            adapter.setMobileInterstitialCore(core);
            // Per-ad flags are reset before handle() for the same reason.
            core.clickReported = false;
            core.needsRestart = false;
            adapter.handle();
        } else {
            L.d_developer("AdsMOGO SDK", "Request Adapter is null");
            // With no adapter, the core retries at once with state type 0, which
            // scheduleNextRation never turns into a stop.
            core.scheduleNextRation(0, 0);
        }
    }

    /**
     * Drops the current request's map entry right away, but destroys the adapter later on the
     * handler thread. If there is no handler, the entry is still removed and no destroy is posted.
     */
    private void destroyCurrentAdapter() {
        if (this.interstitial != null) {
            WeakReference<MobileAdapter> reference = this.adapterMap.remove(this.curReqAdapterKey);
            Handler handler = this.interstitial.getHandler();
            if (handler != null) {
                handler.post(new AdapterDestroyRunnable(this, reference));
            }
        }
    }

    private void requestNextRation(int requestType) {
        // The checks below run in order: a stopped core, a missing manager, and zero total weight
        // each end the request without scheduling a retry.
        if (this.isStop) {
            L.e("AdsMOGO SDK", "full core is isStop");
            return;
        }
        if (this.rationManager == null) {
            L.e("AdsMOGO SDK", "full core rationManager is null");
            return;
        }
        if (!this.rationManager.hasRations()) {
            L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
            return;
        }

        Ration ration = null;
        // Because nextRequestType is 1, this is true for type 1 and false for the type 0 passed by
        // failure paths.
        boolean isSameRequestCode = requestType == this.nextRequestType;
        try {
            ration = this.rationManager.getNextRation(isSameRequestCode);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
        }

        L.i("AdsMOGO SDK", "private void core ration -->" + ration);
        // When no ration is available, the core reports the pending entries as failed (urlType 2),
        // drops the current adapter and retries later. The delay is the config's insc value for
        // full-screen ads, otherwise 10 seconds; insc 30 gives 30000 ms. When configCenter is
        // null, no retry is scheduled.
        if (ration == null) {
            this.sendRequestSuccessCount(false);
            this.destroyCurrentAdapter();
            int rSecsDelay = 10;// seconds
            if (this.interstitial != null && this.interstitial.configCenter != null) {
                rSecsDelay = this.interstitial.getMobileConfigCenter().getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD ?
                        this.interstitial.getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra().insc
                        : rSecsDelay;
                this.scheduleNextRation(rSecsDelay * 1000, this.nextRequestType);
                return;
            }
        } else {
            // The old adapter leaves the map before the new request is posted, so the new key
            // cannot collide with stale state.
            this.destroyCurrentAdapter();

            final Ration refRetion = ration;
            this.interstitial.handler.post(
                    new AdapterRequestRunnable(this, refRetion)
            );
        }
    }

    private void scheduleNextRation(int delay, final int stateType) {
        // Cancelling first keeps at most one pending rotation timer.
        if (this.timer != null) {
            this.timer.cancel();
        }
        try {
            // A nonzero state type stops rotation instead of scheduling when there is no config
            // center, or when refresh is manual and insc is at least 30000. After that, only
            // startRotate restarts the loop. State type 0 always schedules.
            if (stateType != 0 && (this.interstitial.configCenter == null || this.interstitial.configCenter.isManualRefresh()
                    && this.interstitial.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc >= 30000)) {
                this.isStop = true;
            } else {
                this.timer = new Timer();
                this.timer.schedule(new NextRationTimerTask(this, stateType), delay);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getNextRationWithDelayAndState Exception:" + e.getMessage());
            this.timer = new Timer();
            this.timer.schedule(new NextRationTimerTask(this, stateType), delay);
        }
    }

    /**
     * Fills a count with ration, app id, channel, ad type and urlType, then sends it on a new
     * thread. The callers here pass urlType 3 (show call), 4 (shown or play end) and 5 (click). A
     * null count is replaced by a fresh one.
     */
    private void sendInterstitialCount(Ration ration, int urlType, MobileInterstitialCount icCount) {
        if (icCount == null) {
            L.i("AdsMOGO SDK", "sendICCCount count is null");
            icCount = new MobileInterstitialCount(this.interstitial.getActivityReference().get());
        }

        icCount.setShowRation(ration);
        icCount.setAid(this.interstitial.getMobileConfigCenter().getAppid());
        icCount.setCn(this.interstitial.getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getCn());

        // Full-screen maps to 6 and video to 11; any other ad type stays 0, unlike the default of
        // 1 in sendRequestSuccessCount.
        int adType = 0;
        if (this.interstitial.configCenter.getAdType() == MobileTargeting.GETINFO_FULLSCREEN_AD) {
            adType = 6;
        } else if (this.interstitial.configCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {
            adType = 11;
        }
        icCount.setAdtype(adType);
        icCount.setUrlType(urlType);

        Context context = null;
        if (this.interstitial != null) {
            context = this.interstitial.getActivityReference().get();
        }
        final MobileInterstitialCount refCount = icCount;
        final Context refContext = context;
        new Thread(new CountSendRunnable(this, refCount
                , refContext)
        ).start();
    }

    /**
     * Shows only when the ready adapter is still alive and reports a successful request; otherwise
     * nothing happens, silently.
     */
    private void showReadyAdapter() {
        L.e("AdsMOGO SDK", "IC showInterstitialAD");
        if (this.adapterMap != null) {
            L.d("AdsMOGO SDK", "showInterstitialAD adapterMap not is null");
            WeakReference<MobileAdapter> weakReference = this.adapterMap
                    .get(this.readyAdapterKey);
            if (weakReference != null) {
                L.d("AdsMOGO SDK",
                        "showInterstitialAD curReqWeak not is null");
                MobileAdapter ma = weakReference.get();
                if (ma != null) {
                    L.d("AdsMOGO SDK",
                            "curReqAdapter.isRequestSucceed:"
                                    + ma.isRequestSucceed());
                    if (ma.isRequestSucceed()) {
                        // Adapters that do not support load record their nid and type here, just
                        // before showing, because requestAdSuccess skips their success count.
                        if (!ma.isSupportLoad()) {
                            this.interstitialCount.getNidAndType().put(ma.getRation().nid + "_" + ma.getRation().type,
                                    ma.getRation().nid + "_" + ma.getRation().type);
                        }

                        final MobileAdapter refMa = ma;

                        this.interstitial.handler.post(new AdapterShowRunnable(this, refMa));
                    }
                }
            }
        }
    }

    /**
     * Sends the recorded "nid_type" entries only if there are any, with urlType 1 for success and
     * 2 for failure. A clone goes to the thread, and the core always starts a new count
     * afterwards, so each entry is reported at most once.
     */
    private void sendRequestSuccessCount(boolean isSuccess) {
        L.d("AdsMOGO SDK", "sendrequestAdSuccessCount isSuccess\uff1a" + isSuccess);
        if (this.interstitialCount != null && this.interstitialCount.getNidAndType().size() > 0) {
            int adType;
            switch (this.interstitial.configCenter.getAdType()) {
                case MobileTargeting.GETINFO_VIDEO_AD:
                    adType = 11;
                    break;
                case MobileTargeting.GETINFO_FULLSCREEN_AD:
                    adType = 6;
                    break;
                default:
                    adType = 1;
                    break;
            }
            if (isSuccess) {
                this.interstitialCount.setUrlType(1);
            } else {
                this.interstitialCount.setUrlType(2);
            }
            this.interstitialCount.setAid(this.interstitial.configCenter.getAppid());
            this.interstitialCount.setCn(this.interstitial.configCenter.adsMogoConfigDataList.getCurConfigData().getCn());
            this.interstitialCount.setAdtype(adType);
            Context context = this.interstitial != null ? this.interstitial.activityReference.get() : null;
            new Thread(new CountSendRunnable(this, this.interstitialCount.clone(), context)).start();
        }
        this.interstitialCount = null;
        this.interstitialCount = new MobileInterstitialCount(this.interstitial.activityReference.get());
    }

    /**
     * State listener
     */
    public final void setStateListener(
            final MobileInterstitialStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void startRotate() {
        L.d_developer("AdsMOGO SDK", "core startRotate");
        // Calling this while already running does nothing, which keeps a second loop from
        // starting.
        if (!this.isStop) {
            L.e("AdsMOGO SDK", "interstitialcore startRotate isStop is false");
            return;
        }
        this.isStop = false;
        try {
            this.requestNextRation(this.nextRequestType);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "full Core core err:" + e);
        }
    }

    public void onInterstitialShowSucceed(Ration ration) {
        this.setWaitState(false);
        L.d("AdsMOGO SDK", "core sendInterstitialShowSucceed ration:" + ration);

        // The ready ad becomes the shown ad, which later clicks and playEnd rely on.
        this.curImpAdapterKey = this.readyAdapterKey;

        if (this.interstitial.getListener() != null) {
            // An empty ration name is replaced by a fixed fallback name before it reaches the
            // listener.
            String adName = !TextUtils.isEmpty(ration.name) ? ration.name : "补余";
            this.interstitial.getListener().onShowInterstitialScreen(adName);
        }

        WeakReference<MobileAdapter> weak = null;
        MobileInterstitialCount isc = null;
        if (this.adapterMap != null && !TextUtils.isEmpty(this.readyAdapterKey)) {
            weak = this.adapterMap.get(this.readyAdapterKey);
            if (weak != null) {
                MobileAdapter ma = weak.get();
                if (ma != null) {
                    // Adapters that do not support load had their success count held back in
                    // requestAdSuccess, so it is sent here instead.
                    if (!ma.isSupportLoad()) {
                        L.e("AdsMOGO SDK", this.interstitial.configCenter.getIsJsCount() + "   +++插屏+++   " + ration.type);
                        // The count is skipped only when JS counting is on and the type is one of
                        // the listed types or 1000 or higher. For example, with JS counting on,
                        // type 1023 sends nothing; with it off, every type is counted.
                        if (!this.interstitial.configCenter.getIsJsCount() || (
                                MobileAdapter.NETWORK_TYPE_CUSTOM != ration.type &&
                                        MobileAdapter.NETWORK_TYPE_MOGO != ration.type &&
                                        MobileAdapter.NETWORK_TYPE_EXCHANGE != ration.type &&
                                        MobileAdapter.NETWORK_TYPE_PREMIUMAD != ration.type &&
                                        MobileAdapter.NETWORK_TYPE_RECOMMENDAD != ration.type &&
                                        ration.type < 1000)) {
                            this.sendRequestSuccessCount(true);
                        }
                    }
                    isc = ma.getInterstitialCount();
                }
            }
        }

        L.e("AdsMOGO SDK", this.interstitial.configCenter.getIsJsCount() + "   +++插屏+++   " + ration.type);
        if (!this.interstitial.configCenter.getIsJsCount() || (
                MobileAdapter.NETWORK_TYPE_CUSTOM != ration.type &&
                        MobileAdapter.NETWORK_TYPE_MOGO != ration.type &&
                        MobileAdapter.NETWORK_TYPE_EXCHANGE != ration.type &&
                        MobileAdapter.NETWORK_TYPE_PREMIUMAD != ration.type &&
                        MobileAdapter.NETWORK_TYPE_RECOMMENDAD != ration.type &&
                        ration.type < 1000)) {
            // The impression is sent with urlType 4, using the adapter's own count when one was
            // found and a fresh one otherwise.
            this.sendInterstitialCount(ration, 4, isc);
        }
    }

    public final void onInterstitialStaleDated2(final String adName) {
        L.e("AdsMOGO SDK", "onInterstitialStaleDated AdName:"
                + adName);

        boolean isHandles = false;
        if (this.interstitial.getListener() != null) {
            isHandles = this.interstitial.getListener()
                    .onInterstitialStaleDated(adName);
        }

        // If the listener handles the stale ad, the core only flags a restart and does not
        // reschedule.
        if (isHandles) {
            this.needsRestart = true;
        } else if (this.interstitial != null) {
            // In normal mode the stale request is marked ended. In manual mode with insc of at
            // least 30000 it is flagged for restart instead, and the type-1 schedule below then
            // stops rotation.
            if (this.interstitial.configCenter == null ||
                    !(this.interstitial.configCenter.isManualRefresh() && this.interstitial.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc >= 30000)) {
                this.curEndAdapterKey = this.curReqAdapterKey;
            } else {
                this.needsRestart = true;
            }
            this.scheduleNextRation(0, this.nextRequestType);
        }
    }

    @Override
    public void onVideoReward2(String adName, double extraInfo) {

        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onVideoReward(adName, extraInfo);
        }
    }

    @Override
    public void ErrorPlayEnd() {

    }

    public void showInterstitialAd(boolean isWait) {
        L.d("AdsMOGO SDK", "showInterstitialAD isWait：" + isWait);
        // While a show is already waiting, further show calls are ignored.
        if (this.isWait) {
            L.d("AdsMOGO SDK", "showInterstitialAD coreIsWait is true");
            return;
        }

        // Before any request exists, the call only records whether to show as soon as an ad loads.
        if (TextUtils.isEmpty(this.curReqAdapterKey)) {
            this.setWaitState(isWait);
            L.d("AdsMOGO SDK",
                    "showInterstitialAD curReqAdapterKey is null");
            return;
        }

        boolean notShow = false;
        // curImpAdapterKey == null means no ad is being shown
        if (this.curReqAdapterKey.equals(this.curImpAdapterKey)) {
            L.e("AdsMOGO SDK",
                    "curReqAdapterKey = curImpAdapterKey");

            // An ad that is already shown and has ended is counted but not shown again; one still
            // on screen returns before anything is counted.
            if (this.curImpAdapterKey.equals(this.curEndAdapterKey)) {
                notShow = true;
            } else {
                L.d("AdsMOGO SDK",
                        "showInterstitialAD curImpAdapterKey = curReqAdapterKey != curEndAdapterKey");
                // the ad being shown has not ended yet
                return;
            }
        } else if (!this.curReqAdapterKey.equals(this.curEndAdapterKey)
                && this.curReqAdapterKey.equals(this.readyAdapterKey) && this.needsRestart) {

            this.needsRestart = false;
            this.curEndAdapterKey = this.curReqAdapterKey;
            notShow = true;
            if (this.interstitial != null) {
                this.scheduleNextRation(this.interstitial
                        .getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra().insc * 1000, this.nextRequestType);
            }
        }

        try {
            // With no rations configured, or if reading them throws, the call returns before
            // counting or changing the wait state.
            if (this.interstitial.getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getRations() == null
                    || this.interstitial.getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getRations()
                    .size() <= 0) {
                L.d("AdsMOGO SDK",
                        "showInterstitialAD RationList <= 0");
                return;
            }
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "showInterstitialAD err：" + e);
            return;
        }

        WeakReference<MobileAdapter> weak = null;
        Ration readyRation = null;
        MobileInterstitialCount isc = null;
        if (!TextUtils.isEmpty(this.readyAdapterKey) && this.adapterMap != null) {
            weak = this.adapterMap.get(this.readyAdapterKey);
            if (weak != null) {
                MobileAdapter ma = weak.get();
                if (ma != null) {
                    // The ready adapter is told the wait flag. Its ration may stay null here, and
                    // the urlType 3 count below is still sent.
                    ma.sendAdapterIswait(isWait);
                    readyRation = ma.getRation();

                    isc = ma.getInterstitialCount();
                }
            }
        }
        this.sendInterstitialCount(readyRation, 3, isc);
        // Setting the wait state before showing lets a later requestAdSuccess show the ad if it is
        // not loaded yet.
        this.setWaitState(isWait);

        L.d("AdsMOGO SDK", "showInterstitialAD notShow:" + notShow);
        if (!notShow) {
            this.showReadyAdapter();
        }
    }

    public final void setWaitState(final boolean isWait) {
        // The listener is notified on every call, even when the value does not change.
        this.isWait = isWait;

        if (this.stateListener != null) {
            this.stateListener.onInterstitialStateChange(this.isWait);
        }
    }

    public final void cancelAdapter() {
        if (!TextUtils.isEmpty(this.readyAdapterKey) && this.adapterMap != null) {
            WeakReference<MobileAdapter> weak = this.adapterMap
                    .get(this.readyAdapterKey);
            if (weak != null) {
                MobileAdapter adapter = weak.get();
                if (adapter != null) {
                    adapter.sendAdapterCancel();
                }
            }
        }
    }

    /**
     * Only the flag is set; a timer already scheduled still fires, and requestNextRation then
     * returns early because of isStop.
     */
    public final void stop(boolean isPastDue) {
        this.isStop = true;
    }

    public void countClick(Ration ration) {
        L.d("AdsMOGO SDK", "core countClick ration:" + ration);

        // Clicks are counted against the shown adapter, so nothing happens before any show
        // succeeds or after that adapter was collected.
        if (TextUtils.isEmpty(this.curImpAdapterKey) || this.adapterMap == null
                || this.adapterMap.isEmpty()) {
            return;
        }
        WeakReference<MobileAdapter> weakReference = this.adapterMap
                .get(this.curImpAdapterKey);
        if (weakReference == null || this.interstitial == null) {
            return;
        }
        MobileAdapter ma = weakReference.get();
        if (ma == null) {
            return;
        }

        MobileInterstitialCount isc = ma.getInterstitialCount();
        if (this.interstitial.getListener() != null) {
            // The name is empty when the ration is null, and the fixed fallback name when the
            // ration name is empty.
            String name = "";
            if (ration != null) {
                if (ration.name.equals("")) {
                    name = "补余";
                } else {
                    name = ration.name;
                }
            }
            // The real-click callback fires on every click, while the click callback and the
            // urlType 5 count fire only on the first click.
            this.interstitial.getListener().onInterstitialRealClickAd(name);
            if (!this.clickReported) {
                this.clickReported = true;
                this.interstitial.getListener().onInterstitialClickAd(name);
                if (!this.interstitial.configCenter.getIsJsCount()) {
                    this.sendInterstitialCount(ration,
                            5, isc);
                }
            }
        } else {
            if (!this.clickReported) {
                this.clickReported = true;

                if (!this.interstitial.configCenter.getIsJsCount()) {
                    this.sendInterstitialCount(ration,
                            5, isc);
                }
            }
        }

        try {
            // For this network type the flag is cleared after each click, so every click is
            // reported and counted.
            if (ration != null && ration.type == MobileAdapter.NETWORK_TYPE_GUANGDIANTONG) {
                this.clickReported = false;
                L.d("AdsMOGO SDK", "click type is gdt");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onInterstitialCloseed() {
        L.d("AdsMOGO SDK", "onInterstitialCloseed");
        int rrt = this.nextRequestType;

        // Closing a loaded ad that was never shown or ended, from an adapter that does not support
        // load, retries with state type 0. For example, with insc 30 and manual refresh, the retry
        // still happens after 3 seconds instead of stopping rotation.
        if (this.adapterMap != null && !TextUtils.isEmpty(this.curReqAdapterKey)
                && this.readyAdapterKey.equals(this.curReqAdapterKey)) {
            if (!this.readyAdapterKey.equals(this.curImpAdapterKey) && !this.readyAdapterKey.equals(this.curEndAdapterKey)) {
                WeakReference<MobileAdapter> weak = this.adapterMap.get(this.readyAdapterKey);
                if (weak != null) {
                    MobileAdapter ma = weak.get();
                    if (ma != null && !ma.isSupportLoad()) {
                        rrt = 0;
                    }
                }
            }
        }
        // The request is marked ended before scheduling, so a later show call will not display it
        // again.
        this.curEndAdapterKey = this.curReqAdapterKey;

        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onInterstitialCloseAd(false);
        }

        if (this.interstitial != null) {
            // The next request follows 3000 ms after a close.
            this.scheduleNextRation(3000, rrt);
        }
    }

    @Override
    public void onInterstitialAutomaticClosingCloseed() {
        // Same flow as a manual close, but the listener is told the close was automatic and the
        // normal state type is always used.
        this.curEndAdapterKey = this.curReqAdapterKey;
        L.d("AdsMOGO SDK", "onInterstitialAutomaticClosingCloseed");

        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onInterstitialCloseAd(true);
        }
        if (this.interstitial != null) {
            this.scheduleNextRation(3000, this.nextRequestType);
        }
    }

    public final boolean onCloseButtonClicked() {
        // Returns false when there is no listener; otherwise it returns the listener's answer.
        boolean isRet = false;

        if (this.interstitial.getListener() != null) {
            isRet = this.interstitial.getListener().onInterstitialClickCloseButton();
        }

        return isRet;
    }

    public final boolean isWait() {
        return this.isWait;
    }

    public final void pauseVideo() {
        // Pause and resume only reach a shown ad that has not yet ended.
        if (this.adapterMap != null
                && !TextUtils.isEmpty(this.curImpAdapterKey)
                && !this.curImpAdapterKey.equals(this.curEndAdapterKey)) {
            WeakReference<MobileAdapter> weakReference = this.adapterMap
                    .get(this.curImpAdapterKey);
            if (weakReference != null) {
                MobileAdapter ma = weakReference.get();
                if (ma != null) {
                    ma.PauseVideo();
                }
            }
        }
    }

    public final void resumeVideo() {
        if (this.adapterMap != null
                && !TextUtils.isEmpty(this.curImpAdapterKey)
                && !this.curImpAdapterKey.equals(this.curEndAdapterKey)) {
            WeakReference<MobileAdapter> weakReference = this.adapterMap
                    .get(this.curImpAdapterKey);
            if (weakReference != null) {
                MobileAdapter ma = weakReference.get();
                if (ma != null) {
                    ma.ResumeVideo();
                }
            }
        }
    }

    public final void closeCurrentAdapter() {
        // Acts on the requested adapter, which may differ from the shown one.
        if (this.adapterMap != null) {
            WeakReference<MobileAdapter> weakReference = this.adapterMap
                    .get(this.curReqAdapterKey);
            if (weakReference != null) {
                MobileAdapter ma = weakReference.get();
                if (ma != null) {
                    ma.closeInterstitialAD();
                }
            }
        }
    }

    @Override
    public void requestAdSuccess(ViewGroup adsMogoLayoutInterstitial,
                                 int adsMogoNetWorkType) {
        L.d("AdsMOGO SDK", "core requestAdSuccess netWorkType:"
                + adsMogoNetWorkType);

        // Marks the current request as loaded, whichever network reported it.
        this.readyAdapterKey = this.curReqAdapterKey;

        L.d("AdsMOGO SDK", "requestAdSuccess netWorkType:"
                + adsMogoNetWorkType + ",isWait:" + this.isWait);

        // A pending show call is fulfilled at once.
        if (this.isWait) {
            this.showReadyAdapter();
        }

        if (!TextUtils.isEmpty(this.readyAdapterKey)) {
            WeakReference<MobileAdapter> weak = this.adapterMap.get(this.readyAdapterKey);
            if (weak != null) {
                MobileAdapter ma = weak.get();
                // Adapters that do not support load stop here; their success count is sent when
                // the show succeeds.
                if (ma != null && !ma.isSupportLoad()) {
                    return;
                }
            }
        }

        if (!TextUtils.isEmpty(this.readyAdapterKey)) {
            WeakReference<MobileAdapter> weak = this.adapterMap.get(this.readyAdapterKey);
            if (weak != null) {
                MobileAdapter ma = weak.get();
                Ration ration = ma.getRation();

                L.e("AdsMOGO SDK", this.interstitial.configCenter.getIsJsCount() + "   +++插屏+++   " + ration.type);

                // With JS counting on, the listed types and types above 1000 drop the count
                // without sending it; buildAndRequestAdapter creates a new one before the next
                // use. Every other case sends urlType 1.
                if (this.interstitial.configCenter.getIsJsCount() && (
                        MobileAdapter.NETWORK_TYPE_CUSTOM == ration.type ||
                                MobileAdapter.NETWORK_TYPE_MOGO == ration.type ||
                                MobileAdapter.NETWORK_TYPE_EXCHANGE == ration.type ||
                                MobileAdapter.NETWORK_TYPE_PREMIUMAD == ration.type ||
                                MobileAdapter.NETWORK_TYPE_RECOMMENDAD == ration.type ||
                                ration.type > 1000)) {
                    this.interstitialCount = null;
                } else {
                    this.sendRequestSuccessCount(true);
                }
            }
        }
    }

    @Override
    public void requestAdSuccess(ViewGroup adsMogoLayoutInterstitial,
                                 int adsMogoNetWorkType, int width, int height) {
        // The size is ignored and the two-argument handling is used.
        this.requestAdSuccess(adsMogoLayoutInterstitial, adsMogoNetWorkType);
    }

    @Override
    public void requestAdFail(ViewGroup adsMogoLayoutInterstitial) {
        // A failed request is marked ended and dropped, then retried at once with state type 0, so
        // failures keep the rotation going even under manual refresh.
        this.curEndAdapterKey = this.curReqAdapterKey;
        this.destroyCurrentAdapter();
        this.scheduleNextRation(0, 0);
    }

    public final void handleInterstitialResume() {
        // Flagged on every resume, so a loaded but unshown ad is skipped by the next show call.
        this.needsRestart = true;

        if (TextUtils.isEmpty(this.curReqAdapterKey)) {
            return;
        }

        // This branch handles a request that is not both loaded and shown. A loaded ad from an
        // adapter that does not support load only has its timer cancelled. Otherwise the adapter
        // is told to end if it loaded, or to fail if it did not.
        if (!this.curReqAdapterKey.equals(this.readyAdapterKey) || !this.curReqAdapterKey.equals(this.curImpAdapterKey)) {
            if (this.curReqAdapterKey.equals(this.readyAdapterKey)
                    && this.adapterMap != null) {
                WeakReference<MobileAdapter> weak = this.adapterMap.get(this.curReqAdapterKey);
                if (weak != null) {
                    MobileAdapter adapter = weak.get();
                    if (adapter != null && !adapter.isSupportLoad()) {
                        adapter.cancelTimer();
                        return;
                    }
                }
            }

            WeakReference<MobileAdapter> weak = this.adapterMap.get(this.curReqAdapterKey);
            if (weak != null) {
                MobileAdapter adapter = weak.get();
                if (adapter != null) {
                    if (this.curReqAdapterKey.equals(this.readyAdapterKey)) {
                        adapter.coreSendInterstitialEnd();
                    } else {
                        adapter.coreSendInterstitialFailure();
                    }
                }
            }
        } else if (!this.curReqAdapterKey.equals(this.curEndAdapterKey) && this.adapterMap != null) {
            WeakReference<MobileAdapter> weak = this.adapterMap.get(this.curReqAdapterKey);
            if (weak != null) {
                MobileAdapter adapter = weak.get();
                if (adapter != null) {
                    adapter.changeCurrentActivity();
                }
            }
        }
    }

    @Override
    public void onInterstitialShowed() {
    }

    public View onInterstitialGetView() {
        View contentView = null;

        // Returns null without a listener.
        if (this.interstitial.getListener() != null) {
            contentView = this.interstitial.getListener()
                    .onInterstitialGetView();
        }

        return contentView;
    }

    @Override
    public void onInterstitialEnd() {
        L.i("AdsMOGO SDK", "InterstitialCore onInterstitialEnd");

        int nextRation = 0;
        nextRation = this.nextRequestType;
        int rSecsDelay = 0;

        try {
            // The normal wait is insc seconds; insc 30 gives 30000 ms.
            rSecsDelay = this.interstitial.getMobileConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra().insc;
            rSecsDelay = rSecsDelay * 1000;

            // Only when all four keys are set, and the loaded ad was never shown or ended and does
            // not support load, does the core retry at once with state type 0.
            if (this.adapterMap != null
                    && !TextUtils.isEmpty(this.curReqAdapterKey)
                    && !TextUtils.isEmpty(this.readyAdapterKey)
                    && !TextUtils.isEmpty(this.curImpAdapterKey)
                    && !TextUtils.isEmpty(this.curEndAdapterKey)) {
                if (this.readyAdapterKey.equals(this.curReqAdapterKey)) {
                    if (!this.readyAdapterKey.equals(this.curImpAdapterKey)
                            && !this.readyAdapterKey.equals(this.curEndAdapterKey)) {
                        WeakReference<MobileAdapter> weak = this.adapterMap
                                .get(this.readyAdapterKey);
                        if (weak != null) {
                            MobileAdapter ma = weak.get();
                            if (ma != null && !ma.isSupportLoad()) {
                                rSecsDelay = 0;
                                nextRation = 0;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            rSecsDelay = 0;
            nextRation = this.nextRequestType;
        }

        // The ended key is set after the checks above, because they compare against its previous
        // value.
        this.curEndAdapterKey = this.curReqAdapterKey;
        if (this.interstitial != null) {
            this.scheduleNextRation(rSecsDelay, nextRation);
        }
    }

    @Override
    public void playEnd() {
        if (!TextUtils.isEmpty(this.curImpAdapterKey)) {
            WeakReference<MobileAdapter> weak = this.adapterMap.get(this.curImpAdapterKey);
            if (weak != null) {
                MobileAdapter adapter = weak.get();
                if (adapter != null) {
                    try {
                        Ration rt = adapter.getRation().clone();

                        MobileInterstitialCount isc = adapter.getInterstitialCount();
                        // Any impression list is cleared before the play-end count (urlType 4) is
                        // sent.
                        if (isc.getImpList() != null && isc.getImpList().size() > 0) {
                            isc.setImpList(null);
                        }
                        this.sendInterstitialCount(rt,
                                4, isc);
                    } catch (Exception e) {
                        MobileInterstitialCount isc = adapter.getInterstitialCount();
                        this.sendInterstitialCount(adapter.getRation().clone(),
                                4, isc);
                    }
                }
            }
        }
    }
}
