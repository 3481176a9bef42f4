/*
 * Downloads resources named by a URL key into one directory and checks each finished file against
 * an expected hex digest. A file's name is the MD5 of the key plus the key's extension. download
 * reuses a file that already passes the check; otherwise it wraps a FileDownloader in a
 * DownloadCallbackForwarder and runs it on a fixed pool sized to the processor count. The
 * forwarder removes the key from downloadTasks on success, cancel or error, checks the digest
 * again on success, and posts every callback through mainHandler. cancel and delete find running
 * downloads only through downloadTasks.
 */
package me.ele.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.base.log.LogUtil2;

public class ResourceDownloader2 {
    private final static String TAG = "f";
    private final static String RESOURCE_DIRECTORY = "resource_directory";

    /**
     * Created lazily under the class lock in getInstance; the constructor reads
     * ApplicationHolder's context, so that context must be available before the first call.
     */
    private static ResourceDownloader2 instance;

    public synchronized static ResourceDownloader2 getInstance() {
        if (instance == null) {
            instance = new ResourceDownloader2();
        }
        return instance;
    }

    private final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private final Map<String, FileDownloader> downloadTasks = new HashMap<String, FileDownloader>();
    /**
     * Bound to the looper of the thread that first calls getInstance, so every posted callback
     * runs on that thread.
     */
    private final Handler mainHandler = new Handler(Looper.myLooper());

    /**
     * Starts as the app files directory plus RESOURCE_DIRECTORY; getFilePath reads the current
     * value on each call, so after setDirectory the same key maps to a path in the new directory.
     */
    private String directory;

    private ResourceDownloader2() {
        Context context = ApplicationHolder.getContext();
        directory = new File(context.getFilesDir(), RESOURCE_DIRECTORY).getAbsolutePath();
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Creates the directory first, then returns true only when url and digest are non-empty, the
     * mapped file exists and its hex digest under digestType equals digest exactly, case included.
     */
    public boolean isResourceValid(String url, String digestType, String digest) {
        ensureDirectory();

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (TextUtils.isEmpty(digest)) {
            return false;
        }

        String filePath = getFilePath(url);
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return HashUtils.hexFileDigest(filePath, digestType).equals(digest);
    }

    private void ensureDirectory() {
        File directory = getDirectory();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // mkdirs reports failure only through its return value, so this check turns a
        // non-directory at that path into an exception.
        if (!directory.isDirectory()) {
            throw new RuntimeException("download directory is not a directory");
        }
    }

    private File getDirectory() {
        return new File(directory);
    }

    /**
     * For a key ending in "/a.zip", the name is the MD5 of the whole key followed by ".zip", so
     * the same key always maps to the same file.
     */
    public String getFilePath(String url) {
        String filename = HashUtils.md5(url) + getExtension(url);
        return new File(directory, filename).getAbsolutePath();
    }

    private String getExtension(String url) {
        // The extension is everything from the last dot of the whole string, dot included; with no
        // dot the method returns null.
        int index = url.lastIndexOf(".");
        if (index != -1) {
            return url.substring(index);
        }
        return null;
    }

    /**
     * When the file is already valid, onStart and onSuccess run at once on the caller's thread
     * instead of being posted through mainHandler.
     */
    public void download(final String resourceKey, final String digestType, final String digest, final DownloadCallback callback) {
        if (isResourceValid(resourceKey, digestType, digest)) {
            if (callback != null) {
                callback.onStart();
                callback.onSuccess(new File(getFilePath(resourceKey)));
            }
            return;
        }

        FileDownloader downloadTask = new FileDownloader(new DownloadTask2(resourceKey, getFilePath(resourceKey)));
        final FileDownloader downloader = downloadTask;
        downloader.setCallback(new DownloadCallbackForwarder(resourceKey, digestType, digest, callback));
        executor.submit(new Runnable() {
            @Override
            public void run() {
                downloader.download();
            }
        });
        // Registered after submission; cancel and delete find the task by resourceKey, and a
        // second download of the same key replaces the entry.
        downloadTasks.put(resourceKey, downloader);
    }

    /**
     * Wraps the caller's callback so each event first updates downloadTasks, then reaches the
     * caller through mainHandler; a null caller callback only gets the bookkeeping.
     */
    public class DownloadCallbackForwarder implements DownloadCallback {
        private final DownloadCallback callback;
        private final String digestType;
        private final String digest;
        private final String resourceKey;

        public DownloadCallbackForwarder(String resourceKey, String digestType, String digest, DownloadCallback callback) {
            this.resourceKey = resourceKey;
            this.digestType = digestType;
            this.digest = digest;
            this.callback = callback;
        }

        @Override
        public void onProgress(int progress) {
            if (callback != null) {
                notifyProgress(progress, callback);
            }
        }

        @Override
        public void onSuccess(File file) {
            downloadTasks.remove(resourceKey);

            if (callback == null) {
                return;
            }

            // Verifies the file found by resourceKey's mapped path, not the File argument, against
            // the expected digest.
            if (isResourceValid(resourceKey, digestType, digest)) {
                notifySuccess(file, callback);
            } else {
                // This local shadows the field; the actual digest is computed only for the log
                // line, so the messages use this.digest for the expected value.
                String digest = HashUtils.fileHexDigest(file, digestType);
                LogUtil2.error(TAG, "download file checksum " + digest + " cannot match to " + this.digest);
                // Routes the mismatch through onError2 so the caller sees a failure and the key is
                // removed again.
                onError2(new RuntimeException("downloaded file's checksum isn't match to " + this.digest));
            }

        }

        @Override
        public void onCancel() {
            downloadTasks.remove(resourceKey);
            if (callback != null) {
                notifyCancelled(callback);
            }
        }

        @Override
        public void onError2(final Exception e) {
            downloadTasks.remove(resourceKey);
            if (callback != null) {
                notifyError(e, callback);
            }
        }

        @Override
        public void onStart() {
            if (callback != null) {
                notifyStarted(callback);
            }
        }
    }

    /**
     * Cancels first so a running download cannot keep writing the file after it is deleted.
     */
    public void delete(String resourceKey) {
        cancel(resourceKey);
        File file = new File(getFilePath(resourceKey));
        if (file.exists()) {
            file.delete();
        }
    }

    public void cancel(String resourceKey) {
        FileDownloader downloader = downloadTasks.get(resourceKey);
        if (downloader != null) {
            downloader.cancel();
            downloadTasks.remove(resourceKey);
        }
    }

    /**
     * Each notify helper posts a single call onto mainHandler and assumes callback is non-null,
     * which the forwarder checks before calling.
     */
    private void notifySuccess(final File file, final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(file);

            }
        });
    }

    private void notifyError(final Exception e, final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError2(e);
            }
        });
    }

    private void notifyCancelled(final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    private void notifyProgress(final int progress, final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);

            }
        });
    }

    private void notifyStarted(final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();

            }
        });
    }
}
