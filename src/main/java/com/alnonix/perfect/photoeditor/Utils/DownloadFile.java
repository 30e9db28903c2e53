package com.alnonix.perfect.photoeditor.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an address into a file.
 */
public class DownloadFile {
    /**
     * Writes what url answers into target, making dir first; a failed download leaves no file.
     */
    public static void download(String url, File target, File dir) {
        dir.mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                DecompressZip.copy(in, out);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            target.delete();
            android.util.Log.e("DownloadFile", "download " + url, e);
        }
    }
}
