/*
 * Java side of a native log store that keeps its files in a directory under the app cache. This
 * singleton validates and serializes events, hands them to native writeLog, posts batches given to
 * uploadData, and reports each result back to native code. A static block loads the library once;
 * init, record and uploadData return early when that failed. init must run first: it loads config,
 * prunes old files, opens the native writer whose handle is kept in nativeLogWriter, and starts
 * native upload. record and uploadData do their work on a shared four-thread pool.
 */
package me.ele.wp.apfanswers.internal;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.config.Crystal;
import me.ele.foundation.Foundation;
import me.ele.wp.apfanswers.a_2;

/**
 * native 交互
 */

public class ApmLogger {

    private BackgroundUtil backgroundUtil = null;
    private a_2.b dynimacConfig = null;
    /**
     * Native writer handle, zero until initMmap returns one. init returns at once when it is
     * nonzero, and record skips writing while it is zero.
     */
    private long nativeLogWriter = 0;
    private OnErrorListener onErrorListener;
    /**
     * With four workers, record tasks can run at once, so entries may reach writeLog in a
     * different order than record was called.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(4);
    private LifecycleListener lifecycleListener = new LifecycleListener();

    private static boolean isSoSuccess = true;

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class ApmManagerHolder {
        private static final ApmLogger INSTANCE = new ApmLogger();
    }

    private ApmLogger() {

    }

    private static boolean isSoSuccess() {
        return isSoSuccess;
    }

    private static void setSoSuccess(boolean soSuccess) {
        isSoSuccess = soSuccess;
    }

    static {
        try {
            System.loadLibrary("apm");
            setSoSuccess(true);
        } catch (UnsatisfiedLinkError | Exception e) {
            setSoSuccess(false);
        }
    }

    public static ApmLogger getInstance() {
        return ApmManagerHolder.INSTANCE;
    }

    public static void setBackgroundUpload(boolean backgroundUpload) {
        ApmConfig.backgroundUpload = backgroundUpload;
    }

    public static void setUserId(String userId) {
        ApmEvent.setUser_id(userId);
    }

    /**
     * The Java flag is set even without the library; only the native call is skipped.
     */
    public static void setDebugEnable(boolean enable) {
        ApmConfig.debug = enable;
        if (!isSoSuccess())
            return;
        nativeDebugEnable(enable);
    }

    public static native void nativeDebugEnable(boolean enable);

    public static void setThrowError(boolean enable) {
        ApmConfig.throwError = enable;
    }

    public static void setUploadInterval(int interval) {
        if (!isSoSuccess())
            return;
        nativeUploadInterval(interval);
    }

    public static native void nativeUploadInterval(int interval);

    /**
     * Nothing is set up unless the library loaded. If sampling leaves logging disabled, the method
     * returns with nativeLogWriter still zero, so a later call reloads config and samples again.
     */
    public void init(final Application context, String appKey, a_2.b dynimacConfig) {
        if (nativeLogWriter != 0 || !isSoSuccess()) {
            return;
        }
        //配置
        ApmConfig.load(context, initDynamicConfig(dynimacConfig));
        Foundation.init(context);

        if (!ApmConfig.enable) {
            return;
        }
        //声明周期控制
        lifecycleListener.beforeCreate(context);
        String path = context.getCacheDir().toString() + "/apfanswers";//目录

        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        ApmEvent.init(context);

        // Each native call here is retried once on UnsatisfiedLinkError. If both attempts fail,
        // nativeLogWriter stays zero and record writes nothing.
        try {
            nativeLogWriter = initMmap(path, appKey);
        } catch (UnsatisfiedLinkError e) {
            try {
                nativeLogWriter = initMmap(path, appKey);
            } catch (UnsatisfiedLinkError ex) {
                ex.printStackTrace();
            }
        }

        try {
            // HttpUploader.init adds its interceptor to the shared client before native upload
            // starts. initUpload receives the handle even if it is still zero.
            HttpUploader.init();
            initUpload(nativeLogWriter);
        } catch (UnsatisfiedLinkError e) {
            try {
                initUpload(nativeLogWriter);
            } catch (UnsatisfiedLinkError ex) {
                ex.printStackTrace();
            }
        }
        lifecycleListener.onCreate(context);

        // With background upload off, leaving the foreground pauses the native side and returning
        // to it resumes.
        if (!ApmConfig.backgroundUpload) {
            backgroundUtil = new BackgroundUtil();
            backgroundUtil.registerForegroundChanged(context,
                    new BackgroundUtil.ForegroundChangeListener() {
                        @Override
                        public void onForeground(boolean foreground) {
                            ApmLogger.setPause(!foreground);
                        }
                    });
        }
    }

    /**
     * A supplied config is used as is. Otherwise a fallback reads values from the optional config
     * class found by name, returning the default when that class is absent, and registers a change
     * listener for the module group.
     */
    private a_2.b initDynamicConfig(a_2.b apfigConfig) {
        if (apfigConfig != null) {
            dynimacConfig = apfigConfig;
            return dynimacConfig;
        }
        dynimacConfig = new a_2.b() {
            @Override
            public <T> T getValue(String group, @NonNull String key, @NonNull T defaultValue) {
                // Checking Class.forName first turns an absent class into a caught
                // ClassNotFoundException instead of a linkage error at the direct call.
                try {
                    Class.forName("me.ele.config.Crystal");
                    return Crystal.a(group, key, defaultValue);
                } catch (ClassNotFoundException e) {
                }
                return defaultValue;
            }
        };

        try {
            Class.forName("me.ele.config.Crystal");
            Crystal.a("me.ele.wp.apfanswers", new Crystal.c() {
                @Override
                public void onConfigChanged(HashSet<String> keySet) {
                    a_2.c();
                }
            });
        } catch (ClassNotFoundException e) {
        }
        return dynimacConfig;
    }

