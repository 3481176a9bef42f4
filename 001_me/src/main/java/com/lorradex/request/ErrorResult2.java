/*
 * Holds an error's code, sub-code and optional message and exposes them through the MediaInfo
 * getters and setters. Each accessor first offers the call to the static $ipChange hook via
 * AndroidInstantRuntime.support. When that accepts the call, the accessor returns or performs
 * ipc$dispatch; otherwise it reads or writes the public field directly.
 */
package com.lorradex.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ipc.MediaInfo;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0, 1, 295, 57})
public class ErrorResult2 implements MediaInfo {
    private static transient IpChange $ipChange;
    // Public, so callers can also change it directly, bypassing setCode and the hook.
    public int code;
    public int subCode;
    public String message;

    // Leaves message null, so getMessage returns null until setMessage is called or the
    // three-argument constructor is used instead.
    public ErrorResult2(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public ErrorResult2(int code, int subCode, String message) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    @Override // com.lorradex.ipc.MediaInfo
    public int getCode() {
        IpChange ipChange = $ipChange;
        // The dispatched result is cast to Integer and unboxed, so a null from the hook would
        // throw NullPointerException here rather than return a code.
        return AndroidInstantRuntime.support(ipChange, "227435") ? (Integer) ipChange.ipc$dispatch("227435", new Object[]{this}) : this.code;
    }

    @Override // com.lorradex.ipc.MediaInfo
    public void setCode(int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227444")) {
            ipChange.ipc$dispatch("227444", new Object[]{this, Integer.valueOf(code)});
        } else {
            // The field is written only when support declines this id; otherwise the hook alone
            // handles the call and the field keeps its old value.
            this.code = code;
        }
    }

    @Override // com.lorradex.ipc.MediaInfo
    public int getSubCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227418") ? (Integer) ipChange.ipc$dispatch("227418", new Object[]{this}) : this.subCode;
    }

    @Override // com.lorradex.ipc.MediaInfo
    public void setSubCode(int subCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227421")) {
            ipChange.ipc$dispatch("227421", new Object[]{this, Integer.valueOf(subCode)});
        } else {
            this.subCode = subCode;
        }
    }

    @Override // com.lorradex.ipc.MediaInfo
    public String getMessage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "227427") ? (String) ipChange.ipc$dispatch("227427", new Object[]{this}) : this.message;
    }

    @Override // com.lorradex.ipc.MediaInfo
    public void setMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227459")) {
            ipChange.ipc$dispatch("227459", new Object[]{this, message});
        } else {
            this.message = message;
        }
    }
}
