/*
 * Turns the keyboard for the current IM conversation on or off by sending a "keyboardOperation"
 * command through mtop. enableKeyboard maps the flag to an operate code, and sendOperation builds
 * the request from client state read at call time: package name, version, role, industry, app
 * name, device and user id. The conversation id comes from EIMConvManager with its "@eleme" suffix
 * trimmed. Replies are not passed back; the only result is a toast on enable success or on any
 * error.
 */
package me.ele.im.core.setting.keyboard;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.IManager;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.naivetoast.NaiveToast;

/**
 * 开启或关闭键盘
 */
public class KeyBoardOperation {

    /**
     * true sends operate "0" (enable) and false sends "1" (disable).
     */
    public void enableKeyboard(final Context context, boolean enalbe){
        if(enalbe){
            sendOperation(context,"0");
        } else {
            sendOperation(context,"1");
        }
    }

    private void sendOperation(final Context ctx, final String operate) {
        final String sourceApp = AppUtils.getPackageName(ctx);
        final String version = AppUtils.getVersionName(ctx);
        String userTypeCode = EIMClient.getCurrentRoleType();
        String industryType = IndustryTypeManager.getInstance().getCurrentType().name;
        String appName = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();
        String userId = IManager.getElemeUserId();

        // The operate code travels inside a nested "params" map, not as a top-level request
        // parameter.
        Map<String, String> params = new HashMap<>();
        params.put("operate",operate);

        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName("mtop.alsc.impaas.setLimooCommandWithAuth")
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("sourceApp", (Object) sourceApp)
                .putParam("startTime", (Object) (System.currentTimeMillis() + ""))
                .putParam("domain", (Object) "eleme")
                .putParam("sysType", (Object) "ANDROID")
                .putParam("appName", (Object) appName)
                .putParam("appVersion", (Object) version)
                .putParam("userTypeCode", (Object) userTypeCode)
                .putParam("industryType", (Object) industryType)
                .putParam("imSdkVersion", (Object) "1.0")
                .putParam("cid", (Object) trimAccountSuffix(EIMConvManager.getInstance().getCid()))
                .putParam("command", (Object) "keyboardOperation")
                .putParam("params",params)
                .putParam("deviceId", (Object) deviceId)
                .putParam("userId", (Object) userId);

        builder.build().execute(new MtopRequestSender.ResultCallback<KeyBoardOperation.CommandResponse.CommandResult>() {

            @Override
            public void onSuccess10(KeyBoardOperation.CommandResponse.CommandResult r, String[] ss) {
                // Only the enable case ("0") reaches the toast call on success; the result payload
                // is never read.
                if("0".equals(operate)){
                    if(ctx!=null){
                        NaiveToast.makeText(ctx,"您已开启此对话", 1500).cancel();
                    }
                }
            }

            @Override
            public void onError7(int i,String retCode ,String errorMsg) {
                // Only retCode "1013" with a non-empty message shows the server's own text; every
                // other error shows the fixed retry message.
                if ("1013".equals(retCode) && !TextUtils.isEmpty(errorMsg)) {
                    NaiveToast.makeText(ctx, errorMsg, 1500).cancel();
                } else {
                    NaiveToast.makeText(ctx, "系统开小差了，请稍候重试", 1500).cancel();
                }
            }

            @Override
            public void onStart() {

            }
        }, CommandResponse.class);

    }

    /**
     * Works the same way as ChatBuyDataLoader.getCid: "abc@eleme" becomes "abc", and empty or null
     * input is returned unchanged.
     */
    private String trimAccountSuffix(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return cid;
        }
        if (cid.endsWith("@eleme")) {
            return cid.substring(0, cid.length() - 6); // @eleme 占6位
        }
        return cid;
    }

    /**
     * Only the response type parsed by the mtop call; this class never reads resultText.
     */
    public static class CommandResponse extends BaseResponse<CommandResponse.CommandResult> {
        public static class CommandResult {
            public String resultText;
        }
    }
}
