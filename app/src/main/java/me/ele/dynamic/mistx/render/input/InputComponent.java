/*
 * Holds the parsed attributes of an input field node. The render pipeline passes each attribute
 * key and value to isFlexProp, which switches on the key and hands the value to one setter. Each
 * setter turns Boolean, Number or String input into a typed field, and for null or unrecognised
 * values it either falls back to a default or keeps the current value. Keys not handled here go on
 * to DisplayNode2. The package-private fields are the shared state: TextMeasureComponent reads
 * fontSize from them to size the field. Each setter and isFlexProp first offers its call to the
 * IpChange hook and runs its own body only when that hook declines.
 */
package me.ele.dynamic.mistx.render.input;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.DisplayNode2;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.StyleValueParser;

public class InputComponent extends DisplayNode2 {

    /**
     * A static field that stays null unless something assigns it. When
     * AndroidInstantRuntime.support accepts it for a method's id, that method passes this and its
     * arguments to ipc$dispatch and returns the result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String COLOR_KEY = "color";
    private static final String FONT_SIZE_KEY = "font-size";
    private static final String FONT_NAME_KEY = "font-name";
    private static final String FONT_STYLE_KEY = "font-style";
    private static final String ALIGNMENT_KEY = "alignment";
    private static final String VERTICAL_ALIGNMENT_KEY = "vertical-alignment";
    private static final String PLACEHOLDER_COLOR_KEY = "placeholder-color";
    private static final String FONT_FAMILY_KEY = "font-family";
    private static final String PLACEHOLDER_KEY = "placeholder";
    private static final String TEXT_VALUE_KEY = "text";
    private static final String VALUE_KEY = "value";
    private static final String PLACEHOLDER_STYLE_KEY = "placeholder-style";
    private static final String MAX_LENGTH_KEY = "maxlength";
    private static final String FOCUS_KEY = "focus";
    private static final String VALUE_TYPE_KEY = "value-type";
    private static final String PASSWORD_KEY = "password";
    private static final String DISABLED_KEY = "disabled";
    private static final String CONFIRM_TYPE_KEY = "confirm-type";
    private static final String CONFIRM_HOLD_KEY = "confirm-hold";
    private static final String REGEX_FILTER_KEY = "regex-filter";
    private static final String CURSOR_KEY = "cursor";
    private static final String SELECTION_START_KEY = "selection-start";
    private static final String SELECTION_END_KEY = "selection-end";
    private static final String PHONE_KEY = "phone";
    private static final String ELLIPSIZE_MODE_KEY = "ellipsize-mode";

    private static final String TEXT_KEY = "text";
    private static final String NUMBER_TYPE = "number";
    private static final String ID_CARD_TYPE = "idcard";
    private static final String DIGIT_TYPE = "digit";
    private static final String DONE_ACTION = "done";
    private static final String GO_ACTION = "go";
    private static final String NEXT_ACTION = "next";
    private static final String SEARCH_ACTION = "search";
    private static final String SEND_ACTION = "send";
    /**
     * Labels paired with the five confirm actions; setConfirmType copies one of them into
     * confirmLabel together with the matching EditorInfo action code.
     */
    private static final String DONE_LABEL = "完成";
    private static final String GO_LABEL = "前往";
    private static final String NEXT_LABEL = "下一个";
    private static final String SEARCH_LABEL = "搜索";
    private static final String SEND_LABEL = "发送";
    /**
     * Used when maxlength is missing, is neither a Number nor a String, or is a negative numeric
     * string.
     */
    private static final int DEFAULT_MAX_LENGTH = 140;

    private static final float DEFAULT_FONT_SIZE_DP = 14f;

    /**
     * NaN marks the value as not yet computed, so the first constructor to run fills it in from
     * RenderNode2.scale at that moment. Later instances reuse that number.
     */
    private static float defaultFontSize = Float.NaN;

    /**
     * Opaque black in ARGB. It changes only when a color attribute carries a non-null string.
     */
    int textColor = 0xFF000000;
    int fontSize;
    String fontName;
    int fontStyle;

