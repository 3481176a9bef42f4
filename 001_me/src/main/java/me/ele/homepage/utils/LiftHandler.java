/*
 * Scrolls the home page fragment when asked to, listening on two channels: a local broadcast with
 * the lift action, and H5 events delivered through WindVane's event service. Both entry points
 * first check the homepage lift switch. They then extract a scrollType string and hand it to
 * handleScroll, which maps it to a fragment position. The constructor performs both registrations,
 * so building an instance is enough to start receiving.
 */
package me.ele.homepage.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EleLogger;
import me.ele.base.utils.CollectionUtils;
import me.ele.homepage.HomePageFragment;

public class LiftHandler extends BroadcastReceiver implements WVEventListener {

    private static final String TAG = "LiftHandler";
    private static final String ACTION_LIFT = "ActionChannel_HomePage_Lift";
    private final HomePageFragment homePageFragment;

    public LiftHandler(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
        try {
            IntentFilter filter = new IntentFilter(ACTION_LIFT);
            // A failure here is only logged. The WindVane listener below is still added, so H5
            // events keep working without the broadcast channel.
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this, filter);
        } catch (Throwable throwable) {
            EleLogger.logError("HomePage", TAG, true, throwable, "registerReceiver error");
        }
        WVEventService.getInstance().addEventListener(this);
    }

    private void handleScroll(String scrollType) {
        if (TextUtils.isEmpty(scrollType)) {
            EleLogger.logInfo("HomePage", TAG, "handleScroll, scrollType is empty");
            return;
        }
        // Only two values act: "top" scrolls to position 0 and "recommend" to position 1. Any
        // other non-empty value is ignored without logging.
        switch (scrollType) {
            case "top":
                if (homePageFragment != null) {
                    homePageFragment.scrollTo(0);
                }
                break;
            case "recommend":
                if (homePageFragment != null) {
                    homePageFragment.scrollTo(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收本地广播推送
     *
     * @param context 上下文
     * @param intent  参数
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The switch is read on every broadcast, so it can be toggled at runtime without
        // unregistering the receiver.
        if (!FlexibleAssembleSwitch.getInstance().isHomepageLiftEnabled()) {
            EleLogger.logInfo("HomePage", TAG, "homepageLift is disable");
            return;
        }
        if (intent == null) {
            EleLogger.logInfo("HomePage", TAG, true, "intent is null");
            return;
        }
        try {
            // The sender must put a Map<String, String> under "params". An extra of another type
            // fails the cast or a later read and lands in the catch block, which only logs.
            Map<String, String> params = (Map<String, String>) intent.getSerializableExtra("params");
            if (CollectionUtils.isEmpty(params)) {
                EleLogger.logInfo("HomePage", TAG, true, "getSerializableExtra params is empty");
                return;
            }
            // For example, params {scrollType=recommend} ends in homePageFragment.scrollTo(1).
            String scrollType = params.get("scrollType");
            handleScroll(scrollType);
        } catch (Throwable throwable) {
            EleLogger.logError("HomePage", TAG, true, throwable, "parse params error");
        }
    }

    /**
     * 接收H5响应式事件推送
     *
     * @param type 事件类型
     * @param wvEventContext 上下文
     * @param params 参数
     */
    @Override
    public WVEventResult onEvent(int type, WVEventContext wvEventContext, Object... params) {
        if (!FlexibleAssembleSwitch.getInstance().isHomepageLiftEnabled()) {
            EleLogger.logInfo("HomePage", TAG, "homepageLift is disable");
            return null;
        }
        // event posted from H5 pages
        if (type == 3005) {
            if (params[0] instanceof String) {
                try {
                    // Expects a JSON string such as
                    // {"event":"ActionChannel_HomePage_Lift","param":{"scrollType":"top"}}, which
                    // scrolls to position 0 and returns a successful result. Both keys must be
                    // present or the event is dropped.
                    JSONObject jsonObject = JSON.parseObject((String) params[0]);
                    if (jsonObject == null || !jsonObject.containsKey("event") || !jsonObject.containsKey("param")) {
                        EleLogger.logInfo("HomePage", TAG, true, "H5 Event, missed params.");
                        return null;
                    }
                    // Events with other names fall through to the final null return, as do
                    // non-string payloads and parse errors.
                    if (ACTION_LIFT.equals(jsonObject.getString("event"))) {
                        JSONObject param = jsonObject.getJSONObject("param");
                        handleScroll(param.getString("scrollType"));
                        return new WVEventResult(true);
                    }
                } catch (Throwable throwable) {
                    EleLogger.logError("HomePage", TAG, throwable, "h5 event parsing data error");
                }
            }
        }
        return null;
    }
}
