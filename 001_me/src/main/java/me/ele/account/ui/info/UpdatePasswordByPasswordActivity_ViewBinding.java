/*
 * Looks up the old-password field, the new-password field and the submit view in an inflated view
 * tree and assigns them to a password-change activity. unbind later clears those assignments. The
 * constructor must run before unbind, and unbind succeeds only once.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.EasyEditText;

public class UpdatePasswordByPasswordActivity_ViewBinding<T extends UpdatePasswordByPasswordActivity> implements Unbinder {
    /**
     * When a replacement is stored here, unbind forwards to it by method signature and skips the
     * local body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once at class initialization and passes two fixed numbers to the reporting utility.
        ReportUtil.addClassCallTime(-1508724010);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UpdatePasswordByPasswordActivity_ViewBinding(T t, View view) {
        this.target = t;
        // ButterKnife throws if no view has this id or the view is not an EasyEditText; the quoted
        // text names the field in that error.
        t.oldPasswordEditText = Utils.findRequiredViewAsType(view, R.id.old_password, "field 'oldPasswordEditText'", EasyEditText.class);
        t.newPasswordEditText = Utils.findRequiredViewAsType(view, R.id.new_password, "field 'newPasswordEditText'", EasyEditText.class);
        t.submitView = Utils.findRequiredView(view, R.id.submit, "field 'submitView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            // A second unbind reaches this throw because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.oldPasswordEditText = null;
        t.newPasswordEditText = null;
        t.submitView = null;
        this.target = null;
    }
}
