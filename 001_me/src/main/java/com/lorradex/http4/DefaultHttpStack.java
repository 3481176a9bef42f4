/*
 * Turns an HttpRequest2 into a Request2 for the HttpClient taken from SdkMode at construction,
 * runs it synchronously and wraps the reply in a NetworkResponse2 together with the original
 * request.
 */
package com.lorradex.http4;

import android.text.TextUtils;

import com.lorradex.data.SdkMode;
import com.lorradex.http8.HttpClient;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.meta.VersionInfo;

import java.io.IOException;
import java.util.Map;

@VersionInfo({0,1,682,72})
public class DefaultHttpStack implements HttpStack {
    public HttpClient client = null;

    public DefaultHttpStack() {
        client = SdkMode.getHttpClient();
    }

    @Override
    public BaseResponse2 performRequest(HttpRequest2 httpRequest) throws IOException {


        Request2.Builder builder = new Request2.Builder();
        // Any Throwable from building or executing the call is caught and the method then returns
        // null, so callers see null rather than an exception.
        try {
            if (httpRequest.headers != null) {
                for (Map.Entry<String, String> entry : httpRequest.headers.entrySet()) {
                    String keyString = entry.getKey();
                    // Headers with a null or empty name are skipped, and a null value is sent as
                    // an empty string.
                    if (TextUtils.isEmpty(keyString)) {
                        continue;
                    }
                    String valueString = entry.getValue();
                    if (valueString == null) {
                        valueString = "";
                    }
                    builder.addHeader(keyString, valueString);
                }
            }

            Request2 request = builder.setUrlString(httpRequest.url).get().build();
            ResponseBody2 body = client.newCall(request).execute();


            Object[] logArgs = {"response code = ", body.status()};

            return new NetworkResponse2(body, httpRequest);

        } catch (Throwable t) {

        }

        return null;
    }
}
