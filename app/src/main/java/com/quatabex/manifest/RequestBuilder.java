/*
 * Fluent builder for a request made of six string fields: url, key, value, title, body and tag.
 * Instances come only from obtain, since the constructor is private, and each setter stores its
 * argument and returns this. url is the only field with a getter; code reads the others directly
 * from the public fields. For example, RequestBuilder.obtain().setUrl(u).setTag(g).getUrl()
 * returns u.
 */
package com.quatabex.manifest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * Desc:
 * request builder
 */

@VersionInfo(value = {0, 1, 812, 72})
public class RequestBuilder {
    // Patch hook of the instant-run runtime, looked up by name
    private static transient IpChange $ipChange;

    public String url;

    public String key;

    public String value;

    public String title;

    public String body;

    public String tag;

    // Returns a fresh instance on each call unless the patch hook supplies one.
    public static RequestBuilder obtain() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205633")) {
            return (RequestBuilder) change.ipc$dispatch("205633", new Object[0]);
        }
        return new RequestBuilder();
    }

    // Private, so obtain is the single way to create an instance.
    private RequestBuilder() {
    }

    public RequestBuilder setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205637")) {
            return (RequestBuilder) change.ipc$dispatch("205637", new Object[]{this, title});
        }
        this.title = title;
        return this;
    }

    public RequestBuilder setBody(String body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205609")) {
            return (RequestBuilder) change.ipc$dispatch("205609", new Object[]{this, body});
        }
        this.body = body;
        return this;
    }

    public RequestBuilder setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205627")) {
            return (RequestBuilder) change.ipc$dispatch("205627", new Object[]{this, value});
        }
        this.value = value;
        return this;
    }

    public RequestBuilder setKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205599")) {
            return (RequestBuilder) change.ipc$dispatch("205599", new Object[]{this, key});
        }
        this.key = key;
        return this;
    }

    public RequestBuilder setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205623")) {
            return (RequestBuilder) change.ipc$dispatch("205623", new Object[]{this, tag});
        }
        this.tag = tag;
        return this;
    }

    // No validation: null or an empty string is stored as is.
    public RequestBuilder setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205606")) {
            return (RequestBuilder) change.ipc$dispatch("205606", new Object[]{this, url});
        }
        this.url = url;
        return this;
    }

    // Returns whatever setUrl last stored, or null if setUrl was never called.
    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205616")) {
            return (String) change.ipc$dispatch("205616", new Object[]{this});
        }
        return url;
    }
}