    int alignment = Gravity.LEFT;
    int verticalAlignment = Gravity.CENTER_VERTICAL;
    int placeholderColor = 0xFFCCCCCC;
    String placeholder;
    String value;
    /**
     * Tells a value that was set apart from one never given. Only setValue sets it to true, and
     * nothing in this class resets it.
     */
    boolean hasValue;
    int maxLength = DEFAULT_MAX_LENGTH;
    boolean focus;
    InputType inputType = InputType.TEXT;
    boolean password;
    boolean enabled = true;
    String confirmType;
    boolean confirmHold;
    String regexFilter;
    /**
     * Integer.MIN_VALUE means no position was given. The cursor and selection setters store only
     * non-negative values and raise the matching has-flag at the same moment.
     */
    int cursorPosition = Integer.MIN_VALUE;
    boolean hasCursor = false;
    int selectionStart = Integer.MIN_VALUE;
    int selectionEnd = Integer.MIN_VALUE;
    boolean hasSelectionStart = false;
    boolean hasSelectionEnd = false;
    boolean phone = false;

    boolean readOnly = false;
    /**
     * Remains 0, and confirmLabel remains null, until a confirm-type attribute is handled.
     */
    int actionCode;
    String confirmLabel;
    TextUtils.TruncateAt ellipsizeMode = null;
    String defaultValue = "";
    boolean secure;
    private final MistContext mistContext;

    public InputComponent(RenderNode2 renderNode2) {
        super(renderNode2);
        mistContext = renderNode2.getMistContext();
        // Example: with RenderNode2.scale at 2.75, 14 × 2.75 = 38.5 is stored here, and Math.round
        // below gives each instance a fontSize of 39.
        if (Float.isNaN(defaultFontSize)) {
            // Scaled default size is computed once and shared.
            defaultFontSize = DEFAULT_FONT_SIZE_DP * RenderNode2.scale;
        }
        fontSize = Math.round(defaultFontSize);
    }

