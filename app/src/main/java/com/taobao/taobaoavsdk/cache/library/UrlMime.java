/*
 * Holds a MIME type string and an integer length with getters and setters. Each accessor first
 * asks AndroidInstantRuntime.support whether the static $ipChange handler accepts its key; if so,
 * the call goes to ipc$dispatch with this and any argument, and the field is left untouched.
 */
package com.taobao.taobaoavsdk.cache.library;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UrlMime {
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(1457117143);
    }

    /**
     * mime_type
     */
    protected String mime;

    /**
     * Starts at Integer.MIN_VALUE rather than 0, so a real zero length stays distinguishable from
     * one never set.
     */
    protected int length = Integer.MIN_VALUE;

    public int getLength() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127869")) {
            // The dispatched result is cast to Integer and unboxed, so a null result would throw
            // NullPointerException here.
            return ((Integer) ipChange.ipc$dispatch("127869", new Object[]{this})).intValue();
        } else {
            return length;
        }
    }

    public void setLength(int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127885")) {
            // The length is boxed with Integer.valueOf because the dispatch takes an Object array.
            ipChange.ipc$dispatch("127885", new Object[]{this, Integer.valueOf(length)});
        } else {
            this.length = length;
        }
    }

    public String getMime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127878")) {
            return (String) ipChange.ipc$dispatch("127878", new Object[]{this});
        } else {
            return mime;
        }
    }

    public void setMime(String mime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127897")) {
            ipChange.ipc$dispatch("127897", new Object[]{this, mime});
        } else {
            this.mime = mime;
        }
    }
}
