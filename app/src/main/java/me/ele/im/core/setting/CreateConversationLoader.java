/*
 * Starts an IM conversation through a remote API and returns its id and domain through a
 * ResultCallback. There are two loadData overloads: one describes an order-based conversation from
 * caller-supplied fields, the other a pre-sale conversation keyed by a store id with fixed type
 * and source values. Each overload pairs with its own getBuilder. Both target the same API name
 * and send unsigned requests without a session. Results and errors are forwarded unchanged, with a
 * null payload mapped to code -1.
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
public class CreateConversationLoader {

    @Keep
    public static class CreateConversationResponse extends BaseResponse<CreateConversationData> {
    }

    @Keep
    public static class CreateConversationData implements Serializable {
        /**
         * Conversation id and the domain it belongs to, as returned in the response.
         */
        public String cid;
        public String cidDomain;
    }

    public CreateConversationLoader() {

    }

    /**
     * Requires a non-empty orderId and non-null ctx and callback; when any check fails it returns
     * without calling the callback, so the caller gets neither success nor failure.
     */
    public void loadData(Context ctx, String orderId, String orderType, String customerId, String conversationType, String conversationSource, String industryType, final ResultCallback callback) {
        if (TextUtils.isEmpty(orderId) || callback == null || ctx == null) {
            return;
        }
        MtopRequestSender.MtopRequestBuilder builder = getBuilder(
                ctx, "mtop.alsc.impaas.conversationStartWithAuth", orderId, orderType, customerId, conversationType, conversationSource, industryType);
        builder.build().execute(new MtopRequestSender.ResultCallback<CreateConversationData>() {
            @Override
            public void onSuccess10(CreateConversationData result, String[] delegateArgs) {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    // A successful call with no payload is reported as failure -1 with an empty
                    // message, so callers never receive a null result through onSuccess.
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onError7(int errorCode, String errorMessage, String exceptionDesc) {
                // errorCode and errorMessage are forwarded as received; exceptionDesc is not
                // passed on.
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onStart() {

            }
        }, CreateConversationResponse.class);

    }

    /**
     * roleType is fixed to "USER" and the remaining order fields are sent as given, so a null
     * orderType, conversationType or conversationSource reaches putParam unchanged.
     */
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context ctx, String apiName, String orderId, String orderType, String customerId, String conversationType, String conversationSource, String industryType) {
        return MtopRequestBuilderFactory.newBuilder()
                .setApiName(apiName)
                .setVersion("1.0")
                .setNeedEcode(false) // whether sign the request
                .setNeedSession(false) // 是否需要用户登录态
                .putParam("sourceApp", "ELEME")
                .putParam("startTime", System.currentTimeMillis() + "")
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("appName", "ELEME")
                .putParam("appVersion", AppUtils.getVersionName(ctx))
                .putParam("userTypeCode", "10")
                .putParam("imSdkVersion", "2.0")
                .putParam("industryType", industryType)
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("orderId", orderId)
                .putParam("orderType", orderType)
                .putParam("roleType", "USER")
                .putParam("conversationType", conversationType)
                .putParam("conversationSource", conversationSource);
    }

    /**
     * Store-based variant where the only caller input is rstId, which must be non-empty; as in the
     * order variant, a failed input check returns silently without touching the callback.
     */
    public void loadData(Context ctx, String rstId, final ResultCallback callback) {
        if (TextUtils.isEmpty(rstId) || callback == null || ctx == null) {
            return;
        }
        MtopRequestSender.MtopRequestBuilder builder = getBuilder(
                ctx, "mtop.alsc.impaas.conversationStartWithAuth", rstId);
        builder.build().execute(new MtopRequestSender.ResultCallback<CreateConversationData>() {
            @Override
            public void onSuccess10(CreateConversationData result, String[] delegateArgs) {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onError7(int errorCode, String errorMessage, String exceptionDesc) {
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onStart() {

            }
        }, CreateConversationResponse.class);

    }

    /**
     * Unlike the order variant, industryType, conversationType and conversationSource are
     * constants here, customerId is sent as an empty string, and rstId replaces the order fields,
     * so calls differ only in rstId, app version, device id and startTime.
     */
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context ctx, String apiName, String rstId) {
        return MtopRequestBuilderFactory.newBuilder()
                .setApiName(apiName)
                .setVersion("1.0")
                .setNeedEcode(false) // whether sign the request
                .setNeedSession(false) // 是否需要用户登录态
                .putParam("sourceApp", "ELEME")
                .putParam("startTime", System.currentTimeMillis() + "")
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("appName", "ELEME")
                .putParam("appVersion", AppUtils.getVersionName(ctx))
                .putParam("userTypeCode", "10")
                .putParam("imSdkVersion", "2.0")
                .putParam("industryType", "TAKEOUT")
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("customerId", "")
                .putParam("roleType", "USER")
                .putParam("rstId", rstId)
                .putParam("conversationType", "preSale")
                .putParam("conversationSource", "fansToPreSale");
    }
}
