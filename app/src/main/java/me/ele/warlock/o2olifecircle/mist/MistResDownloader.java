/*
 * Downloads static resource files into one local directory and tells a caller's listener how each
 * download goes. A single shared instance keeps a fixed thread pool, a map of in-flight downloads
 * keyed by URL, and the target directory. Each URL maps to a file in that directory named by
 * DownloadUtils.getFileName. download either reports an already present file at once or queues a
 * MistFileDownloader on the pool, wrapping the caller's listener in DelegateDownloadListener. That
 * wrapper drops the map entry when the download ends, checks the checksum on success, and deletes
 * a mismatching file before reporting failure; cancel and delete look downloads up in the same
 * map.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.annotation.SuppressLint;
import android.content.Context;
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

import me.ele.download.ApplicationHolder;
import me.ele.download.DownloadListener2;
import me.ele.download.DownloadTask2;
import me.ele.download.DownloadUtils;

/**
 * mist静态资源下载器
 *
 * @desc 用于mist静态资源配置的下载
 */
public class MistResDownloader {

    private static transient /*synthetic*/ IpChange $ipChange;

    private static final String TAG = MistResDownloader.class.getSimpleName();
    private static final String DIRECTORY_NAME = "resource_directory";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MistResDownloader downloader;

    /**
     * In-flight downloads keyed by file URL; entries are added by download and removed by cancel
     * or by any terminal callback of DelegateDownloadListener.
     */
    private final Map<String, MistFileDownloader> cache;

    /**
     * One worker per available processor, so with 8 cores up to 8 downloads run at once and
     * further ones wait in the pool's queue.
     */
    private final ExecutorService downloadExecutor;

    /**
     * Read each time a path is built, so a change through setDownloadDirectory affects later
     * lookups but not a task already created, which holds its target path as a string.
     */
    private String downloadDirectory;

    static {
        ReportUtil.addClassCallTime(-1305638879);
    }

