package net.branoza.mobile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Util {

    /**
     * Downloads the image at url on a thread of its own, and hands it to the listener there.
     */
    public static void getImage(final String url, final HttpCallBackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    listener.onFinish(bitmap);
                } catch (IOException e) {
                    listener.onError(e);
                }
            }
        }).start();
    }
}
