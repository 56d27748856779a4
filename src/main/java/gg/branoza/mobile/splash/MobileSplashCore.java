/*
 * Chooses which ad network's adapter to show on the splash and reports its events. startRotate
 * asks the RationManager for a ration and posts a RequestAdapterTask to the splash Handler.
 * buildAndRequestAdapter then creates the adapter, finishes the previous one, registers this core
 * as its listener and sends a request count. Adapters call back requestAdFail, which schedules
 * another rotation on a Timer, or requestAdSuccess, which records the key used for impression
 * counting. A single AdsCount is shared by the request, impression, blank and click reports, and
 * each report fills it before starting its own thread.
 */
package gg.branoza.mobile.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import gg.branoza.mobile.adp.AdapterFactory;
import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.adp.MobileSplashCustomEventPlatformAdapter;
import gg.branoza.mobile.controller.RationManager;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;

/**
 * 处理开启页ration获取
 * 
 */
public class MobileSplashCore implements MobileCoreListener, MobileSplashListener {
	private Timer	timer;
	MobileSplash splash;
	private RationManager				rationManager;
	/**
	 * Compared with the index passed to requestRation. startRotate passes this value (1), which
	 * sets isRotate to true, while requestAdFail schedules a RotateTask with index 0.
	 */
	private int rotateIndex = 1;
	String currentKey;
	/**
	 * 保存的为每次请求广告成功后当前显示的Adapter的标识。
	 */
	private String lastSucceedKey;
	/**
	 * Keyed by adapter.toString() and kept in insertion order, so the last key is the newest
	 * adapter. Values are weak, so an entry may remain after its adapter has been collected.
	 */
	LinkedHashMap<String, WeakReference<MobileAdapter>> adapterMap;
	private MobileSplashListener listener;
	/**
	 * Set on the first click after a successful load and cleared by requestAdSuccess, so each
	 * loaded ad reports onSplashClickAd and SplashClickTask at most once.
	 */
	private boolean clickReported = false;
	AdsCount adsCount;
	public MobileSplashCore(MobileSplash splash, MobileSplashListener listener) {
		this.splash = splash;
		this.listener = listener;
		rationManager = new RationManager(splash.getMobileConfigCenter());
		adsCount = new AdsCount(splash.getActivityReference().get());
		adapterMap = new LinkedHashMap<String, WeakReference<MobileAdapter>>();
	}

	private void requestRation(final int index) {
		Ration ration = null;
		boolean isRotate = false;
		if (rationManager == null) {
			L.e("AdsMOGO SDK", "splash core rationManager is null");
			if(listener != null){
				listener.onSplashError("Gets the configuration failed msg : rationManager is null");
				listener.onSplashClose();
			}
			return;
		}
		if (!rationManager.hasRations()) {
			L.e("AdsMOGO SDK", "splash Sum of ration weights is 0 - no ads to be shown");
			if(listener != null){
				listener.onSplashError("Gets the configuration failed msg : no ads");
				listener.onSplashClose();
			}
			return;
		}
		// isRotate tells getNextRation whether this is a fresh rotation from startRotate or a
		// retry after a failed request.
		if (index == rotateIndex) {
			isRotate = true;
			
		} else {
			isRotate = false;
			
		}
		try {
			ration = rationManager.getNextRation(isRotate);
		} catch (Exception e) {
			ration = null;
			L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
		}
		
		L.i("AdsMOGO SDK", "private void core ration -->" + ration);
		if (ration != null) {
		    // Adapter creation is posted to the splash Handler, so it runs on that Handler's
		    // thread rather than the thread that picked the ration.
		    splash.handler.post(new RequestAdapterTask(this, ration));
		}else {
			L.e("AdsMOGO SDK", "adsmogosplashcore ration is null");
			if (splash != null) {
				Context context = splash.getActivityReference().get();
				WeakReference<MobileAdapter> reference = adapterMap.get(currentKey);
				// When no further ration exists, the current adapter's ration is reported as a
				// blank before the listener gets the error and close.
				if (reference != null && reference.get() != null && reference.get().getRation() != null && context != null) {
					countBlank(context, reference.get().getRation());
				}
			}
			if(listener != null){
				listener.onSplashError("Gets the configuration failed msg : ration is null");
				listener.onSplashClose();
			}
		}
	}

	static void requestNextRation(MobileSplashCore core, int index) {
		core.requestRation(index);
	}

