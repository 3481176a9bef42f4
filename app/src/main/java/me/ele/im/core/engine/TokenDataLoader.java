/*
 * Fetches an IM login token set from a remote API and hands it to a caller's ResultCallback.
 * loadToken builds the request through getBuilder and executes it with TokenResponse as the
 * envelope type. On each outcome it first notifies the callback, then reports the result through
 * ImStatsReporter.reportLoginToken. Whether the request is signed and carries a session is decided
 * at build time by ImUtils.isNeedEncode(). isValidData is a separate static check that can be
 * applied to a returned TokenResponseData.
 */
package me.ele.im.core.engine;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.limoo.network.RequestTokenBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.util.ImStatsReporter;
import me.ele.im.util.ImUtils;

@Keep
public class TokenDataLoader {

    @Keep
    public static class TokenResponse extends BaseResponse<TokenResponseData> {

    }
    @Keep
    public static class TokenResponseData implements Serializable{
        public String imPaaS2Uid;
        public String imPaaS2LoginToken;
        public String imPaaS2LoginRefreshToken;
        /**
         * 用于打印客户端请求到服务端意外的问题
         */
        public String traceId;
    }

    public TokenDataLoader() {

    }
    /**
     * True only when data is non-null and both the login token and the refresh token are
     * non-empty; imPaaS2Uid and traceId are not checked, so a response with an empty uid still
     * passes.
     */
    public static boolean isValidData(TokenResponseData data){
        return data!=null
                && !TextUtils.isEmpty(data.imPaaS2LoginRefreshToken)
                && !TextUtils.isEmpty(data.imPaaS2LoginToken);
    }

    public void loadToken(Context ctx, RequestTokenBody body, final ResultCallback callback) {
        MtopRequestSender.MtopRequestBuilder builder = getBuilder(
                ctx,"mtop.alsc.impaas.getLoginToken",body);
        builder.build().execute(new MtopRequestSender.ResultCallback<TokenResponseData>() {
            @Override
            public void onSuccess10(TokenResponseData result, String[] delegateArgs) {
                // A successful call with no data payload is treated as a failure with code -1 and
                // an empty message, and is reported with status 0.
                if (result == null) {
                    callback.onFailure(-1, "");
                    ImStatsReporter.reportLoginToken(0, 0, "-1", "data is null");
                    return;
                }
                callback.onSuccess(result);
                ImStatsReporter.reportLoginToken(1, 1, "", "");
            }

            @Override
            public void onError7(int errorCode, String errorMessage, String exceptionDesc) {
                // The callback is notified before the stats report, so the caller sees the failure
                // even if reporting is slow.
                callback.onFailure(errorCode, errorMessage);
                ImStatsReporter.reportLoginToken(0, errorCode, errorMessage, exceptionDesc);
            }

            @Override
            public void onStart() {

            }
        }, TokenResponse.class);

    }

    /**
     * The single isNeedEncode() result drives both signing and session, so the two are always both
     * on or both off; startTime is the current time in milliseconds as a decimal string, taken
     * when the builder is created.
     */
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context ctx, String apiName, RequestTokenBody body) {
        boolean needEncode = ImUtils.isNeedEncode();
        LimooLogUtil.LogI("Im2Util.isNeedEncode():" + needEncode);
        return MtopRequestBuilderFactory.newBuilder()
                .setApiName(apiName)
                .setVersion("1.0")
                .setNeedEcode(needEncode) // whether sign the request
                .setNeedSession(needEncode) // 是否需要用户登录态
                .putParam("sourceApp", "ELEME")
                .putParam("startTime", System.currentTimeMillis() + "")
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("appName", "ELEME")
                .putParam("appVersion", AppUtils.getVersionName(ctx))
                .putParam("userTypeCode", "10")
                .putParam("imSdkVersion", "2.0")
                .putParam("industryType", body.industryType)
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("userTypeCode", body.userTypeCode)
                .putParam("userId", body.userId);
    }
}
