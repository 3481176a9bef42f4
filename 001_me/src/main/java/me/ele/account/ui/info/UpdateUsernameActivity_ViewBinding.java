/*
 * Binds a username edit field and a submit view from a view tree into a username-changing
 * activity, and nulls both on unbind, which is allowed only once.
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

public class UpdateUsernameActivity_ViewBinding<T extends UpdateUsernameActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-806489249);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UpdateUsernameActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.usernameEditText = Utils.findRequiredViewAsType(view, R.id.username, "field 'usernameEditText'", EasyEditText.class);
        // findRequiredView returns a plain View with no cast, which is enough for submitView; it
        // still throws if the id is missing.
        t.submitView = Utils.findRequiredView(view, R.id.submit, "field 'submitView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A replacement in $ipChange takes over unbind entirely, and the fields are left assigned.
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.usernameEditText = null;
        t.submitView = null;
        // After this line, a repeated unbind throws IllegalStateException.
        this.target = null;
    }
}
