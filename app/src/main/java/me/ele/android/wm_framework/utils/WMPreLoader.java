/*
 * Keeps two cart icons as downloaded animated files under "shop-res" in the app's files dir, and
 * falls back to bundled static webp assets until those files exist. downloadFile runs on
 * TaskCoordinator and queues only the missing files, as one batch, through Downloader; the
 * isDownLoading flag blocks a second batch until onFinish clears it. wrapAsset returns a file URI
 * when the download is present. Otherwise it starts a preload with scene "cart" and returns the
 * static asset URI. Asset lookups and download results are logged to SLS, tagged with the current
 * scene.
 */
package me.ele.android.wm_framework.utils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Md5Util;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wm.utils.SlsUtils;

public class WMPreLoader {

    public static final String TAG = "WMPreLoader";

    /**
     * Logical names that serve as keys in all three maps and that callers pass to wrapAsset.
     */
    private final static String CART_ICON_TO_GO_V2 = "cart_icon_to_go_v2.png";
    private final static String CART_ICON_DELIVERY_V2 = "cart_icon_delivery_v2.png";

    private final static String CART_ICON_TO_GO_V2_STATIC = "cart_icon_to_go_v2_static.webp";
    private final static String CART_ICON_DELIVERY_V2_STATIC = "cart_icon_delivery_v2_static.webp";

    private final static Map<String, String> resourceMap =
            new HashMap<String, String>();
    static {
        resourceMap.put(CART_ICON_TO_GO_V2, "https://images.example/imgextra/i4/O1CN01cylP8c27USPQbt92e_!!6000000007800-54-tps-140-122.apng");
        resourceMap.put(CART_ICON_DELIVERY_V2, "https://images.example/imgextra/i3/O1CN01cICdgz1xaHHmTYJ45_!!6000000006459-54-tps-140-122.apng");
    }

    /**
     * Maps each logical name to its bundled static asset, used as the fallback.
     */
    private final static Map<String, String> staticResourceMap =
            new HashMap<String, String>();
    static {
        staticResourceMap.put(CART_ICON_TO_GO_V2, CART_ICON_TO_GO_V2_STATIC);
        staticResourceMap.put(CART_ICON_DELIVERY_V2, CART_ICON_DELIVERY_V2_STATIC);
    }

    private final static Map<String, DownloadItem> downLoadMap = new HashMap<String, DownloadItem>();
    static {
        for (String key : resourceMap.keySet()) {
            String value = resourceMap.get(key);
            // The file name on disk is the MD5 of the URL followed by the logical name, so a
            // changed URL yields a new name and forces a fresh download.
            downLoadMap.put(key, new DownloadItem(value, Md5Util.getTextMd5(value) + key));
        }
    }

    /**
     * Set by compareAndSet in downloadFile, and cleared in onFinish or in wrapAsset.
     */
    private static AtomicBoolean isDownLoading = new AtomicBoolean(false);

    /**
     * Shared by the callbacks and logWrapAsset and overwritten by new batches and by wrapAsset, so
     * the callbacks report whatever scene is current when they fire.
     */
    private static String preLoadScene = "";

    /**
     * Computed at class load, so BaseApplication.get() must already return the application.
     */
    private static final String downloadPath = BaseApplication.get().getFilesDir() + File.separator + "shop-res";

    public static void preLoader() {
        // With no argument, the preload reuses the last stored scene.
        preLoader(preLoadScene);
    }

    public static void preLoader(final String scene) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                downloadFile(scene);
            }
        });
    }

    private static void downloadFile(String preLoadScene) {
        // Only the caller that flips the flag from false to true builds a batch. When every file
        // already exists, no request is sent and nothing here clears the flag; wrapAsset resets it
        // before its own preload.
        if (isDownLoading.compareAndSet(false, true)) {
            List<Item> downloadList = new ArrayList<>();
            for (String keyName : downLoadMap.keySet()) {
                DownloadItem item = downLoadMap.get(keyName);
                if (!isDownLoadFileExist(item.name)) {
                    downloadList.add(item);
                }
            }
            if (CollectionUtils2.isCollectionNotEmpty(downloadList)) {
                // The scene is stored only when a batch actually starts.
                WMPreLoader.preLoadScene = preLoadScene;
                startDownLoad(downloadList);
            }
        }
    }

    private static void startDownLoad(List<Item> downloadList) {
        DownloadRequest donwloadRequest = new DownloadRequest();
        donwloadRequest.downloadList = downloadList;  //批量下载文件列表
        Param downloadParam = new Param();
        downloadParam.notificationUI = false;  //不使用默认通知栏通知
        downloadParam.network = 7;  //允许下载的网络类型
        downloadParam.fileStorePath = downloadPath; //下载文件的本地存储目录
        downloadParam.bizId = "shopResourceDownload";
        donwloadRequest.downloadParam = downloadParam;
        Downloader.getInstance().download(donwloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                HashMap<String, String> tags = new HashMap<>();
                tags.put("scene", preLoadScene);
                tags.put("url", url);
                tags.put("errorCode", "" + errorCode);
                tags.put("msg", msg);
                // Each failed URL is logged with value 0 and its error details; onFinish logs the
                // batch result separately.
                SlsUtils.slsTrackTimingBase("WMPreLoaderDownload", 0, tags, null, true);
            }

            @Override
            public void onDownloadFinish(String url, String result) {
                LogUtil2.info(TAG, "onDownloadFinish: " + url + result);
            }

            @Override
            public void onFinish(boolean success) {
                // Clearing the flag lets a later preLoader call start a new batch; the logged
                // value is 1 on success and 0 otherwise.
                isDownLoading.set(false);
                HashMap<String, String> tags = new HashMap<>();
                tags.put("scene", preLoadScene);
                SlsUtils.slsTrackTimingBase("WMPreLoaderDownload", success ? 1 : 0, tags, null, true);
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }
        });
    }

    private static boolean isDownLoadFileExist(String fileName) {
        // Checks only that the file exists, not its size or whether it is complete.
        return new File(downloadPath, fileName).exists();
    }

    public static String wrapAsset(String assetPath) {
        // Unknown asset paths go straight to the fallback, where staticResourceMap.get returns
        // null for them.
        if (downLoadMap.containsKey(assetPath)) {
            DownloadItem item = downLoadMap.get(assetPath);
            if (isDownLoadFileExist(item.name)) {
                logWrapAsset(true, assetPath);
                return SchemeInfo.wrapFile(downloadPath + File.separator + item.name);
            } else {
                // Forcing the flag to false lets this preload run even while an earlier batch is
                // still marked as running; "cart" then tags its logs.
                preLoadScene = "cart";
                isDownLoading.set(false);
                preLoader();
            }
        }

        logWrapAsset(false, assetPath);
        return SchemeInfo.wrapAsset(staticResourceMap.get(assetPath));
    }

    public static void logWrapAsset(boolean isDownlaod, String assetPath) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("assetPath", assetPath);
        tags.put("scene", preLoadScene);
        SlsUtils.slsTrackTimingBase("WMPreLoaderWrapAsset", isDownlaod ? 1 : 0, tags, null, true);
    }


    private static class DownloadItem extends Item {
        public DownloadItem(String url, String fileName) {
            super(url);
            // Item's name is set to the derived file name, the same name isDownLoadFileExist looks
            // up under downloadPath.
            this.name = fileName;
        }
    }
}
