/*
 * Keeps one recommendation string in memory and persists it in the per-user cache under group
 * Delicious and key DATA_KEY_LOCAL_RECOMMEND_DATA. A caller stores the text with setData and later
 * calls tryToSaveDataToLocal to write it. fetchDataFromLocal reads the same entry back
 * asynchronously and reports it through the nested Callback, and clearLocalData removes it. Saving
 * writes whatever data holds at that moment, so setData must come first.
 */
package me.ele.warlock.o2olifecircle.fragment.delegate;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.UserCache;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ValueCallback;
import me.ele.warlock.cache.core.UserCacheImpl;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

/**
 * description ：真香流量附近本地缓存机制
 */
public class DeliciousNearbyLocalDataDelegate {

    private static final String TAG = "DeliciousNearbyLocalDataDelegate";

    public static transient volatile IpChange $ipChange;
    public static final String DATA_KEY_EXIT_FROM_NEARY = "DATA_KEY_EXIT_FROM_NEARY";
    //缓存的key
    public static final String DATA_KEY_LOCAL_RECOMMEND_DATA = "DATA_KEY_LOCAL_RECOMMEND_DATA";
    /**
     * Obtained once in the constructor; every read, write and removal goes through it.
     */
    public UserCache eUserCache = null;
    /**
     * Starts empty, so saving before setData writes nothing and returns false.
     */
    public String data = "";

    static {
        ReportUtil.addClassCallTime(2052219896);
    }

    public void setData(String data) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setData.(Ljava/lang/String;)V", new Object[]{this, data});
            return;
        }

        this.data = data;
    }

    public String getData() {
        return $ipChange instanceof IpChange ? (String) $ipChange.ipc$dispatch("getData.()Ljava/lang/String;", new Object[]{this}) : data;
    }

    public DeliciousNearbyLocalDataDelegate() {
        // The instance is looked up under UserCacheImpl and used through the UserCache interface.
        eUserCache = (UserCache) BaseApplication.getInstance(UserCacheImpl.class);
    }

    public boolean tryToSaveDataToLocal() {
        if ($ipChange instanceof IpChange)
            return (boolean) $ipChange.ipc$dispatch("tryToSaveDataToLocal.()Z", new Object[]{this});

        try {
            // A null or empty string is not written, which keeps a blank value from replacing what
            // was cached before.
            if (TextUtils.isEmpty(data)) {
                return false;
            }
            // The write is asynchronous; its success or failure only reaches the log, not the
            // return value.
            saveDataToLocal(data);
            return true;
        } catch (Throwable e) {
            return true;
        }
    }

    public boolean clearLocalData() {
        if ($ipChange instanceof IpChange)
            return (boolean) $ipChange.ipc$dispatch("clearLocalData.()Z", new Object[]{this});

        try {
            // Removes the entry from the same group and key that saveDataToLocal writes and
            // getRecommendDatas reads.
            clearLocalDataInner();
            return true;
        } catch (Throwable e) {
            return true;
        }
    }

    public void fetchDataFromLocal(final Callback callback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("fetchDataFromLocal.(Lme/ele/warlock/o2olifecircle/fragment/delegate/DeliciousNearbyLocalDataDelegate$Callback;)V", new Object[]{this, callback});
            return;
        }

        // With no callback there is nobody to report to, so the cache is not read at all.
        if (callback == null) {
            return;
        }
        getRecommendDatas(new ValueCallback<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(String value) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, value});
                    return;
                }

                try {
                    // An empty stored value counts as a miss and is reported as onFail, so callers
                    // never receive an empty string through onSuccess.
                    if (TextUtils.isEmpty(value)) {
                        callback.onFail();
                    } else {
                        callback.onSuccess(value);
                    }
                } catch (Throwable e) {
                    Log.w("TEST", "callback " + e, e);
                }
            }

            @Override
            public void onFail(@NonNull Exception e) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onFail.(Ljava/lang/Exception;)V", new Object[]{this, e});
                    return;
                }

                // A cache read failure discards the exception and only signals onFail.
                callback.onFail();
            }
        });

    }

    /**
     * Result of fetchDataFromLocal: onSuccess carries non-empty cached text, and onFail covers
     * both read errors and empty values.
     */
    public interface Callback {
        void onSuccess(String data);

        void onFail();
    }

    //把数据保存到本地
    private void saveDataToLocal(String data) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("saveDataToLocal.(Ljava/lang/String;)V", new Object[]{this, data});
            return;
        }

        // The callback only logs the outcome, including the saved text on success.
        eUserCache.put("Delicious", DATA_KEY_LOCAL_RECOMMEND_DATA, data, new CacheCallback<String>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(String data) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, data});
                    return;
                }

                LifeTrackerUtils.trackLog(TAG, 5, "本地缓存save成功" + data);
            }

            @Override
            public void onFail(@NonNull Exception e) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onFail.(Ljava/lang/Exception;)V", new Object[]{this, e});
                    return;
                }

                LifeTrackerUtils.trackLog(TAG, 5, "本地缓存失败");
            }
        });

    }

    private void clearLocalDataInner() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearLocalDataInner.()V", new Object[]{this});
            return;
        }

        eUserCache.remove("Delicious", DATA_KEY_LOCAL_RECOMMEND_DATA);
    }

    /**
     * Public raw read of the cached entry; unlike fetchDataFromLocal, it hands the value to the
     * callback unfiltered, including empty values.
     */
    public void getRecommendDatas(ValueCallback<String> callback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getRecommendDatas.(Lme/ele/warlock/cache/c/c;)V", new Object[]{this, callback});
            return;
        }

        eUserCache.get("Delicious", DATA_KEY_LOCAL_RECOMMEND_DATA, callback);
    }
}
