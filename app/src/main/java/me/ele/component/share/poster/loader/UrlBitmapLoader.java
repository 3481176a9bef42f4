package me.ele.component.share.poster.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.taobao.windvane.cache.WVCacheManager;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.compresshelper.CompressHelper2;
import me.ele.poster.base.BitmapLoader;
import me.ele.poster.base.PosterLoader;

public class UrlBitmapLoader extends BitmapLoader {
    private String url;

    public UrlBitmapLoader(String url) {
        logTag = "BizUrlBitmapLoader";
        this.url = url;
        logInfo("constuctor---this---" + this + "---url---" + url);
    }

    @Override
    public void doLoad() {
        logInfo("---[load]---this---" + this + "---url---" + url);

        UrlBitmapLoader this2 = this;
        loadUrl(url, t -> this2.onUrlLoaded(t));
    }

    private void onUrlLoaded(String url) {
        logInfo("---[load]---this---" + this + "---url---" + url);
        // An empty resolved value, including the "" returned when the file read fails, ends with a
        // null bitmap without starting EleImageLoader.
        if (TextUtils.isEmpty(url)) {
            onBitmapLoaded((Bitmap) null);
            return;
        }

        logInfo("---[load]---EleImageLoader.load---0");
        EleImageLoader.load(url).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                logInfo("---[EleImageLoader.load.onSuccess]---this---" + UrlBitmapLoader.this + "---drawable---" + drawable);
                Bitmap bitmap = drawable.getBitmap();
                logInfo("---[EleImageLoader.load.onSuccess]---bitmap0---" + bitmap + "---valid---" + CompressHelper2.isValid(bitmap));
                // Delivery is posted to the main thread. onFinish delivers nothing, so each load
                // reports exactly once, through onSuccess or onFailure.
                PosterLoader.runOnMainThread(() -> deliverBitmap(bitmap));
            }

            private void deliverBitmap(Bitmap bitmap) {
                logInfo("---[EleImageLoader.load.onSuccess]---this---" + UrlBitmapLoader.this + "---bitmap1---" + bitmap + "---valid---" + CompressHelper2.isValid(bitmap));
                onBitmapLoaded(bitmap);
            }

            @Override
            public void onFailure(Throwable e) {
                logWarn("---[EleImageLoader.load.onFailure]---this---" + UrlBitmapLoader.this + "---throwable---" + e);
                PosterLoader.runOnMainThread(() -> deliverNull());
            }

            private void deliverNull() {
                onBitmapLoaded((Bitmap) null);
            }

            @Override
            public void onFinish() {
                logInfo("---[EleImageLoader.load.onFinish]---this---" + UrlBitmapLoader.this);
            }
        }).start();
        logInfo("---[load]---EleImageLoader.load---1");
    }

    /**
     * Both branches invoke the callback from a posted main-thread task, so the callback never runs
     * synchronously inside loadUrl.
     */
    protected void loadUrl(String url, @NonNull ValueCallback<String> callback) {
        if (url != null && url.startsWith("wvbase64file://")) {
            final String prefix = "wvbase64file://";

            UrlBitmapLoader this2 = this;
            TaskCoordinator.execute(() -> this2.decodeWvBase64(url, prefix, callback));
        } else {
            runOnMainThread(() -> deliverValue(callback, url));
        }
    }

    private void decodeWvBase64(String url, final String prefix, final ValueCallback callback) {
        url = url.substring(prefix.length());
        final String u = url;

        UrlBitmapLoader this2 = this;
        runOnMainThread(() -> this2.deliverDecoded(callback, u));
    }

    private void deliverDecoded(final ValueCallback callback, final String url) {
        // The file's contents, not its name, become the value passed to the callback and then to
        // EleImageLoader.
        String data = readWvBase64File(url);
        callback.onReceiveValue(data);
    }

    private static void deliverValue(final ValueCallback callback, final String url) {
        callback.onReceiveValue(url);
    }

    /**
     * Builds the path <cacheDir>/wvShareFiles/<fileName>. It returns "" when the cache directory
     * is unavailable, when the name resolves outside wvShareFiles, or when reading fails.
     */
    protected String readWvBase64File(String fileName) {
        String cacheDirPath = WVCacheManager.getInstance().getCacheDir(false);
        if (cacheDirPath == null) {
            logError("---[readWVBase64Data]--getDir-failed");
            return "";
        } else {
            cacheDirPath = cacheDirPath + File.separator;
        }
        String shareBase64PathDir = cacheDirPath + "wvShareFiles";
        String shareBase64PathFile = shareBase64PathDir + File.separator + fileName;
        File dstF = new File(shareBase64PathFile);

        FileInputStream fis = null;
        try {
            // Canonical paths resolve ".." and links, so a name such as "../x" that leaves
            // wvShareFiles is refused.
            if (!isInsideDir(new File(shareBase64PathDir), dstF)) {
                logError("---[readWVBase64Data]--invalid-file-name---" + fileName);
                return "";
            }
            fis = new FileInputStream(dstF);
            // The buffer is sized by available() and filled with a single read. The bytes are then
            // decoded as UTF-8.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String result = new String(buffer, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            logError("---[readWVBase64Data]--readFile-error---filePath-is-" + shareBase64PathFile + "-e-" + e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return "";
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator stops a sibling such as "wvShareFilesX" from passing the prefix
        // check.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
