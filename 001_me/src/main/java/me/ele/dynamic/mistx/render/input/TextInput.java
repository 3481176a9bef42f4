/*
 * Collects the attributes of a text-input node into plain fields that are read later during
 * rendering; TextMeasurer, for example, reads fontSize. isLayoutProperty routes each attribute
 * name to a setter, and the setter turns a raw String, Number or Boolean value into the stored
 * form. Names it does not handle go to NodeRenderer2. The default font size is a static value
 * shared by every instance and computed once from RenderNode2.scale.
 */
package me.ele.dynamic.mistx.render.input;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.Const;

import me.ele.dynamic.mistx.render.NodeRenderer2;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.StyleValueParser;

public class TextInput extends NodeRenderer2 {
    private static final String COLOR_ATTR = "color";
    private static final String FONT_SIZE_ATTR = "font-size";
    private static final String FONT_NAME_ATTR = "font-name";
    private static final String FONT_STYLE_ATTR = "font-style";
    private static final String ALIGNMENT_ATTR = "alignment";
    private static final String VERTICAL_ALIGNMENT_ATTR = "vertical-alignment";
    private static final String PLACEHOLDER_COLOR_ATTR = "placeholder-color";
    private static final String FONT_FAMILY_ATTR = "font-family";
    private static final String PLACEHOLDER_ATTR = "placeholder";
    private static final String TEXT_ATTR = "text";
    private static final String VALUE_ATTR = "value";
    private static final String PLACEHOLDER_STYLE_ATTR = "placeholder-style";
    private static final String MAX_LENGTH_ATTR = "maxlength";
    private static final String FOCUS_ATTR = "focus";
    private static final String VALUE_TYPE_ATTR = "value-type";
    private static final String PASSWORD_ATTR = "password";
    private static final String DISABLED_ATTR = "disabled";
    private static final String CONFIRM_TYPE_ATTR = "confirm-type";
    private static final String CONFIRM_HOLD_ATTR = "confirm-hold";
    private static final String REGEX_FILTER_ATTR = "regex-filter";
    private static final String CURSOR_ATTR = "cursor";
    private static final String SELECTION_START_ATTR = "selection-start";
    private static final String SELECTION_END_ATTR = "selection-end";
    private static final String PHONE_TYPE = "phone";
    private static final String ELLIPSIZE_MODE_ATTR = "ellipsize-mode";

    private static final String TEXT_INPUT_TYPE = "text";
    private static final String NUMBER_TYPE = "number";
    private static final String ID_CARD_TYPE = "idcard";
    private static final String DIGIT_TYPE = "digit";

    private static final String DONE_ACTION = "done";
    private static final String GO_ACTION = "go";
    private static final String NEXT_ACTION = "next";
    private static final String SEARCH_ACTION = "search";
    private static final String SEND_ACTION = "send";
    // string constants
    private static final String DONE_LABEL = "完成";
    private static final String GO_LABEL = "前往";
    private static final String NEXT_LABEL = "下一个";
    private static final String SEARCH_LABEL = "搜索";
    private static final String SEND_LABEL = "发送";
    private static final int MAX_LENGTH_DEFAULT = 140;
    private static final float DEFAULT_FONT_SIZE_DP = 14f;
    /**
     * NaN means the value is not yet computed; the first constructor fills it, and every later
     * instance reuses it.
     */
    private static float defaultFontSize = Float.NaN;

    /**
     * Font size in pixels. It starts at the scaled default, or is set from the parsed font-size
     * dimension rounded up.
     */
    int fontSize;
    int fontStyle;
    String fontName;

    final private MistContext mistContext;

    public TextInput(RenderNode2 renderNode) {
        super(renderNode);
        this.mistContext = renderNode.getMistContext();
        // Uses the scale that is current at the first construction. With scale 3 this gives 3 * 14
        // = 42f, so fontSize starts at 42.
        if (Float.isNaN(defaultFontSize)) {
            defaultFontSize = RenderNode2.scale * DEFAULT_FONT_SIZE_DP;
        }
        fontSize = Math.round(defaultFontSize);
    }
    int textColor = Color.BLACK; // default to black
    int alignment = Gravity.LEFT;
    int verticalAlignment = Gravity.CENTER_VERTICAL;
    int placeholderColor = Color.LTGRAY; // default to LTGRAY
    int maxLength = MAX_LENGTH_DEFAULT; // default to 140
    String placeholder;
    /**
     * Tells an explicit value, including "", apart from no value. No code in this class sets it
     * back to false.
     */
    boolean hasValue;
    String value;
    InputType inputType = InputType.TEXT;
    boolean enabled = true;

