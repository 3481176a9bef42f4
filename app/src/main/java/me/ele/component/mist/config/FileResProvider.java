/*
 * Supplies Mist resources as text or bytes, read from files, app assets or downloads cached under
 * the external cache folder. obtainLocal reads on the executor and posts the result to the main
 * thread. obtainRemote reads an absolute path at once, reuses a cached file named after the MD5 of
 * the task id, or else starts a download through download3 and reads the file in the listener
 * callbacks. Every read goes through readResource, which returns text or bytes according to the
 * "content" entry of ResParam. The downloader and the pre-download hook come in through the
 * package-private constructor; the public one wires the shared Downloader and a first-caller
 * tracker.
 */
package me.ele.component.mist.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.component.executor.EleExecutor;
import me.ele.component.mist.download.FirstDownloadTracker;

public class FileResProvider implements Config.ResProvider {
    /**
     * When set and it supports a method's key, each method here forwards its arguments through
     * ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Starts a download and returns the int the underlying downloader gives back.
     */
    interface RemoteDownloader {
        int download4(DownloadRequest request, DownloadListener callback);
    }

    /**
     * Runs before every download started by download3; anything it throws is swallowed there.
     */
    private final Runnable obtainRemoteHook;
    private final RemoteDownloader downloader;
    /**
     * Created lazily by getMainHandler and then reused.
     */
    private Handler mainHandler;
    /**
     * loadLocalResource runs on this executor, so local reads stay off the thread that called
     * obtainLocal.
     */
    private EleExecutor executor = new EleExecutor("MistItemCache", 3);

    /**
     * Takes both collaborators explicitly, so a caller can swap the download call and the hook.
     */
    FileResProvider(RemoteDownloader downloader, Runnable obtainRemoteHook) {
        this.downloader = downloader;
        this.obtainRemoteHook = obtainRemoteHook;
    }

