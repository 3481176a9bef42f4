/*
 * Handles taps on IM shortcut buttons. Type 2 opens a scheme URL directly. Type 4 may first ask
 * for confirmation, then posts an mtop command built from the shortcut's fields, client state and
 * caller-supplied extras. A successful reply with code SUCCESS opens the URL it returns. Any other
 * outcome shows a toast: the server message for bizCode 1016, a generic retry message otherwise.
 * Industry type resolution and cid cleanup are helpers used only while building the command
 * parameters.
 */
package me.ele.im.core.setting.shortcut;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.IManager;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.shortcut.EIMShortCutClickListener;
import me.ele.im.util.SceneCodes;
import me.ele.naivetoast.NaiveToast;

import org.json.JSONException;

public class IMShortCutClickListener implements EIMShortCutClickListener {

    @Override
    public void onClickType2(Context context, String scheme) {
        // Does nothing when the scheme is empty or the context is null.
        if (!TextUtils.isEmpty(scheme) && context != null) {
            SchemeDispatcher.dispatchUrl(context, scheme);
        }
    }

    @Override
    public void onClickType4(final Context context, final ShortCutBeanType4 type, final HashMap<String, Object> extraParams) {
        if (context == null || type == null) {
            return;
        }
        // A shortcut with no dialogTitle skips confirmation; otherwise the command is sent only if
        // the user taps confirm.
        if (TextUtils.isEmpty(type.dialogTitle)) {
            dispatchType4(context, type, extraParams);
            return;
        }
        ConfirmDialog.show(
                context,
                type.dialogTitle,
                type.dialogContent,
                type.dialogConfirm,
                type.dialogCancel,
                new Runnable() {
                    @Override
                    public void run() {
                        dispatchType4(context, type, extraParams);
                    }
                }
        );
    }

    /**
     * Parameters are added in a fixed order, and extraParams is merged last. A caller key such as
     * "cid" therefore replaces the value computed here.
     */
    private void dispatchType4(Context context, ShortCutBeanType4 type, HashMap<String, Object> extraParams) {
        if (type == null) {
            return;
        }
        HashMap params = new HashMap();

        String conversationType = type.conversationType;
        // The resolved value feeds both industryType and scenesCode, so an override in
        // paramExtension changes both.
        String resolvedIndustryType = resolveIndustryType(type.industryType, type.paramExtension);

        params.put("sourceApp", "ELEME");
        params.put("startTime", "" + System.currentTimeMillis());
        params.put("domain", "eleme");
        params.put("sysType", "ANDROID");
        params.put("appName", AppNameTypeManager.getInstance().getCurrentType().name);
        params.put("appVersion", AppUtils.getVersionName(context));
        params.put("userTypeCode", EIMClient.getCurrentRoleType());
        params.put("conversationType", conversationType);
        params.put("industryType", resolvedIndustryType);
        params.put("scenesCode", SceneCodes.mapIndustryToScene(resolvedIndustryType));
        params.put("imSdkVersion", "2");
        // The current conversation id is sent without its "@eleme" suffix.
        params.put("cid", stripElemeSuffix(EIMConvManager.getInstance().getCid()));
        params.put("paramExtension", type.paramExtension);
        params.put("deviceId", EIMClient.getDeviceId());
        params.put("userId", IManager.getElemeUserId());
        if (extraParams != null && extraParams.size() > 0) {
            params.putAll(extraParams);
        }

        postCommand(context, type.requestUri, params);
    }

    private void postCommand(final Context context, String apiName, HashMap<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(apiName)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Entries with empty keys or null values are left out of the request. For example, a
            // null deviceId means no deviceId parameter is sent.
            if (!TextUtils.isEmpty(key) && value != null) {
                builder.putParam(key, value);
            }
        }

        builder.build().execute(new MtopRequestSender.ResultCallback<JSONObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess10(JSONObject data, String... tag) {
                if (data == null) {
                    return;
                }
                String code = data.getString("code");
                // Only the exact code "SUCCESS" counts as success. A success reply without a url
                // does nothing visible.
                if ("SUCCESS".equals(code)) {
                    String url = data.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        SchemeDispatcher.dispatchUrl(context, url);
                    }
                } else {
                    // A non-SUCCESS reply reuses the error path with code -100, passing the
                    // server's code as bizCode and its msg as bizMessage.
                    onError7(-100, code, data.getString("msg"));
                }
            }

            @Override
            public void onError7(int code, String bizCode, String bizMessage) {
                // Only bizCode 1016 with a non-empty message shows the server's text; every other
                // failure shows the generic retry toast for 1500 ms.
                if ("1016".equals(bizCode) && !TextUtils.isEmpty(bizMessage)) {
                    NaiveToast.makeText(context, bizMessage, 1500).show();
                } else {
                    NaiveToast.makeText(context, "系统开小差了，请稍候重试", 1500).show();
                }
            }
        }, CommandResponse.class);
    }

    /**
     * Prefers industryType from the paramExtension JSON. For example, origin "A" with
     * paramExtension {"industryType":"B"} yields "B". A missing key, invalid JSON or an empty
     * value keeps "A", because getString throws JSONException for a missing key and that exception
     * is ignored.
     */
    private String resolveIndustryType(String originIndustryType, String paramExtension) {
        String resolved = originIndustryType;
        if (paramExtension != null) {
            try {
                String paramIndustryType = new org.json.JSONObject(paramExtension).getString("industryType");
                if (!TextUtils.isEmpty(paramIndustryType)) {
                    resolved = paramIndustryType;
                }
            } catch (JSONException ignored) {
            }
        }
        return resolved;
    }

    private String stripElemeSuffix(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        final String suffix = "@eleme";
        if (value.endsWith(suffix)) {
            return value.substring(0, value.length() - suffix.length());
        }
        return value;
    }

    /**
     * Tells the sender to decode the reply payload as a fastjson JSONObject, which onSuccess10
     * reads for code, url and msg.
     */
    public static class CommandResponse extends BaseResponse<JSONObject> {
    }
}
