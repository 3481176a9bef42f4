/*
 * Sends patch lifecycle events to the endpoint of the current ReportEnv. report validates its
 * arguments and notifies AndurilPatch when the status is INSTALLED. It then asynchronously posts a
 * JSON body describing the app, device, patch type, patch version and status, and returns a handle
 * that can cancel the request. The patch version and the environment are static fields shared by
 * all calls, so setPatchVersion and setEnv affect every later report. Network failures are
 * ignored.
 */
package me.ele.patch.report;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import me.ele.foundation.Application;
import me.ele.foundation.Device;
import me.ele.okhttp.OkHttpFactory;
import me.ele.patch.AndurilPatch;
import me.ele.patch.download.Cancellable;
import me.ele.patch.exposed.PatchType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Reporter {

    /**
     * Patch version to report
     */
    private static String version;

    /**
     * Report Env
     */
    private static ReportEnv env = ReportEnv.PRODUCTION;

    /**
     * Set patch version, set it before report
     */
    public static void setPatchVersion(String version) {
        // Read when each request body is built; if it is never set, Gson leaves patchVersion out
        // of the JSON because the field stays null.
        Reporter.version = version;
    }

    /**
     * Set Env
     */
    public static void setEnv(ReportEnv env) {
        if (env == null) {
            throw new IllegalArgumentException("ReportEnv == null");
        }
        Reporter.env = env;
    }

    public static Cancellable report(final Status status, final PatchType type) {
        if (status == null || type == null) {
            throw new IllegalArgumentException("status == null or type == null");
        }
        // Runs before the request is sent and does not depend on its outcome, so AndurilPatch is
        // notified even if the report never reaches the server.
        notifyIfInstalled(status);

        // A new client is created for each report, and the URL comes from the environment that is
        // current at call time.
        final Call call = client().newCall(new Request.Builder().post(createBody(status, type)).url(env.url()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Do Nothing
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body releases the connection; the response content itself is not
                // used.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        });

        // Cancelling through this handle cancels the underlying Call, and isCancelled mirrors
        // Call.isCanceled.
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

    /**
     * Notify record if this patch is installed
     */
    private static void notifyIfInstalled(Status status) {
        if (status == Status.INSTALLED) {
            AndurilPatch.notifyPatchInstalled();
        }
    }

    private static OkHttpClient client() {
        // The first argument is true only for the PRODUCTION environment.
        return OkHttpFactory.newSdkClient(env == ReportEnv.PRODUCTION, false);
    }

    private static RequestBody createBody(Status status, PatchType type) {
        Gson gson = new Gson();

        String json = gson.toJson(RequestEntity.create(status, type));

        // OkHttp encodes the JSON string with the charset from this media type, here UTF-8.
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");

        return RequestBody.create(mediaType, json);
    }

    /**
     * JSON body of a report; the SerializedName keys are the wire field names, so renaming the
     * Java fields leaves the payload unchanged.
     */
    private static class RequestEntity {
        @SerializedName("appId")
        public String appId;
        @SerializedName("appVersion")
        public String appVersion;
        /**
         * Version code sent as a string, so 42 becomes "42".
         */
        @SerializedName("buildNo")
        public String appBuildNumber;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("platform")
        public String platform;

        /**
         * Technical implementation for reference
         * {@link me.ele.patch.exposed.PatchType}
         */
        @SerializedName("patchType")
        public String patchType;
        @SerializedName("patchVersion")
        public String patchVersion;

        /**
         * Fixed with "patch"
         */
        @SerializedName("type")
        public String type;

        /**
         * Numeric label taken from Status.label().
         */
        @SerializedName("stat")
        public int releaseStatLabel;

        /**
         * For example, PatchType.ROBUST with status INSTALLED gives patchType robust, platform
         * Android, type patch and stat set to the label of INSTALLED.
         */
        private static RequestEntity create(Status status, PatchType type) {
            return new RequestEntity(Application.getPackageName(), Application.getVersionName(),
                    String.valueOf(Application.getVersionCode()), Device.getAppUUID(), "Android", type.getPatchType(), version,
                    "patch", status.label());
        }

        public RequestEntity(String appId, String appVersion, String appBuildNumber, String deviceId,
                             String platform, String patchType, String patchVersion, String type, int releaseStatLabel) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.appBuildNumber = appBuildNumber;
            this.deviceId = deviceId;
            this.platform = platform;
            this.patchType = patchType;
            this.patchVersion = patchVersion;
            this.type = type;
            this.releaseStatLabel = releaseStatLabel;
        }
    }
}
