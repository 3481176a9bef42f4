/*
 * Serializable popup layout settings: an auto-height flag and two height strings. getHeight turns
 * these into a float, trying height, then defaultHeight, then DEFAULT_HEIGHT. Strings are parsed
 * only when read, so bad text is noticed in getHeight rather than when set.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class PopupLayer implements Serializable {

    private transient static IpChange $ipChange;

    /**
     * 是否自适应高度
     */
    private boolean autoAdjustHeight;

    /**
     * 弹窗高度
     */
    private String height;
    /**
     * Has no setter here; it gets a value only through deserialization and acts as the second
     * choice in getHeight.
     */
    private String defaultHeight;

    /**
     * 默认高度
     */
    public static final float DEFAULT_HEIGHT = 0.6F;

    public boolean isAutoAdjustHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29987")) {
            return (boolean) ipChange.ipc$dispatch("29987", new Object[]{this});
        }

        return autoAdjustHeight;
    }

    public void setAutoAdjustHeight(boolean autoAdjustHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29990")) {
            ipChange.ipc$dispatch("29990", new Object[]{this, autoAdjustHeight});
            return;
        }

        this.autoAdjustHeight = autoAdjustHeight;
    }

    /**
     * 弹窗高度
     */
    public float getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29977")) {
            return (float) ipChange.ipc$dispatch("29977", new Object[]{this});
        }

        // When autoAdjustHeight is true, the result is 0.6 without reading either string. Height
        // "0.8" gives 0.8. Height "" with defaultHeight "0.5" gives 0.5. Height "abc" throws
        // inside parseFloat, and the catch returns 0.6 without trying defaultHeight. Parsed values
        // are returned unchecked, including negatives.
        try {
            if (!autoAdjustHeight) {
                if (StringUtils2.isNotEmpty(height)) {
                    return Float.parseFloat(height);
                } else if (StringUtils2.isNotEmpty(defaultHeight)) {
                    return Float.parseFloat(defaultHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_HEIGHT;

    }

    public void setHeight(String height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29992")) {
            ipChange.ipc$dispatch("29992", new Object[]{this, height});
            return;
        }

        // Stored as unparsed text; an invalid value only shows up as the 0.6 fallback in
        // getHeight.
        this.height = height;
    }
}