	/**
	 * 根据ration创建Adapter并请求广告，同时关闭上一个Adapter
	 */
	static void buildAndRequestAdapter(MobileSplashCore core, Ration ration) {
		L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
		// The ration is cloned before the adapter gets it, so the adapter works on its own copy.
		MobileAdapter adapter = AdapterFactory.createAdapter(core.splash, ration.clone(), false);
		if (adapter == null) {
			L.d_developer("AdsMOGO SDK", "Request Adapter is null");
			// A failed creation is treated like a failed ad request, which schedules the next
			// rotation.
			core.requestAdFail(null);
			return;
		}
		if (core.adsCount == null) {
			core.adsCount = new AdsCount(core.splash.getActivityReference().get());
		}
		// Only these network types, plus type 2000, get the shared AdsCount attached.
		if (MobileAdapter.NETWORK_TYPE_CUSTOM == ration.type || MobileAdapter.NETWORK_TYPE_MOGO == ration.type || MobileAdapter.NETWORK_TYPE_EXCHANGE == ration.type || MobileAdapter.NETWORK_TYPE_PREMIUMAD == ration.type || MobileAdapter.NETWORK_TYPE_RECOMMENDAD == ration.type
				|| ration.type == 2000) {
			adapter.setAdCount(core.adsCount);
		}
		L.d_developer("AdsMOGO SDK",
				String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid,
						Integer.valueOf(ration.type), ration.name));
		if (core.adapterMap != null && core.adapterMap.size() > 0) {
			// A LinkedHashMap keeps no direct handle on its last entry, so the loop walks every
			// key to reach the most recently inserted one. That adapter is finished before the new
			// one is handled.
			Iterator<String> iterator = core.adapterMap.keySet().iterator();
			String lastKey = null;
			while (iterator.hasNext()) {
				lastKey = iterator.next();
			}
			if (!TextUtils.isEmpty(lastKey)) {
				MobileAdapter lastAdapter = core.adapterMap.get(lastKey).get();
				if (lastAdapter != null) {
					lastAdapter.finish();
				}
			}
		}
		// The new adapter's key becomes currentKey. This key is later copied to lastSucceedKey on
		// success and is used for blank counts.
		core.currentKey = adapter.toString();
		WeakReference<MobileAdapter> reference = new WeakReference<MobileAdapter>(adapter);
		core.adapterMap.put(core.currentKey, reference);
		adapter.setMobileCoreListener(core);
		adapter.setMobileSplashListener(core);
		adapter.setMobileSplashCore(core);
		adapter.handle();
		Context context = core.splash != null ? core.splash.getActivityReference().get() : null;
		if (ration == null) {
			L.e("AdsMOGO SDK", "Shlash send Exrequest ration is null ");
			return;
		}
		L.i("AdsMOGO SDK", "Shlash send Exrequest type:" + ration.type);
		try {
			// Fills the shared AdsCount with the app id, nid and type, then sends the request
			// count on its own thread. Any exception, such as a missing config center, is only
			// logged.
			core.adsCount.setAid(core.splash.configCenter.getAppid());
			core.adsCount.setNid(ration.nid);
			core.adsCount.setType("" + ration.type);
			new Thread(new RequestCountTask(core, context)).start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
		}
	}

    private void countBlank(Context context, Ration r) {
        if (r == null) {
            L.e("AdsMOGO SDK", "Shlash send countBlk ration is null ");
            return;
        }
        L.i("AdsMOGO SDK", "Shlash send countBlk type:" + r.type);
        try {
            adsCount.setAid(splash.configCenter.getAppid());
            adsCount.setNid(r.nid);
            adsCount.setType("" + r.type);
            new Thread(new BlankCountTask(this, context)).start();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
        }
    }
    
    @Override
    public void ErrorPlayEnd() {
    	L.d("AdsMOGO SDK", "ErrorPlayEnd");
    	try {
			if (splash != null) {
				Context context = splash.getActivityReference().get();
				// Any null along this chain throws and is caught, so the close below still runs.
				countBlank(context, adapterMap.get(currentKey).get().getRation());
			}
			
		} catch (Exception e) {
			
			L.d("AdsMOGO SDK", "ErrorPlayEnd Exception :" + e.getMessage());
		}
    	if(listener != null){
    		listener.onSplashClose();
    	}
    }

	/**
	 * 开始进行轮询
	 */
	public final void startRotate() {
		L.d_developer("AdsMOGO SDK", "core startRotate");
		try {
			requestRation(rotateIndex);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "splash Core core err:" + e);
		}
	}

	public final void countImpression(Context context, Ration r) {
		if (r == null) {
			L.e("AdsMOGO SDK", "Shlash send Exmet ration is null ");
			return;
		}
		L.i("AdsMOGO SDK", "Shlash send Exmet type:" + r.type);
		try {
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(r.nid);
			adsCount.setType("" + r.type);
			new Thread(new ImpressionCountTask(this, context)).start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
		}
	}

	public final void reportClick(Ration ration, Context context) {
		if (ration == null) {
			L.e("AdsMOGO SDK", "Shlash send CountClick ration is null ");
			return;
		}
		try {
			adsCount.setAid(splash.configCenter.getAppid());
			adsCount.setNid(ration.nid);
			adsCount.setType("" + ration.type);
			adsCount.setActionTag(ration.tag);
			new Thread(new ClickCountTask(this, context)).start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Exception e:" + e.getMessage());
		}
	}

	public final void setListener(MobileSplashListener listener) {
		this.listener = listener;
	}

	public final MobileSplashListener getListener() {
		return listener;
	}

	/**
	 * 点击某个广告
	 * 
	 * @param ration
	 *            被点击广告的ration
	 */
	public void countClick(Ration ration) {
		if(listener != null){
			// Fires on every click, before the once-per-load check.
			listener.onSplashRealClickAd(ration.name);
		}
		// A second click on the same loaded ad only triggers onSplashRealClickAd.
		if(!clickReported){
			clickReported = true;
			if(listener != null){
				listener.onSplashClickAd(ration.name);
			}
			if(splash != null){
				Context context = splash.getActivityReference().get();
				new Thread(new SplashClickTask(this, ration, context)).start();
			}
		}
	}

	@Override
	public Class<? extends MobileSplashCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			MobileCustomEventPlatformEnum arg0) {
		// Returns null, so this core supplies no custom adapter class.
		return null;
	}

	@Override
	public void onSplashClickAd(String name) {
		if(listener != null){
			listener.onSplashClickAd(name);
		}
	}

	@Override
	public void onSplashClose() {
		if(listener != null){
			listener.onSplashClose();
		}
	}

	@Override
	public void onSplashError(String str) {
		if(listener != null){
			listener.onSplashError(str);
		}
	}

	@Override
	public void onSplashRealClickAd(String name) {
		if(listener != null){
			listener.onSplashRealClickAd(name);
		}
	}

	@Override
	public void onSplashSucceed() {
		// An impression is counted only when some adapter has succeeded and its weak reference
		// still holds.
		if (lastSucceedKey != null) {
			WeakReference<MobileAdapter> reference = adapterMap.get(lastSucceedKey);
			Context context = null;
			if (splash != null) {
				context = splash.getActivityReference().get();
			}
			if (reference != null && reference.get() != null) {
				countImpression(context, reference.get().getRation());
			}
		}
		if(listener != null){
			listener.onSplashSucceed();
		}
	}

	@Override
	public void playEnd() {
		if(listener != null){
			listener.onSplashClose();
		}
	}

	@Override
	public void requestAdFail(ViewGroup adapter) {
		if (timer != null) {
			timer.cancel();
		}
		// Any earlier pending rotation is cancelled, and a new Timer runs RotateTask with no delay
		// on that timer's thread.
		timer = new Timer();
		timer.schedule(new RotateTask(this, 0), 0L);
	}

	@Override
	public void requestAdSuccess(ViewGroup adapter,int type) {
		clickReported = false;
		// The key is recorded here so that onSplashSucceed can find the adapter that just loaded.
		lastSucceedKey = currentKey;
		// For these types the listener is notified directly, without the impression count in
		// onSplashSucceed. All other types go through onSplashSucceed, which counts the impression
		// and then notifies.
		if (MobileAdapter.NETWORK_TYPE_CUSTOM == type || MobileAdapter.NETWORK_TYPE_MOGO == type || MobileAdapter.NETWORK_TYPE_EXCHANGE == type || MobileAdapter.NETWORK_TYPE_PREMIUMAD == type || MobileAdapter.NETWORK_TYPE_RECOMMENDAD == type || type == 2000) {
			L.e("AdsMOGO SDK", "mogo");
			if(listener != null){
				listener.onSplashSucceed();
			}
		}else{
			onSplashSucceed();
		}
	}

	@Override
	public void requestAdSuccess(ViewGroup adapter, int width, int height,
			int haveView) {
	}
}
