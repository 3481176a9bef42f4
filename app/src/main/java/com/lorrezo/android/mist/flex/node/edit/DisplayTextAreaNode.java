/*
 * Defines a multi-line text input node: attribute parsers fill this node's fields from template
 * values, and getViewInternal copies those fields onto a MistTextAreaView. getViewInternal applies
 * padding and styles, wires the focus, text-change and editor-action listeners, and then syncs the
 * bound value, in that order. Auto-height works through the item's commonCache. initEvents stores
 * the initial inner height, the text watcher stores the extra pixels needed for overflowing lines
 * and posts a state update, and onBeforeLayout reads both back to resize the flex node. onMeasure
 * gives the flex engine a rough size based on the font.
 */
package com.lorrezo.android.mist.flex.node.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.util.HashMap;
import java.util.Map;

public class DisplayTextAreaNode extends DisplayNode implements DisplayFlexNode.IMeasure {
    /**
     * Base font size in dp, used as the fallback when a font-size string cannot be parsed.
     */
    private static final float DEFAULT_FONT_SIZE_DP = 12.0f;
    /**
     * Used when the node is built and when a maxlength value is neither a Number nor a String.
     */
    private static final int DEFAULT_MAX_LENGTH = 140;
    /**
     * Prefix of the commonCache key for the extra height in pixels; getNodeEventKey() is appended
     * so each node has its own entry.
     */
    private static final String KEY_AUTO_HEIGHT_ADDED = "textarea_autoheight_added";
    /**
     * commonCache key for the initial inner height in pixels; it has no node suffix, so every
     * textarea in the same item reads and writes one shared entry.
     */
    private static final String KEY_AUTO_HEIGHT_INITIAL = "textarea_autoheight_initial";

    /**
     * Reads a CSS-like "key: value; key: value" string and uses only the color entry, matched
     * without regard to case. For "color: #999; font-size: 12px" it sets placeHolderColor from
     * "#999" and ignores the font-size part.
     */
    public static class PlaceholderStyleParser implements AttributeParser<DisplayTextAreaNode> {
        /**
         * Splits entries on a semicolon and any whitespace after it.
         */
        static final String REGEX_ARR    = ";\\s*";
        /**
         * Splits one entry into key and value on a colon and any whitespace after it.
         */
        static final String REGEX_COLOR  = ":\\s*";

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof String) {
                String str = (String) value;
                if (!TextUtils.isEmpty(str)) {
                    String[] directions = str.split(REGEX_ARR);
                    for (String direction : directions) {
                        if (direction != null) {
                            String[] descriptions = direction.trim().split(REGEX_COLOR);
                            // Entries with no colon, or with an empty key or value, are skipped
                            // without error.
                            if (descriptions.length > 1 && !TextUtils.isEmpty(descriptions[0]) && !TextUtils.isEmpty(descriptions[1])) {
                                if ("color".equalsIgnoreCase(descriptions[0])) {
                                    node.placeHolderColor = FlexParseUtil.getHtmlColor(descriptions[1], node.getMistContext().isAppX());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A Boolean is used as is and a String is parsed with Boolean.parseBoolean. Any other type,
     * null included, turns the counter on.
     */
    public static class ShowCountParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Boolean) {
                node.showCount = (boolean) value;
            } else if (value instanceof String) {
                node.showCount = Boolean.parseBoolean("" + value);
            } else {
                node.showCount = true;
            }
        }
    }

    /**
     * Unlike ShowCountParser, a value of any other type leaves autoHeight unchanged, so it stays
     * false unless set before.
     */
    public static class AutoHeightParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Boolean) {
                node.autoHeight = (boolean) value;
            } else if (value instanceof String) {
                node.autoHeight = Boolean.parseBoolean("" + value);
            }
        }
    }

