package gg.branoza.mobile.ycm.android.ads.conListener;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the ad's content; true when the touch opened the ad.
 */
public interface AdOnTouchListener
{
	boolean onTouch(View view, MotionEvent event);
}
