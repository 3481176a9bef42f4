/*
 * Asks the server whether a shop has fan or VIP features and IM both switched on, and if so builds
 * one chat destination for the pre-sale toolbar. load fills an mtop request with fixed client
 * identifiers, the app version read from the body's context, the send time and the device id. It
 * adds a trimmed shop id only when the body carries a long enough one. The reply is parsed into
 * PreSaleToolBarResponse and its PreSaleToolBarData payload, and the anonymous callback turns that
 * into a one-element list of JSON objects or a failure.
 */
package me.ele.im.core.setting;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.EIMPreSaleToolBarLoader;
import me.ele.im.base.material.RequestToolBarBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class IMPreSaleToolBarLoader implements EIMPreSaleToolBarLoader {

    static final String FANS_SHOP_INFO_API = "mtop.alsc.impaas.queryFansShopInfoWithAuth";

    public IMPreSaleToolBarLoader() {

    }

    @Override
    public void load(RequestToolBarBody body, final EIMMaterialCallBack callback) {
        // Only the callback is checked. body's fields are read below without a check, so callers
        // must pass a non-null body.
        if (callback == null) {
            return;
        }
        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(FANS_SHOP_INFO_API)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("sourceApp", (Object) "ELEME")
                .putParam("startTime", (Object) (System.currentTimeMillis() + ""))
                .putParam("domain", (Object) "eleme")
                .putParam("sysType", (Object) "ANDROID")
                .putParam("appName", (Object) "ELEME")
                .putParam("appVersion", (Object) AppUtils2.getVersionName(body.mContext))
                .putParam("userTypeCode", 10)
                .putParam("imSdkVersion", (Object) "2.0")
                .putParam("industryType", (Object) "FANS_TAKEOUT")
                .putParam("deviceId", (Object) EIMClient.getDeviceId());
        // The first two characters of mImShopId are dropped, so "10123" sends shopId "123". Ids of
        // two characters or fewer send no shopId at all.
        if (!TextUtils.isEmpty(body.mImShopId) && body.mImShopId.length() > 2) {
            String shopId = body.mImShopId.substring(2);
            builder.putParam("shopId", (Object) shopId);
        }
        builder.build().execute(new MtopRequestSender.ResultCallback<PreSaleToolBarData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PreSaleToolBarData data, String[] extras) {
                if (data == null) {
                    callback.onFail(-1, "data is null");
                    return;
                }
                // Both flags are strings compared exactly with "true", so null, "TRUE" or "1"
                // counts as switched off. The destination keeps the untrimmed mImShopId, not the
                // shortened one sent to the server.
                if ("true".equals(data.openFansOrVip) && "true".equals(data.openIm)) {
                    List<JSONObject> destinations = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imShopId", body.mImShopId);
                    jsonObject.put("industryType", data.conversationIndustryTypeCode);
                    jsonObject.put("conversationType", data.conversationTypeCode);
                    jsonObject.put("fromSource", "preConversationBar");
                    destinations.add(jsonObject);
                    callback.onSuccess(destinations);
                } else {
                    callback.onFail(-1, "data is null");
                }
            }

            @Override
            public void onError(int responseCode, String errCode, String errMsgFromServer) {
                // A null payload or a disabled shop gives -1, but network or server errors pass
                // the real response code and the server's message through.
                callback.onFail(responseCode, errMsgFromServer);
            }
        }, PreSaleToolBarResponse.class);

    }

    @Keep
    public static class PreSaleToolBarResponse extends BaseResponse<PreSaleToolBarData> {

    }

    @Keep
    public static class PreSaleToolBarData implements Serializable {
        public String traceId;
        public String openFansOrVip;
        public String openIm;
        public String conversationIndustryTypeCode;
        public String conversationTypeCode;
    }
}
