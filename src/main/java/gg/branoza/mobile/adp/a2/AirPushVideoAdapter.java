/*
 * Plays video ads through a vendor SDK that is reached only by reflection, using the ration key as
 * its package name. handle loads the SDK's listener interface and main class from that package,
 * builds the SDK object with a proxy listener, enables the SDK and reports a successful request.
 * startVideo later calls the SDK's play method on that same object, while AirPushListenerHandler
 * turns the SDK's failure callbacks into failed results. A timeout disables the SDK, and both a
 * timeout and finish clear the stored class and object, so later calls that need them fail.
 */
package gg.branoza.mobile.adp.a2;

import android.app.Activity;
import android.content.Context;

import gg.branoza.mobile.adp.MobileAdapter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.itl.MobileConfigInterface;
import gg.branoza.mobile.model.obj.Ration;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.MobileTargeting;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AirPushVideoAdapter extends MobileAdapter {
	public AirPushVideoAdapter(MobileConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	private MobileConfigInterface configInterface;
	private MobileConfigCenter configCenter;
	/**
	 * Set in handle and needed by startVideo and requestTimeOut; null before handle succeeds and
	 * after a timeout or finish.
	 */
	private Class<?> adClass;
	private Activity activity;
	private Object adObject;

	// The result argument is ignored; these always report a failed request
	static void reportRequestFailed(AirPushVideoAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	static void reportAdFailed(AirPushVideoAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	static void reportVideoFailed(AirPushVideoAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityContext = configInterface
				.getActivityReference();
		if (activityContext == null) {
			return;
		}
		activity = activityContext.get();
		if (activity == null) {
			return;
		}
		configCenter = configInterface.getMobileConfigCenter();
		if (configCenter == null) {
			return;
		}
		try {
			// 开启超时定时器
			startFullTimer();
		} catch (Exception e) {
			// Falls back to the plain timer if the full-screen timer cannot be started.
			startTimer();
		}
		AirPushVideoAdapter adapter = AirPushVideoAdapter.this;

		if (configCenter.getAdType() == MobileTargeting.GETINFO_VIDEO_AD) {
			try {
				String key = getRation().key;
				// A missing or blank key cannot name a package, so the request fails without
				// loading anything.
				if (key == null || "".equals(key.trim())) {
					sendInterstitialRequestResult(false);
					return;
				}
				// For a key of "a.b" this loads "a.b.AdListener", and below "a.b.Prm".
				Class<?> listenerClass = Class.forName(key
						+ ".AdListener");
				// The proxy stands for the SDK's listener so that its callbacks reach
				// AirPushListenerHandler.
				InvocationHandler handler = new AirPushListenerHandler(
						adapter);
				Object proxyInstance = Proxy.newProxyInstance(listenerClass
						.getClassLoader(), new Class<?>[] { listenerClass },
						handler);
				adClass = Class.forName(key + ".Prm");

				Constructor<?> adConstructor = adClass.getConstructor(
						Activity.class, listenerClass, Boolean.TYPE);
				adObject = adConstructor.newInstance(activity, proxyInstance,
						false);
				Method enableSdkMethod = adClass.getMethod("enableSDK",
						Context.class, Boolean.TYPE);
				enableSdkMethod.invoke(adObject, this.activity, true);
				// Success is reported once the SDK is enabled, before any video is shown; failure
				// callbacks can still report false afterwards.
				sendInterstitialRequestResult(true);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "airpush 包名配置错误");
				e.printStackTrace();
				sendInterstitialRequestResult(false);
			}
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "airpush timeOut");
		// If handle never set adClass, the call below throws, the exception is only logged, and
		// failure is still reported.
		try {
			Method enableSdkMethod = adClass.getMethod("enableSDK",
					Context.class, Boolean.TYPE);
			enableSdkMethod.invoke(adObject, activity, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adClass = null;
		adObject = null;
		sendInterstitialRequestResult(false);
	}

	@Override
	public void startVideo() {
		L.d("AdsMOGO SDK", "airpush Video startVideo");
		WeakReference<Activity> activityContext = configInterface
				.getActivityReference();
		if (activityContext == null) {
			return;
		}
		// The activity is read again because it may have gone since handle; when it is gone or
		// finishing, nothing is reported.
		activity = activityContext.get();
		if (activity == null) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}

		try {
			// 开启超时定时器
			startFullTimer();
		} catch (Exception e) {
			startTimer();
		}
		try {
			// Null parameter types select the no-argument runVideoAd.
			Method runVideoAdMethod = adClass.getMethod("runVideoAd",
					(Class<?>[]) null);
			runVideoAdMethod.invoke(adObject);
		} catch (Exception e) {
			e.printStackTrace();
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "airpush finish");
		// Dropping the listener and the SDK references leaves later startVideo calls to fail in
		// their catch.
		adsMogoCoreListener = null;
		adClass = null;
		adObject = null;
	}

	/**
	 * Stands for the vendor SDK's listener interface (made by reflection from the ration key): its
	 * failure callbacks become failed results, by name (a video, an integration or any other error).
	 */
	static final class AirPushListenerHandler implements InvocationHandler {
		private final AirPushVideoAdapter adapter;

		AirPushListenerHandler(AirPushVideoAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			// Object methods are answered here so the proxy can be logged, hashed and compared;
			// equals holds only for the same proxy instance.
			if (name.equals("toString")) {
				return "AirPushListenerHandler";
			} else if (name.equals("hashCode")) {
				return System.identityHashCode(proxy);
			} else if (name.equals("equals")) {
				return proxy == args[0];
			}
			// "Video" is checked before "Integration", so a name holding both counts as a video
			// failure; for example onIntegrationError goes to reportRequestFailed and onAdError to
			// reportAdFailed.
			if (name.contains("Fail") || name.contains("Error")) {
				if (name.contains("Video")) {
					reportVideoFailed(adapter, false);
				} else if (name.contains("Integration")) {
					reportRequestFailed(adapter, false);
				} else {
					reportAdFailed(adapter, false);
				}
			}
			// All other callbacks are ignored.
			return null;
		}
	}
}
