/*
 * Contract between an ad host and the ad machinery it drives. It exposes shared config, a
 * main-thread Handler, a task scheduler and a weak Activity reference, plus callbacks such as the
 * signal that config loading has finished.
 */
package gg.branoza.mobile.itl;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.util.TaskScheduler;

import java.lang.ref.WeakReference;

public interface MobileConfigInterface {

	public MobileConfigCenter getMobileConfigCenter();

	public Handler getHandler();

	public TaskScheduler getScheduler();

	public WeakReference<Activity> getActivityReference();

	public boolean getDownloadIsShowDialog();

	public boolean getIsOtherSizes();

	/**
	 * MobileInterstitial treats this call as the point where config info is ready, and there it
	 * creates its core and may start rotation.
	 */
	public void isReadyLoadAd();

	public void addMogoView(ViewGroup mogoViewGroup,
			RelativeLayout.LayoutParams fllp);

	public void isSplashNotGetInfo();

	public void setCloseButtonVisibility(int visibility);
	
	public boolean isGetinfoRefresh();
}
