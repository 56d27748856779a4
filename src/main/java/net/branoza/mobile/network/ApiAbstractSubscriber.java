package net.branoza.mobile.network;

import android.util.Log;

import rx.Subscriber;

/**
 * A request's subscriber; a failed request is logged.
 */
public abstract class ApiAbstractSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        Log.e("ApiAbstractSubscriber", String.valueOf(e));
    }
}
