/*
 * Downloads resource files through the shared Downloader and reports each result to a native
 * callback value through RaceResourceManager.runCallBackFunc. Every file is named with
 * MD5Utils.encrypt of its URL, so one URL always maps to the same file name. doRaceDownload wraps
 * download with a listener that passes the downloaded file path on success and an empty string on
 * error. isExistZipCacheFile builds a hashed path the same way and reports whether that file
 * exists. Both static methods match the commands dispatched by ObjectFactory.handleMessage.
 */
package com.taobao.android.librace.resource;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.librace.util.MD5Utils;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;

import me.ele.base.log.LogUtil2;

public class RaceDownLoader {
    private static transient IpChange $ipChange;

    public static final String CACHE_DIRECTORY = "RACE_RES";
    private static final String TAG = "RaceDownLoader";

    /**
     * The constructor is private, so instances are created only inside doRaceDownload.
     */
    private RaceDownLoader() {

    }

    public static String isExistZipCacheFile(String zipUrl, String zipPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159683")) {
            return (String) ipChange.ipc$dispatch("159683", new Object[]{zipUrl, zipPath});
        }
        // For zipPath "/cache/RACE_RES" the path checked is "/cache/RACE_RES/race_res/" followed
        // by the hash of zipUrl.
        String fileName = zipPath + "/race_res/" + MD5Utils.encrypt(zipUrl);
        File zipFile = new File(fileName);
        if (zipFile.exists()) {
            return fileName;
        }

        // A miss returns an empty string, not null.
        return "";
    }

    public static void doRaceDownload(String url, String raceDir, final long callBackFuncPtr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159661")) {
            ipChange.ipc$dispatch("159661", new Object[]{url, raceDir, callBackFuncPtr});
            return;
        }
        // Each call creates a new instance, which holds no state of its own.
        RaceDownLoader downloader = new RaceDownLoader();
        downloader.download(url, raceDir, new DownLoadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDownloadError(String url, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159743")) {
                    ipChange.ipc$dispatch("159743", new Object[]{this, url, errorMsg});
                    return;
                }
                // An error reaches native code as an empty path, the same value that
                // isExistZipCacheFile returns for a miss.
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, "");
                LogUtil2.error(TAG, "onDownloadError :" + url + " " + errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159752")) {
                    ipChange.ipc$dispatch("159752", new Object[]{this, url, filePath});
                    return;
                }
                // On success the native callback receives the path where the downloader stored the
                // file.
                RaceResourceManager.runCallBackFunc(callBackFuncPtr, filePath);
                LogUtil2.info(TAG, "onDownloadFinish :" + url + " " + filePath);
            }
        });
    }

    /**
     * Builds a request with a single item that is stored in the absolute form of raceDir, named by
     * the hash of the url, and passes the per-item results on to the given listener.
     */
    public void download(final String url, String raceDir, final DownLoadListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159666")) {
            ipChange.ipc$dispatch("159666", new Object[]{this, url, raceDir, listener});
            return;
        }
        DownloadRequest request = new DownloadRequest();
        File raceDirectory = new File(raceDir);
        request.downloadParam.fileStorePath = raceDirectory.getAbsolutePath();//file save directory
        request.downloadParam.bizId = "pissarro";
        Item downloadItem = new Item();
        downloadItem.url = url;
        // The File is built only to take its name, so the stored file name depends only on the
        // url.
        File hashFile = new File(raceDirectory, MD5Utils.encrypt(url));
        downloadItem.name = hashFile.getName();
        request.downloadList.add(downloadItem);
        Downloader.getInstance().download(request, new DownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159545")) {
                    ipChange.ipc$dispatch("159545", new Object[]{this, url, errorCode, msg});
                    return;
                }
                // The numeric errorCode is dropped; only the url and the message reach the
                // listener.
                listener.onDownloadError(url, msg);
            }

            // Results arrive per item through onDownloadFinish and onDownloadError, so the overall
            // outcome reported here is not used.
            @Override
            public void onFinish(boolean allSuccess) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159602")) {
                    ipChange.ipc$dispatch("159602", new Object[]{this, allSuccess});
                }
            }

            @Override
            public void onDownloadProgress(int totalProgress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159581")) {
                    ipChange.ipc$dispatch("159581", new Object[]{this, totalProgress});
                }
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159566")) {
                    ipChange.ipc$dispatch("159566", new Object[]{this, url, filePath});
                    return;
                }
                // This is the only success path; it leads to RaceResourceManager.runCallBackFunc
                // through the listener created in doRaceDownload.
                listener.onDownloadFinish(url, filePath);
            }

            @Override
            public void onDownloadStateChange(String s, boolean success) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159589")) {
                    ipChange.ipc$dispatch("159589", new Object[]{this, s, success});
                }
            }

            // Network-limit notices, progress and state changes are all ignored here, and
            // networkLimitCallback is never invoked.
            @Override
            public void onNetworkLimit(int sizeInMB, Param param, NetworkLimitCallback networkLimitCallback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159612")) {
                    ipChange.ipc$dispatch("159612", new Object[]{this, sizeInMB, param, networkLimitCallback});
                }
            }

        });
    }
}
