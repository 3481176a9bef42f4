/*
 * Fetches rank details for the users of a conversation identified by body.cid, sending one gateway
 * request to the API named by materialsUrl and returning the response's map to the callback.
 * Unlike the clock-based timestamps of the other loaders, startTime is taken from the request
 * body. Errors from the request and anything thrown while building or sending it both end in
 * onFail.
 */
package me.ele.im.core.setting;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import me.ele.im.base.rank.EIMUserRankCallBack;
import me.ele.im.base.rank.EIMUserRankLoader;
import me.ele.im.base.rank.RequestUserRankBody;
import me.ele.im.base.rank.UserRankDetail;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;

public class UserRankLoader implements EIMUserRankLoader {
    public static class RankResponse extends BaseResponse<RankData> {

    }

    /**
     * Response payload; userRankMap maps a string key to a UserRankDetail and is the only field
     * passed on.
     */
    public static class RankData implements Serializable {
        public String code;
        public String cost;
        public String traceId;
        public Map<String, UserRankDetail> userRankMap;
    }

    @Override
    public void load(String materialsUrl, RequestUserRankBody body, final EIMUserRankCallBack callback) {
        // Invalid input returns without calling the callback.
        if (TextUtils.isEmpty(materialsUrl) || body == null || callback == null) {
            return;
        }

        // Anything thrown while building or sending the request becomes failure -10000 with the
        // exception's message, which may be null.
        try {
            MtopRequestBuilderFactory.newBuilder()
                    .setApiName(materialsUrl)
                    .setVersion("1.0")
                    .setNeedEcode(false)
                    .setNeedSession(false)
                    .putParam("sysType", (Object) "ANDROID")
                    .putParam("imSdkVersion", (Object) "2.0")
                    .putParam("appName", (Object) body.appName)
                    .putParam("deviceId", (Object) body.deviceId)
                    .putParam("sourceApp", (Object) body.sourceApp)
                    .putParam("startTime", (Object) body.startTime)
                    .putParam("appVersion", (Object) body.appVersion)
                    .putParam("industryType", (Object) body.industryType)
                    .putParam("userTypeCode", (Object) body.userTypeCode)
                    .putParam("domain", (Object) "eleme")
                    .putParam("cid", (Object) body.cid)
                    .build()
                    .execute(new MtopRequestSender.ResultCallback<RankData>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(RankData data, String[] headers) {
                            // An absent or empty map is reported as failure -1, so a success
                            // always carries at least one entry.
                            if (data != null && data.userRankMap != null && data.userRankMap.size() > 0) {
                                callback.onSuccess(data.userRankMap);
                            } else {
                                callback.onFail(-1, "");
                            }
                        }

                        @Override
                        public void onError(int resultCode, String resultMsg, String exceptionMsg) {
                            callback.onFail(resultCode, resultMsg);
                        }
                    }, RankResponse.class);
        } catch (Throwable e) {
            callback.onFail(-10000, e.getMessage());
        }
    }
}
