/*
 * Downloads files over HTTP while merging requests for the same URL. addTask groups tasks by URL
 * in a shared pending map and sends one asynchronous request only when no group for that URL
 * exists yet. DownloadCallback writes the response body into a temp file and sends percentage
 * progress to every listener in the group. On finish it checks the file, the status code and the
 * length, then reports success or failure to all of them and removes the group. Both the adding
 * thread and the network callbacks synchronize on the pending map.
 */
package com.taobao.taopai.business.music.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.taopai.business.share.imgpicker.utils.FileUtils;
import com.taobao.taopai.logging.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("StaticFieldLeak")
public class DownloadTaskManager {
    private static final String TAG = "DownloadTaskManager";

    /**
     * Requests that share a url are served by one download, so only the first task's outDir, type
     * and pos are used for that url.
     */
    public static class DownloadTask {
        public String url;
        public String outDir;
        public DownloadListener listener;
        public String type;
        public int pos;

        public DownloadTask(String url, String outDir, DownloadListener listener, String type, int pos) {
            this.url = url;
            this.outDir = outDir;
            this.listener = listener;
            this.type = type;
            this.pos = pos;
        }
    }


    public interface DownloadListener {
        void onDownloadStart();
        void onProgress(int progress);
        void onSuccess(String url, File file, int pos);
        void onFailure(String url, int pos);
    }

    /**
     * Maps a url to the tasks waiting on it. A present, non-empty entry means a request is in
     * flight, and the callback removes the entry when it finishes.
     */
    private final HashMap<String, List<DownloadTask>> mPendingTaskList;

    private Context mContext;

