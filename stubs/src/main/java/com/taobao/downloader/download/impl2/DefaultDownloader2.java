/*
 * Stand-in for the downloader SDK's DefaultDownloader2: fetches one file into its store folder.
 * Local sources are read here: file paths and file:// URIs, file:///android_asset/ and asset://
 * files, content:// and android.resource:// URIs through the ContentResolver, and data: URIs.
 * Any other URL goes through the connection class in Configuration.dlConnectionClazz, which
 * fails with no network. The file is checked against the item's size and MD5 when they are set.
 */
package com.taobao.downloader.download.impl2;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.adpater.impl.OfflineConnection;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.download.protocol.DLConfig;
import com.taobao.downloader.download.protocol.DLConnection;
import com.taobao.downloader.download.protocol.DLInputStream;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.util.Dlog;
import com.taobao.downloader.util.Md5Util;
import com.taobao.downloader.util.MonitorUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class DefaultDownloader2 implements IDownloader {

    private static final String TAG = "DefaultDownloader2";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private volatile boolean paused;
    private volatile boolean canceled;

    /** Called once a remote connection answers, before its body is read. */
    protected void onConnected(DLConnection connection, Param param) {
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void download(SingleTask task, IListener listener) {
        long start = System.currentTimeMillis();
        task.success = false;
        task.errorCode = 0;
        task.errorMsg = null;
        try {
            run(task, listener);
            task.success = true;
        } catch (Stopped e) {
            task.errorCode = e.code;
            task.errorMsg = e.getMessage();
        } catch (Exception e) {
            Dlog.e(TAG, "download " + task.item.url, e);
            task.errorCode = Downloader.ERROR_IO;
            task.errorMsg = String.valueOf(e.getMessage());
        }
        stat(task, System.currentTimeMillis() - start);
        if (listener != null) {
            listener.onResult(task);
        }
    }

    private void run(SingleTask task, IListener listener) throws Exception {
        if (task.item == null || task.item.url == null) {
            throw new Stopped(Downloader.ERROR_PARAM, "no url");
        }
        if (task.storeDir == null) {
            throw new Stopped(Downloader.ERROR_PARAM, "no fileStorePath");
        }
        File target = task.targetFile();
        String md5 = task.item.md5;
        boolean check = md5 != null && !md5.isEmpty() && (task.param == null || task.param.fileValidityCheck);
        if ((task.param == null || task.param.useCache) && check && Md5Util.isMd5Same(md5, target.getPath())) {
            task.storeFilePath = target.getAbsolutePath();
            return;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new Stopped(Downloader.ERROR_IO, "cannot make " + dir);
        }
        File temp = new File(target.getPath() + ".download");
        InputStream local = openLocal(task.item.url);
        long written;
        if (local != null) {
            try (InputStream in = local; OutputStream out = new FileOutputStream(temp)) {
                written = copy(in, null, out, task.item.size, listener);
            }
        } else {
            written = fetchRemote(task, temp, listener);
        }
        if (task.item.size > 0 && written != task.item.size) {
            temp.delete();
            throw new Stopped(Downloader.ERROR_SIZE, "size " + written + " is not " + task.item.size);
        }
        if (check && !Md5Util.isMd5Same(md5, temp.getPath())) {
            temp.delete();
            throw new Stopped(Downloader.ERROR_MD5, "md5 does not match");
        }
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            throw new Stopped(Downloader.ERROR_IO, "cannot write " + target);
        }
        task.storeFilePath = target.getAbsolutePath();
    }

    private long fetchRemote(SingleTask task, File temp, IListener listener) throws Exception {
        Class<? extends DLConnection> type = Configuration.dlConnectionClazz != null
                ? Configuration.dlConnectionClazz : OfflineConnection.class;
        DLConnection connection = type.newInstance();
        try {
            connection.openConnection(new URL(task.item.url), new DLConfig(task));
            try {
                connection.connect();
            } catch (IOException e) {
                throw new Stopped(Downloader.ERROR_NETWORK, String.valueOf(e.getMessage()));
            }
            onConnected(connection, task.param);
            int code = connection.getStatusCode();
            if (code < 200 || code >= 300) {
                throw new Stopped(Downloader.ERROR_NETWORK, "http " + code + " " + connection.getErrorMsg());
            }
            DLInputStream in = connection.getInputStream();
            try (OutputStream out = new FileOutputStream(temp)) {
                long total = task.item.size > 0 ? task.item.size : connection.getDownloadLength();
                return copy(null, in, out, total, listener);
            } finally {
                in.close();
            }
        } finally {
            connection.disConnect();
        }
    }

    private long copy(InputStream in, DLInputStream dlIn, OutputStream out, long total, IListener listener)
            throws Exception {
        byte[] buffer = new byte[16 * 1024];
        long done = 0;
        int n;
        while ((n = in != null ? in.read(buffer) : dlIn.read(buffer)) >= 0) {
            if (canceled) {
                throw new Stopped(Downloader.ERROR_CANCELED, "canceled");
            }
            if (paused) {
                throw new Stopped(Downloader.ERROR_PAUSED, "paused");
            }
            out.write(buffer, 0, n);
            done += n;
            if (listener != null) {
                listener.onProgress(done, total);
            }
        }
        return done;
    }

    /** A stream of a local source, or null when {@code url} names a remote one. */
    static InputStream openLocal(String url) throws IOException {
        Context context = Configuration.sContext;
        if (url.startsWith("/")) {
            return new FileInputStream(url);
        }
        if (url.startsWith(ASSET_PREFIX) || url.startsWith("asset://")) {
            if (context == null) {
                throw new IOException("Downloader.init was not called");
            }
            String path = url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length())
                    : url.substring("asset://".length());
            return context.getAssets().open(path);
        }
        if (url.startsWith("file:")) {
            return new FileInputStream(Uri.parse(url).getPath());
        }
        if (url.startsWith("content:") || url.startsWith("android.resource:")) {
            if (context == null) {
                throw new IOException("Downloader.init was not called");
            }
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
            if (in == null) {
                throw new IOException("cannot open " + url);
            }
            return in;
        }
        if (url.startsWith("data:")) {
            int comma = url.indexOf(',');
            if (comma < 0) {
                throw new IOException("bad data URI");
            }
            String meta = url.substring(5, comma);
            String body = url.substring(comma + 1);
            byte[] bytes = meta.endsWith(";base64") ? Base64.decode(body, Base64.DEFAULT)
                    : URLDecoder.decode(body, "UTF-8").getBytes(StandardCharsets.UTF_8);
            return new ByteArrayInputStream(bytes);
        }
        return null;
    }

    private static void stat(SingleTask task, long millis) {
        try {
            MonitorUtil.DownloadStat stat = new MonitorUtil.DownloadStat();
            stat.url = new URL(task.item.url);
            stat.biz = task.param == null ? null : task.param.bizId;
            stat.success = task.success;
            stat.error_code = String.valueOf(task.errorCode);
            stat.error_msg = task.errorMsg;
            stat.downloadTime = millis;
            if (task.storeFilePath != null) {
                stat.size = new File(task.storeFilePath).length();
                stat.traffic = stat.size;
                stat.downloadSpeed = millis > 0 ? stat.size / (double) millis : 0;
            }
            MonitorUtil.stat(stat, null);
        } catch (IOException e) {
            // a URI that java.net.URL cannot hold (content:, data:) has no statistics
        }
    }

    private static final class Stopped extends Exception {
        final int code;

        Stopped(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
