/*
 * Parses a paging node's page-control props into fields that a sizing handler later reads: page
 * count, indicator scale, colors, style name and an optional custom backing view class. Each
 * recognized key is stored and reported as handled by returning true, and every other key goes to
 * the base class. The static class resolver is also used by the scroll renderer to turn a class
 * name into a View subclass.
 */
package me.ele.dynamic.mistx.render.paging;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ValueUtils;
import com.lorrezo.dynamic.mistx.Const;

import java.util.concurrent.ConcurrentHashMap;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;

public class PagingRenderer extends DisplayNode2 {
    static ConcurrentHashMap<String, Class<? extends View>> viewClassCache = new ConcurrentHashMap<>();
    int pageCount = 0;
    float pageControlScale = 1f;
    /**
     * Both colors stay null until a matching prop sets them.
     */
    Integer pageControlColor = null;
    Integer pageControlSelectedColor = null;
    Class<? extends View> backingView = null;
    String pageControlStyle = "line";

    public PagingRenderer(RenderNode2 node) {
        super(node);
    }

    @Override
    protected boolean isFlexProp(String key, Const.Type valueType, Object value) {
        if ("page-count".equals(key)) {
            if (valueType == Const.Type.Number) {
                // The count is rounded, so 2.5 gives 3; a non-number value leaves the count
                // unchanged.
                this.pageCount = Math.round(((Number) value).floatValue());
            }
        } else if ("page-control-color".equals(key)) {
            if (valueType == Const.Type.String) {
                this.pageControlColor = FlexParseUtil.getHtmlColor((String) value);
            } else if (valueType == Const.Type.Number && value instanceof Number) {
                this.pageControlColor = ((Number) value).intValue();
            }
        } else if ("page-control-selected-color".equals(key)) {
            if (valueType == Const.Type.String) {
                this.pageControlSelectedColor = FlexParseUtil.getHtmlColor((String) value);
            } else if (valueType == Const.Type.Number && value instanceof Number) {
                this.pageControlSelectedColor = ((Number) value).intValue();
            }
        } else if ("page-control-scale".equals(key)) {
            if (valueType == Const.Type.Number) {
                this.pageControlScale = ((Number) value).floatValue();
            } else {
                this.pageControlScale = ValueUtils.parseFloat(String.valueOf(value), 1f);
            }
            // Zero, negative and NaN scales are reset to 1, so a value of "-2" ends as 1.
            if (this.pageControlScale <= 0 || Float.isNaN(pageControlScale)) {
                this.pageControlScale = 1f;
            }
        } else if ("page-control-backing-view".equals(key)) {
            this.backingView = applyBackgroundColorValue(String.valueOf(value));
        } else if ("page-control-style".equals(key)) {
            this.pageControlStyle = String.valueOf(value);
        } else {
            return super.isFlexProp(key, valueType, value);
        }
        return true;
    }

    // Resolves a View subclass by its fully qualified name; null when empty or not found
    static Class<? extends View> applyBackgroundColorValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // A cached class is returned without reflection; otherwise the name is loaded and must be
        // a View subclass.
        Class<? extends View> clazz = viewClassCache.get(value);
        if (clazz != null) {
            return clazz;
        }
        try {
            clazz = Class.forName(value)
                    .asSubclass(View.class);
        } catch (Throwable error) {
            // Any failure, whether a missing class or one that is not a View, is logged and leaves
            // clazz null, so the method returns null.
            KbdLog.e("error occur while find class '" + value + "'", error);
        }
        return clazz;
    }
}