    /**
     * Default wiring: downloads go to Downloader.getInstance().download, and the hook records
     * "FileResProvider.obtainRemote" with FirstDownloadTracker before each download.
     */
    public FileResProvider() {
        this(
                new RemoteDownloader() {
                    private static transient IpChange $ipChange;

                    @Override
                    public int download4(DownloadRequest request, DownloadListener callback) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "56721")) {
                            return (Integer) change.ipc$dispatch("56721", new Object[]{this, request, callback});
                        }
                        return Downloader.getInstance().download(request, callback);
                    }
                },
                new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "56744")) {
                            change.ipc$dispatch("56744", new Object[]{this});
                            return;
                        }
                        FirstDownloadTracker.trackFirstCaller("FileResProvider.obtainRemote");
                    }
                }
        );
    }

    /**
     * Runs the hook first, then delegates to the downloader and returns its result unchanged.
     */
    int download3(DownloadRequest request, DownloadListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56132")) {
            return (Integer) change.ipc$dispatch("56132", new Object[]{this, request, callback});
        }

        // the hook must never stop the download
        try {
            obtainRemoteHook.run();
        } catch (Throwable ignored) {

        }

        return downloader.download4(request, callback);
    }

    /**
     * Synchronized so that executor threads calling this at the same moment share one Handler,
     * which is bound to the main looper.
     */
    private synchronized Handler getMainHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56210")) {
            return (Handler) change.ipc$dispatch("56210", new Object[]{this});
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    @Override
    public int[] obtainCdnSize(int itemW, int itemH) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56238")) {
            return (int[]) change.ipc$dispatch("56238", new Object[]{this, itemW, itemH});
        }

        // Always returns an empty array, whatever item size is asked for.
        return new int[0];
    }

    @Override
    public void obtainLocal(String path, ResParam param, Callback callback, boolean prefetch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56248")) {
            change.ipc$dispatch("56248", new Object[]{this, path, param, callback, Boolean.valueOf(prefetch)});
            return;
        }

        ResResult result = new ResResult();
        String taskId = null;

        // Only a String value is used as the path, and the path argument is ignored. An empty
        // string fails at once on the caller's thread; a non-String value leaves taskId null,
        // which readResource reports as failure.
        if (param.value instanceof String) {
            taskId = (String) param.value;
            if (TextUtils.isEmpty(taskId)) {
                result.success = false;
                callback.onCallback(result);
                return;
            }
        }

        // The result carries the requested path under "taskId", so the callback can tell which
        // resource it got.
        result.putExtra("taskId", taskId);
        final Context context = BaseApplication.get();

        final String pathFinal = taskId;
        // The same result object is filled on the executor thread and then handed back through the
        // main handler.
        executor.execute(() -> {
            loadLocalResource(result, context, pathFinal, param, callback);
        });
    }

    private void loadLocalResource(ResResult result, Context context, String pathFinal, ResParam param, Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56228")) {
            change.ipc$dispatch("56228", new Object[]{this, result, context, pathFinal, param, callback});
            return;
        }

        // Success is simply whether readResource managed to open and read the whole stream.
        result.success = readResource(context, pathFinal, result, param);

        // Posting makes the callback run on the main thread, whichever executor thread did the
        // read.
        getMainHandler().post(() -> notifyCallback(callback, result));
    }

    private static void notifyCallback(Callback callback, ResResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56218")) {
            change.ipc$dispatch("56218", new Object[]{callback, result});
            return;
        }

        callback.onCallback(result);
    }

    @Override
    public void obtainRemote(String path, ResParam param, Callback callback, boolean prefetch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56261")) {
            change.ipc$dispatch("56261", new Object[]{this, path, param, callback, Boolean.valueOf(prefetch)});
            return;
        }

        ResResult result = new ResResult();
        String taskId = null;

        if (param.value instanceof String) {
            taskId = (String) param.value;
            if (TextUtils.isEmpty(taskId)) {
                result.success = false;
                callback.onCallback(result);
                return;
            }
        }

        result.putExtra("taskId", taskId);

        final Context context = BaseApplication.get();

        // this is not remote resource, read local
        if (taskId.startsWith(File.separator)) {
            // A task id that starts with the file separator, such as "/sdcard/a.json", is read as
            // a local path at once, and the callback runs on the calling thread.
            result.success = readResource(context, taskId, result, param);

            callback.onCallback(result);
            return;
        }

        // The cache name depends only on the task id, so a given URL always maps to the same
        // "<md5>_res" file in mist-tpl-res.
        final String fileName = Md5Util2.getStringMd5(taskId) + "_res";

        File parent = new File(context.getExternalCacheDir(), "mist-tpl-res");
        final File targetFile = new File(parent, fileName);

        // A cached file that reads cleanly answers without any network use. One that fails to read
        // is deleted, or marked for deletion at exit, and then downloaded again.
        if (targetFile.exists()) {
            result.success = readResource(context, targetFile.getAbsolutePath(), result, param);

            if (result.success) {
                callback.onCallback(result);
                return;
            } else {
                if (!targetFile.delete()) {
                    KbdLog.w("can not delete the file to delete.");

                    targetFile.deleteOnExit();
                }
            }
        }

        final String taskIdFinal = taskId;

        // The item downloads the task id as its URL and stores the result under the cache file
        // name.
        Item item = new Item(taskIdFinal);
        item.name = fileName;

        // The request stores into the same mist-tpl-res folder that the cache check above looks
        // in, with the downloader's file validity check turned off.
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "MIST-FILE";
        request.downloadParam.fileValidityCheck = false;
        request.downloadParam.fileStorePath = parent.getAbsolutePath();
        request.downloadParam.callbackCondition = 0;
        request.downloadParam.title = "lmagex";
        request.downloadList.add(item);

        // Going through download3 makes the hook run before the download starts. Every listener
        // method below fills the same result object and reports to the same callback.
        download3(request, new DefaultDownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDownloadFinish(String url, String file) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "56694")) {
                    change.ipc$dispatch("56694", new Object[]{this, url, file});
                    return;
                }

                if (callback == null) {
                    return;
                }

                result.putExtra("taskId", url);
                File finalFile = new File(file);

                // Moving the file to targetFile lets the next obtainRemote call find it in the
                // cache. If the rename fails, the file is read where the downloader left it, and
                // it will not be found on the next call.
                String path = finalFile.renameTo(targetFile) ? targetFile.getAbsolutePath() : file;

                result.success = readResource(context, path, result, param);
                callback.onCallback(result);
            }

            @Override
            public void onFinish(boolean success) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "56705")) {
                    change.ipc$dispatch("56705", new Object[]{this, success});
                    return;
                }

                super.onFinish(success);

                if (callback == null) {
                    return;
                }

                // Here the extra holds the original task id, whereas onDownloadFinish stores the
                // URL the downloader reported.
                result.putExtra("taskId", taskIdFinal);

                File file = new File(targetFile, fileName);
                result.success = readResource(context, file.getAbsolutePath(), result, param);

                callback.onCallback(result);
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorString) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "56683")) {
                    change.ipc$dispatch("56683", new Object[]{this, url, errorCode, errorString});
                    return;
                }

                if (callback == null) {
                    return;
                }
                // success is not assigned here, so the callback sees whatever value the result
                // already held.
                result.errorMsg = errorString;
                result.putExtra("code", errorCode);
                result.putExtra("taskId", url);

                callback.onCallback(result);
            }
        });
    }

    /**
     * Returns false for a null or empty path. Any Throwable raised while opening or reading is
     * logged and also gives false, so true means the whole stream was read into result.value.
     */
    private boolean readResource(Context context, String path, ResResult result, ResParam param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56141")) {
            return (Boolean) change.ipc$dispatch("56141", new Object[]{this, context, path, result, param});
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        InputStream input = null;

        try {
            // Only a Boolean TRUE under "asset" enables the asset fallback; any other value reads
            // the path strictly as a file.
            if (Boolean.TRUE.equals(param.get("asset"))) {
                if (context == null) {
                    context = BaseApplication.get();
                }

                try {
                    // A missing file throws FileNotFoundException, an IOException, which is
                    // swallowed here so the same path is then tried as an asset name.
                    input = new FileInputStream(path);
                } catch (IOException e) {
                }

                if (input == null) {
                    input = context.getAssets().open(path);
                }
            } else {
                input = new FileInputStream(path);
            }

            Object contentType = param.get("content");

            // "text" yields a String; any other value, null included, yields a byte array.
            if ("text".equals(contentType)) {
                result.value = FileUtil.readInputStream(input);
            } else {
                result.value = FileUtil.readInputStreamAsBytes(input);
            }

            return true;
        } catch (Throwable e) {
            KbdLog.e("error occur while read file:" + path, e);
            return false;
        } finally {
            // Closing happens on success and on failure alike; a failed close is only logged and
            // does not change the returned value.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    KbdLog.e("error occur while close InputStream after read file:" + path, e);
                }
            }
        }
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String prefix, ResParam param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56282")) {
            return (HashMap) change.ipc$dispatch("56282", new Object[]{this, prefix, param});
        }

        // Always returns null, whatever the prefix and parameters.
        return null;
    }

    @Override
    public void saveResource(String path, ResParam param, Callback callback, boolean prefetch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56291")) {
            change.ipc$dispatch("56291", new Object[]{this, path, param, callback, Boolean.valueOf(prefetch)});
        }
    }
}
