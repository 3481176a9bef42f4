/*
 * Singleton that holds the log directory, the retention count and an optional error reporter for
 * the IM logging code. EIMLogUtil reads path and maxStorageDays directly as package-private
 * fields, and every error log calls reportIMError. The directory comes from setLogDirPath or,
 * while it is still empty, from generateLocalPath. getLogDirPath reruns that resolution with the
 * last Context it stored.
 */
package me.ele.im.base.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class EIMLogManager {
    private static transient IpChange $ipChange;
    private final static String DEFAULT_DIR_NAME = "";
    private static final int DEFAULT_STORAGE_DAYS = 7;
    /**
     * Bound to the main looper, so the reporter always runs on the UI thread, whichever thread
     * logged the error.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    String path;
    /**
     * EIMLogUtil.checkFileNum uses this value as the number of entries it keeps under path.
     */
    int maxStorageDays = DEFAULT_STORAGE_DAYS;
    private Context context;
    private EIMErrorReporter eimErrorReporter;

    public static final EIMLogManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21770")) {
            return (EIMLogManager) ipChange.ipc$dispatch("21770", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    private EIMLogManager() {
    }

    public void registerIMErrorReporter(EIMErrorReporter eimErrorReporter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21776")) {
            ipChange.ipc$dispatch("21776", new Object[]{this, eimErrorReporter});
        } else {
            this.eimErrorReporter = eimErrorReporter;
        }
    }

    /**
     * A post is scheduled only if a reporter is set at call time. The runnable checks again
     * because the reporter can be replaced or cleared before it runs. A null throwable selects
     * onError; otherwise onException is called.
     */
    public void reportIMError(final String msg, final Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21779")) {
            ipChange.ipc$dispatch("21779", new Object[]{this, msg, throwable});
        } else if (eimErrorReporter != null) {
            handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21792")) {
                        ipChange.ipc$dispatch("21792", new Object[]{this});
                    } else if (eimErrorReporter == null) {
                    } else {
                        if (throwable == null) {
                            eimErrorReporter.onError(msg);
                        } else {
                            eimErrorReporter.onException(msg, throwable);
                        }
                    }
                }
            });
        }
    }

    public String getLogDirPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21773")) {
            return (String) ipChange.ipc$dispatch("21773", new Object[]{this});
        }
        // Uses the Context saved by an earlier generateLocalPath call. With no saved Context, this
        // returns a path set through setLogDirPath, or null if none was set.
        generateLocalPath(context);
        return path;
    }

    public void setLogDirPath(String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21782")) {
            ipChange.ipc$dispatch("21782", new Object[]{this, path});
        } else if (TextUtils.isEmpty(path)) {
        } else {
            // Reached only for non-empty input, so an empty or null path leaves the earlier
            // directory in place.
            this.path = path;
        }
    }

    public void setMaxStorageDays(int maxStorageDays) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21784")) {
            ipChange.ipc$dispatch("21784", new Object[]{this, Integer.valueOf(maxStorageDays)});
        } else if (maxStorageDays < 0) {
        } else {
            // Negative values are ignored. Zero is accepted, and checkFileNum then deletes every
            // entry.
            this.maxStorageDays = maxStorageDays;
        }
    }

    public void generateLocalPath(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21763")) {
            ipChange.ipc$dispatch("21763", new Object[]{this, context});
            return;
        }
        // Stored even when null, which replaces any Context saved earlier.
        this.context = context;
        // An explicit or already resolved path takes priority, so resolution happens only while
        // path is empty.
        if (TextUtils.isEmpty(path) && context != null) {
            // getExternalFilesDir returns null when shared storage is unavailable. In that case
            // the directory is placed under getFilesDir instead.
            File file = context.getExternalFilesDir(DEFAULT_DIR_NAME);
            if (file != null) {
                path = file.getAbsolutePath();
            } else {
                path = new File(context.getFilesDir(), DEFAULT_DIR_NAME).getAbsolutePath();
            }
        }
    }

    private static class Holder {
        private static final EIMLogManager INSTANCE = new EIMLogManager();

        private Holder() {
        }
    }
}
