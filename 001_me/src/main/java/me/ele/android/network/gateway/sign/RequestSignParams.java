/*
 * Supplies the inputs for one request's security signature: the global app key, a sign-content
 * string derived from the request, the request's API name and wua flag, and the environment mode,
 * with an empty extend-parameter map and an empty auth code. The sign content is the app key, "&",
 * the encoded POST body or GET query, "&", and the timestamp given at construction.
 */
package me.ele.android.network.gateway.sign;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.gateway.error.CommonUtils2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.Checks;

import okio.Buffer;

public class RequestSignParams implements SignParams {

    private final Request2 request;
    /**
     * Seconds-since-epoch string; the interceptor passes the same value it sets as the x-t header,
     * and it forms the last segment of the sign content.
     */
    private final String timestamp;

    public RequestSignParams(Request2 request, String timestamp) {
        this.request = request;
        this.timestamp = timestamp;
    }

    @Override
    public String getAppKey() {
        return NetworkGlobalConfig.getAppKey();
    }

    @Override
    public String getSignContent() {
        // content stays empty and is used only as the fallback when no body was read, so other
        // methods, a POST with no body or content type, or a POST of another media type all sign
        // an empty payload.
        String content = "";
        String body = "";
        try {
            HttpMethod2 methodType = request.methodType();
            if (HttpMethod2.POST.equals(methodType)) {
                RequestBody2 requestBody = request.body();
                if (requestBody != null) {
                    MediaType2 mediaType2 = requestBody.contentType();
                    if (mediaType2 != null) {
                        // Lowercasing lets "Application/JSON" match, and startsWith still accepts
                        // a parameter suffix such as "application/json; charset=utf-8".
                        String mediaType = mediaType2.toString().toLowerCase();
                        if (mediaType.startsWith("application/json") || mediaType
                                .startsWith("application/x-www-form-urlencoded")) {
                            // The body is written into a fresh okio Buffer and read back as text
                            // with the shared charset, so only these two text media types are ever
                            // read.
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            body = buffer.readString(Checks.CHARSET);
                        }
                    }
                }
            } else if (HttpMethod2.GET.equals(methodType)) {
                // A null or empty query falls through to the empty content via TextUtils.isEmpty
                // below.
                body = request.url().query();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Example: app key "k", body "a=1", timestamp "100" gives "k&" + the encoded "a=1" +
        // "&100".
        String signContent =
                NetworkGlobalConfig.getAppKey() + "&" + CommonUtils2
                        .encode(!TextUtils.isEmpty(body) ? body : content);
        return signContent + "&" + timestamp;
    }

    @Override
    public boolean useWua() {
        return request.useWua();
    }

    @Override
    public String getApi() {
        return request.getApi();
    }

    @Override
    public int getEnv() {
        return NetworkGlobalConfig.getEnvironment().getEnvMode();
    }

    @Override
    public HashMap<String, String> getExtendParams() {
        return new HashMap<>();
    }

    @Override
    public String getAuthCode() {
        return "";
    }
}
