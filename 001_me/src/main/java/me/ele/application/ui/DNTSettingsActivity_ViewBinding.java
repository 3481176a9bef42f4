/*
 * Binds the DNT settings screen's checkbox into its activity. The constructor looks up the view
 * and stores it in the target's field, and unbind clears that field and the stored target, so
 * unbind can succeed only once per binding.
 */
package me.ele.application.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DNTSettingsActivity_ViewBinding<T extends DNTSettingsActivity>
        implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-928048439);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public DNTSettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if cbx_dnt is absent from source or is not a CheckBox; the quoted string names
        // the field in that exception's message.
        target.mDNTCheckbox = Utils.findRequiredViewAsType(source, R.id.cbx_dnt, "field 'mDNTCheckbox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final IpChange ipChange = DNTSettingsActivity_ViewBinding.$ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mDNTCheckbox = null;

        this.target = null;
    }
}
