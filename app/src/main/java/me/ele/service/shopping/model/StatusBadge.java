/*
 * Holds a badge's background color, status and text from JSON, and isValid reports whether both
 * status and text are present.
 */
package me.ele.service.shopping.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusBadge implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("background_color")
    public String background;
    @SerializedName("status")
    public String status;
    @SerializedName("text")
    public String text;

    /**
     * TextUtils.isEmpty is true for null or empty strings, so status "x" with text "" gives false;
     * background is not checked.
     */
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151597")) {
            return ((Boolean) ipChange.ipc$dispatch("151597", new Object[]{this})).booleanValue();
        } else if (TextUtils.isEmpty(this.status) || TextUtils.isEmpty(this.text)) {
            return false;
        } else {
            return true;
        }
    }
}
