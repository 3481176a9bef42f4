/*
 * Mutable holder for the outcome of an operation: a success flag, a typed value and a message.
 * Each part is set and read independently through accessors that first check the $ipChange hook.
 */
package com.lorrezo.android.mist.core.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Result<T> {
    private static transient IpChange $ipChange;
    /**
     * Starts false and is never derived from result or message, so callers must call
     * setSuccess(true) themselves.
     */
    private boolean success = false;
    private T result;
    /**
     * Read and written through getMsg and setMsg; null until set.
     */
    private String exceptionMsg;

    public String getMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81582")) {
            return (String)change.ipc$dispatch("81582", new Object[]{this});
        }
        return exceptionMsg;
    }

    public void setMsg(String exceptionMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81593")) {
            change.ipc$dispatch("81593", new Object[]{this, exceptionMsg});
            return;
        }
        this.exceptionMsg = exceptionMsg;
    }

    public T getResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81586")) {
            return (T)change.ipc$dispatch("81586", new Object[]{this});
        }
        return result;
    }

    /**
     * No check ties result to success, so a result may be set on a failed outcome or left null on
     * a successful one.
     */
    public void setResult(T result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81596")) {
            change.ipc$dispatch("81596", new Object[]{this, result});
            return;
        }
        this.result = result;
    }

    public boolean isSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81589")) {
            return (Boolean)change.ipc$dispatch("81589", new Object[]{this});
        }
        return success;
    }

    public void setSuccess(boolean success) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81600")) {
            change.ipc$dispatch("81600", new Object[]{this, success});
            return;
        }
        this.success = success;
    }

}
