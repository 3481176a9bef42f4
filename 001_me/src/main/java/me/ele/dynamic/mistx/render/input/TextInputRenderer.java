/*
 * Renders a single-line text input node onto a MistTextAreaView and turns its focus, edit and
 * editor-action callbacks into template events. createOrReuseView drives setup in a fixed order:
 * padding, then attributes, then listeners, then restoring pending text, selection, cursor and
 * truncation. Attributes cover filters, font, colors, focus, line mode, input type and IME
 * options. The node's TextInput props are shared state: the watcher writes emptyText and reads
 * hasValue, while the restore helpers consume the one-shot flags hasValue,
 * selectionStartSet/EndSet and cursorSet. Subclasses change the event name, line mode, input type
 * and IME handling through the protected hooks.
 */
package me.ele.dynamic.mistx.render.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

public class TextInputRenderer extends RenderPerformer {
    private static transient IpChange $ipChange;
    private static final String ACCEPTED_CHARS = "0123456789 ";
    private static final boolean DEBUG_ENABLED = false;
    public static TextInputRenderer INSTANCE4 = new TextInputRenderer();
    private static final String ON_BLUR_EVENT = "on-blur";
    private static final String ON_CONFIRM_EVENT = "on-confirm";
    private static final String ON_END_EVENT = "on-end";
    private static final String ON_FOCUS_EVENT = "on-focus";
    private static final String ON_INPUT_EVENT = "on-input";
    private static final String TAG = TextInputRenderer.class.getSimpleName();

    protected String getEventName() {
        // As in every method and callback here, a supported method id hands the call and its
        // arguments to $ipChange and returns its result instead of running the body.
        if (AndroidInstantRuntime.support($ipChange, "66216")) {
            return (String) $ipChange.ipc$dispatch("66216", new Object[]{this});
        }
        // Name of the event sent after each user edit; dispatchEvent attaches the inserted text as
        // "char" only for this name.
        return ON_INPUT_EVENT;
    }

