/*
 * Renders a template-described text input as a MistTextAreaView and sizes it for flex layout.
 * Parsers registered in two static tables, one for extended attributes and one for style keys,
 * write parsed values into this node's fields. getView then copies those fields onto the view
 * through applyAttributes and applyInputType, and bindListeners wires focus, text and IME-action
 * callbacks that raise template events. Event names depend on getMistContext().isAppX(): camelCase
 * names such as onInput in that mode, hyphenated names such as on-change otherwise.
 * createEventDetail attaches the view's current text under value, and onMeasure derives the node's
 * size from the font size alone.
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
 * Registers itself as the flex measure implementation, so layout asks onMeasure for a size. All
 * parsed state lives in the instance fields below, and getView reads it again on every bind.
 */
public class InputNode extends DisplayNode implements DisplayFlexNode.IMeasure {
    private static final String DIGITS_AND_SPACE = "0123456789 ";
    /**
     * Character limit used when no length is given, or when the parsed one is negative or of an
     * unsupported type.
     */
    private static final int MAX_LENGTH_DEFAULT = 140;
    private static final float DEFAULT_FONT_SIZE_DP = 12f;
    /**
     * Static, and rewritten by every constructor from that node's density. For example, 12 dp at
     * density 3 gives 36 px.
     */
    private static float defaultFontSize;
    private static final String EVENT_ON_FOCUS = "on-focus";
    private static final String EVENT_ON_BLUR = "on-blur";
    private static final String EVENT_ON_CHANGE = "on-change";
    private static final String EVENT_ON_SUBMIT = "on-submit";
    private static final String EVENT_ON_END = "on-end";

    private int textColor = Color.BLACK;
    private int fontStyle = Typeface.NORMAL;
    /**
     * alignment and verticalAlignment are OR-ed into the view gravity. Text alignment switches to
     * centered only when alignment equals Gravity.CENTER.
     */
    private int alignment = Gravity.LEFT;
    private int verticalAlignment = Gravity.CENTER_VERTICAL;

    private boolean enabled = true;
    private String placeholder;
    private String label;
    private String value;
    private String tag;
    private int placeholderColor = Color.LTGRAY;
    private boolean multiLine = false;
    private int maxLength = MAX_LENGTH_DEFAULT;
    private boolean focusRequested = false;
    private boolean autoFocus = false;
    /**
     * Text pushed to the view on each bind; set by both the text and value attributes.
     */
    private String text;

    private Paint paint;
    /**
     * Font size in pixels. onMeasure divides it by density again, and FontSizeParser rounds parsed
     * sizes up to whole pixels.
     */
    private int fontSizePx;
    private String fontName;


    //ext attributes
    private InputType inputType = InputType.TEXT;
    private boolean password = false;
    /**
     * IME action code taken from confirm-type. TYPE_NULL (0) means no known type was given;
     * imeActionLabel is then null, so no custom label is set.
     */
    private int imeOptions = EditorInfo.TYPE_NULL;
    private String imeActionLabel = null;
    private boolean confirmHold = false;
    /**
     * Integer.MIN_VALUE marks cursor and selection bounds as not set. The focus handler applies a
     * selection only when selectionStart is zero or more.
     */
    private int cursor = Integer.MIN_VALUE;
    private int selectionStart = Integer.MIN_VALUE;
    private int selectionEnd = Integer.MIN_VALUE;
    /**
     * When true, phone input takes precedence over inputType and password in applyInputType.
     */
    private boolean phone = false;
    /**
     * Only the value "never" disables the clear button. Any other value, null included, keeps it
     * enabled.
     */
    private String clearButtonMode;

    public InputNode(MistContext mistContext) {
        super(mistContext, true);
        // Computed from the node's density field, and Math.round settles fractions. For example,
        // 12 × 2.625 = 31.5 becomes 32 px.
        defaultFontSize = DEFAULT_FONT_SIZE_DP * density;
        fontSizePx = Math.round(defaultFontSize);
        // Makes flex layout call onMeasure and onBaseline on this node.
        mFlexNode.setMeasureImpl(this);
    }

    @Override
    public Object viewTypeKey() {
        // Returns the same class that createView builds, so the cast in getView holds for views
        // created here.
        return MistTextAreaView.class;
    }

    @Override
    protected View createView(Context context) {
        return new MistTextAreaView(context);
    }

