/*
 * A flex-layout display node that backs a single text-input view and turns template attributes and
 * user input into that view's state and template events. Static parser classes, looked up by
 * attribute name in two maps, convert raw values and write them into the node's private fields.
 * getView then creates or reuses the view, applies padding, copies those fields onto it, and
 * attaches focus, text and IME listeners that fire template events, with event names chosen by
 * whether the context is AppX. createEventDetail puts the current text into each event, and
 * onMeasure gives the layout engine a size derived from the font size. Parsers must run before
 * getView for their values to reach the view.
 */
package me.ele.component.mist.node.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.widget.EasyEditText;

/**
 * Registers itself as the flex node's measurer in the constructor, so layout asks onMeasure and
 * onBaseline for this node's size instead of measuring the view.
 */
public class MistTextAreaNode extends DisplayNode implements DisplayFlexNode.IMeasure {

    /**
     * Sets autoFocus from a Boolean or from a string read with Boolean.parseBoolean, where only a
     * case-insensitive "true" gives true; any other value type leaves the field unchanged.
     */
    public static class AutoFocusParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Boolean) {
                node.autoFocus = (boolean) value;

            } else if (value instanceof String) {
                node.autoFocus = Boolean.parseBoolean((String) value);
            }

        }
    }

    /**
     * Any non-string value, null included, becomes "always"; applyViewAttributes disables the
     * clear button only for "never", so this fallback keeps the button enabled.
     */
    public static class ClearButtonModeParser implements AttributeParser {
        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof String) {
                node.clearButtonMode = (String) value;
            } else {
                node.clearButtonMode = "always";
            }
        }
    }

    /**
     * Strings are converted with FlexParseUtil.getHtmlColor using the context's AppX flag; any
     * other type is only logged as JSON, and the previous textColor, black by default, stays.
     */
    public static class ColorParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof String) {
                node.textColor = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + key + " value:" + JSON.toJSONString(value));
            }

        }
    }

    /**
     * Same Boolean-or-string rule as AutoFocusParser; unsupported types leave confirmHold as it
     * was.
     */
    public static class ConfirmHoldParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Boolean) {
                node.confirmHold = (boolean) value;

            } else if (value instanceof String) {
                node.confirmHold = Boolean.parseBoolean((String) value);
            }
        }
    }

    /**
     * Keys found in CONFIRM_TYPE_IDS set both the IME action id and its label; every other value
     * resets to IME_NULL with a null label, which applyViewAttributes then skips.
     */
    public static class ConfirmTypeParser implements AttributeParser {
        /**
         * Both maps share one key set, so any key accepted by containsKey below also has an entry
         * in CONFIRM_TYPE_LABELS.
         */
        static Map<String, Integer> CONFIRM_TYPE_IDS = new HashMap<String, Integer>() {
            {
                put("", EditorInfo.IME_ACTION_GO);
                put("done", EditorInfo.IME_ACTION_DONE);
                put("next", EditorInfo.IME_ACTION_NEXT);
                put("send", EditorInfo.IME_ACTION_SEND);
                put("search", EditorInfo.IME_ACTION_SEARCH);
            }
        };

        static Map<String, String> CONFIRM_TYPE_LABELS = new HashMap<String, String>() {
            {
                put("", "");
                put("done", "");
                put("next", "");
                put("send", "");
                put("search", "");
            }
        };

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof String && CONFIRM_TYPE_IDS.containsKey(value)) {

                node.imeOptions = CONFIRM_TYPE_IDS.get((String) value);
                node.imeActionLabel = CONFIRM_TYPE_LABELS.get((String) value);
            } else {
                node.imeOptions = EditorInfo.IME_NULL;
                node.imeActionLabel = null;
            }
        }
    }

    /**
     * Numbers and numeric strings set cursorPosition; anything else stores Integer.MIN_VALUE as
     * the "unset" marker. A non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    public static class CursorParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Number) {
                node.cursorPosition = (int) value;

            } else if (value instanceof String) {
                node.cursorPosition = Integer.parseInt((String) value);

            } else {
                node.cursorPosition = Integer.MIN_VALUE;

            }
        }
    }

    /**
     * Inverts the attribute into the enabled field: a value of true or "true" gives enabled =
     * false, and false or any other string gives enabled = true. Other types leave enabled
     * unchanged.
     */
    public static class DisabledParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Boolean) {
                node.enabled = !((boolean) value);

            } else if (value instanceof String) {
                node.enabled = !Boolean.parseBoolean((String) value);

            }

        }
    }

    /**
     * String.valueOf turns every value into text, so a null value stores the four-letter string
     * "null" rather than null.
     */
    public static class FontNameParser implements AttributeParser {

        FontNameParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            node.fontName = String.valueOf(value);
        }
    }

    /**
     * Numbers are taken as a FlexDimension with unit 1; other values are parsed as dimension text,
     * using DEFAULT_FONT_SIZE_DP when parsing fails. The pixel value is then rounded up, so 13.2
     * px is stored as 14.
     */
    public static class FontSizeParser implements AttributeParser {

        FontSizeParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode textEditNode) {
            final FlexDimension fontSizeDecl = value instanceof Number
                    ? new FlexDimension(((Number) value).floatValue(), 1)
                    : FlexParseUtil.parseDimension(String.valueOf(value),
                    new FlexDimension(DEFAULT_FONT_SIZE_DP, 1), textEditNode.getMistContext().isAppX());
            // Conversion uses the node's density, so the same declared size gives more pixels on
            // denser screens.
            final float fontSizePx = (float) fontSizeDecl.getValuePx(textEditNode.density);
            textEditNode.fontSizePx = (int) Math.ceil(fontSizePx);
        }
    }

    /**
     * Each style name maps to its position in FONT_STYLE_NAMES; a value not found in the map falls
     * back to index 0.
     */
    public static class FontStyleParser implements AttributeParser {
        final static String[] FONT_STYLE_NAMES = new String[]{
                "", "", "", ""};

        final static HashMap<String, Integer> FONT_STYLE_INDEXES = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < FONT_STYLE_NAMES.length; ++i) {
                    put(FONT_STYLE_NAMES[i], i);
                }
            }
        };

        FontStyleParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            node.fontStyle =
                    FONT_STYLE_INDEXES.containsKey(value) ? FONT_STYLE_INDEXES.get(value) : 0;
        }
    }

    /**
     * Maps left, center and right onto gravity constants; any other value, including a non-string,
     * becomes Gravity.START. "center" gives CENTER_HORIZONTAL, which applyViewAttributes ORs with
     * the vertical gravity.
     */
    public static class AlignmentParser implements AttributeParser {
        static Map<String, Integer> ALIGNMENT_MAP = new HashMap<String, Integer>() {
            {
                put("left", Gravity.START);
                put("center", Gravity.CENTER_HORIZONTAL);
                put("right", Gravity.END);
            }
        };

        AlignmentParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (ALIGNMENT_MAP.containsKey(value)) {
                node.horizontalAlign = ALIGNMENT_MAP.get(value);
            } else {
                node.horizontalAlign = Gravity.START;
            }
        }
    }

    /**
     * Only the four listed strings select an InputType; every other value, including a non-string,
     * falls back to TEXT.
     */
    public static class InputTypeParser implements AttributeParser {

        static Map<String, InputType> INPUT_TYPES = new HashMap<String, InputType>() {
            {
                put("text", InputType.TEXT);
                put("number", InputType.NUMBER);
                put("idcard", InputType.ID_CARD);
                put("digit", InputType.DIGIT);
            }
        };

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof String && INPUT_TYPES.containsKey(value)) {
                node.inputType = INPUT_TYPES.get((String) value);
            } else {
                node.inputType = InputType.TEXT;
            }
        }
    }

    /**
     * Accepts non-negative numbers and numeric strings; everything else becomes
     * DEFAULT_MAX_LENGTH. For example an Integer of -5 fails the first two checks, is not a
     * String, and ends at 140. A Double of 20.7 is truncated by intValue to 20.
     */
    public static class MaxLengthParser implements AttributeParser {

        MaxLengthParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Integer && (Integer) value >= 0) {
                node.maxLength = (Integer) value;

            } else if (value instanceof Number && ((Number) value).intValue() >= 0) {
                node.maxLength = ((Number) value).intValue();

            } else if (value instanceof String) {
                // A non-numeric string throws NumberFormatException here, so only negative numeric
                // strings reach the fallback.
                int max = Integer.parseInt((String) value);
                if (max >= 0) {
                    node.maxLength = max;
                } else {
                    node.maxLength = DEFAULT_MAX_LENGTH;
                }
            } else {
                node.maxLength = DEFAULT_MAX_LENGTH;
            }
        }
    }

    /**
     * Boolean or string as in AutoFocusParser. applyInputType ORs the password variation into the
     * input type only when phoneKeyboard is off.
     */
    public static class PasswordParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Boolean) {
                node.password = (boolean) value;

            } else if (value instanceof String) {
                node.password = Boolean.parseBoolean((String) value);

            }
        }
    }

    /**
     * When true, applyInputType uses the phone input class and returns before inputType and
     * password are considered.
     */
    public static class PhoneParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Boolean) {
                node.phoneKeyboard = (boolean) value;

            } else if (value instanceof String) {
                node.phoneKeyboard = Boolean.parseBoolean((String) value);

            }
        }
    }

    /**
     * Same rule as ColorParser, but writes placeholderColor, whose default is light grey.
     */
    public static class PlaceholderColorParser implements AttributeParser {

        PlaceholderColorParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof String) {
                node.placeholderColor = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + key + " value:" + JSON.toJSONString(value));
            }
        }
    }

    /**
     * Non-string values, including null or numbers, clear the placeholder to EMPTY_TEXT.
     */
    public static class PlaceholderParser implements AttributeParser {

        PlaceholderParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            node.placeholder = value instanceof String ? (String) value : EMPTY_TEXT;
        }
    }

    /**
     * Reads a declaration string made of items, each split into a name and a value. Only an item
     * named "color", compared case-insensitively, has an effect: it sets placeholderColor. Items
     * missing either part, or with any other name, are ignored.
     */
    public static class PlaceholderStyleParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if ((value instanceof String)) {
                String decl = (String) value;
                if (!TextUtils.isEmpty(decl)) {
                    String[] items = decl.split("");
                    for (String item : items) {
                        if (item != null) {
                            String[] nameAndValue = item.trim().split("");
                            // Items that split into fewer than two parts have no value and are
                            // skipped.
                            if (nameAndValue.length > 1) {
                                String name = nameAndValue[0], value2 = nameAndValue[1];
                                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value2)) {
                                    if ("color".equalsIgnoreCase(name)) {
                                        node.placeholderColor = FlexParseUtil.getHtmlColor(value2, node.getMistContext().isAppX());
                                    }

                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Numbers and numeric strings set the end of the selection; other values store
     * Integer.MIN_VALUE, which the focus listener's selectionStart >= 0 and selectionEnd >=
     * selectionStart checks reject.
     */
    public static class SelectionEndParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (value instanceof Number) {
                node.selectionEnd = (int) value;

            } else if (value instanceof String) {
                node.selectionEnd = Integer.parseInt((String) value);

            } else {
                node.selectionEnd = Integer.MIN_VALUE;

            }
        }
    }

    /**
     * Counterpart of SelectionEndParser; the Integer.MIN_VALUE sentinel never passes the
     * selectionStart >= 0 check, so an unset start disables the selection step entirely.
     */
    public static class SelectionStartParser implements AttributeParser {

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {

            if (value instanceof Number) {
                node.selectionStart = (int) value;

            } else if (value instanceof String) {
                node.selectionStart = Integer.parseInt((String) value);

            } else {
                node.selectionStart = Integer.MIN_VALUE;

            }
        }
    }

    /**
     * Only strings are kept as text; a number such as 5 becomes EMPTY_TEXT, not "5".
     */
    public static class TextValueParser implements AttributeParser {

        TextValueParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            node.text = value instanceof String ? (String) value : EMPTY_TEXT;
        }
    }

    /**
     * Maps top, center and bottom to vertical gravity; any other key falls back to Gravity.START,
     * which applyViewAttributes ORs with horizontalAlign.
     */
    public static class VerticalAlignmentParser implements AttributeParser {
        static Map<String, Integer> VERTICAL_ALIGN_MAP = new HashMap<String, Integer>() {
            {
                put("top", Gravity.TOP);
                put("center", Gravity.CENTER_VERTICAL);
                put("bottom", Gravity.BOTTOM);
            }
        };

        VerticalAlignmentParser() {
        }

        @Override
        public void parse(String key, Object value, Object thiz) {
            applyValue(key, value, (MistTextAreaNode) thiz);
        }

        public void applyValue(String key, Object value, MistTextAreaNode node) {
            if (VERTICAL_ALIGN_MAP.containsKey(value)) {
                node.verticalAlign = VERTICAL_ALIGN_MAP.get(value);
            } else {
                node.verticalAlign = Gravity.START;
            }
        }
    }

    /**
     * Selected by InputTypeParser and turned into an Android input-type class in applyInputType;
     * NUMBER, ID_CARD and DIGIT all produce the same number class there.
     */
    enum InputType {
        TEXT, NUMBER, ID_CARD, DIGIT
    }

    static final private String EMPTY_TEXT = "";
    /**
     * Fallback used by MaxLengthParser for negative, missing or non-numeric values, and the
     * initial maxLength.
     */
    final private static int DEFAULT_MAX_LENGTH = 140;
    /**
     * Used by the constructor to set the starting fontSizePx and by FontSizeParser as the parse
     * fallback.
     */
    final private static float DEFAULT_FONT_SIZE_DP = 12f;
    private static float scaledFontSize;
    private String labelText;
    private String inputHint;
    /**
     * The defaults below hold until a parser overwrites them, and they are what
     * applyViewAttributes applies when no attribute was given.
     */
    private int textColor = Color.BLACK;
    private String tagName;
    private int fontStyle = Typeface.NORMAL;
    private String fontName;
    private String text;
    private int fontSizePx;
    private String placeholder;
    private int horizontalAlign = Gravity.LEFT;
    private int verticalAlign = Gravity.CENTER_VERTICAL;
    private int placeholderColor = Color.LTGRAY;
    private boolean enabled = true;
    private boolean autoCorrect = false;
    private int maxLength = DEFAULT_MAX_LENGTH;
    private boolean spellCheck = false;
    private boolean autoFocus = false;
    private InputType inputType = InputType.TEXT;
    private boolean password = false;
    private int imeOptions = EditorInfo.IME_NULL;
    private String imeActionLabel = null;
    private boolean confirmHold = false;
    /**
     * Integer.MIN_VALUE marks "not set" for the cursor and both selection ends.
     */
    private int cursorPosition = Integer.MIN_VALUE;
    private int selectionStart = Integer.MIN_VALUE;
    private int selectionEnd = Integer.MIN_VALUE;
    private boolean phoneKeyboard = false;
    /**
     * Null until ClearButtonModeParser runs; null is treated like every non-"never" value and
     * keeps the clear button on.
     */
    private String clearButtonMode;
    /**
     * Created lazily by onMeasure and reused for later measurements.
     */
    private Paint paint;
    /**
     * Event names for non-AppX templates; AppX templates use the camelCase names registered beside
     * them in EXTENDS_PARSERS.
     */
    private static final String ON_FOCUS_EVENT = "on-focus";
    private static final String ON_BLUR_EVENT = "on-blur";
    private static final String ON_CHANGE_EVENT = "on-change";
    private static final String ON_SUBMIT_EVENT = "on-submit";
    private static final String ON_END_EVENT = "on-end";

    /**
     * Attribute-name table returned by getExtendsAttributeParser. Event keys of both naming
     * schemes go to NodeEventParser, and name, class and placeholder-class are explicitly skipped.
     * This table uses "maxlength" while STYLE_PARSERS uses "max-length"; both route to
     * MaxLengthParser.
     */
    private static HashMap<String, AttributeParser<? extends DisplayNode>> EXTENDS_PARSERS =
            new HashMap<String, AttributeParser<? extends DisplayNode>>() {
                {
                    put(ON_FOCUS_EVENT, new NodeEventParser());
                    put(ON_BLUR_EVENT, new NodeEventParser());
                    put(ON_CHANGE_EVENT, new NodeEventParser());
                    put(ON_SUBMIT_EVENT, new NodeEventParser());
                    put(ON_END_EVENT, new NodeEventParser());
                    put("onFocus", new NodeEventParser());
                    put("onBlur", new NodeEventParser());
                    put("onInput", new NodeEventParser());
                    put("onConfirm", new NodeEventParser());
                    put("onEnd", new NodeEventParser());

                    put("placeholder", new PlaceholderParser());
                    put("text", new TextValueParser());
                    put("value", new TextValueParser());
                    put("placeholder-style", new PlaceholderStyleParser());
                    put("maxlength", new MaxLengthParser());
                    put("auto-focus", new AutoFocusParser());
                    put("_type", new InputTypeParser());
                    put("password", new PasswordParser());
                    put("disabled", new DisabledParser());
                    put("confirm-type", new ConfirmTypeParser());
                    put("confirm-hold", new ConfirmHoldParser());
                    put("cursor", new CursorParser());
                    put("selection-start", new SelectionStartParser());
                    put("selection-end", new SelectionEndParser());
                    put("name", new AttributeParser.SkippedAttributeParser());
                    put("class", new AttributeParser.SkippedAttributeParser());
                    put("placeholder-class", new AttributeParser.SkippedAttributeParser());
                    put("phone", new PhoneParser());
                    put("clear-button-mode", new ClearButtonModeParser());
                }
            };

    /**
     * Style-attribute table; getAttributeParser returns null for any key not listed. Unlike
     * EXTENDS_PARSERS it also holds the text-styling keys: color, font and alignment.
     */
    private static AttributeParserProvider STYLE_PARSERS =
            new AttributeParserProvider() {
                Map<String, AttributeParser<? extends DisplayNode>> parsers =
                        new HashMap<String, AttributeParser<? extends DisplayNode>>() {
                            {
                                put("color", new ColorParser());
                                put("font-size", new FontSizeParser());
                                put("font-name", new FontNameParser());
                                put("font-style", new FontStyleParser());
                                put("alignment", new AlignmentParser());
                                put("vertical-alignment", new VerticalAlignmentParser());
                                put("placeholder-color", new PlaceholderColorParser());
                                put("placeholder", new PlaceholderParser());
                                put("text", new TextValueParser());
                                put("value", new TextValueParser());
                                put("placeholder-style", new PlaceholderStyleParser());
                                put("max-length", new MaxLengthParser());
                                put("auto-focus", new AutoFocusParser());
                                put("_type", new InputTypeParser());
                                put("password", new PasswordParser());
                                put("disabled", new DisabledParser());
                                put("confirm-type", new ConfirmTypeParser());
                                put("confirm-hold", new ConfirmHoldParser());
                                put("cursor", new CursorParser());
                                put("selection-start", new SelectionStartParser());
                                put("selection-end", new SelectionEndParser());
                                put("phone", new PhoneParser());
                                put("clear-button-mode", new ClearButtonModeParser());
                            }
                        };

                @Override
                public AttributeParser getAttributeParser(String key) {
                    return parsers.get(key);
                }
            };

    /**
     * Seeds fontSizePx from the 12 dp default: with density 1.5 the scaled size is 18 and the
     * rounded pixel size is 18, and with density 2.625 it is 31.5, rounded to 32.
     */
    public MistTextAreaNode(MistContext context) {
        super(context, true);
        scaledFontSize = DEFAULT_FONT_SIZE_DP * density;
        this.fontSizePx = Math.round(scaledFontSize);
        // Without this the flex engine would have no measurer for this node and would never call
        // onMeasure or onBaseline.
        this.mFlexNode.setMeasureImpl(this);
    }

    /**
     * Returns the view class as the key, so all text-area nodes share one view type for reuse.
     */
    @Override
    public Object viewTypeKey() {
        return MistTextAreaView.class;
    }

    @Override
    protected View createView(Context context) {
        return new MistTextAreaView(context);
    }

    /**
     * Builds or reuses the view through the superclass, then applies padding, node attributes and
     * listeners in that order, so listeners are attached only after the text and input type have
     * been set.
     */
    @Override
    public View getView(Context context, ViewGroup parent, View convertView) {
        context.getResources().getDisplayMetrics();

        MistTextAreaView view = (MistTextAreaView) super.getView(context, parent, convertView);
        // Padding edges 0 to 3 are passed as left, top, right and bottom, each converted to pixels
        // with the node's density.
        view.setPadding(
                mFlexNode.paddingPx(0, density),
                mFlexNode.paddingPx(1, density),
                mFlexNode.paddingPx(2, density),
                mFlexNode.paddingPx(3, density));

        applyViewAttributes(view);
        bindViewListeners(view);
        return view;
    }

    /**
     * Copies every parsed field onto the view; it runs on every getView, so a reused view is
     * updated to this node's values.
     */
    private void applyViewAttributes(final MistTextAreaView view) {
        // Skips setText when the view already shows the same text, so a rebind with unchanged text
        // does not rewrite the field.
        if (!view.getText().equals(text)) {
            view.setText(text);
        }
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        // Combines both axes, for example START | CENTER_VERTICAL for the defaults after parsing.
        view.setGravity(horizontalAlign | verticalAlign);
        // Text alignment is centred only when horizontalAlign equals Gravity.CENTER exactly; every
        // other value lets text alignment follow the gravity set above.
        if (horizontalAlign == Gravity.CENTER) {
            view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            view.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
        // An empty placeholder leaves whatever hint the view already had.
        if (!TextUtils.isEmpty(placeholder)) {
            view.setHint(placeholder);
        }
        view.setHintTextColor(placeholderColor);
        view.setEnabled(enabled);

        if ("never".equals(clearButtonMode)) {
            view.setDisableClearButton(true);
        } else {
            view.setDisableClearButton(false);
        }

        view.setMaxLength(maxLength);

        // Focus is requested after a 50 ms post rather than now, and the edit text is looked up
        // again inside the runnable because the view's child may be gone by then. SHOW_IMPLICIT
        // asks the keyboard to open as an implicit request.
        if (autoFocus) {
            EditText editText = view.getEditText();
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getEditText() != null) {
                            view.getEditText().requestFocus();
                            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(view.getEditText(),InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }, 50);
            }
        }

        applyInputType(view);

        // The action label is applied only when non-empty, so the IME_NULL and null-label fallback
        // of ConfirmTypeParser sets options without a label.
        view.setImeOptions(imeOptions);
        if (!TextUtils.isEmpty(imeActionLabel)) {
            view.setImeActionLabel(imeActionLabel, imeOptions);
        }
    }

    /**
     * Works out an Android input type from phoneKeyboard, inputType and password, and writes it
     * only when it differs from the view's current type. For example NUMBER with password gives
     * TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD.
     */
    private void applyInputType(MistTextAreaView view) {
        // Phone mode takes priority: password and inputType are ignored, and phone segmentation is
        // switched on only when the class actually changes.
        if(phoneKeyboard) {
            if(view.getInputType() != android.text.InputType.TYPE_CLASS_PHONE) {
                view.setInputType(android.text.InputType.TYPE_CLASS_PHONE);

                view.setInputTypePhoneSegmentation(true);
            }
            return;
        }

        int type;
        switch (inputType) {
            case TEXT:
                type = android.text.InputType.TYPE_CLASS_TEXT;
                if (password) {
                    type |= android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                break;
            case NUMBER:
                type = android.text.InputType.TYPE_CLASS_NUMBER;
                if (password) {
                    type |= android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            case ID_CARD:
                type = android.text.InputType.TYPE_CLASS_NUMBER;
                if (password) {
                    type |= android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            case DIGIT:
                type = android.text.InputType.TYPE_CLASS_NUMBER;
                if (password) {
                    type |= android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            default:
                type = android.text.InputType.TYPE_CLASS_TEXT;
                if (password) {
                    type |= android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                break;
        }
        // Comparing first avoids calling setInputType on every bind when the type is already in
        // place.
        if (view.getInputType() != type) {
            view.setInputType(type);
        }
    }

    /**
     * Attaches focus, text and IME-action listeners that forward user actions to the template.
     * Each handler picks the AppX or the hyphenated event name at call time from
     * getMistContext().isAppX().
     */
    private void bindViewListeners(final MistTextAreaView area) {
        if (area == null) {
            return;
        }

        area.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KbdLog.d("Mist.Event." + (hasFocus ? "onFocus" : "onBlur"));
                // The context's item is told about every focus change before any template event
                // fires.
                getMistContext().item.onFocusChange(v, hasFocus);
                if (getMistContext().isAppX()) {
                    String trigger = hasFocus ? "" : "onBlur";
                    triggerTemplateEvent(area, trigger, null);
                    // The parsed selection is applied only on gaining focus and only when 0 <=
                    // start <= end <= text length. For example start 2 and end 5 with 4 characters
                    // of text is skipped.
                    if (hasFocus && selectionStart >= 0 &&
                            selectionEnd >= selectionStart &&
                            area.getText() != null && selectionEnd <= area.getText().length()) {
                        // Posted so the selection is set after the focus change completes; both
                        // fields are then reset to Integer.MIN_VALUE, so the selection is applied
                        // once and later focus events leave the cursor alone.
                        area.post(new Runnable() {
                            @Override
                            public void run() {
                                area.getEditText().setSelection(selectionStart, selectionEnd);
                                selectionStart = Integer.MIN_VALUE;
                                selectionEnd = Integer.MIN_VALUE;
                            }
                        });
                    }

                } else {
                    String trigger = hasFocus ? ON_FOCUS_EVENT : ON_BLUR_EVENT;
                    triggerTemplateEvent(area, trigger, null);
                }
            }
        });

        // Clears the previous watcher before installing this node's one; the reverse order would
        // remove the watcher just added.
        area.clearTextWatcher();
        area.setTextWatcher(new TextWatcher() {
            CharSequence lastText = "";

            @Override
            public void afterTextChanged(Editable s) {
                KbdLog.d("Mist.Event." + "onChange" + " >>> s:" + s.toString());
                if (getMistContext().isAppX()) {
                    triggerTemplateEvent(area, "onInput", null);
                } else {
                    triggerTemplateEvent(area, ON_CHANGE_EVENT, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // The keyboard action button fires "onConfirm" for AppX or "on-submit" otherwise.
        area.setOnImeActionClickedListener(new EasyEditText.OnImeActionClickedListener() {
            @Override
            public void onImeActionClicked() {
                KbdLog.d("Mist.Event.onConfirm");

                if (getMistContext().isAppX()) {
                    triggerTemplateEvent(area, "onConfirm", null);
                } else {
                    triggerTemplateEvent(area, ON_SUBMIT_EVENT, null);
                }
            }
        });

    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return confirmHold;
    }

    /**
     * Event detail carries the view's current text under "value"; events from any other view type
     * get an empty detail.
     */
    @Override
    public TemplateObject createEventDetail(NodeEvent trigger) {
        TemplateObject detail = new TemplateObject();
        if (trigger.view instanceof MistTextAreaView) {
            detail.put("value", ((MistTextAreaView) trigger.view).getText());
        }

        return detail;
    }

    /**
     * Builds the content view through getView with no view to reuse.
     */
    @Override
    public Object getContent(Context context, BaseContainer container) {
        return getView(context, container, null);
    }

    /**
     * Reports a fixed size from the font alone: height is one line, (fontSizePx + font spacing) /
     * density, and width is nine times that. With fontSizePx 24, density 2 and a font spacing S,
     * the height is (24 + S) / 2 and the width 9 * (24 + S) / 2; maxWidth and maxHeight are not
     * consulted.
     */
    @Override
    public float[] onMeasure(float maxWidth, float maxHeight) {
        if (paint == null) {
            paint = new Paint();
        }

        // The paint's text size is the pixel size divided by density, so the font spacing it
        // returns is in those scaled units.
        paint.setTextSize(fontSizePx / density);
        return new float[] { ((fontSizePx + paint.getFontSpacing()) / density) * 9,
                (fontSizePx + paint.getFontSpacing()) / density };
    }

    /**
     * Unknown keys return null from EXTENDS_PARSERS.
     */
    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        return EXTENDS_PARSERS.get(key);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return STYLE_PARSERS;
    }

    /**
     * Always reports a baseline of 0, whatever the text or size.
     */
    @Override
    public float onBaseline(float maxWidth, float maxHeight) {
        return 0;
    }
}