    @Override
    protected boolean isFlexProp(String key, Const.Type type, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78334")) {
            return (Boolean) change.ipc$dispatch("78334", new Object[]{this, key, type, value});
        }
        // Returns true when this class consumed the key. The return value of each setter is
        // ignored; a setter that drops a value still counts the key as handled.
        switch (key) {
            case VALUE_TYPE_KEY:
                setInputType(value instanceof String ? (String) value : null);
                break;
            case FOCUS_KEY:
                setFocus(value);
                break;
            case DISABLED_KEY:
                setDisabled(value);
                break;
            case PASSWORD_KEY:
                setPassword(value);
                break;
            case MAX_LENGTH_KEY:
                setMaxLength(value);
                break;
            // Both keys go to the same setter, so whichever of text or value arrives last decides
            // the stored value.
            case TEXT_KEY:
            case VALUE_KEY:
                setValue(value);
                break;
            case PLACEHOLDER_KEY:
                setPlaceholder(value instanceof String ? (String) value : null);
                break;
            case COLOR_KEY:
                // A non-string color is only written to the debug log as JSON, and textColor keeps
                // its previous value.
                if (value instanceof String) {
                    applyBackgroundColorValue((String) value);
                } else {
                    KbdLog.d("attr:" + key + " value:" + JSON.toJSONString(value));
                }
                break;
            case FONT_SIZE_KEY:
                setFontSize(value);
                break;
            case FONT_NAME_KEY:
                setFontName(value);
                break;
            case FONT_STYLE_KEY:
                // The font-style value ends up in fontStyle. A null or non-string value resets it
                // to Typeface.NORMAL.
                applyBackgroundValue(value instanceof String ? (String) value : null);
                break;
            case ALIGNMENT_KEY:
                setAlignment(value instanceof String ? (String) value : null);
                break;
            case VERTICAL_ALIGNMENT_KEY:
                setVerticalAlignment(value instanceof String ? (String) value : null);
                break;
            case PLACEHOLDER_COLOR_KEY:
                setPlaceholderColor(value instanceof String ? (String) value : null);
                break;
            case FONT_FAMILY_KEY:
                // The value is turned into a string before it reaches setFontName, so null becomes
                // the literal text "null". The font-name branch gets the same result inside
                // setFontName.
                setFontName(String.valueOf(value));
                break;
            case PLACEHOLDER_STYLE_KEY:
                setPlaceholderStyle(value instanceof String ? (String) value : null);
                break;
            case CONFIRM_TYPE_KEY:
                setConfirmType(value instanceof String ? (String) value : null);
                break;
            case CONFIRM_HOLD_KEY:
                setConfirmHold(value);
                break;
            case REGEX_FILTER_KEY:
                setRegexFilter(value);
                break;
            case CURSOR_KEY:
                setCursor(value);
                break;
            case SELECTION_START_KEY:
                setSelectionStart(value);
                break;
            case SELECTION_END_KEY:
                setSelectionEnd(value);
                break;
            case PHONE_KEY:
                setPhone(value);
                break;
            case ELLIPSIZE_MODE_KEY:
                setEllipsizeMode(value);
                break;
            default:
                // Unknown keys are left to DisplayNode2, whose boolean answer is returned
                // unchanged.
                return super.isFlexProp(key, type, value);
        }
        return true;
    }


    private void applyBackgroundColorValue(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78092")) {
            change.ipc$dispatch("78092", new Object[]{this, value});
            return;
        }
        // Null leaves textColor as it was. The parser also receives the context's isAppX flag.
        if (value != null) {
            textColor = FlexParseUtil.getHtmlColor(value, mistContext.isAppX());
        }
    }

    private void setFontSize(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78177")) {
            change.ipc$dispatch("78177", new Object[]{this, value});
            return;
        }
        if (value != null) {
            // The parsed pixel value is rounded up, so 13.2 becomes 14. Null keeps the current
            // size, including the scaled default from the constructor.
            fontSize = (int) Math.ceil(StyleValueParser.parsePixelValue(value, mistContext));
        }
    }

    private void setFontName(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78170")) {
            change.ipc$dispatch("78170", new Object[]{this, value});
            return;
        }

        // String.valueOf stores null as "null" rather than clearing fontName.
        fontName = String.valueOf(value);
    }

    private void applyBackgroundValue(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78190")) {
            change.ipc$dispatch("78190", new Object[]{this, value});
            return;
        }
        // Unlike the color setters, a null here resets the field to its default instead of keeping
        // the old one.
        if (value != null) {
            fontStyle = StyleValueParser.parseFontStyle(value);
        } else {
            fontStyle = Typeface.NORMAL;
        }
    }

    private void setAlignment(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78079")) {
            change.ipc$dispatch("78079", new Object[]{this, value});
            return;
        }
        // Null restores Gravity.LEFT; any other string is turned into a gravity by
        // StyleValueParser.
        if (value != null) {
            alignment = StyleValueParser.parseHorizontalGravity(value);
        } else {
            alignment = Gravity.LEFT;
        }
    }

    private void setVerticalAlignment(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78323")) {
            change.ipc$dispatch("78323", new Object[]{this, value});
            return;
        }
        // Null restores Gravity.CENTER_VERTICAL, matching the field's initial value.
        if (value != null) {
            verticalAlignment = StyleValueParser.parseVerticalGravity(value);
        } else {
            verticalAlignment = Gravity.CENTER_VERTICAL;
        }
    }

    private void setPlaceholderColor(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78243")) {
            change.ipc$dispatch("78243", new Object[]{this, value});
            return;
        }
        // Null or empty keeps the previous placeholder color, which starts as 0xFFCCCCCC.
        if (!TextUtils.isEmpty(value)) {
            placeholderColor = FlexParseUtil.getHtmlColor(value, mistContext.isAppX());
        }
    }

    private void setPlaceholder(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78234")) {
            change.ipc$dispatch("78234", new Object[]{this, value});
            return;
        }
        // Null is stored as the empty string, so placeholder is never null once this runs.
        placeholder = value == null ? "" : value;
    }

    private void setValue(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78308")) {
            change.ipc$dispatch("78308", new Object[]{this, value});
            return;
        }
        // Only strings and numbers are stored, a Number through String.valueOf (an Integer 5 gives
        // "5", a Double 5.0 gives "5.0"). Null and other types leave both value and hasValue
        // untouched.
        if (value instanceof String) {
            this.value = (String) value;
            this.hasValue = true;
        } else if (value instanceof Number) {
            this.value = String.valueOf(value);
            this.hasValue = true;
        }
    }

    private void setPlaceholderStyle(@Nullable String styleString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78255")) {
            change.ipc$dispatch("78255", new Object[]{this, styleString});
            return;
        }
        if (!TextUtils.isEmpty(styleString)) {
            // Splits CSS-like text into declarations. Example: "color: #999; font-size: 12px"
            // gives "color: #999" and "font-size: 12px", and only the first one changes
            // placeholderColor.
            String[] styles = styleString.split(";\\s*");
            for (String style : styles) {
                if (style != null) {
                    String[] kv = style.trim().split(":\\s*");
                    // Only a non-empty color name, matched case-insensitively, with a non-empty
                    // value counts. When several color entries appear, the last one wins and
                    // overrides placeholder-color if it comes later.
                    if (kv.length > 1
                            && !TextUtils.isEmpty(kv[0])
                            && !TextUtils.isEmpty(kv[1])
                            && "color".equalsIgnoreCase(kv[0])) {
                        placeholderColor = FlexParseUtil.getHtmlColor(kv[1], mistContext.isAppX());
                    }
                }
            }
        }
    }

    protected void setMaxLength(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78212")) {
            change.ipc$dispatch("78212", new Object[]{this, value});
            return;
        }
        if (value instanceof Number) {
            // Numbers are rounded, so 12.5 gives 13. A negative number is stored as it is, because
            // only the string branch checks the sign.
            maxLength = Math.round(((Number) value).floatValue());
        } else if (value instanceof String) {
            // A non-numeric string makes Integer.parseInt throw NumberFormatException, which
            // propagates out of isFlexProp. A negative string such as "-1" falls back to 140.
            int length = Integer.parseInt(String.valueOf(value));
            maxLength = length >= 0 ? length : DEFAULT_MAX_LENGTH;
        } else {
            maxLength = DEFAULT_MAX_LENGTH;
        }
    }

    protected void setFocus(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78158")) {
            change.ipc$dispatch("78158", new Object[]{this, value});
            return;
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
        // clear focus. Null and other types leave focus unchanged.
        if (value instanceof Boolean) {
            focus = (Boolean) value;
        } else if (value instanceof String) {
            focus = Boolean.parseBoolean((String) value);
        }
    }

    private void setInputType(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78201")) {
            change.ipc$dispatch("78201", new Object[]{this, value});
            return;
        }
        if (value != null) {
            // "text" matches TEXT_KEY. Any other unrecognised string, like null, falls back to
            // InputType.TEXT.
            switch (value) {
                case TEXT_KEY:
                    inputType = InputType.TEXT;
                    break;
                case NUMBER_TYPE:
                    inputType = InputType.NUMBER;
                    break;
                case ID_CARD_TYPE:
                    inputType = InputType.ID_CARD;
                    break;
                case DIGIT_TYPE:
                    inputType = InputType.DIGIT;
                    break;
                default:
                    inputType = InputType.TEXT;
                    break;
            }
        } else {
            inputType = InputType.TEXT;
        }
    }

    private void setPassword(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78223")) {
            change.ipc$dispatch("78223", new Object[]{this, value});
            return;
        }
        // Same coercion as setFocus: a Boolean is used as it is, a string is parsed, and anything
        // else keeps the previous value.
        if (value instanceof Boolean) {
            password = (Boolean) value;
        } else if (value instanceof String) {
            password = Boolean.parseBoolean(String.valueOf(value));
        }
    }

    protected void setDisabled(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78140")) {
            change.ipc$dispatch("78140", new Object[]{this, value});
            return;
        }
        if (value instanceof Boolean) {
            // The attribute says disabled, but the field stores the opposite, so true becomes
            // enabled = false.
            enabled = !(Boolean) value;
        } else if (value instanceof String) {
            enabled = !Boolean.parseBoolean(String.valueOf(value));
        }
    }

    private void setConfirmType(@Nullable String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78107")) {
            change.ipc$dispatch("78107", new Object[]{this, value});
            return;
        }
        // Reset first so that every path, including the null branch that does not assign it,
        // leaves confirmType at "done" unless a known action matches.
        confirmType = DONE_ACTION;
        if (value != null) {
            switch (value) {
                case DONE_ACTION:
                    confirmType = DONE_ACTION;
                    actionCode = EditorInfo.IME_ACTION_DONE;
                    confirmLabel = DONE_LABEL;
                    break;
                case GO_ACTION:
                    confirmType = GO_ACTION;
                    actionCode = EditorInfo.IME_ACTION_GO;
                    confirmLabel = GO_LABEL;
                    break;
                case NEXT_ACTION:
                    confirmType = NEXT_ACTION;
                    actionCode = EditorInfo.IME_ACTION_NEXT;
                    confirmLabel = NEXT_LABEL;
                    break;
                case SEARCH_ACTION:
                    confirmType = SEARCH_ACTION;
                    actionCode = EditorInfo.IME_ACTION_SEARCH;
                    confirmLabel = SEARCH_LABEL;
                    break;
                case SEND_ACTION:
                    confirmType = SEND_ACTION;
                    actionCode = EditorInfo.IME_ACTION_SEND;
                    confirmLabel = SEND_LABEL;
                    break;
                default:
                    confirmType = DONE_ACTION;
                    actionCode = EditorInfo.IME_ACTION_DONE;
                    confirmLabel = DONE_LABEL;
                    break;
            }
        } else {
            // A null type gives the same action code and label as "done" and as any unknown
            // string.
            actionCode = EditorInfo.IME_ACTION_DONE;
            confirmLabel = DONE_LABEL;
        }
    }

    private void setConfirmHold(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78100")) {
            change.ipc$dispatch("78100", new Object[]{this, value});
            return;
        }
        // Only a Boolean or a string changes confirmHold; null and other types keep its previous
        // value.
        if (value instanceof Boolean) {
            confirmHold = (Boolean) value;
        } else if (value instanceof String) {
            confirmHold = Boolean.parseBoolean(String.valueOf(value));
        }
    }

    private void setRegexFilter(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78268")) {
            change.ipc$dispatch("78268", new Object[]{this, value});
            return;
        }
        // Non-string values, null included, keep the previous filter, so a filter cannot be
        // cleared through this setter.
        if (value instanceof String) {
            regexFilter = (String) value;
        }
    }

    private void setCursor(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78125")) {
            change.ipc$dispatch("78125", new Object[]{this, value});
            return;
        }
        // Integer.MIN_VALUE for other types makes the negative check below reject them. A Number
        // is truncated by intValue, so 3.9 gives 3, and a non-numeric string throws
        // NumberFormatException.
        int cursorInt;
        if (value instanceof Number) {
            cursorInt = ((Number) value).intValue();
        } else if (value instanceof String) {
            cursorInt = Integer.parseInt(String.valueOf(value));
        } else {
            cursorInt = Integer.MIN_VALUE;
        }
        // A negative result leaves both cursorPosition and hasCursor as they were, rather than
        // clearing them.
        if (cursorInt < 0) {
            return;
        }
        cursorPosition = cursorInt;
        hasCursor = true;
    }

    private void setSelectionStart(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78300")) {
            change.ipc$dispatch("78300", new Object[]{this, value});
            return;
        }
        // Same coercion and rejection rules as setCursor, applied to the selection start.
        int cursorInt;
        if (value instanceof Number) {
            cursorInt = ((Number) value).intValue();
        } else if (value instanceof String) {
            cursorInt = Integer.parseInt(String.valueOf(value));
        } else {
            cursorInt = Integer.MIN_VALUE;
        }
        if (cursorInt < 0) {
            return;
        }
        selectionStart = cursorInt;
        hasSelectionStart = true;
    }

    private void setSelectionEnd(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78289")) {
            change.ipc$dispatch("78289", new Object[]{this, value});
            return;
        }
        // Same rules again for the selection end. Nothing here checks that the end is not before
        // the start.
        int cursorInt;
        if (value instanceof Number) {
            cursorInt = ((Number) value).intValue();
        } else if (value instanceof String) {
            cursorInt = Integer.parseInt(String.valueOf(value));
        } else {
            cursorInt = Integer.MIN_VALUE;
        }
        if (cursorInt < 0) {
            return;
        }
        selectionEnd = cursorInt;
        hasSelectionEnd = true;
    }

    private void setPhone(@Nullable Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78230")) {
            change.ipc$dispatch("78230", new Object[]{this, value});
            return;
        }
        // Only a Boolean or a string changes phone; null and other types leave it as it was.
        if (value instanceof Boolean) {
            phone = (Boolean) value;
        } else if (value instanceof String) {
            phone = Boolean.parseBoolean(String.valueOf(value));
        }
    }

    protected void setEllipsizeMode(Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78148")) {
            change.ipc$dispatch("78148", new Object[]{this, value});
            return;
        }
        // Only the exact, case-sensitive string "tail" enables end truncation. Any other value,
        // null included, turns ellipsizing off.
        if (value instanceof String && "tail".equals(value)) {
            this.ellipsizeMode = TextUtils.TruncateAt.END;
        } else {
            this.ellipsizeMode = null;
        }
    }

    /**
     * The four keyboard categories that setInputType picks from the value-type attribute.
     */
    enum InputType {
        TEXT, NUMBER, ID_CARD, DIGIT
    }
}
