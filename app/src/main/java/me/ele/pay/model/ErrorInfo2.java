/*
 * Carries an error's name and message, read from JSON keys of the same names, through two getters
 * and no setters. It is Serializable, and the static transient $ipChange is not part of its
 * serialized form.
 */
package me.ele.pay.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorInfo2 implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("name")
    private String name; //错误名
    @SerializedName("message")
    private String message; //错误信息

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133007")) {
            return (String) change.ipc$dispatch("133007", new Object[]{this});
        } else {
            return name;
        }
    }

    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132987")) {
            return (String) change.ipc$dispatch("132987", new Object[]{this});
        } else {
            return message;
        }
    }
}
