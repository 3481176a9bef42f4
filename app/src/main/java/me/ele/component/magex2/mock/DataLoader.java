/*
 * Sends a user-center request through the mtop client, built from caller-supplied coordinates,
 * user agent and user id, then reports the parsed response to a callback. The listener turns a
 * null event, a null response, a failed API status or any exception while decoding and parsing
 * into onError. Only a response that parses reaches onSuccess, with its root JSON object.
 */
package me.ele.component.magex2.mock;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.service.account.model.UserExtraInfo;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class DataLoader {
    private static final String TAG = "DataLoader";

    /**
     * Returns at once; the outcome arrives later through the listener, since the request is
     * started with asyncRequest.
     */
    public void load(@NonNull RequestParams2 params, @NonNull DataCallback callback) {
        UserCenterRequest request = new UserCenterRequest();
        request.longitude = params.longitude;
        request.latitude = params.latitude;
        request.userAgent = params.userAgent;
        request.userId = params.userId;
        // The request is built with the app-wide user agent from AppUtils2, while params.userAgent
        // is only copied onto the request object.
        MtopManager.getMtopInstance().build(request, AppUtils2.getUserAgent()).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object tag) {
                if (callback == null) {
                    return;
                }
                if (event == null) {
                    callback.onError();
                    return;
                }
                MtopResponse mtopResponse = event.getMtopResponse();
                if (mtopResponse == null) {
                    callback.onError();
                    return;
                }

                boolean success = mtopResponse.isApiSuccess();
                if (success) {
                    try {
                        byte[] data = mtopResponse.getBytedata();
                        String json = new String(data, StandardCharsets.UTF_8);
                        // The cast expects an object at the JSON root; a top-level array or a null
                        // byte array throws, and the catch below reports onError.
                        JSONObject root = (JSONObject) JSON.parse(json);
                        callback.onSuccess(root);
                    } catch (Exception e) {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }
        }).asyncRequest();
    }

    /**
     * Unset fields stay at 0 or null and are copied unchanged into the request.
     */
    public static class RequestParams2 {
        public float longitude;

        public float latitude;

        public String userAgent;

        public String userId;
    }

    public interface ResultCallback {
        void onResult(int result);
    }

    public interface UserCallback {
        void onUserLoaded(UserExtraInfo info);

    }
}
