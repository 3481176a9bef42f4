/*
 * Keeps downloaded splash videos in a splash folder under the app cache directory, one .mp4 per
 * URL named from the URL's Base64 text. downloadVideo creates the folder if needed, fetches the
 * URL synchronously with OkHttp and streams the body into the file that getVideoFile returns for
 * the same URL, so callers find a cached video by its URL. clearCache deletes the plain files in
 * that folder.
 */
package me.ele.application.ui.splash;

import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.ele.base.BaseApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public final class SplashVideoCache {

    private transient static IpChange $ipChange;
    private static final File cacheDir;

    static {
        ReportUtil.addClassCallTime(-1258513067);
        // Resolved when the class loads, so BaseApplication.get() must already return the
        // application by first use.
        cacheDir = new File(BaseApplication.get().getCacheDir(), "splash");
    }

    private SplashVideoCache() {

    }

    /**
     * execute() blocks until the response arrives, so Android requires this to run off the main
     * thread.
     */
    static void downloadVideo(String url) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43560")) {
            change.ipc$dispatch("43560", new Object[]{url});
            return;
        }

        // Starts true so an existing folder passes; only a failed mkdir aborts.
        boolean mkdirs = true;
        if (!cacheDir.exists()) {
            mkdirs = cacheDir.mkdir();
        }
        if (!mkdirs) {
            throw new RuntimeException("Splash dir not exist");
        }
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        // A non-2xx status throws RuntimeException, not IOException, and no file is written.
        if (!response.isSuccessful()) {
            throw new RuntimeException("Download video failed");
        }

        writeStreamToFile(response.body().byteStream(), getVideoFile(url));
        SplashLog.logInfo("缓存", "视频缓存成功");
    }

    static File getVideoFile(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43549")) {
            return (File) change.ipc$dispatch("43549", new Object[]{url});
        }

        return new File(cacheDir, hashUrl(url) + ".mp4");
    }

    static void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43554")) {
            change.ipc$dispatch("43554", new Object[0]);
            return;
        }

        deleteFiles(cacheDir);
    }

    /**
     * Deletes only direct files; subdirectories and their contents stay, and a missing or
     * unreadable root makes listFiles return null, which ends the call.
     */
    private static void deleteFiles(File root) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43556")) {
            change.ipc$dispatch("43556", new Object[]{root});
            return;
        }

        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                file.delete();
            }
        }
    }

    private static void writeStreamToFile(InputStream inputStream, File outFile) throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43563")) {
            change.ipc$dispatch("43563", new Object[]{inputStream, outFile});
            return;
        }

        BufferedSink sink = Okio.buffer(Okio.sink(outFile));
        // writeAll copies until the source is exhausted; flush pushes buffered bytes before close.
        sink.writeAll(Okio.source(inputStream));
        sink.flush();
        sink.close();
    }

    private static String hashUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43543")) {
            return (String) change.ipc$dispatch("43543", new Object[]{url});
        }

        // 文件名不能含有'/'或换行
        return new String(Base64.encode(url.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
    }
}
