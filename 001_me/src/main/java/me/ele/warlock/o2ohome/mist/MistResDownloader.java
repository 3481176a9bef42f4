/*
 * Fetches resources into one directory, by default resource_directory under the app files dir,
 * with each file named from e.a(url), and runs missing downloads on a fixed thread pool.
 * download() answers at once with onStart then onSuccess when the file already exists. Otherwise
 * it starts a MistFileDownloader whose listener is wrapped in DelegateDownloadListener. That
 * wrapper verifies the optional checksum, forwards every callback and drops the URL from the cache
 * map when the download ends. cancel and delete find the running downloader through that map by
 * URL.
 */
package me.ele.warlock.o2ohome.mist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.b.a;
import me.ele.b.b;
import me.ele.b.c;
import me.ele.b.e;

public class MistResDownloader {

    private static final String TAG = MistResDownloader.class.getSimpleName();

    private final static String DIRECTORY_NAME = "resource_directory";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static MistResDownloader downloader;

    private final ExecutorService downloadExecutor;
    /**
     * Running downloaders keyed by URL: put right after submission, removed by cancel or by the
     * wrapper's success, failure and cancel callbacks.
     */
    private final Map<String, MistFileDownloader> cache;

    //文件下载目录
    private String downloadDirectory;

    /**
     * Synchronized so concurrent first calls build only one instance; the constructor needs the
     * Context returned by a.a().
     */
    public static synchronized MistResDownloader getInstance() {
        if (downloader == null) {
            downloader = new MistResDownloader();
        }
        return downloader;
    }

    @SuppressLint("ThreadPoolExecutorDetector")
    private MistResDownloader() {
        // One worker per available processor: on 8 cores, up to 8 downloads run at once and
        // further tasks wait in the pool's queue.
        downloadExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        cache = new HashMap<>();
        Context context = a.a();
        // setDownloadDirectory can replace this later, and getFilePath reads the field on each
        // call, so only later calls see the new location.
        downloadDirectory = new File(context.getFilesDir(), DIRECTORY_NAME).getAbsolutePath();
    }

    public void setDownloadDirectory(String directory) {
        downloadDirectory = directory;
    }

    //只检查url对应的文件是否存在，不校验checksum
    public boolean hasExist(String url, String digestAlgorithm) {
        // Creates the directory as a side effect and throws RuntimeException if the path exists
        // but is not a directory.
        checkDownloadDirectory();
        // A null or empty url counts as absent, but only after the directory check has run.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String filePath = getFilePath(url);
        File file = new File(filePath);

        return file.exists();
    }

    private void checkDownloadDirectory() {
        File directory = getDownloadDirectory();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (!directory.isDirectory()) {
            throw new RuntimeException("download directory is not a directory");
        }
    }

    private File getDownloadDirectory() {
        return new File(downloadDirectory);
    }

    public String getFilePath(String url) {
        return new File(downloadDirectory, e.a(url)).getAbsolutePath();

    }

    public void download(final String url, String digestAlgorithm, final String digest, c listener) {
        // An existing file is reported as a success on the calling thread with no checksum check
        // and no cache entry.
        if (hasExist(url, digestAlgorithm)) {
            if (listener != null) {
                listener.onStart();
                listener.onSuccess(new File(getFilePath(url)));
            }
        } else {
            //文件下载信息
            b downloadInfo = new b(url, getFilePath(url));
            final MistFileDownloader mistFileDownloader = new MistFileDownloader(downloadInfo);
            // Wrapping the caller's listener lets checksum checking and cache cleanup happen
            // before the caller hears the result.
            mistFileDownloader.setDownloadListener(new DelegateDownloadListener(url, digestAlgorithm, digest, listener));
            downloadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    mistFileDownloader.download();
                }
            });
            // The entry is added only after submission, which is what lets cancel(url) reach this
            // downloader.
            cache.put(url, mistFileDownloader);
        }
    }

    public void delete(String url) {
        // Cancelling first raises the running loop's flag before the file is removed.
        cancel(url);
        File file = new File(getFilePath(url));
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Only the flag is set here; the loop stops, and onCancel fires, later on the worker thread at
     * its next chunk. Removing the entry now makes a repeat cancel a no-op.
     */
    public void cancel(String url) {
        MistFileDownloader downloader = cache.get(url);
        if (downloader != null) {
            downloader.cancel();
            cache.remove(url);
        }
    }

    /**
     * These helpers call the listener directly, so callbacks arrive on the pool thread doing the
     * download.
     */
    private void postOnSuccess(File file, c listener) {
        listener.onSuccess(file);
    }

    private void postOnFailure(Exception e, c listener) {
        listener.onFailure(e);
    }

    private void postOnCancel(c listener) {
        listener.onCancel();
    }

    private void postProgressChanged(int progress, c listener) {
        listener.onProgressChanged(progress);
    }

    private void postOnStart(c listener) {
        listener.onStart();
    }

    /**
     * Sits between MistFileDownloader and the caller's listener, adding cache removal and checksum
     * checking on top of plain forwarding.
     */
    private class DelegateDownloadListener implements c {

        private final String fileUrl;
        private final String algorithm;
        private final String checksum;
        private final c listener;

        public DelegateDownloadListener(String fileUrl, String algorithm, String checksum, c listener) {
            this.fileUrl = fileUrl;
            this.algorithm = algorithm;
            this.checksum = checksum;
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(int progress) {
            if (listener != null) {
                postProgressChanged(progress, listener);
            }
        }

        @Override
        public void onSuccess(final File file) {
            // Removed before the checksum check, so a finished download can no longer be cancelled
            // by URL.
            cache.remove(fileUrl);
            boolean matched = true;
            String fileChecksum = null;
            // With an empty expected checksum, matched stays true and no verification runs.
            // Otherwise the result of e.a(file, algorithm) is compared ignoring case, so "ABCD"
            // matches "abcd".
            if (!TextUtils.isEmpty(checksum)) {
                fileChecksum = e.a(file, algorithm);
                matched = checksum.equalsIgnoreCase(fileChecksum);
            }
            // Deleting a mismatched file makes hasExist false, so the next download(url) fetches
            // it again instead of returning it.
            if (!matched && file != null && file.exists()) {
                file.delete();
            }
            if (listener != null) {
                // Success needs both a checksum match and a file still present at
                // getFilePath(fileUrl).
                if (matched && hasExist(fileUrl, algorithm)) {
                    postOnSuccess(file, listener);
                } else {
                    Log.e(TAG, "download file checksum " + fileChecksum + " cannot match to " + checksum);
                    // Goes through this wrapper's own onFailure, so the cache cleanup and
                    // forwarding follow the same path as a network failure.
                    onFailure(new RuntimeException("downloaded file's checksum isn't match to " + checksum));
                }
            }
        }

        @Override
        public void onCancel() {
            cache.remove(fileUrl);
            if (listener != null) {
                postOnCancel(listener);
            }
        }

        @Override
        public void onFailure(Exception e) {
            cache.remove(fileUrl);
            if (listener != null) {
                postOnFailure(e, listener);
            }
        }

        @Override
        public void onStart() {
            if (listener != null) {
                postOnStart(listener);
            }
        }
    }
}
