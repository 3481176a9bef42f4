/*
 * Sends a patch-check request through OkHttp and turns the reply into listener calls. check builds
 * the request, either a GET keyed by a test patch id or a POST of a JSON body describing app and
 * device plus optional extras. It enqueues the request and returns at once with a Cancellable
 * backed by the Call. A reply with code 200 leads either to onNoPatch or to reporting the patch
 * version, recording it in Shallow and calling onNewPatch, all through a listener wrapper made by
 * Util.wrapToMain. Network failures, non-2xx replies, other codes and parse errors never reach the
 * listener and are at most logged.
 */
package me.ele.patch;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import me.ele.common.BaseValueProvider;
import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.manager.PatchListener;
import me.ele.patch.model.PatchInfo;
import me.ele.patch.report.Reporter;
import me.ele.patch.report.Status;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * patch of checker.
 * 检查补丁
 */
class PatchChecker {

    private static final String TAG = PatchChecker.class.getSimpleName();

    /**
     * Receives the version of each patch found, through updateCheckedPatch.
     */
    private Shallow shallow;

    private OkHttpClient client;

    public PatchChecker(Shallow shallow, OkHttpClient client) {
        this.shallow = shallow;
        this.client = client;
    }

    public Cancellable check(PatchRequest request) {
        // enqueue is asynchronous, so check returns before any reply, and OkHttp invokes the
        // callback on its own thread.
        final Call call = client.newCall(buildRequest(request));
        call.enqueue(createCallback(request.listener(), request.enableLog(), request.patchType()));
        // cancel maps to Call.cancel, and isCancelled reports Call.isCanceled.
        return new Cancellable() {

            @Override
            public boolean isCancelled() {
                return call.isCanceled();
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    private Request buildRequest(PatchRequest request) {
        Request mockRequest;
        // An empty or null test patch id means a normal check, which POSTs JSON to the
        // environment's update URL. Otherwise a GET goes to the test environment's URL with the id
        // appended directly, so id "42" is appended with no separator.
        if (TextUtils.isEmpty(request.testPatchId())) {
            mockRequest = new Request.Builder()
                    .url(request.PatchEnv().getUpdatePatchUrl())
                    .post(createRequestBody(request))
                    .build();
        } else {
            mockRequest = new Request.Builder()
                    .url(request.testEnv().getUpdatePatchUrl() + request.testPatchId())
                    .get()
                    .build();
        }
        return mockRequest;
    }

    private RequestBody createRequestBody(PatchRequest request) {
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        PatchRequestEntity entity = PatchRequestEntity.create(request);
        String requestBody;
        // Without extras, the entity is serialized directly, and Gson's default leaves null fields
        // out. With extras, the entity is turned into a tree so that each extra becomes a
        // top-level property, and an extra whose name matches an entity key replaces that value.
        if (request.getExtras() == null || request.getExtras().isEmpty()) {
            requestBody = new Gson().toJson(entity);
        } else {
            JsonElement jsonElement = new Gson().toJsonTree(entity);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = (JsonObject) jsonElement;
                addMaptoJson(request.getExtras(), jsonObject);
                requestBody = jsonObject.toString();
            } else {
                // The body is empty if the tree is not a JSON object.
                requestBody = "";
            }

        }

        if (request.enableLog()) {
            Log.i(TAG, "check patch body: " + requestBody);
        }
        return RequestBody.create(mediaType, requestBody);
    }

    private okhttp3.Callback createCallback(PatchListener listener, final boolean enableLog, final PatchType type) {

        // The listener is wrapped once per check, so onNoPatch and onNewPatch both pass through
        // the same wrapper.
        final PatchListener mainListener = Util.wrapToMain(PatchListener.class, listener);

        return new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, and only when logging is enabled; the listener is not
                // notified.
                if (enableLog) {
                    Log.i(TAG, "request onFailure: ", e);
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }

            // response的body只能消费一次
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing or non-2xx response ends here without any listener call.
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                try {
                    String bodyText = response.body().string();
                    if (enableLog) {
                        Log.i(TAG, "Patch response is: " + bodyText);
                    }

                    // Only a code of 200 goes on, and any other code is dropped with no callback.
                    // Gson yields null for an empty body, and the resulting NullPointerException
                    // is caught below.
                    ResponseResult result = BaseValueProvider.singleGson().fromJson(bodyText, ResponseResult.class);
                    if (result.code() == 200) {
                        PatchInfo newPatch = result.data();
                        if (newPatch == null) {
                            mainListener.onNoPatch();
                        } else {
                            // The version is set on Reporter before the REQUESTED report so that
                            // the report carries it. Shallow records the version before the
                            // listener receives the patch.
                            Reporter.setPatchVersion(newPatch.getVersion());
                            Reporter.report(Status.REQUESTED, type);
                            shallow.updateCheckedPatch(newPatch.getVersion());
                            mainListener.onNewPatch(newPatch);
                        }

                    }
                } catch (JsonSyntaxException | NullPointerException exp) {
                    if (enableLog) {
                        Log.i(TAG, "request onResponse: ", exp);
                    }
                }
            }
        };
    }