    /**
     * Integer.MIN_VALUE means unset. cursorSet and the selection flags record whether a
     * non-negative position was given, so an explicit 0 can be told from no value.
     */
    int cursorPosition = Integer.MIN_VALUE;
    boolean cursorSet = false;
    int selectionStart = Integer.MIN_VALUE;
    int selectionEnd = Integer.MIN_VALUE;
    boolean password;
    boolean focus;
    boolean selectionStartSet = false;
    boolean selectionEndSet = false;
    boolean phone = false;
    boolean confirmHold;
    boolean unusedFlag2 = false;
    TextUtils.TruncateAt ellipsizeMode = null;

    /**
     * These stay 0 or null until a confirm-type attribute arrives.
     */
    int imeActionId;
    String imeActionName;
    String imeActionLabel;
    String regexFilter;
    boolean unusedFlag;

    String emptyText = "";

    @Override
    protected boolean isLayoutProperty(String attrName, Const.Type attrType, Object attrValue) {
        switch (attrName) {
            case COLOR_ATTR:
                // A non-String color is only logged; textColor keeps its previous value.
                if (attrValue instanceof String) {
                    applyBackgroundColor((String) attrValue);
                } else {
                    KbdLog.d("attr:" + attrName + " value:" + JSON.toJSONString(attrValue));
                }
                break;
            case FONT_SIZE_ATTR:
                setFontSize(attrValue);
                break;
            case FONT_NAME_ATTR:
                setFontName(attrValue);
                break;
            case FONT_STYLE_ATTR:
                applyGradientOrColor(attrValue instanceof String ? (String) attrValue : null);
                break;

            case ALIGNMENT_ATTR:
                setAlignment(attrValue instanceof String ? (String) attrValue : null);
                break;
            case VERTICAL_ALIGNMENT_ATTR:
                setVerticalAlignment(attrValue instanceof String ? (String) attrValue : null);
                break;

            case PLACEHOLDER_COLOR_ATTR:
                setPlaceholderColor(attrValue instanceof String ? (String) attrValue : null);
                break;
            case FONT_FAMILY_ATTR:
                // String.valueOf turns a null value into the text "null".
                setFontName(String.valueOf(attrValue));
                break;
            case PLACEHOLDER_ATTR:
                setPlaceholder(attrValue instanceof String ? (String) attrValue : null);
                break;
            case TEXT_ATTR:
            // Both names feed the same field, so whichever arrives later wins.
            case VALUE_ATTR:
                setValue(attrValue);
                break;
            case PLACEHOLDER_STYLE_ATTR:
                setPlaceholderStyle(attrValue instanceof String ? (String) attrValue : null);
                break;
            case FOCUS_ATTR:
                setFocus(attrValue);
                break;
            case MAX_LENGTH_ATTR:
                setMaxLength(attrValue);
                break;
            case VALUE_TYPE_ATTR:
                setValueType(attrValue instanceof String ? (String) attrValue : null);
                break;
            case PASSWORD_ATTR:
                setPassword(attrValue);
                break;
            case DISABLED_ATTR:
                setEnabled(attrValue);
                break;
            case CONFIRM_TYPE_ATTR:
                setConfirmType(attrValue instanceof String ? (String) attrValue : null);
                break;
            case CONFIRM_HOLD_ATTR:
                setConfirmHold(attrValue);
                break;
            case REGEX_FILTER_ATTR:
                setRegexFilter(attrValue);
                break;

            case CURSOR_ATTR:
                setCursor(attrValue);
                break;
            case SELECTION_START_ATTR:
                setSelectionStart(attrValue);
                break;
            case SELECTION_END_ATTR:
                setSelectionEnd(attrValue);
                break;
            case PHONE_TYPE:
                setPhone(attrValue);
                break;
            case ELLIPSIZE_MODE_ATTR:
                setEllipsizeMode(attrValue);
                break;
            default:
                return super.isLayoutProperty(attrName, attrType, attrValue);
        }

        return true;
    }

    private void applyBackgroundColor(@Nullable String color) {
        if (color != null) {
            // Stores the parsed color into textColor. A null color leaves the current color in
            // place.
            textColor = FlexParseUtil.getHtmlColor(color, mistContext.isAppX());
        }
    }

    private void setFontSize(@Nullable Object fontSize) {
        if (fontSize != null) {
            // Rounds the parsed dimension up, so 13.2 becomes 14. A null value keeps the current
            // size.
            this.fontSize = (int) Math.ceil(StyleValueParser.parseDimension(fontSize, this.mistContext));
        }
    }

    private void setFontName(@Nullable Object fontFamily) {
        this.fontName = String.valueOf(fontFamily);
    }

