/*
 * Holds the four values that describe one ad request (a URL, cacheable and retryable flags, and a
 * MessageSink of options) and returns them through the AdRequest getters. The fields are public
 * and not final, so a value changed after construction is what the getters return.
 */
package com.lorradex.http5;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge3.AdRequest;
import com.lorradex.bridge3.MessageSink;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 1199, 23})
public class Request2 implements AdRequest {
    private static transient IpChange $ipChange;
    public String url;
    public boolean cacheable;
    public boolean retryable;
    public MessageSink options;

    // Stores each argument as given, with no null checks.
    public Request2(final String url, final boolean cacheable, final boolean retryable, final MessageSink options) {
        super();
        this.url = url;
        this.cacheable = cacheable;
        this.retryable = retryable;
        this.options = options;
    }

    @Override
    public String getUrl() {
        final IpChange ipChange = Request2.$ipChange;
        // Each getter first offers the call to the runtime dispatcher; when it supports the key,
        // the dispatched result replaces the field value.
        if (AndroidInstantRuntime.support(ipChange, "191614")) {
            return (String) ipChange.ipc$dispatch("191614", new Object[] { this });
        }
        return this.url;
    }

    @Override
    public boolean isCacheable() {
        final IpChange ipChange = Request2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191600")) {
            // The dispatched result is unboxed from Boolean, so it must be a Boolean and not null.
            return (Boolean) ipChange.ipc$dispatch("191600", new Object[] { this });
        }
        return this.cacheable;
    }

    @Override
    public boolean isRetryable() {
        final IpChange ipChange = Request2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191607")) {
            return (Boolean) ipChange.ipc$dispatch("191607", new Object[] { this });
        }
        return this.retryable;
    }

    @Override
    public MessageSink getOptions() {
        final IpChange ipChange = Request2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191592")) {
            return (MessageSink) ipChange.ipc$dispatch("191592", new Object[] { this });
        }
        return this.options;
    }
}
