/*
 * Streams a URL into a file at a given path over HttpURLConnection, returning true once all bytes
 * are written and synced to disk and false on any exception. closeSilently closes the streams
 * without propagating IOException, and the connection is always disconnected at the end.
 */
package com.alibaba.test;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import me.ele.base.log.LogUtil2;

public class HttpDownloader {
    private static transient IpChange $ipChange;

    /**
     * Returns false at once for a null or empty URL. savePath needs a parent directory: a bare
     * file name gives a null getParentFile, the resulting exception is caught, and the method
     * returns false.
     */
    protected boolean downloadAPK(String downloadUrl, String savePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167864")) {
            return ((Boolean) change.ipc$dispatch("167864", new Object[]{this, downloadUrl, savePath})).booleanValue();
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        File apkFile = null;
        HttpURLConnection conn = null;
        try {
            // Priority 1 is Thread.MIN_PRIORITY; it applies to whatever thread calls this method.
            Thread.currentThread().setPriority(1);
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // A failed connect gives up after 5 seconds, and each read waits at most 60 seconds
            // for data.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            // The response is opened before the target is touched; HttpURLConnection throws here
            // for error status codes, so a failed request leaves any existing file at savePath in
            // place.
            InputStream in = conn.getInputStream();
            File target = new File(savePath);
            if (target.exists()) {
                target.delete();
            }
            target.getParentFile().mkdirs();
            target.createNewFile();
            // Readable by every user, writable only by the owner.
            target.setReadable(true, false);
            target.setWritable(true, true);
            // Only a fully prepared target file is removed again on failure
            apkFile = target;
            LogUtil2.error("downloadAPK", "downloadUrl " + downloadUrl + "\n save to " + apkFile);
            OutputStream out = new FileOutputStream(apkFile);
            try {
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] data = new byte[8192];
                while (true) {
                    int len = in.read(data);
                    if (len == -1) {
                        break;
                    }
                    out.write(data, 0, len);
                }
                // Flush and then fsync, so the bytes are on disk before the method reports
                // success.
                out.flush();
                if (out instanceof FileOutputStream) {
                    ((FileOutputStream) out).getFD().sync();
                }
            } finally {
                // The output is closed before the input, and close failures are ignored so they
                // cannot turn a completed copy into a false result.
                closeSilently(out);
                closeSilently(in);
            }
            LogUtil2.error("downloadAPK", "download complete url=" + downloadUrl + ", fileSize= " + apkFile.length());
            return true;
        } catch (Exception e) {
            Log.w("downloadAPK", e);
            if (apkFile != null) {
                apkFile.delete();
            }
            return false;
        } finally {
            // Runs on both success and failure paths, whenever the connection was opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Null is a no-op, and an IOException from close is swallowed. Any other non-Closeable type
     * throws IllegalArgumentException, which the catch for IOException does not stop.
     */
    public static final void closeSilently(Object c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167850")) {
            change.ipc$dispatch("167850", new Object[]{c});
        } else if (c != null) {
            try {
                if (c instanceof Closeable) {
                    ((Closeable) c).close();
                } else if (c instanceof Socket) {
                    ((Socket) c).close();
                } else if (c instanceof ServerSocket) {
                    ((ServerSocket) c).close();
                } else {
                    throw new IllegalArgumentException("Unknown object to close");
                }
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