    public class DownloadCallback implements NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener,
            NetworkCallBack.ResponseCodeListener {

        private String mUrl;
        private int mPos;
        private File mOutFileDir;
        private File mFile;
        private OutputStream mBos;
        private long mContentLength;
        private long mBytesReceived;
        private int mRetCode;

        /**
         * Creates outDir if needed and a temp file there with type as its suffix. If this throws,
         * mFile stays null and onFinished reports failure.
         */
        public DownloadCallback(Context context, String url, String outDir, String type, int pos) {
            mUrl = url;
            mPos = pos;
            try {
                mOutFileDir = new File(outDir);
                FileUtils.createOrExistsDir(mOutFileDir);
                mFile = File.createTempFile("taopai", type, mOutFileDir);
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            mBytesReceived = 0L;
        }

        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> headMaps, Object ext) {
            Log.v(TAG, "[onResponseCode] code:" + code + " header" + headMaps);
            mRetCode = code;
            mContentLength = parseContentLength(headMaps);
            return false;
        }

        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progress, Object o) {
            // The stream is opened on the first chunk. If opening fails, bytes are still counted
            // but not written, so with a known length the short file fails the check in
            // onFinished.
            if (mBos == null) {
                try {
                    mBos = new FileOutputStream(mFile);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.toString());
                }
            }
            if(progress != null){
                int size = progress.getSize();

                try {
                    if (mBos != null) {
                        mBos.write(progress.getBytedata(), 0, size);
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
                mBytesReceived += size;
                if (mContentLength > 0) {
                    // The product is computed in long before the cast. For example, 512000 of
                    // 1024000 bytes gives 50. More bytes than announced would give values above
                    // 100.
                    int precent = (int) (100 * mBytesReceived / mContentLength);
                    synchronized (mPendingTaskList) {
                        List<DownloadTask> tasks = mPendingTaskList.get(mUrl);
                        if (tasks != null) {
                            for (DownloadTask task : tasks) {
                                if (task.listener == null) {
                                    continue;
                                }
                                task.listener.onProgress(precent);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent event, Object o) {
            // Closing before the checks makes mFile.length() include every written byte.
            if (mBos != null) {
                try {
                    mBos.flush();
                    mBos.close();
                    mBos = null;
                } catch (IOException e) {
                    Log.e(TAG, "[onFinished] " + e.toString());
                }
            }

            if (mFile == null || !mFile.exists()) {
                Log.e(TAG, "[onFinished] Error, Download file path " + mFile + " not exist.");
                dispatchDownLoadError();
                return;
            }

            // Only an exact 200 counts as success. Any other code deletes the temp file before
            // failure is dispatched.
            if (mRetCode != 200) {
                Log.e(TAG, "[onFinished] Error, http respond code is not 200, retCode: " + mRetCode + ", delete tmp file path:" + mFile.getAbsolutePath());
                mFile.delete();
                dispatchDownLoadError();
                return;
            }

            // For example, Content-Length 1000 with an 800-byte file fails. A file longer than
            // announced passes.
            long contentSize = mFile.length();
            // A file shorter than the announced Content-Length is treated as an incomplete download
            if (mContentLength > 0 && mContentLength > contentSize) {
                Log.e(TAG, "[onFinished] Error, Download file length " + contentSize + " does not equal content-length" + mContentLength);
                mFile.delete();
                dispatchDownLoadError();
                return;
            }

            // Removing the entry under the lock that addTask uses means a later addTask for this
            // url starts a new request. Every listener gets the first task's pos, not its own.
            synchronized (mPendingTaskList) {
                List<DownloadTask> tasks = mPendingTaskList.get(mUrl);
                mPendingTaskList.remove(mUrl);
                if (tasks != null) {
                    for (DownloadTask task : tasks) {
                        if (task.listener == null) {
                            continue;
                        }
                        task.listener.onSuccess(mUrl, mFile, mPos);
                    }
                }
            }
        }

        /**
         * Removes the url's group and notifies each non-null listener of failure, under the same
         * lock as the success path.
         */
        private void dispatchDownLoadError() {
            synchronized (mPendingTaskList) {
                List<DownloadTask> tasks = mPendingTaskList.get(mUrl);
                mPendingTaskList.remove(mUrl);
                if (tasks != null) {
                    for (DownloadTask task : tasks) {
                        if (task.listener == null) {
                            continue;
                        }
                        task.listener.onFailure(mUrl, mPos);
                    }
                }
            }
        }

        /**
         * Uses only the first value under the exact key "Content-Length". It returns 0 for null or
         * empty headers, a missing key or a non-numeric value.
         */
        private long parseContentLength(Map<String, List<String>> headMaps) {
            long length = 0L;
            if (headMaps == null || headMaps.isEmpty()) {
                return length;
            }
            List<String> values = headMaps.get("Content-Length");
            if (values != null && !values.isEmpty()) {
                String contentLengthString = values.get(0);
                try {
                    length = Long.parseLong(contentLengthString);
                } catch (NumberFormatException e) {
                }
            }
            return length;
        }

    }

    private static volatile DownloadTaskManager sDownloader;

    private DownloadTaskManager(Context context) {
        mPendingTaskList = new HashMap<>();
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking on a volatile field creates one instance. The context given after the
     * first creation is ignored.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (sDownloader == null) {
            synchronized (DownloadTaskManager.class) {
                if (sDownloader == null) {
                    sDownloader = new DownloadTaskManager(context);
                }
            }
        }

        return sDownloader;
    }

    /**
     * Ignores a null task or one with an empty url or outDir.
     */
    public void addTask(DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.url) || TextUtils.isEmpty(task.outDir)) {
            Log.w(TAG, "[DownloadTaskManager addTask] skip add download task.");
            return;
        }
        synchronized (mPendingTaskList) {
            List<DownloadTask> downloadTasks = mPendingTaskList.get(task.url);
            if (downloadTasks != null && !downloadTasks.isEmpty()) {
                // DownloadTask does not override equals, so contains only skips the very same
                // object added twice, not an equal-looking task.
                if (!downloadTasks.contains(task)) {
                    downloadTasks.add(task);
                }
                return;
            }
            downloadTasks = new ArrayList<>();
            downloadTasks.add(task);
            mPendingTaskList.put(task.url, downloadTasks);
            // The request is sent while the lock is held, after the entry is stored, so callbacks
            // for it always find the group.
            DegradableNetwork network = new DegradableNetwork(mContext);
            RequestImpl request = new RequestImpl(task.url);
            network.asyncSend(request, null, null, new DownloadCallback(mContext, task.url, task.outDir, task.type, task.pos));
        }
    }

    public void destroy() {
        // do nothing
    }
}
