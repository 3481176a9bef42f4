/*
 * Backs a single-line text input in the flex layout: template attributes and style keys are routed
 * through two parser tables into this node's fields, and each bind of a MistTextAreaView copies
 * those fields onto the view. getViewInternal applies padding and styles, installs the focus, text
 * and editor-action listeners, then pushes any pending value, selection and cursor. Value,
 * selection and cursor pair a pending flag with a copy stored on the view, so a parsed value is
 * written at most once and only when it differs from the one last applied. The listeners turn
 * focus changes, text edits and IME actions into template events whose names depend on isAppX, and
 * the current text goes out as the event's value. onMeasure gives the flex layout a size derived
 * only from the font size.
 */
package com.lorrezo.android.mist.flex.node.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IMeasure so the flex node asks this node for its size; most fields hold parsed
 * attribute values that stay on the node until the next bind copies them to the view.
 */
public class DisplayInputNode extends DisplayNode implements DisplayFlexNode.IMeasure {
    private static final String TAG = MistTextAreaView.class.getSimpleName();
    /**
     * Gates logD; while this is false nothing is written to the log, though callers still build
     * their message strings.
     */
    private static final boolean LOG = false;

    private static final float DEFAULT_FONT_SIZE_DP = 12.0f;
    /**
     * Static, but every constructor assigns it from that node's density, so it holds the value
     * from the most recent construction; e.g. density 3 gives 12 × 3 = 36 px.
     */
    private static float sDefaultFontSize;

    private static final String ON_FOCUS_EVENT = "on-focus";
    private static final String ON_BLUR_EVENT = "on-blur";
    private static final String ON_CHANGE_EVENT = "on-change";
    private static final String ON_SUBMIT_EVENT = "on-submit";
    private static final String ON_END_EVENT = "on-end";

    private Paint paint;
    /**
     * Text size in pixels; it starts at the rounded default and FontSizeParser replaces it with a
     * value rounded up.
     */
    private int fontSize;

    private String clearButtonMode;
    private String keyboardAppearance;
    private String keyboardType;
    private String returnKeyType;

    private String fontName;
    private int color = Color.BLACK;
    private int fontStyle = Typeface.NORMAL;
    private int alignment = Gravity.LEFT;
    private String placeHolder;
    private int placeHolderColor = Color.LTGRAY;
    private boolean editable = true;
    private boolean passwordMode = false;
    /**
     * Character cap passed to both a LengthFilter and setMaxLength; MaxLengthParser keeps it at
     * zero or more, falling back to 140.
     */
    private int maxLength = 140;
    private boolean blurOnSubmit = false;
    private String value;
    private boolean autoFocus = false;
    private MistInputType mistInputType = MistInputType.TEXT;
    private boolean password = false;
    private int confirmType = EditorInfo.IME_NULL;
    private String confirmTypeLabel = null;
    private boolean confirmHold = false;
    /**
     * MIN_VALUE means not set; the parsers accept only values of zero or more.
     */
    private int selectionStart = Integer.MIN_VALUE;
    private int selectionEnd = Integer.MIN_VALUE;
    private int cursor = Integer.MIN_VALUE;

    /**
     * Each flag marks an attribute parsed since it was last applied; the update methods clear
     * them, so each parsed value is pushed to the view once.
     */
    private boolean valuePending = false;
    private boolean selectionStartPending = false;
    private boolean selectionEndPending = false;
    private boolean cursorPending = false;

    /**
     * Phone mode installs a digits-and-space key listener and regroups the typed text into blocks
     * of 3, 4 and 4 digits.
     */
    private boolean phone = false;

    /**
     * Registers this node as the measure implementation so the flex node calls onMeasure; the
     * default font size is 12 dp scaled by this node's density, e.g. 12 × 2 = 24 px.
     */
    public DisplayInputNode(MistContext context) {
        super(context, true);
        sDefaultFontSize = DEFAULT_FONT_SIZE_DP * density;
        fontSize = Math.round(sDefaultFontSize);
        mFlexNode.setMeasureImpl(this);
    }

