/*
 * Uploads one image file to the gateway as a multipart form POST and reports back through
 * UploadCallback. uploadImage puts the file in a form body under the "resource" field and sends it
 * asynchronously through NetworkManager. It asks for the response as a HashMap and passes that
 * map's "url" entry to onUploaded. onComplete is signalled from the request's onFinish hook.
 */
package me.ele.whitescreendetector.util;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import me.ele.android.network.http.MultipartBuilders;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.Call2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;

public class ImageUploader {
    private static final String TAG = ImageUploader.class.getSimpleName();

    public static void uploadImage(File file, final UploadCallback callback) {
        // A null file or callback drops the request silently: nothing is sent and neither callback
        // method runs.
        if (file == null || callback == null) {
            return;
        }

        MultipartBuilders multipartBuilder = new MultipartBuilders.MultipartBuilder().setType(MultipartBuilders.FORM)
                .addFormDataPart("resource", file.getName(), RequestBody2.create(MediaType2.parse("image/*"), file)).build();

        GatewayRequest request = new GatewayRequest.Builder("/shopping/v2/fuss/upload").body(multipartBuilder)
                .method(HttpMethod2.POST).build();

        NetworkManager.getInstance().requestAsync(request, (Type) HashMap.class, (GatewayCallback) new CallbackAdapter() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Call2 call, int statusCode, Object data) {
                super.onSuccess(call, statusCode, data);

                // If the map has no "url" key, onUploaded still runs and receives null; a null
                // response skips onUploaded entirely.
                HashMap<String, String> r = (HashMap<String, String>) data;
                if (r != null) {
                    if (callback != null) {
                        callback.onUploaded(r.get("url"));
                    }
                }
            }

            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);

                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * onUploaded receives the value of the response's "url" entry, not the whole response body.
     */
    public interface UploadCallback {
        void onUploaded(String response);

        void onComplete();
    }
}
