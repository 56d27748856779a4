/*
 * Started Android service that reads package_time, rurl, pkg and iurl from each start intent and
 * runs background threads: an InstallUrlTask for iurl and a RedirectUrlTask for rurl, each given
 * the package value and time. A non-empty pkg is required before any task starts. onStart calls
 * stopSelf only when reading the extras or starting a thread throws.
 */
package gg.branoza.mobile.natives.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import gg.branoza.mobile.util.L;

public class ActService extends Service {
    /**
     * Both system handles are fetched in onCreate, which runs before any onStart.
     */
    ActivityManager mActivityManager = null;
    PackageManager  mPackageManager  = null;
    int             act_service      = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = getPackageManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("AdsMOGO SDK", "ACTService on destroy");

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        L.d("AdsMOGO SDK", "ACTService onStart");
        // A null intent makes getLongExtra throw, which lands in the catch and stops the service.
        try {
            act_service++;
            // A missing package_time gives 0.
            long pkgTime = intent.getLongExtra("package_time", 0L);
            String rurl = intent.getStringExtra("rurl");
            String pkgValue = intent.getStringExtra("pkg");
            String iurl = intent.getStringExtra("iurl");
            // Three cases, all needing a non-empty pkg: both URLs start two threads, and a single
            // URL starts only its task. For example, rurl set, iurl empty and pkg set starts only
            // the redirect thread; an empty pkg starts nothing.
            if ((!TextUtils.isEmpty(rurl)) && (!TextUtils.isEmpty(pkgValue)) && (!TextUtils.isEmpty(iurl))) {
                Thread iThread = new Thread(new InstallUrlTask(this, iurl, pkgValue, pkgTime));
                iThread.start();
                Thread rThread = new Thread(new RedirectUrlTask(this, rurl, pkgValue, pkgTime));
                rThread.start();
            } else if ((!TextUtils.isEmpty(rurl)) && (!TextUtils.isEmpty(pkgValue))) {
                Thread rThread = new Thread(new RedirectUrlTask(this, rurl, pkgValue, pkgTime));
                rThread.start();
            } else if ((!TextUtils.isEmpty(iurl)) && (!TextUtils.isEmpty(pkgValue))) {
                Thread iThread = new Thread(new InstallUrlTask(this, iurl, pkgValue, pkgTime));
                iThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.stopSelf();
        }
    }
}
