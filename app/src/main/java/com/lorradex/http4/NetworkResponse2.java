/*
 * Adapts a ResponseBody2 to BaseResponse2: the constructor copies its name/value pairs into the
 * shared headers list once, while status and body are read from the wrapped object on each call.
 */
package com.lorradex.http4;

import com.lorradex.http8.Headers2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.net.HttpHeaders;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@VersionInfo({0,1,682,67})
public class NetworkResponse2 extends BaseResponse2 {
    public ResponseBody2 rawResponse;

    public NetworkResponse2(ResponseBody2 response, HttpRequest2 request) {
        this.rawResponse = response;
        // The list is created before the null checks, so getHeaders returns an empty list when the
        // response or its header set is null.
        headers = new ArrayList<>();
        if (response != null) {
            Headers2 responseHeaders = response.charStream();
            if (responseHeaders != null) {
                for (int i = 0; i < responseHeaders.size(); i++) {
                    headers.add(new HttpHeaders.Header(responseHeaders.name(i), responseHeaders.value(i)));
                }
            }
        }
        this.request = request;
    }


    @Override
    public boolean isSuccessful() {
        // Success means a 2xx status: 200 and 299 pass, 199 and 300 do not.
        return rawResponse.status() >= 200 && rawResponse.status() < 300;
    }

    @Override
    public int getStatusCode() {
        return rawResponse.status();
    }

    @Override
    public String getHeader(String name, String def) {
        // Yields the first exact-name match's value, or def when the name is null or absent.
        if (findHeader(name) != null) {
            return findHeader(name).value;
        }
        return def;
    }

    @Override
    public List<HttpHeaders.Header> getHeaders() {
        return headers;
    }

    @Override
    public InputStream getBody() {
        return rawResponse.source().byteStream();
    }
}
