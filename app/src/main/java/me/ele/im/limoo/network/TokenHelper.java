/*
 * Builds the fields sent to request an IM login token and fetches the token over HTTP.
 * createTokenBody fills a RequestTokenBody object, and requestTokenBody produces the same field
 * names as a form body, both taking package name, version name, industry and app-name types from
 * the current app state. requestToken does not use either of them: it posts a form of fixed values
 * plus the user id and current role code, then parses the JSON reply into an EIMAuthToken handed
 * to the callback.
 */
package me.ele.im.limoo.network;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;

import me.ele.base.log.LogUtil2;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.user.EIMAuthToken;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.network.EIMHttpService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenHelper {
    public static EIMHttpService service = EIMServiceProvider.getInstance().getHttpService();
    private static transient IpChange $ipChange;

    /**
     * sourceApp receives the package name, while appName receives the current app-name type's
     * name; startTime is the current epoch milliseconds as a string.
     */
    public static RequestTokenBody createTokenBody(Context context, String userId, String typeNo) {
        if (AndroidInstantRuntime.support($ipChange, "19682")) {
            return (RequestTokenBody) $ipChange.ipc$dispatch("19682", new Object[]{context, userId, typeNo});
        }
        String packageName = AppUtils.getPackageName(context);
        String versionName = AppUtils.getVersionName(context);
        String industry = IndustryTypeManager.getInstance().getCurrentType().name;
        String sourceApp = AppNameTypeManager.getInstance().getCurrentType().name;
        String deviceId = EIMClient.getDeviceId();
        RequestTokenBody requestTokenBody = new RequestTokenBody();
        requestTokenBody.sourceApp = packageName;
        requestTokenBody.startTime = System.currentTimeMillis() + "";
        // domain and sysType are constants, not derived from the context.
        requestTokenBody.domain = "eleme";
        requestTokenBody.sysType = "ANDROID";
        requestTokenBody.appName = sourceApp;
        requestTokenBody.appVersion = versionName;
        requestTokenBody.industryType = industry;
        requestTokenBody.userTypeCode = typeNo;
        requestTokenBody.deviceId = deviceId;
        requestTokenBody.userId = userId;
        return requestTokenBody;
    }

    /**
     * Same field names as createTokenBody, but deviceId carries the channelId argument rather than
     * EIMClient's device id.
     */
    public static RequestBody requestTokenBody(Context context, String userId, String typeNo, String channelId) {
        if (AndroidInstantRuntime.support($ipChange, "19688")) {
            return (RequestBody) $ipChange.ipc$dispatch("19688", new Object[]{context, userId, typeNo, channelId});
        }
        String packageName = AppUtils.getPackageName(context);
        String versionName = AppUtils.getVersionName(context);
        String industry = IndustryTypeManager.getInstance().getCurrentType().name;
        return new FormBody.Builder().add("sourceApp", packageName).add("startTime", System.currentTimeMillis() + "").add("domain",
                "eleme").add("sysType", "ANDROID").add("appName", AppNameTypeManager.getInstance().getCurrentType().name).add("appVersion", versionName).add("industryType",
                industry).add("userTypeCode", typeNo).add("deviceId", channelId).add("userId", userId).build();
    }

    /**
     * Returns at once; OkHttp's enqueue runs the call in the background and invokes the callback
     * from its own thread, and a new OkHttpClient is created for each request.
     */
    public static void requestToken(String uniqueID, EIMRequestCallback<EIMAuthToken> callback) {
        if (AndroidInstantRuntime.support($ipChange, "19686")) {
            $ipChange.ipc$dispatch("19686", new Object[]{uniqueID, callback});
            return;
        }
        // Apart from startTime, the role code and userId, every form value here is fixed.
        RequestBody body = new FormBody.Builder().add("sourceApp", "ANDROID").add("startTime", System.currentTimeMillis() + "").add("domain",
                "eleme").add("sysType", "ANDROID").add("appName", "ELEME").add("appVersion", "1.0.1").add("industryType", "TAKEOUT").add("userTypeCode",
                EIMUserManager.INT().getCurRoleCode()).add("deviceId", "00000000-0000-0000-0000-000000000000").add("userId", uniqueID).build();
        Request request = new Request.Builder().url("https://restapi.example/im.api/im/getLoginToken").addHeader("Cookie",
                "SID=YOUR_SID; USERID=YOUR_USERID").post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            private static transient IpChange $ipChange;

            // Network-level failures report an empty code along with the exception message.
            public void onFailure(Call call, IOException e) {
                if (AndroidInstantRuntime.support($ipChange, "19660")) {
                    $ipChange.ipc$dispatch("19660", new Object[]{this, call, e});
                    return;
                }
                LogUtil2.verbose("eimsdk", "onFailure: " + e.getMessage());
                callback.onFailed("", e.getMessage());
            }

            // OkHttp calls this for any HTTP status, so error bodies are parsed too.
            public void onResponse(Call call, Response response) throws IOException {
                if (AndroidInstantRuntime.support($ipChange, "19665")) {
                    $ipChange.ipc$dispatch("19665", new Object[]{this, call, response});
                    return;
                }
                // The body is read in full and decoded with the platform default charset.
                String string = new String(response.body().bytes());
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // JSONObject.getString throws if either token key is missing, which sends the
                    // result to onFailed.
                    callback.onSuccess(new EIMAuthToken(jsonObject.getString("imPaaS2LoginToken"), jsonObject.getString(
                            "imPaaS2LoginRefreshToken")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed("", e.getMessage());
                }
            }
        });
    }
}