    /**
     * The type check runs on the caller's thread; the rest runs on the pool, where enable is read
     * again because updateValue may change it meanwhile.
     */
    public void record(final String sdkID, final String sdkVersion, final String type, final HashMap<String, Object> attributes) {
        if (!ApmConfig.enable || !isSoSuccess()) {
            return;
        }
        if (!validEvents(type)) {
            Log.e("APFAnswers", "only predefined event is allowed!!!");
            return;
        }
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Null or empty attributes are not written. Each entry ends with a comma, so
                // stored entries form a list that gUploadEvent later closes with a bracket.
                if (nativeLogWriter != 0 && ApmConfig.enable && attributes != null && attributes.size() >= 1) {
                    String cachemsg = ApmEvent.gCacheEvent(sdkID, sdkVersion, type, attributes) + ",";
                    // Entries over 262144 bytes in the platform default charset are dropped with
                    // only a console message.
                    if (cachemsg.getBytes().length > 256 * 1024) {
                        System.out.println("超长了");
                    } else {
                        try {
                            writeLog(nativeLogWriter, cachemsg);
                        } catch (UnsatisfiedLinkError e) {
                            try {
                                writeLog(nativeLogWriter, cachemsg);
                            } catch (UnsatisfiedLinkError e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } else {
                    // This exception is thrown on a pool thread, not to the caller of record.
                    if (ApmConfig.debug && ApmConfig.throwError) {
                        throw new RuntimeException("call init before record");
                    } else
                        ALog.debug("APFLog disable");
                }
            }
        });
    }

    /**
     * Exactly eight type names pass, compared case-sensitively; a null or empty type is rejected.
     */
    private boolean validEvents(String type) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "launch":
                case "page":
                case "network":
                case "model_map_error":
                case "web_image":
                case "timing":
                case "count":
                case "trace":
                    isValid = true;
                    break;
                default:
                    isValid = false;
                    break;
            }
        }
        return isValid;
    }

    /**
     * Returns an empty string without the library; otherwise native code reads the current data
     * through the handle.
     */
    public String getData() {
        return isSoSuccess() ? getCurrent(nativeLogWriter) : "";
    }

    public void onResult(int status, String message) {
        if (null != onErrorListener) {
            onErrorListener.onError(status, message);
        }
    }

    /**
     * A null data string ends the task with no report. An empty string, or a failed envelope
     * build, reports onUploadFailed with status 1 and seq. After that, the HTTP outcome picks
     * either onUploadSuccess, which also gets the handle and length, or onUploadFailed.
     */
    public void uploadData(final boolean isBuffer, final String data, final int length, final int seq) {
        if (!ApmConfig.enable || !isSoSuccess()) {
            return;
        }
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (null == data) {
                    return;
                }
                // toCharArray returns a fresh array, so gUploadEvent can overwrite its last char
                // without touching data.
                char[] content = data.toCharArray();
                if (content == null || content.length == 0) {
                    try {
                        onUploadFailed(isBuffer, 1, seq);
                    } catch (UnsatisfiedLinkError e) {
                        try {
                            onUploadFailed(isBuffer, 1, seq);
                        } catch (UnsatisfiedLinkError ex) {
                            ex.printStackTrace();
                        }
                    }
                    return;
                }
                String message = ApmEvent.gUploadEvent(content);
                if (message == null) {
                    ALog.debug("content 为 null");
                    try {
                        onUploadFailed(isBuffer, 1, seq);
                    } catch (UnsatisfiedLinkError e) {
                        try {
                            onUploadFailed(isBuffer, 1, seq);
                        } catch (UnsatisfiedLinkError ex) {
                            ex.printStackTrace();
                        }
                    }
                    return;
                }
                HttpUploader.upload(message, new HttpUploader.HttpCallBack() {
                    @Override
                    public void onSuccess(boolean result) {
                        if (result) {
                            try {
                                onUploadSuccess(nativeLogWriter, isBuffer, length, seq);
                            } catch (UnsatisfiedLinkError e) {
                                try {
                                    onUploadSuccess(nativeLogWriter, isBuffer, length, seq);
                                } catch (UnsatisfiedLinkError ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                onUploadFailed(isBuffer, 1, seq);
                            } catch (UnsatisfiedLinkError e) {
                                try {
                                    onUploadFailed(isBuffer, 1, seq);
                                } catch (UnsatisfiedLinkError ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reported as a count event with an empty SDK id and version, which gCacheEvent then omits. A
     * null tag becomes an empty value.
     */
    public void recordInternalError(String tag) {
        ALog.debug("internalError" + tag);
        HashMap<String, Object> error = new HashMap<String, Object>();
        error.put("id", "apfanswers_error");
        error.put("value", TextUtils.isEmpty(tag) ? "" : tag);
        record("", "", "count", error);
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public interface OnErrorListener {
        public void onError(int code, String message);
    }

    public native String getCurrent(long dataRef);

    public native long initMmap(String path, String appKey);

    public native void writeLog(long dataRef, String msg);

    public static native void setPause(boolean foreground);

    public native void initUpload(long dataRef);

    public native void onUploadSuccess(long dataRef, boolean isBuffer, int length, int startSequenceNumber);

    private native void onUploadFailed(boolean isBuffer, int status, int startSequenceNumber);

}
