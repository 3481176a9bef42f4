/*
 * Downloads files from URLs into a local directory, checks each one against a checksum, and
 * reports events to a listener. download first calls isDownloaded, which hashes the file at
 * getLocalPath(url); on a match it reports success at once. Otherwise it builds a FileDownloader,
 * wraps the listener in DownloadCallbackWrapper and runs the download on a fixed thread pool. The
 * wrapper checks the checksum again on success and posts each event through mainHandler.
 * downloadTasks maps each URL to its running FileDownloader so cancelTask and delete can reach it,
 * and the wrapper removes the entry when the task ends.
 */
package me.ele.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceDownloader {

    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its call
     * and arguments to this object and returns its result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        // Records a call time for this class with ReportUtil when the class is loaded.
        ReportUtil.addClassCallTime(1994347650);
    }

    private final static String TAG = ResourceDownloader.class.getSimpleName();

    /**
     * Subfolder of the app's files directory that holds downloads unless setDownloadDirectory
     * replaces it.
     */
    private final static String RESOURCE_DIRECTORY = "resource_directory";
    /**
     * Absolute path that every local file name is resolved against; not final so
     * setDownloadDirectory can replace it.
     */
    private String downloadDirectory;
    private final ExecutorService executor;
    /**
     * Keyed by URL and holds only downloads that were submitted and have not yet succeeded, failed
     * or been cancelled. A second download of the same URL overwrites the earlier entry, so only
     * the newer downloader can then be cancelled.
     */
    private final Map<String, FileDownloader> downloadTasks;
    /**
     * Bound to the looper of the thread that builds the singleton; every listener event except the
     * already-downloaded shortcut is posted through it.
     */
    private final Handler mainHandler;

    private static ResourceDownloader INSTANCE;

    /**
     * Creates the single instance on first use; synchronized so concurrent first calls still build
     * only one.
     */
    public synchronized static ResourceDownloader getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183546")) {
            return (ResourceDownloader) ipChange.ipc$dispatch("183546", new Object[0]);
        }
        if (INSTANCE == null) {
            INSTANCE = new ResourceDownloader();
        }
        return INSTANCE;
    }

    private ResourceDownloader() {
        // One pool thread per available processor: on an 8-core device up to 8 downloads run at
        // once and later ones wait in the queue.
        int count = Runtime.getRuntime().availableProcessors();
        executor = Executors.newFixedThreadPool(count);
        downloadTasks = new HashMap<>();
        // Looper.myLooper() returns the calling thread's looper, so callbacks run on whichever
        // thread first calls getInstance.
        mainHandler = new Handler(Looper.myLooper());
        Context context = ApplicationHolder.getApplication();
        // The default becomes the absolute path of "resource_directory" inside the app's private
        // files directory.
        downloadDirectory = new File(context.getFilesDir(), RESOURCE_DIRECTORY).getAbsolutePath();
    }

    /**
     * Only affects paths computed afterwards: files saved under the old directory are no longer
     * found by getLocalPath or isDownloaded. The new directory is created on the next isDownloaded
     * call.
     */
    public void setDownloadDirectory(String dir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183592")) {
            ipChange.ipc$dispatch("183592", new Object[]{this, dir});
            return;
        }
        downloadDirectory = dir;
    }

    /**
     * 资源（文件）是否已经下载，url是下载资源的url，algorithm是计算文件校验值时用的算法，checksum是校验值
     */
    public boolean isDownloaded(String url, String algorithm, String checksum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183555")) {
            return ((Boolean) ipChange.ipc$dispatch("183555", new Object[]{this, url, algorithm, checksum})).booleanValue();
        }
        // Runs before the argument checks, so every check, and so every download, creates the
        // folder if it is missing.
        ensureDownloadDirectory();

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // An empty checksum never counts as downloaded, so download then always fetches the file
        // again.
        if (TextUtils.isEmpty(checksum)) {
            return false;
        }
        String localPath = getLocalPath(url);
        File file = new File(localPath);
        if (!file.exists()) {
            return false;
        }

        // Hashes the whole file with the given algorithm; the comparison is exact String equality,
        // so the checksum must match HashUtils' output character for character, case included.
        String hexSha = HashUtils.hexDigestFilePath(localPath, algorithm);
        return hexSha.equals(checksum);
    }

    private void ensureDownloadDirectory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183495")) {
            ipChange.ipc$dispatch("183495", new Object[]{this});
            return;
        }
        File directory = getDownloadDirectory();
        if (!directory.exists()) {
            // The result of mkdirs is not checked here; if creation fails the path still is not a
            // directory and the check below throws.
            directory.mkdirs();
        }
        if (!directory.isDirectory()) {
            // Also thrown when the path exists but is a regular file.
            throw new RuntimeException("download directory is not a directory");
        }
    }

    private File getDownloadDirectory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183523")) {
            return (File) ipChange.ipc$dispatch("183523", new Object[]{this});
        }
        return new File(downloadDirectory);
    }

    /**
     * The name is the MD5 of the whole URL plus its suffix, so the same URL always maps to the
     * same path, and two URLs with the same file name map to different paths unless their MD5s
     * match.
     */
    public String getLocalPath(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183541")) {
            return (String) ipChange.ipc$dispatch("183541", new Object[]{this, url});
        }

        String fileName = HashUtils.md5(url) + getExtension(url);
        File file = new File(downloadDirectory, fileName);
        return file.getAbsolutePath();
    }

    private String getExtension(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183529")) {
            return (String) ipChange.ipc$dispatch("183529", new Object[]{this, url});
        }
        // Takes everything from the last dot in the whole URL, so a URL ending in "/img.png?w=2"
        // gives the suffix ".png?w=2".
        int position = url.lastIndexOf(".");
        if (position != -1) {
            return url.substring(position);
        }
        return null;
    }

    /**
     * Either reports a file that is already verified or schedules a new download; callback may be
     * null, in which case the download still runs.
     */
    public void download(String url, String algorithm, String checksum, DownloadListener2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183512")) {
            ipChange.ipc$dispatch("183512", new Object[]{this, url, algorithm, checksum, callback});
            return;
        }
        // On this shortcut onStart and onSuccess are called directly on the calling thread, not
        // posted through mainHandler as on the normal path.
        if (isDownloaded(url, algorithm, checksum)) {
            // 如果已经下载
            if (callback != null) {
                callback.onStart();
                File file = new File(getLocalPath(url));
                callback.onSuccess(file);
            }
            return;
        }
        // The download writes to the same path that isDownloaded hashes, so the later verification
        // checks this file.
        String targetPath = getLocalPath(url);
        DownloadTask task = new DownloadTask(url, targetPath);
        FileDownloader downloader;
        downloader = new FileDownloader(task);

        // The wrapper adds the checksum check, removal from downloadTasks and posting to
        // mainHandler around the caller's listener.
        downloader.setListener(new DownloadCallbackWrapper(url, algorithm, checksum, callback));

        executor.submit(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1012678799);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "183475")) {
                    ipChange.ipc$dispatch("183475", new Object[]{this});
                    return;
                }
                // Runs on a pool thread, so listener events raised by FileDownloader reach the
                // wrapper on that thread.
                downloader.download();
            }
        });
        // Registered after submission; cancelTask and delete look up this entry to stop the
        // downloader.
        downloadTasks.put(url, downloader);
    }

    /**
     * Cancels any registered download for the URL first, then removes the file at its local path
     * if present; the result of File.delete is ignored.
     */
    public void delete(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183502")) {
            ipChange.ipc$dispatch("183502", new Object[]{this, url});
            return;
        }
        cancelTask(url);

        File file = new File(getLocalPath(url));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Only URLs still in downloadTasks can be cancelled; other URLs are ignored.
     */
    public void cancelTask(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183486")) {
            ipChange.ipc$dispatch("183486", new Object[]{this, url});
            return;
        }
        FileDownloader downloader = downloadTasks.get(url);
        if (downloader != null) {
            downloader.cancel();
            downloadTasks.remove(url);
        }
    }

    /**
     * Each notify method posts one listener call to mainHandler, so on the normal download path
     * the caller receives events on the handler's thread, in the order they were posted.
     */
    private void notifySuccess(final File file, final DownloadListener2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183581")) {
            ipChange.ipc$dispatch("183581", new Object[]{this, file, callback});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1012678800);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "183386")) {
                    ipChange.ipc$dispatch("183386", new Object[]{this});
                    return;
                }
                callback.onSuccess(file);
            }
        });
    }

    private void notifyFailure(final Exception exception, final DownloadListener2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183566")) {
            ipChange.ipc$dispatch("183566", new Object[]{this, exception, callback});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1012678801);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "183374")) {
                    ipChange.ipc$dispatch("183374", new Object[]{this});
                    return;
                }
                callback.onFailure(exception);
            }
        });
    }

    private void notifyCancel(final DownloadListener2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183562")) {
            ipChange.ipc$dispatch("183562", new Object[]{this, callback});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1012678802);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "183413")) {
                    ipChange.ipc$dispatch("183413", new Object[]{this});
                    return;
                }
                callback.onCancel();
            }
        });
    }

    private void notifyProgress(final int progress, final DownloadListener2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183583")) {
            ipChange.ipc$dispatch("183583", new Object[]{this, progress, callback});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1012678803);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "183328")) {
                    ipChange.ipc$dispatch("183328", new Object[]{this});
                    return;
                }
                callback.onProgressChanged(progress);
            }
        });
    }

    private void notifyStart(DownloadListener2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183574")) {
            ipChange.ipc$dispatch("183574", new Object[]{this, callback});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1012678804);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "183607")) {
                    ipChange.ipc$dispatch("183607", new Object[]{this});
                    return;
                }
                callback.onStart();
            }
        });
    }

    /**
     * Inner, non-static class so it can reach the enclosing instance's downloadTasks, isDownloaded
     * and notify methods.
     */
    public class DownloadCallbackWrapper implements DownloadListener2 {

        private static transient /* synthetic */ IpChange $ipChange;
        private final String url;
        private final String algorithm;
        private final String checksum;
        private final DownloadListener2 callback;

        static {
            ReportUtil.addClassCallTime(1946270467);
            ReportUtil.addClassCallTime(-1540153413);
        }

        public DownloadCallbackWrapper(String url, String algorithm, String checksum,
                                       DownloadListener2 callback) {
            this.url = url;
            this.algorithm = algorithm;
            this.checksum = checksum;
            this.callback = callback;
        }

        @Override
        public void onProgressChanged(int progress) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "183436")) {
                ipChange.ipc$dispatch("183436", new Object[]{this, progress});
                return;
            }
            // A null listener makes every event a no-op apart from the map cleanup in the end
            // events.
            if (callback != null) {
                notifyProgress(progress, callback);
            }
        }

        @Override
        public void onSuccess(File file) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "183447")) {
                ipChange.ipc$dispatch("183447", new Object[]{this, file});
                return;
            }
            // Removed before the null-listener return, so a finished download leaves the map even
            // without a listener.
            downloadTasks.remove(url);

            // With no listener the checksum is not verified at all.
            if (callback == null) {
                return;
            }

            // isDownloaded hashes the file at getLocalPath(url), the target path given to the
            // DownloadTask, not the File argument.
            if (isDownloaded(url, algorithm, checksum)) {
                notifySuccess(file, callback);
            } else {
                // On mismatch the received file is hashed again only for the log line, then this
                // wrapper's onFailure runs so cleanup and posting happen as for any failure.
                String sha256 = HashUtils.hexDigestFile(file, algorithm);
                Log.e(TAG, "download file checksum " + sha256 + " cannot match to " + checksum);
                onFailure(new RuntimeException("downloaded file's checksum isn't match to " + checksum));
            }
        }

        @Override
        public void onCancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "183427")) {
                ipChange.ipc$dispatch("183427", new Object[]{this});
                return;
            }
            // The cancel path reaches here too; removing an entry that cancelTask already removed
            // has no effect.
            downloadTasks.remove(url);
            if (callback != null) {
                notifyCancel(callback);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "183430")) {
                ipChange.ipc$dispatch("183430", new Object[]{this, exception});
                return;
            }
            // The entry is dropped so a later download of the same URL starts with a fresh
            // registration.
            downloadTasks.remove(url);
            if (callback != null) {
                notifyFailure(exception, callback);
            }
        }

        @Override
        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "183442")) {
                ipChange.ipc$dispatch("183442", new Object[]{this});
                return;
            }
            // onStart leaves downloadTasks unchanged; download already added the entry.
            if (callback != null) {
                notifyStart(callback);
            }
        }
    }
}
