/*
 * Fetches a membership page URL for a store with an mtop request and hands it to the caller as a
 * small JSON object. load sends the store id, app version, user id and device id, and its
 * anonymous result callback turns the parsed MembeishipToolBarData into either onSuccess or
 * onFail. The reply is parsed into MembeishipToolBarResponse, whose payload type is
 * MembeishipToolBarData. @Keep on both nested classes stops shrinking tools from renaming the
 * fields the parser fills.
 */
package me.ele.im.core.setting;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.im.base.EIMClient;
import me.ele.im.base.material.EIMMembershipCallBack;
import me.ele.im.base.material.EIMMembershipToolBarLoader;
import me.ele.im.base.material.RequestMembershipBody;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class IMMembeishipToolBarLoader implements EIMMembershipToolBarLoader {

    static final String MEMBERSHIP_URL_API = "mtop.alsc.member.prod.member.membership.url.query";

    public IMMembeishipToolBarLoader() {
    }

    @Override
    public void load(RequestMembershipBody body, final EIMMembershipCallBack callback) {
        // A null callback or body ends the call silently, so no callback is ever fired for it.
        if (callback == null || body == null) {
            return;
        }
        MtopRequestSender.MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName(MEMBERSHIP_URL_API)
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("app", (Object) "eleme")
                .putParam("shopId", (Object) body.eleStoreId)
                .putParam("clientVersion", (Object) body.appVersion)
                .putParam("site", (Object) "eleme")
                .putParam("userId", (Object) body.userId)
                .putParam("ttId", (Object) EIMClient.getDeviceId());
        // The response class is passed so the sender can parse the reply. Its payload type must
        // match the callback's type parameter.
        builder.build().execute(new MtopRequestSender.ResultCallback<MembeishipToolBarData>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MembeishipToolBarData data, String[] extras) {
                if (data == null) {
                    callback.onFail(-1, "data is null");
                    return;
                }
                // A missing or empty URL is reported with the same code and message as a null
                // payload, so the caller cannot tell the two apart.
                if (data.memberShipUrl == null || data.memberShipUrl.equals("")) {
                    callback.onFail(-1, "data is null");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    // "success" is stored as the string "true", not a boolean, in line with the
                    // String success field below.
                    jsonObject.put("success", "true");
                    jsonObject.put("memberShipUrl", data.memberShipUrl);
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onError(int responseCode, String errCode, String errMsgFromServer) {
                // The server's response code, error code and message are dropped here, and the
                // caller gets -1.
                callback.onFail(-1, "data is null");
            }
        }, MembeishipToolBarResponse.class);

    }

    @Keep
    public static class MembeishipToolBarResponse extends BaseResponse<MembeishipToolBarData> {
    }

    @Keep
    public static class MembeishipToolBarData implements Serializable {
        public String traceId;
        public String success; // success is String
        public String memberShipUrl;
    }
}
