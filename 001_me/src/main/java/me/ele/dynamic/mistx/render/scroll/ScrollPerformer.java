/*
 * Collects a scroll container's settings from node attributes and style properties into fields.
 * These settings are direction, virtual content size, over-scroll mode, enabled flag, initial
 * offsets and a scroll-into-view target. Direction can be set both by setAttributes and by
 * isLayoutProperty, and whichever runs later wins. The hasScrollLeft, hasScrollTop and
 * hasPendingScroll flags record that an offset or target was actually supplied, as distinct from
 * the zero and empty defaults. Keys this class does not match go to the superclass, and flex style
 * keys also count as handled.
 */
package me.ele.dynamic.mistx.render.scroll;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.dynamic.mistx.Const;

import java.util.Map;

import me.ele.dynamic.mistx.render.NodeRenderer2;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.flex.FlexStyleRenderer;

public class ScrollPerformer extends NodeRenderer2 {

    private static final String SCROLL_DIRECTION_KEY = "scroll-direction";
    private static final String OVER_SCROLL_KEY = "over-scroll";
    private static final String SCROLL_ENABLED_KEY = "scroll-enabled";
    private static final String SCROLL_LEFT_KEY = "scroll-left";
    private static final String SCROLL_TOP_KEY = "scroll-top";
    private static final String SCROLL_INTO_VIEW_KEY = "scroll-into-view";

    private static final String EMPTY_STRING = "";

    private static final int INITIAL_SCROLL_LEFT = 0;
    private static final int INITIAL_SCROLL_TOP = 0;
    private static final int DEFAULT_INDICATOR_WIDTH = 50;
    private static final int DEFAULT_INDICATOR_HEIGHT = 50;
    private static final boolean DEFAULT_NESTED_SCROLL = false;
    private static final int DEFAULT_SCROLL_DURATION = 400;

    float virtualContainerWidth;
    float virtualContainerHeight;

    boolean isVertical = false;

    int overScrollMode = 0;

    boolean scrollEnabled = true;

    String scrollIntoView = EMPTY_STRING;

    float scrollLeft = INITIAL_SCROLL_LEFT;
    float scrollTop = INITIAL_SCROLL_TOP;
    float scrollThresholdX = DEFAULT_INDICATOR_WIDTH;
    float scrollThresholdY = DEFAULT_INDICATOR_HEIGHT;
    boolean animated = DEFAULT_NESTED_SCROLL;
    int scrollDuration = DEFAULT_SCROLL_DURATION;

    boolean hasScrollLeft = false;
    boolean hasScrollTop = false;
    boolean hasPendingScroll = false;
    boolean scrollStateChanged = false;

    public ScrollPerformer(RenderNode2 node) {
        super(node);
    }

    @Override
    public void setAttributes(Map<String, String> attributes) {
        super.setAttributes(attributes);
        String scrollDirection = attributes.get(SCROLL_DIRECTION_KEY);

        // An absent attribute yields null, so anything but exactly "vertical" means horizontal
        // scrolling.
        isVertical = "vertical".equals(scrollDirection);
    }

    // maps the over-scroll attribute to an Android over-scroll mode
    private void applyBackgroundColor(String value) {
        // Unknown or null values fall back to OVER_SCROLL_ALWAYS, the same result as "always".
        if ("never".equals(value)) {
            overScrollMode = View.OVER_SCROLL_NEVER;
        } else if ("always".equals(value)) {
            overScrollMode = View.OVER_SCROLL_ALWAYS;
        } else if ("content".equals(value)) {
            overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
        } else {
            overScrollMode = View.OVER_SCROLL_ALWAYS;
        }
    }

    @Override
    protected boolean isLayoutProperty(String key, Const.Type type, Object value) {
        // Each matched key returns true at once, so a key reaches the superclass only when no
        // branch here claims it.
        if (SCROLL_DIRECTION_KEY.equals(key)) {
            isVertical = "vertical".equals(value);
            return true;
        }

        if ("virtualContainerWidth".equals(key)) {
            // The value must be a Number here; another type throws ClassCastException and null
            // throws NullPointerException.
            virtualContainerWidth = ((Number) value).floatValue();
            return true;
        }
        if ("virtualContainerHeight".equals(key)) {
            virtualContainerHeight = ((Number) value).floatValue();
            return true;
        }

        if (OVER_SCROLL_KEY.equals(key)) {
            // The cast requires a String value; a non-null value of any other type throws
            // ClassCastException.
            applyBackgroundColor((String) value);
            return true;
        }
        if (SCROLL_ENABLED_KEY.equals(key)) {
            // A null value fails when it is unboxed to boolean.
            scrollEnabled = (Boolean) value;
            return true;
        }
        // Only numeric values are taken; for example, a string "10" skips this branch and falls
        // through to the superclass check at the end.
        if (SCROLL_LEFT_KEY.equals(key) && type == Const.Type.Number) {
            scrollLeft = ((Number) value).floatValue();
            hasScrollLeft = true;
            return true;
        }
        if (SCROLL_TOP_KEY.equals(key) && type == Const.Type.Number) {
            scrollTop = ((Number) value).floatValue();
            hasScrollTop = true;
            return true;
        }
        if (SCROLL_INTO_VIEW_KEY.equals(key)) {
            // String.valueOf turns null into the text "null", which is not empty and so becomes
            // the target.
            String head = String.valueOf(value);
            if (!TextUtils.isEmpty(head)) {
                scrollIntoView = head;
                hasPendingScroll = true;
            }
            // An empty value is still reported as handled but keeps the earlier target and pending
            // flag.
            return true;
        }
        // Flex style keys count as handled even when the superclass rejects them.
        return super.isLayoutProperty(key, type, value) || FlexStyleRenderer.FLEX_STYLE_KEYS.contains(key);
    }

}
