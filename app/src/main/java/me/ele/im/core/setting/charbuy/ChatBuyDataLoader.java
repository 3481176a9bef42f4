/*
 * Fetches a chat-buy shop's details and its contact phone data through two mtop APIs that share
 * one request builder. The builder fills fixed client parameters plus the conversation id, with
 * any "@eleme" suffix trimmed, and the store id. Each public loader first checks its inputs and
 * does nothing at all if one is missing. It then turns the mtop callback into the caller's
 * ResultCallback: non-null data goes to onSuccess, null data becomes onFailure(-1, ""), and an
 * error becomes onFailure(code, retCode). Only the shop-detail request also sends the user's
 * coordinates, and only when they are available.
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
public class ChatBuyDataLoader {

    @Keep
    public static class ChatBuyPhoneResponse extends BaseResponse<ChatBuyPhoneData> {

    }

    @Keep
    public static class ChatBuyPhoneData implements Serializable {
        /**
         * Both fields are filled from the response payload and may be null if the server omits
         * them.
         */
        public String privacyPhoneNumber;
        public String storeContact;
    }

    /**
     * If cid or shopId is empty, or callback or ctx is null, no request is sent and the callback
     * is never called, so callers get no failure signal in that case.
     */
    public void loadPhone(Context ctx, String cid, String shopId, final ResultCallback<ChatBuyPhoneData> callback) {
        if (!TextUtils.isEmpty(cid)
                && !TextUtils.isEmpty(shopId)
                && callback != null
                && ctx != null) {
            MtopRequestSender.MtopRequestBuilder builder = getBuilder(ctx, "mtop.alsc.impaas.getImConversationShopContactWithAuth", cid, shopId);
            builder.build().execute(new MtopRequestSender.ResultCallback<ChatBuyPhoneData>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess10(ChatBuyPhoneData phoneData, String[] ss) {
                    // A successful call with no payload is still reported as a failure, with code
                    // -1 and an empty retCode.
                    if (null != phoneData) {
                        callback.onSuccess(phoneData);
                    } else {
                        callback.onFailure(-1, "");
                    }
                }

                @Override
                public void onError7(int code, String retCode, String errorMsg) {
                    // The server's errorMsg is dropped; callers receive only the numeric code and
                    // retCode.
                    callback.onFailure(code, retCode);
                }
            }, ChatBuyPhoneResponse.class);
        }
    }

    /**
     * Every value, including startTime from the current clock, is read when the builder is made,
     * so each request carries a fresh timestamp. The cid goes through getCid, so "123@eleme" is
     * sent as "123".
     */
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context ctx, String apiName, String cid, String shopId) {
        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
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
                .putParam("industryType", (Object) "NEW_RETAIL")
                .putParam("deviceId", (Object) EIMClient.getDeviceId())
                .putParam("cid", (Object) getCid(cid))
                .putParam("storeId", (Object) shopId);
        return builder;
    }

    /**
     * Shares the input checks and callback mapping of loadPhone, but calls the shop-detail API and
     * parses the reply as ChatBuyResponse.
     */
    public void load(Context ctx, String cid, String shopId, final ResultCallback<ChatBuyShopDetail> callback) {
        if (!TextUtils.isEmpty(cid)
                && !TextUtils.isEmpty(shopId)
                && callback != null
                && ctx != null) {
            MtopRequestSender.MtopRequestBuilder builder =
                    getBuilder(ctx, "mtop.alsc.impaas.getImConversationShopDetailWithAuth", cid, shopId);
            // Location is optional: the request is still sent without x and y if the service or
            // its coordinates are missing.
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                double[] location = addressService.getLatLng();
                if (location != null && location.length == 2) {
                    // Coordinates are added only when getLatLng returns exactly two values: x
                    // takes the second element and y the first.
                    builder.putParam("x", Double.valueOf(location[1]));
                    builder.putParam("y", Double.valueOf(location[0]));
                }
            }
            builder.build().execute(new MtopRequestSender.ResultCallback<ChatBuyShopDetail>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess10(ChatBuyShopDetail shopDetail, String[] ss) {
                    if (null != shopDetail) {
                        callback.onSuccess(shopDetail);
                    } else {
                        callback.onFailure(-1, "");
                    }
                }

                @Override
                public void onError7(int code, String retCode, String errorMsg) {
                    callback.onFailure(code, retCode);
                }
            }, ChatBuyResponse.class);
        }
    }

    private String getCid(String extCid) {
        if (TextUtils.isEmpty(extCid)) {
            return extCid;
        }
        if (extCid.endsWith("@eleme")) {
            return extCid.substring(0, extCid.length() - 6); // @eleme 占6位
        }
        return extCid;
    }

    public static class ChatBuyResponse extends BaseResponse<ChatBuyShopDetail> {
    }

    public static class ChatBuyShopDetail implements Serializable {
        public boolean deliverable; // 是否支持外卖
        public int deliveryDuration; // 履约时长
        public double minPrice; // 对话购门槛
        public String storeDescription;
        public boolean storeHasContact; // 是否有卖家联系方式
        /**
         * A boxed Double, so it stays null when the response carries no distance, unlike the
         * primitive fields, which default to false, 0 or 0.0.
         */
        public Double distance;
        public String storeAnnouncement;
        public String storeAddress;
        public String storeDetailLinkUrl;
    }

}
