/*
 * Turns a Request2 and its signing timestamp into the SignInput values that InnerSigner passes to
 * the security component. Most values come straight from the request or the global config. getData
 * builds the signed payload from the app key, an MD5 of the request content and the timestamp.
 */
package me.ele.android.network.gateway.sign;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.android.network.Checks;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.gateway.error.NetworkUtils2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.RequestBody2;

import okio.Buffer;

public class SignInputAdapter implements SignInput {

    private final Request2 request;

    private final String signTimestamp;

    public SignInputAdapter(Request2 request, String signTimestamp) {
        this.request = request;
        this.signTimestamp = signTimestamp;
    }

    @Override
    public String getAppKey() {
        return NetworkGlobalConfig.getAppKey();
    }

    /**
     * Content is the body of a POST with a JSON or form-urlencoded type, or the URL query of a
     * GET; any other case or any exception leaves it "". The result is
     * appKey&md5(content)&timestamp, e.g. key "k", query "a=1" and timestamp "12345" give "k&" +
     * md5("a=1") + "&12345".
     */
    @Override
    public String getData() {
        String content = "";
        try {
            HttpMethod2 methodType = request.methodType();
            if (HttpMethod2.POST.equals(methodType)) {
                RequestBody2 body = request.body();
                if (body != null) {
                    MediaType2 mediaType = body.contentType();
                    if (mediaType != null) {
                        // Lowercased before the prefix test, so "Application/JSON; charset=utf-8"
                        // still matches.
                        String lowerCaseMediaType = mediaType.toString().toLowerCase();
                        if (lowerCaseMediaType.startsWith("application/json")
                                || lowerCaseMediaType.startsWith(
                                "application/x-www-form-urlencoded")) {
                            // The body is written into a fresh okio Buffer and decoded with
                            // Checks.DEFAULT_CHARSET, so the hash covers the text the body itself
                            // writes.
                            Buffer buffer = new Buffer();
                            body.writeTo(buffer);
                            content = buffer.readString(Checks.DEFAULT_CHARSET);
                        }
                    }
                }
            } else if (HttpMethod2.GET.equals(methodType)) {
                // query() can be null when the URL has no query; the isEmpty check below maps that
                // to "".
                content = request.url().query();
            }
        } catch (Throwable e) {
            //忽略
            e.printStackTrace();
        }
        String data = NetworkGlobalConfig.getAppKey() + "&" + NetworkUtils2.md5(
                TextUtils.isEmpty(content) ? "" : content);
        // signTimestamp is the same string the interceptor put in the x-t header.
        data = data + "&" + signTimestamp;
        return data;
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
        return NetworkGlobalConfig.getEnvConfig().getEnvMode();
    }

    @Override
    public HashMap<String, String> getExtendParas() {
        return new HashMap<>();
    }

    @Override
    public String getAuthCode() {
        return "";
    }

}