    @Override
    public View getView(Context context, ViewGroup parent, View convertView) {
        context.getResources().getDisplayMetrics();
        // Indices 0 to 3 are passed in setPadding's left, top, right, bottom order, each converted
        // with the node's density.
        MistTextAreaView view = (MistTextAreaView) super.getView(context, parent, convertView);
        view.setPadding(
            mFlexNode.paddingPx(0, density),
            mFlexNode.paddingPx(1, density),
            mFlexNode.paddingPx(2, density),
            mFlexNode.paddingPx(3, density));

        // Attributes are applied before listeners are bound, so the watcher set in bindListeners
        // is not yet attached while applyAttributes may change the text.
        applyAttributes(view);
        bindListeners(view);
        return view;
    }

    private void applyAttributes(final MistTextAreaView view) {
        // setText runs only when the shown text differs, leaving an unchanged field's content
        // alone. A null text compares unequal and is passed to setText.
        if (!view.getText().equals(this.text)) {
            view.setText(this.text);
        }

        view.setBackgroundColor(Color.TRANSPARENT);
        view.setTextColor(this.textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fontSizePx);
        // Horizontal and vertical gravity bits are combined; the defaults give LEFT |
        // CENTER_VERTICAL.
        view.setGravity(this.alignment | this.verticalAlignment);
        view.setTextAlignment(this.alignment == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);

        // An empty or null placeholder leaves any hint already on the view in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(this.placeholder)) {
            view.setHint(this.placeholder);
        }

        view.setHintTextColor(this.placeholderColor);
        view.setEnabled(this.enabled);

        // Comparing against the constant first means a null mode simply counts as not "never".
        if("never".equals(clearButtonMode)){
            view.setDisableClearButton(true);
        } else {
            view.setDisableClearButton(false);
        }

        view.setMaxLength(this.maxLength);

