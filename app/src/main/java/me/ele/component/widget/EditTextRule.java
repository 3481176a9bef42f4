/*
 * Checks the trimmed text of one EditText against an optional Validator and an optional
 * required-field hint. On the first failure it shows a toast and returns false. The validator runs
 * before the emptiness check, so empty text that the validator rejects shows the validator's
 * message. A null hint turns the emptiness check off; otherwise the hint is the field label in the
 * empty message.
 */
package me.ele.component.widget;

import android.widget.EditText;

import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;

public class EditTextRule {

    private EditText editText;
    private String hint;
    private Validator validator;

    public EditTextRule(EditText editText) {
        this.editText = editText;
        // Uses the hint shown in the field at construction time, so later changes to the view's
        // hint do not reach this rule.
        this.hint = editText.getHint().toString();
    }

    public EditTextRule(EditText editText, String hint) {
        this.editText = editText;
        this.hint = hint;
    }

    public EditTextRule(EditText editText, int hintId) {
        this.editText = editText;
        this.hint = editText.getResources().getString(hintId);
    }

    /**
     * No hint is set here, so empty text passes unless the validator rejects it.
     */
    public EditTextRule(EditText editText, Validator validator) {
        this.editText = editText;
        this.validator = validator;
    }

    public EditTextRule(EditText editText, String hint, Validator validator) {
        this.editText = editText;
        this.hint = hint;
        this.validator = validator;
    }

    public boolean validate() {
        if (validator != null && !validator.isValid(getText())) {
            NaiveToast.makeText(editText.getContext(), validator.getErrorMessage(getText()),
                    1500).show();
            return false;
        }

        // Only reached when the validator passed or is absent; whitespace-only input counts as
        // empty because getText trims.
        if (hint != null && StringUtils2.isEmpty(getText())) {
            NaiveToast.makeText(editText.getContext(), hint + " 不能为空", 2500).show();
            return false;
        }

        return true;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(String value) {
        editText.setText(value);
    }

    public void setHint(String value) {
        this.hint = value;
    }

    public static interface Validator {
        boolean isValid(String value);

        String getErrorMessage(String value);
    }
}
