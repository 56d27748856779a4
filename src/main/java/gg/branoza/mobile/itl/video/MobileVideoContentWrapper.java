/*
 * Abstract contract for content shown by MobileVideoActivity: subclasses supply the view and start
 * it, and may override the default layout, which fills the parent and is centered.
 */
package gg.branoza.mobile.itl.video;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

public abstract class MobileVideoContentWrapper{

	public abstract View getContentView(Activity activity);
	
	public ViewGroup.LayoutParams getContentLayoutParams(){
	    return new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, Gravity.CENTER);
	}
	
	public abstract void startContent(Activity activity);
}
