/*
 * Holds the properties of a multi-line text input node. It sets a scaled default font size when
 * built and handles four property keys itself: editable, auto-focus, show-count and max-length.
 * Every other key goes to the parent's handling.
 */
package me.ele.dynamic.mistx.render.input;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.RenderNode2;

public class TextAreaConfig extends TextInput {
    private static final String AUTO_FOCUS_KEY = "auto-focus";
    private static final float BASE_FONT_SIZE = 12.0f;
    private static final String EDITABLE_KEY = "editable";
    private static final String MAX_LENGTH_KEY = "max-length";
    private static final String SHOW_COUNT_KEY = "show-count";
    /**
     * NaN marks the size as not yet computed. The first constructor fills it from
     * RenderNode2.scale, and every later instance reuses it, so a scale change after that first
     * construction is not picked up.
     */
    private static float scaledBaseFontSize = Float.NaN;
    private static transient IpChange $ipChange;
    boolean showCount = true;

    public TextAreaConfig(RenderNode2 node) {
        super(node);
        if (Float.isNaN(scaledBaseFontSize)) {
            scaledBaseFontSize = RenderNode2.scale * BASE_FONT_SIZE;
        }
        // With scale 2.0 the cached size is 24.0 and fontSize becomes 24, in pixels, the unit the
        // renderer passes to setTextSize.
        this.fontSize = Math.round(scaledBaseFontSize);
    }

    @Override
    protected boolean isLayoutProperty(String key, Const.Type type, @Nullable Object value) {
        // When the runtime reports support for this method id, $ipChange takes the call and its
        // result is returned; the same guard opens each method below.
        if (AndroidInstantRuntime.support($ipChange, "66147")) {
            return ((Boolean) $ipChange.ipc$dispatch("66147", new Object[]{this, key, type, value})).booleanValue();
        } else if (EDITABLE_KEY.equals(key)) {
            setEditable(value);
            return true;
        } else if (AUTO_FOCUS_KEY.equals(key)) {
            setFocus(value);
            return true;
        } else if (SHOW_COUNT_KEY.equals(key)) {
            setShowCount(value);
            return true;
        } else if (!MAX_LENGTH_KEY.equals(key)) {
            return super.isLayoutProperty(key, type, value);
        } else {
            setMaxLength(value);
            return true;
        }
    }

    protected void setEditable(@Nullable Object editable) {
        if (AndroidInstantRuntime.support($ipChange, "66136")) {
            $ipChange.ipc$dispatch("66136", new Object[]{this, editable});
        } else if (editable instanceof Boolean) {
            this.enabled = ((Boolean) editable).booleanValue();
        } else if (editable instanceof String) {
            // parseBoolean gives true only for "true" in any letter case, so "1" or "yes"
            // disables. Null and other types keep the current value.
            this.enabled = Boolean.parseBoolean(String.valueOf(editable));
        }
    }

    protected void setShowCount(@Nullable Object showCount) {
        if (AndroidInstantRuntime.support($ipChange, "66141")) {
            $ipChange.ipc$dispatch("66141", new Object[]{this, showCount});
        } else if (showCount instanceof Boolean) {
            this.showCount = ((Boolean) showCount).booleanValue();
        } else if (showCount instanceof String) {
            this.showCount = Boolean.parseBoolean(String.valueOf(showCount));
        }
    }
}
