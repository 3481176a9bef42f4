/*
 * Describes one download: the resource models to fetch in urls and a DownloadParam holding storage
 * path, priority, network, callback and retry settings. validate checks that the request can run
 * and, as a side effect, drops duplicate models from urls while keeping first occurrences in
 * order. DownloadManager2 sets param.fileStorePath before passing the request on, so validate's
 * path check depends on that step or on a caller setting the path.
 */
package me.ele.android.lmagex.res.b;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.res.util.ResLog;

public class DownloadRequest2 {
    private static final String TAG = "DownloadRequest";

    /**
     * Both fields start non-null so callers can fill param straight after construction; they are
     * public, and a null or empty urls or a null param makes validate return false.
     */
    public List<ResModel> urls = new ArrayList<>();
    public DownloadParam param = new DownloadParam();

    static {
        ReportUtil.addClassCallTime(-2014099620);
    }

    /**
     * 检查参数是否为空
     * @return true 参数正常, false 异常
     */
    public boolean validate() {
        if (param == null || urls == null || urls.isEmpty()) {
            // The same message is logged whether param was null, urls was null or urls was empty.
            ResLog.warn(TAG, "validate", "DownloadParam is null");
            return false;
        }
        if (TextUtils.isEmpty(param.fileStorePath)) {
            ResLog.warn(TAG, "validate", "DownloadParam fileStorePath is null");
            return false;
        }
        for (ResModel url : urls) {
            if (TextUtils.isEmpty(url.url)) {
                ResLog.warn(TAG, "validate", "DownloadParam url is null");
                return false;
            }
        }
        // Duplicates are found with contains, so ResModel.equals decides them; for example [A, B,
        // A] becomes [A, B].
        List<ResModel> list = new ArrayList<>();
        for (ResModel model : urls) {
            if (!list.contains(model)) {
                list.add(model);
            }
        }
        // Assigns a new list instead of editing the old one, so a list the caller still holds,
        // such as a RemotePushConfig's requests, keeps its duplicates.
        urls = list;

        return true;
    }

    public static class DownloadParam {

        static {
            ReportUtil.addClassCallTime(1004483965);
        }

        /**
         * Values for the package-private state field, which starts at STATUS_PENDING.
         */
        public static final int STATUS_PENDING = 0;
        public static final int STATUS_RUNNING = 1;
        public static final int STATUS_PAUSED = 2;
        public static final int STATUS_DONE = 3;

        /**
         * request state
         */
        int state = STATUS_PENDING;
        /**
         * An instance initializer may read static constants declared further down, because static
         * fields are set when the class initializes, before any instance exists.
         */
        public int priority = PRIORITY_NORMAL;

        public int network = FLAG_ANY;

        public boolean cancelled;
        public boolean resumable;

        public int callbackCondition = CONDITION_ON_SUCCESS;
        public int callbackType = TYPE_ONCE;
        public boolean silent = false;

        public int maxSize;
        public String tag;
        public String description = "";
        public String fileStorePath;
        public String fileName;
        public String md5;

        public int maxRetry = 3;
        public int retryCount;

        public boolean enabled = true;

        public DownloadParam() {
        }

        /********flags start********/
        public static int FLAG_WIFI = 1;
        public static int FLAG_MOBILE = 2;
        public static int FLAG_ROAMING = 4;
        /**
         * Bit flags combined with OR: 1 | 2 | 4 = 7, so a network value can be tested against each
         * flag with a bitwise AND.
         */
        public static int FLAG_ANY = FLAG_WIFI |
                FLAG_MOBILE |
                FLAG_ROAMING;
        /********priority start********/
        public static int PRIORITY_NONE = 0;
        public static int PRIORITY_NORMAL = 10;
        public static int PRIORITY_LOW = 20;
        /******deprecated*********/
        @Deprecated
        public static int legacyPriority = 1;
        /********end********/

        /********condition start********/
        public static int CONDITION_NONE = 0;
        public static int CONDITION_ON_SUCCESS = 1;
        public static int CONDITION_ON_FAILURE = 0;
        public static int CONDITION_ALWAYS = 2;
        /********end********/

        /********callbackType start********/
        public static int TYPE_ONCE = 1;
        public static int TYPE_REPEAT = 2;
        public static int TYPE_UNKNOWN = 0;
        public static int TYPE_FILE = 1;
        /********callbackType end********/

        /********callbackScope start********/
        public static int SCOPE_NONE = 0;
        public static int SCOPE_LOCAL = 1;
        public static int SCOPE_REMOTE = 2;
        public static int SCOPE_INVALID = -1;

        /**
         * Only priority, network, the two callback settings and the storage path are printed; tag,
         * md5, retry and other fields are left out.
         */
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
}
