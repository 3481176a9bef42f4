/*
 * Keeps an input's text in the shape set by a regex formatter as the user types: each change is
 * recovered to raw text, reformatted, and written back with the cursor remapped.
 */
package com.taobao.android.weex_uikit.widget.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.taobao.android.weex_uikit.ui.UINode;

public class InputTextWatcher implements TextWatcher {

    /**
     * Setting the text raises onTextChanged again, so this caps back-to-back rewrites when recover
     * and format never settle on one string.
     */
    private static final int MAX_TEXT_FORMAT_REPEAT = 3;

    @NonNull
    private UINode uiNode;

    @NonNull
    private BaseInputSpec.FormatterWrapper formatterWrapper;

    private int formatRepeatCount;

    public InputTextWatcher(@NonNull UINode uiNode, @NonNull BaseInputSpec.FormatterWrapper formatterWrapper) {
        this.uiNode = uiNode;
        this.formatterWrapper = formatterWrapper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText editText = (EditText) uiNode.getMountContent();
        if (editText == null) {
            return;
        }
        if (formatterWrapper.formatter != null) {
            String oldText = s.toString();
            String recoverText = formatterWrapper.formatter.recover(oldText);
            String formatText = formatterWrapper.formatter.format(recoverText);
            // Text that is already formatted, or reaching the cap, ends the cycle and resets the
            // counter for the next edit.
            if (formatText.equals(s.toString()) || formatRepeatCount >= MAX_TEXT_FORMAT_REPEAT) {
                formatRepeatCount = 0;
                return;
            }
            formatRepeatCount++;
            int formatStart = editText.getSelectionStart();
            // The new cursor is the length of the formatted prefix before the old cursor; for
            // example, a prefix that recovers to "1234" and formats to "12 34" puts the cursor at
            // 5.
            CharSequence textBeforeCursor = s.subSequence(0, formatStart);
            String newText = formatterWrapper.formatter.recover(textBeforeCursor.toString());
            String newFormat = formatterWrapper.formatter.format(newText);
            int formatSelect = newFormat.length();
            editText.setText(formatText);
            editText.setSelection(formatSelect);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
