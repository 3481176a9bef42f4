/*
 * A mutable holder pairing a content length with a MIME type string. The length starts at
 * Integer.MIN_VALUE so that an unset value can be told apart from any real length, including 0.
 * The MIME type starts as null. The fields are protected, so package code and subclasses can write
 * them without the setters.
 */
package com.taobao.taobaoavsdk.spancache.library;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UrlMime {
    private static transient IpChange $ipChange;
    protected int length;
    protected String mime;

    public UrlMime() {
        this.length = Integer.MIN_VALUE;
    }

    /**
     * Returns Integer.MIN_VALUE until setLength has been called.
     */
    public int getLength() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "139679") ? ((Number) ipChange.ipc$dispatch("139679", new Object[]{this})).intValue() : this.length;
    }

    public void setLength(int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139691")) {
            ipChange.ipc$dispatch("139691", new Object[]{this, Integer.valueOf(length)});
            return;
        }
        this.length = length;
    }

    public String getMime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "139686") ? (String) ipChange.ipc$dispatch("139686", new Object[]{this}) : this.mime;
    }

    public void setMime(String mime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139701")) {
            ipChange.ipc$dispatch("139701", new Object[]{this, mime});
            return;
        }
        this.mime = mime;
    }
}
