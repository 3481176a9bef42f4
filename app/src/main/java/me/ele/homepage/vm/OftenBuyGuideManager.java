/*
 * Decides whether the home page shows a red dot for the often-buy guide. One shared instance
 * stores a last access time in shared preferences. When refreshRedDot runs for a logged-in user,
 * it sends that time to the queryOftenBuyGuideInfo mtop API. The response's showGuideInfo flag
 * becomes a Boolean and is published to the redDot LiveData that observers watch. Until
 * saveLastAccessTime is called, queries send 0 as the time.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.ApiCallback;
import me.ele.base.http.mtop.MtopFastjsonMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountBridge;

public class OftenBuyGuideManager {
    private static transient IpChange $ipChange;
    /**
     * Shared preferences key used by both saveLastAccessTime and getLastAccessTime; changing it
     * makes reads fall back to the 0 default.
     */
    private static final String ACCESS_TIME_KEY = "_HOMEPAGE_ACCESS_OFTEN_BUY_TIME_";
    private static final String TAG = "OftenBuyApi";
    private final AccountBridge accountService = HomePageUtils.getCachedInstance(AccountBridge.class);
    /**
     * Holds the latest guide flag; it stays unset until a query succeeds or fails with setToFalse
     * true.
     */
    private final MutableLiveData<Boolean> redDot = new MutableLiveData<>();

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        private static final OftenBuyGuideManager INSTANCE = new OftenBuyGuideManager();
    }

    public static OftenBuyGuideManager getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method id, the call goes through ipc$dispatch
        // and the body below is skipped; every method here starts with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "42746")) {
            return (OftenBuyGuideManager) ipChange.ipc$dispatch("42746", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private OftenBuyGuideManager() {
    }

    public MutableLiveData<Boolean> getRedDot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42752")) {
            return (MutableLiveData) ipChange.ipc$dispatch("42752", new Object[]{this});
        }
        return this.redDot;
    }

    public void saveLastAccessTime(long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42760")) {
            ipChange.ipc$dispatch("42760", new Object[]{this, Long.valueOf(time)});
        } else {
            SharedPrefsUtil.putLong(ACCESS_TIME_KEY, time, BaseApplication.get());
        }
    }

    public long getLastAccessTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42749")) {
            return ((Long) ipChange.ipc$dispatch("42749", new Object[]{this})).longValue();
        }
        // Returns 0 when no time has been saved yet.
        return SharedPrefsUtil.getLong(ACCESS_TIME_KEY, BaseApplication.get(), 0L);
    }

    public void refreshRedDot(boolean setToFalse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42757")) {
            ipChange.ipc$dispatch("42757", new Object[]{this, Boolean.valueOf(setToFalse)});
        } else if (!this.accountService.isLogin()) {
            AppLogger.logInfo("HomePage", TAG, "refreshRedDot, user isn't login");
        } else {
            long lastAccessTime = getLastAccessTime();
            // The mapper turns the response into a fastjson JSONObject, and map converts it with
            // parseShowGuideInfo, so the callback receives a Boolean rather than raw JSON.
            MtopRequestBuilder.createFor("mtop.alsc.personal.queryOftenBuyGuideInfo").setBizType("guide").addParam("lastAccessTime", Long.valueOf(lastAccessTime)).addParam("sourceFrom", "ELEME").asAsync().withMapper(new MtopFastjsonMapper<JSONObject>() {
            }).map(data -> parseShowGuideInfo(data)).execute(new ApiCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    // result is the Boolean built by parseShowGuideInfo in the map step.
                    applyQueryResult((Boolean) result);
                }

                public void applyQueryResult(Boolean result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42664")) {
                        ipChange.ipc$dispatch("42664", new Object[]{this, result});
                        return;
                    }
                    AppLogger.logInfo("HomePage", OftenBuyGuideManager.TAG, "queryOftenBuyGuideInfo success: %s", new Object[]{result});
                    // setValue is the LiveData setter for the main thread, whereas the failure
                    // path uses postValue, which may be called from any thread.
                    OftenBuyGuideManager.this.redDot.setValue(result);
                }

                @Override
                public void onFailure() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42658")) {
                        ipChange.ipc$dispatch("42658", new Object[]{this});
                        return;
                    }
                    AppLogger.logInfo("HomePage", OftenBuyGuideManager.TAG, "queryOftenBuyGuideInfo failure, setToFalse: %s", new Object[]{Boolean.valueOf(setToFalse)});
                    // A failure clears the dot only on request: refreshRedDot(true) posts false,
                    // while refreshRedDot(false) leaves the previous value.
                    if (setToFalse) {
                        OftenBuyGuideManager.this.redDot.postValue(false);
                    }
                }
            });
        }
    }

    private static Boolean parseShowGuideInfo(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42754")) {
            return (Boolean) ipChange.ipc$dispatch("42754", new Object[]{data});
        }
        // getBooleanValue gives false when the showGuideInfo key is absent, so a response without
        // it hides the dot.
        return Boolean.valueOf(data.getBooleanValue("showGuideInfo"));
    }
}
