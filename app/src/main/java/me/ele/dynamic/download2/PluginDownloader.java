/*
 * Downloads the APK files listed in a plugin config and reports the outcome as an RxJava
 * ObservableOnSubscribe. subscribe first validates the apkData entries and skips all work when
 * every file in the version folder already matches its MD5. Otherwise it asks the Downloader2 for
 * each missing file. Callbacks go through onDownloadResult, which re-checks the whole set.
 * emitResult and emitError share a per-subscription AtomicBoolean, so only the first terminal
 * signal reaches the emitter.
 */
package me.ele.dynamic.download2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.dynamic.callback.DownloadFinishListener;
import me.ele.dynamic.download3.DownloadUtils;
import me.ele.dynamic.download3.Md5Util2;

public class PluginDownloader implements ObservableOnSubscribe<String> {

    private final File baseDir;
    private final String pluginName;
    private final JSONObject config;
    private final String version;
    private final Downloader2 downloader;

    public PluginDownloader(File baseDir, String pluginName, JSONObject config, String curVesion) {
        // The public constructor wires DownloadUtils::download6 as the download step, while the
        // package-private one accepts any Downloader2.
        this(baseDir, pluginName, config, curVesion, DownloadUtils::download6);
    }

    PluginDownloader(File baseDir, String pluginName, JSONObject config, String curVesion, Downloader2 downloader) {
        this.baseDir = baseDir;
        this.pluginName = pluginName;
        this.config = config;
        this.version = curVesion;
        this.downloader = downloader;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        AtomicBoolean finished = new AtomicBoolean();

        JSONArray apkData = config.getJSONArray("apkData");
        // A null apkData, or any entry without a non-empty url and md5, ends the stream with an
        // error before touching disk. An empty array passes this check, is then seen as all
        // downloaded, and completes with no value.
        if (!isValidApkData(apkData)) {
            emitError(emitter, finished, new IllegalArgumentException("url or md5 is empty"));
            return;
        }
        String newVersion = config.getString("version");
        LogUtil2.error("qigsaw", "newVersion is: " + newVersion);
        //如果已经下好了就不用在重复下了。
        File downloadDir = new File(baseDir, pluginName + "/" + version + "/" + newVersion);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // 先对所有的文件进行检查，如果有一个没有的那么就进行模块的下载。
        if (isAllDownloaded(downloadDir)) {
            LogUtil2.error("qigsaw", "all download not need start");
            // Nothing was fetched, so the stream completes without emitting the version.
            emitResult(emitter, finished, false);
            return;
        }
        for (int i = 0; i < apkData.size(); i++) {
            JSONObject apkDatum = (JSONObject) apkData.get(i);
            String url = apkDatum.getString("url");
            String md5 = apkDatum.getString("md5");
            //如果单个globalFile下载好了，就不用再进行下载了。
            if (isApkDownloaded(apkDatum, downloadDir)) {
                continue;
            }
            try {
                // The file name is the url's last segment minus its extension. A RuntimeException
                // from here, including from that name parsing, ends the stream with an error.
                downloader.download(url, getFileNameWithoutExt(url), downloadDir.getPath(), md5,
                        success -> onDownloadResult(downloadDir, emitter, finished, success));
            } catch (RuntimeException e) {
                emitError(emitter, finished, e);
                return;
            }
            // If a synchronous callback already ended the stream, the remaining entries are
            // skipped. With an asynchronous downloader, the loop starts every missing file.
            if (finished.get()) {
                return;
            }
        }
    }

    /**
     * Each success triggers a full MD5 re-check of every entry, so with three files only the
     * callback that finds all three valid emits, and earlier successes do nothing. Any failure
     * emits an error at once, and the finished flag makes later callbacks no-ops.
     */
    private void onDownloadResult(File downloadDir, ObservableEmitter<String> emitter, AtomicBoolean finished, boolean success) {
        if (success) {
            //全部下载完成
            if (isAllDownloaded(downloadDir)) {
                emitResult(emitter, finished, true);
                LogUtil2.error("qigsaw", "all download finish ");
            }
        } else {
            emitError(emitter, finished, new Exception("download failed"));
        }
    }

    private boolean isValidApkData(JSONArray apkData) {
        if (apkData == null) {
            return false;
        }
        for (int i = 0; i < apkData.size(); i++) {
            JSONObject jsonObject = apkData.getJSONObject(i);
            if (jsonObject == null || isEmptyString(jsonObject.getString("url"))
                    || isEmptyString(jsonObject.getString("md5"))) {
                return false;
            }
        }
        return true;
    }

    private void emitResult(ObservableEmitter<String> emitter, AtomicBoolean finished, boolean success) {
        if (finished.compareAndSet(false, true) && !emitter.isDisposed()) {
            if (success) {
                emitter.onNext(version);
            }
            emitter.onComplete();
        }
    }

    private void emitError(ObservableEmitter<String> emitter, AtomicBoolean finished, Throwable cause) {
        if (finished.compareAndSet(false, true) && !emitter.isDisposed()) {
            emitter.onError(cause);
        }
    }

    private boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    interface Downloader2 {

        void download(String url, String name, String saveDir, String md5,
                      DownloadFinishListener downloadFinishListener);
    }

    /**
     * 检查全部模块或是global的文件夹中的动态模块是否都下载好了。
     */
    private boolean isAllDownloaded(File downloadDir) {
        JSONArray apkData = config.getJSONArray("apkData");
        for (int i = 0; i < apkData.size(); i++) {
            JSONObject apkDatum = (JSONObject) apkData.get(i);
            if (!isApkDownloaded(apkDatum, downloadDir)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A file counts as downloaded only if it exists and its MD5 matches the config, ignoring case.
     * A hashing exception counts as not downloaded. On a match, the entry also gets the file name
     * as a key with value true, which changes the shared config.
     */
    private boolean isApkDownloaded(JSONObject apkConfig, File downloadDir) {
        String url = apkConfig.getString("url");
        String md5 = apkConfig.getString("md5");
        File dynamicLocalPlugin = new File(downloadDir, getFileNameWithoutExt(url));
        LogUtil2.error("qigsaw", "local plugin path： " + dynamicLocalPlugin.getAbsolutePath());
        if (dynamicLocalPlugin.exists()) {
            LogUtil2.error("qigsaw", "plugin already download");
            //已安装则无需重复下载
            try {
                String globalFileMD5 = Md5Util2.fileMd5(dynamicLocalPlugin);
                if (md5 != null && md5.equalsIgnoreCase(globalFileMD5)) {
                    apkConfig.put(dynamicLocalPlugin.getName(), true);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * For ".../feature.apk" this returns "feature". Only the last dot is cut, so "a.b.apk" gives
     * "a.b", and a name with no dot makes substring throw.
     */
    private String getFileNameWithoutExt(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return fileName.substring(0, fileName.lastIndexOf("."));
    }
}
