/*
 * Handles actions raised from the chat page and routes them by action type to settings screens,
 * keyboard toggles, text sending, scheme navigation, message scrolling or server-driven shortcuts.
 * For type 11, handleAction parses a ShortCutBeanType4 and gives it to showShortCut, which may ask
 * for confirmation first. executeShortCut then gathers client, conversation and page parameters,
 * and requestAndOpenUrl sends them as an mtop request whose answer carries a url to open.
 * openComplaintPage builds a complaint url from the transParam Bundle without any network call.
 * Each branch of handleAction catches every Throwable, so a failed action has no visible effect.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.brand.IMBrandAccountSettingActivity;
import me.ele.im.core.setting.keyboard.KeyBoardOperation;
import me.ele.im.group.IMGroupSettingActivity;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.limoo.brand.BrandUtils;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.lmagex.listener.CommonActionListener;
import me.ele.im.lmagex.bridge2.LmagexHelper;
import me.ele.im.lmagex.util.SchemeBridge;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender.MtopCallback;
import me.ele.im.mtop.MtopRequestSender.MtopRequestBuilder;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.internal.UI;
import me.ele.im.util.ImJsonUtils;
import me.ele.im.util.SceneCodes;
import me.ele.naivetoast.NaiveToast;

import org.json.JSONException;

public class IMCommonActionListener implements CommonActionListener {
    /**
     * Patch hook used by every method: when a patch exists for a method id, the arguments go to
     * ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Response wrapper whose payload is a raw fastjson JSONObject; requestAndOpenUrl reads it by
     * key.
     */
    public static class CommandResponse extends BaseResponse<JSONObject> {
    }

    @Override
    public void handleAction(EIMActivity activity, int actionType, Intent intent, Bundle transParam, EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16315")) {
            ipChange.ipc$dispatch("16315", new Object[]{this, activity, actionType, intent, transParam, conversation});
        } else if (activity != null && !activity.isFinishing() && intent != null && transParam != null && conversation != null) {
            if (actionType != 0) {
                if (actionType != 1) {
                    if (actionType != 10) {
                        // Type 11: the shortcut bean is parsed from the intent's actionData JSON
                        // together with the chat type and the industry type extra. A null bean or
                        // any exception ends the action silently. EIMActivity.sharedPageParams is
                        // passed along as extra request parameters.
                        if (actionType == 11) {
                            try {
                                ShortCutBeanType4 shortCutBean = LmagexHelper.parseShortCutBean(conversation.getChatType(), BrandUtils.getStringExtra(intent, "me.ele.im.extra.INDUSTRY_TYPE"), LmagexHelper.getJsonParam(intent, "actionData"));
                                if (shortCutBean != null) {
                                    showShortCut(activity, shortCutBean, EIMActivity.sharedPageParams);
                                }
                            } catch (Throwable th) {
                            }
                        }
                    } else {
                        // Type 10: a scheme starting with "http" (https included) always opens
                        // through LIMRouter. Any other scheme is first checked for a message id,
                        // and a link that points at a message scrolls the current chat instead of
                        // navigating. With no scheme, errTip is shown as a toast if it is present.
                        try {
                            String scheme = LmagexHelper.getStringParam(intent, "scheme");
                            String errTip = LmagexHelper.getStringParam(intent, "errTip");
                            if (!TextUtils.isEmpty(scheme)) {
                                if (scheme.startsWith("http")) {
                                    LIMRouter.excuteScheme(activity, scheme, null);
                                } else {
                                    String msgId = LmagexHelper.parseMessageIdFromUri(scheme);
                                    if (!TextUtils.isEmpty(msgId)) {
                                        activity.scrollToMessage(msgId);
                                    } else {
                                        LIMRouter.excuteScheme(activity, scheme, null);
                                    }
                                }
                            } else if (!TextUtils.isEmpty(errTip)) {
                                UI.showToast(activity, errTip);
                            }
                        } catch (Throwable th2) {
                        }
                    }
                } else {
                    // Type 1: the msgContent string from actionData is sent as a text message;
                    // empty content is skipped.
                    try {
                        String actionDataString = LmagexHelper.getActionDataString(intent, "msgContent");
                        if (!TextUtils.isEmpty(actionDataString)) {
                            activity.sendText(actionDataString);
                        }
                    } catch (Throwable th3) {
                    }
                }
            } else {
                try {
                    final String sessionId = transParam.getString("sessionId");
                    String scheme2 = LmagexHelper.getStringParam(intent, "scheme");
                    if ("eim://util/gotoOBrandServiceSetting".equals(scheme2)) {
                        IMBrandAccountSettingActivity.start(activity, sessionId, transParam.getString("shopId"), transParam.getString("chat_type"));
                    } else if ("eim://util/gotoFansGroupSetting".equals(scheme2)) {
                        IMGroupSettingActivity.start(activity, sessionId, transParam.getString("ownerId"), false);
                    } else if ("eim://util/gotoComplaintPage".equals(scheme2)) {
                        openComplaintPage(activity, transParam);
                    } else if ("eim://util/muteConversation".equals(scheme2)) {
                        // Muting asks for confirmation, and the keyboard is disabled only in the
                        // confirm runnable. Reopening the conversation below enables the keyboard
                        // at once, without a dialog.
                        me.ele.im.core.setting.keyboard.ConfirmDialog.show(activity, new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange2 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange2, "16253")) {
                                    ipChange2.ipc$dispatch("16253", new Object[]{this});
                                    return;
                                }
                                new KeyBoardOperation().enableKeyboard(activity, false);
                            }
                        });
                    } else if ("eim://util/openConversation".equals(scheme2)) {
                        new KeyBoardOperation().enableKeyboard(activity, true);
                    } else {
                        SchemeBridge.openScheme(activity, scheme2);
                    }
                } catch (Throwable th4) {
                }
            }
        }
    }

    public void showShortCut(final Context context, final ShortCutBeanType4 bean, final HashMap<String, Object> pageParamMaps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16344")) {
            ipChange.ipc$dispatch("16344", new Object[]{this, context, bean, pageParamMaps});
        } else if (context != null && bean != null) {
            if (TextUtils.isEmpty(bean.dialogTitle)) {
                executeShortCut(context, bean, pageParamMaps);
            } else {
                me.ele.im.core.setting.shortcut.ConfirmDialog.show(context, bean.dialogTitle, bean.dialogContent, bean.dialogConfirm, bean.dialogCancel, new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "16238")) {
                            ipChange2.ipc$dispatch("16238", new Object[]{this});
                            return;
                        }
                        IMCommonActionListener.this.executeShortCut(context, bean, pageParamMaps);
                    }
                });
            }
        }
    }

    private void executeShortCut(Context context, ShortCutBeanType4 bean, HashMap<String, Object> pageParamMaps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16362")) {
            ipChange.ipc$dispatch("16362", new Object[]{this, context, bean, pageParamMaps});
        } else if (bean != null) {
            // Fixed client fields are written first and pageParamMaps last, so a page parameter
            // with the same key replaces the computed value. For example, a "cid" in pageParamMaps
            // overrides the stripped cid from EIMConvManager. Null values can be stored here;
            // requestAndOpenUrl skips them.
            HashMap<String, Object> params = new HashMap<>();
            String conversationType = bean.conversationType;
            // An industry type in paramExtension takes priority over the bean's own. The chosen
            // value also sets scenesCode through SceneCodes.mapIndustryToScene.
            String industryType = resolveIndustryType(bean.industryType, bean.paramExtension);
            params.put("sourceApp", "ELEME");
            params.put("startTime", "" + System.currentTimeMillis());
            params.put("domain", "eleme");
            params.put("sysType", "ANDROID");
            params.put("appName", AppNameTypeManager.getInstance().getCurrentType().name);
            params.put("appVersion", AppUtils.getVersionName(context));
            params.put("userTypeCode", EIMClient.getCurrentRoleType());
            params.put("conversationType", conversationType);
            params.put("industryType", industryType);
            params.put("scenesCode", SceneCodes.mapIndustryToScene(industryType));
            params.put("imSdkVersion", "2");
            params.put("cid", stripEmeSuffix(EIMConvManager.getInstance().getCid()));
            params.put("paramExtension", bean.paramExtension);
            params.put("deviceId", EIMClient.getDeviceId());
            params.put("userId", IManager.getElemeUserId());
            if (pageParamMaps != null && pageParamMaps.size() > 0) {
                params.putAll(pageParamMaps);
            }
            // bean.requestUri is used as the mtop api name, so the bean supplied by the server
            // chooses which endpoint the shortcut calls.
            requestAndOpenUrl(context, bean.requestUri, params);
        }
    }

    private void requestAndOpenUrl(final Context context, String requestUri, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16354")) {
            ipChange.ipc$dispatch("16354", new Object[]{this, context, requestUri, params});
        } else if (params != null && !params.isEmpty()) {
            MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder().setApiName(requestUri).setVersion("1.0").setNeedEcode(false).setNeedSession(false);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with an empty key or a null value are left out of the request rather
                // than sent as empty values.
                if (!TextUtils.isEmpty(key) && value != null) {
                    builder.putParam(key, value);
                }
            }
            builder.build().execute(new MtopCallback<JSONObject>() {
                private static transient IpChange $ipChange;

                @Override
                public void onStart() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16461")) {
                        ipChange2.ipc$dispatch("16461", new Object[]{this});
                    }
                }

                @Override
                public void onSuccess(JSONObject resultData, String[] strArr) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16462")) {
                        ipChange2.ipc$dispatch("16462", new Object[]{this, resultData, strArr});
                        return;
                    }
                    // A null result does nothing. "SUCCESS" with a non-empty url dispatches the
                    // url through SchemeDispatcher, and "SUCCESS" without a url ends quietly. Any
                    // other code goes to onError with code -100, the server code as the first
                    // string and msg as the second.
                    if (resultData != null) {
                        String code = resultData.getString("code");
                        if ("SUCCESS".equals(code)) {
                            String url = resultData.getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                SchemeDispatcher.dispatchUrl(context, url);
                                return;
                            }
                            return;
                        }
                        String msg = resultData.getString("msg");
                        onError(-100, code, msg);
                    }
                }

                @Override
                public void onError(int i, String s, String s1) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "16436")) {
                        ipChange2.ipc$dispatch("16436", new Object[]{this, i, s, s1});
                    } else if ("1016".equals(s) && !TextUtils.isEmpty(s1)) {
                        NaiveToast.makeText(context, s1, 1500).show();
                    } else {
                        NaiveToast.makeText(context, "系统开小差了，请稍候重试", 1500).show();
                    }
                }
            }, CommandResponse.class);
        }
    }

    private String resolveIndustryType(String bizIndustryType, String paramExtension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16295")) {
            return (String) ipChange.ipc$dispatch("16295", new Object[]{this, bizIndustryType, paramExtension});
        } else if (paramExtension == null) {
            return bizIndustryType;
        } else {
            try {
                String value = new org.json.JSONObject(paramExtension).getString("industryType");
                return !TextUtils.isEmpty(value) ? value : bizIndustryType;
            } catch (JSONException e) {
                return bizIndustryType;
            }
        }
    }

    private String stripEmeSuffix(String cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16284")) {
            return (String) ipChange.ipc$dispatch("16284", new Object[]{this, cid});
        } else if (TextUtils.isEmpty(cid)) {
            return cid;
        } else {
            if (cid.endsWith("@eleme")) {
                return cid.substring(0, cid.length() - "@eleme".length());
            }
            return cid;
        }
    }

    private void openComplaintPage(EIMActivity activity, Bundle transParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16278")) {
            ipChange.ipc$dispatch("16278", new Object[]{this, activity, transParam});
        } else if (activity != null && transParam != null) {
            String sessionId = transParam.getString("sessionId");
            String userId = transParam.getString("userId");
            String imUserId = transParam.getString("imUserId");
            // userTypeCode is the first two characters of imUserId only when imUserId is longer
            // than two characters, so "10abc" gives "10". Null, "1" or "12" fall back to "10".
            // industryType defaults to TAKEOUT when it is missing or empty.
            String userTypeCode = imUserId != null && imUserId.length() > 2 ? imUserId.substring(0, 2) : "10";
            String industryType = TextUtils.isEmpty(transParam.getString("industryType")) ? "TAKEOUT" : transParam.getString("industryType");
            Map<String, String> params = new HashMap<>();
            params.put("domain", "eleme");
            params.put("appName", "ELEME");
            params.put("userId", userId);
            params.put("userTypeCode", userTypeCode);
            // The session id goes through ImJsonUtils.stripEleSuffix before it is used as cid.
            params.put("cid", ImJsonUtils.stripEleSuffix(sessionId));
            params.put("industryType", industryType);
            Uri uri = IMenuCallback.buildUri(IMenuCallback.getComplaintUrl(), params);
            // When buildUri returns null, nothing is logged or opened. Otherwise the full url is
            // logged under the report tag and then dispatched.
            if (uri != null) {
                String report = uri.toString();
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_REPORT", null, "report:" + report, new Object[0]);
                SchemeDispatcher.dispatchUrl(activity, report);
            }
        }
    }
}
