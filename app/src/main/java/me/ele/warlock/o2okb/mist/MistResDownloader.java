/*
 * Keeps one process-wide downloader that saves resources under a directory in the app's files area
 * and hands each network fetch to a fixed thread pool. download() first reuses any file already at
 * the path derived from the URL. Otherwise it builds a MistFileDownloader, wraps the caller's
 * listener in DelegateDownloadListener and records the downloader by URL so that cancel() and
 * delete() can find it. The delegate removes that record when the download ends, and on success it
 * verifies the file's digest before passing success on, turning a mismatch into a failure.
 * Callbacks from a pool download arrive on a worker thread.
 */
package me.ele.warlock.o2okb.mist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.download.ApplicationHolder;
import me.ele.download.DownloadListener2;
import me.ele.download.DownloadTask;
import me.ele.download.DownloadUtils;

public class MistResDownloader {

    private static final String DIRECTORY_NAME = "resource_directory";

    private static MistResDownloader instance;

    /**
     * Creates the single instance lazily; the method is synchronized so that concurrent first
     * calls create only one.
     */
    public static synchronized MistResDownloader getInstance() {
        if (instance == null) {
            instance = new MistResDownloader();
        }
        return instance;
    }

    private static final String TAG = MistResDownloader.class.getSimpleName();

    private String downloadDirectory;
    /**
     * The thread count equals the processor count at construction; further downloads wait in the
     * pool's queue.
     */
    private final ExecutorService executor;
    /**
     * Active downloaders keyed by URL; an entry is added when a download is submitted and removed
     * by cancel() or by the delegate's success, failure or cancel callback.
     */
    private final Map<String, MistFileDownloader> downloaders;

    @SuppressLint("ThreadPoolExecutorDetector")
    private MistResDownloader() {
        executor = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors()
        );
        downloaders = new HashMap<String, MistFileDownloader>();

        // The default directory is resource_directory inside the app's files directory;
        // setDownloadDirectory can replace it for all later path lookups.
        Context context = ApplicationHolder.getContext();
        File defaultDownloadDir = new File(context.getFilesDir(), DIRECTORY_NAME);
        downloadDirectory = defaultDownloadDir.getAbsolutePath();
    }

    /**
     * Changes where later lookups and downloads go; files saved in the previous directory are no
     * longer found by hasExist.
     */
    public void setDownloadDirectory(String downloadDirectory) {
        this.downloadDirectory = downloadDirectory;
    }

    /**
     * Creates the directory if needed, then reports only whether a file exists at the URL's
     * derived path; an empty or null URL gives false.
     */
    public boolean hasExist(String url, String checksum) {
        ensureDirectoryExists();

        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            String filePath = getFilePath(url);
            File targetFile = new File(filePath);
            return targetFile.exists();
        }
    }

    private void ensureDirectoryExists() {
        File directory = getDirectory();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Throws when the path exists as a regular file, or when mkdirs could not create it.
        if (!directory.isDirectory()) {
            throw new RuntimeException(
                    "download directory is not a directory");
        }
    }

    private File getDirectory() {
        return new File(downloadDirectory);
    }

    /**
     * The file name comes only from DownloadUtils.getFileName, so URLs that yield the same name
     * share one file.
     */
    public String getFilePath(String url) {
        String fileName = DownloadUtils.getFileName(url);
        return new File(downloadDirectory, fileName).getAbsolutePath();
    }

    /**
     * A file already present is reported at once on the caller's thread as onStart then onSuccess,
     * with no digest check; otherwise the fetch runs on the pool.
     */
    public void download(final String url, String checksum, final String targetDigest, DownloadListener2 listener) {
        if (hasExist(url, checksum)) {
            if (null != listener) {
                listener.onStart();
                listener.onSuccess(new File(getFilePath(url)));
            }
        } else {
            DownloadTask task = new DownloadTask(getFilePath(url), url);
            final MistFileDownloader downloader = new MistFileDownloader(task);
            downloader.setDownloadListener(new DelegateDownloadListener(url, checksum, targetDigest, listener));
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    downloader.download();
                }
            });
            // Replaces any earlier downloader recorded under the same URL.
            downloaders.put(url, downloader);
        }
    }

    /**
     * Cancels first so that a running download stops and deletes its own partial file, then
     * removes whatever is left at the path.
     */
    public void delete(String url) {
        cancel(url);
        File targetFile = new File(getFilePath(url));
        if (null != targetFile && targetFile.exists()) {
            targetFile.delete();
        }
    }

    /**
     * Only sets the downloader's flag; its loop stops at the next chunk and then sends onCancel,
     * which the delegate forwards.
     */
    public void cancel(String url) {
        MistFileDownloader downloader = downloaders.get(url);
        if (null != downloader) {
            downloader.cancel();
            downloaders.remove(url);
        }
    }

    private void notifySuccess(File file, DownloadListener2 downloadListener) {
        downloadListener.onSuccess(file);
    }

    private void notifyFailure(Exception exception, DownloadListener2 downloadListener) {
        downloadListener.onFailure(exception);
    }

    private void notifyCancel(DownloadListener2 downloadListener) {
        downloadListener.onCancel();
    }

    private void notifyProgress(int progress, DownloadListener2 downloadListener) {
        downloadListener.onProgressChanged(progress);
    }

    private void notifyStart(DownloadListener2 downloadListener) {
        downloadListener.onStart();
    }

    /**
     * Sits between MistFileDownloader and the caller's listener: it drops the URL's map entry on
     * every terminal event and adds digest verification on success; the caller's listener may be
     * null.
     */
    private class DelegateDownloadListener implements DownloadListener2 {
        private final String url;
        private final String checksum;
        private final DownloadListener2 listener;
        private final String expectedDigest;

        public DelegateDownloadListener(String url, String checksum, String expectedDigest, DownloadListener2 listener) {
            this.url = url;
            this.checksum = checksum;
            this.expectedDigest = expectedDigest;
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(int progress) {
            if (null != listener) {
                notifyProgress(progress, listener);
            }
        }

        @Override
        public void onSuccess(File file) {
            downloaders.remove(url);

            String fileDigest = null;
            boolean exists = hasExist(url, checksum);
            // The digest is computed only when one is expected; with an empty expectedDigest, any
            // existing file is accepted.
            if (exists && !TextUtils.isEmpty(expectedDigest)) {
                fileDigest = DownloadUtils.getChecksum(file, checksum);
            }
            // The comparison ignores case, so an expected "AB12" matches a computed "ab12"; a null
            // fileDigest never matches a non-empty expectation.
            if (exists && (TextUtils.isEmpty(expectedDigest) || expectedDigest.equalsIgnoreCase(fileDigest))) {
                if (null != listener) {
                    notifySuccess(file, listener);
                }
            } else {
                Log.e(TAG, "download file checksum " + fileDigest + " cannot match to " + expectedDigest);
                // The rejected file is deleted so that a later hasExist does not report it, and
                // the failure goes through this class's onFailure, which also clears the map
                // entry.
                if (null != file && file.exists()) {
                    file.delete();
                }
                onFailure(new RuntimeException("downloaded file's checksum isn't match to " + expectedDigest));
            }
        }

        @Override
        public void onCancel() {
            downloaders.remove(url);

            if (null != listener) {
                notifyCancel(listener);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            downloaders.remove(url);

            if (null != listener) {
                notifyFailure(exception, listener);
            }
        }

        @Override
        public void onStart() {
            if (null != listener) {
                notifyStart(listener);
            }
        }
    }
}
