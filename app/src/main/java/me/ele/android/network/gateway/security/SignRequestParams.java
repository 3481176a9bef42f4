/*
 * Adapts one Request2 and its header timestamp into the SignInput that the signing provider reads.
 * Most values come straight from the request or from NetworkGlobalConfig. getData builds the
 * string to sign from the app key, an MD5 of the request payload and the timestamp, and the
 * extension-parameter map is always empty.
 */
package me.ele.android.network.gateway.security;

import me.ele.android.network.gateway.sign.SignInput;
import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.network.Checks;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.gateway.error.CommonUtils2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;

import okio.Buffer;

public class SignRequestParams implements SignInput {

    private final Request2 request;

    private final String timestamp;

    public SignRequestParams(Request2 request, String timestamp) {
        this.request = request;
        this.timestamp = timestamp;
    }

    @Override
    public String getAppKey() {
        return NetworkGlobalConfig.getAppKey();
    }

    @Override
    public String getData() {
        String postStr = "";

        try {
            HttpMethod2 method = request.methodType();
            // Only POST bodies typed as JSON or form-urlencoded are read; a POST with no content
            // type or any other type signs an empty payload. GET signs the URL query string, and
            // every other method signs an empty payload.
            if (HttpMethod2.POST.equals(method)) {
                RequestBody2 tempBody = request.body();
                MediaType2 mediaType = null;
                if (tempBody != null) {
                    //如果非JSON的post请求，请不要调用
                    mediaType = tempBody.contentType();
                    if (mediaType != null) {
                        // Lowercasing lets "Application/JSON; charset=utf-8" still match by
                        // prefix.
                        String mType = mediaType.toString().toLowerCase();
                        if (!mType.startsWith("application/json") && !mType.startsWith("application/x-www-form-urlencoded")) {
                            tempBody = null;
                        }
                    } else {
                        tempBody = null;
                    }
                }

                if (tempBody != null) {
                    // The body is written into a separate Buffer so that it can be read back as
                    // text in Checks.CHARSET.
                    Buffer sink = new Buffer();
                    tempBody.writeTo(sink);
                    postStr = sink.readString(Checks.CHARSET);
                }

            } else if (HttpMethod2.GET.equals(method)) {
                postStr = request.url().query();
            }

        } catch (Throwable e) {
            // A failure while reading leaves postStr empty, and signing goes on with the MD5 of an
            // empty payload.
            e.printStackTrace();
        }

        String mPostStr = postStr;
        // The format is appKey&md5(body)&timestamp, e.g. "k&<md5>&1700000000".
        String api = NetworkGlobalConfig.getAppKey() + "&" + CommonUtils2.md5(TextUtils.isEmpty(mPostStr) ? "" : mPostStr);
        api = api + "&" + timestamp;

        return api;
    }

    @Override
    public boolean isUseWua() {
        return request.useWua();
    }

    @Override
    public String getApi() {
        return request.getApi();
    }

    @Override
    public int getEnvMode2() {
        return NetworkGlobalConfig.getEnvironment().getEnvMode();
    }

    @Override
    public HashMap<String, String> getExtendParas() {
        // A new empty map is returned on each call, so InnerSignProvider never adds the
        // extendParas key.
        return new HashMap<>();
    }

    @Override
    public String getAuthCode() {
        return "";
    }
}
