/*
 * Downloads a URL's body into a file under the external storage root and returns that File; the
 * two download methods differ only in how the file name is chosen.
 */
package net.branoza.mobile;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {

    /**
     * Shared target folder for both download methods; the constructor creates it if it is absent.
     */
    File defaultFolder = new File(Environment.getExternalStorageDirectory(),"");
    public FileDownloader(){
        if (!defaultFolder.exists()) {//判断文件目录是否存在
            defaultFolder.mkdirs();
        }
    }

    public File download(String urlString, boolean deleteOnExit) throws IOException {
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        InputStream inputStream = connection.getInputStream();
        File file =new File(defaultFolder, new File(url.getPath()).getName());
        OutputStream output = new FileOutputStream(file);

        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at the end of the stream, which ends the copy.
        while ((n = inputStream.read(buffer)) > 0) {
            output.write(buffer, 0, n);
        }

        inputStream.close();
        output.close();

        if (deleteOnExit) {
            // The file is deleted only when the JVM exits normally.
            file.deleteOnExit();
        }
        return file;
    }

    public File download(String urlString, String filename, boolean deleteOnExit) throws IOException {
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        InputStream inputStream = connection.getInputStream();
        // The caller's name is resolved relative to defaultFolder.
        File file =new File(defaultFolder, filename);
        OutputStream output = new FileOutputStream(file);

        byte[] buffer = new byte[1024];
        int n;
        while ((n = inputStream.read(buffer)) > 0) {
            output.write(buffer, 0, n);
        }

        inputStream.close();
        output.close();

        if (deleteOnExit) {
            file.deleteOnExit();
        }
        return file;
    }
}