    private void applyGradientOrColor(@Nullable String fontStyle) {
        if (fontStyle != null) {
            // A null style resets the font style to Typeface.NORMAL instead of keeping the
            // previous one.
            this.fontStyle = StyleValueParser.parseFontStyle(fontStyle);
        } else {
            this.fontStyle = Typeface.NORMAL;
        }
    }

    private void setAlignment(@Nullable final String alignment) {
        if (alignment != null) {
            this.alignment = StyleValueParser.parseHorizontalGravity(alignment);
        } else {
            this.alignment = Gravity.LEFT;
        }
    }

    private void setVerticalAlignment(@Nullable final String verticalAlignment) {
        if (verticalAlignment != null) {
            this.verticalAlignment = StyleValueParser.parseVerticalGravity(verticalAlignment);
        } else {
            this.verticalAlignment = Gravity.CENTER_VERTICAL;
        }
    }

    private void setPlaceholderColor(@Nullable String placeholderColor) {
        // A null or empty color keeps the previous placeholder color, which starts as light gray.
        if (!TextUtils.isEmpty(placeholderColor)) {
            this.placeholderColor = FlexParseUtil.getHtmlColor(placeholderColor, mistContext.isAppX());
        }
    }

    private void setPlaceholder(@Nullable String placeholder) {
        this.placeholder = placeholder == null ? "" : placeholder;
    }

    private void setValue(@Nullable Object value) {
        // Only String and Number values are accepted, so an Integer 3 becomes "3". null, Boolean
        // and other types change neither value nor hasValue.
        if (value instanceof String) {
            this.value = (String) value;
            this.hasValue = true;
        } else if(value instanceof Number) {
            this.value = String.valueOf(value);
            this.hasValue = true;
        }
    }

    private void setPlaceholderStyle(@Nullable String placeholderStyle) {
        // Reads CSS-like "key: value" pairs and uses only a color key, matched without regard to
        // case. For "color: #999; font-size: 12" the split gives "color" and "#999"; the font-size
        // pair is ignored. When color appears more than once, the last one wins.
        if (!TextUtils.isEmpty(placeholderStyle)) {
            String[] styles = placeholderStyle.split(";\\s*");
            for (String style : styles) {
                if (style != null) {
                    String[] attributes = style.trim().split(":\\s*");
                    if (attributes.length > 1 && !TextUtils.isEmpty(attributes[0])
                            && !TextUtils.isEmpty(attributes[1])) {
                        if ("color".equalsIgnoreCase(attributes[0])) {
                            this.placeholderColor = FlexParseUtil.getHtmlColor(attributes[1], mistContext.isAppX());
                        }
                    }
                }
            }
        }
    }

    protected void setMaxLength(@Nullable Object maxLength) {
        if (maxLength instanceof Number) {
            // Numbers are rounded, so 10.6 becomes 11. This branch does no sign check.
            this.maxLength = Math.round(((Number) maxLength).floatValue());
        } else if (maxLength instanceof String) {
            // A non-numeric string throws NumberFormatException here. A negative string such as
            // "-5" falls back to 140.
            int maxLengthValue = Integer.parseInt(String.valueOf(maxLength));
            if (maxLengthValue >= 0) {
                this.maxLength = maxLengthValue;
            } else {
                this.maxLength = MAX_LENGTH_DEFAULT;
            }
        } else {
            // null and any other type reset the limit to 140.
            this.maxLength = MAX_LENGTH_DEFAULT;
        }
    }

    protected void setFocus(@Nullable Object focus) {
        if (focus instanceof Boolean) {
            this.focus = (Boolean) focus;
        } else if (focus instanceof String) {
            // Boolean.parseBoolean gives true only for "true" in any letter case. Other types
            // leave focus unchanged.
            this.focus = Boolean.parseBoolean((String) focus);
        }
    }

    private void setValueType(@Nullable String inputType) {
        if (inputType != null) {
            // Any unknown name, or null, selects TEXT.
            switch (inputType) {
                case TEXT_INPUT_TYPE:
                    this.inputType = InputType.TEXT;
                    break;
                case NUMBER_TYPE:
                    this.inputType = InputType.NUMBER;
                    break;
                case DIGIT_TYPE:
                    this.inputType = InputType.DIGIT;
                    break;
                case ID_CARD_TYPE:
                    this.inputType = InputType.ID_CARD;
                    break;
                default:
                    this.inputType = InputType.TEXT;
                    break;
            }
        } else {
            this.inputType = InputType.TEXT;
        }
    }

    private void setPassword(@Nullable Object password) {
        if (password instanceof Boolean) {
            this.password = (Boolean) password;
        } else if (password instanceof String) {
            this.password = Boolean.parseBoolean(String.valueOf(password));
        }
    }

