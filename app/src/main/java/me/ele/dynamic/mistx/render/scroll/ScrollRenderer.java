/*
 * Holds the scroll settings of a scroll container node, filled from its properties. setRawStyles
 * and isFlexProp both set the direction flag from scroll-direction, while isFlexProp also records
 * content size, over-scroll mode, the enabled flag, initial offsets and a scroll-into-view target,
 * marking the offsets and target as explicitly set. Names it does not handle count as accepted if
 * DisplayNode2 accepts them or ScrollAttributes.allowedKeys lists them. Each method first checks
 * AndroidInstantRuntime for a replacement under its key and returns through ipc$dispatch when one
 * exists.
 */
package me.ele.dynamic.mistx.render.scroll;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.dynamic.mistx.Const;

import java.util.Map;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.flex.ScrollAttributes;

public class ScrollRenderer extends DisplayNode2
{
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String SCROLL_DIRECTION_KEY = "scroll-direction";
    private static final String OVER_SCROLL_KEY = "over-scroll";
    private static final String SCROLL_ENABLED_KEY = "scroll-enabled";
    private static final String SCROLL_LEFT_KEY = "scroll-left";
    private static final String SCROLL_TOP_KEY = "scroll-top";
    private static final String SCROLL_INTO_VIEW_KEY = "scroll-into-view";

    private static final String EMPTY_STRING = "";
    /**
     * 0 equals View.OVER_SCROLL_ALWAYS, the same mode applyBackgroundColorValue falls back to.
     */
    private static final int DEFAULT_OVER_SCROLL = 0;
    private static final int DEFAULT_SCROLL_OFFSET = 0;
    private static final int DEFAULT_DRAG_THRESHOLD_X = 50;
    private static final int DEFAULT_DRAG_THRESHOLD_Y = 50;
    private static final boolean DEFAULT_SCROLL_FLAG = false;
    private static final int DEFAULT_DURATION = 400;

    boolean vertical = false;

    /**
     * Scrollable content size, from the virtualContainerWidth and virtualContainerHeight
     * properties.
     */
    float contentWidth, contentHeight;
    int overScrollMode = DEFAULT_OVER_SCROLL;
    boolean scrollEnabled = true;
    String scrollIntoView = EMPTY_STRING;
    float scrollLeft = DEFAULT_SCROLL_OFFSET, scrollTop = DEFAULT_SCROLL_OFFSET;
    float dragThresholdX = DEFAULT_DRAG_THRESHOLD_X, dragThresholdY = DEFAULT_DRAG_THRESHOLD_Y;
    boolean nestedScroll = DEFAULT_SCROLL_FLAG;
    int scrollDuration = DEFAULT_DURATION;

    // 跟随属性是否已设置
    boolean scrollLeftSet = false;
    boolean scrollTopSet = false;
    boolean scrollIntoViewSet = false;

    boolean scrollStateDirty = false;

    public ScrollRenderer(RenderNode2 node2) {
        super(node2);
    }

    @Override
    public void setRawStyles(Map<String, String> styles) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78042")) {
            ipChange.ipc$dispatch("78042", new Object[]{this, styles});
            return;
        }
        super.setRawStyles(styles);
        // Any value other than exactly vertical, including a missing key, makes the container
        // horizontal; styles must not be null.
        this.vertical = "vertical".equals(styles.get(SCROLL_DIRECTION_KEY));
    }

    /**
     * 对于over-scroll的属性
     */
    private void applyBackgroundColorValue(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78049")) {
            ipChange.ipc$dispatch("78049", new Object[]{this, value});
            return;
        }
        // Maps the keywords never, always and content to the matching View over-scroll modes.
        if ("never".equals(value)) {
            overScrollMode = View.OVER_SCROLL_NEVER;
        } else if ("always".equals(value)) {
            overScrollMode = View.OVER_SCROLL_ALWAYS;
        } else if ("content".equals(value)) {
            overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
        } else {
            // default always
            overScrollMode = View.OVER_SCROLL_ALWAYS;
        }
    }

    @Override
    protected boolean isFlexProp(String propName, Const.Type type, Object propValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78058")) {
            return ((Boolean)ipChange.ipc$dispatch("78058", new Object[]{this, propName, type, propValue})).booleanValue();
        }
        if (SCROLL_DIRECTION_KEY.equals(propName)) {
            vertical = "vertical".equals(propValue);
        } else if ("virtualContainerWidth".equals(propName)) {
            // Direct casts mean a non-numeric value here throws ClassCastException rather than
            // being ignored.
            contentWidth = ((Number)propValue).floatValue();
        } else if ("virtualContainerHeight".equals(propName)) {
            contentHeight = ((Number)propValue).floatValue();
        } else if (OVER_SCROLL_KEY.equals(propName)) {
            // The value must be a String or null; null takes the final branch.
            applyBackgroundColorValue((String) propValue);
        } else if (SCROLL_ENABLED_KEY.equals(propName)) {
            // Unboxing means a null value throws NullPointerException.
            scrollEnabled = (Boolean) propValue;
        } else if (SCROLL_LEFT_KEY.equals(propName) && type == Const.Type.Number) {
            scrollLeft = ((Number) propValue).floatValue();
            scrollLeftSet = true;
        } else if (SCROLL_TOP_KEY.equals(propName) && type == Const.Type.Number) {
            scrollTop = ((Number) propValue).floatValue();
            scrollTopSet = true;
        } else if (SCROLL_INTO_VIEW_KEY.equals(propName)) {
            String value = String.valueOf(propValue);
            // An empty target is ignored, keeping any earlier target and its flag.
            if (!TextUtils.isEmpty(value)) {
                scrollIntoView = value;
                scrollIntoViewSet = true;
            }

        } else {
            // super.isFlexProp runs first, and allowedKeys is consulted only when it returns
            // false.
            return super.isFlexProp(propName, type, propValue) || ScrollAttributes.allowedKeys.contains(propName);
        }
        return true;
    }
}
