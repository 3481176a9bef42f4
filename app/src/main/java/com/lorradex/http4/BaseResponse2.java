/*
 * Abstract HTTP response holding a shared header list and its request; subclasses supply status,
 * header lookup and body, and can search the headers they fill through findHeader.
 */
package com.lorradex.http4;

import com.lorradex.meta.VersionInfo;
import com.lorradex.net.HttpHeaders;

import java.io.InputStream;
import java.util.List;

@VersionInfo({0,1,682,39})
public abstract class BaseResponse2 {


    public List<HttpHeaders.Header> headers;
    public HttpRequest2 request;

    public abstract boolean isSuccessful();

    public abstract int getStatusCode();

    public abstract String getHeader(String name, String def);

    public abstract List<HttpHeaders.Header> getHeaders();

    public abstract InputStream getBody();

    public HttpRequest2 getRequest() {
        return request;
    }

    // Case-sensitive linear scan returning the first header whose name equals the given one; null
    // for a null name, a null or empty list, or no match.
    public HttpHeaders.Header findHeader(String name) {
        if (name == null) {
            return null;
        }
        if (headers != null && headers.size() > 0) {
            for (HttpHeaders.Header header : headers) {
                if (name.equals(header.name)) {
                    return header;
                }
            }
        }

        return null;
    }


}
