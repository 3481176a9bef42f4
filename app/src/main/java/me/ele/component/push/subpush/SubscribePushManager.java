/*
 * Connects web-page calls and Java callers to subscription push features. execute parses the JSON
 * params for four actions and forwards each to the matching method. Each method first checks a
 * switch that the remote config listener copies into Hawk. It then sends an mtop request, shows a
 * toast and hands the parsed result back, and execute wraps that result in a WVResult. A status
 * query caches a per-scene message in a static map, and the unsubscribe confirmation dialog shows
 * it, so querying a scene first changes that dialog's text. A successful subscribe and the
 * authorize action both check system notification permission and may show a dialog that leads to
 * system settings.
 */
package me.ele.component.push.subpush;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.MainHandler;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.component.push.subpush.entity.BaseRequest;
import me.ele.component.push.subpush.entity.QuerySubscribeResult;
import me.ele.component.push.subpush.entity.SubscribeResult;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.rc.RegistryModule;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * Serves two kinds of caller: web pages come in through execute as a WVApiPlugin, and Java code
 * calls the SubscribePushApi methods directly.
 */
@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "NVMSubscribePushHandler")
public class SubscribePushManager extends WVApiPlugin implements SubscribePushApi {


    /**
     * Static, so every instance shares it. It maps a scene code to the message from that scene's
     * last successful status query. showRemoveSubscribeDialog shows that message as the
     * confirmation text, and falls back to a built-in text when the scene was never queried or its
     * message is empty.
     */
    private static HashMap<String, String> sRemoveSubscriebeContents = new HashMap<>();

    /**
     * Each construction registers one more config listener, so every instance copies the switches
     * into Hawk on updates.
     */
    public SubscribePushManager() {
        initOrange();
    }

