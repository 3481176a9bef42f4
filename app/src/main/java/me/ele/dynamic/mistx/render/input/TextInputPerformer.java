/*
 * Builds and configures the single-line text input view, and is the base class for the text area
 * variant. obtainView2 pads the reused or new view, then applyTextStyle sets font, colors, hint,
 * length limit and focus and calls the overridable line-mode, input-type and IME hooks.
 * bindListeners turns focus, text and editor-action callbacks into template events through
 * dispatchEvent, and applyState pushes value, selection and cursor from the props. Values already
 * applied are remembered on the view, so props that repeat them on a re-render leave user edits
 * alone. The has-flags on the props are cleared once they are consumed.
 */
package me.ele.dynamic.mistx.render.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.edit.MistTextAreaView;
import com.lorrezo.android.mist.flex.node.text.SpannableHelper;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class TextInputPerformer extends RenderPerformer {

    /**
     * These are the characters the phone key listener accepts. The space lets the separators of
     * the 3-4-4 grouping stay in the field.
     */
    private static final String NUMBER_CHARS = "0123456789 ";

    private static final boolean DEBUG2 = false;

    private static final String ON_FOCUS_EVENT = "on-focus";
    private static final String ON_BLUR_EVENT = "on-blur";
    private static final String ON_INPUT_EVENT = "on-input";
    private static final String ON_CONFIRM_EVENT = "on-confirm";
    private static final String ON_END_EVENT = "on-end";

    /**
     * One shared instance serves every node, so per-view state lives on the view and the props
     * rather than in fields here.
     */
    public static TextInputPerformer INSTANCE4 = new TextInputPerformer();
    private static final String TAG = TextInputPerformer.class.getSimpleName();

    @Override
    public View obtainView2(Context context, RenderNode2 node, ViewGroup root, View reUse) {
        MistTextAreaView view = (MistTextAreaView) super.obtainView2(context, node, root, reUse);
        // apply common view attributes
        view.setPadding(
                Math.round(node.getPadding(0) * density),
                Math.round(node.getPadding(1) * density),
                Math.round(node.getPadding(2) * density),
                Math.round(node.getPadding(3) * density));
        applyTextStyle(view, node);
        // Listeners are bound before applyState, so a value pushed by syncText reaches the text
        // watcher, which skips the input event while props.hasValue is still set.
        bindListeners(view, node);
        applyState(view, (InputComponent) node.getProps());

        return view;
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        return new MistTextAreaView(context);
    }

    private void applyTextStyle(MistTextAreaView view, RenderNode2 node) {

        InputComponent props = (InputComponent) node.getProps();
        // Filters are cleared first so a reused view neither keeps nor stacks filters from an
        // earlier node; the max-length and input-type steps add their own afterwards.
        view.setFilters(new InputFilter[0]);
        // font name
        if (!TextUtils.isEmpty(props.fontName)) {
            SpannableHelper.FontInfo fontInfo = SpannableHelper.selectFontName(view.getContext(), props.fontName);
            if (fontInfo.typeface != null) {
                view.setTypeface(fontInfo.typeface);
            }
        }

        //set text font props
        view.setTextColor(props.textColor);
        // fontSize is already in pixels, hence the explicit pixel unit.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, props.fontSize);

        view.setGravity(props.alignment | props.verticalAlignment);
        view.setTextAlignment(props.alignment == Gravity.CENTER ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_GRAVITY);

        if (!TextUtils.isEmpty(props.placeholder)) {
            view.setHint(props.placeholder);
        }
        view.setHintTextColor(props.placeholderColor);
        view.setEnabled(props.enabled);
        // Focusability is only ever turned on here; a disabled view keeps whatever focusable state
        // it already had.
        if (props.enabled) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }

        // readOnly
        if (props.readOnly) {
            view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        //max length
        if (props.maxLength >= 0) {
            view.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(props.maxLength)
            });
        }
        // 默认显示游标
        view.setCursorVisible(true);

        view.setMaxLength(props.maxLength);
        if (props.focus) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Focus and the soft keyboard are requested 50 ms later rather than inside
            // obtainView2. SHOW_IMPLICIT marks the request as one the user did not make
            // explicitly.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputMethodManager) {
                        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                        log("---input-method----------------------------------------------------");
                    }
                }
            }, 50);

        }

        // These three hooks run last so subclasses can change line mode, input type and IME
        // options; the text area overrides the last two with empty bodies.
        configureSingleLine(view);
        applyInputType(view, props);
        applyImeOptions(view, props);
    }

    protected void configureSingleLine(MistTextAreaView view) {
        view.setSingleLine();
    }

    protected void applyImeOptions(MistTextAreaView view, InputComponent props) {
        // actionCode selects the keyboard action, and the custom label is attached only when
        // confirmLabel is non-empty.
        view.setImeOptions(props.actionCode);
        if (!TextUtils.isEmpty(props.confirmLabel)) {
            view.setImeActionLabel(props.confirmLabel, props.actionCode);
        }
    }

    protected void applyInputType(MistTextAreaView view, InputComponent props) {
        int inputType = 0;
        // Each case picks an input class and adds a password variation when props.password is set;
        // unknown types fall back to plain text.
        switch (props.inputType) {
            case TEXT:
                inputType = InputType.TYPE_CLASS_TEXT;
                if (props.password) {
                    inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                break;
            case NUMBER:
                inputType = InputType.TYPE_CLASS_NUMBER;
                if (props.password) {
                    inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            case ID_CARD:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                if (props.password) {
                    inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            case DIGIT:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                if (props.password) {
                    inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                }
                break;
            default:
                // treated as normal text
                inputType = InputType.TYPE_CLASS_TEXT;
                if (props.password) {
                    inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                break;
        }

        // The input type and the ID card filter are set only when the computed type differs from
        // the view's current type. The regex filter is appended only on the other branch, when the
        // type already matches.
        if (view.getInputType() != inputType) {
            view.setInputType(inputType);

            if (props.inputType == InputComponent.InputType.ID_CARD) {
                // The filter list is copied so the ID card filter is added after the max-length
                // filter from applyTextStyle instead of replacing it.
                List<InputFilter> list = new ArrayList<>(Arrays.asList(view.getFilters()));
                // add id card filter
                list.add(new IdCardInputFilter());
                view.setFilters(list.toArray(new InputFilter[0]));
            }

        } else {
            if (!TextUtils.isEmpty(props.regexFilter)) {
                List<InputFilter> list = new ArrayList<>(Arrays.asList(view.getFilters()));
                list.add(new RegexInputFilter(props.regexFilter));
                view.setFilters(list.toArray(new InputFilter[0]));
            }
        }

        if (props.phone) {
            // For phone inputs this key listener limits keys to digits and space and reports the
            // phone input class, replacing the key handling implied by the input type.
            view.setKeyListener(new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return NUMBER_CHARS.toCharArray();
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
            log("---input-method---applyInputType-----------------------------------------------");
            log("---input-method---inputType--" + inputType);
        }

    }

    @SuppressWarnings("deprecation")
    private void bindListeners(final MistTextAreaView view, final RenderNode2 renderNode) {

        if (view == null) {
            return;
        }

        final InputComponent props = (InputComponent) renderNode.getProps();
        final MistContext mistContext = renderNode.getMistContext();

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KbdLog.d("Mist.Event." + (hasFocus ? "onFocus" : "onBlur"));

                if (hasFocus) {
                    // Selection and cursor are re-applied in a posted runnable, which runs only
                    // after this focus callback has returned.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // re-set text selection before focused
                            restoreSelection(view, props);

                            //before focused
                            restoreCursor(view, props);
                        }
                    });
                }

                // The item's focus callback runs before the template event is dispatched.
                mistContext.item.onFocusChange(v, hasFocus);

                String eventName = hasFocus ? ON_FOCUS_EVENT : ON_BLUR_EVENT;
                dispatchEvent(renderNode, eventName, (MistTextAreaView) v, null);
            }
        });

        // The old watcher is cleared so a reused view stops firing events for a previous node.
        view.clearTextWatcher();
        view.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records only the inserted characters, which become the "char" field of on-input.
                // Typing "a" at index 3 stores s.subSequence(3, 4), and a pure deletion stores an
                // empty string.
                props.defaultValue = s.subSequence(start, start + count).toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (props.phone) {
                    String sourceStr = s.toString(); // 获取当前文本
                    String temp = sourceStr;
                    // Non-digits are stripped, and the digits are regrouped 3-4-4 and capped at
                    // 11. For example, "13812345678" becomes "138 1234 5678", "1381" becomes "138
                    // 1", and three digits or fewer stay ungrouped.
                    sourceStr = sourceStr.replaceAll("[^0-9]+", "");
                    if (sourceStr.length() > 3) {
                        if (sourceStr.length() <= 7) {
                            sourceStr = sourceStr.substring(0, 3) + " " // 在中间添加空格
                                    + sourceStr.substring(3, Math.min(sourceStr.length(), 7)); // 可选，截取余下字符
                        } else {
                            sourceStr = sourceStr.substring(0, 3) + " " // 在中间添加空格
                                    + sourceStr.substring(3, 7) + " " // 在中间添加空格
                                    + sourceStr.substring(7, Math.min(sourceStr.length(), 11));
                        }
                    }

                    if (!sourceStr.equals(temp)) { // 如果本身和截取后的数字不同
                        // Replacing the text re-enters this watcher; on that pass the text is
                        // already formatted and equals temp, so no further replace happens.
                        s.replace(0, s.length(), sourceStr); // 整个文本用当前输入的数字替换
                    }

                } else {
                    // Outside phone mode, text equal to the last stored text returns without an
                    // event, which drops repeated callbacks for the same content.
                    String oldValue = view.restoreText();
                    String newValue = s.toString();

                    if (TextUtils.equals(newValue, oldValue)) {
                        return;
                    }
                    view.storeText(newValue);
                }
                // While props.hasValue is set, the change came from syncText pushing a template
                // value, so no input event is sent; syncText clears the flag only after
                // updateText.
                if (!props.hasValue) {
                    dispatchEvent(renderNode, getInputEventName(), view, null);
                }
            }
        });

        view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action, so with confirmHold, or with an IME_NULL
                // action, no on-confirm event is sent. Otherwise the event fires and returning
                // false leaves default handling to the view.
                if (props.confirmHold || actionId == EditorInfo.IME_NULL) {
                    return true;
                }

                dispatchEvent(renderNode, ON_CONFIRM_EVENT, (MistTextAreaView) v, null);

                return false;
            }
        });
    }

    private void restoreSelection(MistTextAreaView view, InputComponent props) {
        // The selection applies only when both ends were supplied. Both flags are cleared first,
        // so a pair is applied once, and a reversed pair is dropped.
        if (props.hasSelectionStart && props.hasSelectionEnd) {
            props.hasSelectionStart = false;
            props.hasSelectionEnd = false;
            if (props.selectionStart > props.selectionEnd) {
                return;
            }

            // The stored values are the last selection applied from props, not the user's current
            // selection, so props that repeat them leave the user's selection alone. With stored
            // (2, 5) and props (2, 7), only the end changed and the selection becomes (2, 7).
            int oldAttrSelectionStart = view.restoreAttrSelectionStart();
            int oldAttrSelectionEnd = view.restoreAttrSelectionEnd();

            boolean startChanged = oldAttrSelectionStart != props.selectionStart;
            boolean endChanged = oldAttrSelectionEnd != props.selectionEnd;

            if (!startChanged && !endChanged) {
                return;
            }
            int newSelectionStart = startChanged ? props.selectionStart : oldAttrSelectionStart;
            int newSelectionEnd = endChanged ? props.selectionEnd : oldAttrSelectionEnd;

            view.storeAttrSelectionStart(newSelectionStart);
            view.storeAttrSelectionEnd(newSelectionEnd);
            view.updateSelection(newSelectionStart, newSelectionEnd);
        }

    }

    private void restoreCursor(MistTextAreaView view, InputComponent props) {
        // Uses the same one-shot scheme as the selection: the flag is cleared, and the position is
        // applied only when it differs from the last one applied.
        if (!props.hasCursor) {
            return;
        }

        props.hasCursor = false;

        int oldPos = view.restoreAttrCursor();

        if (oldPos == props.cursorPosition) {
            return;
        }

        view.storeAttrCursor(props.cursorPosition);
        view.updateCursor(props.cursorPosition);
    }

    protected void dispatchEvent(RenderNode2 renderNode, String eventName, MistTextAreaView view, Map<String, Object> customDetail) {
        // The event takes the shape {detail: {value, customDetail entries, action or char}}. value
        // comes from the view's stored text and is empty when none was stored.
        TemplateObject event = new TemplateObject();

        TemplateObject detail = new TemplateObject();
        if (view != null) {
            String prop_value = view.restoreText();
            detail.put("value", prop_value != null ? prop_value : "");

            log("---value---createEventDetail---------------------------------------------------");
            log("---value---value---" + prop_value);
        }
        if (customDetail != null) {
            detail.putAll(customDetail);
        }

        event.put("detail", detail);

        // deal with 'on-confirm' event
        if (ON_CONFIRM_EVENT.equals(eventName)) {
            detail.put("action", ((InputComponent) renderNode.getProps()).confirmType);
        } else if (ON_INPUT_EVENT.equals(eventName)) {
            detail.put("char", ((InputComponent) renderNode.getProps()).defaultValue);
        }

        renderNode.triggerEvent(eventName, event);
    }

    protected void applyTruncation(MistTextAreaView view, InputComponent props) {
        // The ellipsize mode is handed to the view for when it is not being edited.
        view.setTruncateAtInNonEditMode(props.ellipsizeMode);
    }

    private void applyState(MistTextAreaView view, InputComponent props) {
        // Text is synced first, then selection and cursor, so positions are applied against the
        // new text.
        syncText(view, props);
        restoreSelection(view, props);
        restoreCursor(view, props);
        applyTruncation(view, props);
    }

    private void syncText(MistTextAreaView view, InputComponent props) {
        // Without a new value from props, only the saved cursor position is restored.
        if (!props.hasValue) {
            view.restoreCursorPosition();
            return;
        }
        String attrValue = view.restoreAttrValue();
        // A value equal to the last applied one is ignored, so a re-render does not overwrite what
        // the user has typed since. props.value is treated as non-null while hasValue is set.
        if (props.value.equals(attrValue)) {
            view.restoreCursorPosition();
            props.hasValue = false;
            return;
        }
        // If the view already shows this value, the value is only recorded as applied.
        if (TextUtils.equals(view.getText().toString(), props.value)) {
            view.storeAttrValue(props.value);
            view.restoreCursorPosition();
            props.hasValue = false;
            return;
        }

        view.storeAttrValue(props.value);
        // updateText runs before hasValue is cleared so the text watcher suppresses the input
        // event. The second argument is true when no explicit cursor position was supplied.
        view.updateText(props.value, !props.hasCursor);
        props.hasValue = false;
    }

    private static void log(String s) {
        // DEBUG2 is a constant false, so these log calls never print.
        if (DEBUG2)
            KbdLog.d(TAG + ": " + s);
    }

    public static class RegexInputFilter implements InputFilter {
        Pattern pattern;

        RegexInputFilter(String regex) {
            pattern = Pattern.compile(regex);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The whole existing text followed by the new characters is tested. Input is kept
                // only when a match is found and the matcher reached the end of that string;
                // otherwise "" rejects it, and any error is logged and also rejects it. With
                // "[0-9]*" and "12", typing "3" passes and typing "a" is rejected.
                String blockText = dest.toString() + source;
                Matcher matcher = pattern.matcher(blockText);
                if (matcher.find()) {
                    if (matcher.hitEnd()) {
                        return source;
                    }
                }
            } catch (Throwable e) {
                KbdLog.e("error occur while filter input by regex:" + pattern.pattern() + " input=" + source, e);
            }
            return "";
        }
    }

    public static class IdCardInputFilter implements InputFilter {
        IdCardInputFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Caps the total at 18 characters and keeps only digits, except that x or X is kept
            // when it would become the 18th character. With 17 characters present, "X" is kept;
            // with 10, it is dropped; at 18 or more nothing is copied, so all input is rejected.
            int copySize = Math.min(source.length(), 18 - dest.length());
            StringBuilder copyString = new StringBuilder();
            for (int i = 0; i < copySize; i++) {
                char c = source.charAt(i);
                if (c >= '0' && c <= '9') {
                    copyString.append(c);
                } else if (copyString.length() + dest.length() == 17 && (c == 'x' || c == 'X')) {
                    copyString.append(c);
                }
            }

            return copyString;
        }
    }

    /**
     * Subclasses override this to rename the event sent on text changes.
     */
    protected String getInputEventName() {
        return ON_INPUT_EVENT;
    }

    @Override
    public Object getViewClass(RenderNode2 node) {
        return "mist-text-input";
    }
}
