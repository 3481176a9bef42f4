/*
 * Scroll and sticky settings for one module, read from JSON. When keys are missing, stickyOption
 * falls back to "none" and the flags and offset to false and 0.
 */
package me.ele.android.lmagex.transformer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ScrollMode implements Serializable {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    /**
     * getStickyOption returns this field, so it reads "none" unless the JSON sets it.
     */
    @JSONField(name = "stickyOption")
    public String stickyOption = "none";

    @JSONField(name = "alwaysFixed")
    public boolean alwaysFixed;

    @JSONField(name = "pullback")
    public boolean pullback;

    @JSONField(name = "androidInnerOffset")
    public int androidInnerOffset;

    public String getStickyOption() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61750")) {
            return (String) change.ipc$dispatch("61750", new Object[]{this});
        }
        return stickyOption;
    }
}
