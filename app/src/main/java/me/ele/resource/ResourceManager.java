/*
 * Downloads files by URL into a local directory, checks them against a caller-supplied checksum,
 * and reports the outcome to a listener. A file's local path is the MD5 of its URL plus the URL's
 * extension, so isCached, download and delete all resolve a URL to the same file. Downloads run on
 * a thread pool and are tracked per URL so they can be cancelled. ResultListener re-posts every
 * asynchronous callback to the handler captured when the singleton was built.
 */
package me.ele.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.base.log.Logger2;

public class ResourceManager {

    private static final String TAG = "f";
    private static final String RESOURCE_DIRECTORY = "resource_directory";

    private static ResourceManager instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime()
            .availableProcessors());
    /**
     * Holds in-flight downloaders keyed by URL; entries are added on submit and removed on
     * success, error, cancel or cancelDownload.
     */
    private final Map<String, FileDownloader> downloads = new HashMap<>();
    /**
     * Bound to the looper of the thread that first calls getInstance; all asynchronous callbacks
     * run there.
     */
    private final Handler mainHandler = new Handler(Looper.myLooper());

    private String directory;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    private ResourceManager() {
        Context context = AppContext2.getContext();
        // Default storage is a resource_directory folder inside the app's private files directory,
        // replaceable through setDirectory.
        directory = new File(context.getFilesDir(), RESOURCE_DIRECTORY).getAbsolutePath();
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public boolean isCached(String url, String checksumAlgorithm, String checksum) {
        // Runs before the argument checks, so even an empty URL creates the directory, and a path
        // that exists as a plain file throws.
        ensureDirectory();

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (TextUtils.isEmpty(checksum)) {
            return false;
        }

        String path = getFilePath(url);
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // Compares the hex digest with String.equals, so the expected checksum must match the text
        // hashFileHex produces exactly, including letter case.
        return FileChecksum.hashFileHex(path, checksumAlgorithm).equals(checksum);
    }

    private void ensureDirectory() {
        File file = getDirectory();
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }

        if (!file.isDirectory()) {
            throw new RuntimeException("download directory is not a directory");
        }
    }

    private File getDirectory() {
        return new File(directory);
    }

    public String getFilePath(String url) {
        // The same URL always maps to the same name, so every method here resolves one URL to one
        // file.
        String filename = FileChecksum.md5(url) + getExtension(url);
        return new File(directory, filename).getAbsolutePath();
    }

    private String getExtension(String url) {
        int index = url.lastIndexOf(".");
        if (index != -1 && index > url.lastIndexOf('/') && index > url.lastIndexOf('\\')) {
            return url.substring(index);
        }
        return null;
    }

    public void download(final String url, String checksumAlgorithm, final String checksum, final
    DownloadListener2 listener) {
        // A verified local copy skips the network; its listener calls happen synchronously on the
        // caller's thread rather than through mainHandler.
        if (isCached(url, checksumAlgorithm, checksum)) {
            if (listener != null) {
                listener.onStart();
                listener.onSuccess(new File(getFilePath(url)));
            }
        } else {
            DownloadRequest2 request = new DownloadRequest2(url, getFilePath(url));
            final FileDownloader downloader = new FileDownloader(request);
            // Wrapping the listener lets completion verify the checksum and clear the downloads
            // entry before the caller hears of it.
            downloader.setListener(new ResultListener(url, checksumAlgorithm, checksum, listener));
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    downloader.run();
                }
            });
            // Registered after submission; a later download for the same URL replaces this entry,
            // leaving only the newest one cancellable.
            downloads.put(url, downloader);
        }
    }

    public void cancelDownload(String url) {
        FileDownloader downloader = downloads.get(url);
        if (downloader != null) {
            downloader.cancel();
            downloads.remove(url);
        }
    }

    public void delete(String url) {
        cancelDownload(url);
        File file = new File(getFilePath(url));
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    private void notifySuccess(final File file, final DownloadListener2 listener) {
        // Each notify method posts to mainHandler, so listener code runs on that thread rather
        // than on a pool worker.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(file);
            }
        });
    }

    private void notifyError(final Exception exception, final DownloadListener2
            listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError3(exception);
            }
        });
    }

    private void notifyCancel(final DownloadListener2
            listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    private void notifyProgress(final int progress, final DownloadListener2
            listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    private void notifyStart(final DownloadListener2
            listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    /**
     * Non-static so it can reach the enclosing manager's downloads map and notify methods; it
     * forwards to the caller's listener, which may be null.
     */
    public class ResultListener implements DownloadListener2 {
        private final String url;
        private final String algorithm;
        private final String checksum;
        private final DownloadListener2 listener;

        public ResultListener(String url, String algorithm, String checksum, DownloadListener2 listener) {
            this.url = url;
            this.algorithm = algorithm;
            this.checksum = checksum;
            this.listener = listener;
        }

        @Override
        public void onProgress(int percent) {
            if (listener != null) {
                notifyProgress(percent, listener);
            }
        }

        @Override
        public void onSuccess(File file) {
            // Removed first so the map is cleared even when nobody listens.
            downloads.remove(url);
            if (listener == null) {
                return;
            }

            // Verification recomputes the path from the URL and rehashes that file, rather than
            // using the file passed in.
            if (isCached(url, algorithm, checksum)) {
                notifySuccess(file, listener);
            } else {
                String fileChecksum = FileChecksum.hashFile(file, algorithm);
                Logger2.error(TAG, "download file checksum " + fileChecksum + " cannot match to " + checksum);
                // Routed through onError3 so a mismatch also clears the entry and reaches the
                // caller as an ordinary error.
                onError3(new RuntimeException("downloaded file's checksum isn't match to " + checksum));
            }
        }

        @Override
        public void onCancel() {
            downloads.remove(url);
            if (listener != null) {
                notifyCancel(listener);
            }
        }

        @Override
        public void onError3(Exception e) {
            downloads.remove(url);
            if (listener != null) {
                notifyError(e, listener);
            }
        }

        @Override
        public void onStart() {
            if (listener != null) {
                notifyStart(listener);
            }
        }
    }

}
