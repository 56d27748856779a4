/*
 * Fetches ad configuration in the background and posts ad loads once that configuration is known.
 * The constructor schedules a ConfigRequestTask with no delay and registers this object as its
 * config listener. onConfigData keeps a config unless its adn is -1, runs a ConfigDataTask for the
 * first kept config only, and replays a loadAd that was called too early. Loads go through a
 * Handler made in the constructor, so construction must happen on a thread that has a Looper.
 */
package gg.branoza.mobile.natives;

import android.app.Activity;
import android.os.Handler;

import gg.branoza.mobile.natives.config.MobileNativeConfigData;
import gg.branoza.mobile.natives.config.MobileNativeConfigListener;
import gg.branoza.mobile.natives.controller.MobileNativePoster;
import gg.branoza.mobile.natives.listener.MobileNativeListener;
import gg.branoza.mobile.util.L;
import gg.branoza.mobile.util.TaskScheduler;

import java.util.concurrent.TimeUnit;

public class MobileNative implements MobileNativeConfigListener {
    String appId;
    Activity activity;
    MobileNativeListener listener;
    MobileNativePoster controller;
    private MobileNativeConfigData configData;
    private TaskScheduler scheduler;
    
    public final Handler handler; 
    private boolean firstConfig = true;
    private boolean loadPending = false;
    
    public MobileNative(Activity activity,String appID,MobileNativeListener listener) {
    	scheduler = new TaskScheduler();
    	handler = new Handler();
    	this.appId = appID;
    	this.activity = activity;
    	this.listener = listener;
    	L.d_developer("AdsMOGO SDK", "Welcome to use Mogo SDK 1.6.5\nYour appId is "+appID+"\n adtype is 208");
    	L.d("AdsMOGO SDK", "Internal version number :340");
    	scheduler.failsToSchedule(new ConfigRequestTask(this,
                activity, appId, this), 0, TimeUnit.SECONDS);	
	}
	@Override
	public final void onConfigData(MobileNativeConfigData configData) {
		L.d_developer("AdsMOGO SDK", "getInfo finish");
		int application = configData.getExtra().adn;
		// A rejected config is not stored, so an earlier loadAd stays pending until a valid config
		// arrives.
		if (application == -1) {
			L.e("AdsMOGO SDK","The service returns the number of error");
			return;
		}
		
		this.configData = configData;
		
        // Do only once per run
        if (firstConfig) {
            firstConfig = false;
            scheduler.failsToSchedule(new ConfigDataTask(this, configData), 0, TimeUnit.SECONDS);
        }
        if (loadPending) {
        	loadAd();
        	loadPending = false;
        }
		
        
    }
	
	public void loadAd(){
		
		if(configData !=null){
			int application = configData.getExtra().adn;
			handler.post(new LoadAdRunnable(this, this,configData, application));
		}else{
			L.e("AdsMOGO SDK", "loadAd configData is null");
			// This flag lets onConfigData call loadAd once a config arrives.
			this.loadPending = true;
		}
	}
}
