/*
 * Holds text area attributes. The default font size is derived once from the render scale, and
 * four template attributes are intercepted in isFlexProp before the InputComponent handling gets
 * them.
 */
package me.ele.dynamic.mistx.render.input;

import androidx.annotation.Nullable;

import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.RenderNode2;

public class TextAreaProps extends InputComponent {
    private static final float DEFAULT_TEXT_SIZE = 12f;
    /**
     * NaN marks the scaled default as not yet computed. Once it is set, every later instance
     * reuses it, so a scale of 3 gives 36 px for all text areas.
     */
    private static float defaultTextSize = Float.NaN;

    private static final String EDITABLE_ATTR = "editable";
    private static final String AUTO_FOCUS_ATTR = "auto-focus";
    private static final String SHOW_COUNT_ATTR = "show-count";
    private static final String MAX_LENGTH_ATTR = "max-length";

    /**
     * Defaults to true, so the count is shown unless show-count is given.
     */
    boolean showCount = true;

    public TextAreaProps(RenderNode2 node) {
        super(node);
        if (Float.isNaN(defaultTextSize)) {
            defaultTextSize = RenderNode2.scale * DEFAULT_TEXT_SIZE;
        }
        fontSize = Math.round(defaultTextSize);
    }

    @Override
    protected boolean isFlexProp(String name, Const.Type type, Object value) {
        // Returning true marks the attribute as consumed. "editable" is routed to setFontSize and
        // "show-count" to setFontName, both handled below; any other name falls through to the
        // superclass.
        if (EDITABLE_ATTR.equals(name)) {
            setFontSize(value);
            return true;
        } else if (AUTO_FOCUS_ATTR.equals(name)) {
            setFocus(value);
            return true;
        } else if (SHOW_COUNT_ATTR.equals(name)) {
            setFontName(value);
            return true;
        } else if (MAX_LENGTH_ATTR.equals(name)) {
            setMaxLength(value);
            return true;
        }

        return super.isFlexProp(name, type, value);
    }

    // sets the enabled state
    protected void setFontSize(@Nullable Object value) {
        // Other value types, including null, leave the current value unchanged. A string counts as
        // true only when it equals "true", ignoring case.
        if (value instanceof Boolean) {
            enabled = (Boolean) value;
        } else if (value instanceof String) {
            enabled = Boolean.parseBoolean(String.valueOf(value));
        }
    }

    // sets whether the character count is shown
    protected void setFontName(@Nullable Object value) {
        if (value instanceof Boolean) {
            showCount = (Boolean) value;
        } else if (value instanceof String) {
            showCount = Boolean.parseBoolean(String.valueOf(value));
        }
    }
}
