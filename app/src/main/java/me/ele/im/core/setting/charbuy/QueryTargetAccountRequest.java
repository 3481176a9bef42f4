/*
 * Asks the server which account to talk to, through one mtop call with the fixed account domain
 * "ELEME_C" and target user type 33. The request carries the user's coordinates when they are
 * available. As in ChatBuyDataLoader, non-null data goes to onSuccess, a null payload becomes
 * onFailure(-1, "") and errors pass code and retCode. Here, though, nothing is checked before the
 * request goes out. TargetAccountData.isValid lets callers reject a reply that lacks the fields
 * needed to reach the account.
 */
package me.ele.im.core.setting.charbuy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

import me.ele.base.BaseApplication;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.service.address.AddressService;

@Keep
public class QueryTargetAccountRequest {

    /**
     * ctx and callback are used without checks, so callers must pass non-null values; the callback
     * runs only when the response or error arrives.
     */
    public void loadQueryTargetAccount(Context ctx, final ResultCallback<TargetAccountData> callback) {
        MtopRequestSender.MtopRequestBuilder builder =
                getBuilder(ctx, "mtop.alsc.impaas.imQueryTargetAccount", "ELEME_C", 33);
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            double[] location = addressService.getLatLng();
            // Sent only when exactly two coordinates exist: x is the second element and y the
            // first, the same mapping ChatBuyDataLoader uses.
            if (location != null && location.length == 2) {
                builder.putParam("x", Double.valueOf(location[1]));
                builder.putParam("y", Double.valueOf(location[0]));
            }
        }
        builder.build().execute(new MtopRequestSender.ResultCallback<TargetAccountData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess10(TargetAccountData targetAccountData, String[] ss) {
                if (null != targetAccountData) {
                    callback.onSuccess(targetAccountData);
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onError7(int code, String retCode, String errorMsg) {
                // errorMsg is discarded; the callback sees only the code and retCode.
                callback.onFailure(code, retCode);
            }
        }, TargetAccountResponse.class);
    }

    /**
     * Unlike the chat-buy builder, this one sends industryType "CHAT_BUY", no cid or storeId, and
     * targetUserTypeCode as an Integer rather than a string.
     */
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context ctx, String apiName, String accountDomain,
                                                            int targetUserType) {
        return MtopRequestBuilderFactory.newBuilder()
                .setApiName(apiName)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("sourceApp", (Object) "ELEME")
                .putParam("startTime", (Object) (System.currentTimeMillis() + ""))
                .putParam("domain", (Object) "eleme")
                .putParam("sysType", (Object) "ANDROID")
                .putParam("appName", (Object) "ELEME")
                .putParam("appVersion", (Object) AppUtils.getVersionName(ctx))
                .putParam("userTypeCode", (Object) "10")
                .putParam("imSdkVersion", (Object) "2.0")
                .putParam("industryType", (Object) "CHAT_BUY")
                .putParam("deviceId", (Object) EIMClient.getDeviceId())
                .putParam("accountDomain", (Object) accountDomain)
                .putParam("targetUserTypeCode", Integer.valueOf(targetUserType));
    }

    @Keep
    public static class TargetAccountData implements Serializable {
        public String domain;
        public String userId;
        public String userTypeCode;

        /**
         * A reply counts as usable only if it is non-null and both userId and userTypeCode are
         * non-empty; domain is not checked, so an empty domain still passes.
         */
        public static boolean isValid(TargetAccountData data) {
            if (data == null) {
                return false;
            }
            if (TextUtils.isEmpty(data.userId) || TextUtils.isEmpty(data.userTypeCode)) {
                return false;
            }
            return true;
        }
    }

    @Keep
    public static class TargetAccountResponse extends BaseResponse<TargetAccountData> {
    }
}
