/*
 * Sends one asynchronous Mtop request built from a UserLocationParams and passes the outcome to a
 * DataCallback. The request is filled field by field from the params. The finish listener then
 * checks the event, the response and the API status in turn, and on success decodes the body as
 * UTF-8 JSON. A failed check, or any exception while decoding, ends in the callback's onError.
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

public class UserCenterDataLoader {
    private static final String TAG = "DataLoader";

    public interface LoadCallback {
        void onSuccess(UserExtraInfo data);
    }

    public interface ErrorCallback {
        void onError(int errorCode);
    }

    public static class UserLocationParams {
        public String userAgent;
        public float longitude;
        public float latitude;
        public String userId;
    }

    public void loadUserCenter(
            @NonNull UserLocationParams params,
            @NonNull DataCallback callback) {

        UserCenterRequest request = new UserCenterRequest();
        request.longitude = params.longitude;
        request.latitude = params.latitude;
        request.userAgent = params.userAgent;
        request.userId = params.userId;

        // The user agent passed to build comes from AppUtils2, while params.userAgent only travels
        // inside the request object.
        MtopManager.getMtopInstance()
                .build(request, AppUtils2.getUserAgent())
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopEvent, Object obj) {
                        // With a null callback nothing is listening, so the result is dropped
                        // before any other check.
                        if (callback == null) {
                            return;
                        }

                        if (mtopEvent == null) {
                            callback.onError();
                            return;
                        }

                        MtopResponse response = mtopEvent.getMtopResponse();
                        if (response == null) {
                            callback.onError();
                            return;
                        }

                        if (response.isApiSuccess()) {
                            try {
                                byte[] bytedata = response.getBytedata();
                                String data = new String(bytedata, StandardCharsets.UTF_8);
                                // The cast expects the top-level JSON value to be an object. A
                                // top-level array throws ClassCastException, and so does a null
                                // byte array in the String constructor; the catch below turns
                                // either into onError.
                                callback.onSuccess((JSONObject) JSON.parse(data));
                            } catch (Exception e) {
                                callback.onError();
                            }
                        } else {
                            callback.onError();
                        }
                    }
                }).asyncRequest();
    }
}
