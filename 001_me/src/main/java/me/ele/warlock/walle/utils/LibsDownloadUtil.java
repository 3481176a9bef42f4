/*
 * Downloads a zip of native .so libraries into one app-private directory, unpacks it into a second
 * one and, once every library in LIB_NAMES is present, calls ElemDAI.initWalle. downloadLibs sends
 * a request to the shared Downloader, and the listener's onFinish then schedules a LaunchTaskGroup
 * that runs unzipArchive, then allLibsExist, then the init. The static downloading flag is shared
 * across these steps. It is set when a download starts and cleared in onDownloadError, in onFinish
 * on failure, and at the end of the unzip task. Most methods first check $ipChange and, when it
 * holds an IpChange, forward the call to ipc$dispatch and skip their own body.
 */
package me.ele.warlock.walle.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Md5Util;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchTaskRunner;
import me.ele.base.launch.task.LaunchTaskGroup;
import me.ele.base.utils.CloseUtils;
import me.ele.warlock.walle.ElemDAI;

public class LibsDownloadUtil {
    /**
     * When this holds an IpChange, the methods that check it forward to ipc$dispatch with a
     * signature string instead of running their own code.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "LibsDownloadUtil";
    private static final String DEFAULT_ARCHIVE_URL = "https://gw.alipayobjects.com/os/bmw-prod/71597488-4ab8-40b8-84fc-88a28c7c2366.zip";
    private static final String DEFAULT_ARCHIVE_MD5 = "43dd4414b78a1408e152952d07084620";
    /**
     * Each of these files must exist in the library directory for allLibsExist to return true and
     * for initialization to run.
     */
    private static final String[] LIB_NAMES = {"libwalle_base.so", "libMNN_CL.so", "libMNN_Express.so", "libmnnkitcore.so"};
    /**
     * These two are only read in the shown code; archiveMd5 is passed to the downloader as the
     * expected checksum and also serves as the stored file name through getArchiveFileName.
     */
    private static String archiveUrl = DEFAULT_ARCHIVE_URL;
    private static String archiveMd5 = DEFAULT_ARCHIVE_MD5;
    /**
     * Prevents overlapping downloads: downloadLibs sets it with compareAndSet, and the listener or
     * launch task clears it when its step ends.
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);

    static {
        ReportUtil.addClassCallTime(-464603474);
    }

    /**
     * Exposes the flag so the anonymous listener and launch task can clear it.
     */
    public static AtomicBoolean getDownloading() {
        return downloading;
    }

    /**
     * Public pass-throughs to the private helpers, called from the listener and launch task below.
     */
    public static boolean unzip(File file, File file2) {
        return unzipArchive(file, file2);
    }

    public static String getDownloadDir() {
        return getSoDownloadDir();
    }

    public static String getArchiveName() {
        return getArchiveFileName();
    }

    public static String getLibraryDir() {
        return getSoLibraryDir();
    }

