package gg.branoza.mobile.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import gg.branoza.mobile.ycm.android.ads.base.AdEntity;
import gg.branoza.mobile.ycm.android.ads.base.AdMaterial;

/**
 * Provides a Dialog base that holds state shared by ad dialogs: the context, ad material, web
 * view, saved window attributes and screen sizes. At construction, an Activity context has its
 * requested orientation saved. setMdata forwards ad data to the web view once one has been
 * assigned.
 */
public class BaseDialog extends Dialog {
	protected Context mContext;
	/**
	 * Keeps 0 unless the context is an Activity, in which case it holds that activity's requested
	 * orientation at construction.
	 */
	protected int mContextOrientation = 0;
	protected AdMaterial mAdMaterial;		
	protected WindowManager.LayoutParams oldWinLayoutParam;
	protected DisplayMetrics mDisplay;
	/**
	 * Stays null until a subclass assigns it; setMdata checks for this before forwarding.
	 */
	protected AdWebView mWebView;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected int mRequestScreenWidth= 0;
	protected int mRequestScreenHeight= 0;
	protected int mRequestOrientation = 0;
	
	public BaseDialog(Context context, AdMaterial admaterial) {
		super(context);
		mContext = context;
		mAdMaterial = admaterial;
		if(mContext instanceof Activity){
			mContextOrientation = ((Activity)mContext).getRequestedOrientation();
		}
	}
	
	
	public void setMdata(AdEntity paramAdEntity)
	{
		if (mWebView != null)
		{
			mWebView.setmData(paramAdEntity);
		}
	}
}
