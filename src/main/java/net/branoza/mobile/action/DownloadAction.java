package net.branoza.mobile.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.branoza.mobile.download.DownloadListener;

/**
 * Downloads a score file into the app's cache and reports to its DownloadListener on the main
 * thread. The file keeps the name the server gives it.
 */
public class DownloadAction implements Runnable {
    private final Context mContext;
    private final String mUrl;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private DownloadListener mListener;

    public DownloadAction(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public void SetDownloadHandler(DownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            final long size = conn.getContentLength();
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onStart(size);
                }
            });
            String name = conn.getHeaderField("Content-Disposition");
            name = name != null && name.contains("filename=\"")
                    ? name.substring(name.indexOf("filename=\"") + 10, name.lastIndexOf('"')) : "score.gp";
            File dir = new File(mContext.getCacheDir(), "gtp");
            dir.mkdirs();
            final File file = File.createTempFile("score", "-" + name, dir);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                final long current = done += n;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onProgress(current);
                    }
                });
            }
            out.close();
            in.close();
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFinish(file.getAbsolutePath());
                }
            });
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError("下载失败: " + e.getMessage());
                }
            });
        }
    }

    private void post(Runnable r) {
        mMain.post(r);
    }
}