    protected void setEnabled(@Nullable Object enabled) {
        if (enabled instanceof Boolean) {
            // The attribute is "disabled", so its value is inverted: disabled=true, or the string
            // "TRUE", gives enabled=false.
            this.enabled = !(Boolean) enabled; // reverse
        } else if (enabled instanceof String) {
            this.enabled = !Boolean.parseBoolean(String.valueOf(enabled)); // reverse
        }
    }

    enum InputType {
        TEXT,
        NUMBER,
        ID_CARD,
        DIGIT
    }

    private void setConfirmType(String type) {
        // Set up front so that the null branch below also ends with the "done" name.
        imeActionName = DONE_ACTION;
        if (type != null) {
            // Unknown names fall through to the done action, its editor action id and its label.
            switch (type) {
                case GO_ACTION:
                    imeActionName = GO_ACTION;
                    imeActionId = EditorInfo.IME_ACTION_GO;
                    imeActionLabel = GO_LABEL;
                    break;
                case NEXT_ACTION:
                    imeActionName = NEXT_ACTION;
                    imeActionId = EditorInfo.IME_ACTION_NEXT;
                    imeActionLabel = NEXT_LABEL;
                    break;
                case SEARCH_ACTION:
                    imeActionName = SEARCH_ACTION;
                    imeActionId = EditorInfo.IME_ACTION_SEARCH;
                    imeActionLabel = SEARCH_LABEL;
                    break;
                case SEND_ACTION:
                    imeActionName = SEND_ACTION;
                    imeActionId = EditorInfo.IME_ACTION_SEND;
                    imeActionLabel = SEND_LABEL;
                    break;
                case DONE_ACTION:
                default:
                    imeActionName = DONE_ACTION;
                    imeActionId = EditorInfo.IME_ACTION_DONE;
                    imeActionLabel = DONE_LABEL;
                    break;
            }
        } else {
            imeActionId = EditorInfo.IME_ACTION_DONE;
            imeActionLabel = DONE_LABEL;
        }
    }

    private void setConfirmHold(@Nullable Object confirmHold) {
        if (confirmHold instanceof Boolean) {
            this.confirmHold = (Boolean) confirmHold;
        } else if (confirmHold instanceof String) {
            this.confirmHold = Boolean.parseBoolean(String.valueOf(confirmHold));
        }
    }

    private void setRegexFilter(@Nullable Object regexFilter) {
        if (regexFilter instanceof String) {
            this.regexFilter = (String) regexFilter;
        }
    }

    /**
     * Accepts a Number, truncated toward zero, or a numeric String. A non-numeric String throws
     * NumberFormatException. A negative value or another type returns early, so cursorSet and
     * cursorPosition keep their previous values.
     */
    private void setCursor(@Nullable Object cursor) {
        int value;
        if (cursor instanceof Number) {
            value = ((Number) cursor).intValue();
        } else if (cursor instanceof String) {
            value = Integer.parseInt(String.valueOf(cursor));
        } else {
            value = Integer.MIN_VALUE;
        }
        if (value < 0) {
            return;
        }
        this.cursorSet = true;
        this.cursorPosition = value;
    }

    /**
     * Parsed and validated the same way as setCursor, but sets the selection start and
     * selectionStartSet.
     */
    private void setSelectionStart(@Nullable Object start) {
        int value;
        if (start instanceof Number) {
            value = ((Number) start).intValue();
        } else if (start instanceof String) {
            value = Integer.parseInt(String.valueOf(start));
        } else {
            value = Integer.MIN_VALUE;
        }
        if (value < 0) {
            return;
        }
        this.selectionStartSet = true;
        this.selectionStart = value;
    }

    /**
     * Parsed and validated the same way as setCursor, but sets the selection end and
     * selectionEndSet.
     */
    private void setSelectionEnd(@Nullable Object end) {
        int value;
        if (end instanceof Number) {
            value = ((Number) end).intValue();
        } else if (end instanceof String) {
            value = Integer.parseInt(String.valueOf(end));
        } else {
            value = Integer.MIN_VALUE;
        }
        if (value < 0) {
            return;
        }
        this.selectionEndSet = true;
        this.selectionEnd = value;
    }
    private void setPhone(@Nullable Object phone) {
        if (phone instanceof Boolean) {
            this.phone = (Boolean) phone;
        } else if (phone instanceof String) {
            this.phone = Boolean.parseBoolean(String.valueOf(phone));
        }
    }

    protected void setEllipsizeMode(Object ellipsizeModeStr) {
        // Only the exact string "tail" selects truncation at the end. Any other value clears the
        // mode to null.
        if (ellipsizeModeStr instanceof String && "tail".equals(ellipsizeModeStr)) {
            ellipsizeMode = TextUtils.TruncateAt.END;
        } else {
            ellipsizeMode = null;
        }
    }

}
