package net.branoza.mobile.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.herac.tuxguitar.android.activity.TGActivity;

/**
 * Opens a GTP score file in the player (TGActivity), with its title.
 */
public class ShowGtpAction implements Runnable {
    private final Context mContext;
    private final String mGtpFilePath;
    private final String mTitle;

    public ShowGtpAction(Context context, String gtpFilePath, String title) {
        mContext = context;
        mGtpFilePath = gtpFilePath;
        mTitle = title;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(mGtpFilePath)));
                intent.setClass(mContext, TGActivity.class);
                intent.putExtra("title", mTitle);
                mContext.startActivity(intent);
            }
        });
    }
}
