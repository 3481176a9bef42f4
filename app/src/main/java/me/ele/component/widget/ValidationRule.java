/*
 * Checks the trimmed text of one EditText against an optional Validator and an optional
 * required-field hint, showing a toast and returning false at the first failure. The constructor
 * used decides which checks apply: a null hint skips the empty check, and a null validator skips
 * the custom check. validate reads the field through getText, so surrounding whitespace never
 * counts as content.
 */
package me.ele.component.widget;

import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;

public class ValidationRule {
    private static transient IpChange $ipChange;

    private EditText editText;
    private String hint;
    private Validator validator;

    /**
     * Copies the EditText's own hint, so this constructor needs the field to have a hint set.
     */
    public ValidationRule(EditText editText) {
        this.editText = editText;
        this.hint = editText.getHint().toString();
    }

    public ValidationRule(EditText editText, String hint) {
        this.editText = editText;
        this.hint = hint;
    }

    public ValidationRule(EditText editText, int hintRes) {
        this.editText = editText;
        this.hint = editText.getResources().getString(hintRes);
    }

    /**
     * Leaves hint null, so empty text passes unless the validator rejects it.
     */
    public ValidationRule(EditText editText, Validator validator) {
        this.editText = editText;
        this.validator = validator;
    }

    public ValidationRule(EditText editText, String hint, Validator validator) {
        this.editText = editText;
        this.hint = hint;
        this.validator = validator;
    }

    public boolean validate() {
        IpChange change = $ipChange;
        // When the runtime hook supports this key, the call is forwarded and its boxed result
        // returned instead of running the body below.
        if (AndroidInstantRuntime.support(change, "49444")) {
            return ((Boolean) change.ipc$dispatch("49444", new Object[]{this})).booleanValue();
        }

        // The validator runs first, so its message wins; if it accepts text "  " (trimmed to ""),
        // the hint check still rejects it and toasts the hint plus a fixed suffix for 2500 ms.
        if (validator != null && !validator.isValid(getText())) {
            NaiveToast.makeText(editText.getContext(), validator.getErrorMessage(getText()), 1500).enqueue();
            return false;
        }
        if (hint != null && StringUtils2.isEmpty(getText())) {
            NaiveToast.makeText(editText.getContext(), hint + " 不能为空", 2500).enqueue();
            return false;
        }
        return true;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49443")) {
            return (String) change.ipc$dispatch("49443", new Object[]{this});
        }

        // Trimming makes whitespace-only input read as empty.
        return this.editText.getText().toString().trim();
    }

    public EditText getEditText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49437")) {
            return (EditText) change.ipc$dispatch("49437", new Object[]{this});
        }

        return editText;
    }

    public void setText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49448")) {
            change.ipc$dispatch("49448", new Object[]{this, text});
            return;
        }

        editText.setText(text);
    }

    public void setHint(String hint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49447")) {
            change.ipc$dispatch("49447", new Object[]{this, hint});
            return;
        }

        // Passing null turns off the empty-text check.
        this.hint = hint;
    }

    /**
     * isValid decides pass or fail, and getErrorMessage gives the toast text for a failure, both
     * receiving the same trimmed text.
     */
    public interface Validator {
        boolean isValid(String text);

        String getErrorMessage(String text);
    }
}
