/*
 * Callback for an asynchronous image fetch: onFinish receives the decoded Bitmap, onError the
 * failure.
 */
package net.branoza.mobile;

import android.graphics.Bitmap;

public interface HttpCallBackListener {
    void onFinish(Bitmap response);
    void onError(Exception e);
}
