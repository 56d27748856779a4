/*
 * Base class for one ad network's adapter. It keeps the ration that configured it, weak references
 * to the banner, interstitial and splash cores it reports to, and one-shot listeners that are
 * cleared after they fire. A request runs under a request timer started by startTimer,
 * startFullTimer or startSplashTimer. Its result goes through sendInterstitialRequestResult, which
 * stops the timers, notifies the core listener and, on success, arms a stale-dated timer whose
 * expiry marks the loaded ad as stale. Showing, closing or ending an interstitial stops both
 * timers and clears requestSucceed. Several timeout settings are static fields that the
 * constructor and the timer starters overwrite from the ration, so one adapter's ration changes
 * them for all later adapters.
 */
package gg.branoza.mobile.adp;

import android.text.TextUtils;

import gg.branoza.mobile.controller.MobileCore;
import gg.branoza.mobile.controller.count.AdsCount;
import gg.branoza.mobile.controller.listener.MobileCoreListener;
import gg.branoza.mobile.itl.InterstitialAdListener;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.itl.MobileInterstitialCloseedListener;
import gg.branoza.mobile.itl.MobileInterstitialCore;
import gg.branoza.mobile.itl.MobileInterstitialCount;
import gg.branoza.mobile.itl.MobileInterstitialShowListener;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.splash.MobileSplashCore;
import gg.branoza.mobile.splash.MobileSplashListener;
import gg.branoza.mobile.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class MobileAdapter {

	public static final int CUSTOM_TYPE_BANNER = 1;
	public static final int CUSTOM_TYPE_FULL = 3;
	public static final int CUSTOM_TYPE_GIF = 7;
	public static final int CUSTOM_TYPE_HTML = 6;
	public static final int CUSTOM_TYPE_ICON = 2;
	public static final int MOGO_TYPE_BANNER = 1;
	public static final int MOGO_TYPE_ICON = 2;
	/**
	 * Network type codes matched against Ration.type; within this class only
	 * sendInterstitialShowSucceed compares one of them.
	 */
	public static final int NETWORK_TYPE_ZMEDIA = 145;
	public static final int NETWORK_TYPE_ADCOCOA = 149;
	public static final int NETWORK_TYPE_MEDIAV = 167;
	public static final int NETWORK_TYPE_DYD = 166;
	public static final int NETWORK_TYPE_APPCOACHS = 169;
	public static final int NETWORK_TYPE_BEIDUO = 174;
	public static final int NETWORK_TYPE_PHUNWARE = 170;
	public static final int NETWORK_TYPE_MOBGI = 168;
	public static final int NETWORK_TYPE_TAPJOY = 164;
	public static final int NETWORK_TYPE_APPLOVIN = 163;
	public static final int NETWORK_TYPE_ADSHOW = 165;
	public static final int NETWORK_TYPE_4399YUANCHUANG = 135;
	public static final int NETWORK_TYPE_ADCOLONY = 128;
	public static final int NETWORK_TYPE_ADSAME = 108;
	public static final int NETWORK_TYPE_RENREN = 110;
	public static final int NETWORK_TYPE_ADWALKER = 114;
	public static final int NETWORK_TYPE_WANDOUJIA = 103;
	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;
	public static final int NETWORK_TYPE_IISENSE = 106;
	public static final int NETWORK_TYPE_OTOMOD = 104;
	public static final int NETWORK_TYPE_LOMARK = 85;
	public static final int NETWORK_TYPE_ADARRIVE = 99;
	public static final int NETWORK_TYPE_HAOBAI = 95;
	public static final int NETWORK_TYPE_VUNGLE = 92;
	public static final int NETWORK_TYPE_MOJIVA = 91;
	public static final int NETWORK_TYPE_MOBFOX = 90;
	public static final int NETWORK_TYPE_LEADBOLT = 89;
	public static final int NETWORK_TYPE_MIX = 88;
	public static final int NETWORK_TYPE_EVENT = 17;
	public static final int NETWORK_TYPE_DOUBLECLICK = 15;
	public static final int NETWORK_TYPE_ADSENSE = 14;
	public static final int NETWORK_TYPE_BEIJINGMOBILE = 115;
	public static final int NETWORK_TYPE_YOUMI = 24;
	public static final int NETWORK_TYPE_OWBO = 23;
	public static final int NETWORK_TYPE_WIYUN = 22;
	public static final int NETWORK_TYPE_ZESTADZ = 20;
	public static final int NETWORK_TYPE_ADCHINA = 21;
	public static final int NETWORK_TYPE_MDOTM = 12;
	public static final int NETWORK_TYPE_MOBCLIX = 11;
	public static final int NETWORK_TYPE_4THSCREEN = 13;
	public static final int NETWORK_TYPE_QUATTRO = 8;
	public static final int NETWORK_TYPE_LIVERAIL = 5;
	public static final int NETWORK_TYPE_MILLENNIAL = 6;
	public static final int NETWORK_TYPE_ADTOUCH = 28;
	public static final int NETWORK_TYPE_ADWO = 33;
	public static final int NETWORK_TYPE_AIRPUSH = 71;
	public static final int NETWORK_TYPE_DOMOB = 29;
	public static final int NETWORK_TYPE_GUOMENG = 75;
	public static final int NETWORK_TYPE_VPON = 30;
	public static final int NETWORK_TYPE_YJF = 77;
	public static final int NETWORK_TYPE_CHARBOOST = 74;
	public static final int NETWORK_TYPE_PINGCOO = 80;
	public static final int NETWORK_TYPE_PUNCHBOX = 79;
	public static final int NETWORK_TYPE_MOBISAGE = 31;
	public static final int NETWORK_TYPE_MEDIALETS = 4;
	public static final int NETWORK_TYPE_AIRAD = 32;
	public static final int NETWORK_TYPE_LSENSE = 34;
	public static final int NETWORK_TYPE_APPMEDIA = 36;
	public static final int NETWORK_TYPE_BAIDU = 44;
	public static final int NETWORK_TYPE_EXCHANGE = 45;
	public static final int NETWORK_TYPE_LMMOB = 46;
	public static final int NETWORK_TYPE_ZHIDIAN = 47;
	public static final int NETWORK_TYPE_PREMIUMAD = 48;
	public static final int NETWORK_TYPE_IZP = 40;
	public static final int NETWORK_TYPE_FRACTAL = 50;
	public static final int NETWORK_TYPE_ADMORE = 39;
	public static final int NETWORK_TYPE_WINSMEDIA = 52;
	public static final int NETWORK_TYPE_MOBWIN = 53;
	public static final int NETWORK_TYPE_RECOMMENDAD = 54;
	public static final int NETWORK_TYPE_ALIMAMA = 55;
	public static final int NETWORK_TYPE_WEIQIAN = 56;
	public static final int NETWORK_TYPE_ADER = 57;
	public static final int NETWORK_TYPE_ALLYES = 59;
	public static final int NETWORK_TYPE_ADUU = 60;
	public static final int NETWORK_TYPE_WWWUMENG = 62;
	public static final int NETWORK_TYPE_Midi = 63;
	public static final int NETWORK_TYPE_API = 66;
	public static final int NETWORK_TYPE_JUDIAN = 67;
	public static final int NETWORK_TYPE_MOMARK = 69;
	public static final int NETWORK_TYPE_ADFONIC = 70;
	public static final int NETWORK_TYPE_MOGO = 27;
	public static final int NETWORK_TYPE_CUSTOM = 9;
	public static final int NETWORK_TYPE_ADMOB = 1;
	public static final int NETWORK_TYPE_ADMOGO = 10;
	public static final int NETWORK_TYPE_S2S = 20000;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;

	public static final int NETWORK_TYPE_INMOBI = 18;
	public static final int NETWORK_TYPE_GREYSTRIP = 7;
	public static final int NETWORK_TYPE_JUMPTAP = 2;
	public static final int NETWORK_TYPE_SMART = 26;
	public static final int NETWORK_TYPE_SMAATO = 35;
	public static final int NETWORK_TYPE_VIDEOEGG = 3;
	/**
	 * Overwritten by every constructor whose ration has a non-zero timeOut, and shared by all
	 * adapters.
	 */
	public static int TIMEOUT_TIME = 15000;
	
	/**
	 * Minutes before a loaded ad counts as stale; -1 keeps the stale-dated timer off until some
	 * ration sets a positive ate. Example: ate 30 gives a delay of 30 * 1000 * 60 = 1,800,000 ms.
	 */
	protected static int STALE_DATED = -1;

	/**
	 * Defaults in milliseconds for the full, normal and splash request timers; the first two are
	 * replaced by a non-zero ration timeOut when their timer starts.
	 */
	private static int fullTimeout = 15000;
	private static int timeout = 8000;
	private static int splashTimeout = 3000;

	private Ration ration = null;

	/**
	 * Set once the interstitial has ended, failed or been shown; it guards
	 * sendInterstitialShowSucceed so the core hears of a show only once.
	 */
	private boolean interstitialEnded = false;

	/**
	 * True while a loaded ad waits to be shown; the show, close, end, cancel and failure paths all
	 * set it to false.
	 */
	private boolean requestSucceed = false;

	/**
	 * Set by onStaleDatedTimeOut; after that, startStaleDatedTimer re-arms only while
	 * requestSucceed is true.
	 */
	private boolean staleDated = false;
	
	private boolean s2s = false;
	
	/**
	 * When false, startStaleDatedTimer does nothing.
	 */
	private boolean supportLoad = true;

	/**
	 * One-shot: the request result paths set it to null after notifying it, so a late second
	 * result is not reported to it.
	 */
	protected MobileCoreListener adsMogoCoreListener;

	protected MobileCoreListener adsMogoCorePlayEndListener;

	/**
	 * One-shot as well: the end, close and failure paths clear it after use.
	 */
	protected MobileInterstitialCloseedListener adsMogoInterstitialCloseedListener;

	protected MobileInterstitialShowListener adsMogoInterstitialShowListener;

	protected MobileSplashListener adsMogoSplashListener;

	protected InterstitialAdListener adsmogoVideoReward;

	private Timer requestTimer;

	private Timer staleDatedTimer;

	protected MobileInterstitialCount interstitialCount;
	
	protected AdsCount adsCount;

	/**
	 * Weak, so the adapter does not keep a core alive; get() returns null once the core is
	 * collected, and each field stays null until its setter receives a non-null core.
	 */
	public WeakReference<MobileCore> adsMogoCoreReference;

	public WeakReference<MobileInterstitialCore> adsMogoInterstitialCoreReference;

	public final WeakReference<MobileConfigInterface> adsMogoConfigInterfaceReference;

	protected WeakReference<MobileSplashCore> adsmogosplashCoreReference;

	/**
	 * Shared strong registry: every constructed adapter is added here and stays reachable until
	 * clearCache removes it.
	 */
	public static ArrayList<MobileAdapter> mogoAdapterList = new ArrayList<MobileAdapter>();

	/**
	 * Registers the adapter and copies the ration's timeOut and ate into the static settings;
	 * ration must not be null, because its fields are read directly.
	 */
	public MobileAdapter(MobileConfigInterface configInterface, Ration ration) {
		adsMogoConfigInterfaceReference = new WeakReference<MobileConfigInterface>(
				configInterface);
		this.ration = ration;

		if (mogoAdapterList != null) {
			mogoAdapterList.add(this);
		}
		
		if(ration.timeOut != 0){
			TIMEOUT_TIME = ration.timeOut;
		}
		if(ration.ate > 0){
			STALE_DATED = ration.ate;
		}
	}

	public abstract void finish();

	public abstract void handle();

	public abstract Ration click();

	/**
	 * The base versions of these hooks do nothing; network adapters override the ones they need.
	 */
	public void ResumeVideo() {

	};

	public void PauseVideo() {

	}

	/**
	 * Forgets the loaded result and stops both the request timer and the stale-dated timer, so
	 * neither can fire later.
	 */
	public void cancelTimer() {
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
	}

	public void changeCurrentActivity() {

	}

	public void clearCache() {
		if (mogoAdapterList != null) {
			mogoAdapterList.remove(this);
		}
	}

	public void closeInterstitialAD() {

	}

	/**
	 * Records the end, stops both timers and tells the closed listener; clearing the listener
	 * afterwards makes a repeated call silent.
	 */
	public void coreSendInterstitialEnd() {
		interstitialEnded = true;
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null) {
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		}
		adsMogoInterstitialCloseedListener = null;
	}

	/**
	 * Takes the failure path of sendInterstitialRequestResult, which falls back to
	 * coreSendInterstitialEnd once the core listener has been used up.
	 */
	public void coreSendInterstitialFailure() {
		sendInterstitialRequestResult(false);
	}
	
	@Override
	public Object clone() {
		MobileAdapter obj = null;
		try {
			obj = (MobileAdapter) super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	protected void finalize() {
		L.v("AdsMOGO SDK",
				"MobileAdapter finalize,type:" + getRation().type);
	}

	/**
	 * A rich-media ad that stops (expands or plays) pauses its banner's rotation, which goes on when
	 * it starts again; a splash ad has no banner core.
	 */
	public void pauseRotateWhileStopped(boolean stopped) {
		// The reference stays null until setMobileCore gets a non-null core, and the core may
		// since have been collected; both cases skip the rotation change.
		MobileCore core = adsMogoCoreReference == null ? null : adsMogoCoreReference.get();
		if (core != null && stopped) {
			core.adwoPauseRotate();
		} else if (core != null) {
			core.startRotate(false);
		}
	}

	public WeakReference<MobileCore> getMobileCore() {
		return adsMogoCoreReference;
	}

	public MobileCoreListener getMobileCoreListener() {
		return adsMogoCoreListener;
	}

	public MobileCoreListener getMobileCorePlayEndListener() {
		return adsMogoCorePlayEndListener;
	}

	public MobileInterstitialCloseedListener getMobileInterstitialCloseedListener() {
		return adsMogoInterstitialCloseedListener;
	}

	public WeakReference<MobileInterstitialCore> getMobileInterstitialCore() {
		return adsMogoInterstitialCoreReference;
	}

	public MobileInterstitialShowListener getMobileInterstitialShowListener() {
		return adsMogoInterstitialShowListener;
	}

	public WeakReference<MobileSplashCore> getMobileSplashCore() {
		return adsmogosplashCoreReference;
	}

	public MobileSplashListener getMobileSplashListener() {
		return adsMogoSplashListener;
	}
	
	public InterstitialAdListener getMobileVideoReward() {
		return adsmogoVideoReward;
	}
	
	public AdsCount getAdsCount() {
		return adsCount;
	}

	public MobileInterstitialCount getInterstitialCount() {
		return interstitialCount;
	}

	public Ration getRation() {
		return ration;
	}

	public boolean isRequestSucceed() {
		return requestSucceed;
	}
	
	public boolean isS2s() {
		return s2s;
	}

	public boolean isStaleDated() {
		return staleDated;
	}
	
	public boolean isSupportLoad() {
		return supportLoad;
	}

	public void mogoBrowserClose() {

	}

	public void mogoBrowserFinish() {

	}

	public void mogoBrowserJump() {

	}

	/**
	 * Requires setMobileInterstitialCore to have stored a reference first; returns false once that
	 * core has been collected.
	 */
	public boolean onClickCloseButton() {
		MobileInterstitialCore core = adsMogoInterstitialCoreReference.get();
		return core != null ? core.onCloseButtonClicked() : false;
	}

	public void onInterstitialVideoEndSendResult() {

	}

	public boolean onInterstitialVideoSendClick() {
		return false;
	}

	public void onInterstitialVideoSendCloseed() {

	}

	public void onInterstitialVideoSendResult(boolean isSuccess) {

	}

	public void onPageComplete() {

	}

	/**
	 * Marks the ad as stale, then passes the ration name to the interstitial core, using a fixed
	 * fallback label when the name is empty. Requires the interstitial core reference to be set.
	 */
	protected void onStaleDatedTimeOut() {
		L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
		setStaleDated(true);
		MobileInterstitialCore core = adsMogoInterstitialCoreReference.get();
		if (core != null) {
			String name = (!TextUtils.isEmpty(getRation().name)) ? getRation().name : "补余";
			core.onInterstitialStaleDated2(name);
		}
	}

	public void openMogoBrowser() {

	}

	public void requestTimeOut() {

	}

	public void sendAdapterCancel() {

	}

	public void sendAdapterIswait(boolean isWait) {

	}

	/**
	 * The try also catches the NullPointerException raised when no interstitial core reference was
	 * ever set, so the click count is simply skipped in that case.
	 */
	public void sendInterstitialClickCount() {
		L.d("AdsMOGO SDK", "sendInterstitialClickCount");
		try {
			MobileInterstitialCore core = adsMogoInterstitialCoreReference.get();
			if (core != null) {
				core.countClick(getRation());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches end the interstitial, stop the timers and clear the closed listener;
	 * isAutomaticClosing only picks which callback fires.
	 */
	public void sendInterstitialCloseed(boolean isAutomaticClosing) {
		interstitialEnded = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();
		if (isAutomaticClosing) {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener
						.onInterstitialAutomaticClosingCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		} else {
			if (adsMogoInterstitialCloseedListener != null) {
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			}
			adsMogoInterstitialCloseedListener = null;
		}
	}

	/**
	 * With a core listener set, success calls requestAdSuccess and arms the stale-dated timer,
	 * while failure calls requestAdFail and marks the interstitial as ended; either way the
	 * listener is then dropped. A later failure finds it null and goes to coreSendInterstitialEnd,
	 * while a later success only updates requestSucceed.
	 */
	public void sendInterstitialRequestResult(boolean isSuccess) {
		// Set before startStaleDatedTimer, which needs requestSucceed to be true to re-arm a stale
		// adapter.
		setRequestSucceed(isSuccess);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoCoreListener != null) {
			if (!isSuccess) {
				interstitialEnded = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			} else {
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
		} else if (!isSuccess) {
			coreSendInterstitialEnd();
		}
	}

	public void sendInterstitialShowSucceed() {
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		setRequestSucceed(false);
		// The core hears of the show only if nothing has yet ended, failed or shown this
		// interstitial.
		if (!interstitialEnded) {
			interstitialEnded = true;
			MobileInterstitialCore mobileInterstitialCore = adsMogoInterstitialCoreReference
					.get();
			if (mobileInterstitialCore != null) {
				mobileInterstitialCore.onInterstitialShowSucceed(getRation());
			}
		}

		// Forced to true so that later calls stay silent, even when the core reference was
		// missing.
		interstitialEnded = true;

		try {
			
			// For this one network type the flag is reset, so every later show success is reported
			// to the core again.
			if (getRation() != null
					&& getRation().type == NETWORK_TYPE_GUANGDIANTONG) {
				interstitialEnded = false;
				L.d("AdsMOGO SDK", "show type is gdt");
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Forwards the reward together with the ration name; nothing happens when no reward listener
	 * is set.
	 */
	public void sendVideoReward(double reward){
		if(adsmogoVideoReward != null){
			adsmogoVideoReward.onVideoReward2(getRation().name, reward);
		}
	}
	
	/**
	 * @param adCount the ad count to set
	 */
	public void setAdCount(AdsCount adCount) {
		this.adsCount = adCount;
	}

	/**
	 * A null core leaves the previous reference in place rather than clearing it; the interstitial
	 * and splash setters behave the same way.
	 */
	public void setMobileCore(MobileCore adsMogoCore) {
		if (adsMogoCore != null) {
			adsMogoCoreReference = new WeakReference<MobileCore>(adsMogoCore);
		}
	}

	public void setMobileCoreListener(
			MobileCoreListener mobileCoreListener) {
		adsMogoCoreListener = mobileCoreListener;
	}

	public void setMobileCorePlayEndListener(
			MobileCoreListener mobileCorePlayEndListener) {
		adsMogoCorePlayEndListener = mobileCorePlayEndListener;
	}

	public void setMobileInterstitialCloseedListener(
			MobileInterstitialCloseedListener mobileInterstitialCloseedListener) {
		adsMogoInterstitialCloseedListener = mobileInterstitialCloseedListener;
	}

	public void setMobileInterstitialCore(
			MobileInterstitialCore adsMogoInterstitialCore) {
		if (adsMogoInterstitialCore != null) {
			adsMogoInterstitialCoreReference = new WeakReference<MobileInterstitialCore>(
					adsMogoInterstitialCore);
		}
	}

	public void setMobileInterstitialShowListener(
			MobileInterstitialShowListener adsMogoInterstitialShowListener) {
		this.adsMogoInterstitialShowListener = adsMogoInterstitialShowListener;
	}

	public void setMobileSplashCore(MobileSplashCore adsMogoSplashCore) {
		if (adsMogoSplashCore != null) {
			adsmogosplashCoreReference = new WeakReference<MobileSplashCore>(
					adsMogoSplashCore);
		}
	}

	public void setMobileSplashListener(
			MobileSplashListener mobileSplashListener) {
		adsMogoSplashListener = mobileSplashListener;
	}
	
	public void setMobileVideoReward(InterstitialAdListener adsmogoVideoReward) {
		this.adsmogoVideoReward = adsmogoVideoReward;
	}
	
	public void setInterstitialCount(MobileInterstitialCount interstitialCount) {
		this.interstitialCount = interstitialCount;
	}

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	public void setRequestSucceed(boolean requestSucceed) {
		this.requestSucceed = requestSucceed;
	}
	
	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}

	public void setStaleDated(boolean staleDated) {
		this.staleDated = staleDated;
	}

	public void setSupportLoad(boolean supportLoad) {
		this.supportLoad = supportLoad;
	}

	/**
	 * Timer.cancel drops the scheduled task and lets the timer thread end; nulling the field makes
	 * repeated shutdowns and the next start see no timer.
	 */
	protected void shoutdownStaleDatedTimer() {
		if (staleDatedTimer != null) {
			L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (requestTimer != null) {
			requestTimer.cancel();
			requestTimer = null;
		}
	}

	/**
	 * The base version only clears requestSucceed, so isRequestSucceed no longer reports the shown
	 * ad as loaded.
	 */
	public void showInterstitialAd() {
		setRequestSucceed(false);
	}

	/**
	 * Example: a ration timeOut of 20000 sets the shared fullTimeout to 20000 and arms a 20 s
	 * timer; a later ration with timeOut 0 then also gets 20000, not 15000.
	 */
	public void startFullTimer() {
		if(getRation().timeOut != 0){
			fullTimeout = getRation().timeOut;
		}
		startTimer(fullTimeout);
	}

	/**
	 * Splash requests always use the fixed 3000 ms and ignore the ration's timeOut.
	 */
	public void startSplashTimer() {
		startTimer(splashTimeout);
	}

	protected void startStaleDatedTimer() {
		// Reduces to: not stale or still loaded, plus supportLoad and a positive STALE_DATED.
		// Right after a successful result requestSucceed is true, so only the last two conditions
		// decide.
		if ((!staleDated || (staleDated && requestSucceed)) && supportLoad && STALE_DATED > 0) {
			L.d("AdsMOGO SDK", "startStaleDatedTimer");
			// Cancels any earlier stale-dated timer, so at most one is pending.
			shoutdownStaleDatedTimer();
			staleDatedTimer = new Timer();
			staleDatedTimer.schedule(new StaleDatedTask(this), STALE_DATED * 1000 * 60);
		}
	}

	/**
	 * Same as startFullTimer, but with the shared timeout field and its 8000 ms default.
	 */
	public void startTimer() {
		if(getRation().timeOut != 0){
			timeout = getRation().timeOut;
		}
		startTimer(timeout);
	}

	/**
	 * A negative delay is rejected before any timer is touched, so an existing timer keeps
	 * running, and a delay of zero schedules the TimeoutTask at once. Each call replaces the
	 * pending timer, keeping at most one per adapter.
	 */
	public void startTimer(int timeout) {
		L.i("AdsMOGO SDK", "startTimer time:" + timeout);
		if (timeout < 0) {
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		if (requestTimer != null) {
			requestTimer.cancel();
			requestTimer = null;
		}
		requestTimer = new Timer();
		requestTimer.schedule(new TimeoutTask(this), timeout);
	}

	public void startVideo() {
		setRequestSucceed(false);
	}

}
