/*
 * An EditText that shows a list of styled text segments (text, size, colour, bold, type) plus a
 * cursor, and reports every edit, selection move and focus change to the template through the
 * stub's display node. applyStyle must run first: it stores the properties and the stub, and until
 * then no events are sent. Incoming content goes through applyRichContent, which rebuilds the text
 * as one span per segment. User edits go the other way: onTextChanged has getRichTextList apply
 * the change to currentRichContent segment by segment, then sends the result as
 * "on-multi-edit-changed". The ignoreClear flag keeps applyRichContent's own writes from being
 * reported back as user edits.
 */
package me.ele.wm.addon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

/**
 * 带样式文本输入组件
 * <p>
 * applyAttribute 时，需要检测 RichContent 属性是否有变化；若存在变化，需更新 RichContent 对象
 */
@Keep
public class MultiEditView extends AppCompatEditText {
    /**
     * Target of every event; stays null until applyStyle, so the callbacks send nothing before
     * then.
     */
    private MultiEditViewStub stub;

    /**
     * Gives the id placed on reported content and the default style for segments created while
     * typing.
     */
    private MultiEditProperties multiEditProperties;

    /**
     * The segments the view believes it is showing. applyRichContent replaces it, onTextChanged
     * rebuilds it and onSelectionChanged changes its cursor in place.
     */
    private MultiEditProperties.RichContent currentRichContent;
    /**
     * 标识是否忽略text变化
     */
    private boolean ignoreClear = false;

    public MultiEditView(Context context) {
        super(context);
    }

