/*
 * Supplies template resources to the mist framework, either from a local path or from a remote
 * download kept in a file cache. obtainLocal checks the path in the parameter's value, reads it on
 * the executor and posts the callback to the main thread through a lazily created Handler.
 * obtainRemote maps the task id to a cache file under "mist-tpl-res" in the external cache and
 * serves that file if it reads back; otherwise it downloads the file and reads it inside the
 * download listener. readResource is the shared reader for both paths. obtainCdnSize, saveResource
 * and queryCacheInfo only forward to a patch or return a fixed empty value.
 */
package me.ele.component.mist.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import me.ele.android.lmagex.res.util.Md5Util2;
import me.ele.base.BaseApplication;
import me.ele.component.executor.NamedExecutor;

public class MistResProvider implements Config.ResProvider {
    private static transient IpChange $ipChange;

    /**
     * Runs the local reads queued by obtainLocal; it is built with the name "MistItemCache" and
     * the count 3.
     */
    private NamedExecutor executor = new NamedExecutor("MistItemCache", 3);

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread; created on first
     * use by getMainHandler.
     */
    private Handler mainHandler;

    static {
        ReportUtil.addClassCallTime(1857065344);
        ReportUtil.addClassCallTime(474805162);
    }

    /**
     * Synchronized because worker threads may call this at the same time, and only one Handler
     * should be created.
     */
    private synchronized Handler getMainHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48771")) {
            return (Handler) change.ipc$dispatch("48771", new Object[]{this});
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    @Override
    public int[] obtainCdnSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48802")) {
            return (int[]) change.ipc$dispatch("48802", new Object[]{this, width, height});
        }
        // An empty array is returned whatever the width and height are.
        return new int[0];
    }

    @Override
    public void saveResource(String id, final ResParam p, Callback callback, boolean toFile) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48871")) {
            change.ipc$dispatch("48871", new Object[]{this, id, p, callback, toFile});
        }
    }

    @Override
    public void obtainLocal(final String id, final ResParam p, final Callback callback,
                            boolean fromFile) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48816")) {
            change.ipc$dispatch("48816", new Object[]{this, id, p, callback, fromFile});
            return;
        }
        // The same result object is filled by readResource on a worker thread and then handed to
        // the callback on the main thread.
        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        final String localPath;
        // Only a String value is used as a path. Any other value leaves localPath null, which
        // readResource rejects, so the posted callback reports failure. An empty string fails at
        // once, on the caller's thread.
        if (p.value instanceof String) {
            localPath = (String) p.value;
            if (!TextUtils.isEmpty(localPath)) {

            } else {
                result.success = false;
                callback.onCallback(result);
                return;
            }
        } else {
            localPath = null;
        }
        // In this method the "taskId" extra carries the local path itself.
        result.putExtra("taskId", localPath);
        // The application context is captured on the calling thread before the read is queued.
        final Context context = BaseApplication.get();
        executor.execute(() -> readLocalAndNotify(result, context, localPath, p, callback));
    }

    private void readLocalAndNotify(Config.ResProvider.ResResult result, Context context,
                                    String localPath, ResParam p, Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48793")) {
            change.ipc$dispatch("48793", new Object[]{this, result, context, localPath, p, callback});
            return;
        }
        // readResource has already stored the content in result; its return value becomes the
        // success flag.
        result.success = readResource(context, localPath, result, p);
        // The callback runs on the main thread through this post, except in the early empty-path
        // failure, which calls back synchronously.
        getMainHandler().post(() -> notifyCallback(callback, result));
    }

    private static void notifyCallback(final Callback callback, final ResResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48784")) {
            change.ipc$dispatch("48784", new Object[]{callback, result});
            return;
        }
        callback.onCallback(result);
    }

    @Override
    public void obtainRemote(final String id, final ResParam p, final Callback callback,
                             boolean fromFile) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48840")) {
            change.ipc$dispatch("48840", new Object[]{this, id, p, callback, fromFile});
            return;
        }
        final Config.ResProvider.ResResult result = new Config.ResProvider.ResResult();
        final String taskId;
        // The value is checked the same way as in obtainLocal: an empty string fails synchronously
        // and a non-String becomes null.
        if (p.value instanceof String) {
            taskId = (String) p.value;
            if (!TextUtils.isEmpty(taskId)) {

            } else {
                result.success = false;
                callback.onCallback(result);
                return;
            }
        } else {
            taskId = null;
        }

        result.putExtra("taskId", taskId);
        DownloadRequest request = null;
        final Context context = BaseApplication.get();

        // The MD5 hex of the task id plus "_res", for example 32 hex characters followed by
        // "_res". The same task id always maps to the same file, so repeated requests find the
        // cached copy.
        final String fileName = Md5Util2.getStringMd5(taskId) + "_res";
        final File localFile = new File(new File(context.getExternalCacheDir(), "mist-tpl-res"),
                                        fileName);

        // A cached copy is used as long as it can still be read; otherwise it is dropped and downloaded again
        if (localFile.exists()) {
            // This read runs on the caller's thread, and on success the callback is invoked
            // synchronously without downloading.
            result.success = readResource(context, localFile.getAbsolutePath(), result, p);
            if (result.success) {
                callback.onCallback(result);
                return;
            } else if (!localFile.delete()) {
                KbdLog.w("can not delete the file to delete.");
                localFile.deleteOnExit();
            }
        }

        // The task id is given to the downloader as the item, and the item is named after the
        // cache file so the download is written under that name.
        Item item = new Item(taskId);
        item.name = fileName;

        request = new DownloadRequest();
        request.downloadParam.bizId = "MIST-FILE";
        // This is the same directory that holds localFile, so a finished download lands beside the
        // cache location.
        request.downloadParam.fileStorePath = new File(context.getExternalCacheDir(),
                                                       "mist-tpl-res").getAbsolutePath();
        request.downloadParam.callbackCondition = 0;
        request.downloadParam.title = "lmagex";
        request.downloadList.add(item);

        Downloader.getInstance().download(request, new DefaultDownloadListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2066598387);
            }

            @Override
            public void onDownloadFinish(String url, String localPath) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48636")) {
                    change.ipc$dispatch("48636", new Object[]{this, url, localPath});
                    return;
                }
                // Without a callback there is no one to notify, so the downloaded file is not
                // read.
                if (callback == null) {
                    return;
                }

                // From here on the "taskId" extra holds the URL reported by the downloader.
                result.putExtra("taskId", url);
                File f = new File(localPath);
                String path;
                // Moving the download onto localFile lets the next obtainRemote call find it. If
                // the rename fails, the downloaded path is read directly, so this request still
                // gets its content but the next one downloads again.
                if (f.renameTo(localFile)) {
                    path = localFile.getAbsolutePath();
                } else {
                    path = localPath;
                }
                result.success = readResource(context, path, result, p);
                callback.onCallback(result);
            }

            @Override
            public void onFinish(boolean allSuccess) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48650")) {
                    change.ipc$dispatch("48650", new Object[]{this, allSuccess});
                    return;
                }
                // This handler also reads a file and calls the callback, so a single request may
                // notify the callback both here and in onDownloadFinish.
                super.onFinish(allSuccess);
                if (callback == null) {
                    return;
                }

                result.putExtra("taskId", taskId);

                String path = new File(localFile, fileName).getAbsolutePath();
                result.success = readResource(context, path, result, p);
                callback.onCallback(result);
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMessage) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48613")) {
                    change.ipc$dispatch("48613", new Object[]{this, url, errorCode, errorMessage});
                    return;
                }
                if (callback == null) {
                    return;
                }

                // The downloader's message and code are copied into result, so the callback can
                // tell why the download failed.
                result.errorMsg = errorMessage;
                result.putExtra("code", errorCode);
                result.putExtra("taskId", url);
                callback.onCallback(result);
            }
        });
    }

    private boolean readResource(Context context, String localPath, final ResResult result, ResParam p) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48678")) {
            return (Boolean) change.ipc$dispatch("48678", new Object[]{this, context, localPath, result, p});
        }
        // A null or empty path returns false without opening anything; this is how a missing path
        // from obtainLocal becomes a failure.
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        // Only a Boolean TRUE under "asset" selects asset reading; a missing entry or the string
        // "true" reads from the file system.
        boolean isAsset = Boolean.TRUE.equals(p.get("asset"));
        InputStream is = null;
        try {
            if (isAsset) {
                // A null context falls back to the application context so asset reads can still
                // open the file.
                if (context == null) {
                    context = BaseApplication.get();
                }
                is = context.getAssets().open(localPath);
            } else {
                is = new FileInputStream(localPath);
            }
            // "text" stores a String; any other value, including a missing one, stores the raw
            // bytes.
            if ("text".equals(p.get("content"))) {
                result.value = FileUtil.readInputStream(is);
            } else {
                result.value = FileUtil.readInputStreamAsBytes(is);
            }
        } catch (Throwable t) {
            KbdLog.e("error occur while read file:" + localPath, t);
            return false;
        } finally {
            // A failure while closing is only logged. The method still returns true, because the
            // content was already read into result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    KbdLog.e("error occur while close InputStream after read file:" + localPath, e);
                }
            }
        }
        return true;
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String id, ResParam p) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48855")) {
            return (HashMap) change.ipc$dispatch("48855", new Object[]{this, id, p});
        }
        // Always null: this provider reports no cache information for any id.
        return null;
    }
}
