/*
 * Validates a set of text inputs in a form, keeping one ValidatedField per registered view in a
 * map ordered by registration. The addValidator overloads build the field from an EditText or from
 * an EasyEditText's inner EditText, with the empty-input message given directly, taken from the
 * hint or read from a string resource. isAllValid checks the fields in registration order and
 * stops at the first failure, while isValid checks a single view and treats an unregistered view
 * as valid. Each public method first offers the call to $ipChange.
 */
package me.ele.component.widget;

import android.view.View;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.utils.LogHelper;

/**
 * 表单验证器
 */

public class FormValidator {
    /**
     * When AndroidInstantRuntime.support reports the given key for this object, each method hands
     * its arguments to $ipChange.ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Keys are the views passed to addValidator, so an EasyEditText is stored under the
     * EasyEditText itself rather than its inner EditText; the LinkedHashMap keeps registration
     * order, which decides which field's toast isAllValid shows first.
     */
    private Map<View, ValidatedField> validators = new LinkedHashMap<>();

    static {
        ReportUtil.addClassCallTime(138197481);
    }

    public void addValidator(EditText view, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51293")) {
            change.ipc$dispatch("51293", new Object[]{this, view, message});
            return;
        }
        // Adding a second validator for the same view replaces the first one, and the entry keeps
        // its original position in the iteration order.
        validators.put(view, new ValidatedField(view, message));
    }

    /**
     * 默认空内容提示文字等于EditText的Hint
     */
    public void addValidator(EasyEditText item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51301")) {
            change.ipc$dispatch("51301", new Object[]{this, item});
            return;
        }
        // The hint is read once here, so a hint of "Phone" yields the empty-input toast "Phone
        // 不能为空", and later hint changes are not picked up.
        validators.put(item, new ValidatedField(
            item.getEditText(),
            item.getEditText().getHint().toString()));
    }

    public void addValidator(EasyEditText item, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51311")) {
            change.ipc$dispatch("51311", new Object[]{this, item, message});
            return;
        }
        validators.put(item, new ValidatedField(item.getEditText(), message));
    }

    public void addValidator(EasyEditText item, String message, ValidatedField.FieldRule rule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51315")) {
            change.ipc$dispatch("51315", new Object[]{this, item, message, rule});
            return;
        }
        validators.put(item, new ValidatedField(item.getEditText(), message, rule));
    }

    public void addValidator(EasyEditText item, int stringId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51321")) {
            change.ipc$dispatch("51321", new Object[]{this, item, stringId});
            return;
        }
        // The string resource is resolved through the EasyEditText's resources when the validator
        // is added, not when it is checked.
        validators.put(item, new ValidatedField(
            item.getEditText(),
            item.getResources().getString(stringId)));
    }

    public void removeValidator(EditText view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51342")) {
            change.ipc$dispatch("51342", new Object[]{this, view});
            return;
        }
        validators.remove(view);
    }

    public void removeValidator(EasyEditText item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51346")) {
            change.ipc$dispatch("51346", new Object[]{this, item});
            return;
        }
        validators.remove(item.getEditText());
    }

    public ValidatedField getValidator(EditText view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51331")) {
            return (ValidatedField) change.ipc$dispatch("51331", new Object[]{this, view});
        }
        // Returns null when nothing was registered under this exact view.
        return validators.get(view);
    }

    public ValidatedField getValidator(EasyEditText item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51335")) {
            return (ValidatedField) change.ipc$dispatch("51335", new Object[]{this, item});
        }
        return validators.get(item);
    }

    public boolean isAllValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51353")) {
            return (Boolean) change.ipc$dispatch("51353", new Object[]{this});
        }
        // Each field's trimmed text is logged before it is checked, and the loop returns false on
        // the first failure, so only one field's toast is shown per call; an empty map gives true.
        for (Map.Entry<View, ValidatedField> entry : validators.entrySet()) {
            LogHelper.info(entry.getValue().getText() + "-");
            if (!entry.getValue().validate()) {
                return false;
            }
        }
        return true;
    }

    public boolean isValid(EditText view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51364")) {
            return (Boolean) change.ipc$dispatch("51364", new Object[]{this, view});
        }
        ValidatedField field = getValidator(view);
        // An unregistered view counts as valid, so this returns true rather than failing when no
        // validator exists.
        return field == null || field.validate();
    }

    public boolean isValid(EasyEditText item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51373")) {
            return (Boolean) change.ipc$dispatch("51373", new Object[]{this, item});
        }
        ValidatedField field = getValidator(item);
        return field == null || field.validate();
    }
}