    /**
     * The constructor reads ApplicationHolder.getContext(), so the first call needs the application
     * context already set there.
     */
    public static synchronized MistResDownloader getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41700")) {
            return (MistResDownloader) change.ipc$dispatch("41700", new Object[0]);
        }
        if (downloader == null) {
            downloader = new MistResDownloader();
        }
        return downloader;
    }

    @SuppressLint("ThreadPoolExecutorDetector")
    private MistResDownloader() {
        this.cache = new HashMap<>();
        this.downloadExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        Context context = ApplicationHolder.getContext();
        // The default target is resource_directory under the app's internal files directory; the
        // directory itself is created on first use by checkDownloadDirectory, not here.
        this.downloadDirectory = new File(context.getFilesDir(), DIRECTORY_NAME).getAbsolutePath();
    }

    public void setDownloadDirectory(String downloadDirectory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41728")) {
            change.ipc$dispatch("41728", new Object[]{this, downloadDirectory});
            return;
        }
        this.downloadDirectory = downloadDirectory;
    }

    public boolean hasExist(String fileUrl, String checkSum) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41706")) {
            return (Boolean) change.ipc$dispatch("41706", new Object[]{this, fileUrl, checkSum});
        }
        // Creating the directory here means every existence check, including the one download
        // makes first, also prepares the place to write to; a path taken by a regular file throws
        // instead.
        checkDownloadDirectory();
        // A null or empty URL is treated as never downloaded.
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        String filePath = getFilePath(fileUrl);
        // Only the file's presence is tested, not its size or content.
        return new File(filePath).exists();
    }

    private void checkDownloadDirectory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41669")) {
            change.ipc$dispatch("41669", new Object[]{this});
            return;
        }
        File directory = getDownloadDirectory();
        if (!directory.exists()) {
            // mkdirs also creates missing parents; its result is not checked, because the
            // isDirectory test below throws when creation failed.
            directory.mkdirs();
        }
        if (!directory.isDirectory()) {
            throw new RuntimeException("download directory is not a directory");
        }
    }

    private File getDownloadDirectory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41691")) {
            return (File) change.ipc$dispatch("41691", new Object[]{this});
        }
        return new File(this.downloadDirectory);
    }

    public String getFilePath(String fileUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41694")) {
            return (String) change.ipc$dispatch("41694", new Object[]{this, fileUrl});
        }
        // The local name comes only from DownloadUtils.getFileName, so URLs it maps to the same
        // name share one file.
        String fileName = DownloadUtils.getFileName(fileUrl);
        File cacheFile = new File(this.downloadDirectory, fileName);
        return cacheFile.getAbsolutePath();
    }

    public void download(final String fileUrl, final String checkSumType, final String checkSum, DownloadListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41679")) {
            change.ipc$dispatch("41679", new Object[]{this, fileUrl, checkSumType, checkSum, listener});
            return;
        }
        // When the file is already there, the listener gets onStart and then onSuccess
        // synchronously on the caller's thread, and no checksum is computed for the existing file.
        if (hasExist(fileUrl, checkSumType)) {
            if (listener != null) {
                listener.onStart();
                listener.onSuccess(new File(getFilePath(fileUrl)));
                return;
            }
            return;
        }
        // The target path is fixed now; the download writes there even if the directory is changed
        // before the worker runs.
        DownloadTask2 downloadInfo = new DownloadTask2(fileUrl, getFilePath(fileUrl));
        final MistFileDownloader mistFileDownloader = new MistFileDownloader(downloadInfo);
        // The downloader calls the wrapper, not the caller's listener, so cache cleanup and the
        // checksum check happen before the caller hears of the result.
        mistFileDownloader.setDownloadListener(new DelegateDownloadListener(fileUrl, checkSumType, checkSum, listener));
        this.downloadExecutor.submit(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-588511122);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41765")) {
                    change.ipc$dispatch("41765", new Object[]{this});
                    return;
                }
                mistFileDownloader.download();
            }
        });
        // A second download of the same URL before the first ends replaces this entry, so cancel
        // then reaches only the newer downloader.
        this.cache.put(fileUrl, mistFileDownloader);
    }

    public void delete(String fileUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41672")) {
            change.ipc$dispatch("41672", new Object[]{this, fileUrl});
            return;
        }
        // Cancelling first stops a running download before its file is removed; the result of
        // delete is not checked.
        cancel(fileUrl);
        File file = new File(getFilePath(fileUrl));
        if (file.exists()) {
            file.delete();
        }
    }

    public void cancel(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41664")) {
            change.ipc$dispatch("41664", new Object[]{this, url});
            return;
        }
        MistFileDownloader fileDownloader = this.cache.get(url);
        // An unknown or finished URL does nothing, since terminal callbacks have already removed
        // its entry.
        if (fileDownloader != null) {
            fileDownloader.cancel();
            this.cache.remove(url);
        }
    }

    /**
     * These post helpers call the listener directly on the thread that delivers the callback, with
     * no thread switch, so a listener that touches views must switch threads itself; every caller
     * null-checks the listener first.
     */
    private void postOnSuccess(final File file, final DownloadListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41721")) {
            change.ipc$dispatch("41721", new Object[]{this, file, listener});
            return;
        }
        listener.onSuccess(file);
    }

    private void postOnFailure(final Exception e, final DownloadListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41715")) {
            change.ipc$dispatch("41715", new Object[]{this, e, listener});
            return;
        }
        listener.onFailure(e);
    }

    private void postOnCancel(final DownloadListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41712")) {
            change.ipc$dispatch("41712", new Object[]{this, listener});
            return;
        }
        listener.onCancel();
    }

    private void postProgressChanged(final int progress, final DownloadListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41724")) {
            change.ipc$dispatch("41724", new Object[]{this, progress, listener});
            return;
        }
        listener.onProgressChanged(progress);
    }

    private void postOnStart(final DownloadListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41718")) {
            change.ipc$dispatch("41718", new Object[]{this, listener});
            return;
        }
        listener.onStart();
    }

    /**
     * Sits between MistFileDownloader and the caller's listener. Each callback is forwarded only
     * when a caller listener was given, and the three terminal ones (success, cancel, failure)
     * first remove this URL from the in-flight map.
     */
    public class DelegateDownloadListener implements DownloadListener2 {

        private static transient /*synthetic*/ IpChange $ipChange;

        private final String checksum;
        private final String algorithm;
        private final DownloadListener2 listener;
        private final String fileUrl;

        static {
            ReportUtil.addClassCallTime(1576896580);
            ReportUtil.addClassCallTime(-1540153413);
        }

        public DelegateDownloadListener(String fileUrl, String checkSumType, String checkSum, DownloadListener2 listener) {
            this.fileUrl = fileUrl;
            this.algorithm = checkSumType;
            this.checksum = checkSum;
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(int progress) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41748")) {
                change.ipc$dispatch("41748", new Object[]{this, progress});
                return;
            }
            if (this.listener != null) {
                MistResDownloader.this.postProgressChanged(progress, this.listener);
            }
        }

        @Override
        public void onSuccess(File file) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41756")) {
                change.ipc$dispatch("41756", new Object[]{this, file});
                return;
            }
            // Removed before any checks, so the URL counts as finished even when the checksum then
            // fails.
            MistResDownloader.this.cache.remove(this.fileUrl);
            // With no caller listener, the checksum is not checked at all and the file is kept.
            if (this.listener != null) {
                boolean exists = MistResDownloader.this.hasExist(this.fileUrl, this.algorithm);
                // An empty expected checksum accepts any file that is present.
                if (exists && TextUtils.isEmpty(this.checksum)) {
                    MistResDownloader.this.postOnSuccess(file, this.listener);
                    return;
                }
                String fileCheckSum = DownloadUtils.getChecksum(file, this.algorithm);
                // The comparison ignores case, so an expected AB12 matches a computed ab12. The
                // existence check looks at the path under the current download directory, not at
                // the file passed in.
                if (exists && this.checksum.equalsIgnoreCase(fileCheckSum)) {
                    MistResDownloader.this.postOnSuccess(file, this.listener);
                    return;
                }
                // A mismatching file is deleted so that the next hasExist returns false and a
                // later download fetches it again instead of reporting the bad file as success.
                if (exists) {
                    new File(MistResDownloader.this.getFilePath(this.fileUrl)).delete();
                }
                Log.e(MistResDownloader.TAG, "download file checksum " + fileCheckSum + " cannot match to " + this.checksum);
                // Goes through this wrapper's own onFailure; its second cache removal has no
                // further effect, and the caller receives onFailure instead of onSuccess.
                onFailure(new RuntimeException("downloaded file's checksum isn't match to " + this.checksum));
            }
        }

        @Override
        public void onCancel() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41739")) {
                change.ipc$dispatch("41739", new Object[]{this});
                return;
            }
            MistResDownloader.this.cache.remove(this.fileUrl);
            if (this.listener != null) {
                MistResDownloader.this.postOnCancel(this.listener);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41743")) {
                change.ipc$dispatch("41743", new Object[]{this, exception});
                return;
            }
            MistResDownloader.this.cache.remove(this.fileUrl);
            if (this.listener != null) {
                MistResDownloader.this.postOnFailure(exception, this.listener);
            }
        }

        @Override
        public void onStart() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41753")) {
                change.ipc$dispatch("41753", new Object[]{this});
                return;
            }
            if (this.listener != null) {
                MistResDownloader.this.postOnStart(this.listener);
            }
        }
    }
}
