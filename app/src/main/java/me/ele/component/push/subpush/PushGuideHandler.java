/*
 * Exposes a WindVane JS bridge plugin that lets web pages ask for the push-notification guide, or
 * ask whether its alert should appear, and reports the answer through the page callback. When the
 * class loads, a hook copies a remote Orange switch into Hawk storage. showPushGuide reads that
 * stored value before any other check. showPushGuide then validates the parameters and the
 * foreground activity, opens the guide, and turns each guide outcome into a coded PushGuideResult.
 * execute sends code 1 to the success callback and every other code to the error callback.
 */
package me.ele.component.push.subpush;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.component.push.subpush.entity.PushGuideResult;
import me.ele.message.config.FatigueControlManager;
import me.ele.message.ui.MessageActionListener;
import me.ele.message.ui.PushMsgGuideHelper;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "NVMPushGuideHandler")
public class PushGuideHandler extends WVApiPlugin implements PushGuideApi {

    static {
        // Runs once per class load, so the listener is registered a single time however many
        // handler instances are created.
        initOrange();
    }

    private static void initOrange() {
        OrangeConfig.getInstance().registerListener(new String[]{"android_eleme_push_switch"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                try {
                    // Reads the openPushGuide key with default "1", so a missing key keeps the
                    // guide enabled; the value is stored in Hawk, where funSwitch reads it later.
                    String str = OrangeConfig.getInstance().getConfig("android_eleme_push_switch", "openPushGuide", "1");
                    if (!StringUtils2.isEmpty(str)) {
                        Hawk.put("openPushGuide", Integer.valueOf(str));
                    }
                } catch (Exception e) {
                    // A value that is not an integer makes Integer.valueOf throw; the update is
                    // then dropped and the value stored earlier stays.
                    return;
                }
            }
        }, false);
    }

    public PushGuideHandler() {
        // Each new handler instance records one page-exposure event.
        SubscribeTracker.trackPageAppear();
    }

    @Override
    public boolean execute(String action, String paramsJson, WVCallBackContext callback) {
        try {
            if ("showPushGuide".equals(action)) {
                // Without a callback the result could not be delivered, so the action is reported
                // as unhandled.
                if (callback == null) {
                    return false;
                }
                JSONObject json = JSON.parseObject(paramsJson);
                Map<String, String> paramsMap = null;
                if (json != null) {
                    // Re-serializes the parsed object and reads it back as a String map; if
                    // paramsJson parses to null the map stays null and showPushGuide answers with
                    // code -1.
                    String str = json.toJSONString();
                    paramsMap = JSON.parseObject(str, new TypeReference<Map<String, String>>() {
                    });
                }
                showPushGuide(paramsMap, new PushGuideCallback() {
                    @Override
                    public void onResult(PushGuideResult result) {
                        try {
                            WVResult wvResult = new WVResult();
                            try {
                                // If the result cannot be serialized, the stack trace is printed
                                // and the WVResult is still sent, without data.
                                wvResult.setData(new org.json.JSONObject(JSONObject.toJSONString(result)));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // Only code 1, from onRefresh, counts as success; 0, 2 and every
                            // negative code go to callback.error.
                            if (result.getCode() == 1) {
                                callback.success(wvResult);
                            } else {
                                callback.error(wvResult);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            callback.error(WVResult.RET_PARAM_ERR);
                        }

                    }
                });
                // Returns true once the request is handed off; the callback fires later, when the
                // guide reports an outcome, or at once if a check in showPushGuide fails.
                return true;
            } else if ("isShowPushGuideAlert".equals(action)) {
                try {
                    JSONObject json = JSON.parseObject(paramsJson);
                    // Missing parameters or a missing source return false without invoking the
                    // callback.
                    if (json == null) {
                        return false;
                    }
                    String str = json.toJSONString();
                    Map<String, String> hashMap = JSON.parseObject(str, new TypeReference<Map<String, String>>() {
                    });
                    String pageName = null;
                    if (hashMap != null) {
                        pageName = hashMap.get("source");
                    }
                    if (pageName == null) {
                        return false;
                    }
                    // The source value must be an integer; a value such as "abc" makes parseInt
                    // throw, and the outer catch answers with RET_PARAM_ERR.
                    String isShow = FatigueControlManager.isShowPushGuideAlert(BaseApplication.get(), Integer.parseInt(pageName));
                    WVResult mResult = new WVResult();
                    try {
                        org.json.JSONObject dataJson = new org.json.JSONObject();
                        // The string from FatigueControlManager reaches the page unchanged under
                        // the isShowPushAlert key.
                        dataJson.put("isShowPushAlert", isShow);
                        mResult.setData(dataJson);
                        callback.success(mResult);
                    } catch (Throwable e) {
                        callback.error(mResult);
                    }
                } catch (Throwable e) {
                    try {
                        callback.error(WVResult.RET_PARAM_ERR);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // Unknown actions, and the early exits above, fall through to false.
        return false;
    }

    @Override
    public void showPushGuide(Map<String, String> params, @NonNull PushGuideCallback callback) {
        // The remote switch is checked first, so with it off the caller gets code 0 even when
        // params is null.
        if (!funSwitch("openPushGuide")) {
            callback.onResult(new PushGuideResult(0, "orange switch is close"));
            return;
        }

        if (params == null) {
            callback.onResult(new PushGuideResult(-1, "params is null"));
            return;
        }
        String pageName = params.get("pagename");
        // Both keys are required; source "3" with pagename "home" passes, while source "x" parses
        // to null and yields -2 "source is null". When both are missing, the message names source.
        Integer source = getIntValue(params.get("source"));
        if (source == null || TextUtils.isEmpty(pageName)) {
            callback.onResult(new PushGuideResult(-2, source == null ? "source is null" : "pagename is null"));
            return;
        }
        // The guide needs a live foreground activity; a missing or finishing one is rejected with
        // -3.
        Activity aty = ActivityTracker.getInstance2().getCurrentActivity();
        if (aty == null || aty.isFinishing()) {
            callback.onResult(new PushGuideResult(-3, "current activity is disable"));
            return;
        }
        try {
            PushMsgGuideHelper.openGuideWithListener(aty, source, pageName, new MessageActionListener() {
                @Override
                public void onRefresh() {
                    // Each outcome clears the helper's listener right after reporting, so one
                    // guide call yields one result.
                    callback.onResult(new PushGuideResult(1, "打开通知成功"));
                    PushMsgGuideHelper.clearListener();
                }

                @Override
                public void onDismiss() {
                    callback.onResult(new PushGuideResult(2, "打开通知失败"));
                    PushMsgGuideHelper.clearListener();
                }

                @Override
                public void onSelect(String s) {
                    callback.onResult(new PushGuideResult(-100, s == null ? "unknown error" : s));
                    PushMsgGuideHelper.clearListener();
                }
            });
        } catch (Throwable ex) {
            // Any exception while opening the guide is reported as -4 with its message, which may
            // be null.
            callback.onResult(new PushGuideResult(-4, ex.getMessage()));
        }
    }

    private Integer getIntValue(String value) {
        try {
            if (value != null) {
                // Returns null for null or non-numeric input instead of throwing.
                return Integer.parseInt(value);
            }
        } catch (Throwable ex) {
        }
        return null;
    }

    private boolean funSwitch(String key) {
        // Reads the stored switch, which defaults to 1 until an Orange update arrives; only
        // exactly 1 enables the feature, so 0 or 2 disable it.
        int defaultValue = Hawk.get(key, Integer.valueOf(1));
        return 1 == defaultValue;
    }
}
