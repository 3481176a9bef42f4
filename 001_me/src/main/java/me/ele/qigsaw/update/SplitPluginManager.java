/*
 * Checks for and installs updated Qigsaw split APKs for the running app version. checkUpdate
 * resolves a key, which is the given url or a QigsawDowngrade value, and downloads a JSON
 * split-info file into a version-named folder. parseSplitInfo then matches each name in
 * updateSplits against splits and hands each match to updateSplit. updateSplit either reuses a
 * local APK whose digest matches or fetches it through downloadPlugin, and both paths end in
 * Qigsaw.updateSplits. The static updateStates map records keys that reached that call, so later
 * checks for the same key stop early.
 */
package me.ele.qigsaw.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.iqiyi.android.qigsaw.core.Qigsaw;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.file.FileUtils2;
import me.ele.qigsaw.QigsawDowngrade;
import me.ele.qigsaw.digest.FileDigest;

public class SplitPluginManager {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's id, that method passes
     * its arguments to ipc$dispatch and skips its own body; every method here except
     * isWithinDirectory starts with that check.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "QigsawSplitPluginManage";
    public static final String SPLIT_INFO_URL = "https://download.example/bundle/app/splitInfo/";

    static {
        ReportUtil.addClassCallTime(1558937321);
    }

    /**
     * Maps a checkUpdate key to true once Qigsaw.updateSplits has been called for it; a missing
     * entry is treated as not yet updated. It is static and nothing here removes entries, so the
     * guard holds for the rest of the process.
     */
    private static final Map<String, Boolean> updateStates = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which happens on the
     * first getInstance call, and JVM class initialisation runs that only once.
     */
    static class SingletonHolder {
        public static final SplitPluginManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(2021686532);
            INSTANCE = new SplitPluginManager();
        }
    }

    public static SplitPluginManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43170")) {
            return (SplitPluginManager) ipChange.ipc$dispatch("43170", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Starts the update and returns without waiting for any download to finish. callback only ever
     * receives onFail, from an empty key, a failed download or a read or path error further on; a
     * successful update or an early return for an already-updated key produces no callback.
     */
    public void checkUpdate(String url, @NonNull final FinishCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43214")) {
            ipChange.ipc$dispatch("43214", new Object[]{this, url, callback});
            return;
        }
        // The info file name is built from the app version name and a fixed JSON suffix, so each
        // app version gets its own file.
        final String fileName = "" + AppUtils2.getVersionName(BaseApplication.get()) + "_1.0.0.json";
        // App-private directory from Context.getDir in MODE_PRIVATE (0); updateSplit keeps every
        // split folder inside this root.
        final File storePath = BaseApplication.get().getDir("", 0);
        final File destFilePath = new File(storePath, AppUtils2.getVersionName(BaseApplication.get()));
        // The mkdirs result is only logged, not checked.
        if (!destFilePath.exists()) {
            Log.e("", "storePath not exist create new one " + destFilePath.mkdirs());
        }
        File splitInfoFile = new File(destFilePath, fileName);

        // When a network is connected, the cached info file is removed so the download below
        // starts with no file there; offline, the old file is left in place.
        if (splitInfoFile.exists() && isNetworkConnected(BaseApplication.get())) {
            splitInfoFile.delete();
            Log.e("", "delete old config success");
        }
        // An empty url falls back to the split key from QigsawDowngrade; the resolved value is
        // both a segment of the download path and the updateStates key.
        if (TextUtils.isEmpty(url)) {
            url = QigsawDowngrade.getInstance().getSplitMd5(BaseApplication.get());
        }

        Log.e("", "download url: " + url);
        if (TextUtils.isEmpty(url)) {
            callback.onFail();
            Log.e("", "md5 is empty return");
            return;
        } else if ((updateStates.get(url) != null) && updateStates.get(url)) {
            Log.e("", "current version already update return!!!");
            return;
        }

        // The remote path is version name, key, then file name; parseSplitInfo later reads the
        // result from destFilePath under the same fileName.
        String infoDownloadUrl = "" + AppUtils2.getVersionName(BaseApplication.get()) +
                "/" + url + "/" + fileName;
        final String finalUrl = url;
        // lock guards only the downloadFile call itself; the lambda passed as listener runs when
        // the downloader's onFinish fires.
        synchronized (lock) {
            downloadFile(infoDownloadUrl, fileName, destFilePath.getPath(), success -> parseSplitInfo(destFilePath, fileName,
                    storePath, finalUrl, callback, success), callback);
        }
    }

    /**
     * Listener for the info download: on false it does nothing, because download errors reach
     * callback through onDownloadError. The JSON needs an array splits of objects carrying
     * splitName, and an array updateSplits of names. Each name is compared with every splitName,
     * so a name listed twice in updateSplits is processed twice.
     */
    private void parseSplitInfo(File destFilePath, String fileName, File storePath,
                                String finalUrl, FinishCallback callback, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43193")) {
            ipChange.ipc$dispatch("43193", new Object[]{this, destFilePath, fileName, storePath, finalUrl, callback, Boolean.valueOf(success)});
            return;
        }
        if (success) {
            File localSplitInfo = new File(destFilePath, fileName);
            Log.e("", "splitInfo exist ： " + localSplitInfo.exists());
            String json = null;
            // Only an IOException from reading the file reaches callback.onFail; an empty file
            // ends here with no callback.
            try {
                json = FileUtils2.readString(localSplitInfo, "UTF-8");
                if (!TextUtils.isEmpty(json)) {
                    Log.e("", "json: " + json);
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    final JSONArray splits = jsonObject.getJSONArray("splits");
                    final JSONArray updateSplits = jsonObject.getJSONArray("updateSplits");
                    // pluginName becomes the first folder level under storePath in updateSplit.
                    final String pluginName = jsonObject.getString("");
                    if (updateSplits.size() > 0) {
                        String split;
                        JSONObject object;
                        for (int x = 0; x < updateSplits.size(); x++) {
                            split = updateSplits.get(x).toString();
                            for (int i = 0; i < splits.size(); i++) {
                                object = (JSONObject) splits.get(i);
                                String name = object.getString("splitName");
                                if (TextUtils.equals(split, name)) {
                                    updateSplit(storePath, localSplitInfo, pluginName, object, name, finalUrl, callback);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                callback.onFail();
                Log.e("", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one split: it builds its folder, then walks apkData, reusing a local file or
     * downloading it for each entry. The first entry whose local digest equals its expected md5
     * marks the key, calls Qigsaw.updateSplits and ends the loop, so later entries are neither
     * checked nor downloaded. Example: with apkData [a missing, b matching], a is sent to
     * download, then b matches and the loop stops.
     */
    private void updateSplit(File storepath, File localSplitInfo, String pluginName,
                             JSONObject object, String name, String finalUrl, FinishCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43206")) {
            ipChange.ipc$dispatch("43206", new Object[]{this, storepath, localSplitInfo, pluginName, object, name, finalUrl, callback});
            return;
        }
        String newVersion = object.getString("version");
        Log.e("", "newVersion is: " + newVersion);
        // Example: pluginName p, name home, version 3 give storePath/p/home/3.
        final File destSource = new File(storepath, pluginName + "/" + name + "/" + newVersion);
        // These values come from the downloaded JSON and may contain .. segments; a name such as
        // ../../x resolves outside storePath, is rejected here and reported through onFail.
        if (!isWithinDirectory(storepath, destSource)) {
            Log.e("", "split path outside store path: " + destSource.getPath());
            callback.onFail();
            return;
        }
        if (!destSource.exists()) {
            destSource.mkdirs();
        }
        JSONArray apkData = object.getJSONArray("apkData");
        String url;
        String md5;
        for (int i = 0; i < apkData.size(); i++) {
            JSONObject object2 = (JSONObject) apkData.get(i);
            url = object2.getString("url");
            md5 = object2.getString("");
            // The file is named after the URL's last segment without its extension, so
            // .../home.apk gives destSource/home.
            File localFilePath = new File(destSource, getFileNameWithoutExtension(url));
            // A URL ending in /.apk yields an empty name, making localFilePath equal to
            // destSource; that entry, like one escaping destSource, calls onFail and the loop
            // moves on, so onFail can fire more than once per check.
            if (!isWithinDirectory(destSource, localFilePath) || localFilePath.equals(destSource)) {
                Log.e("", "plugin path outside split path: " + localFilePath.getPath());
                callback.onFail();
                continue;
            }
            Log.e("", "本地插件路径： " + localFilePath.getAbsolutePath());
            boolean needDownload = true;
            if (localFilePath.exists()) {
                Log.e("", "");
                try {
                    // The digest is compared as text with md5 through TextUtils.equals, so case
                    // and format must match exactly. If digesting throws, onFail is called and
                    // needDownload stays true, so the same entry is still downloaded.
                    String fileMd5 = FileDigest.digestFile(localFilePath);
                    if (TextUtils.equals(fileMd5, md5)) {
                        Log.e("", "");
                        needDownload = false;
                        updateStates.put(finalUrl, true);
                        Qigsaw.updateSplits(BaseApplication.get(), newVersion, localSplitInfo.getPath());
                        break;
                    }
                } catch (Exception e) {
                    callback.onFail();
                    e.printStackTrace();
                }
            } else {
                Log.e("", "");
            }
            if (needDownload) {
                downloadPlugin(localSplitInfo, destSource, url, newVersion, finalUrl, callback);
            }
        }
    }

    /**
     * Downloads one APK into destFilePath under its extension-less name, then runs applySplits
     * with the download's success flag.
     */
    private void downloadPlugin(File localSplitInfo, File destFilePath, String splitUrl,
                                String newVersion, String finalUrl, FinishCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43162")) {
            ipChange.ipc$dispatch("43162", new Object[]{this, localSplitInfo, destFilePath, splitUrl, newVersion, finalUrl, callback});
        } else {
            downloadFile(splitUrl, getFileNameWithoutExtension(splitUrl), destFilePath.getPath(), (success) -> applySplits(
                    newVersion, finalUrl, localSplitInfo, success), callback);
        }
    }

    /**
     * Only a successful download with a non-empty version marks the key and applies the update; on
     * failure nothing happens here, since errors already reached callback through onDownloadError.
     * Every APK download started for a split leads to its own updateSplits call with the same info
     * file.
     */
    private static void applySplits(String newVersion, String finalUrl,
                                    File localSplitInfo, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43188")) {
            ipChange.ipc$dispatch("43188", new Object[]{newVersion, finalUrl, localSplitInfo, Boolean.valueOf(success)});
        } else if (success) {
            String pluginInfoVersion = newVersion;
            Log.e("", "pluginInfo version: " + pluginInfoVersion);
            if (!TextUtils.isEmpty(pluginInfoVersion)) {
                updateStates.put(finalUrl, true);
                Log.e("", "start update splits");
                Qigsaw.updateSplits(BaseApplication.get(), pluginInfoVersion, localSplitInfo.getPath());
            }
        }
    }

    /**
     * Resolves both paths canonically, removing .. and following symlinks, and accepts the base
     * itself or anything below it. Appending the separator blocks a sibling prefix: base /d/app
     * with target /d/app2/x gives false, with /d/app/x true. An IOException during resolution
     * counts as outside.
     */
    private static boolean isWithinDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Takes the text after the last / and drops everything from the last dot onward, so
     * a/b/home.v2.apk gives home.v2. A last segment with no dot makes substring(0, -1) throw
     * StringIndexOutOfBoundsException, and a null url throws NullPointerException.
     */
    static String getFileNameWithoutExtension(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43175")) {
            return (String) ipChange.ipc$dispatch("43175", new Object[]{url});
        }
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * Returns true as soon as any network listed by ConnectivityManager is in CONNECTED state; a
     * missing service or an empty list gives false.
     */
    protected boolean isNetworkConnected(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43180")) {
            return ((Boolean) ipChange.ipc$dispatch("43180", new Object[]{this, context})).booleanValue();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo.length > 0) {
                for (NetworkInfo info : allNetworkInfo) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Failure-only callback; nothing in this class reports success through it.
     */
    public interface FinishCallback {
        void onFail();
    }


    /**
     * Submits a one-item request to the shared Downloader, with the item saved as fileName in
     * localDir and no notification UI. onFinish passes the success flag to listener and
     * onDownloadError calls callback.onFail. onDownloadFinish only logs, and the remaining hooks
     * do nothing beyond the dispatch check.
     */
    private void downloadFile(String url, String fileName, String localDir, DownloadFinishListener listener, final FinishCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43155")) {
            ipChange.ipc$dispatch("43155", new Object[]{this, url, fileName, localDir, listener, callback});
            return;
        }
        Log.e(TAG, "start download " + url + "  " + fileName + "  " + localDir);
        //第一步，组装url
        List<Item> downloadList = new ArrayList<>();
        Item info = new Item();
        info.url = url;
        info.name = fileName;
        downloadList.add(info);
        //第二步，请求下载
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = downloadList;
        Param downloadParam = new Param();
        downloadParam.notificationUI = false;
        downloadParam.network = 7;
        downloadParam.fileStorePath = localDir;
        downloadParam.bizId = "QigsawInfoDownload";
        downloadParam.priority = 10;
        downloadRequest.downloadParam = downloadParam;
        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-804819658);
                ReportUtil.addClassCallTime(1882102659);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43101")) {
                    ipChange.ipc$dispatch("43101", new Object[]{this, url, filePath});
                    return;
                }
                Log.i(TAG, "onDownloadFinish  " + url + "  " + filePath);
            }

            @Override
            public void onFinish(boolean success) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43118")) {
                    ipChange.ipc$dispatch("43118", new Object[]{this, Boolean.valueOf(success)});
                    return;
                }
                // listener runs before the log line; for checkUpdate this is where parsing and any
                // APK downloads begin.
                listener.downLoadFinish(success);
                Log.i(TAG, "onFinish  " + success);
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43090")) {
                    ipChange.ipc$dispatch("43090", new Object[]{this, url, Integer.valueOf(errorCode), errorMsg});
                    return;
                }
                Log.e(TAG, "onDownloadError " + url + "    " + errorMsg);
                callback.onFail();
            }

            @Override
            public void onNetworkLimit(int netType, Param param, NetworkLimitCallback limitCallback) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43125")) {
                    ipChange.ipc$dispatch("43125", new Object[]{this, Integer.valueOf(netType), param, limitCallback});
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43107")) {
                    ipChange.ipc$dispatch("43107", new Object[]{this, Integer.valueOf(progress)});
                }
            }

            @Override
            public void onDownloadStateChange(String url, boolean downloading) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43112")) {
                    ipChange.ipc$dispatch("43112", new Object[]{this, url, Boolean.valueOf(downloading)});
                }
            }
        });
    }

    /**
     * Links downloadFile's onFinish to the next step: parseSplitInfo for the info file,
     * applySplits for an APK.
     */
    interface DownloadFinishListener {
        void downLoadFinish(boolean success);
    }

    /**
     * Static, so it orders checkUpdate's downloadFile calls across all instances; APK downloads
     * started from updateSplit do not take it.
     */
    private static final Object lock = new Object();
}
