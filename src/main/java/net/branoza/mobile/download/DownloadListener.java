package net.branoza.mobile.download;

/**
 * Hears how a download goes, on the main thread.
 */
public interface DownloadListener {
    void onStart(long fileSize);

    void onFinish(String filePath);

    void onError(String msg);

    void onProgress(long currentFileSize);
}
