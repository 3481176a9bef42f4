/*
 * Adapts the MUS template manager singleton to the WeexScriptDownloader interface. Cache checks,
 * cache loads and downloads are forwarded to it, and each returned template file is rewrapped in a
 * local TemplateFileImpl. Callers share one instance obtained through getInstance. Download
 * results reach the caller's callback from inside the manager's own callback.
 */
package com.taobao.android.weex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

@RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
public class WeexScriptDownloaderImpl implements WeexScriptDownloader {
    WeexScriptDownloaderImpl() {
    }

    public static WeexScriptDownloaderImpl getInstance() {
        return Holder.INS;
    }

    @Override
    public boolean hasCache(String url) {
        return MUSTemplateManager.getInstance().hasCache(url);
    }

    @Nullable
    @Override
    public TemplateFile loadTemplateCache(String url) {
        // A null from the manager means no cached template, and it is returned as null rather than
        // wrapped.
        IMUSTemplateManager.TemplateFile file = MUSTemplateManager.getInstance().loadTemplateCache(url);
        if (file == null) {
            return null;
        }
        return new TemplateFileImpl(file.getBinary(), file.getUrl(), file.isCache());
    }

    @Override
    public void downloadOrLoadCache(DownloadTask task, @NonNull DownloadCallback callback) {
        // Only the task's url, md5 and force-download flag reach the manager; the second and fifth
        // arguments are always passed as null.
        MUSTemplateManager.getInstance().downloadOrLoadCache(task.getUrl(), null, task.getMd5(), task.isForceDownload(),
                null, new IMUSTemplateManager.DownloadCallback() {
                    @Override
                    public void onSuccess(IMUSTemplateManager.TemplateFile file) {
                        // A null file on success is forwarded as a null success, not turned into a
                        // failure.
                        callback.onSuccess(file == null ? null : new TemplateFileImpl(file.getBinary(), file.getUrl(), file.isCache()));
                    }

                    @Override
                    public void onFailed(String url, String msg) {
                        callback.onFailed(url, msg);
                    }
                });
    }

    /**
     * The JVM initializes Holder only when getInstance first reads INS, so the instance is built
     * once, on first use, without explicit locking.
     */
    private static class Holder {
        public static final WeexScriptDownloaderImpl INS = new WeexScriptDownloaderImpl();
    }

    public static class TemplateFileImpl implements TemplateFile {
        private final byte[] mBinary;
        private final String mUrl;
        private final boolean mIsCache;

        /**
         * Stores the given references as they are; the byte array is not copied, so later writes
         * to it by either side stay visible.
         */
        public TemplateFileImpl(byte[] binary, String url, boolean isCache) {
            this.mBinary = binary;
            this.mUrl = url;
            this.mIsCache = isCache;
        }

        @Override
        public byte[] getBinary() {
            return mBinary;
        }

        @Override
        public String getUrl() {
            return mUrl;
        }

        @Override
        public boolean isCache() {
            return mIsCache;
        }
    }
}