    /**
     * Null or empty keys are skipped, a null value becomes a JSON null, and each added key
     * overwrites any existing property with that name.
     */
    private void addMaptoJson(Map<String, String> extras, JsonObject jsonObject) {
        if (extras == null || jsonObject == null) {
            return;
        }

        Iterator<String> iterator = extras.keySet().iterator();

        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = extras.get(key);
                jsonObject.addProperty(key, value);
            }
        }
    }

    /**
     * SerializedName fixes the JSON keys, so sdkVersionName is sent as hostSdkVersion.
     */
    private static class PatchRequestEntity {

        @SerializedName("appId")
        public String appId;

        @SerializedName("deviceId")
        public String deviceId;

        @SerializedName("patchVersion")
        public String patchVersion;

        @SerializedName("patchType")
        public String patchType;

        @SerializedName("appVersion")
        public String appVersion;

        @SerializedName("platform")
        public String platform;

        @SerializedName("osVersion")
        public String osVersion;

        @SerializedName("appBuildNo")
        public String appBuildNo;

        @SerializedName("brand")
        public String brand;

        @SerializedName("model")
        public String model;

        @SerializedName("city")
        public String city;

        @SerializedName("channel")
        public String channel;

        @SerializedName("patchId")
        public String patchId;

        @SerializedName("hostSdkVersion")
        public String sdkVersionName;

        public PatchRequestEntity(String appId, String deviceId, String patchVersion, String type,
                                  String appVersion, String platform, String osVersion,
                                  String appBuildNo, String brand, String model, String city, String channel, String patchId, String sdkVersionName) {
            this.appId = appId;
            this.deviceId = deviceId;
            this.patchVersion = patchVersion;
            this.patchType = type;
            this.appVersion = appVersion;
            this.platform = platform;
            this.osVersion = osVersion;
            this.appBuildNo = appBuildNo;
            this.brand = brand;
            this.model = model;
            this.city = city;
            this.channel = channel;
            this.patchId = patchId;
            this.sdkVersionName = sdkVersionName;
        }

        /**
         * The request's app version name is used unless it is empty, in which case the
         * application's version name is used. The platform is always "Android", and patchId
         * carries the test patch id, which is empty on normal checks.
         */
        public static PatchRequestEntity create(PatchRequest request) {
            String appVersion = request.appVersionName();
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = Application.getVersionName();
            }
            return new PatchRequestEntity(Application.getPackageName(), Device.getAppUUID(), request.patchVersion(),
                    request.patchType().getPatchType(),
                    appVersion, "Android",
                    Device.getOSVersion(), request.appBuildVersion(),
                    Device.getBrand(), Device.getModel(), request.city(), BaseValueProvider.channel(), request.testPatchId(), request.sdkVersionName());
        }

        @Override
        public String toString() {
            // Includes every field except sdkVersionName.
            return "PatchRequestEntity{" +
                    "appId='" + appId + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", patchVersion='" + patchVersion + '\'' +
                    ", patchType='" + patchType + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", platform='" + platform + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", appBuildNo='" + appBuildNo + '\'' +
                    ", brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", city='" + city + '\'' +
                    ", channel='" + channel + '\'' +
                    ", patchId='" + patchId + '\'' +
                    '}';
        }
    }
}