    /**
     * Shared by the "focus" and "auto-focus" attributes; applyStyles reads the result to schedule
     * the delayed focus request.
     */
    public static class AutoFocusParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Boolean) {
                node.autoFocus = (boolean) value;
            } else if (value instanceof String) {
                node.autoFocus = Boolean.parseBoolean("" + value);
            }
        }
    }

    public static class BlurOnSubmitParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Boolean) {
                node.blurOnSubmit = (boolean) value;
            } else if (value instanceof String) {
                node.blurOnSubmit = Boolean.parseBoolean("" + value);
            }
        }
    }

    /**
     * A String goes through Integer.parseInt, so a non-numeric string such as "abc" throws
     * NumberFormatException instead of falling back to the default. A negative result removes the
     * length filter in applyStyles.
     */
    public static class MaxLengthParser implements AttributeParser<DisplayTextAreaNode> {
        MaxLengthParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Number) {
                node.maxLength = ((Number)value).intValue();
            } else if (value instanceof String) {
                node.maxLength = Integer.parseInt(value.toString());
            } else {
                node.maxLength = DEFAULT_MAX_LENGTH;
            }
        }
    }

    /**
     * String.valueOf stores the text "null" when the value is null rather than a null reference.
     */
    public static class ClearButtonModeParser implements AttributeParser<DisplayTextAreaNode> {
        ClearButtonModeParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            node.clearButtonMode = String.valueOf(value);
        }
    }

    public static class ReturnKeyTypeParser implements AttributeParser<DisplayTextAreaNode> {
        ReturnKeyTypeParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            node.returnKeyType = String.valueOf(value);
        }
    }

    public static class KeyboardAppearanceParser implements AttributeParser<DisplayTextAreaNode> {
        KeyboardAppearanceParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            node.keyboardAppearance = String.valueOf(value);
        }
    }

    public static class KeyboardTypeParser implements AttributeParser<DisplayTextAreaNode> {
        KeyboardTypeParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            node.keyboardType = String.valueOf(value);
        }
    }

    public static class PasswordModeParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Boolean) {
                node.passwordMode = (boolean) value;
            } else if (value instanceof String) {
                node.passwordMode = Boolean.parseBoolean("" + value);
            }
        }
    }

    /**
     * Writes the inverse into editable. Both "disabled" and "editable" write the same field, so
     * whichever is parsed last wins.
     */
    public static class DisabledParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Boolean) {
                node.editable = !((boolean) value);
            } else if (value instanceof String) {
                node.editable = !Boolean.parseBoolean("" + value);
            }
        }
    }

    public static class EditableParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof Boolean) {
                node.editable = (boolean) value;
            } else if (value instanceof String) {
                node.editable = Boolean.parseBoolean("" + value);
            }
        }
    }

    /**
     * Non-string values are only logged, and the previous color (light gray by default) is kept.
     */
    public static class PlaceholderColorParser implements AttributeParser<DisplayTextAreaNode> {
        PlaceholderColorParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof String) {
                node.placeHolderColor = FlexParseUtil.getHtmlColor((String)value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + key + " value:" + JSON.toJSONString(value));
            }
        }
    }

    /**
     * Any non-string value clears the placeholder to an empty string, and applyStyles then skips
     * setHint.
     */
    public static class PlaceholderParser implements AttributeParser<DisplayTextAreaNode> {
        PlaceholderParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            node.placeHolder = value instanceof String ? (String) value: "";
        }
    }

    /**
     * Maps horizontal alignment names to Gravity flags. Unknown names and non-string values fall
     * back to LEFT.
     */
    public static class AlignmentParser implements AttributeParser<DisplayTextAreaNode> {
        final static Map<String, Integer> sAlignmentMap = new HashMap<String, Integer> () {
            {
                put("left", Gravity.LEFT);
                put("center", Gravity.CENTER_HORIZONTAL);
                put("right", Gravity.RIGHT);
            }
        };

        AlignmentParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayTextAreaNode node) {
            if (sAlignmentMap.containsKey(value)) {
                node.alignment = sAlignmentMap.get(value);
            } else {
                node.alignment = Gravity.LEFT;
            }
        }
    }

    public static class FontStyleParser implements AttributeParser<DisplayTextAreaNode> {
        /**
         * The array index doubles as the Typeface style constant: normal=0 (NORMAL), bold=1
         * (BOLD), italic=2 (ITALIC), bold-italic=3 (BOLD_ITALIC).
         */
        final static String[] STYLES = {"normal", "bold", "italic", "bold-italic"};
        final static HashMap<String, Integer> sFontStyleMap = new HashMap<String, Integer> () {
            {
                for (int i = 0; i < STYLES.length; ++i) {
                    put(STYLES[i], i);
                }
            }
        };

        FontStyleParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayTextAreaNode node) {
            // Unknown names fall back to Typeface.NORMAL.
            node.fontStyle = sFontStyleMap.containsKey(value) ? sFontStyleMap.get(value) : Typeface.NORMAL;
        }
    }

    public static class FontNameParser implements AttributeParser<DisplayTextAreaNode> {
        FontNameParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayTextAreaNode node) {
            node.fontName = String.valueOf(value);
        }
    }

    public static class FontSizeParser implements AttributeParser<DisplayTextAreaNode> {
        FontSizeParser() {
        }

        @Override
        public void parse(String key, Object value, DisplayTextAreaNode node) {
            // A Number becomes a dimension directly. Anything else is parsed as a dimension
            // string, and the 12dp default is used when parsing fails.
            long fontSize = value instanceof Number ? FlexDimension.create(((Number)value).floatValue(), 1) : FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.create((double) DEFAULT_FONT_SIZE_DP, 1), node.getMistContext().isAppX());
            // Converted to pixels with this node's density and rounded up, so the px size passed
            // to setTextSize is never below the computed value.
            node.fontSize = (int)Math.ceil((float) FlexDimension.getPixelValue(fontSize, node.density));
        }
    }


    public static class FontColorParser implements AttributeParser<DisplayTextAreaNode> {
        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            if (value instanceof String) {
                node.color = FlexParseUtil.getHtmlColor((String)value, node.getMistContext().isAppX());
            } else {
                KbdLog.d("attr:" + key + " value:" + JSON.toJSONString(value));
            }
        }
    }

    /**
     * Used for both the "value" and "text" attributes. Setting valuePending tells updateValue to
     * compare the value with the view on the next getViewInternal.
     */
    public static class TextAttributeParser implements AttributeParser<DisplayTextAreaNode> {
        TextAttributeParser() {
        }

        @Override
        public void parse(final String key, final Object value, final DisplayTextAreaNode node) {
            // A non-string value such as a number is ignored, which leaves any previous value and
            // pending flag as they were.
            if (!(value instanceof String)) {
                return;
            }

            node.value = (String) value;
            node.valuePending = true;
        }
    }

    /**
     * True from the moment a new value is parsed until updateValue has reconciled it with the
     * view. While it is true, value is a non-null String.
     */
    private boolean valuePending = false;

    private String value;
    private String fontName;
    private String placeHolder;
    private String clearButtonMode;
    private String returnKeyType;
    private String keyboardType;
    private String keyboardAppearance;

    private int color = Color.BLACK;
    /**
     * Text size in pixels; the constructor sets it to 12dp scaled by density.
     */
    private int fontSize;
    private int fontStyle = Typeface.NORMAL;
    private int alignment = Gravity.LEFT;
    private int placeHolderColor = Color.LTGRAY;
    private boolean editable = true;
    private boolean passwordMode = false;
    /**
     * Character limit. A negative value removes all input filters, and the same number is also
     * given to the view's counter through setMaxLength.
     */
    private int maxLength = DEFAULT_MAX_LENGTH;
    private boolean blurOnSubmit = false;
    private boolean autoFocus = false;
    private boolean autoHeight = false;
    /**
     * Initial inner height in pixels (bounds height minus vertical padding), filled by initEvents
     * from the layout result or from commonCache.
     */
    private int textAreaInitialInnerHeight = 0;
    private boolean showCount = true;

    private boolean cursorPending = false;

    /**
     * Registers this node as its flex node's measure implementation, so layout calls onMeasure and
     * onBaseline for its size. The default font size here is 12dp in pixels, rounded.
     */
    public DisplayTextAreaNode(MistContext context) {
        super(context, true);

        sDefaultFontSize = 12.0f * density;
        fontSize = Math.round(sDefaultFontSize);
        mFlexNode.setMeasureImpl(this);
    }

    @Override
    public Object viewTypeKey() {
        // Returns the view class as this node's view type key.
        return MistTextAreaView.class;
    }

    @Override
    protected View createView(Context context) {
        return TextareaViewCreator.INSTANCE.createView(context, null);
    }

    @Override
    public View getViewInternal(Context context, ViewGroup parent, View oldView) {
        // The super call supplies the view, either newly built through createView or reused from
        // oldView, so every property set below has to be applied again each time.
        final MistTextAreaView textAreaView = (MistTextAreaView) super.getViewInternal(context, parent, oldView);

        // The padding indices 0 to 3 are passed to setPadding as left, top, right and bottom,
        // converted with this node's density.
        textAreaView.setPadding(
                mFlexNode.paddingPx(0, density),
                mFlexNode.paddingPx(1, density),
                mFlexNode.paddingPx(2, density),
                mFlexNode.paddingPx(3, density)
        );

        applyStyles(textAreaView);

        initEvents(textAreaView);

        // Runs after initEvents, so setting the text here already reaches the new watcher.
        // afterTextChanged then ignores it only if storeText already holds the same string.
        updateOnGetView(textAreaView);

        // Only turns focusability on; when not editable, focusability keeps whatever the view
        // already had, and setEnabled(false) in applyStyles blocks input.
        if (editable) {
            textAreaView.setFocusable(true);
            textAreaView.setFocusableInTouchMode(true);
        }

        return textAreaView;
    }

    private void applyStyles(final MistTextAreaView textAreaView) {
        // A font name is applied only when SpannableHelper resolves it to a typeface; otherwise
        // the view's current typeface stays.
        if (!TextUtils.isEmpty(fontName)) {
            SpannableHelper.FontInfo fontInfo = SpannableHelper.selectFontName(textAreaView.getContext(), fontName);
            if (fontInfo.typeface != null) {
                textAreaView.setTypeface(fontInfo.typeface);
            }
        }

        textAreaView.setTextColor(color);
        // fontSize is already in pixels, so COMPLEX_UNIT_PX prevents the system from scaling it a
        // second time.
        textAreaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // 文本对齐通过gravity与textAlignment进行控制
        textAreaView.setGravity(alignment);
        textAreaView.setTextAlignment(alignment == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);

        if (!TextUtils.isEmpty(placeHolder)) {
            textAreaView.setHint(placeHolder);
        }
        // Set even without a placeholder, so a reused view always gets this node's hint color.
        textAreaView.setHintTextColor(placeHolderColor);

        textAreaView.setEnabled(editable);

        if (passwordMode) {
            // 切换到密码输入模式
            textAreaView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Replacing the whole filter array drops any filter left over from an earlier use of the
        // view. A limit of 0 still installs a filter and blocks all input.
        if (maxLength >= 0) {
            textAreaView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        } else {
            textAreaView.setFilters(new InputFilter[0]);
        }
        textAreaView.setCursorVisible(true);
        textAreaView.setShowCount(showCount);
        textAreaView.setMaxLength(maxLength);

        // Focusing is deferred by 50 ms with postDelayed so the request runs after the view has
        // been handed back and attached, instead of during getViewInternal.
        if (autoFocus) {
            textAreaView.setFocusable(true);
            textAreaView.setFocusableInTouchMode(true);
            textAreaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // autoFocus时，确保可以获得到焦点
                    textAreaView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) textAreaView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // SHOW_FORCED asks the input method to open the keyboard even though the
                        // focus came from code rather than a touch.
                        imm.showSoftInput(textAreaView, InputMethodManager.SHOW_FORCED);
                    }
                }
            }, 50L);
        }
    }

    private void initEvents(final MistTextAreaView textAreaView) {
        if (null == textAreaView) {
            return;
        }

        // Every focus change is passed to the item first, then turned into a template event whose
        // name depends on the syntax: onFocus/onBlur for AppX, on-focus/on-blur otherwise.
        textAreaView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KbdLog.d("Mist.Event." + (hasFocus ? "onFocus" : "onBlur"));

                getMistContext().item.onFocusChange(v, hasFocus);

                // 触发开发者定义的模版事件
                if (getMistContext().isAppX()) {
                    final String eventType = hasFocus ? "onFocus" : "onBlur";
                    triggerTemplateEvent(textAreaView, eventType, null);
                } else {
                    final String eventType = hasFocus ? "on-focus" : "on-blur";
                    triggerTemplateEvent(textAreaView, eventType, null);
                }
            }
        });

        // 初始状态, 缓存textAreaInitialInnerHeight
        if (null == getMistContext().item.commonCache.get(KEY_AUTO_HEIGHT_INITIAL)) {
            final Rect bounds = readNodeBounds(layoutResult);
            textAreaInitialInnerHeight = bounds.height() - textAreaView.getPaddingTop() - textAreaView.getPaddingBottom();
            getMistContext().item.commonCache.put(KEY_AUTO_HEIGHT_INITIAL, textAreaInitialInnerHeight);
        } else {
            Object number = getMistContext().item.commonCache.get(KEY_AUTO_HEIGHT_INITIAL);
            if (number instanceof Integer) {
                textAreaInitialInnerHeight = (int)number;
            }
        }

        // 先清除之前的textWatcher
        textAreaView.clearTextWatcher();
        // Replaces the watcher held by MistTextAreaView, so a reused view reacts only to this
        // node's settings and events.
        textAreaView.setTextWatcher(new TextWatcher() {
            // 在字符串s中字符即将被替换为长度为after的文本时回调
            @Override
            public void beforeTextChanged(CharSequence s, int start, int remove, int add) {

            }

            // Line count taken when the watcher is created, so the first change that keeps the
            // same number of lines does nothing.
            private int mOldLineCount = textAreaView.getLineCount();

            // 当某一个字符被length为before的文本代替之后回调
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 动态更新高度
                if (autoHeight) {
                    final int newLineCount = textAreaView.getLineCount();
                    if (newLineCount == mOldLineCount) {
                        // same line: do nothing
                        return;
                    }

                    // Line height in pixels from the paint's font metrics (bottom minus ascent,
                    // where ascent is negative).
                    final float lineHeightTo = textAreaView.getPaint().getFontMetrics().bottom - textAreaView.getPaint().getFontMetrics().ascent;
                    // Number of lines that fit in the initial inner height. For example, 100px
                    // inner height with 40px lines gives floor(2.5) = 2 lines.
                    final int lineCountNoExpand = (int) Math.floor(textAreaInitialInnerHeight * 1.0f / lineHeightTo);

                    // Continuing the example, 4 lines store (4 - 2) * 40 = 80px of extra height.
                    // The token from System.nanoTime makes each posted state different so the item
                    // lays out again, and onBeforeLayout then reads the new value.
                    if (newLineCount > lineCountNoExpand) {
                        // new line count greater than init, need update
                        getMistContext().item.commonCache.put(KEY_AUTO_HEIGHT_ADDED + getNodeEventKey(), (newLineCount - lineCountNoExpand) * lineHeightTo);
                        getMistContext().item.postUpdateState(new HashMap<String, Object>() {{put("token", System.nanoTime());}});

                        if (newLineCount > mOldLineCount) {
                            // newLineCount > mOldLineCount, need reset selection
                            textAreaView.setCursorVisible(false);
                            // Growing by a line moves the cursor through the view's save-and-reset
                            // helper, which is given the inserted character count. The saved
                            // position is applied again by restoreCursorPosition in updateValue.
                            textAreaView.resetSelectionAndSaveCursorPosition(count);
                        }
                    } else {
                        // new line count not greater than init, need restore
                        getMistContext().item.commonCache.put(KEY_AUTO_HEIGHT_ADDED + getNodeEventKey(), 0);
                        getMistContext().item.postUpdateState(new HashMap<String, Object>() {{put("token", System.nanoTime());}});
                    }
                }
            }

            // 显示当前的文本
            @Override
            public void afterTextChanged(final Editable text) {
                KbdLog.d("Mist.Event.onChange >>> s:" + text.toString());
                // restoreText returns the last text sent to the template. Matching text means this
                // callback repeats an already reported change, for example text set back from a
                // template update, so no event fires.
                String originText = textAreaView.restoreText();
                String newText = text.toString();
                if (TextUtils.equals(originText, newText)) {  //过滤重复回传
                    return;
                }

                // Stored before the event fires, so createEventDetail reads this new text as the
                // event's "value".
                textAreaView.storeText(newText);
                if (getMistContext().isAppX()) {
                    triggerTemplateEvent(textAreaView, "onInput", null);
                } else {
                    triggerTemplateEvent(textAreaView, "on-change", null);
                }
            }
        });

        // A subclass gets the first look at each editor action through processEditorAction. If it
        // returns true, the built-in confirm handling is skipped.
        textAreaView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 子类可做相关操作，返回true，则不再继续处理
                if (processEditorAction(v, actionId, event)) {
                    return true;
                }

                // actionId为xml中设置的android:imeOptions=“”的属性
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KbdLog.d("Mist.Event.onConfirm");
                    if (getMistContext().isAppX()) {
                        triggerTemplateEvent(textAreaView, "onConfirm", null);
                    } else {
                        triggerTemplateEvent(textAreaView, "on-submit", null);
                    }
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent event) {
        TemplateObject result = new TemplateObject();
        if (event.view instanceof MistTextAreaView) {
            String text = ((MistTextAreaView) event.view).restoreText();
            result.put("value", text != null ? text: "");
        }
        return result;
    }

    @Override
    public Object getContentInternal(Context context, BaseContainer parent) {
        // Content for a container is a newly bound view, since no old view is passed for reuse.
        return getViewInternal(context, parent, null);
    }

    @Override
    public void onBeforeLayout(ViewPortParam viewPort) {
        // The cached heights are pixel values. Dividing by FlexParseUtil.getDensity turns them
        // into the unit the flex node's height is set in.
        super.onBeforeLayout(viewPort);

        if (autoHeight) {
            // 初始状态：textAreaInitialInnerHeight
            Object paddingTo = getMistContext().item.commonCache.get(KEY_AUTO_HEIGHT_INITIAL);
            final float textAreaInitialHeight = paddingTo instanceof Number ? ((Number)paddingTo).floatValue() : Float.NaN;

            Object number = getMistContext().item.commonCache.get(KEY_AUTO_HEIGHT_ADDED + getNodeEventKey());
            if (number instanceof Number) {
                // 缓存的高度为像素值，需按density换算
                float paddingCurrent = ((Number)number).floatValue();
                // Continuing the watcher example, 100px initial plus 80px added at density 2 gives
                // (100 + 80) / 2 = 90 as the new height.
                float heightPending = (textAreaInitialHeight + paddingCurrent) / FlexParseUtil.getDensity();
                // 增加高度撑开
                mFlexNode.size[1] = FlexDimension.create(heightPending);
                updateFlexNode();
            } else if (Float.isNaN(textAreaInitialHeight)) {
                mFlexNode.size[1] = FlexDimension.create(textAreaInitialHeight/ FlexParseUtil.getDensity());
                updateFlexNode();
            }
        }
    }

    /**
     * Default font size in pixels, written by every constructor call and shared by all instances.
     */
    private static float sDefaultFontSize;
    @Override
    public float[] onMeasure(float maxWidth, float maxHeight) {
        // The Paint is created on first measure and reused after that; only its text size changes
        // per call.
        if (paint == null) {
            paint = new Paint();
        }
        paint.setTextSize(fontSize / density);
        // roughly set
        return new float[] {
                (fontSize + paint.getFontSpacing()) / density * 9.8f,
                (fontSize * 2 + paint.getFontSpacing())/ density
        };
    }

    @Override
    public float onBaseline(float maxWidth, float maxHeight) {
        // Always returns 0, so this node provides no text baseline for baseline alignment.
        return 0;
    }

    private Paint paint;

    @Override
    protected String preloadType() {
        return "textarea";
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String attr) {
        // Handles event and non-style attributes; returns null for names it does not know.
        return sExtAttributeParsers.get(attr);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sTextAreaNodeStyleParserProvider;
    }

    /**
     * Hook for subclasses to handle keyboard actions themselves; returning true stops the
     * IME_ACTION_DONE handling in initEvents.
     */
    protected boolean processEditorAction(TextView v, int actionId, KeyEvent event) {
        // 默认实现是false，不拦截
        return false;
    }

    private void updateOnGetView(final MistTextAreaView textAreaView) {
        updateValue(textAreaView);
    }

    /**
     * Reconciles the parsed value with the view in three cases. If nothing is pending, or the
     * value equals the last applied attribute, only the cursor is restored. If the view already
     * shows the value, it is only recorded. Otherwise the text is replaced.
     */
    private void updateValue(MistTextAreaView textAreaView) {
        // 如果value变化了，触发重新赋值
        if (!valuePending) {
            // cursor有变化，需要重设到新的位置
            textAreaView.restoreCursorPosition();
            return;
        }

        final String attrValue = textAreaView.restoreAttrValue();
        // Comparing with the last applied attribute instead of the current text keeps a template
        // re-render that sends the same value from overwriting what the user has typed since.
        if (value.equals(attrValue)) {
            // 属性值未变化，无需重新赋值
            textAreaView.restoreCursorPosition();
            valuePending = false;
            return;
        }

        if (TextUtils.equals(textAreaView.getText().toString(), value)) {
            // 框架已经赋过值，文本不需要重新修改
            textAreaView.storeAttrValue(value);
            textAreaView.restoreCursorPosition(); // 避免textarea抖动
            valuePending = false;
            return;
        }

        textAreaView.storeAttrValue(value);
        // Records the value before changing the text, so the next layout pass takes the
        // early-return path above. The second argument comes from cursorPending.
        textAreaView.updateText(value, !cursorPending);
        valuePending = false;
    }

    /**
     * Event names from both template syntaxes map to NodeEventParser. The plain attributes include
     * "value", "maxlength", "focus" and "disabled", which are also reached as a fallback from the
     * style provider.
     */
    private static HashMap<String, AttributeParser<? extends DisplayNode>> sExtAttributeParsers =
            new HashMap<String, AttributeParser<? extends DisplayNode>>() {
                {
                    // 事件属性
                    put("on-focus", new DisplayNode.NodeEventParser());
                    put("on-blur", new DisplayNode.NodeEventParser());
                    put("on-change", new DisplayNode.NodeEventParser());
                    put("on-submit", new DisplayNode.NodeEventParser());
                    put("on-end", new DisplayNode.NodeEventParser());

                    // AppX 事件属性
                    put("onFocus", new DisplayNode.NodeEventParser());
                    put("onBlur", new DisplayNode.NodeEventParser());
                    put("onInput", new DisplayNode.NodeEventParser());
                    put("onConfirm", new DisplayNode.NodeEventParser());
                    put("onEnd", new DisplayNode.NodeEventParser());

                    // 非样式属性
                    put("placeholder", new PlaceholderParser());
                    put("auto-height", new AutoHeightParser());
                    put("show-count", new ShowCountParser());
                    put("placeholder-style", new PlaceholderStyleParser());

                    put("value", new TextAttributeParser()); // 非样式属性
                    put("maxlength", new MaxLengthParser());
                    put("focus", new AutoFocusParser()); // true或者false
                    put("disabled", new DisabledParser()); // 与editable相反
                }
            };

    /**
     * Style attributes for this node. Several have a second spelling shared with the extra map,
     * for example max-length and maxlength, or auto-focus and focus.
     */
    private static AttributeParserProvider sTextAreaNodeStyleParserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap = new HashMap<String, AttributeParser<? extends DisplayNode>>() {
            {
                // 字体属性
                put("text", new TextAttributeParser());
                put("color", new FontColorParser());
                put("font-size", new FontSizeParser());
                put("font-name", new FontNameParser());
                put("font-family", new FontNameParser());
                put("font-style", new FontStyleParser());

                put("alignment", new AlignmentParser());
                put("placeholder", new PlaceholderParser());
                put("placeholder-color", new PlaceholderColorParser());
                put("editable", new EditableParser());
                put("password-mode", new PasswordModeParser());
                put("keyboard-type", new KeyboardTypeParser());
                put("keyboard-appearance", new KeyboardAppearanceParser());
                put("return-key-type", new ReturnKeyTypeParser());
                put("clear-button-mode", new ClearButtonModeParser());
                put("max-length", new MaxLengthParser());
                put("blur-on-submit", new BlurOnSubmitParser());
                put("auto-focus", new AutoFocusParser());
                put("show-count", new ShowCountParser());
            }
        };

        @Override
        public AttributeParser getAttributeParser(String attr) {
            AttributeParser parser = parserMap.get(attr);
            // A name missing from the style map falls back to the extra parsers unless it starts
            // with "on". Event names therefore resolve to null here, and so do plain attributes
            // such as "onEnd".
            return parser != null || attr.startsWith("on") ? parser : sExtAttributeParsers.get(attr);
        }
    };

}
