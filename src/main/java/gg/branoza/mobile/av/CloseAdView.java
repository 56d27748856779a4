package gg.branoza.mobile.av;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;

import gg.branoza.mobile.util.MobileScreenCalc;

/**
 * Close overlay laid over an ad whose size is unknown: it spans the ad and holds the layout's
 * close button in its top right corner.
 */
class CloseAdView extends RelativeLayout {

	CloseAdView(MobileLayout layout, Activity activity, ViewGroup subView, RelativeLayout viewGroup,
			Activity hostActivity) {
		super(activity);
		if (layout.closeButton == null) {
			layout.closeButton = new Button(activity);
			layout.closeButton.setBackgroundDrawable(layout.closeIcon);
		} else {
			ViewParent parent = layout.closeButton.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(layout.closeButton);
			}
		}
		int size = (int) (18 * MobileScreenCalc.getDensity(activity));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addView(layout.closeButton, params);
	}
}