    /**
     * Chosen by InputTypeParser from the _type attribute; applyInputType maps each constant to an
     * Android input type class.
     */
    enum MistInputType {
        TEXT,
        NUMBER,
        ID_CARD,
        DIGIT;
    }

    @Override
    public Object viewTypeKey() {
        return MistTextAreaView.class;
    }

    @Override
    protected View createView(Context context) {
        MistTextAreaView textAreaView = new MistTextAreaView(context);
        return textAreaView;
    }

    @Override
    public View getViewWithReuse(Context context, ViewGroup parent, View convertView) {
        return getView(context, parent, convertView);
    }

    /**
     * Order matters: styles and listeners are installed before the pending value is written, so
     * setting the text passes through the watcher installed on this same bind.
     */
    @Override
    public View getViewInternal(Context context, ViewGroup parent, View convertView) {
        logD("---getView-------------------------------------------------------------------------");

        MistTextAreaView mistTextAreaView = (MistTextAreaView) super.getViewInternal(context, parent, convertView);
        // Flex padding indices 0 to 3 go to setPadding's left, top, right and bottom in that
        // order, converted to pixels with the density.
        mistTextAreaView.setPadding(mFlexNode.paddingPx(0, density), mFlexNode.paddingPx(1, density), mFlexNode.paddingPx(2, density), mFlexNode.paddingPx(3, density));

        applyStyles(mistTextAreaView);
        initEvents(mistTextAreaView);

        updateOnGetView(mistTextAreaView);

        // Only ever turns focusability on; a non-editable input is disabled in applyStyles
        // instead.
        if (editable) {
            mistTextAreaView.setFocusable(true);
            mistTextAreaView.setFocusableInTouchMode(true);
        }

        return mistTextAreaView;
    }