    @Override
    public Object getViewClass(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "66229")) {
            return $ipChange.ipc$dispatch("66229", new Object[]{this, node});
        }
        return "mist-text-input";
    }

    @Override
    public View createOrReuseView(Context context, RenderNode2 node, ViewGroup parent, View reusedView) {
        if (AndroidInstantRuntime.support($ipChange, "66224")) {
            return (View) $ipChange.ipc$dispatch("66224", new Object[]{this, context, node, parent, reusedView});
        }
        MistTextAreaView view = (MistTextAreaView) super.createOrReuseView(context, node, parent, reusedView);
        // Padding indices 0 to 3 fill setPadding's left, top, right and bottom, each scaled by
        // density and rounded; e.g. 8 at density 2.75 gives 22.
        view.setPadding(Math.round(node.getPaddingValue(0) * density), Math.round(node.getPaddingValue(1) * density), Math.round(node.getPaddingValue(2) * density), Math.round(node.getPaddingValue(3) * density));
        applyAttributes(view, node);
        bindEvents(view, node);
        TextInput input = (TextInput) node.getProps();
        // Restore runs after the listeners are bound, so a text update made by syncText passes
        // through this node's watcher.
        restoreViewState(view, input);
        return view;
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "66198")) {
            return (View) $ipChange.ipc$dispatch("66198", new Object[]{this, context, node});
        }
        return new MistTextAreaView(context);
    }

    private void applyAttributes(MistTextAreaView view, RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "66187")) {
            $ipChange.ipc$dispatch("66187", new Object[]{this, view, node});
            return;
        }
        TextInput input = (TextInput) node.getProps();
        // Clearing filters first stops a reused view from carrying the previous node's filters.
        // The length filter below replaces this empty array, and applyInputType appends to it.
        view.setFilters(new InputFilter[0]);
        if (!TextUtils.isEmpty(input.fontName)) {
            SpannableHelper.FontInfo fontInfo = SpannableHelper.selectFontName(view.getContext(), input.fontName);
            if (fontInfo.typeface != null) {
                view.setTypeface(fontInfo.typeface);
            }
        }
        view.setTextColor(input.textColor);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so fontSize is taken as pixels.
        view.setTextSize(0, input.fontSize);
        view.setGravity(input.alignment | input.verticalAlignment);
        // 17 is Gravity.CENTER; only that exact value uses TEXT_ALIGNMENT_CENTER (4), and other
        // values use TEXT_ALIGNMENT_GRAVITY (1) so the gravity above decides.
        view.setTextAlignment(input.alignment != 17 ? 1 : 4);
        if (!TextUtils.isEmpty(input.placeholder)) {
            view.setHint(input.placeholder);
        }
        view.setHintTextColor(input.placeholderColor);
        view.setEnabled(input.enabled);
        if (input.enabled) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD; applyInputType runs later and
        // sets its own type whenever the computed value differs.
        if (input.unusedFlag2) {
            view.setInputType(129);
        }
        // A negative maxLength adds no length filter; the value still goes to the view's
        // setMaxLength below.
        if (input.maxLength >= 0) {
            view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input.maxLength)});
        }
        view.setCursorVisible(true);
        view.setMaxLength(input.maxLength);
        if (input.focus) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            // Focus and the soft keyboard are requested 50 ms later on the view's handler, and
            // flag 1 is InputMethodManager.SHOW_IMPLICIT. This is posted again on every bind while
            // focus is set.
            view.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "66462")) {
                        $ipChange.ipc$dispatch("66462", new Object[]{this});
                        return;
                    }
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
                    if (imm != null) {
                        imm.showSoftInput(view, 1);
                        TextInputRenderer.logDebug("---input-method----------------------------------------------------");
                    }
                }
            }, 50L);
        }
        // These hooks run last, after the common attributes, and are the points subclasses
        // replace.
        setSingleLineMode(view);
        applyInputType(view, input);
        applyImeOptions(view, input);
    }

    protected void setSingleLineMode(MistTextAreaView view) {
        if (AndroidInstantRuntime.support($ipChange, "66235")) {
            $ipChange.ipc$dispatch("66235", new Object[]{this, view});
            return;
        }
        view.setSingleLine();
    }

    protected void applyImeOptions(MistTextAreaView view, TextInput input) {
        if (!AndroidInstantRuntime.support($ipChange, "66164")) {
            view.setImeOptions(input.imeActionId);
            if (!TextUtils.isEmpty(input.imeActionLabel)) {
                view.setImeActionLabel(input.imeActionLabel, input.imeActionId);
            }
        } else {
            $ipChange.ipc$dispatch("66164", new Object[]{this, view, input});
        }
    }

    protected void applyInputType(MistTextAreaView view, TextInput input) {
        if (AndroidInstantRuntime.support($ipChange, "66173")) {
            $ipChange.ipc$dispatch("66173", new Object[]{this, view, input});
            return;
        }
        // Each case picks a base InputType value and a password variant. For example, NUMBER gives
        // 2 (TYPE_CLASS_NUMBER) or 18, which adds the number-password variation 16, and DIGIT adds
        // the decimal flag 8192 to the number class. Any other type falls back to plain text like
        // TEXT.
        int type = 1;
        switch (input.inputType) {
            case TEXT:
                type = 1;
                if (input.password) {
                    type = 1 | 128;
                    break;
                }
                break;
            case NUMBER:
                type = 2;
                if (input.password) {
                    type = 18;
                    break;
                }
                break;
            case DIGIT:
                type = 8194;
                if (input.password) {
                    type = 8210;
                    break;
                }
                break;
            case ID_CARD:
                type = 4097;
                if (input.password) {
                    type = 4113;
                    break;
                }
                break;
            default:
                type = 1;
                if (input.password) {
                    type = 1 | 128;
                    break;
                }
                break;
        }
        // Filters are appended to the list built in applyAttributes. The ID-card filter is added
        // only when the type changes, and the regex filter only when the type already matches, so
        // one call never adds both.
        if (view.getInputType() != type) {
            view.setInputType(type);
            if (input.inputType == TextInput.InputType.ID_CARD) {
                List<InputFilter> inputFilters = new ArrayList<>(Arrays.asList(view.getFilters()));
                inputFilters.add(new IdCardInputFilter());
                view.setFilters((InputFilter[]) inputFilters.toArray(new InputFilter[0]));
            }
        } else if (!TextUtils.isEmpty(input.regexFilter)) {
            List<InputFilter> inputFilters2 = new ArrayList<>(Arrays.asList(view.getFilters()));
            // Pattern.compile runs in the filter's constructor, so an invalid regexFilter throws
            // here, during view setup.
            inputFilters2.add(new RegexInputFilter(input.regexFilter));
            view.setFilters((InputFilter[]) inputFilters2.toArray(new InputFilter[0]));
        }
        // Phone mode replaces the key listener so the keyboard uses the phone class (3) and typed
        // keys are limited to digits and space; the watcher in bindEvents then regroups the
        // digits.
        if (input.phone) {
            view.setKeyListener(new NumberKeyListener() {
                private static transient IpChange $ipChange;

                @Override
                protected char[] getAcceptedChars() {
                    if (AndroidInstantRuntime.support($ipChange, "66309")) {
                        return (char[]) $ipChange.ipc$dispatch("66309", new Object[]{this});
                    }
                    return TextInputRenderer.ACCEPTED_CHARS.toCharArray();
                }

                @Override
                public int getInputType() {
                    if (AndroidInstantRuntime.support($ipChange, "66320")) {
                        return ((Integer) $ipChange.ipc$dispatch("66320", new Object[]{this})).intValue();
                    }
                    return 3;
                }
            });
            logDebug("---input-method---applyInputType-----------------------------------------------");
            logDebug("---input-method---inputType--" + type);
        }
    }

    private void bindEvents(final MistTextAreaView view, final RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "66208")) {
            $ipChange.ipc$dispatch("66208", new Object[]{this, view, node});
        } else if (view != null) {
            final TextInput input = (TextInput) node.getProps();
            final MistContext mistContext = node.getMistContext();
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (AndroidInstantRuntime.support($ipChange, "66348")) {
                        $ipChange.ipc$dispatch("66348", new Object[]{this, v, new Boolean(hasFocus)});
                        return;
                    }
                    KbdLog.d("Mist.Event." + (hasFocus ? "onFocus" : "onBlur"));
                    // Selection and cursor restore are posted so they run after this focus change
                    // is handled. They only act if a one-shot flag was set again since the last
                    // restore.
                    if (hasFocus) {
                        view.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "66098")) {
                                    $ipChange.ipc$dispatch("66098", new Object[]{this});
                                    return;
                                }
                                TextInputRenderer.this.restoreSelection(view, input);
                                TextInputRenderer.this.restoreCursor(view, input);
                            }
                        });
                    }
                    mistContext.item.onFocusChange(v, hasFocus);
                    TextInputRenderer.this.dispatchEvent(node, hasFocus ? TextInputRenderer.ON_FOCUS_EVENT : TextInputRenderer.ON_BLUR_EVENT, (MistTextAreaView) v, null);
                }
            });
            // Dropping the old watcher keeps a reused view from reporting edits to the previous
            // node.
            view.clearTextWatcher();
            view.setTextWatcher(new TextWatcher() {
                private static transient IpChange $ipChange;

                @Override
                public void afterTextChanged(Editable s) {
                    if (AndroidInstantRuntime.support($ipChange, "66404")) {
                        $ipChange.ipc$dispatch("66404", new Object[]{this, s});
                        return;
                    }
                    if (input.phone) {
                        // keep digits only and group them as 3-4-4
                        String inputText = s.toString();
                        String phoneNumber = inputText.replaceAll("[^0-9]+", "");
                        // E.g. "13812345678" becomes "138 1234 5678" and "13812" becomes "138 12".
                        // Three digits or fewer stay ungrouped, and digits past the eleventh are
                        // dropped.
                        if (phoneNumber.length() > 3) {
                            if (phoneNumber.length() <= 7) {
                                phoneNumber = phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, Math.min(phoneNumber.length(), 7));
                            } else {
                                phoneNumber = phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7, Math.min(phoneNumber.length(), 11));
                            }
                        }
                        // Only a changed string is written back, so if the replace re-enters this
                        // watcher, the second pass finds the text already formatted and does not
                        // replace again.
                        if (!phoneNumber.equals(inputText)) {
                            s.replace(0, s.length(), phoneNumber);
                        }
                    } else {
                        // restoreText holds the last text this watcher stored. An unchanged edit
                        // returns before any event, and a changed one is stored so dispatchEvent
                        // reports it as value.
                        String value = view.restoreText();
                        String edit = s.toString();
                        if (TextUtils.equals(edit, value)) {
                            return;
                        }
                        view.storeText(edit);
                    }
                    // While a programmatic value is pending (hasValue), edits raise no event;
                    // syncText clears the flag only after applying the value.
                    if (!input.hasValue) {
                        TextInputRenderer textInputRenderer = TextInputRenderer.this;
                        textInputRenderer.dispatchEvent(node, textInputRenderer.getEventName(), view, null);
                    }
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    if (AndroidInstantRuntime.support($ipChange, "66422")) {
                        $ipChange.ipc$dispatch("66422", new Object[]{this, text, new Integer(start), new Integer(before), new Integer(count)});
                        return;
                    }
                    // Records the characters just inserted, or "" for a pure deletion; e.g. typing
                    // "a" at index 2 gives start 2, count 1 and "a". dispatchEvent sends it as
                    // "char".
                    input.emptyText = text.subSequence(start, start + count).toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (AndroidInstantRuntime.support($ipChange, "66412")) {
                        $ipChange.ipc$dispatch("66412", new Object[]{this, s, new Integer(start), new Integer(count), new Integer(after)});
                    }
                }
            });
            view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (AndroidInstantRuntime.support($ipChange, "66123")) {
                        return ((Boolean) $ipChange.ipc$dispatch("66123", new Object[]{this, v, new Integer(actionId), event})).booleanValue();
                    } else if (input.confirmHold || actionId == 0) {
                        return true;
                    } else {
                        TextInputRenderer.this.dispatchEvent(node, "on-confirm", (MistTextAreaView) v, null);
                        return false;
                    }
                }
            });
        }
    }

    private void restoreSelection(MistTextAreaView view, TextInput input) {
        boolean endChanged = false;
        if (AndroidInstantRuntime.support($ipChange, "66262")) {
            $ipChange.ipc$dispatch("66262", new Object[]{this, view, input});
            return;
        }
        // Both flags must be set. They are cleared before the range check, so an inverted range
        // (start > end) is dropped, not retried.
        if (input.selectionStartSet && input.selectionEndSet) {
            input.selectionStartSet = false;
            input.selectionEndSet = false;
            if (input.selectionStart <= input.selectionEnd) {
                int prevStart = view.restoreAttrSelectionStart();
                int prevEnd = view.restoreAttrSelectionEnd();
                boolean startChanged = prevStart != input.selectionStart;
                if (prevEnd != input.selectionEnd) {
                    endChanged = true;
                }
                // Only a changed bound is taken from props; e.g. stored (2, 5) with props (2, 7)
                // stores and selects (2, 7), while props equal to the stored pair leave the
                // selection alone.
                if (startChanged || endChanged) {
                    if (startChanged) {
                        prevStart = input.selectionStart;
                    }
                    if (endChanged) {
                        prevEnd = input.selectionEnd;
                    }
                    view.storeAttrSelectionStart(prevStart);
                    view.storeAttrSelectionEnd(prevEnd);
                    view.updateSelection(prevStart, prevEnd);
                }
            }
        }
    }

    private void restoreCursor(MistTextAreaView view, TextInput input) {
        boolean cursorChanged = false;
        if (AndroidInstantRuntime.support($ipChange, "66250")) {
            $ipChange.ipc$dispatch("66250", new Object[]{this, view, input});
        } else if (input.cursorSet) {
            input.cursorSet = false;
            if (view.restoreAttrCursor() != input.cursorPosition) {
                cursorChanged = true;
            }
            if (cursorChanged) {
                view.storeAttrCursor(input.cursorPosition);
                view.updateCursor(input.cursorPosition);
            }
        }
    }

    protected void dispatchEvent(RenderNode2 node, String eventType, MistTextAreaView view, Map<String, Object> extraDetail) {
        if (AndroidInstantRuntime.support($ipChange, "66241")) {
            $ipChange.ipc$dispatch("66241", new Object[]{this, node, eventType, view, extraDetail});
            return;
        }
        // Builds {detail: {value, ...extraDetail, action or char}}. value is "" when the view has
        // no stored text, and action or char is put after extraDetail, so it wins on a key clash.
        TemplateObject event = new TemplateObject();
        TemplateObject detail = new TemplateObject();
        if (view != null) {
            String value = view.restoreText();
            detail.put("value", value != null ? value : "");
            logDebug("---value---createEventDetail---------------------------------------------------");
            logDebug("---value---value---" + value);
        }
        if (extraDetail != null) {
            detail.putAll(extraDetail);
        }
        event.put("detail", detail);
        if (ON_CONFIRM_EVENT.equals(eventType)) {
            detail.put("action", ((TextInput) node.getProps()).imeActionName);
        } else if (ON_INPUT_EVENT.equals(eventType)) {
            detail.put("char", ((TextInput) node.getProps()).emptyText);
        }
        node.triggerEvent(eventType, event);
    }

    protected void applyTruncation(MistTextAreaView view, TextInput input) {
        if (AndroidInstantRuntime.support($ipChange, "66255")) {
            $ipChange.ipc$dispatch("66255", new Object[]{this, view, input});
            return;
        }
        view.setTruncateAtInNonEditMode(input.ellipsizeMode);
    }

    private void restoreViewState(MistTextAreaView view, TextInput input) {
        if (AndroidInstantRuntime.support($ipChange, "66259")) {
            $ipChange.ipc$dispatch("66259", new Object[]{this, view, input});
            return;
        }
        // Text is synced before selection and cursor so those indices apply to the final text.
        syncText(view, input);
        restoreSelection(view, input);
        restoreCursor(view, input);
        applyTruncation(view, input);
    }

    private void syncText(MistTextAreaView view, TextInput input) {
        if (AndroidInstantRuntime.support($ipChange, "66264")) {
            $ipChange.ipc$dispatch("66264", new Object[]{this, view, input});
        } else if (!input.hasValue) {
            view.restoreCursorPosition();
        } else {
            // There are three cases. If the value equals the last applied attribute, nothing is
            // written. If the view already shows it, it is only recorded as applied. Otherwise it
            // is recorded and the text replaced, passing whether no explicit cursor is pending.
            // hasValue is cleared in each case, so a value is applied once.
            String attrValue = view.restoreAttrValue();
            if (!!input.value.equals(attrValue)) {
                view.restoreCursorPosition();
                input.hasValue = false;
            } else if (TextUtils.equals(view.getText().toString(), input.value)) {
                view.storeAttrValue(input.value);
                view.restoreCursorPosition();
                input.hasValue = false;
            } else {
                view.storeAttrValue(input.value);
                view.updateText(input.value, !input.cursorSet);
                // Cleared only after updateText, so if the watcher runs during that update, it
                // still sees hasValue and raises no input event for this change.
                input.hasValue = false;
            }
        }
    }

    /**
     * Messages reach only $ipChange; otherwise the call returns with nothing logged.
     */
    private static void logDebug(String message) {
        if (AndroidInstantRuntime.support($ipChange, "66212")) {
            $ipChange.ipc$dispatch("66212", new Object[]{message});
        }
    }

    // accepts up to 18 characters: digits, plus 'x' or 'X' as the 18th
    public static class IdCardInputFilter implements InputFilter {
        private static transient IpChange $ipChange;

        IdCardInputFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (AndroidInstantRuntime.support($ipChange, "66481")) {
                return (CharSequence) $ipChange.ipc$dispatch("66481", new Object[]{this, source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)});
            }
            // Only the first remainCount characters of source are examined, capped by the room
            // left under 18. For example, dest of 16 digits with source "123" gives 2 and keeps
            // "12", and dest of 17 digits with source "X" keeps "X". A dest of 18 gives 0 and an
            // empty result, blocking the insert.
            int remainCount = Math.min(source.length(), 18 - dest.length());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < remainCount; i++) {
                char ch = source.charAt(i);
                if (ch < '0' || ch > '9') {
                    if (builder.length() + dest.length() == 17 && (ch == 'x' || ch == 'X')) {
                        builder.append(ch);
                    }
                } else {
                    builder.append(ch);
                }
            }
            // The builder is returned even when nothing was removed, so the filtered text always
            // replaces the source range.
            return builder;
        }
    }

    public static class RegexInputFilter implements InputFilter {
        private static transient IpChange $ipChange;
        Pattern pattern;

        RegexInputFilter(String expr) {
            this.pattern = Pattern.compile(expr);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (AndroidInstantRuntime.support($ipChange, "66148")) {
                return (CharSequence) $ipChange.ipc$dispatch("66148", new Object[]{this, source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)});
            }
            try {
                boolean success = false;
                // The candidate is dest followed by source, not the text as edited at dstart. It
                // passes if find() succeeds and hitEnd() shows the matcher reached the end of
                // input. E.g. with \d+, "12" plus "3" passes, while "12" plus "a" fails because
                // the match stops before 'a'.
                Matcher matcher = this.pattern.matcher(dest.toString() + ((Object) source));
                if (matcher.find() && matcher.hitEnd()) {
                    success = true;
                }
                if (success) {
                    return source;
                }
                return "";
            } catch (Throwable exp) {
                KbdLog.e("error occur while filter input by regex:" + this.pattern.pattern() + " input=" + source, exp);
                return "";
            }
        }
    }
}
