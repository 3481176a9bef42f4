/*
 * Fetches the first Mist card shown in a conversation's top bar from an mtop API. It serves two
 * scenes: an order-based one and a chat-buy one keyed by shop. Both public entry points check
 * their inputs and call loadApi with a fixed scene code. loadApi builds the request through
 * getBuilder, runs it with a callback and reports either the first card or a failure to the
 * ResultCallback. BannerMistResponse and BannerMistData are the models the response is parsed
 * into.
 */
package me.ele.im.core.setting.banner_mist;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.service.address.AddressService;

@Keep
public class BannerMistLoader {

    /**
     * 订单点外卖
     */
    public void loadOrderData(Context context, String cid, String orderId, String salesTagType, String conversationType, ResultCallback<MistCardDataItem> callback) {
        // A missing cid, callback or context fails at once with code -1 and an empty message, when
        // there is a callback to tell.
        if (TextUtils.isEmpty(cid) || callback == null || context == null) {
            if (callback != null) {
                callback.onFailure(-1, "");
            }
            return;
        }
        // The order scene sends no shop id. salesTagType becomes the industryType param, and
        // conversationType is sent only when it is non-empty.
        loadApi(context, cid, "", orderId, salesTagType, conversationType, "promiseConversationTopBar", callback);
    }

    /**
     * 会话卡片点外卖
     */
    public void loadChatBuyData(Context context, String cid, String shopId, ResultCallback<MistCardDataItem> callback) {
        // Unlike loadOrderData, invalid input here returns without calling the callback at all.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(shopId) || callback == null || context == null) {
            return;
        }
        // The chat-buy scene fixes industryType to CHAT_BUY and sends storeId, but no orderNo and
        // no conversationType.
        loadApi(context, cid, shopId, "", "CHAT_BUY", "", "conversationTopBar", callback);
    }

    /**
     * Both callers ensure callback is non-null before reaching here, and every result path below
     * calls it.
     */
    private void loadApi(Context context, String cid, String shopId, String orderId, String salesTagType, String conversationType, String cardSceneCode, ResultCallback<MistCardDataItem> callback) {
        //创建请求参数
        MtopRequestSender.MtopRequestBuilder builder = getBuilder(context, "mtop.alsc.impaas.queryMistCardDataInfoWithAuth", cid, shopId, orderId, salesTagType, conversationType, cardSceneCode);
        // Passing BannerMistResponse.class lets the response be parsed into BannerMistData before
        // onSuccess receives it.
        builder.build().execute(new MtopRequestSender.MtopCallback<BannerMistData>() {
            @Override
            public void onError(int errorCode, String errorMsg, String retCodes) {
                callback.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(BannerMistData data, String[] retCodes) {
                // Only the first card is used. Null data, a null list or an empty list are all
                // reported as failure -1.
                if (null != data && data.getMistCardList() != null && data.getMistCardList().size() > 0) {
                    callback.onSuccess(data.getMistCardList().get(0));
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onStart() {

            }
        }, BannerMistResponse.class);
    }

    /**
     * 获取builder
     */
    private MtopRequestSender.MtopRequestBuilder getBuilder(Context context, String apiName, String cid, String shopId, String orderId, String salesTagType, String conversationType, String cardSceneCode) {
        // Requests go out without ecode and without session. startTime is the current time in
        // milliseconds, sent as a string.
        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(apiName)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("sourceApp", "ELEME")
                .putParam("startTime", "" + System.currentTimeMillis())
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("appName", "ELEME")
                .putParam("appVersion", AppUtils.getVersionName(context))
                .putParam("userTypeCode", "10")
                .putParam("imSdkVersion", "2.0")
                .putParam("industryType", salesTagType)
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("cardSceneCode", cardSceneCode)
                .putParam("cid", getCid(cid));

        // Optional params are added only when non-empty, so each scene sends just the fields it
        // has.
        if (!TextUtils.isEmpty(shopId)) {
            builder.putParam("storeId", shopId);
        }
        if (!TextUtils.isEmpty(conversationType)) {
            builder.putParam("conversationType", conversationType);
        }
        if (!TextUtils.isEmpty(orderId)) {
            builder.putParam("orderNo", orderId);
        }

        // Location is optional. It is skipped when the service is unavailable or the array does
        // not hold exactly two values.
        AddressService service = BaseApplication.getInstance(AddressService.class);

        if (service != null) {
            double[] latLng = service.getLatLng();
            if (latLng != null && latLng.length == 2) {
                // x takes element 1 and y takes element 0 of the array, each boxed as a Double.
                builder.putParam("x", Double.valueOf(latLng[1]));
                builder.putParam("y", Double.valueOf(latLng[0]));
            }
        }
        return builder;
    }

    /**
     * 去掉cid末尾的@eleme后缀
     */
    private String getCid(String cid) {
        // A null or empty cid is returned unchanged.
        if (TextUtils.isEmpty(cid)) {
            return cid;
        }
        if (cid.endsWith("@eleme")) {
            // The six characters of the suffix are cut off: "123@eleme" has length 9, so
            // substring(0, 3) gives "123". A cid without the suffix is left as it is.
            cid = cid.substring(0, cid.length() - 6);
        }
        return cid;
    }

    /**
     * Binds the generic response wrapper to BannerMistData so the mtop sender knows the payload
     * type.
     */
    @Keep
    public static class BannerMistResponse extends BaseResponse<BannerMistData> {
    }

    /**
     * code and msg are carried along, but the loader reads only mistCardList.
     */
    @Keep
    public static class BannerMistData implements Serializable {
        private String code;
        private String msg;
        private List<MistCardDataItem> mistCardList;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<MistCardDataItem> getMistCardList() {
            return mistCardList;
        }

        public void setMistCardList(List<MistCardDataItem> mistCardList) {
            this.mistCardList = mistCardList;
        }
    }
}