        // Runs on every bind while autoFocus is true. The field is made focusable at once, and the
        // focus request itself is posted for later.
        if (autoFocus) {
            final EditText editText = view.getEditText();
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                // After 50 ms, the runnable requests focus and asks the input method to show the
                // keyboard. It fetches getEditText again and skips the work if that is null by
                // then.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getEditText() != null) {
                            view.getEditText().requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager != null) {
                                inputMethodManager.showSoftInput(view.getEditText(), InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }, 50);
            }
        }

        applyInputType(view);
        view.setImeOptions(imeOptions);
        // A label is set only for a recognised confirm-type, since ConfirmTypeParser leaves it
        // null otherwise.
        if(!TextUtils.isEmpty(imeActionLabel)) {
            view.setImeActionLabel(imeActionLabel, imeOptions);
        }
    }

    /**
     * phone takes precedence over inputType and password. It sets the phone class and segmentation
     * only when the view is not already in that class, so a view already in phone mode is left as
     * is.
     */
    private void applyInputType(final MistTextAreaView view) {
        if (phone) {
            if (view.getInputType() != android.text.InputType.TYPE_CLASS_PHONE) {
                view.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
                view.setInputTypePhoneSegmentation(true);
            }

        } else {
            // Builds a class flag plus an optional password variation. NUMBER with password gives
            // TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD = 0x02 | 0x10 = 0x12, and TEXT
            // with password gives 0x01 | 0x80 = 0x81.
            int type = 0;
            int dismTextType = android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
            switch (inputType){
                // NUMBER, ID_CARD and DIGIT all produce the same number-class flags in this
                // switch.
                case NUMBER:
                    type = android.text.InputType.TYPE_CLASS_NUMBER |
                        (password?android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD:0);
                    break;
                case ID_CARD:
                    type = android.text.InputType.TYPE_CLASS_NUMBER |
                        (password?android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD:0);
                    break;
                case DIGIT:
                    type = android.text.InputType.TYPE_CLASS_NUMBER |
                        (password?android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD:0);
                    break;
                case TEXT:
                    type = android.text.InputType.TYPE_CLASS_TEXT |
                        (password?dismTextType:0);
                    break;
                // Any value the switch does not list gets the same text flags as TEXT.
                default:
                    type = android.text.InputType.TYPE_CLASS_TEXT |
                        (password?dismTextType:0);

            }

            // The type is set only when it changes, so a view that already holds the computed
            // flags is not reset.
            if (view.getInputType() != type) {
                view.setInputType(type);
            }
        }
    }

    /**
     * Installs the focus, text and IME-action callbacks on each bind, pointing them at this node.
     * A null view is ignored.
     */
    private void bindListeners(final MistTextAreaView view) {
        if (view == null) {
            return;
        }

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KbdLog.d("Mist.Event." + (hasFocus ? "onFocus": "onBlur"));
                // The mist item is told of every focus change before the template event fires, in
                // both modes.
                getMistContext().item.onFocusChange(v, hasFocus);
                if (getMistContext().isAppX()) {
                    String eventName = hasFocus ? "onFocus": "onBlur";
                    triggerTemplateEvent(view, eventName, null);
                    // apply a pending selection once, after the view has gained focus
                    if (hasFocus && selectionStart >= 0 && selectionEnd >= selectionStart && view.getText() != null &&
                        selectionEnd <= view.getText().length()) {
                        // The guard requires 0 <= start <= end <= text length; with text "hello",
                        // a selection 1..3 is applied while 1..6 is skipped. Posting defers
                        // setSelection until the focus change has been handled. Resetting both
                        // bounds to MIN_VALUE stops later focus gains from applying the selection
                        // again.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                ((MistTextAreaView)view).getEditText().setSelection(selectionStart, selectionEnd);
                                selectionStart = selectionEnd = Integer.MIN_VALUE;
                            }
                        });
                    }
                } else {
                    // Outside AppX, the hyphenated event names are used and no pending selection
                    // is applied.
                    final String eventName = hasFocus ? EVENT_ON_FOCUS : EVENT_ON_BLUR;
                    triggerTemplateEvent(view, eventName, null);
                }
            }
        });

        view.clearTextWatcher();
        view.setTextWatcher(new TextWatcher() {
            CharSequence previousText = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                KbdLog.d("Mist.Event.onChange >>> s:" + s.toString());
                if (getMistContext().isAppX()) {
                    // AppX mode raises onInput and the other mode raises on-change. Both names are
                    // registered to NodeEventParser in EXTENDS_PARSERS.
                    InputNode.this.triggerTemplateEvent(view, "onInput", null);
                } else {
                    InputNode.this.triggerTemplateEvent(view, EVENT_ON_CHANGE, null);
                }
            }
        });

        view.setOnImeActionClickedListener(new EasyEditText.OnImeActionClickedListener() {
            @Override
            public void onImeActionClicked() {
                // Called from the view's IME action callback. AppX mode raises onConfirm;
                // otherwise the event is on-submit.
                KbdLog.d("Mist.Event.onConfirm");
                if (getMistContext().isAppX()) {
                    InputNode.this.triggerTemplateEvent(view, "onConfirm", null);
                } else {
                    InputNode.this.triggerTemplateEvent(view, EVENT_ON_SUBMIT, null);
                }
            }
        });

    }

    /**
     * Ignores its arguments and returns confirmHold as set by ConfirmHoldParser.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return confirmHold;
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event) {
        TemplateObject eventDetail = new TemplateObject();
        if(event.view instanceof MistTextAreaView) {
            eventDetail.put("value", ((MistTextAreaView)event.view).getText());
        }
        return eventDetail;
    }

    @Override
    public Object getContent(Context context, BaseContainer container) {
        return getView(context, container, null);
    }

    @Override
    public float[] onMeasure(float availableWidth, float availableHeight) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(fontSizePx/density);
        float querenHeight =  (fontSizePx+paint.getFontSpacing())/density;
        return new float[]{  (fontSizePx+paint.getFontSpacing())/density * 9, querenHeight};
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String attr) {
        return EXTENDS_PARSERS.get(attr);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return STYLE_PARSER_PROVIDER;
    }

    @Override
    public float onBaseline(float width, float height) {
        return 0;
    }

    /**
     * Lookup table for getExtendsAttributeParser; an unknown name yields null. Hyphenated and
     * camelCase event names both map to NodeEventParser, and name, class and placeholder-class are
     * registered as skipped. The length key here is maxlength, while the style table uses
     * max-length.
     */
    private static HashMap<String, AttributeParser<? extends DisplayNode>> EXTENDS_PARSERS = new HashMap<String,
        AttributeParser<? extends DisplayNode>>() {
        {
            put(EVENT_ON_FOCUS, new NodeEventParser());
            put(EVENT_ON_BLUR, new NodeEventParser());
            put(EVENT_ON_CHANGE, new NodeEventParser());
            put(EVENT_ON_SUBMIT, new NodeEventParser());
            put(EVENT_ON_END, new NodeEventParser());
            put("onFocus", new NodeEventParser());
            put("onBlur", new NodeEventParser());
            put("onInput", new NodeEventParser());
            put("onConfirm", new NodeEventParser());
            put("onEnd", new NodeEventParser());
            put("placeholder", new PlaceholderParser());
            put("text", new TextParser());
            put("value", new TextParser());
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
     * Resolves style keys. Only this table maps color, font and alignment keys, and it has no
     * event or skipped entries. Unknown keys return null. The parser instances are shared by every
     * node and write only into the node passed to them.
     */
    private static final AttributeParserProvider STYLE_PARSER_PROVIDER = new AttributeParserProvider() {

        Map<String, AttributeParser<? extends DisplayNode>> attributeParsers;
        {
            attributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>(){
                {
                    put("color", new ColorParser());
                    put("font-size", new FontSizeParser());
                    put("font-name", new FontNameParser());
                    put("font-style", new FontStyleParser());
                    put("alignment", new AlignmentParser());
                    put("vertical-alignment", new VerticalAlignmentParser());
                    put("placeholder-color", new PlaceholderColorParser());
                    put("placeholder", new PlaceholderParser());
                    //ext
                    put("text", new TextParser());
                    put("value", new TextParser());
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
        }

        @Override
        public AttributeParser getAttributeParser(String style) {
            return attributeParsers.get(style);
        }
    };

    /**
     * Integer values are unboxed directly; the cast throws ClassCastException for other Number
     * types. Strings go through Integer.parseInt, which throws NumberFormatException on text such
     * as "abc". Anything else, null included, resets the bound to MIN_VALUE.
     */
    public static class SelectionEndParser implements AttributeParser<InputNode>{

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }
        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Number) {
                node.selectionEnd = (int) value;
            } else if(value instanceof String) {
                node.selectionEnd = Integer.parseInt(String.valueOf(value));
            } else {
                node.selectionEnd = Integer.MIN_VALUE;
            }
        }
    }

    /**
     * Same conversion rules as SelectionEndParser. Both bounds must pass the focus handler's
     * checks before a selection is applied.
     */
    public static class SelectionStartParser implements AttributeParser<InputNode>{

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }
        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Number) {
                node.selectionStart = (int) value;
            } else if(value instanceof String) {
                node.selectionStart = Integer.parseInt(String.valueOf(value));
            } else {
                node.selectionStart = Integer.MIN_VALUE;
            }
        }
    }

    /**
     * Same conversion rules as the selection parsers, writing cursor instead.
     */
    public static class CursorParser implements AttributeParser<InputNode>{

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }
        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Number) {
                node.cursor = (int) value;
            } else if(value instanceof String) {
                node.cursor = Integer.parseInt(String.valueOf(value));
            } else {
                node.cursor = Integer.MIN_VALUE;
            }
        }
    }

    /**
     * Boolean values are taken as is. Strings become true only for "true" in any letter case, per
     * Boolean.parseBoolean. Other types leave confirmHold unchanged.
     */
    public static class ConfirmHoldParser implements AttributeParser<InputNode>{

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }
        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Boolean) {
                node.confirmHold = (boolean) value;
            } else if(value instanceof String) {
                node.confirmHold = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * A non-string value, null included, stores "always", which keeps the clear button enabled.
     */
    public static class ClearButtonModeParser implements AttributeParser<InputNode> {

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof String) {
                node.clearButtonMode = (String) value;
            } else {
                node.clearButtonMode = "always";
            }
        }
    }

    /**
     * The two tables share their keys. A recognised key sets both the action code and its label;
     * "search", for example, gives IME_ACTION_SEARCH with the search label. An unknown key or a
     * non-string resets both, to TYPE_NULL and null.
     */
    public static class ConfirmTypeParser implements AttributeParser<InputNode> {
        static Map<String, Integer> CONFIRM_TYPE_CODES = new HashMap<String, Integer> (){
            {
                put("done", EditorInfo.IME_ACTION_DONE);
                put("go", EditorInfo.IME_ACTION_GO);
                put("next", EditorInfo.IME_ACTION_NEXT);
                put("search", EditorInfo.IME_ACTION_SEARCH);
                put("send", EditorInfo.IME_ACTION_SEND);
            }
        };
        static Map<String,String> CONFIRM_TYPE_LABELS = new HashMap<String, String> (){
            {
                put("done", "完成");
                put("go", "前往");
                put("next", "下一个");
                put("search", "搜索");
                put("send", "发送");
            }
        };

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }
        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof String && CONFIRM_TYPE_CODES.containsKey(value)) {
                node.imeOptions = CONFIRM_TYPE_CODES.get(value);
                node.imeActionLabel = CONFIRM_TYPE_LABELS.get(value);
            } else {
                node.imeOptions = EditorInfo.TYPE_NULL;
                node.imeActionLabel = null;
            }
        }
    }

    /**
     * The attribute states the negative, so the parsed flag is inverted: "true" gives enabled
     * false. Types other than Boolean and String leave enabled as it was.
     */
    public static class DisabledParser implements AttributeParser<InputNode> {
        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Boolean) {
                node.enabled = !(boolean) value;
            } else if(value instanceof String) {
                node.enabled = !Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * Boolean or string as in the other flag parsers. password only adds a variation flag in
     * applyInputType and has no effect while phone is set.
     */
    public static class PasswordParser implements AttributeParser<InputNode> {
        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Boolean) {
                node.password = (boolean) value;
            } else if(value instanceof String) {
                node.password = Boolean.parseBoolean(String.valueOf(value));
            }

        }
    }

    /**
     * The kinds of non-phone input that applyInputType switches on.
     */
    enum InputType {
        TEXT,
        NUMBER,
        ID_CARD,
        DIGIT
    }
    public static class InputTypeParser implements AttributeParser<InputNode> {
        /**
         * Keys are the template spellings; idcard maps to ID_CARD.
         */
        static Map<String, InputType> INPUT_TYPES = new HashMap<String, InputType>(){{
            put("text", InputType.TEXT);
            put("number", InputType.NUMBER);
            put("idcard", InputType.ID_CARD);
            put("digit", InputType.DIGIT);
        }};
        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        /**
         * An unknown name or a non-string falls back to TEXT rather than keeping the previous
         * value.
         */
        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof String && INPUT_TYPES.containsKey(value)) {
                node.inputType = INPUT_TYPES.get(value);
            } else {
                node.inputType = InputType.TEXT;
            }
        }
    }

    /**
     * Read by applyAttributes, which schedules the delayed focus and keyboard request on every
     * bind while the flag is true.
     */
    public static class AutoFocusParser implements AttributeParser<InputNode> {
        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Boolean) {
                node.autoFocus = (boolean) value;
            } else if(value instanceof String) {
                node.autoFocus = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }
    /**
     * Only Boolean and String values change the flag; other values leave it as it was.
     */
    public static class PhoneParser implements AttributeParser<InputNode> {
        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Boolean) {
                node.phone = (boolean) value;
            } else if(value instanceof String) {
                node.phone = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * A non-negative Integer is kept as is. A string is parsed, so "0" gives 0 and "-1" gives 140.
     * Negative Integers, other Number types and null all give MAX_LENGTH_DEFAULT, and a
     * non-numeric string throws NumberFormatException.
     */
    public static class MaxLengthParser implements AttributeParser<InputNode> {
        MaxLengthParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof Integer && ((Integer)value) >= 0) {
                node.maxLength = (Integer) value;
            } else if(value instanceof String) {
                int v = Integer.parseInt(String.valueOf(value));
                if (v < 0) {
                    node.maxLength = MAX_LENGTH_DEFAULT;
                } else {
                    node.maxLength = v;
                }
            } else {
                node.maxLength = MAX_LENGTH_DEFAULT;
            }
        }
    }

    /**
     * Serves both text and value. Any non-string, null included, becomes the empty string, which
     * then replaces the view's text on the next bind.
     */
    public static class TextParser implements AttributeParser<InputNode> {
        TextParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            node.text = value instanceof String ? (String) value : "";
        }
    }

    /**
     * A non-string becomes the empty string, which applyAttributes skips when setting the hint.
     */
    public static class PlaceholderParser implements AttributeParser<InputNode> {
        PlaceholderParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            node.placeholder = value instanceof String ? (String) value : "";
        }
    }

    /**
     * Splits a CSS-like string on semicolons, then on colons, and reads only color. For example,
     * "color: #999; font-size: 12px" yields the pairs color/#999 and font-size/12px, and only the
     * first changes placeholderColor. Entries with no colon, an empty key or an empty value are
     * skipped.
     */
    public static class PlaceholderStyleParser implements AttributeParser<InputNode> {
        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }
        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof  String && !TextUtils.isEmpty((String)value)) {
                String[] styles = ((String)value).split(";\\s*");
                for(String style:styles) {
                    if(style != null) {
                        String[] kvs = style.trim().split(":\\s*");
                        if(kvs.length <= 1 || TextUtils.isEmpty(kvs[0]) || TextUtils.isEmpty(kvs[1])) {
                            continue;
                        }
                        if("color".equalsIgnoreCase(kvs[0])) {
                            node.placeholderColor = FlexParseUtil.getHtmlColor(kvs[1], node.getMistContext().isAppX());
                        }
                    }
                }
            }
        }
    }

    /**
     * Strings are converted with the AppX flag of the node's context. Other values are only
     * logged, and the current colour stays.
     */
    public static class PlaceholderColorParser implements AttributeParser<InputNode> {
        PlaceholderColorParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof String) {
                node.placeholderColor = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
            }

        }
    }

    /**
     * The keys top, center and bottom map to gravity constants. Anything else, non-strings
     * included, sets Gravity.START.
     */
    public static class VerticalAlignmentParser implements AttributeParser<InputNode> {
        static Map<String, Integer> VERTICAL_ALIGNMENTS = new HashMap<String, Integer>() {
            {
                put("top", Gravity.TOP);
                put("center", Gravity.CENTER_VERTICAL);
                put("bottom", Gravity.BOTTOM);
            }
        };

        VerticalAlignmentParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node
        ) {
            applyAttribute(attr, value, node);
        }


        public void applyAttribute(String attr, Object value, InputNode node) {
            if(VERTICAL_ALIGNMENTS.containsKey(value)) {
                node.verticalAlignment = VERTICAL_ALIGNMENTS.get(value);
            } else {
                node.verticalAlignment = Gravity.START;
            }
        }
    }

    /**
     * left and right map to START and END, and center maps to CENTER_HORIZONTAL. Unmatched values,
     * non-strings included, set START.
     */
    public static class AlignmentParser implements AttributeParser<InputNode> {
        static Map<String, Integer> HORIZONTAL_ALIGNMENTS = new HashMap<String, Integer>() {
            {
                put("left", Gravity.START);
                put("center", Gravity.CENTER_HORIZONTAL);
                put("right", Gravity.END);
            }
        };

        AlignmentParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node
        ) {
            applyAttribute(attr, value, node);
        }


        public void applyAttribute(String attr, Object value, InputNode node) {
            if(HORIZONTAL_ALIGNMENTS.containsKey(value)) {
                node.alignment = HORIZONTAL_ALIGNMENTS.get(value);
            } else {
                node.alignment = Gravity.START;
            }
        }
    }

    /**
     * Each name's array index is its style number, so normal, bold, italic and bold-italic give 0
     * to 3, the values of Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC. Unknown names give 0.
     */
    public static class FontStyleParser implements AttributeParser<InputNode> {
        final static String[] STYLE_NAMES = new String[]{"normal", "bold", "italic", "bold-italic"};
        final static HashMap<String, Integer> STYLE_INDEX = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < STYLE_NAMES.length; i++) {
                    put(STYLE_NAMES[i], i);
                }
            }
        };

        FontStyleParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node
        ) {
            applyAttribute(attr, value, node);
        }


        public void applyAttribute(String attr, Object value, InputNode node) {
            node.fontStyle = STYLE_INDEX.containsKey(value) ? STYLE_INDEX.get(value) : 0;
        }
    }

    /**
     * String.valueOf turns null into the text "null" rather than leaving fontName null.
     */
    public static class FontNameParser implements AttributeParser<InputNode> {
        FontNameParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node
        ) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            node.fontName = String.valueOf(value);
        }
    }

    /**
     * Numbers are wrapped directly as a dimension. Other values are parsed, with
     * DEFAULT_FONT_SIZE_DP as the fallback and the context's AppX flag passed along.
     */
    public static class FontSizeParser implements AttributeParser<InputNode> {
        FontSizeParser() {}

        @Override
        public void parse(String attr, Object value, InputNode node
        ) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            FlexDimension dim;
            if (value instanceof Number) {
                dim = new FlexDimension(((Number) value).floatValue(), 1);
            } else {
                dim = FlexParseUtil.parseDimension(String.valueOf(value), new FlexDimension(DEFAULT_FONT_SIZE_DP, 1),
                    node.getMistContext().isAppX());
            }

            // The pixel value is rounded up, so 18.2 becomes 19.
            node.fontSizePx = (int) Math.ceil((float) dim.getValuePx(node.density));
        }
    }

    /**
     * Only strings change textColor, converted with the context's AppX flag. Other values are
     * logged and the current colour stays.
     */
    public static class ColorParser implements AttributeParser<InputNode> {
        @Override
        public void parse(String attr, Object value, InputNode node
        ) {
            applyAttribute(attr, value, node);
        }

        public void applyAttribute(String attr, Object value, InputNode node) {
            if(value instanceof String) {
                node.textColor = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
            }
        }
    }
}
