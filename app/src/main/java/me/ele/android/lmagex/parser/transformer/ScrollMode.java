/*
 * Holds scroll settings for a node, read from JSON into NodeMeta.scrollMode. stickyOption starts
 * as "none" when the JSON omits it. getStickyOption returns that field unless $ipChange takes the
 * call.
 */
package me.ele.android.lmagex.parser.transformer;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ScrollMode implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "pullback")
    public boolean pullback;

    @JSONField(name = "stickyOption")
    public String stickyOption = "none";

    @JSONField(name = "androidInnerOffset")
    public int androidInnerOffset;

    @JSONField(name = "alwaysFixed")
    public boolean alwaysFixed;

    public String getStickyOption() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73974")) {
            return (String) ipChange.ipc$dispatch("73974", new Object[]{this});
        }
        return stickyOption;
    }
}
