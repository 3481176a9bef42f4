/*
 * Carries the outcome of one fetch: a status code, a body of type T, a message, optional headers
 * and a TimingRecord, exposed through AdDislikeImpl getters. HttpFetcher builds it with the
 * four-argument constructor. Timing is not set by either constructor and stays null until
 * setTiming is called. All fields are public and mutable.
 */
package com.lorradex.http5;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.api.AdDislikeImpl;
import com.lorradex.bridge3.TimingRecord;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

@VersionInfo({0, 1, 1199, 72})
public class Response2<T> implements AdDislikeImpl {
    private static transient IpChange $ipChange;
    public TimingRecord timing;
    public int code;
    public T body;
    public String message;
    public Map<String, String> headers;

    // Leaves headers and timing null; the four-argument constructor chains here and then sets
    // headers.
    public Response2(int code, T body, String message) {
        super();
        this.code = code;
        this.body = body;
        this.message = message;
    }

    public Response2(int code, T body, String message, Map<String, String> headers) {
        this(code, body, message);
        this.headers = headers;
    }

    @Override
    public TimingRecord getTiming() {
        final IpChange ipChange = Response2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191625")) {
            return (TimingRecord) ipChange.ipc$dispatch("191625", new Object[] { this });
        }
        return this.timing;
    }

    // The only setter; it overwrites any earlier value, including with null.
    public void setTiming(final TimingRecord timing) {
        final IpChange ipChange = Response2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191634")) {
            ipChange.ipc$dispatch("191634", new Object[] { this, timing });
            return;
        }
        this.timing = timing;
    }

    @Override
    public int getCode() {
        final IpChange ipChange = Response2.$ipChange;
        // The dispatched result is unboxed from Integer, so the dispatcher must return a non-null
        // Integer.
        if (AndroidInstantRuntime.support(ipChange, "191605")) {
            return (Integer) ipChange.ipc$dispatch("191605", new Object[] { this });
        }
        return this.code;
    }

    @Override
    public T getBody() {
        final IpChange ipChange = Response2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191620")) {
            // The cast to T is unchecked, so a wrong type surfaces only where the caller uses the
            // body.
            return (T) ipChange.ipc$dispatch("191620", new Object[] { this });
        }
        return this.body;
    }

    @Override
    public String getMessage() {
        final IpChange ipChange = Response2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191594")) {
            return (String) ipChange.ipc$dispatch("191594", new Object[] { this });
        }
        return this.message;
    }

    @Override
    public Map<String, String> getHeaders() {
        final IpChange ipChange = Response2.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191613")) {
            return (Map<String, String>) ipChange.ipc$dispatch("191613", new Object[] { this });
        }
        // May be null, since HttpFetcher leaves it null for failed or non-cacheable requests.
        return this.headers;
    }
}
