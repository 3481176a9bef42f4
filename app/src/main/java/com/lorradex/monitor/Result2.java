/*
 * Carries the outcome of one response as fixed fields set once by the constructors, plus one
 * mutable handled flag, and reports them through the UploadResponse interface. The two shorter
 * constructors chain into the eight-argument one, which stores every value. Each accessor first
 * checks the static $ipChange hook: if AndroidInstantRuntime reports support for that method's
 * key, the call is forwarded and its result cast back; otherwise the field is returned.
 */
package com.lorradex.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.syu.UploadResponse;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 1570, 39})
public class Result2 implements UploadResponse {
    // One hook for the whole class, so every instance's accessors go through the same redirection
    // check.
    private static transient IpChange $ipChange;

    // The only non-final field; setHandled writes it, and so can any caller, since it is public.
    public boolean handled;
    public final boolean success;
    public final int code;
    public final String message;
    public final boolean retryable;
    public final String data;
    public final Throwable error;
    public final String title;
    public final String detail;

    public Result2(boolean success, int code, String message, boolean retryable, String data) {
        // Passes a null error and empty title and detail; the six-argument form does the same
        // except for error.
        this(success, code, message, retryable, data, null, "", "");
    }

    public Result2(boolean success, int code, String message, boolean retryable, String data, Throwable error) {
        this(success, code, message, retryable, data, error, "", "");
    }

    public Result2(boolean success, int code, String message, boolean retryable, String data, Throwable error,
                   String title, String detail) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.retryable = retryable;
        this.data = data;
        this.error = error;
        // Null title or detail become "", so neither is ever null afterwards; message and data are
        // stored as given and may be null.
        this.title = title == null ? "" : title;
        this.detail = detail == null ? "" : detail;
    }

    @Override
    public boolean isHandled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212289")) {
            // The forwarded result is cast to Boolean and unboxed, so a null return would throw
            // NullPointerException.
            return (Boolean) change.ipc$dispatch("212289", new Object[]{this});
        }
        return handled;
    }

    public void setHandled(boolean handled_SYU) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212334")) {
            // Passes the new value along with this and returns without writing the field, leaving
            // any change to the hook.
            change.ipc$dispatch("212334", new Object[]{this, handled_SYU});
            return;
        }
        handled = handled_SYU;
    }

    @Override
    public boolean isSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212347")) {
            return (Boolean) change.ipc$dispatch("212347", new Object[]{this});
        }
        return success;
    }

    @Override
    public int getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212298")) {
            // The Integer result is unboxed to int here.
            return (Integer) change.ipc$dispatch("212298", new Object[]{this});
        }
        return code;
    }

    @Override
    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212326")) {
            return (String) change.ipc$dispatch("212326", new Object[]{this});
        }
        return message;
    }

    @Override
    public String getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212278")) {
            return (String) change.ipc$dispatch("212278", new Object[]{this});
        }
        return data;
    }

    @Override
    public boolean isRetryable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212311")) {
            return (Boolean) change.ipc$dispatch("212311", new Object[]{this});
        }
        return retryable;
    }

}
