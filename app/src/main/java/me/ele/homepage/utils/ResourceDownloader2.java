/*
 * Fetches a resource by URL into the app-private "home_resource" directory, under a name derived
 * from the URL's MD5, and reports through Callback2. loadResource checks that cache first: a hit
 * is delivered on a new thread, after unzipping it if needUnzip is set and the entry is still a
 * plain file. On a miss it downloads through the Downloader library, then optionally unzips into a
 * "temp" folder and renames that folder to the cache name.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.util.Md5Util;

import java.io.File;

import me.ele.base.BaseApplication;

public class ResourceDownloader2 {
    private static final String TAG = "ResDownloader";

    static class InstanceHolder {
        private static final ResourceDownloader2 instance = new ResourceDownloader2();
    }

    private ResourceDownloader2() {
    }

    public static ResourceDownloader2 getInstance() {
        return ResourceDownloader2.InstanceHolder.instance;
    }

    /**
     * Runs onSuccess on its own thread, so a cache hit never calls back from inside loadResource.
     */
    private void notifyCachedSuccess(final String url, final Callback2 callback, final File file) {
        Log.i(TAG, "download success with cache, original url=" + url);
        new Thread(TAG) {
            public void run() {
                callback.onSuccess(file);
            }
        }.start();
    }

    /**
     * Unzips into a "temp" sibling folder, deletes the archive and renames the folder to the
     * archive's name, so the cache entry becomes a directory at the same path; returns null if
     * unzip or rename fails or anything throws.
     */
    private File unzipAndRename(File file) {
        File ret = null;
        try {
            String unzipDir = file.getParent() + File.separator + "temp" + File.separator;
            boolean success = ZipHelper.unzip(file.getAbsolutePath(), unzipDir);
            if (success) {
                String realName = file.getName();
                // The archive must be gone before the temp folder can take its name.
                file.delete();
                ret = renameFile(new File(unzipDir), realName);
            }
        } catch (Throwable e) {
            Log.e(TAG, "unzipAndRename error", e);
        }
        return ret;
    }

    public void loadResource(final String url, final Callback2 callback, final boolean needUnzip) {
        // For these inputs neither callback method is ever called.
        if (TextUtils.isEmpty(url) || callback == null) {
            Log.e(TAG, "download fail, params invalid, url=" + url);
            return;
        }

        // The name depends only on the URL, so later calls for the same URL find the same file or
        // unzipped directory.
        String fileName = "res_" + Md5Util.getTextMd5(url);
        File cacheFile = new File(getCacheDir(), fileName);
        if (cacheFile.exists()) {
            final File finalFile = cacheFile;
            if (needUnzip) {
                // A directory here means an earlier call already unzipped and renamed this entry.
                if (finalFile.isDirectory()) {
                    notifyCachedSuccess(url, callback, finalFile);
                } else {
                    Log.i(TAG, "cache exist, start unzip");
                    // 缓存为未解压的文件，直接解压
                    new Thread(TAG) {
                        public void run() {
                            File file = unzipAndRename(finalFile);
                            if (file != null) {
                                Log.i(TAG, "cache unzip success");
                                callback.onSuccess(file);
                            } else {
                                // Downloads again only once the bad cache file is gone; if it
                                // cannot be deleted, the cache check would just find it again, so
                                // this fails instead.
                                if (!finalFile.exists() || finalFile.delete()) {
                                    Log.e(TAG, "cache unzip fail, start download");
                                    loadResource(url, callback, needUnzip);
                                } else {
                                    Log.e(TAG, "cache unzip fail, terminate");
                                    callback.onFailure();
                                }
                            }
                        }
                    }.start();
                }
            } else {
                notifyCachedSuccess(url, callback, finalFile);
            }
            return;
        }

        final Item item = new Item();
        item.url = url;
        item.name = fileName;

        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "eleme_home";
        request.downloadParam.fileStorePath = getCacheDir();
        request.downloadParam.callbackCondition = 0;
        request.downloadList.add(item);
        Log.i(TAG, "start download, url=" + url);
        Downloader.getInstance().download(request, new DefaultDownloadListener() {
            @Override
            public void onDownloadError(String taskId, int errorCode, String errorMsg) {
                Log.e(TAG, "download onDownloadError: " + errorCode + ", " + errorMsg);
                callback.onFailure();
            }

            @Override
            public void onFinish(boolean success) {
                Log.i(TAG, "download onFinish: success=" + success + ", needUnzip=" + needUnzip);
                if (!success) {
                    callback.onFailure();
                    return;
                }
                if (needUnzip) {
                    // The archive was saved under the cache name, so unzipping here leaves the
                    // directory that the cache check later recognizes.
                    File file = unzipAndRename(new File(getCacheDir(), item.name));
                    if (file != null) {
                        Log.e(TAG, "download file unzip success");
                        callback.onSuccess(file);
                    } else {
                        Log.e(TAG, "download file unzip fail, terminate");
                        callback.onFailure();
                    }
                } else {
                    callback.onSuccess(new File(getCacheDir(), item.name));
                }
            }
        });
    }

    private String getCacheDir() {
        return BaseApplication.get().getDir("home_resource", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Renames to a sibling called fileName, deleting an existing one first; returns the same path
     * if the names already match, or null when deletion (as with a non-empty directory) or
     * renaming fails.
     */
    public File renameFile(File file, String fileName) {
        File renamedFile = new File(file.getParent(), fileName);
        if (!renamedFile.equals(file)) {
            if (renamedFile.exists()) {
                if (renamedFile.delete()) {
                    Log.i(TAG, "Delete old " + fileName +" file");
                } else {
                    return null;
                }
            }

            if (file.renameTo(renamedFile)) {
                Log.i(TAG, "Rename file to " + fileName);
            } else {
                return null;
            }
        }
        return renamedFile;
    }

    /**
     * onSuccess gets a plain file or, with needUnzip, the unzipped directory; both methods may run
     * on a background thread.
     */
    public interface Callback2 {
        void onSuccess(File file);

        void onFailure();
    }
}