    /**
     * Returns false at the first name with no file in the library directory and logs that name, so
     * a single missing library is enough to block init.
     */
    public static boolean allLibsExist() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            for (String str : LIB_NAMES) {
                if (!new File(getSoLibraryDir(), str).exists()) {
                    LogUtil.debug(TAG, str + " not exist");
                    return false;
                }
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("allLibsExist.()Z", new Object[0])).booleanValue();
    }

    public static void downloadLibs(final Context context) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // If another call has already set the flag, this one logs and returns without queuing
            // a second download.
            if (!downloading.compareAndSet(false, true)) {
                LogUtil.error(TAG, "downloadLibs error, download task is running");
                return;
            }
            Item item = new Item();
            item.url = archiveUrl;
            // The file is stored under this name, so getArchiveFileName must return the same value
            // later, when the launch task rebuilds the path.
            item.name = getArchiveFileName();
            item.md5 = archiveMd5;
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.downloadParam.bizId = "eleme_walle";
            downloadRequest.downloadParam.fileStorePath = getSoDownloadDir();
            downloadRequest.downloadParam.callbackCondition = 0;
            downloadRequest.downloadList.add(item);
            // The progress, per-file finish, network-limit and state-change callbacks only run the
            // dispatch check and otherwise do nothing; the real work happens in onDownloadError
            // and onFinish.
            Downloader.getInstance().download(downloadRequest, new DownloadListener() {
                public static transient volatile IpChange $ipChange;

                public void onDownloadProgress(int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onDownloadProgress.(I)V", new Object[]{this, new Integer(i)});
                    }
                }

                public void onDownloadError(String str, int i, String str2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onDownloadError.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, str, new Integer(i), str2});
                        return;
                    }
                    // Clearing the flag here lets a later downloadLibs call retry.
                    LibsDownloadUtil.getDownloading().set(false);
                    LogUtil.error(LibsDownloadUtil.TAG, "onDownloadError: " + i + ", " + str2);
                    LogUtil.realtimeLogWalle(LogUtil.PHASE_END_INIT, false, "so download fail");
                }

                public void onFinish(boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onFinish.(Z)V", new Object[]{this, new Boolean(z)});
                        return;
                    }
                    LogUtil.debug(LibsDownloadUtil.TAG, "onFinish: success=" + z);
                    // On success, unzipping and init run as a launch task rather than directly
                    // inside this callback.
                    if (z) {
                        LaunchTaskRunner.run(new LaunchTaskGroup("Downloader#InitWalle") {
                            public static transient volatile IpChange $ipChange;

                            public void execute() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                                } else {
                                    // Rebuilds the archive path from the same directory and name
                                    // given to the request, and extracts into the library
                                    // directory.
                                    if (!LibsDownloadUtil.unzip(new File(LibsDownloadUtil.getDownloadDir(), LibsDownloadUtil.getArchiveName()), new File(LibsDownloadUtil.getLibraryDir()))) {
                                        LogUtil.error(LibsDownloadUtil.TAG, "so unzip fail");
                                        LogUtil.realtimeLogWalle(LogUtil.PHASE_END_INIT, false, "so unzip fail");
                                    } else {
                                        LogUtil.debug(LibsDownloadUtil.TAG, "so unzip success");
                                        // Unzipping can succeed even when the archive lacks some
                                        // libraries, so presence is checked again before
                                        // initWalle.
                                        if (LibsDownloadUtil.allLibsExist()) {
                                            LogUtil.debug(LibsDownloadUtil.TAG, "all so libs exist");
                                            ElemDAI.initWalle(context);
                                        } else {
                                            LogUtil.debug(LibsDownloadUtil.TAG, "so libs not all exist, return");
                                            LogUtil.realtimeLogWalle(LogUtil.PHASE_END_INIT, false, "so not all exist");
                                        }
                                    }
                                    // Reached after success and after either failure branch, so a
                                    // failed unzip or a missing library still allows another
                                    // download attempt.
                                    LibsDownloadUtil.getDownloading().set(false);
                                }
                            }
                        });
                    } else {
                        // A failed finish skips unzipping and only releases the flag.
                        LibsDownloadUtil.getDownloading().set(false);
                    }
                }

                public void onDownloadFinish(String str, String str2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onDownloadFinish.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
                    }
                }

                public void onNetworkLimit(int i, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onNetworkLimit.(ILcom/taobao/downloader/request/Param;Lcom/taobao/downloader/request/DownloadListener$NetworkLimitCallback;)V", new Object[]{this, new Integer(i), param, networkLimitCallback});
                    }
                }

                public void onDownloadStateChange(String str, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onDownloadStateChange.(Ljava/lang/String;Z)V", new Object[]{this, str, Boolean.valueOf(z)});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("downloadLibs.(Landroid/content/Context;)V", new Object[]{context});
    }

    /**
     * Context.getDir creates the directory if it is missing; mode 0 is Context.MODE_PRIVATE.
     */
    private static String getSoDownloadDir() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? BaseApplication.get().getDir("so_download", 0).getAbsolutePath() : (String) ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[0]);
    }

    private static String getArchiveFileName() {
        IpChange ipChange = $ipChange;
        // Uses archiveMd5 when it is non-empty, otherwise the MD5 text of archiveUrl, so the name
        // stays stable for a given archive.
        return !(ipChange instanceof IpChange) ? !TextUtils.isEmpty(archiveMd5) ? archiveMd5 : Md5Util.getTextMd5(archiveUrl) : (String) ipChange.ipc$dispatch("f.()Ljava/lang/String;", new Object[0]);
    }

    private static String getSoLibraryDir() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? BaseApplication.get().getDir("so_library", 0).getAbsolutePath() : (String) ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[0]);
    }

    /**
     * Streams each entry of file into file2 through a 1 KB buffer; returns true after the last
     * entry and false if any exception is thrown, closing the zip stream in both cases.
     */
    private static boolean unzipArchive(File file, File file2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("b.(Ljava/io/File;Ljava/io/File;)Z", new Object[]{file, file2})).booleanValue();
        }
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            byte[] bArr = new byte[1024];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                // skip entries escaping the target dir and macOS metadata
                if (!name.contains("../") && !name.contains("_MACOSX/")) {
                    File file3 = new File(file2, name);
                    // An existing file is left untouched, so a rerun does not overwrite libraries
                    // extracted earlier; the next getNextEntry call skips the unread bytes of that
                    // entry.
                    if (!file3.exists()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file3);
                        while (true) {
                            // read returns -1 at the end of the current entry, not at the end of
                            // the whole archive.
                            int read = zipInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                        CloseUtils.closeQuietly(fileOutputStream);
                    }
                }
            }
            CloseUtils.closeQuietly((Closeable) zipInputStream);
            return true;
        } catch (Exception e) {
            try {
                LogUtil.errorTrace(TAG, "unzip exception: ", e);
                CloseUtils.closeQuietly((Closeable) zipInputStream);
                return false;
            } catch (Throwable th) {
                CloseUtils.closeQuietly((Closeable) zipInputStream);
                throw th;
            }
        } catch (Throwable th2) {
            CloseUtils.closeQuietly((Closeable) zipInputStream);
            throw th2;
        }
    }
}
