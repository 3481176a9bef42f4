/*
 * Parses a scroll container's props into fields covering scrolling, auto-scroll, looping,
 * selection, and refresh and reuse flags. The same fields also describe the optional page
 * control's look, size, margins and backing view. The constructor first sets defaults and replaces
 * several of them when the context reports isAppX. isFlexProp then overwrites fields key by key,
 * returning true for each key it handles and passing every other key to the base class. Color and
 * dimension parsing also receive the isAppX flag, so the context reaches those parsers too.
 */
package me.ele.dynamic.mistx.render.paging;

import android.graphics.Color;
import android.view.View;

import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;
import com.lorrezo.dynamic.mistx.Const;

import java.util.List;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class ScrollRenderer extends DisplayNode2 {
    /**
     * These keys carry the control's measured size and position; their values are cast to Number
     * without a type check.
     */
    private static final String PROP_CONTROL_WIDTH = "controlWidth";
    private static final String PROP_CONTROL_HEIGHT = "controlHeight";

    private static final String PROP_DIRECTION = "direction";
    private static final String PROP_SCROLL_ENABLED = "scroll-enabled";
    private static final String PROP_PAGING = "paging";
    private static final String PROP_AUTO_SCROLL = "auto-scroll";
    private static final String PROP_INFINITE_LOOP = "infinite-loop";
    private static final String PROP_PAGE_CONTROL = "page-control";
    private static final String PROP_ANIMATION_DURATION = "animation-duration";
    private static final String PROP_SELECTED_INDEX = "selected-index";
    private static final String PROP_FORCE_REUSE = "force-reuse";
    private static final String PROP_AUTO_SCROLL_IN_ACCESSIBILITY = "auto-scroll-in-accessibility";
    private static final String PROP_FORCE_REFRESH = "force-refresh";
    private static final String PROP_VIRTUAL_CONTAINER_WIDTH = "virtualContainerWidth";
    private static final String PROP_VIRTUAL_CONTAINER_HEIGHT = "virtualContainerHeight";
    private static final String PROP_AUTO_SCROLL_DIRECTION = "auto-scroll-direction";

    private static final String PROP_PAGE_CONTROL_SCALE = "page-control-scale";
    private static final String PROP_PAGE_CONTROL_COLOR = "page-control-color";
    private static final String PROP_PAGE_CONTROL_SELECTED_COLOR = "page-control-selected-color";

    private static final String PROP_PAGE_CONTROL_MARGIN_LEFT = "page-control-margin-left";
    private static final String PROP_PAGE_CONTROL_MARGIN_RIGHT = "page-control-margin-right";
    private static final String PROP_PAGE_CONTROL_MARGIN_TOP = "page-control-margin-top";
    private static final String PROP_PAGE_CONTROL_MARGIN_BOTTOM = "page-control-margin-bottom";
    private static final String PROP_PAGE_CONTROL_BACKING_VIEW = "page-control-backing-view";
    private static final String PROP_PAGE_CONTROL_SIZE = "page-control-size";
    private static final String PROP_CONTROL_X = "controlX";
    private static final String PROP_CONTROL_Y = "controlY";

    /**
     * Holds the direction as parsed by FlexParseUtil, with 0 passed as its fallback.
     */
    int direction;
    float virtualContainerWidth;
    float virtualContainerHeight;

    /**
     * Stays null until a page-control-size list with at least two entries arrives.
     */
    long[] pageControlSize;

    float controlX;
    float controlY;
    boolean scrollEnabled = true;
    boolean autoScroll = false;
    boolean infiniteLoop = false;
    boolean pageControl = false;
    boolean autoScrollInAccessibility = false;
    float autoScrollOffset = 0f;
    int pageControlColor = Integer.MAX_VALUE;
    int pageControlSelectedColor = Color.WHITE;
    float pageControlScale = 1f;
    float animationDuration = 0.3f;
    int selectedIndex = -1;
    boolean forceRefresh = false;
    boolean forceReuse = false;

    /**
     * Slots 0 to 3 hold the left, top, right and bottom margins as set below; slots 4 and 5 start
     * undefined, and no prop here sets them.
     */
    long[] pageControlMargins = new long[]{
        FlexDimension.AUTO(),
        FlexDimension.AUTO(),
        FlexDimension.AUTO(),
        FlexDimension.AUTO(),
        FlexDimension.UNDEFINED(),
        FlexDimension.UNDEFINED()
    };
    String pageControlBackingViewName = null;
    Class<? extends View> pageControlBackingView = null;

    /**
     * Holds width in slot 0 and height in slot 1, set from controlWidth and controlHeight.
     */
    float[] controlSize = new float[2];
    boolean autoScrollBackward = false;

    public ScrollRenderer(RenderNode2 renderNode) {
        super(renderNode);
        if (renderNode.getMistContext().isAppX()) {
            // The AppX defaults are an unselected color of black at alpha (int)(255 * 0.3) = 76, a
            // black selected color, animations of 0.5 instead of 0.3, and an auto-scroll offset
            // starting at 5.
            this.pageControlColor = Color.argb((int) (255 * 0.3), 0, 0, 0);
            this.pageControlSelectedColor = Color.BLACK;
            this.animationDuration = 0.5f;
            this.autoScrollOffset = 5f;
        }
    }

    @Override
    protected boolean isFlexProp(String key, Const.Type valueType, Object value) {
        if (PROP_DIRECTION.equals(key)) {
            this.direction = FlexParseUtil.parseFlexDirection(String.valueOf(value), 0);
        } else if (PROP_SCROLL_ENABLED.equals(key)) {
            this.scrollEnabled = ValueUtils.parseBoolean(String.valueOf(value), true);
        } else if (PROP_PAGING.equals(key)) {
            // accepted but not stored
        } else if (PROP_AUTO_SCROLL.equals(key)) {
            autoScrollOffset = ValueUtils.parseFloat(String.valueOf(value), 0f);
            // The parsed number serves as both the offset and the on/off switch: "3" gives offset
            // 3 with auto-scroll on, while "0" or a negative value turns it off. Setting this prop
            // replaces the AppX default offset of 5.
            autoScroll = autoScrollOffset > 0 ? true : false;
        } else if (PROP_AUTO_SCROLL_IN_ACCESSIBILITY.equals(key)) {
            autoScrollInAccessibility = ExpressionUtils.booleanResult(value);
        } else if (PROP_INFINITE_LOOP.equals(key)) {
            this.infiniteLoop = ValueUtils.parseBoolean(String.valueOf(value), false);
        } else if (PROP_PAGE_CONTROL.equals(key)) {
            this.pageControl = ValueUtils.parseBoolean(String.valueOf(value), false);
        } else if (PROP_SELECTED_INDEX.equals(key)) {
            if (valueType == Const.Type.Number) {
                // Numbers are rounded, so 2.6 selects 3; strings use 0 as the parse fallback, not
                // the field's -1 default.
                this.selectedIndex = (int) Math.round(((Number) value).doubleValue());
            } else {
                this.selectedIndex = ValueUtils.parseIntValue(String.valueOf(value), 0);
            }
        } else if (PROP_FORCE_REFRESH.equals(key)) {
            // A Boolean true counts directly; anything else is turned into a string and parsed
            // with false as the fallback.
            this.forceRefresh = Boolean.TRUE.equals(value) || ValueUtils.parseBoolean(String.valueOf(value), false);
        } else if (PROP_FORCE_REUSE.equals(key)) {
            this.forceReuse = Boolean.TRUE.equals(value) || ValueUtils.parseBoolean(String.valueOf(value), false);
        } else if (PROP_VIRTUAL_CONTAINER_WIDTH.equals(key)) {
            // These widths must arrive as Numbers, because any other type fails the cast.
            this.virtualContainerWidth = ((Number) value).floatValue();
        } else if (PROP_VIRTUAL_CONTAINER_HEIGHT.equals(key)) {
            this.virtualContainerHeight = ((Number) value).floatValue();
        } else if (PROP_PAGE_CONTROL_SCALE.equals(key)) {
            this.pageControlScale = ValueUtils.parseFloat(String.valueOf(value), 1f);
            // Zero, negative and NaN scales fall back to 1, the same as in the paging renderer.
            if (this.pageControlScale <= 0 || Float.isNaN(pageControlScale)) {
                this.pageControlScale = 1f;
            }
        } else if (PROP_PAGE_CONTROL_COLOR.equals(key)) {
            this.pageControlColor = FlexParseUtil.getHtmlColor(String.valueOf(value),
                    this.element.getMistContext().isAppX());
        } else if (PROP_PAGE_CONTROL_SELECTED_COLOR.equals(key)) {
            this.pageControlSelectedColor = FlexParseUtil.getHtmlColor(String.valueOf(value),
                    this.element.getMistContext().isAppX());
        } else if (PROP_PAGE_CONTROL_MARGIN_LEFT.equals(key)) {
            // Mind the slot order: left is 0, top is 1, right is 2 and bottom is 3, each parsed
            // with zero passed as the fallback.
            this.pageControlMargins[0] = FlexParseUtil.parseDimension(String.valueOf(value),
                    FlexDimension.ZERO(), this.element.getMistContext().isAppX());
        } else if (PROP_PAGE_CONTROL_MARGIN_RIGHT.equals(key)) {
            this.pageControlMargins[2] = FlexParseUtil.parseDimension(String.valueOf(value),
                    FlexDimension.ZERO(), this.element.getMistContext().isAppX());
        } else if (PROP_PAGE_CONTROL_MARGIN_TOP.equals(key)) {
            this.pageControlMargins[1] = FlexParseUtil.parseDimension(String.valueOf(value),
                    FlexDimension.ZERO(), this.element.getMistContext().isAppX());
        } else if (PROP_PAGE_CONTROL_MARGIN_BOTTOM.equals(key)) {
            this.pageControlMargins[3] = FlexParseUtil.parseDimension(String.valueOf(value),
                    FlexDimension.ZERO(), this.element.getMistContext().isAppX());
        } else if (PROP_PAGE_CONTROL_BACKING_VIEW.equals(key)) {
            this.pageControlBackingViewName = String.valueOf(value);
            // The name is kept alongside the resolved class, which is null when the name is empty
            // or cannot be loaded as a View.
            this.pageControlBackingView = PagingRenderer.applyBackgroundColorValue(this.pageControlBackingViewName);
        } else if (PROP_PAGE_CONTROL_SIZE.equals(key)) {
            // Only a List of two or more entries is used, and only its first two are read;
            // anything shorter, or anything that is not a list, leaves the previous size.
            if (value instanceof List) {
                List sizeList = ((List<?>) value);
                if (sizeList.size() > 1) {
                    pageControlSize = new long[2];
                    for (int i = 0; i < 2; i++) {
                        Object item = sizeList.get(i);
                        final long dimension;
                        if (item instanceof Number) {
                            // Numeric entries become dimensions through FlexDimension.create with
                            // a second argument of 1; other entries are parsed as dimension
                            // strings with a zero fallback.
                            dimension = FlexDimension.create(((Number) item).floatValue(), 1);
                        } else {
                            dimension = FlexParseUtil.parseDimension(String.valueOf(item), FlexDimension.ZERO(),
                                    this.element.getMistContext().isAppX());
                        }
                        pageControlSize[i] = dimension;
                    }
                }
            }
        } else if (PROP_CONTROL_X.equals(key)) {
            this.controlX = ((Number) value).floatValue();
        } else if (PROP_CONTROL_Y.equals(key)) {
            this.controlY = ((Number) value).floatValue();
        } else if (PROP_ANIMATION_DURATION.equals(key)) {
            // Durations accept a number or a numeric string, with 0 as the fallback for strings.
            if (value instanceof Number) {
                this.animationDuration = ((Number) value).floatValue();
            } else {
                this.animationDuration = FlexParseUtil.parseNumber(String.valueOf(value), 0f);
            }
        } else if (PROP_CONTROL_WIDTH.equals(key)) {
            this.controlSize[0] = ((Number) value).floatValue();
        } else if (PROP_CONTROL_HEIGHT.equals(key)) {
            this.controlSize[1] = ((Number) value).floatValue();
        } else if (PROP_AUTO_SCROLL_DIRECTION.equals(key)) {
            if (value instanceof String) {
                // Only a String changes the direction: "backward" sets it, any other string clears
                // it, and non-string values leave it as it was.
                autoScrollBackward = "backward".equals(value);
            }
        } else {
            return super.isFlexProp(key, valueType, value);
        }
        return true;
    }
}
