/*
 * Keeps an insertion-ordered map from a registered view to its EditTextRule, and validates those
 * rules as a form. validateAll walks the rules in registration order and stops at the first
 * failing rule, so at most one toast appears per call. Registering the same view again replaces
 * its rule but keeps its original position. An EasyEditText is keyed by the wrapper, not its inner
 * EditText, so lookups and unregister must pass the same object that was registered.
 */
package me.ele.component.widget;

import android.view.View;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.utils.LogUtils;

public class EditTextValidator {

    /**
     * LinkedHashMap order decides which field's error is shown when several fields are invalid.
     */
    private Map<View, EditTextRule> rules = new LinkedHashMap<>();

    public void register(EditText editText, String hint) {
        rules.put(editText, new EditTextRule(editText, hint));

    }

    public void register(EasyEditText easyEditText) {
        // Copies the inner field's current hint, so later hint changes on the view are not seen.
        rules.put(easyEditText, new EditTextRule(easyEditText.getEditText(), easyEditText.getEditText().getHint().toString()));

    }

    public void register(EasyEditText easyEditText, String hint) {
        rules.put(easyEditText, new EditTextRule(easyEditText.getEditText(), hint));
    }

    public void register(EasyEditText easyEditText, String hint, EditTextRule.Validator validator) {
        rules.put(easyEditText, new EditTextRule(easyEditText.getEditText(), hint, validator));
    }

    public void register(EasyEditText easyEditText, int resId) {
        rules.put(easyEditText, new EditTextRule(easyEditText.getEditText(), easyEditText.getResources().getString(resId)));
    }

    public void unregister(EditText editText) {
        rules.remove(editText);
    }

    public void unregister(EasyEditText easyEditText) {
        rules.remove(easyEditText);
    }

    public EditTextRule getRule(EditText editText) {
        return rules.get(editText);
    }

    public EditTextRule getRule(EasyEditText easyEditText) {
        return rules.get(easyEditText);
    }

    public boolean validateAll() {
        for (Map.Entry<View, EditTextRule> ruleEntry : rules.entrySet()) {
            // Logs every value it reaches, up to and including the first failing field.
            LogUtils.log(ruleEntry.getValue().getText() + "-");

            if (!ruleEntry.getValue().validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A view with no registered rule counts as valid.
     */
    public boolean isValid(EditText editText) {
        EditTextRule rule = getRule(editText);
        if (rule != null) {
            return rule.validate();
        }
        return true;
    }

    public boolean isValid(EasyEditText easyEditText) {
        EditTextRule rule = getRule(easyEditText);
        if (rule != null) {
            return rule.validate();
        }
        return true;
    }
}
