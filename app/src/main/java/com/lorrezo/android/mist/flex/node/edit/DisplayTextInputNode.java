/*
 * Backs a single-line text input field in a flex layout tree, turning parsed template attributes
 * into settings on a MistTextAreaView. Static parser classes, found through the style provider or
 * the extension event table, write attribute values into the node's fields. When the host asks for
 * the view, getViewInternal applies padding, styles, input type and filters, then listeners, then
 * any pending value, selection and cursor. Value, selection and cursor each carry a pending flag
 * that a parser sets and an update step clears, so each value is pushed to the view once.
 * Listeners turn focus, text and editor-action changes into template events, and createEventDetail
 * builds their payloads from the view's stored text.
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
import android.text.method.PasswordTransformationMethod;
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
import com.lorrezo.android.mist.flex.bytecode.Length;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IMeasure so the flex node asks this class for its intrinsic size instead of measuring
 * a child view.
 */
public class DisplayTextInputNode extends DisplayNode implements DisplayFlexNode.IMeasure {
    private static final float DEFAULT_FONT_SIZE_DP = 14f;
    private static final String PHONE_INPUT_TYPE_ACCEPTED = "0123456789 ";
    /**
     * The log tag is built from the view class name, not from this node class.
     */
    private static final String TAG = MistTextAreaView.class.getSimpleName();
    private static final int DEFAULT_MAX_LENGTH = 140;
    private static final boolean LOG = false;
    private static float sDefaultFontSize = 0;

