/*
 * Butter Knife binding that fills the two TextView fields of a MakeOrderVoiceCallingHintView from
 * a source view when constructed, and clears them again in unbind; the constructor must run first,
 * and unbind succeeds only once.
 */
package me.ele.booking.ui.checkout.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MakeOrderVoiceCallingHintView_ViewBinding<T extends MakeOrderVoiceCallingHintView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1632403872);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MakeOrderVoiceCallingHintView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the source or is not a TextView; the quoted
        // field name appears in that error.
        target.descriptionTV = Utils.findRequiredViewAsType(source, 2131297502, "field 'descriptionTV'", TextView.class);
        target.callingPhoneTV = Utils.findRequiredViewAsType(source, 2131296994, "field 'callingPhoneTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange takes over the whole call, so no fields are cleared here.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.descriptionTV = null;
            target.callingPhoneTV = null;
            // Nulling target makes a second unbind reach the exception below.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
