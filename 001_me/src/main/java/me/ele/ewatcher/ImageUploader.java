/*
 * Sends one file as a multipart form POST to the upload endpoint and reports back through
 * UploadResultCallback, where onSuccess3 gets the response's url entry and onComplete follows the
 * network layer's onFinish. The request is asynchronous through NetService, so both callbacks
 * arrive after uploadImage has returned.
 */
package me.ele.ewatcher;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import me.ele.android.network.Call2;
import me.ele.android.network.body.MultipartBody2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;

public class ImageUploader {

    private static final String TAG = "d";


    /**
     * Because the value comes from HashMap.get, onSuccess3 receives null when the response has no
     * url key.
     */
    public interface UploadResultCallback {
        void onSuccess3(String url);
        void onComplete();
    }

    /**
     * To upload images by using a multipart form.
     *
     * @param file
     */
    public static void uploadImage(File file, final UploadResultCallback callback) {

        // With a null file or callback nothing is sent and no callback fires, so a caller waiting
        // for onComplete would not hear back.
        if (file == null || callback == null) {
            return;
        }

        // A single form part named resource carries the file under its own name with a wildcard
        // image media type, whatever the file actually contains.
        MultipartBody2 body = new MultipartBody2.Builder()
                .setType(MultipartBody2.FORM)
                .addFormDataPart("resource", file.getName(), RequestBody2.create(MediaType2.parse("image/*"), file))
                .build();

        NetworkRequest2 request = new NetworkRequest2.Builder("/shopping/v2/fuss/upload")
                .setBody2(body)
                .setMethod2(HttpMethod2.POST)
                .build2();

        // The response body is deserialized into a HashMap, which is read below as string keys to
        // string values.
        NetService.getInstance().requestAsync(request, (Type) HashMap.class, (BizCallback) new SilentCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(Call2 networkResponse, int i, HashMap<String, String> hashMap) {
                // The super calls keep SilentCallback's own handling ahead of the upload callback.
                super.onSuccess(networkResponse, i, hashMap);

                // A null map skips onSuccess3 only; onComplete depends on onFinish alone.
                if (hashMap != null && callback != null) {
                    callback.onSuccess3(hashMap.get("url"));
                }
            }

            @Override
            public void onFinish(Call2 networkResponse) {
                super.onFinish(networkResponse);

                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