    /**
     * Copies the style fields onto the view on each bind; font, hint and IME label are left
     * untouched when their values are empty, so a reused view keeps whatever it had before.
     */
    private void applyStyles(final MistTextAreaView textAreaView) {
        if (!TextUtils.isEmpty(fontName)) {
            SpannableHelper.FontInfo fontInfo = SpannableHelper.selectFontName(textAreaView.getContext(), fontName);
            if (fontInfo.typeface != null) {
                textAreaView.setTypeface(fontInfo.typeface);
            }
        }
        textAreaView.setTextColor(color);
        textAreaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textAreaView.setGravity(alignment);
        // TEXT_ALIGNMENT_CENTER is used only when alignment equals Gravity.CENTER exactly; every
        // other gravity gets gravity-based text alignment.
        textAreaView.setTextAlignment(alignment == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);
        if (!TextUtils.isEmpty(placeHolder)) {
            textAreaView.setHint(placeHolder);
        }
        textAreaView.setHintTextColor(placeHolderColor);
        textAreaView.setEnabled(editable);
        if (passwordMode) {
            textAreaView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // setFilters replaces the whole filter array, so any filter added earlier, such as an
        // IdCardInputFilter, is dropped here; applyInputType adds that one back only when the
        // input type changes.
        if(maxLength >= 0){
            textAreaView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        textAreaView.setCursorVisible(true);
        textAreaView.setMaxLength(maxLength);

        // The focus request and soft keyboard are deferred 50 ms through the view's message queue
        // instead of running during the bind; SHOW_IMPLICIT marks the request as not made directly
        // by the user.
        if (autoFocus) {
            textAreaView.setFocusable(true);
            textAreaView.setFocusableInTouchMode(true);
            textAreaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textAreaView.requestFocus();

                    InputMethodManager inputManager = (InputMethodManager)textAreaView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.showSoftInput(textAreaView, InputMethodManager.SHOW_IMPLICIT);
                        logD("---input-method----------------------------------------------------");
                    }
                }
            }, 50);
        }
        // setSingleLine runs before applyInputType, so the input type set afterwards is the one
        // left on the view.
        textAreaView.setSingleLine();

        applyInputType(textAreaView);

        // confirmType stays IME_NULL unless confirm-type named a known action, and the label is
        // set only when ConfirmTypeParser found one.
        textAreaView.setImeOptions(confirmType);
        if (!TextUtils.isEmpty(confirmTypeLabel)) {
            textAreaView.setImeActionLabel(confirmTypeLabel, confirmType);
        }
    }

    /**
     * Builds the Android input type from mistInputType and the password flag, then changes the
     * view and its ID-card filter only when that type differs from the view's current one; e.g.
     * DIGIT with password gives TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL |
     * TYPE_NUMBER_VARIATION_PASSWORD.
     */
    private void applyInputType(final MistTextAreaView textAreaView) {
        int inputType;
        switch (mistInputType) {
            case TEXT:
                inputType = InputType.TYPE_CLASS_TEXT;
                if (password) {
                    inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                break;
            case NUMBER:
                inputType = InputType.TYPE_CLASS_NUMBER;
                if (password) {
                    inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            case ID_CARD:
                // Text class with the all-caps flag, since IdCardInputFilter also lets a final
                // letter X through.
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                if (password) {
                    inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            case DIGIT:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                if (password) {
                    inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
                if (password) {
                    inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
        }

        // Comparing first keeps repeat binds with an unchanged type from calling setInputType
        // again or stacking another IdCardInputFilter.
        if (textAreaView.getInputType() != inputType) {
            textAreaView.setInputType(inputType);
            if (mistInputType != MistInputType.ID_CARD) {
                // Only the first IdCardInputFilter found is removed.
                InputFilter filterToDelete = null;
                for (InputFilter inputFilter : textAreaView.getFilters()) {
                    if (inputFilter instanceof IdCardInputFilter) {
                        filterToDelete = inputFilter;
                        break;
                    }
                }
                if (filterToDelete != null) {
                    List<InputFilter> filterList = new ArrayList<>(Arrays.asList(textAreaView.getFilters()));
                    filterList.remove(filterToDelete);
                    textAreaView.setFilters(filterList.toArray(new InputFilter[0]));
                }
            } else {
                // The ID-card filter is appended after the existing filters, such as the
                // LengthFilter set in applyStyles.
                List<InputFilter> filterList = new ArrayList<>(Arrays.asList(textAreaView.getFilters()));
                filterList.add(new IdCardInputFilter());
                textAreaView.setFilters(filterList.toArray(new InputFilter[0]));
            }
        }

        // setKeyListener also adopts the listener's input type, so in phone mode TYPE_CLASS_PHONE
        // replaces the type chosen above; the accepted characters include the space that the
        // watcher inserts between groups.
        if (phone) {
            textAreaView.setKeyListener(new NumberKeyListener() {

                @Override
                protected char[] getAcceptedChars() {
                    return PHONE_INPUT_TYPE_ACCEPTED.toCharArray();
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });

            logD("---input-method---applyInputType-----------------------------------------------");
            logD("---input-method---inputType--" + inputType);
        }
    }

    private static final String PHONE_INPUT_TYPE_ACCEPTED = "0123456789 ";

    /**
     * Installs the three listeners anew on every bind; the handlers read this node's fields such
     * as phone and confirmHold when an event arrives, not when they are installed.
     */
    private void initEvents(final MistTextAreaView textAreaView) {
        if (textAreaView == null) {
            return;
        }

        textAreaView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KbdLog.d("Mist.Event." + (hasFocus ? "onFocus" : "onBlur"));

                // On gaining focus, selection and cursor are applied on a later message-queue turn
                // rather than inside the focus callback, and only values still marked pending are
                // applied.
                if (hasFocus) {
                    textAreaView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSelection(textAreaView);
                            updateCursor(textAreaView);
                        }
                    });
                }

                // The focus change reaches the context's item before the template event fires.
                getMistContext().item.onFocusChange(v, hasFocus);

                String eventName;
                // AppX templates use camelCase event names, other templates the hyphenated ones;
                // both spellings are keys in sExtAttributeParsers.
                if (getMistContext().isAppX()) {
                    eventName = hasFocus ? "onFocus" : "onBlur";
                } else {
                    eventName = hasFocus ? ON_FOCUS_EVENT : ON_BLUR_EVENT;
                }

                triggerTemplateEvent(textAreaView, eventName, null);
            }
        });

        // clearTextWatcher runs before setTextWatcher on every bind, since getViewInternal can
        // receive a convertView that was bound before.
        textAreaView.clearTextWatcher();
        textAreaView.setTextWatcher(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Worked examples: 12345678901 becomes 123 4567 8901, 12345 becomes 123 45, three
                // or fewer digits stay ungrouped, and a twelfth digit is cut because the last
                // group stops at index 11.
                if (phone) {
                    // keep digits only and group them as "xxx xxxx xxxx"
                    String originalText = s.toString();
                    String newText = originalText.replaceAll("[^0-9]+", "");
                    if (newText.length() > 3) {
                        if (newText.length() <= 7) {
                            newText = newText.substring(0, 3) + " " + newText.substring(3, Math.min(newText.length(), 7));
                        } else {
                            newText = newText.substring(0, 3) + " " + newText.substring(3, 7) + " " +
                                    newText.substring(7, Math.min(newText.length(), 11));
                        }
                    }

                    // The replace happens only when the grouped text differs, so if replacing
                    // triggers this watcher again, the text already matches and no second replace
                    // follows.
                    if (!newText.equals(originalText)) {
                        s.replace(0, s.length(), newText);
                    }
                } else {
                    // Outside phone mode the text is compared with the copy stored on the view; an
                    // unchanged text returns before any event, and a changed one is stored so
                    // createEventDetail can report it.
                    String originalText = textAreaView.restoreText();
                    String text = s.toString();
                    if (TextUtils.equals(text, originalText)) {
                        return;
                    }
                    textAreaView.storeText(text);
                }

                // In AppX mode onInput is skipped while the view's isSetTextInCall is set; the
                // other mode fires on-change every time this point is reached.
                if (getMistContext().isAppX()) {
                    if (!textAreaView.isSetTextInCall) {
                        triggerTemplateEvent(textAreaView, "onInput", null);
                        logD("---value---afterTextChanged--------------------------------------------");
                        logD("---value---triggerTemplateEvent: onInput");
                    }
                } else {
                    triggerTemplateEvent(textAreaView, ON_CHANGE_EVENT, null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        textAreaView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With confirm-hold set the action is consumed and no event fires; otherwise the
                // event fires and returning false lets TextView carry out its default handling for
                // the action.
                if (processEditorAction(v, actionId, event)) {
                    return true;
                }

                if (getMistContext().isAppX()) {
                    KbdLog.d("Mist.Event.onConfirm");
                    triggerTemplateEvent(textAreaView, "onConfirm", null);
                } else {
                    // Outside AppX only the done action maps to onConfirm; go, next, search, send
                    // and any other action fire on-submit.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        triggerTemplateEvent(textAreaView, "onConfirm", null);
                    } else {
                        triggerTemplateEvent(textAreaView, ON_SUBMIT_EVENT, null);
                    }
                }

                return false;
            }
        });
    }

    /**
     * The result depends only on confirmHold; the view, action id and key event are not read.
     */
    private boolean processEditorAction(TextView v, int actionId, KeyEvent event) {
        return confirmHold;
    }

    /**
     * The detail carries the text last stored on the view by the watcher, or an empty string when
     * none is stored; events from any other view type get an empty detail.
     */
    @Override
    public TemplateObject createEventDetail(NodeEvent nodeEvent) {
        TemplateObject templateObject = new TemplateObject();
        if (nodeEvent.view instanceof MistTextAreaView) {
            String text = ((MistTextAreaView) nodeEvent.view).restoreText();
            templateObject.put("value", text != null ? text : "");

            logD("---value---createEventDetail---------------------------------------------------");
            logD("---value---value---" + text);
        }
        return templateObject;
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer parent) {
        // Builds a view with no convertView to reuse.
        return getViewInternal(context, parent, null);
    }

    /**
     * Ignores the offered width and height: height is font size plus font spacing in
     * density-independent units, and width is nine times that. E.g. density 2 and fontSize 24 set
     * the paint to 12; with a spacing of s there, height is (24 + s) / 2 and width is nine times
     * that.
     */
    @Override
    public float[] onMeasure(float width, float height) {
        // The Paint is created on the first measure and kept for later ones.
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(fontSize / density);
        return new float[]{
                (fontSize + paint.getFontSpacing()) / density * 9,
                (fontSize + paint.getFontSpacing()) / density
        };
    }

    @Override
    public float onBaseline(float width, float height) {
        return 0;
    }

    /**
     * Template attributes handled by this node: event keys appear in both hyphenated and camelCase
     * forms, the length key is spelled maxlength, and name, class and placeholder-class map to
     * SkippedAttributeParser.
     */
    private static HashMap<String, AttributeParser<? extends DisplayNode>> sExtAttributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
        {
            put("on-focus", new NodeEventParser());
            put("on-blur", new NodeEventParser());
            put("on-change", new NodeEventParser());
            put("on-submit", new NodeEventParser());
            put("on-end", new NodeEventParser());
            put("onFocus", new NodeEventParser());
            put("onBlur", new NodeEventParser());
            put("onInput", new NodeEventParser());
            put("onConfirm", new NodeEventParser());
            put("onEnd", new NodeEventParser());

            put("placeholder", new PlaceholderParser());
            put("text", new TextAttributeParser());
            put("value", new TextAttributeParser());
            put("placeholder-style", new PlaceholderStyleParser());
            put("maxlength", new MaxLengthParser());

            put("focus", new AutoFocusParser());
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
        }
    };

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        // A key missing from the table yields null.
        return sExtAttributeParsers.get(key);
    }

    /**
     * Style keys: the value parsers from the attribute table plus font and colour keys;
     * font-family shares FontNameParser with font-name, and the length key here is spelled
     * max-length.
     */
    private static AttributeParserProvider sTextAreaNodeStyleParserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
            {
                put("color", new FontColorParser());
                put("font-size", new FontSizeParser());
                put("font-name", new FontNameParser());
                put("font-style", new FontStyleParser());
                put("alignment", new AlignmentParser());
                put("placeholder-color", new PlaceholderColorParser());

                put("font-family", new FontNameParser());

                put("placeholder", new PlaceholderParser());
                put("text", new TextAttributeParser());
                put("value", new TextAttributeParser());
                put("placeholder-style", new PlaceholderStyleParser());
                put("max-length", new MaxLengthParser());

                put("focus", new AutoFocusParser());
                put("_type", new InputTypeParser());
                put("password", new PasswordParser());
                put("disabled", new DisabledParser());
                put("confirm-type", new ConfirmTypeParser());
                put("confirm-hold", new ConfirmHoldParser());
                put("cursor", new CursorParser());
                put("selection-start", new SelectionStartParser());
                put("selection-end", new SelectionEndParser());
                put("phone", new PhoneParser());
            }
        };

        @Override
        public AttributeParser getAttributeParser(String key) {
            return parserMap.get(key);
        }
    };

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sTextAreaNodeStyleParserProvider;
    }

    /**
     * Only strings are parsed; any other type is logged as JSON and leaves the colour unchanged.
     */
    public static class FontColorParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof String) {
                node.color = FlexParseUtil.getHtmlColor((String)value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
            }
        }
    }

    /**
     * A number is wrapped as a dimension with unit code 1; a string is parsed with 12 of that unit
     * as its fallback. The pixel value is rounded up, e.g. 13.2 px becomes 14.
     */
    public static class FontSizeParser implements AttributeParser<DisplayInputNode> {
        FontSizeParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            long fontSize = value instanceof Number ?
                    FlexDimension.create(((Number)value).floatValue(), 1) :
                    FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.create(DEFAULT_FONT_SIZE_DP, 1), node.getMistContext().isAppX());
            node.fontSize = (int) Math.ceil((float) FlexDimension.getPixelValue(fontSize, node.density));
        }
    }

    public static class FontNameParser implements AttributeParser<DisplayInputNode> {
        FontNameParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            node.fontName = String.valueOf(value);
        }
    }

    public static class FontStyleParser implements AttributeParser<DisplayInputNode> {
        /**
         * Indices 0 to 3 match Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC, so the index itself
         * is stored as the style.
         */
        static final String[] STYLES = {"normal", "bold", "italic", "bold-italic"};

        static final HashMap<String, Integer> sFontStyleMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < STYLES.length; i++) {
                    put(STYLES[i], i);
                }
            }
        };

        FontStyleParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            // Unknown names and non-string values fall back to NORMAL.
            node.fontStyle = sFontStyleMap.containsKey(value) ? sFontStyleMap.get(value) : Typeface.NORMAL;
        }
    }

    public static class AlignmentParser implements AttributeParser<DisplayInputNode> {
        static Map<String, Integer> sAlignmentMap = new HashMap<String, Integer>() {
            {
                put("left", Gravity.LEFT);
                put("center", Gravity.CENTER_HORIZONTAL);
                put("right", Gravity.RIGHT);
            }
        };

        AlignmentParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            // Unknown values reset alignment to LEFT instead of keeping the previous one; center
            // maps to CENTER_HORIZONTAL.
            if (sAlignmentMap.containsKey(value)) {
                node.alignment = sAlignmentMap.get(value);
            } else {
                node.alignment = Gravity.LEFT;
            }
        }
    }

    public static class PlaceholderColorParser implements AttributeParser<DisplayInputNode> {
        PlaceholderColorParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof String) {
                node.placeHolderColor = FlexParseUtil.getHtmlColor((String)value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
            }
        }
    }

    public static class PlaceholderParser implements AttributeParser<DisplayInputNode> {
        PlaceholderParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            // Non-string values set an empty placeholder, which applyStyles skips, so any hint
            // already on the view stays.
            node.placeHolder = value instanceof String ? (String) value : "";
        }
    }

    public static class PlaceholderStyleParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (!(value instanceof String)) {
                return;
            }
            String style = (String) value;
            if (TextUtils.isEmpty(style)) {
                return;
            }

            // Parses a CSS-like list such as "color: #999; font-size: 12px"; only color is used,
            // matched ignoring case, and entries without both a key and a value are skipped.
            String[] parts = style.split(";\\s*");
            for (String part : parts) {
                if (part == null) {
                    continue;
                }
                String[] keyValue = part.trim().split(":\\s*");
                if (keyValue.length > 1 && !TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                    if ("color".equalsIgnoreCase(keyValue[0])) {
                        node.placeHolderColor = FlexParseUtil.getHtmlColor(keyValue[1], node.getMistContext().isAppX());
                    }
                }
            }

        }
    }

    /**
     * Stored inverted as editable: true or "true" in any case disables, any other string enables,
     * and values of other types leave the field unchanged.
     */
    public static class DisabledParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof Boolean) {
                node.editable = !(Boolean) value;
            } else if (value instanceof String) {
                node.editable = !Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * Boolean values are used directly and strings go through Boolean.parseBoolean; other types
     * leave the field as it was, the same rule the other boolean parsers follow.
     */
    public static class PasswordParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof Boolean) {
                node.password = (Boolean) value;
            } else if (value instanceof String) {
                node.password = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * Read both by applyInputType and by the text watcher on every change.
     */
    public static class PhoneParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof Boolean) {
                node.phone = (Boolean) value;
            } else if (value instanceof String) {
                node.phone = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * Negative numbers, negative strings and other types all fall back to 140, so maxLength never
     * goes below zero; a string that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static class MaxLengthParser implements AttributeParser<DisplayInputNode> {
        MaxLengthParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof Number && ((Number) value).intValue() >= 0) {
                node.maxLength = ((Number)value).intValue();
            } else if (value instanceof String) {
                int parsedLength = Integer.parseInt(String.valueOf(value));
                if (parsedLength >= 0) {
                    node.maxLength = parsedLength;
                } else {
                    node.maxLength = DEFAULT_MAX_LENGTH;
                }
            } else {
                node.maxLength = DEFAULT_MAX_LENGTH;
            }
        }
    }
    private static final int DEFAULT_MAX_LENGTH = 140;

    /**
     * Takes effect on the next bind, where applyStyles schedules the focus request.
     */
    public static class AutoFocusParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof Boolean) {
                node.autoFocus = (Boolean) value;
            } else if (value instanceof String) {
                node.autoFocus = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * Numbers are turned into text with String.valueOf, so 42 becomes "42" and 1.5 becomes "1.5";
     * other types return without marking anything pending.
     */
    public static class TextAttributeParser implements AttributeParser<DisplayInputNode> {
        TextAttributeParser() {}

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            String text = null;
            if (value instanceof String) {
                text = (String) value;
            } else if (value instanceof Number) {
                text = String.valueOf(value);
            } else {
                return;
            }
            node.value = text;
            // Makes updateValue write this value on the next bind.
            node.valuePending = true;

            logD("---value---TextAttributeParser-------------------------------------------------");
            logD("---value---value---" + node.value);
        }
    }

    private static void logD(String message) {
        if (LOG) {
            Log.d(TAG, message);
        }
    }

    public static class InputTypeParser implements AttributeParser<DisplayInputNode> {
        static Map<String, MistInputType> sTypeMap = new HashMap<String, MistInputType>() {
            {
                put("text", MistInputType.TEXT);
                put("number", MistInputType.NUMBER);
                put("idcard", MistInputType.ID_CARD);
                put("digit", MistInputType.DIGIT);
            }
        };

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            // Unknown names and non-string values reset the type to TEXT.
            if (value instanceof String && sTypeMap.containsKey(value)) {
                node.mistInputType = sTypeMap.get(value);
            } else {
                node.mistInputType = MistInputType.TEXT;
            }
        }
    }

    // Accepts up to 18 digits; 'x' or 'X' only as the 18th character.
    public static class IdCardInputFilter implements InputFilter {
        IdCardInputFilter() {}

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder();
            // When dest already holds 18 or more characters the cap is zero or negative, the loop
            // is skipped and the input is rejected with an empty result.
            int length = Math.min(source.length(), 18 - dest.length());
            for (int i = 0; i < length; i++) {
                char ch = source.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    builder.append(ch);
                } else {
                    if (dest.length() + builder.length() == 17) {
                        if (ch == 'x' || ch == 'X'){
                            builder.append(ch);
                        }
                    }
                }
            }

            return builder;
        }
    }

    /**
     * Each known key sets both the IME action and the matching label text for the action key;
     * unknown or non-string values reset to IME_NULL with no label.
     */
    public static class ConfirmTypeParser implements AttributeParser<DisplayInputNode> {
        static Map<String, Integer> sTypeMap = new HashMap<String, Integer>() {
            {
                put("done", EditorInfo.IME_ACTION_DONE);
                put("go", EditorInfo.IME_ACTION_GO);
                put("next", EditorInfo.IME_ACTION_NEXT);
                put("search", EditorInfo.IME_ACTION_SEARCH);
                put("send", EditorInfo.IME_ACTION_SEND);
            }
        };

        static Map<String, String> sTypeLabelMap = new HashMap<String, String>() {
            {
                put("done", "完成");
                put("go", "前往");
                put("next", "下一个");
                put("search", "搜索");
                put("send", "发送");
            }
        };

        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof String && sTypeMap.containsKey(value)) {
                node.confirmType = sTypeMap.get(value);
                node.confirmTypeLabel = sTypeLabelMap.get(value);
            } else {
                node.confirmType = EditorInfo.IME_NULL;
                node.confirmTypeLabel = null;
            }
        }
    }

    /**
     * Read by processEditorAction each time an IME action arrives.
     */
    public static class ConfirmHoldParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            if (value instanceof Boolean) {
                node.confirmHold = (Boolean) value;
            } else if (value instanceof String) {
                node.confirmHold = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    public static class SelectionStartParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            // Values of other types keep MIN_VALUE and, like negative numbers, return without
            // touching the node; a string that is not an integer throws NumberFormatException.
            int selectionStart = Integer.MIN_VALUE;
            if (value instanceof Number) {
                selectionStart = ((Number) value).intValue();
            } else if (value instanceof String) {
                selectionStart = Integer.parseInt(String.valueOf(value));
            }
            if (selectionStart < 0) {
                return;
            }
            node.selectionStart = selectionStart;
            // The selection is applied only once both start and end have been marked pending.
            node.selectionStartPending = true;
        }
    }

    public static class SelectionEndParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            int selectionEnd = Integer.MIN_VALUE;
            if (value instanceof Number) {
                selectionEnd = ((Number) value).intValue();
            } else if (value instanceof String) {
                selectionEnd = Integer.parseInt(String.valueOf(value));
            }
            if (selectionEnd < 0) {
                return;
            }
            node.selectionEnd = selectionEnd;
            node.selectionEndPending = true;

            logD("---value---SelectionEndParser--------------------------------------------------");
            logD("---value---selectionEnd---" + node.selectionEnd);
        }
    }

    public static class CursorParser implements AttributeParser<DisplayInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayInputNode node) {
            // Same parsing rule as the selection parsers; a negative or missing cursor leaves the
            // earlier cursor and its flag unchanged.
            int cursor = Integer.MIN_VALUE;
            if (value instanceof Number) {
                cursor = ((Number) value).intValue();
            } else if (value instanceof String) {
                cursor = Integer.parseInt(String.valueOf(value));
            }
            if (cursor < 0) {
                return;
            }
            node.cursor = cursor;
            node.cursorPending = true;

            logD("---value---CursorParser------------------------------------------------");
            logD("---value---cursor---" + node.cursor);
        }
    }

    /**
     * The value goes first, so selection and cursor positions land on the new text.
     */
    private void updateOnGetView(MistTextAreaView textAreaView) {
        updateValue(textAreaView);
        updateSelection(textAreaView);
        updateCursor(textAreaView);
    }

    /**
     * Compares with the value last applied from the template, not with the current text, so an
     * unchanged template value leaves the user's edits in place.
     */
    private void updateValue(MistTextAreaView textAreaView) {
        if (!valuePending) {
            return;
        }
        valuePending = false;

        String originalValue = textAreaView.restoreAttrValue();
        if (!!TextUtils.equals(value, originalValue)) {
            return;
        }
        textAreaView.storeAttrValue(value);
        textAreaView.updateText(value);
    }

    private void updateSelection(MistTextAreaView textAreaView) {
        // Both ends must be pending; the flags are cleared before the range check, so a reversed
        // pair such as start 5 and end 2 is discarded rather than kept for a later attempt.
        if (!selectionStartPending || !selectionEndPending) {
            return;
        }

        selectionStartPending = false;
        selectionEndPending = false;
        if (selectionStart > selectionEnd) {
            return;
        }

        int originalStart = textAreaView.restoreAttrSelectionStart();
        int originalEnd = textAreaView.restoreAttrSelectionEnd();
        boolean selectionStartChanged = originalStart != selectionStart;
        boolean selectionEndChanged = originalEnd != selectionEnd;
        if (!selectionStartChanged && !selectionEndChanged) {
            return;
        }

        // E.g. stored 2 and 5 with new 2 and 8: only the end changed, so the view is given 2 and 8
        // and both are stored.
        int newStart = selectionStartChanged ? selectionStart : originalStart;
        int newEnd = selectionEndChanged ? selectionEnd : originalEnd;

        textAreaView.storeAttrSelectionStart(newStart);
        textAreaView.storeAttrSelectionEnd(newEnd);
        textAreaView.updateSelection(newStart, newEnd);
    }

    /**
     * Like updateValue, this compares with the cursor last applied from the template, so repeating
     * the same cursor does not move a caret the user placed.
     */
    private void updateCursor(MistTextAreaView textAreaView) {
        if (!cursorPending) {
            return;
        }

        cursorPending = false;
        boolean cursorChanged = textAreaView.restoreAttrCursor() != cursor;
        if (!cursorChanged) {
            return;
        }

        textAreaView.storeAttrCursor(cursor);
        textAreaView.updateCursor(cursor);
    }
}
