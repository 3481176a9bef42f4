/*
 * Wraps one EditText with two checks: an optional FieldRule applied to the trimmed text, and an
 * optional non-empty check whose message is built from emptyMessage. validate runs the rule first
 * and then the emptiness check, and it shows a short NaiveToast for whichever check fails. The
 * constructors choose which checks apply by setting one field, the other or both.
 */
package me.ele.component.widget;

import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;

public class ValidatedField {
    private static transient IpChange $ipChange;

    private EditText editText;
    private String emptyMessage;
    /**
     * Null when no rule was given, in which case validate skips the rule check.
     */
    private FieldRule rule;

    static {
        ReportUtil.addClassCallTime(-1548078684);
    }

    public ValidatedField(EditText editText) {
        this.editText = editText;
        // The message is copied from the hint at construction, so it does not follow later hint
        // changes.
        emptyMessage = editText.getHint().toString();
    }

    public ValidatedField(EditText editText, String message) {
        this.editText = editText;
        this.emptyMessage = message;
    }

    public ValidatedField(EditText editText, int stringId) {
        this.editText = editText;
        this.emptyMessage = editText.getResources().getString(stringId);
    }

    /**
     * This constructor leaves emptyMessage null, so unless setEmptyMessage is called later, empty
     * input passes validate when the rule accepts it.
     */
    public ValidatedField(EditText editText, FieldRule rule) {
        this.editText = editText;
        this.rule = rule;
    }

    public ValidatedField(EditText editText, String message, FieldRule rule) {
        this.editText = editText;
        this.emptyMessage = message;
        this.rule = rule;
    }

    public boolean validate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50939")) {
            return (Boolean) change.ipc$dispatch("50939", new Object[]{this});
        }
        // The rule runs before the emptiness check and gets the trimmed text, so for blank input a
        // rule that rejects "" shows its own message for 1500 ms instead of the empty-input
        // message.
        if (rule != null && !rule.isValid(getText())) {
            NaiveToast.makeText(editText.getContext(), rule.getErrorMessage(getText()),
                1500).show();
            return false;
        }
        // A null emptyMessage turns the emptiness check off, and otherwise non-empty trimmed text
        // passes.
        if (emptyMessage == null || !StringUtils2.isEmpty(getText())) {
            return true;
        }
        NaiveToast.makeText(editText.getContext(), emptyMessage + " 不能为空",
            2500).show();
        return false;
    }

    public String getText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50935")) {
            return (String) change.ipc$dispatch("50935", new Object[]{this});
        }
        // The text is trimmed, so input made only of spaces reaches the rule and the emptiness
        // check as "".
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50927")) {
            return (EditText) change.ipc$dispatch("50927", new Object[]{this});
        }
        return editText;
    }

    public void setText(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50950")) {
            change.ipc$dispatch("50950", new Object[]{this, value});
            return;
        }
        editText.setText(value);
    }

    public void setEmptyMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50946")) {
            change.ipc$dispatch("50946", new Object[]{this, message});
            return;
        }
        // Passing null here turns off the emptiness check in validate.
        this.emptyMessage = message;
    }

    public interface FieldRule {
        boolean isValid(String text);
        String getErrorMessage(String text);
    }
}
