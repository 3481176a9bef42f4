/*
 * Mutable result holder made of a code, a success flag and a message. The two factories differ in
 * the success flag they set: createWithMessage marks success with the given message, while create
 * marks failure with no message. Every getter and setter first checks for a replacement registered
 * under its own id; if one exists, the call goes there and the field is neither read nor written.
 */
package me.ele.epaycodelib.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultInfo {
    private static transient IpChange $ipChange;
    /**
     * No range is enforced; any int is stored.
     */
    private int code;
    /**
     * Defaults to false in constructors that do not set it.
     */
    private boolean success;
    private String message;

    static {
        ReportUtil.addClassCallTime(-1123414180);
    }

    /**
     * For example, createWithMessage(200, "ok") returns code 200, success true and message "ok",
     * even though the name suggests nothing about success.
     */
    public static ResultInfo createWithMessage(int code, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36285")) {
            return (ResultInfo) change.ipc$dispatch("36285", new Object[]{code, message});
        }
        return new ResultInfo(code, true, message);
    }

    /**
     * Gives the same state as new ResultInfo(code): success false and message null.
     */
    public static ResultInfo create(int code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36239")) {
            return (ResultInfo) change.ipc$dispatch("36239", new Object[]{code});
        }
        return new ResultInfo(code, false, null);
    }

    /**
     * Only code is set, so success keeps its default of false and message its default of null.
     */
    public ResultInfo(int code) {
        this.code = code;
    }

    public ResultInfo(int code, boolean success, String message) {
        this.code = code;
        this.success = success;
        this.message = message;
    }

    public int getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36248")) {
            // The dispatched result is unboxed, so a replacement must return a non-null Integer or
            // this throws NullPointerException.
            return (Integer) change.ipc$dispatch("36248", new Object[]{this});
        }
        return code;
    }

    public void setCode(int code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36261")) {
            change.ipc$dispatch("36261", new Object[]{this, code});
            // The return skips the field write, so a supported replacement fully takes over the
            // setter.
            return;
        }
        this.code = code;
    }

    public boolean getSuccess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36254")) {
            // As in getCode, the result is unboxed and must be a non-null Boolean.
            return (Boolean) change.ipc$dispatch("36254", new Object[]{this});
        }
        return success;
    }

    public void setSuccess(boolean success) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36278")) {
            change.ipc$dispatch("36278", new Object[]{this, success});
            return;
        }
        this.success = success;
    }

    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36252")) {
            return (String) change.ipc$dispatch("36252", new Object[]{this});
        }
        // Null for instances made through create or the one-argument constructor, unless a setter
        // ran.
        return message;
    }

    public void setMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36270")) {
            change.ipc$dispatch("36270", new Object[]{this, message});
            return;
        }
        // Null is allowed and replaces any earlier message.
        this.message = message;
    }
}