    public MultiEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setCursorVisible(false);
        setCursorVisible(true);
    }

    public void changeFocus(boolean focus) {
        if (focus) {
            requestFocus();
        } else {
            clearFocus();
        }
    }

    /**
     * If the JSON cannot be parsed, the stack trace is printed and the view is left as it was.
     */
    public void updateRichContent(String json) {
        try {
            MultiEditProperties.RichContent content = JSONObject.parseObject(json, MultiEditProperties.RichContent.class);
            applyRichContent(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested first because the input method only shows for the view that has focus;
     * SHOW_IMPLICIT marks the request as not an explicit user action.
     */
    public void requestFocusAndKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Runs only while the view has focus, so calling it on an unfocused view does not hide a
     * keyboard that another field is using.
     */
    public void clearFocusAndKeyboard() {
        if (hasFocus()) {
            clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Content without a segment array or a cursor is ignored entirely.
     */
    public void applyRichContent(MultiEditProperties.RichContent richContent) {
        if (richContent == null || richContent.richTextList == null || richContent.cursor == null) {
            return;
        }

        // Fast path: when the segment count matches and each pair has equal toString output, the
        // text is not rebuilt and only the cursor moves. Clearing and rebuilding would send extra
        // text and selection callbacks.
        if (currentRichContent != null && safeGetLength(richContent) == safeGetLength(currentRichContent)) {
            // 完全相等时只更新光标
            boolean equal = true;
            for (int i = 0; i < richContent.richTextList.length; i++) {
                if (!checkRichTextEqual(richContent.richTextList[i], currentRichContent.richTextList[i])) {
                    equal = false;
                    break;
                }
            }
            if (equal) {
                currentRichContent = richContent;
                // The selection is set only when the range lies inside the current text; otherwise
                // the old selection stays.
                if (richContent.cursor.startIndex >= 0 && richContent.cursor.endIndex <= length()) {
                    setSelection(richContent.cursor.startIndex, richContent.cursor.endIndex);
                }
                return;
            }
        }

        // Running offset where the next segment starts. For segments "ab" and "cde" the spans
        // cover [0,2) and [2,5).
        int startIndex = 0;
        ignoreClear = true;//忽略text监听触发的clear和textChange事件
        getEditableText().clear();
        for (MultiEditProperties.RichText richText : richContent.richTextList) {
            int textStyle = richText.bold ? Typeface.BOLD : Typeface.NORMAL;
            // Size is taken as dp and converted to pixels. The colour must be a string that
            // Color.parseColor accepts, or the call throws.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, textStyle, ScreenUtil2.dpToPx(richText.size),
                    ColorStateList.valueOf(Color.parseColor(richText.color)), null);
            // Set again before each append because every append fires onTextChanged, and that call
            // resets the flag.
            ignoreClear = true;//忽略text监听触发的clear和textChange事件
            getEditableText().append(richText.text);
            getEditableText().setSpan(textAppearanceSpan, startIndex, startIndex + richText.text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = startIndex + richText.text.length();
        }

        currentRichContent = richContent;

        // This bound is checked with a strict "<" against the length, unlike the ">=" and "<="
        // check in the fast path above.
        if (richContent.cursor.startIndex >= 0 && richContent.cursor.endIndex < length()) {
            setSelection(richContent.cursor.startIndex, richContent.cursor.endIndex);
        }
    }

    /**
     * Called by the stub each time attributes are applied. Each option takes effect only when it
     * is set; no branch undoes an earlier value, so a later disabled=false does not re-enable the
     * view.
     */
    public void applyStyle(MultiEditProperties multiEditProperties, MultiEditViewStub stub) {
        this.multiEditProperties = multiEditProperties;
        this.stub = stub;

        if (multiEditProperties.getLines() > 0) {
            setLines(multiEditProperties.getLines());
        }

        if (StringUtils2.isNotEmpty(multiEditProperties.getColor())) {
            setTextColor(Color.parseColor(multiEditProperties.getColor()));
        }

        if (StringUtils2.isNotEmpty(multiEditProperties.getFontSize())) {
            setTextSize(Float.parseFloat(multiEditProperties.getFontSize()));
        }

        if (multiEditProperties.isBold()) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (multiEditProperties.isDisable()) {
            this.setEnabled(false);
        }

        // A hint gets the default grey first, and a hint-color set below overrides it.
        if (StringUtils2.isNotEmpty(multiEditProperties.getHint())) {
            setHint(multiEditProperties.getHint());
            setHintTextColor(Color.parseColor("#cccccc"));
        }

        if (StringUtils2.isNotEmpty(multiEditProperties.getHintColor())) {
            setHintTextColor(Color.parseColor(multiEditProperties.getHintColor()));
        }

        // Initial content is applied only while the field is empty, so rebinding the same
        // properties never overwrites what the user typed.
        if (multiEditProperties.getRichContent() != null) {
            if (getEditableText().length() <= 0) {
                applyRichContent(multiEditProperties.getRichContent());
            }
        }

        if (multiEditProperties.isAutoFocus()) {
            changeFocus(true);
        }

        // Replaces any input filters already on the view with a single length filter.
        if (multiEditProperties.getMaxLength() > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(multiEditProperties.getMaxLength())});
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        LogUtil2.verbose("multiEditView", "dispatchTouchEvent: " + event.getAction());
        //fix mist textarea touch滑动会被scrollview劫持
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taller content means the field needs to scroll itself, so the parent is asked not to
            // intercept the rest of this gesture.
            if (isEnabled() && getLineCount() * getLineHeight() > getHeight()) {
                //内容超出可视高度时禁止父布局拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Always consumes the event, whatever super returned.
        return true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Swallows exactly one change that applyRichContent caused itself, then clears the flag.
        if (ignoreClear) {
            ignoreClear = false;
            return;
        }

        if (stub != null) {
            // Updates currentRichContent in place and returns its segment array, so the new
            // content object below shares that array.
            MultiEditProperties.RichText[] richTextList = getRichTextList(text, start, lengthBefore, lengthAfter);

            MultiEditProperties.Cursor cursor = new MultiEditProperties.Cursor();
            cursor.startIndex = getSelectionStart();
            cursor.endIndex = getSelectionEnd();

            MultiEditProperties.RichContent richContent = new MultiEditProperties.RichContent();
            richContent.id = multiEditProperties.getId();
            richContent.cursor = cursor;
            richContent.richTextList = richTextList;

            // The payload is the whole content (id, cursor, segments), so the template can replace
            // its copy instead of patching it.
            JSONObject extras = new JSONObject();
            extras.put("richContent", JSONObject.toJSON(richContent));
            currentRichContent = richContent;
            stub.getDisplayNode().triggerTemplateEvent(stub.getDisplayNode().getViewReference(), "on-multi-edit-changed", extras, null);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // May run before applyStyle has set anything up; the guard below then skips it.
        MultiEditProperties.Cursor cursor = new MultiEditProperties.Cursor();
        cursor.startIndex = selStart;
        cursor.endIndex = selEnd;

        // Only the cursor of the known content changes. isOnlyCursorChanged tells the template
        // that the segments did not change.
        if (currentRichContent != null && stub != null) {
            currentRichContent.cursor = cursor;

            JSONObject extras = new JSONObject();
            extras.put("richContent", JSONObject.toJSON(currentRichContent));
            extras.put("isOnlyCursorChanged", true);

            stub.getDisplayNode().triggerTemplateEvent(stub.getDisplayNode().getViewReference(), "on-multi-edit-changed", extras, null);
        }
    }

    /**
     * Applies the change described by start, lengthBefore and lengthAfter to the stored segments
     * and returns the new array. Without usable stored segments, the whole text becomes a single
     * normal segment in the default style.
     */
    private MultiEditProperties.RichText[] getRichTextList(CharSequence text, int start, int lengthBefore, int lengthAfter) {

        if (currentRichContent == null || currentRichContent.richTextList == null || !(currentRichContent.richTextList.length >= 1)) {
            currentRichContent = new MultiEditProperties.RichContent();
            currentRichContent.id = multiEditProperties.getId();

            MultiEditProperties.RichText richText = createRichText(text.toString());
            currentRichContent.richTextList = new MultiEditProperties.RichText[]{richText};

            return currentRichContent.richTextList;
        }

        // currentLength is the text offset where segment i starts.
        int currentLength = 0;
        for (int i = 0; i < currentRichContent.richTextList.length; i++) {
            MultiEditProperties.RichText richText = currentRichContent.richTextList[i];
            // Skips segments that end before the end of the replaced range. The first segment not
            // skipped takes the whole change, and the loop then breaks.
            if (richText.text.length() + currentLength < start + lengthBefore) {
                currentLength += richText.text.length();
                continue;
            }

            if (lengthBefore > 0) {
                if (richText.text.length() + currentLength < start + lengthBefore) {
                    int currentLength1 = richText.text.length();
                    richText.text = removeString(richText.text, start - currentLength, richText.text.length() + currentLength);
                    currentLength += currentLength1;

                    for (int j = i + 1; j < currentRichContent.richTextList.length; j++) {
                        if (currentRichContent.richTextList[j].text.length() + currentLength > start + lengthBefore) {
                            currentRichContent.richTextList[j].text = removeString(currentRichContent.richTextList[j].text, 0,
                                    start - currentLength + lengthBefore);
                            break;
                        } else {
                            currentRichContent.richTextList[j].text = "";
                            currentLength += currentRichContent.richTextList[j].text.length();
                        }
                    }
                } else {
                    // A deletion inside this segment removes [start, start+lengthBefore) shifted
                    // to segment-local offsets.
                    richText.text = removeString(richText.text, start - currentLength, start - currentLength + lengthBefore);
                }
            }

            if (lengthAfter > 0) {
                // The inserted characters are read from the new text, so they get segment styling
                // and not the span styling that Android may have spread onto them.
                String content = text.subSequence(start, start + lengthAfter).toString();
                // Insertion at the segment's end. Example: segments "ab" (bold, not normal) and
                // "cd" (normal); typing "x" at 2 stops at segment 0 because 2 < 2 is false. That
                // segment is not normal, so the "x" goes to the front of the next segment, giving
                // "xcd".
                if (richText.text.length() + currentLength - lengthBefore == start) {
                    if ("normal".equals(currentRichContent.richTextList[i].type)) {
                        richText.text = addString(richText.text, start - currentLength, content);
                    } else if (i + 1 < currentRichContent.richTextList.length && "normal".equals(currentRichContent.richTextList[i + 1].type)) {
                        currentRichContent.richTextList[i + 1].text = addString(currentRichContent.richTextList[i + 1].text, 0, content);
                    } else {
                        // Neither neighbour is normal, so a new default-style segment is inserted
                        // right after the current one.
                        List<MultiEditProperties.RichText> list = new ArrayList<>(Arrays.asList(currentRichContent.richTextList));
                        list.add(i + 1, createRichText(content));
                        currentRichContent.richTextList = list.toArray(new MultiEditProperties.RichText[0]);
                    }
                } else {
                    richText.text = addString(richText.text, start - currentLength, content);
                }
            }

            // Segments emptied by a deletion are dropped, so no zero-length entries reach the
            // template.
            if (lengthBefore > 0) {
                List<MultiEditProperties.RichText> list = new ArrayList<>();
                for (MultiEditProperties.RichText richText1 : currentRichContent.richTextList) {
                    if (richText1.text.length() > 0) {
                        list.add(richText1);
                    }
                }
                currentRichContent.richTextList = list.toArray(new MultiEditProperties.RichText[0]);
            }
            break;
        }

        return currentRichContent.richTextList;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Sends the focus state both when focus is gained and when it is lost, as
        // "on-multi-edit-focus".
        if (stub != null) {
            JSONObject event = new JSONObject();
            event.put("focused", focused);
            stub.getDisplayNode().triggerTemplateEvent(stub.getDisplayNode().getViewReference(), "on-multi-edit-focus", event, null);
        }
    }

    /**
     * Equality depends only on what RichText.toString includes.
     */
    private boolean checkRichTextEqual(MultiEditProperties.RichText richText1, MultiEditProperties.RichText richText2) {
        return richText1.toString().equals(richText2.toString());
    }


    private int safeGetLength(MultiEditProperties.RichContent richContent) {
        return (richContent == null || richContent.richTextList == null) ? 0 : richContent.richTextList.length;
    }

    /**
     * Keeps the characters outside [pos, end); removeString("hello", 1, 3) gives "hlo".
     * Out-of-range bounds are clamped by the loop and never throw.
     */
    private String removeString(String str, int pos, int end) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i < pos || i >= end) {
                stringBuilder.append(chars[i]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Inserts before the character at pos; addString("abc", 1, "X") gives "aXbc". A pos at or past
     * the end appends. A negative pos never matches, so the string is returned unchanged.
     */
    private String addString(String str, int pos, String append) {
        if (pos >= str.length()) {
            return str + append;
        }

        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i == pos) {
                stringBuilder.append(append);
            }
            stringBuilder.append(chars[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * The font-size property must parse as a float here, or creating a segment while typing
     * throws.
     */
    private MultiEditProperties.RichText createRichText(String content) {
        MultiEditProperties.RichText richText = new MultiEditProperties.RichText();
        richText.text = content;
        richText.size = Float.valueOf(multiEditProperties.getFontSize());
        richText.color = multiEditProperties.getColor();
        richText.bold = multiEditProperties.isBold();
        richText.type = "normal";
        return richText;
    }
}
