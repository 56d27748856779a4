/*
 * Shows caller-supplied content in a fullscreen, landscape-only activity with the back key
 * disabled. launch packs a MobileVideoContentWrapper into the start intent. onCreate unpacks it,
 * sets its view and layout parameters as the content, then asks it to start, so the wrapper both
 * builds and drives what is shown.
 */
package gg.branoza.mobile.itl.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class MobileVideoActivity extends Activity{

	private boolean										focused			= false;
	private MobileVideoContentWrapper 					contentWrapper	= null;


	/**
	 * onCreate depends on this entry point: the wrapper travels as a MobileVideoSharable extra
	 * under "ContentWrapper", the same key onCreate reads back.
	 */
	public static void launch(Context context, MobileVideoContentWrapper wrapper) {
		Intent intent = new Intent(context, MobileVideoActivity.class);
		intent.putExtra("ContentWrapper", new MobileVideoSharable(wrapper, "ContentWrapper"));
		context.startActivity(intent);

	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so the title bar is removed
		// first.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		contentWrapper = (MobileVideoContentWrapper) ((MobileVideoSharable) getIntent().getExtras().getParcelable("ContentWrapper")).obj();

		this.setContentView(contentWrapper.getContentView(this), contentWrapper.getContentLayoutParams());

		contentWrapper.startContent(this);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the back key, so the user cannot leave this way; all other keys
		// get default handling.
		return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onResume() {
		super.onResume();		

		// Requests landscape only when it is not already requested, so resuming does not repeat
		// the request.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && !focused) {

			focused = true;

		}

	}
}
