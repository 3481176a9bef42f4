/*
 * Scroll settings parsed by fastjson for a PageMeta; when the JSON omits them, stickyOption keeps
 * "none" and the other fields keep Java defaults.
 */
package me.ele.android.lmagex.convert.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ScrollConfig implements Serializable {

    @JSONField(name = "pullback")
    public boolean pullback;

    @JSONField(name = "androidInnerOffset")
    public int androidInnerOffset;

    @JSONField(name = "stickyOption")
    public String stickyOption = "none";

    @JSONField(name = "alwaysFixed")
    public boolean alwaysFixed;

    public String getStickyOption() {
        return stickyOption;
    }
}
