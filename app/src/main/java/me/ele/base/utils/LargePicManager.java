/*
 * Serves local file paths for a fixed set of remote images, and falls back to the bundled assets
 * of the same name until those images have been downloaded and checked. The static block reads a
 * saved completion flag and registers each image by file name. getPicPath returns the local file
 * path once the flag is set; before that it starts refreshPics and returns the asset path.
 * refreshPics checks every registered file against its MD5 on a background task, downloads the
 * invalid ones into a temp directory, and moveDownloadedFiles copies them into the final directory
 * and sets the flag.
 */
package me.ele.base.utils;

import com.orhanobut.hawk.Hawk;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.util.Md5Util;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.file.FileUtils2;

/**
 * 处理大图下载
 */
public class LargePicManager {
    /**
     * Added in front of every Hawk key by getHawkValue and putHawkValue, so the flag is stored as
     * "KEY_REMOTE_PIC_INIT_COMPLETE".
     */
    private static final String PIC_KEY_PREFIX = "KEY_REMOTE_PIC_";
    private static final String INIT_COMPLETE_KEY = "INIT_COMPLETE";

    private static final String CART_ICON_TO_GO_FILE = "cart_icon_to_go_v2.png";
    private static final String CART_ICON_DELIVERY_FILE = "cart_icon_delivery_v2.png";
    private static final String WAIT_SHOP_GIF_FILE = "od_im_status_wait_shop.gif";
    private static final String SHOP_STOCKING_GIF_FILE = "od_im_status_shop_stocking.gif";

    /**
     * Final folder for checked pictures; it ends with a slash so getPicPath can append a file name
     * directly.
     */
    private static String localPicDir;
    /**
     * Download target; files are copied from here to localPicDir only after the whole request
     * succeeds.
     */
    private static String tmpPicDir;
    /**
     * Keyed by file name, which is also the asset fallback name and the name each file is stored
     * under.
     */
    private static Map<String, PicItem> picItems = new HashMap<>();
    /**
     * Set only after a batch has been moved, and mirrored in Hawk so it survives restarts.
     */
    private static boolean initComplete = false;
    /**
     * Guards refreshPics so at most one check-and-download runs at a time; onFinish clears it.
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);

    static {
        // Runs first so the flag and directories are set before any picture is registered or asked
        // for.
        initPaths();

        //设置网络图片链接 & MD5
        picItems.put(SHOP_STOCKING_GIF_FILE, new PicItem("https://img.cdn" +
                ".example/imgextra/i2/O1CN01Va1caO1SbsE0rGRkm_!!6000000002266-1-tps-132-132.gif",
                SHOP_STOCKING_GIF_FILE, "01bfc6e4fc907137c11741054c1f951b"));
        picItems.put(WAIT_SHOP_GIF_FILE, new PicItem("https://img.cdn" +
                ".example/imgextra/i2/O1CN01CVm0oc27kTuqmS7nv_!!6000000007835-1-tps-132-132.gif",
                WAIT_SHOP_GIF_FILE, "c6a327484f2ccea285d254b8d9d98dd4"));
    }

    public static String getPicPath(String fileName) {
        // Names not registered here always resolve to the bundled asset.
        if (picItems.containsKey(fileName)) {
            if (initComplete) {
                return SchemeInfo.wrapFile(localPicDir + fileName);
            } else {
                // Starts a background refresh but still returns the asset path for this call;
                // later calls get the local file once the flag is set.
                refreshPics();
            }
        }

        return SchemeInfo.wrapAsset(fileName);
    }

    private static <T> T getHawkValue(String key, T defaultValue) {
        return Hawk.get(PIC_KEY_PREFIX + key, defaultValue);
    }

    private static <T> boolean putHawkValue(String key, T value) {
        return Hawk.put(PIC_KEY_PREFIX + key, value);
    }

    private static void initPaths() {
        // Defaults to false when nothing has been stored yet.
        initComplete = getHawkValue(INIT_COMPLETE_KEY, false);
        localPicDir = BaseApplication.get().getFilesDir().getAbsolutePath() + "/large-pic/";
        tmpPicDir = BaseApplication.get().getFilesDir().getAbsolutePath() + "/large-pic-tmp";
    }

    private static void downloadItems(final List<Item> items) {
        DownloadRequest request = new DownloadRequest();
        request.downloadList = items;

        Param param = new Param();
        param.notificationUI = false;
        param.network = 7;
        param.fileStorePath = tmpPicDir;
        param.bizId = "nativePicDownload";

        request.downloadParam = param;
        // Only onFinish acts; the per-file callbacks do nothing.
        Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onDownloadFinish(String url, String path) {

            }

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {

            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onFinish(boolean isSuccess) {
                // Files are moved only when the request reports success.
                if (isSuccess) {
                    moveDownloadedFiles(items);
                }

                // Reset even after a failure so a later getPicPath can trigger a retry.
                downloading.set(false);
            }
        });
    }

    private static void moveDownloadedFiles(List<Item> items) {
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);

            // Expects the downloader to store each item under its name inside tmpPicDir.
            File tmpFile = new File(tmpPicDir, item.name);
            FileUtils2.copyFile(tmpFile, new File(localPicDir, item.name));
            tmpFile.delete();
        }

        // Set only after every file has been copied, so getPicPath never points at a file that is
        // still missing.
        initComplete = true;
        putHawkValue(INIT_COMPLETE_KEY, true);
    }

    private static boolean isFileValid(String fileName, String md5) {
        File file = new File(localPicDir, fileName);

        if (!file.exists()) { //图片不存在，重新生成
            return false;
        }

        // A file that exists but whose digest differs from the registered MD5 counts as invalid
        // and is downloaded again.
        if (!Md5Util.isMd5Same(md5, file.getAbsolutePath())) {
            return false;
        }

        return true;
    }

    public static void refreshPics() {
        // Only the caller that flips false to true schedules work; concurrent callers return at
        // once.
        if (downloading.compareAndSet(false, true)) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    Collection<PicItem> items = picItems.values();
                    List<Item> toDownloadList = new ArrayList<>();

                    for (PicItem item : items) {
                        // For example, if only the stocking GIF fails its check, the list holds
                        // just that item and the valid wait-shop GIF is left in place.
                        if (!isFileValid(item.name, item.md5)) { //图片无效，重新生成下载列表
                            toDownloadList.add(item);
                        }
                    }

                    if (toDownloadList.size() > 0) {
                        // Cleared before downloading so getPicPath falls back to assets while
                        // files are being replaced.
                        initComplete = false;
                        putHawkValue(INIT_COMPLETE_KEY, false);
                        downloadItems(toDownloadList);
                    }
                }
            });
        }
    }

    /**
     * Fills the downloader's Item fields with url, name and md5 so the item can go straight into a
     * DownloadRequest.
     */
    private static class PicItem extends Item {
        public PicItem(String url, String name, String md5) {
            super(url);
            this.name = name;
            this.md5 = md5;
        }
    }
}
