/*
 * Asks a remote API whether the current user is a VIP member of a given shop and returns a
 * CheckVipGroupData with the flag and a jump URL. loadData validates its inputs, builds a signed,
 * session-bearing request through getBuilder, and executes it with CheckVipGroupResponse as the
 * envelope type. Every path that has a callback ends in exactly one onSuccess or onFailure call.
 * On errors, the numeric code is recovered from the error message text.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

@Keep
public class CheckVipGroupLoader {

    @Keep
    public static class CheckVipGroupResponse extends BaseResponse<CheckVipGroupData> {
    }
    @Keep
    public static class CheckVipGroupData implements Serializable {
        /**
         * Starts as false, so a payload that omits the field reads as not a member.
         */
        public boolean vipMember = false;
        public String jumpMemberUrl;
    }

    public CheckVipGroupLoader() {

    }

    /**
     * shopId must be non-empty and ctx and callback non-null; fromSource, extra and industryType
     * are passed through unchecked, even when null.
     */
    public void loadData(Context ctx, String shopId,String fromSource,String extra, String industryType, final ResultCallback callback) {
        if (TextUtils.isEmpty(shopId) || callback == null || ctx == null) {
            // Without a callback there is nobody to notify, so invalid input reports failure only
            // when a callback exists.
            if (callback != null) {
                callback.onFailure(-1, "input data is null");
            }
            return;
        }
        MtopRequestSender.MtopRequestBuilder builder = getBuilder(
                ctx, "mtop.alsc.impaas.queryUserIsShopVipWithAuth",shopId, fromSource, extra,  industryType);
        builder.build().execute(new MtopRequestSender.ResultCallback<CheckVipGroupData>() {
            @Override
            public void onSuccess10(CheckVipGroupData result, String[] delegateArgs) {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(-1, "result data is null");
                }
            }

            @Override
            public void onError7(int errorCode, String errorMessage, String exceptionDesc) {
                // Here the numeric code comes from errorMessage and the text sent to the caller is
                // exceptionDesc, unlike the token and conversation loaders, which forward
                // errorCode and errorMessage.
                callback.onFailure(parseCode(errorMessage), exceptionDesc);
            }

            // Turns the error message into an int code: "4001" gives 4001, while any non-numeric
            // text, including null or empty, gives -1.
            private int parseCode(String codeStr) {
                try {
                    return Integer.parseInt(codeStr);
                } catch (Exception e) {
                    return -1;
                }
            }

            @Override
            public void onStart() {

            }
        }, CheckVipGroupResponse.class);

    }

    private MtopRequestSender.MtopRequestBuilder getBuilder(Context ctx,
                                                            String apiName,
                                                            String shopId,
                                                            String fromSource,
                                                            String extra,
                                                            String industryType) {
        return MtopRequestBuilderFactory.newBuilder()
                .setApiName(apiName)
                .setVersion("1.0")
                .setNeedEcode(true) // whether sign the request
                .setNeedSession(true) // 是否需要用户登录态
                .putParam("sourceApp", "ELEME")
                .putParam("startTime", System.currentTimeMillis() + "")
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("appName", "ELEME")
                .putParam("appVersion", AppUtils.getVersionName(ctx))
                .putParam("userTypeCode", "10")
                .putParam("imSdkVersion", "2.0")
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("industryType", industryType)
                .putParam("shopId", shopId)
                .putParam("fromSource",fromSource)
                .putParam("extra",extra);
    }
}