    private void initOrange() {
        // On each update of the namespace, the four switch values are read with a default of "0"
        // and stored in Hawk as integers, where funSwitch reads them. A value of 0 leaves the
        // matching feature on.
        OrangeConfig.getInstance().registerListener(new String[]{"android_eleme_push_switch"}, new OConfigListener() {
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                String openSwtich = OrangeConfig.getInstance().getConfig("android_eleme_push_switch", "openSubPush", "0");
                String closeSwitch = OrangeConfig.getInstance().getConfig("android_eleme_push_switch", "closeSubPush", "0");
                String querySubPush = OrangeConfig.getInstance().getConfig("android_eleme_push_switch", "querySubPush", "0");
                String subPushAuthorize = OrangeConfig.getInstance().getConfig("android_eleme_push_switch", "subPushAuthorize", "0");

                // Integer.valueOf throws on non-numeric text and the catch swallows it. Puts after
                // the failing one are skipped for this update, so those keys keep the values
                // stored earlier.
                try {
                    if (!StringUtils2.isEmpty(openSwtich)) {
                        Hawk.put("openSubPush", Integer.valueOf(openSwtich));
                    }
                    if (!StringUtils2.isEmpty(closeSwitch)) {
                        Hawk.put("closeSubPush", Integer.valueOf(closeSwitch));
                    }
                    if (!StringUtils2.isEmpty(querySubPush)) {
                        Hawk.put("querySubPush", Integer.valueOf(querySubPush));
                    }
                    if (!StringUtils2.isEmpty(subPushAuthorize)) {
                        Hawk.put("subPushAuthorize", Integer.valueOf(subPushAuthorize));
                    }
                } catch (Exception ignored) {

                }


            }
        }, false);
    }

    /**
     * Sends the open-subscription request and reports once through callback on every network
     * outcome. When the switch is off it returns before any tracking, and callback is never
     * called.
     */
    @Override
    public void subscribePushSceneCode(String sceneCode, String dimension, final Map<String, String> extParams, final SubscribePushApi.SubscribeCallback callback) {
        if (!funSwitch("openSubPush")) {
            return;
        }

        SubscribeTracker.trackSubscribeStart(extParams);
        OpenSubscribeRemindRequest request = new OpenSubscribeRemindRequest();
        request.sceneCode = sceneCode;
        request.dimension = dimension;

        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Shown when the response has no body or no data object, and when the server
                // reports failure without a message.
                String fallbackTips = "订阅失败，请重试";
                SubscribeResult result = null;
                if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                    String string = new String(mtopResponse.getBytedata());
                    // The raw body is parsed instead of baseOutDo. result stays null when there is
                    // no body, so the fallback path below hands null to callback.
                    result = JSON.parseObject(string, SubscribeResult.class);
                    if (result != null && result.getData() != null) {
                        //订阅成功
                        if (result.getData().isData()) {
                            NaiveToast.makeText(TextUtils.isEmpty(result.getData().getMsg()) ? "订阅成功！我们将通过示例应用app消息通知您" : result.getData().getMsg(), 2500).show();
                            // The 2600 ms delay lets the 2500 ms toast finish before the
                            // permission dialog appears. The check runs at that later moment, so
                            // notifications enabled in the meantime suppress the dialog. The null
                            // callback means the user's choice is only tracked, not reported.
                            MainHandler.MAIN_HANDLER.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 关闭系统通知
                                    if (!SubscribePushManager.this.checkNotifySetting()) {
                                        SubscribePushManager.this.showOpenDialog(extParams, null);
                                    }
                                }
                            }, 2600);

                            // The caller gets the result at once, before the delayed permission
                            // check runs.
                            callback.onSubscribeResult(result);
                            SubscribeTracker.trackSubscribeSuccess(extParams);
                        } else {
                            NaiveToast.makeText(!TextUtils.isEmpty(result.getData().getMsg()) ? result.getData().getMsg() : fallbackTips, 2500).show();
                            callback.onSubscribeResult(result);
                            SubscribeTracker.trackSubscribeFailure(extParams);
                        }
                        // Returning here keeps the fallback toast and failure tracking below from
                        // also running.
                        return;
                    }
                }

                // Reached when the body is missing or data is null. In the second case a parsed
                // object without data is passed on as is, not null.
                NaiveToast.makeText(fallbackTips, 2500).show();
                SubscribeTracker.trackSubscribeFailure(extParams);
                callback.onSubscribeResult(result);
            }

            // Network and system errors behave the same way: a generic failure toast, failure
            // tracking and a null result, which execute turns into RET_PARAM_ERR.
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText("订阅失败，请重试", 2500).show();
                SubscribeTracker.trackSubscribeFailure(extParams);
                callback.onSubscribeResult(null);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText("订阅失败，请重试", 2500).show();
                SubscribeTracker.trackSubscribeFailure(extParams);
                callback.onSubscribeResult(null);
            }
        }).startRequest();
    }

    /**
     * Asks for confirmation first; the close request is sent only after the positive button.
     * Choosing the negative button, or having the switch off, leaves callback uncalled.
     */
    @Override
    public void removeSubscribePushSceneCode(final String sceneCode, final String dimension, final Map<String, String> extParams, final SubscribePushApi.SubscribeCallback callback) {
        if (!funSwitch("closeSubPush")) {
            return;
        }
        showRemoveSubscribeDialog(sceneCode, new DesignDialog.OnButtonClickListener() {
            @Override
            public void onClick(DesignDialog designDialog) {
                // The dialog closes before the request starts, so the request's outcome is shown
                // only through a toast.
                DialogDisplayer.dismissDialog(designDialog);

                CloseSubscribeRemindRequest request = new CloseSubscribeRemindRequest();
                request.sceneCode = sceneCode;
                request.dimension = dimension;

                MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        String tips = "取消订阅失败，请重试";
                        SubscribeResult result = null;
                        if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                            String string = new String(mtopResponse.getBytedata());
                            result = JSON.parseObject(string, SubscribeResult.class);
                            // Unlike subscribing, success and a server-reported failure both pass
                            // the result to callback the same way. No tracking or permission check
                            // follows either one.
                            if (result != null && result.getData() != null) {
                                if (result.getData().isData()) {
                                    NaiveToast.makeText(TextUtils.isEmpty(result.getData().getMsg()) ? "您已取消订阅此通知" : result.getData().getMsg(), 2500).show();
                                } else {
                                    NaiveToast.makeText(!TextUtils.isEmpty(result.getData().getMsg()) ? result.getData().getMsg() : tips, 2500).show();
                                }
                                callback.onSubscribeResult(result);
                                return;
                            }
                        }
                        NaiveToast.makeText(tips, 2500).show();
                        callback.onSubscribeResult(result);
                    }

                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        NaiveToast.makeText("取消订阅失败，请重试", 2500).show();
                        callback.onSubscribeResult(null);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        NaiveToast.makeText("取消订阅失败，请重试", 2500).show();
                        callback.onSubscribeResult(null);
                    }
                }).startRequest();
            }
        });
    }

    /**
     * Queries status for several dimensions in one request and caches the scene's message for the
     * unsubscribe dialog. When the switch is off, callback is never called.
     */
    @Override
    public void querySubscribeStatusSceneCode(final String sceneCode, List<String> dimensionList, Map<String, String> map, final QuerySubscribeCallback callback) {
        if (!funSwitch("querySubPush")) {
            return;
        }
        QuerySubscribeRemindRequest request = new QuerySubscribeRemindRequest();
        request.sceneCode = sceneCode;
        request.dimensionList = dimensionList;

        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                QuerySubscribeResult result = null;
                if (mtopResponse != null && mtopResponse.getBytedata() != null) {
                    String string = new String(mtopResponse.getBytedata());
                    result = JSON.parseObject(string, QuerySubscribeResult.class);
                    if (result.getData() != null) {
                        // Overwrites any earlier message for the same scene. A null message is
                        // stored as well, and the dialog treats it like a missing entry.
                        sRemoveSubscriebeContents.put(sceneCode, result.getData().getMsg());
                    }
                }
                callback.onQueryResult(result);
            }

            public void onError(int i, MtopResponse mtopResponse, Object o) {
                callback.onQueryResult(null);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                callback.onQueryResult(null);
            }
        }).startRequest();
    }

    /**
     * Shows the permission dialog only when system notifications are off. When they are already
     * on, or the switch is off, callback is never called.
     */
    @Override
    public void AuthorizeNotify(Map<String, String> extParams, AuthorizeCallback callback) {
        //funcSwitch
        if (!funSwitch("subPushAuthorize")) {
            return;
        }
        if (!checkNotifySetting()) {
            showOpenDialog(extParams, callback);
        }
    }

    /**
     * The config listener stores these values. Worked case: config "1" stores 1, and 1 != 0
     * returns false, so the feature is off. A key never stored reads the default 0, and the
     * feature stays on.
     */
    private boolean funSwitch(String key) {

        if (Hawk.get(key, 0) != 0) {// 关闭当前功能
            return false;
        }
        return true;
    }

    /**
     * Each known action parses params as JSON, forwards them with a callback that converts the
     * result into a WVResult, and returns true. Unknown actions return false. The result arrives
     * later from the network listener, after this method has returned.
     */
    @Override
    public boolean execute(String action, final String params, final WVCallBackContext callback) {
        try {
            // Action strings are compared exactly, so callers must send these spellings.
            if ("subcribePush".equals(action)) {
                JSONObject jsonObject = JSON.parseObject(params);
                // extParams must be present. A missing key gives null, toJSONString then throws,
                // and the outer catch turns that into a false return with no callback.
                JSONObject extParamsObject = jsonObject.getJSONObject("extParams");

                subscribePushSceneCode(jsonObject.getString("sceneCode"), jsonObject.getString("dimension"),
                        JSON.parseObject(extParamsObject.toJSONString(), new TypeReference<Map<String, String>>() {
                        }), new SubscribeCallback() {
                            @Override
                            public void onSubscribeResult(SubscribeResult result) {

                                if (result != null) {
                                    WVResult wvResult = new WVResult();
                                    try {
                                        // The fastjson result is serialized and reparsed because
                                        // WVResult takes an org.json.JSONObject. If reparsing
                                        // fails, success is still sent, only without data.
                                        wvResult.setData(new org.json.JSONObject(JSONObject.toJSONString(result)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    callback.success(wvResult);
                                } else {
                                    // A null result, from an error or a missing body, is reported
                                    // as RET_PARAM_ERR.
                                    callback.error(WVResult.RET_PARAM_ERR);
                                }
                            }
                        });
                return true;
            } else if ("removeSubcribePush".equals(action)) {
                JSONObject jsonObject = JSON.parseObject(params);
                JSONObject extParamsObject = jsonObject.getJSONObject("extParams");

                removeSubscribePushSceneCode(jsonObject.getString("sceneCode"), jsonObject.getString("dimension"),
                        JSON.parseObject(extParamsObject.toJSONString(), new TypeReference<Map<String, String>>() {
                        }), new SubscribeCallback() {
                            @Override
                            public void onSubscribeResult(SubscribeResult result) {
                                if (result != null) {
                                    WVResult wvResult = new WVResult();
                                    try {
                                        wvResult.setData(new org.json.JSONObject(JSONObject.toJSONString(result)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    callback.success(wvResult);
                                } else {
                                    callback.error(WVResult.RET_PARAM_ERR);
                                }
                            }
                        });
                return true;
            } else if ("querySubcribePushStatus".equals(action)) {
                JSONObject object = JSON.parseObject(params);
                // dimensionList must be a JSON array of strings. A missing one throws, which ends
                // in a false return.
                querySubscribeStatusSceneCode(object.getString("sceneCode"), object.getJSONArray("dimensionList").toJavaList(String.class),
                        JSON.parseObject(object.getJSONObject("extParams").toJSONString(), new TypeReference<Map<String, String>>() {
                        }), new QuerySubscribeCallback() {
                            @Override
                            public void onQueryResult(QuerySubscribeResult querySubscribeResult) {
                                if (querySubscribeResult != null) {
                                    WVResult wvResult = new WVResult();
                                    try {
                                        wvResult.setData(new org.json.JSONObject(JSONObject.toJSONString(querySubscribeResult)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    callback.success(wvResult);
                                } else {
                                    callback.error(WVResult.RET_PARAM_ERR);
                                }
                            }
                        });
                return true;
            } else if ("AuthorizeNotify".equals(action)) {
                JSONObject object = JSON.parseObject(params);
                AuthorizeNotify(JSON.parseObject(object.getJSONObject("extParams").toJSONString(), new TypeReference<Map<String, String>>() {
                        }), new AuthorizeCallback() {
                            @Override
                            public void onAuthorized(int type) {
                                WVResult wvResult = new WVResult();
                                // Only 0 (declined) and 1 (chose settings) are mapped. Any other
                                // type yields success with no isAuthorize field.
                                if (type == 0) {
                                    wvResult.addData("isAuthorize", "0");
                                } else if (type == 1) {
                                    wvResult.addData("isAuthorize", "1");
                                }
                                callback.success(wvResult);
                            }
                        });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Keep
    public static class QuerySubscribeRemindRequest extends BaseRequest {

        public String API_NAME = "mtop.eleme.notify.subscribeRemindService.querySubscribeRemind";
        public List<String> dimensionList;
    }

    @Keep
    public static class OpenSubscribeRemindRequest extends BaseRequest {
        public String API_NAME = "mtop.eleme.notify.subscribeRemindService.openSubscribeRemind";
    }

    @Keep
    public static class CloseSubscribeRemindRequest extends BaseRequest {
        public String API_NAME = "mtop.eleme.notify.subscribeRemindService.closeSubscribeRemind";
    }

    /**
     * Builds a dialog that cannot be cancelled, so only a button closes it. The negative button
     * just dismisses it, and listener runs only for the positive one.
     */
    private void showRemoveSubscribeDialog(String sceneCode, DesignDialog.OnButtonClickListener listener) {
        String message = sRemoveSubscriebeContents.get(sceneCode);
        DialogDisplayer.showDialog(DesignDialog.builder(ActivityTracker.getInstance().getCurrentActivity())
                .message(TextUtils.isEmpty(message) ? "是否取消订阅商家营业通知？取消后，您将无法接收到店铺上线通知" : message)
                .negativeText("不取消").positiveText("确认取消").onNegative(new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog designDialog) {
                        DialogDisplayer.dismissDialog(designDialog);
                    }
                }).onPositive(listener).cancelable(false).cancelOnTouchOutside(false).build());
    }

    /**
     * Permission prompt: the negative button reports 0, and the positive button opens system
     * settings and reports 1. callback may be null, since the delayed check after subscribing
     * passes null, so each report is guarded. Exposure is tracked right after the dialog is handed
     * to DialogDisplayer.
     */
    private void showOpenDialog(final Map<String, String> extParams, final AuthorizeCallback callback) {
        DialogDisplayer.showDialog(DesignDialog.builder(ActivityTracker.getInstance().getCurrentActivity())
                .title("“示例应用”想给您发送通知")
                .message("“通知”可能包括提醒、声音和图标标记。这些可在“设置”中配置。")
                .negativeText("不允许").positiveText("允许").onNegative(new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog designDialog) {
                        DialogDisplayer.dismissDialog(designDialog);
                        SubscribeTracker.trackNotifyDeclineClick(extParams);
                        if (callback != null) {
                            callback.onAuthorized(0);
                        }
                        NaiveToast.makeText("您未开启通知，订阅无法通知您，请在手机系统设置-通知，开启示例应用通知", 2500).show();
                        SubscribeTracker.trackNotifyDisabledToastExpose(extParams);
                    }
                }).onPositive(new DesignDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignDialog designDialog) {
                        // Settings open before the dialog is dismissed and before 1 is reported. A
                        // report of 1 means the user chose to go to settings, not that
                        // notifications are now on.
                        SubscribePushManager.this.goSysNotificationSetting();
                        DialogDisplayer.dismissDialog(designDialog);
                        SubscribeTracker.trackNotifyEnableClick(extParams);

                        if (callback != null) {
                            callback.onAuthorized(1);
                        }
                    }
                }).cancelable(false).cancelOnTouchOutside(false).build());

        SubscribeTracker.trackNotifyDialogExpose(extParams);
    }

    /**
     * Tries the app notification settings screen, passing both the standard extras and the
     * alternative app_package and app_uid keys. If that startActivity throws, for example when no
     * activity handles the action, it falls back to the app details screen.
     */
    private void goSysNotificationSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", BaseApplication.get().getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", BaseApplication.get().getApplicationInfo().uid);
            intent.putExtra("app_package", BaseApplication.get().getPackageName());
            intent.putExtra("app_uid", BaseApplication.get().getApplicationInfo().uid);

            ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            // 出现异常则跳转到应用设置界面
            e.printStackTrace();
            Intent intent = new Intent();

            //下面这种方案是直接跳转到当前应用的设置界面。
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // A Uri of the form package:<name> selects this app's details page.
            intent.setData(Uri.fromParts("package", BaseApplication.get().getPackageName(), null));
            ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Reads the app-wide notification switch through NotificationManagerCompat; per-channel
     * settings are not checked.
     */
    private boolean checkNotifySetting() {
        // 系统通知是否已开启
        return NotificationManagerCompat.from(BaseApplication.get()).areNotificationsEnabled();
    }
}
