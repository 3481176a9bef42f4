/*
 * Holds one entry of a batch payload: the path, the HTTP method and the body as already-serialized
 * JSON text. BatchRequestBuilder fills it, and its getters expose the fields for serialization.
 */
package me.ele.android.network.plugin.batch;

import java.io.Serializable;

public class BatchSubRequest implements Serializable {
    private String url;
    private String method;
    private String body;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

}
