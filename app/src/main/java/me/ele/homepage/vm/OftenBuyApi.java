/*
 * Holds one process-wide source for the often-buy guide flag: refreshRedDot queries the server
 * with the last access time stored in shared preferences and publishes the resulting boolean on
 * guideInfoLiveData. saveAccessTime and getAccessTime write and read that stored time, which the
 * next refresh sends.
 */
package me.ele.homepage.vm;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.FastjsonResponseMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.service.account.AccountFacade;

public class OftenBuyApi {

    private static final String TAG = "OftenBuyApi";

    private static final String OFTEN_BUY_TIME_KEY = "_HOMEPAGE_ACCESS_OFTEN_BUY_TIME_";

    private final MutableLiveData<Boolean> guideInfoLiveData;

    private final AccountFacade userService;

    /**
     * Private, so the only instance is the one SingletonHolder creates when the holder class is
     * first initialised by getInstance.
     */
    private OftenBuyApi() {
        guideInfoLiveData = new MutableLiveData<>();
        userService = HomePageUtils.getCachedInstance(AccountFacade.class);
    }

    public static OftenBuyApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public MutableLiveData<Boolean> getGuideInfoLiveData() {
        return guideInfoLiveData;
    }

    public void saveAccessTime(long time) {
        SharedPreferencesUtils2.putLong(OFTEN_BUY_TIME_KEY, time, BaseApplication.get());
    }

    public long getAccessTime() {
        // Returns 0 when no time has been saved yet, so the first query sends lastAccessTime 0.
        return SharedPreferencesUtils2.getLong(OFTEN_BUY_TIME_KEY, BaseApplication.get(), 0L);
    }

    /**
     * Logged-out users get no request and the LiveData is left unchanged. On success the converted
     * boolean is set; on failure false is posted only when forceRefresh is true, otherwise the
     * previous value stays.
     */
    public void refreshRedDot(boolean forceRefresh) {
        if (!userService.isLoggedIn()) {
            AppLogger.logInfo("HomePage", TAG, "refreshRedDot, user isn't login");
            return;
        }
        long lastAccessTime = getAccessTime();
        MtopRequestBuilder.create("mtop.alsc.personal.queryOftenBuyGuideInfo")
                .setBusinessType("guide")
                .addData("lastAccessTime", lastAccessTime)
                .addData("sourceFrom", "ELEME")
                .toAsync()
                .setMapper(new FastjsonResponseMapper<JSONObject>() {
                })
                .setConverter(object -> parseGuideInfo(object)).sendRequest(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                onGuideInfoLoaded((Boolean) result);
            }

            private void onGuideInfoLoaded(Boolean guideInfo) {
                AppLogger.logInfoFormat("HomePage", TAG, "queryOftenBuyGuideInfo success: %s", guideInfo);
                guideInfoLiveData.setValue(guideInfo);
            }

            @Override
            public void onFailure() {
                AppLogger.logInfoFormat("HomePage", TAG, "queryOftenBuyGuideInfo failure, setToFalse: %s", forceRefresh);
                if (forceRefresh) {
                    guideInfoLiveData.postValue(false);
                }
            }
        });
    }

    private static Boolean parseGuideInfo(JSONObject object) {
        // fastjson's getBooleanValue yields false when showGuideInfo is missing or null.
        return object.getBooleanValue("showGuideInfo");
    }

    private static final class SingletonHolder {

        private static final OftenBuyApi INSTANCE = new OftenBuyApi();
    }
}
