/*
 * Describes one download batch: a list of ResModel items that share a single DownloadParam of
 * network, priority, callback and storage options. validate checks the batch and removes duplicate
 * items before use, and getFirstUrl picks a URL for log lines. ResDownloader sets fileStorePath to
 * the SDK download directory before passing a request on.
 */
package me.ele.android.lmagex.res.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.ResLog;

public class DownloadRequest2 {
    private static final String TAG = "DownloadRequest";
    public DownloadParam param = new DownloadParam();
    public List<ResModel> items = new ArrayList<>();

    /**
     * Logs a warning and returns false for a null param, null or empty items, an empty
     * fileStorePath or any item with an empty url. Only a request that passes every check has its
     * items replaced.
     */
    public boolean validate() {
        if (param == null || items == null || items.isEmpty()) {
            ResLog.warn(TAG, "validate", "DownloadParam is null");
            return false;
        }
        if (TextUtils.isEmpty(param.fileStorePath)) {
            ResLog.warn(TAG, "validate", "DownloadParam fileStorePath is null");
            return false;
        }
        for (ResModel item : items) {
            if (TextUtils.isEmpty(item.url)) {
                ResLog.warn(TAG, "validate", "DownloadParam url is null");
                return false;
            }
        }

        // Removes duplicates with List.contains, so ResModel.equals decides what counts as equal.
        // The first of each is kept in order, e.g. [a, b, a] becomes [a, b]. The cost grows with
        // the square of the item count.
        List<ResModel> arrayList = new ArrayList<>();
        for (ResModel item : items) {
            if (!arrayList.contains(item)) {
                arrayList.add(item);
            }
        }
        items = arrayList;
        return true;
    }

    public static class DownloadParam {

        public static final int STATUS_NONE = 0;
        public static final int STATUS_RUNNING = 1;
        public static final int STATUS_DONE = 2;
        public static final int STATUS_ERROR = 3;

        @Deprecated
        public static int NETWORK_WIFI_OLD = 0x0001;
        public static int NETWORK_WIFI = 0x0001;
        public static int NETWORK_MOBILE = 0x0002;
        public static int NETWORK_ROAMING = 0x0004;
        /**
         * A bit mask: 0x1 | 0x2 | 0x4 gives 7, so by default every listed network type is allowed.
         */
        public static int NETWORK_DEFAULT = NETWORK_WIFI | NETWORK_MOBILE | NETWORK_ROAMING;
        /**
         * Smaller numbers stand for higher priority; RemotePushItem uses the same values 0, 10 and
         * 20.
         */
        public static int PRIORITY_HIGH = 0;
        public static int PRIORITY_NORMAL = 10;
        public static int PRIORITY_LOW = 20;
        public int priority = PRIORITY_NORMAL;
        public int network = NETWORK_DEFAULT;
        public static int CALLBACK_CONDITION_NONE = 0;
        public static int CALLBACK_CONDITION_SUCCESS = 1;
        public int callbackCondition = CALLBACK_CONDITION_SUCCESS;
        public static int CALLBACK_TYPE_NONE = 0;
        /**
         * ALWAYS and FULL share the value 2, so the two cannot be told apart once set.
         */
        public static int CALLBACK_TYPE_ALWAYS = 2;
        public static int CALLBACK_TYPE_DEFAULT = 1;
        public static int CALLBACK_TYPE_FULL = 2;
        public int callbackType = CALLBACK_TYPE_DEFAULT;
        public static int STATE_IDLE = 0;
        public static int STATE_DOWNLOADING = 1;
        public boolean resumable;
        public String fileStorePath;
        public int fileSize;
        public int errorCode;
        int retryCount = 0;
        public boolean silent = false;
        public boolean cancelled;
        public String fileMd5;
        public String fileName;
        public int maxRetries = 3;
        public boolean notifyOnComplete = true;
        public static int STATE_NONE = 0;
        public static int STATE_SUCCESS = 1;
        public static int STATE_FAILED = 2;
        public String bizId;
        public static int UNSET = -1;
        public String tag = "";

        // Handed on to the platform downloader as they are.
        public boolean askIfNetLimit;
        public int downloadStrategy;
        public String title;
        public String description;
        public boolean notificationUI;
        public int notificationVisibility;
        public boolean foreground;
        public int retryTimes;
        public boolean useCache = true;
        public String from;

        @Override
        public String toString() {
            return "DownloadParam{" +
                    "priority=" + priority +
                    ", network=" + network +
                    ", callbackCondition=" + callbackCondition +
                    ", callbackType=" + callbackType +
                    ", fileStorePath='" + fileStorePath + '\'' +
                    '}';
        }
    }

    /**
     * Returns null when items is null or empty or when its first entry is null; ResDownloader uses
     * it only for log messages.
     */
    public String getFirstUrl() {
        String url = null;
        if (items != null && items.size() > 0) {
            ResModel resModel = items.get(0);
            if (resModel != null) url = resModel.url;
        }
        return url;
    }
}
