/*
 * Keeps a small set of remote images (the two GIFs registered in picItems) in app-private storage,
 * and hands out image URIs that fall back to bundled assets until the local copies are verified.
 * getPicPath is the entry point. When files are not ready it calls refreshPics, which on a
 * background task checks each file's MD5 and sends the failing ones to downloadPics. The
 * downloader saves into tmpDir, and on success moveFiles copies the files into picDir and sets
 * initComplete, which is also persisted through Hawk so a later launch starts from the stored
 * state. The downloading flag keeps overlapping refreshPics calls from starting a second check.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.io.FileUtils2;

public class LargePicCache {
    /**
     * Hook shared by every method here: when it is set and AndroidInstantRuntime.support accepts
     * the method's id, the call is forwarded through ipc$dispatch and the normal body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String CART_ICON_DELIVERY_FILE = "cart_icon_delivery_v2.png";
    private static final String CART_ICON_TO_GO_FILE = "cart_icon_to_go_v2.png";
    private static final String INIT_COMPLETE_KEY = "INIT_COMPLETE";
    private static final String REMOTE_PIC_KEY_PREFIX = "KEY_REMOTE_PIC_";
    private static final String SHOP_STOCKING_GIF_FILE = "od_im_status_shop_stocking.gif";
    private static final String WAIT_SHOP_GIF_FILE = "od_im_status_wait_shop.gif";
    /**
     * True from the moment refreshPics wins the compareAndSet until the download listener's
     * onFinish clears it; while it is true, further refreshPics calls return without starting a
     * task.
     */
    private static AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Whether picDir holds verified copies. It is read from Hawk at class load, set true by
     * moveFiles and set false by refreshPics before a new download; getPicPath serves file URIs
     * only while it is true.
     */
    private static boolean initComplete = false;
    /**
     * Ends with a slash because getPicPath joins it to a name by string concatenation; tmpDir has
     * no slash and is only used as a File parent.
     */
    private static String picDir;
    /**
     * Keyed by file name. Only names present here are ever served from picDir or downloaded; any
     * other name resolves to a bundled asset.
     */
    private static Map<String, PicItem> picItems = new HashMap<>();
    private static String tmpDir;

    /**
     * Download item carrying the target file name, which moveFiles and isFileValid use to build
     * paths in tmpDir and picDir, and the expected MD5 that isFileValid checks.
     */
    private static class PicItem extends Item {
        public PicItem(String url, String name, String md5) {
            super(url);
            this.name = name;
            this.md5 = md5;
        }
    }

    static {
        // Runs before the map is filled, so the paths and the persisted flag are ready for the
        // first getPicPath; it needs BaseApplication.get() to return a context when the class
        // loads.
        initPaths();
        picItems.put(SHOP_STOCKING_GIF_FILE, new PicItem("https://img.cdn.example/imgextra/i2/O1CN01Va1caO1SbsE0rGRkm_!!6000000002266-1-tps-132-132.gif", SHOP_STOCKING_GIF_FILE, "01bfc6e4fc907137c11741054c1f951b"));
        picItems.put(WAIT_SHOP_GIF_FILE, new PicItem("https://img.cdn.example/imgextra/i2/O1CN01CVm0oc27kTuqmS7nv_!!6000000007835-1-tps-132-132.gif", WAIT_SHOP_GIF_FILE, "c6a327484f2ccea285d254b8d9d98dd4"));
    }

    /**
     * Returns a wrapped asset or file URI for name. For example, cart_icon_delivery_v2.png is not
     * a key of picItems, so it always comes back as an asset URI, while od_im_status_wait_shop.gif
     * comes back as a file URI under picDir once initComplete is true.
     */
    public static String getPicPath(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97992")) {
            return (String) change.ipc$dispatch("97992", new Object[]{name});
        }
        if (!picItems.containsKey(name)) {
            return SchemeInfo.wrapAsset(name);
        }
        if (initComplete) {
            return SchemeInfo.wrapFile(picDir + name);
        }
        // Local copies are not confirmed yet, so a check starts in the background and this call
        // still answers with the bundled asset; a later call switches to the file once moveFiles
        // has finished.
        refreshPics();
        return SchemeInfo.wrapAsset(name);
    }

    /**
     * All Hawk keys get the KEY_REMOTE_PIC_ prefix, so the flag is stored as
     * KEY_REMOTE_PIC_INIT_COMPLETE; defaultValue is returned when nothing is stored.
     */
    private static <T> T getPersisted(String key, T defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97965")) {
            return (T) change.ipc$dispatch("97965", new Object[]{key, defaultValue});
        }
        return Hawk.get(REMOTE_PIC_KEY_PREFIX + key, defaultValue);
    }

    /**
     * Writes under the same prefixed key that getPersisted reads and returns Hawk's result, which
     * the callers here do not check.
     */
    private static <T> boolean putPersisted(String key, T value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97978")) {
            return ((Boolean) change.ipc$dispatch("97978", new Object[]{key, value})).booleanValue();
        }
        return Hawk.put(REMOTE_PIC_KEY_PREFIX + key, value);
    }

    private static void initPaths() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97959")) {
            change.ipc$dispatch("97959", new Object[0]);
            return;
        }
        initComplete = getPersisted(INIT_COMPLETE_KEY, Boolean.valueOf(false)).booleanValue();
        // Both directories sit under the app's internal files directory: the downloader writes to
        // tmpDir and moveFiles copies into picDir.
        picDir = BaseApplication.get().getFilesDir().getAbsolutePath() + "/large-pic/";
        tmpDir = BaseApplication.get().getFilesDir().getAbsolutePath() + "/large-pic-tmp";
    }

    /**
     * Queues one request for all the given items, with notification UI off and files stored in
     * tmpDir. The downloading flag is cleared in the listener's onFinish, not after this call.
     */
    private static void downloadPics(final List<Item> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97986")) {
            change.ipc$dispatch("97986", new Object[]{items});
            return;
        }
        DownloadRequest request = new DownloadRequest();
        request.downloadList = items;
        Param param = new Param();
        param.notificationUI = false;
        param.network = 7;
        param.fileStorePath = tmpDir;
        param.bizId = "nativePicDownload";
        request.downloadParam = param;
        // Of these callbacks, only onFinish does work outside the hook; per-file errors, progress,
        // state changes and network limits are otherwise ignored.
        Downloader.getInstance().download(request, new DownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDownloadError(String downloadUrl, int erroeCode, String errorMsg) {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "98259")) {
                    listenerChange.ipc$dispatch("98259", new Object[]{this, downloadUrl, Integer.valueOf(erroeCode), errorMsg});
                }
            }

            @Override
            public void onDownloadFinish(String downloadUrl, String savedPath) {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "98268")) {
                    listenerChange.ipc$dispatch("98268", new Object[]{this, downloadUrl, savedPath});
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "98271")) {
                    listenerChange.ipc$dispatch("98271", new Object[]{this, Integer.valueOf(progress)});
                }
            }

            @Override
            public void onDownloadStateChange(String arg0, boolean arg1) {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "98277")) {
                    listenerChange.ipc$dispatch("98277", new Object[]{this, arg0, Boolean.valueOf(arg1)});
                }
            }

            @Override
            public void onFinish(boolean success) {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "98282")) {
                    listenerChange.ipc$dispatch("98282", new Object[]{this, Boolean.valueOf(success)});
                    return;
                }
                // Files are moved only when the whole request reports success. On failure
                // initComplete stays false and getPicPath keeps serving assets until a later
                // refreshPics.
                if (success) {
                    LargePicCache.moveDownloaded(items);
                }
                // Cleared after the move on both outcomes, so a new refreshPics can start another
                // cycle.
                LargePicCache.downloading.set(false);
            }

            @Override
            public void onNetworkLimit(int networkStatus, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {
                IpChange listenerChange = $ipChange;
                if (AndroidInstantRuntime.support(listenerChange, "98291")) {
                    listenerChange.ipc$dispatch("98291", new Object[]{this, Integer.valueOf(networkStatus), param, networkLimitCallback});
                }
            }
        });
    }

    /**
     * Copies each item's file from tmpDir/name to picDir/name and deletes the temporary file, then
     * marks the cache complete in memory and in Hawk. It receives only the items that failed
     * validation, so files that already matched are left untouched.
     */
    private static void moveFiles(List<Item> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97945")) {
            change.ipc$dispatch("97945", new Object[]{items});
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            File from = new File(tmpDir, item.name);
            FileUtils2.copyFile(from, new File(picDir, item.name));
            from.delete();
        }
        // Set after the loop so that getPicPath does not hand out file URIs while copies are still
        // being written.
        initComplete = true;
        putPersisted(INIT_COMPLETE_KEY, Boolean.valueOf(true));
    }

    /**
     * A missing file counts as invalid. An existing file is valid only when Md5Util finds its
     * digest equal to md5, so a partial or changed file is downloaded again.
     */
    private static boolean isFileValid(String name, String md5) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97971")) {
            return ((Boolean) change.ipc$dispatch("97971", new Object[]{name, md5})).booleanValue();
        }
        File file = new File(picDir, name);
        if (file.exists()) {
            return Md5Util.isMd5Same(md5, file.getAbsolutePath());
        }
        return false;
    }

    /**
     * Public trigger, also called by getPicPath. It checks every registered file off the calling
     * thread and downloads only the ones that are missing or fail their MD5.
     */
    public static void refreshPics() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "97954")) {
            change.ipc$dispatch("97954", new Object[0]);
        } else if (downloading.compareAndSet(false, true)) {
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "98012")) {
                        runChange.ipc$dispatch("98012", new Object[]{this});
                        return;
                    }
                    Collection<PicItem> items = LargePicCache.picItems.values();
                    List<Item> notValidList = new ArrayList<>();
                    for (PicItem item : items) {
                        if (!LargePicCache.isFileValid(item.name, item.md5)) {
                            notValidList.add(item);
                        }
                    }
                    if (notValidList.size() > 0) {
                        // The flag is cleared and persisted as false before the download, so a
                        // restart during the download does not trust partial files.
                        LargePicCache.initComplete = false;
                        LargePicCache.putPersisted(LargePicCache.INIT_COMPLETE_KEY, Boolean.valueOf(false));
                        LargePicCache.downloadPics(notValidList);
                    }
                }
            });
        }
    }

    /**
     * Package-level entry point that the anonymous listener calls to reach the private moveFiles.
     */
    static void moveDownloaded(List<Item> items) {
        moveFiles(items);
    }
}