    /**
     * Event attributes are kept apart from the style parsers; getExtendsAttributeParser looks them
     * up here, and all five share the NodeEventParser type.
     */
    private static HashMap<String, AttributeParser<? extends DisplayNode>> sExtAttributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
        {
            put("on-focus", new NodeEventParser());
            put("on-blur", new NodeEventParser());
            put("on-input", new NodeEventParser());
            put("on-confirm", new NodeEventParser());
            put("on-end", new NodeEventParser());
        }
    };
    /**
     * One provider instance is shared by every node; its parser map is static, so parsers hold no
     * per-node state.
     */
    private static final AttributeParserProvider sTextAreaNodeStyleParserProvider = new TextareaNodeStyleParserProvider();
    private String placeHolder;
    private String value;
    /**
     * Integer.MIN_VALUE marks "never set"; the position parsers drop negative input, so any stored
     * position is zero or more.
     */
    private int selectionStart = Integer.MIN_VALUE;
    private int selectionEnd = Integer.MIN_VALUE;
    private int cursor = Integer.MIN_VALUE;
    /**
     * Set by TextAttributeParser and cleared in updateValue; while true, afterTextChanged in
     * non-AppX mode sends no on-input event for the text that updateValue writes.
     */
    private boolean valuePending = false;
    private boolean selectionStartPending = false;

    private boolean selectionEndPending = false;
    private boolean cursorPending = false;
    private String returnKeyType;
    private String fontName;
    private String keyboardAppearance;
    private String clearButtonMode;
    private String keyboardType;

    /**
     * Text color, font style, size and alignment defaults stay in force until a style parser
     * overwrites them.
     */
    private int color = Color.BLACK;
    private int fontStyle = Typeface.NORMAL;
    /**
     * Held in whole pixels; the constructor sets it from 14 dp times density, and FontSizeParser
     * rounds up from the parsed pixel size.
     */
    private int fontSize;
    private int alignment = Gravity.LEFT;
    private int alignmentVertical = Gravity.CENTER_VERTICAL;
    private int placeHolderColor = Color.LTGRAY;

    private boolean editable = true;
    /**
     * A negative value makes applyStyles install no length filter; DEFAULT_MAX_LENGTH is the
     * fallback for missing or non-numeric input.
     */
    private int maxLength = DEFAULT_MAX_LENGTH;
    private boolean blurOnSubmit = false;
    private boolean autoFocus = false;

    private MistInputType mistInputType = MistInputType.TEXT;

    private boolean password = false;

    /**
     * Stays unspecified, with an empty key and no label, until ConfirmTypeParser runs; any parsed
     * value, even an unknown one, turns it into a real action.
     */
    private int confirmType = EditorInfo.IME_ACTION_UNSPECIFIED;
    private String confirmTypeKey = "";
    /**
     * Passed to setImeActionLabel only when not empty, so with no confirm-type attribute the
     * keyboard keeps its own label.
     */
    private String confirmTypeLabel = null;
    private boolean confirmHold = false;
    private String regex = null;
    /**
     * Created lazily in onMeasure and reused across measure passes.
     */
    private Paint paint;
    /**
     * Holds the characters inserted by the latest edit, captured in onTextChanged and reported as
     * "char" in on-input event details.
     */
    private String inputChar = "";
    private TextUtils.TruncateAt ellipsizeMode = null;

    private boolean phone = false;

    /**
     * The true flag passed to the superclass is kept as is; the node then becomes the measurer of
     * its own flex node.
     */
    public DisplayTextInputNode(MistContext context) {
        super(context, true);
        // The static default is rewritten by every constructor from this instance's density, e.g.
        // density 3 gives 42 px.
        sDefaultFontSize = DEFAULT_FONT_SIZE_DP * density;
        fontSize = Math.round(sDefaultFontSize);
        // Without this the flex engine would have no way to size the field, since onMeasure
        // supplies its width and height.
        mFlexNode.setMeasureImpl(this);
    }

    @Override
    public Object viewTypeKey() {
        // Views are pooled by this key, so any view handed back for reuse is a MistTextAreaView
        // and the cast in getViewInternal holds.
        return MistTextAreaView.class;
    }

    @Override
    protected View createView(Context context) {
        // New views come from the shared creator with no attribute set.
        return TextareaViewCreator.INSTANCE.createView(context, null);
    }

    @Override
    public View getViewWithReuse(Context context, ViewGroup parent, View reuseView) {
        // Reuse goes through the base getView, which in turn reaches getViewInternal below.
        return getView(context, parent, reuseView);
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View reuseView) {
        logD("---getView-------------------------------------------------------------------------");
        // The base class supplies a new or reused view; everything below reapplies this node's
        // state so nothing from the view's previous node is left over.
        final MistTextAreaView view = (MistTextAreaView) super.getViewInternal(context, parent, reuseView);

        // Padding is read in left, top, right, bottom order (indices 0 to 3) and turned into
        // pixels with the screen density.
        view.setPadding(mFlexNode.paddingPx(0, density),
                mFlexNode.paddingPx(1, density),
                mFlexNode.paddingPx(2, density),
                mFlexNode.paddingPx(3, density));

        // Styles come first because applyStyles resets the input filters that the later steps
        // depend on; events then bind listeners before updateOnGetView writes the value, so the
        // valuePending guard can hold back that write's on-input event.
        applyStyles(view);
        initEvents(view);
        updateOnGetView(view);

        return view;
    }

    private void applyStyles(final MistTextAreaView view) {
        // Clearing filters first stops filters from a reused view piling up across binds; the
        // length, ID-card and regex filters are then added fresh.
        view.setFilters(new InputFilter[0]);
        // ================= common style =================
        // font-name
        if (!TextUtils.isEmpty(fontName)) {
            // The typeface is set only when the font lookup returns one; otherwise the view keeps
            // its current typeface.
            SpannableHelper.FontInfo fontInfo = SpannableHelper.selectFontName(view.getContext(), fontName);
            if (fontInfo.typeface != null) {
                view.setTypeface(fontInfo.typeface);
            }
        }
        // font-color
        view.setTextColor(color);
        // font-size
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // alignment & vertical-alignment
        view.setGravity(alignment | alignmentVertical);
        // text-alignment
        view.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        // placeholder
        if (!TextUtils.isEmpty(placeHolder)) {
            // A hint is set only for a non-empty placeholder, so a reused view can keep an older
            // hint when this node has none.
            view.setHint(placeHolder);
        }
        // placeholder-color
        view.setHintTextColor(placeHolderColor);
        // disabled
        view.setEnabled(editable);
        // font-style
        view.getPaint().setTypeface(DisplayTextNode.getDefaultTypeface(fontStyle));
        // ================= view style =================
        if (editable) {
            // Editable fields are made focusable here; a disabled field is not made unfocusable,
            // only setEnabled(false) above.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        // A maxlength of 0 still installs a filter and blocks all typing, while any negative value
        // installs none.
        if (maxLength >= 0) {
            view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            view.setFilters(new InputFilter[0]);
        }
        view.setCursorVisible(true);
        // The length is also handed to the view itself, alongside the filter.
        view.setMaxLength(maxLength);
        // autofocus
        if (autoFocus) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Focus and the soft keyboard are requested 50 ms later on the view's thread, after
            // this method and the rest of the bind have finished.
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    view.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager)view.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT; a missing input
                        // service skips the keyboard silently.
                        inputManager.showSoftInput(view, 1);
                        logD("---input-method----------------------------------------------------");
                    }
                }
            }, 50);
        }

        // TextView.setSingleLine installs its own transformation method, so applyInputType must
        // run after it for the password masking to replace it.
        view.setSingleLine();

        // input-type & password
        applyInputType(view);

        // confirm-type
        view.setImeOptions(confirmType);
        // The action label is paired with the same action id set as ime options just above.
        if (!TextUtils.isEmpty(confirmTypeLabel)) {
            view.setImeActionLabel(confirmTypeLabel, confirmType);
        }

        // ellipsize-mode
        view.setTruncateAtInNonEditMode(ellipsizeMode);
    }

    /**
     * Chooses an InputType from the value-type and password flags and adds filters that depend on
     * it. Example: NUMBER with password gives TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD;
     * TEXT without password gives TYPE_CLASS_TEXT alone.
     */
    private void applyInputType(final MistTextAreaView view) {

        int newInputType;
        // TEXT and default share a branch, so any unlisted type is treated as plain text.
        switch (mistInputType) {
            case TEXT:
            default:
                newInputType = InputType.TYPE_CLASS_TEXT
                        | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0);
                break;
            case ID_CARD:
                newInputType = InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                        | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
                break;
            case DIGIT:
                newInputType = InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
                break;
            case NUMBER:
                newInputType = InputType.TYPE_CLASS_NUMBER
                        | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
                break;
        }

        // setInputType is called only when the computed type differs from the view's current one;
        // each branch adds a different extra filter.
        if (view.getInputType() != newInputType) {
            view.setInputType(newInputType);
            // The ID-card filter is appended to the filters set in applyStyles, so the length
            // limit still applies along with the 18-character ID rule.
            if (mistInputType == MistInputType.ID_CARD){
                List<InputFilter> newFilters = new ArrayList<>(Arrays.asList(view.getFilters()));
                newFilters.add(new IdCardInputFilter());
                view.setFilters(newFilters.toArray(new InputFilter[0]));
            }
        } else {
            // The regex filter is added on the branch where the view already has the computed
            // input type, again appended after the length filter.
            if (!TextUtils.isEmpty(regex)) {
                // use regex filter
                List<InputFilter> newInputFilters = new ArrayList<InputFilter>(Arrays.asList(view.getFilters()));
                newInputFilters.add(new RegexInputFilter(regex));
                view.setFilters(newInputFilters.toArray(new InputFilter[0]));
            }
        }
        // Phone mode swaps the key listener for one that accepts only digits and space;
        // afterTextChanged then formats the number.
        if (phone) {
            view.setKeyListener(new NumberKeyListener() {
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
            logD("---input-method---inputType--" + newInputType);

        }
        // Uses the view's own setter, which by its name keeps the cursor position while masking.
        if (password) {
            view.setTransformationMethodKeepCursor(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Binds focus, text and editor-action listeners; it runs on every bind so a reused view
     * reports to this node and not to its previous one.
     */
    private void initEvents(final MistTextAreaView view) {
        if (view == null) {
            return;
        }
        // FocusChangeListener
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KbdLog.d("Mist.Event." + (hasFocus ? "onFocus" : "onBlur"));
                if (hasFocus) {
                    // Posting defers the selection and cursor updates until focus handling has
                    // finished; they apply only if those values are still pending.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSelection(view);
                            updateCursor(view);
                        }
                    });
                }
                // The host item hears about every focus change before the template event fires.
                getMistContext().item.onFocusChange(v, hasFocus);

                // AppX templates use camel-case event names and others use hyphenated names; the
                // same split appears for input and confirm events.
                if (getMistContext().isAppX()) {
                    String event = hasFocus ? "onFocus" : "onBlur";
                    triggerTemplateEvent(view, event, null);
                } else {
                    String event = hasFocus ? "on-focus" : "on-blur";
                    triggerTemplateEvent(view, event, null);
                }
            }
        });
        // TextWatcher
        view.clearTextWatcher();
        // The old watcher is cleared first, so a reused view has only one active watcher.
        view.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captures the inserted span, e.g. typing "b" after "a" gives start 1, count 1 and
                // "b"; a deletion has count 0 and gives "".
                inputChar = s.subSequence(start, start + count).toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Phone mode reformats on every change and skips the stored-text comparison that
                // the other branch uses to drop repeats.
                if (phone) {
                    // format as "xxx xxxx xxxx"
                    String original = s.toString();
                    // Non-digits, including the separator spaces, are stripped first so the
                    // spacing is rebuilt from the digits alone.
                    String afterString = original.replaceAll("[^0-9]+", "");
                    // Digits are grouped 3-4-4 and anything past 11 is dropped: "12345" becomes
                    // "123 45", "13812345678" becomes "138 1234 5678", and three or fewer digits
                    // stay unspaced.
                    if (afterString.length() > 3) {
                        if (afterString.length() <= 7) {
                            afterString = afterString.substring(0, 3) + " " +
                                    afterString.substring(3,
                                            Math.min(afterString.length(), 7));
                        } else {
                            afterString = afterString.substring(0, 3) + " " +
                                    afterString.substring(3, 7) + " " +
                                    afterString.substring(7,
                                            Math.min(afterString.length(), 11));
                        }
                    }
                    // Replacing only on a difference ends the loop: s.replace re-enters this
                    // watcher, and the nested pass finds the text already formatted.
                    if (!afterString.equals(original)) {
                        s.replace(0, s.length(), afterString);
                    }
                } else {
                    // The view's stored text is the last value seen here; equal text returns
                    // early, so no input event fires for a change that leaves the text as it was.
                    String oldValue = view.restoreText();
                    String newValue = s.toString();
                    // TextUtils.equals handles a null stored text, as on the first change of a
                    // fresh view.
                    if (TextUtils.equals(newValue, oldValue)) {
                        return;
                    }
                    view.storeText(newValue);
                }

                // AppX mode tells writes from the view's own setText apart by its isSetTextInCall
                // flag; other modes use valuePending, which updateValue keeps true while it
                // writes.
                if (getMistContext().isAppX()) {
                    // skip changes made by the view's own setText
                    if(!view.isSetTextInCall){
                        triggerTemplateEvent(view, "onInput", null);
                        logD("---value---afterTextChanged--------------------------------------------");
                        logD("---value---triggerTemplateEvent: onInput");
                    }
                } else {
                    // ignore changedValue by setText in updateValue
                    if (!valuePending) {
                        // Fires for user edits and for phone reformatting alike.
                        triggerTemplateEvent(view, "on-input", null);
                    }
                }
            }
        });
        // OnEditorActionListener
        view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A consumed action returns true and sends no confirm event; otherwise the confirm
                // event fires and false lets the system run its default action for the key.
                if (processEditorAction(v, actionId, event)) {
                    return true;
                } else {
                    if (getMistContext().isAppX()) {
                        KbdLog.d("Mist.Event.onConfirm");
                        triggerTemplateEvent(view, "onConfirm", null);
                    } else{
                        triggerTemplateEvent(view, "on-confirm", null);
                    }

                }
                // Reached only on the non-consumed path.
                return false;
            }
        });
    }

    /**
     * Consumes the action when confirm-hold is set or the action id is IME_NULL, as sent for a
     * hardware Enter key; all other actions pass through to the confirm event.
     */
    private boolean processEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!confirmHold && actionId != EditorInfo.IME_NULL) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event) {
        // Every detail carries "value" from the view's stored text, or "" if none is stored; extra
        // keys depend on the event name.
        TemplateObject eventDetail = new TemplateObject();
        // Events whose view is not a MistTextAreaView get no "value" key.
        if (event.view instanceof MistTextAreaView) {
            String value = ((MistTextAreaView)event.view).restoreText();
            eventDetail.put("value", value != null ? value : "");
            logD("---value---createEventDetail---------------------------------------------------");
            logD("---value---value---" + value);
        }
        // Only the hyphenated names add keys, so AppX onConfirm and onInput details carry the
        // value alone.
        if ("on-confirm".equals(event.eventName)) {
            // confirm-type
            eventDetail.put("action", confirmTypeKey);
        } else if ("on-input".equals(event.eventName)) {
            // inputChar comes from the latest onTextChanged call, so it describes the edit that
            // set off this event.
            eventDetail.put("char", inputChar);
        }
        return eventDetail;
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer baseParent) {
        // Content is always a newly built view; no reuse candidate is passed.
        return getViewInternal(context, baseParent, null);
    }

    @Override
    public float[] onMeasure(float pxWidth, float pxHeight) {
        // The paint is only used to read font spacing for the text size, never to draw.
        if (paint == null) {
            paint = new Paint();
        }
        // The paint size is fontSize divided by density, while the returned sums add fontSize in
        // pixels to that spacing before dividing again by density.
        paint.setTextSize(fontSize / density);
        // Returns {width, height} with width fixed at nine times the line height and the given
        // bounds ignored. Example: density 2, fontSize 28 and a spacing of 16 give height
        // (28+16)/2 = 22 and width 198.
        return new float[]{(fontSize + paint.getFontSpacing()) / density * 9,
                (fontSize + paint.getFontSpacing()) / density};
    }

    @Override
    public float onBaseline(float pxWidth, float pxHeight) {
        // The field reports a baseline of 0 whatever its size.
        return 0;
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String attr) {
        // Returns null for attributes other than the five event names, leaving them to the style
        // provider.
        return sExtAttributeParsers.get(attr);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sTextAreaNodeStyleParserProvider;
    }

    @Override
    protected String preloadType() {
        // Identifies this node to the preload machinery as "textarea", though the view is
        // single-line.
        return "textarea";
    }

    // ================= update =================
    private void updateOnGetView(MistTextAreaView view) {
        // Value goes first so that updateSelection and updateCursor work on the new text;
        // updateValue also tells updateText whether a cursor update will follow.
        updateValue(view);
        updateSelection(view);
        updateCursor(view);
    }

    /**
     * Writes a pending value into the view only when it differs from both the last applied
     * attribute value and the text on screen; in all cases the pending flag ends false.
     */
    private void updateValue(MistTextAreaView view) {
        if (!valuePending) {
            view.restoreCursorPosition();
            return;
        }

        // Compares with the last value applied from an attribute, not with the live text, so user
        // typing does not make an unchanged attribute count as new.
        String oldValue = view.restoreAttrValue();
        String newValue = value;
        // value is never null while valuePending is true, since TextAttributeParser sets both
        // together.
        if (newValue.equals(oldValue)) {
            view.restoreCursorPosition();
            valuePending = false;
            return;
        }
        // When the user has already typed exactly the new value, it is recorded as applied without
        // rewriting the text.
        if (TextUtils.equals(view.getText().toString(), newValue)) {
            view.storeAttrValue(newValue);
            view.restoreCursorPosition();
            valuePending = false;
            return;
        }
        // The applied value is stored before the text changes, so a watcher pass during updateText
        // already sees the new attribute value.
        view.storeAttrValue(newValue);
        // The second argument is false when a cursor position is pending, so the view does not
        // place the cursor itself and updateCursor sets it next.
        view.updateText(newValue, !cursorPending);
        valuePending = false;
    }

    /**
     * Applies a selection only when both ends arrived since the last update; one end alone is kept
     * but not applied.
     */
    private void updateSelection(MistTextAreaView view) {
        // A lone pending end stays pending until its partner arrives or getView runs again.
        if (!selectionStartPending || !selectionEndPending) {
            return;
        }

        // reset pending flag
        selectionStartPending = false;
        // The flags are cleared before the range check, so an inverted range such as start 5, end
        // 2 is dropped, not retried.
        selectionEndPending = false;

        // start equal to end is allowed and gives an empty selection at that index.
        if (selectionStart > selectionEnd) {
            return;
        }

        // selection 变化 才更新
        int oldSelectionStart = view.restoreAttrSelectionStart();
        // Each end is compared with the last value applied from attributes, not with the live
        // selection, so a user's own selection does not count as a change.
        int oldSelectionEnd = view.restoreAttrSelectionEnd();
        boolean startChanged = oldSelectionStart != selectionStart;
        boolean endChanged =  oldSelectionEnd != selectionEnd;

        if (!startChanged && !endChanged) {
            return;
        }
        // Unchanged ends fall back to their stored values; since both differ-or-not checks use the
        // same stored values, this equals the parsed pair.
        int start = startChanged ? selectionStart : oldSelectionStart;
        int end = endChanged ? selectionEnd : oldSelectionEnd;
        view.storeAttrSelectionStart(start);
        view.storeAttrSelectionEnd(end);
        view.updateSelection(start, end);
    }

    /**
     * Applies a pending cursor once, and only when it differs from the last applied cursor
     * attribute.
     */
    private void updateCursor(MistTextAreaView view) {
        if (!cursorPending) {
            return;
        }
        // reset pending flag
        cursorPending = false;
        // A fresh view's stored cursor is whatever the view holds by default; a parsed cursor is
        // always zero or more.
        int oldCursor = view.restoreAttrCursor();
        int newCursor = cursor;
        boolean cursorChanged = oldCursor != newCursor;

        // Setting the same cursor again does nothing even after the user moved it, since only the
        // stored attribute value is compared.
        if (!cursorChanged) {
            return;
        }
        view.storeAttrCursor(newCursor);
        view.updateCursor(newCursor);
    }

    // ================= attr parser =================
    // ================= general =================

    /**
     * 输入框的提示信息
     */
    public static class PlaceholderParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Any non-string value, including a number, clears the placeholder to "".
            node.placeHolder = value instanceof String ? (String) value : "";
        }
    }

    /**
     * 输入栏的值
     */
    public static class TextAttributeParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Strings and numbers are accepted, e.g. 42 becomes "42"; any other type leaves the
            // value and its pending flag untouched.
            if (value instanceof String) {
                value = (String) value;
            } else if (value instanceof Number) {
                value = String.valueOf(value);
            } else {
                return;
            }
            node.value = (String) value;
            // Marks the value for updateValue on the next getView and holds back on-input events
            // for that write in non-AppX mode.
            node.valuePending = true;
            logD("---value---TextAttributeParser-------------------------------------------------");
            logD("---value---value---" + node.value);
        }
    }

    /**
     * 输入栏的placeholder的样式
     */
    public static class PlaceholderStyleParser implements AttributeParser<DisplayTextInputNode> {
        final static String REGEX_COLOR = ":\\s*";
        final static String REGEX_ARR = ";\\s*";

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Parses a CSS-like list such as "color: #999; font-size: 12px"; only the color entry
            // is used and every other key is ignored.
            if (!(value instanceof String)) {
                return;
            }
            String styleString = (String) value;
            if (TextUtils.isEmpty(styleString)) {
                return;
            }
            // Splitting on ";" and then on ":" leaves "color" and "#999" for the example above; a
            // trailing ";" just gives no extra pair.
            String[] pairs = styleString.split(REGEX_ARR);

            for (String pair : pairs) {
                if (pair == null) {
                    continue;
                }
                pair = pair.trim();
                String[] item = pair.split(REGEX_COLOR);
                // The key is matched ignoring case, and a later color entry overrides an earlier
                // one.
                if (item.length > 1 && !TextUtils.isEmpty(item[0]) && !TextUtils.isEmpty(item[1])
                        && "color".equalsIgnoreCase(item[0])) {
                    // color
                    node.placeHolderColor = FlexParseUtil.getHtmlColor(item[1], node.getMistContext().isAppX());
                }
            }
        }
    }

    /**
     * 输入栏最大长度
     */
    public static class MaxLengthParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Numbers are stored as given, so a negative number turns the length filter off
            // instead of falling back to 140.
            if (value instanceof Number) {
                node.maxLength = ((Number) value).intValue();
            } else if (value instanceof String) {
                // Strings are parsed as integers, and a negative result falls back to 140.
                int length = Integer.parseInt(String.valueOf(value));
                if (length >= 0) {
                    node.maxLength = length;
                } else {
                    node.maxLength = DEFAULT_MAX_LENGTH;
                }
            } else {
                // Any other type, including null, restores the default of 140.
                node.maxLength = DEFAULT_MAX_LENGTH;
            }

        }
    }

    /**
     * 是否自动聚焦
     */
    public static class AutoFocusParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Booleans and strings such as "true" are accepted; other types leave the flag
            // unchanged.
            if (value instanceof Boolean) {
                node.autoFocus = (Boolean) value;
            } else if (value instanceof String) {
                value = Boolean.parseBoolean(String.valueOf(value));
                node.autoFocus = (Boolean) value;
            }
        }
    }

    /**
     * 输入类型 text|number|idcard|digit
     */
    public static class InputTypeParser implements AttributeParser<DisplayTextInputNode> {
        /**
         * Maps value-type strings to the enum; the keys are matched case-sensitively.
         */
        final static Map<String, DisplayTextInputNode.MistInputType> sTypeMap = new HashMap<String, DisplayTextInputNode.MistInputType>() {{
            put("text", DisplayTextInputNode.MistInputType.TEXT);
            put("number", DisplayTextInputNode.MistInputType.NUMBER);
            put("idcard", DisplayTextInputNode.MistInputType.ID_CARD);
            put("digit", DisplayTextInputNode.MistInputType.DIGIT);
        }};
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Unknown names or non-string values reset the type to TEXT instead of leaving the
            // previous one.
            if (value instanceof String && sTypeMap.containsKey(value)) {
                node.mistInputType = sTypeMap.get(value);
            } else {
                node.mistInputType = DisplayTextInputNode.MistInputType.TEXT;
            }
        }
    }
    /**
     * 密码模式
     */
    public static class PasswordParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Only Boolean.parseBoolean semantics apply: any string but "true" in any case means
            // false.
            if (value instanceof Boolean) {
                node.password = (Boolean) value;
            } else if (value instanceof String) {
                node.password = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }
    /**
     * 禁用输入框
     */
    public static class DisabledParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // The attribute is "disabled", so the stored flag is its inverse: disabled true gives
            // editable false.
            if (value instanceof Boolean) {
                node.editable = !(Boolean) value;
            } else if (value instanceof String) {
                node.editable = !Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    // ================= platform specific =================
    /**
     * 键盘上的按键展示 done|go|next|search|send
     */
    public static class ConfirmTypeParser implements AttributeParser<DisplayTextInputNode> {
        /**
         * Maps confirm-type names to editor action ids; the label map below gives a display label
         * for the same keys.
         */
        final static Map<String, Integer> sTypeMap = new HashMap<String, Integer>() {{
            put("done", EditorInfo.IME_ACTION_DONE);
            put("go", EditorInfo.IME_ACTION_GO);
            put("next", EditorInfo.IME_ACTION_NEXT);
            put("search", EditorInfo.IME_ACTION_SEARCH);
            put("send", EditorInfo.IME_ACTION_SEND);
        }};

        final static Map<String, String> sTypeLabelMap = new HashMap<String, String>() {{
            put("done", "完成");
            put("go", "前往");
            put("next", "下一个");
            put("search", "搜索");
            put("send", "发送");
        }};

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // A known key sets id, label and key together, so createEventDetail reports the same
            // key the keyboard shows.
            if (value instanceof String && sTypeMap.containsKey(value)) {
                node.confirmTypeKey = (String) value;
                node.confirmType = sTypeMap.get(value);
                node.confirmTypeLabel = sTypeLabelMap.get(value);
            } else {
                // Any unknown or non-string value falls back to done with its label.
                node.confirmType = EditorInfo.IME_ACTION_DONE;
                node.confirmTypeLabel = sTypeLabelMap.get("done");
                node.confirmTypeKey = "done";
            }
        }
    }

    /**
     * 点击键盘右下角按钮时，是否保持键盘不收起
     */
    public static class ConfirmHoldParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // When true, processEditorAction consumes every action, so no confirm event fires and
            // the default action does not run.
            if (value instanceof Boolean) {
                node.confirmHold = (Boolean) value;
            } else if (value instanceof String) {
                node.confirmHold = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     * 要过滤的正则表达式
     */
    public static class RegexFilterParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // The pattern is compiled only when applyInputType builds a RegexInputFilter;
            // non-string values keep the previous regex.
            if (value instanceof String) {
                node.regex = (String) value;
            }
        }
    }

    /**
     * 光标的位置
     */
    public static class CursorParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Integer.MIN_VALUE is kept for unsupported types and is then dropped by the negative
            // check.
            int pos = Integer.MIN_VALUE;
            if (value instanceof Number) {
                // Numbers are cast straight to Integer here, unlike the Number.intValue path in
                // MaxLengthParser.
                pos = (Integer) value;
            } else if (value instanceof String) {
                pos = Integer.parseInt(String.valueOf(value));
            }
            // Negative positions are ignored and leave any earlier cursor and its pending flag as
            // they were.
            if (pos < 0) {
                return;
            }
            node.cursor = pos;
            node.cursorPending = true;
            logD("---value---CursorParser------------------------------------------------");
            logD("---value---cursor---" + node.cursor);

        }
    }

    /**
     * 选中文字的起始位置
     */
    public static class SelectionStartParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Same parsing and negative-value rule as CursorParser; updateSelection needs the
            // matching end parser to have run too.
            int pos = Integer.MIN_VALUE;
            if (value instanceof Number) {
                pos = (Integer) value;
            } else if (value instanceof String) {
                pos = Integer.parseInt(String.valueOf(value));
            }
            if (pos < 0) {
                return;
            }
            // Setting only the start marks the selection half pending; updateSelection applies
            // nothing until selection-end also arrives.
            node.selectionStart = pos;
            node.selectionStartPending = true;
        }
    }

    /**
     * 选中文字的结束位置
     */
    public static class SelectionEndParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Mirrors SelectionStartParser for the end of the range.
            int pos = Integer.MIN_VALUE;
            if (value instanceof Number) {
                pos = (Integer) value;
            } else if (value instanceof String) {
                pos = Integer.parseInt(String.valueOf(value));
            }
            if (pos < 0) {
                return;
            }
            node.selectionEnd = pos;
            node.selectionEndPending = true;
            logD("---value---SelectionEndParser--------------------------------------------------");
            logD("---value---selectionEnd---" + node.selectionEnd);

        }
    }

    /**
     * Enables phone mode, which swaps the key listener in applyInputType and formats digits in
     * afterTextChanged.
     */
    public static class PhoneParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            if (value instanceof  Boolean) {
                node.phone = (Boolean) value;
            } else if (value instanceof String) {
                node.phone = Boolean.parseBoolean(String.valueOf(value));
            }
        }
    }

    /**
     *   ellipsize-mode三个属性值：head(头)，middle(中)，tail(尾)
     */
    public static class EllipsizeModeParser implements AttributeParser<DisplayTextInputNode> {
        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            if (value instanceof  String) {
                // Maps head, middle and tail to the matching TruncateAt values; any other string
                // clears the mode, while non-strings leave it unchanged.
                switch ((String)value) {
                    case "head":
                        node.ellipsizeMode = TextUtils.TruncateAt.START;
                        break;
                    case "middle":
                        node.ellipsizeMode = TextUtils.TruncateAt.MIDDLE;
                        break;
                    case "tail":
                        node.ellipsizeMode = TextUtils.TruncateAt.END;
                        break;
                    default:
                        node.ellipsizeMode = null;
                        break;
                }
            }
        }
    }

    /**
     * Selected by InputTypeParser from value-type and turned into an Android input type in
     * applyInputType.
     */
    enum MistInputType {
        TEXT, NUMBER, ID_CARD, DIGIT
    }


    /**
     * 输入框的样式属性解析
     */
    public static class TextareaNodeStyleParserProvider implements AttributeParserProvider {
        /**
         * Style and content attributes share this one map, which getStyleAttributeParserProvider
         * exposes.
         */
        final static Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
            put("color", new FontColorParser());
            put("font-size", new FontSizeParser());
            put("font-name", new FontNameParser());
            put("font-style", new FontStyleParser());
            put("alignment", new AlignmentParser());
            put("vertical-alignment", new VerticalAlignmentParser());

            put("placeholder-color", new PlaceholderColorParser());

            // font-family and font-name share one parser, so whichever is parsed last sets
            // fontName.
            put("font-family", new FontNameParser());

            put("placeholder", new PlaceholderParser());
            // text and value both fill the same field and pending flag.
            put("text", new TextAttributeParser());
            put("value", new TextAttributeParser());
            put("placeholder-style", new PlaceholderStyleParser());
            put("maxlength", new MaxLengthParser());
            put("focus", new AutoFocusParser());
            put("value-type", new InputTypeParser());
            put("password", new PasswordParser());
            put("disabled", new DisabledParser());

            put("confirm-type", new ConfirmTypeParser());
            put("confirm-hold", new ConfirmHoldParser());
            put("regex-filter", new RegexFilterParser());
            put("cursor", new CursorParser());
            put("selection-start", new SelectionStartParser());
            put("selection-end", new SelectionEndParser());
            put("phone", new PhoneParser());
            put("ellipsize-mode", new EllipsizeModeParser());
        }};

        @Override
        public AttributeParser getAttributeParser(String attr) {
            // Returns null for unknown attributes.
            return parserMap.get(attr);
        }
    }

    /**
     * 字体颜色
     */
    public static class FontColorParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Only string colors are parsed; other types are logged and the previous color stays.
            if (value instanceof String) {
                node.color = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
            }
        }
    }

    /**
     * 字体大小
     */
    public static class FontSizeParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Every branch turns the input into a flex dimension and then into pixels with the
            // node's density.
            float pixelRawSize;
            // Length objects are converted with the AppX flag, which the utility uses to pick its
            // unit rules.
            if (value instanceof Length) {
                long lengthValue = FlexParseUtil.fromLength((Length) value, node.getMistContext().isAppX());
                pixelRawSize = (float) FlexDimension.getPixelValue(lengthValue, node.density);
            } else if (value instanceof Number) {
                long lengthValue = FlexDimension.create(((Number) value).floatValue());
                pixelRawSize = (float) FlexDimension.getPixelValue(lengthValue, node.density);
            } else {
                // dimension, "13px", "45rpx"
                long lengthValue = FlexParseUtil.parseDimension(String.valueOf(value),
                        FlexDimension.create(14.0, 1), node.getMistContext().isAppX());
                // Strings such as "13px" or "45rpx" are parsed, with a fallback dimension built
                // from 14.0 for input that does not parse.
                pixelRawSize = (float) FlexDimension.getPixelValue(lengthValue, node.density);
            }
            // Rounding up keeps fractional sizes from shrinking, e.g. 13.2 px becomes 14.
            node.fontSize = (int) Math.ceil(pixelRawSize);
        }
    }

    /**
     * fontName
     */
    public static class FontNameParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // String.valueOf turns a null value into "null", which applyStyles then passes to the
            // font lookup as a name.
            node.fontName = String.valueOf(value);
        }
    }

    /**
     * fontStyle
     */
    public static class FontStyleParser implements AttributeParser<DisplayTextInputNode> {
        /**
         * Index order gives 0, 1, 2, 3, the same values as Typeface NORMAL, BOLD, ITALIC and
         * BOLD_ITALIC, so the index is used directly as the style.
         */
        final static String[] STYLES = { "normal", "bold", "italic", "bold-italic" };
        final static HashMap<String, Integer> sFontStyleMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < STYLES.length; i++) {
                    put(STYLES[i], i);
                }
            }
        };

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Unknown or non-string values reset to NORMAL.
            node.fontStyle = sFontStyleMap.containsKey(value) ? sFontStyleMap.get(value) : Typeface.NORMAL;
        }
    }

    /**
     * 对齐方式
     */
    public static class AlignmentParser implements AttributeParser<DisplayTextInputNode> {
        final static Map<String, Integer> sAlignmentMap = new HashMap<String, Integer>() {{
            put("left", Gravity.LEFT);
            put("center", Gravity.CENTER_HORIZONTAL);
            put("right", Gravity.RIGHT);
        }};

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Unknown values reset horizontal alignment to LEFT.
            if (sAlignmentMap.containsKey(value)) {
                node.alignment = sAlignmentMap.get(value);
            } else {
                // alignment is OR-ed with alignmentVertical in applyStyles, so only horizontal
                // gravity values belong here.
                node.alignment = Gravity.LEFT;
            }
        }
    }

    /**
     * vertical-alignment
     */
    public static class VerticalAlignmentParser implements AttributeParser<DisplayTextInputNode> {
        final static Map<String, Integer> sVerticalAlignmentMap =
                new HashMap<String, Integer>() {{
                    put("top", Gravity.TOP);
                    put("center", Gravity.CENTER_VERTICAL);
                    put("bottom", Gravity.BOTTOM);
                }};

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Numeric values are matched against three fixed codes; any other number leaves the
            // current vertical alignment unchanged.
            if (value instanceof Number) {
                switch (((Number) value).intValue()) {
                    case 520:
                        node.alignmentVertical = Gravity.TOP;
                        break;
                    case 502:
                        node.alignmentVertical = Gravity.CENTER_VERTICAL;
                        break;
                    case 521:
                        node.alignmentVertical = Gravity.BOTTOM;
                        break;
                    default:
                        break;
                }
            } else if (sVerticalAlignmentMap.containsKey(value)) {
                // The null check guards the unboxing, though every key in the map has a value.
                Integer i = sVerticalAlignmentMap.get(value);
                if (i != null) {
                    node.alignmentVertical = i;
                }
            } else {
                // Unrecognized strings and other types reset to a mode default: top in AppX,
                // centered otherwise.
                node.alignmentVertical = node.getMistContext().isAppX() ? Gravity.TOP : Gravity.CENTER_VERTICAL;
            }
        }
    }

    /**
     * 输入框placeholder的字体颜色
     */
    public static class PlaceholderColorParser implements AttributeParser<DisplayTextInputNode> {

        @Override
        public void parse(String attr, Object value, DisplayTextInputNode node) {
            // Same handling as FontColorParser, but for the hint color; it overlaps with the color
            // entry of placeholder-style, and the later parse wins.
            if (value instanceof String) {
                node.placeHolderColor = FlexParseUtil.getHtmlColor((String) value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + attr + " value:" + JSON.toJSONString(value));
            }
        }
    }

    /**
     * regexFilterInput
     */
    public static class RegexInputFilter implements InputFilter {
        Pattern pattern;

        /**
         * Compiling in the constructor means an invalid pattern fails in applyInputType, not while
         * typing.
         */
        RegexInputFilter(String regex) {
            // The pattern is reused for every keystroke on this view.
            pattern = Pattern.compile(regex);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The check runs on the old text with the new input appended at the end, not
                // spliced in at dstart.
                String destString = dest.toString() + source;

                Matcher matcher = pattern.matcher(destString);
                // No match anywhere rejects the input by returning "".
                if (!matcher.find()) {
                    return "";
                }
                // Input passes only if the last match attempt reached the end of the text.
                // Example: "[0-9]+" on "123" hits the end and keeps "3", but on "12a" it stops at
                // "a" and rejects it.
                if (matcher.hitEnd()) {
                    return source;
                } else {
                    return "";
                }
            } catch (Throwable e) {
                // Any error during matching is logged and the input is rejected.
                KbdLog.e("error occur while filter input by regex:" + pattern.pattern() + " input=" + source, e );
            }
            // Reached only after an exception, so failures always reject the input.
            return "";
        }
    }
    /**
     * Limits input to 18 characters in total, digits only, with an X or x allowed only as the
     * 18th.
     */
    public static class IdCardInputFilter  implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // First, filter the source for valid characters.
            int maxLength = Math.min(source.length(), 18 - dest.length());
            // The built string replaces the whole source, so rejected characters are dropped, not
            // the entire edit.
            StringBuilder builder = new StringBuilder();
            // The loop count is the smaller of the source length and the room left, e.g. 16
            // existing chars and a 5-char paste let in 2; a negative room allows none.
            for (int i = 0; i < maxLength; i++) {
                char c = source.charAt(i);
                // Digits are always kept while room remains.
                if (c >= '0' && c <= '9') {
                    builder.append(c);
                } else {
                    // Only the last digit can be 'X' or 'x'
                    if (dest.length() + builder.length() == 17) {
                        // X is accepted only when 17 characters come before it, counting existing
                        // text plus those already kept from this input.
                        if (c == 'x' || c == 'X') {
                            builder.append(c);
                        }
                    }
                }
            }

            // Returning the builder even when it is empty means this filter always replaces the
            // source.
            return builder;
        }
    }

    /**
     * Every debug message in the class goes here and is discarded.
     */
    private static void logD(String msg) {
        // debug logging is disabled
    }
}
