package gg.branoza.mobile.av;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the layout's activityActive flag in step with its host activity: rotation pauses while the
 * activity is paused and resumes with it.
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
	private final MobileLayout layout;

	ActivityCallbacks(MobileLayout layout) {
		this.layout = layout;
	}

	private void setActive(Activity activity, boolean active) {
		if (layout.activityReference != null && layout.activityReference.get() == activity) {
			layout.activityActive = active;
			layout.updateAdViewState();
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		setActive(activity, true);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		setActive(activity, false);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (layout.activityReference != null && layout.activityReference.get() == activity) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
