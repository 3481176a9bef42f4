/*
 * Binds the eight views of a MakeOrderValidateDialog. The constructor looks up each view by
 * resource id inside the given root view and stores it in the matching public field of the target,
 * and unbind later nulls those same fields and the target reference. Construction must come first;
 * unbind succeeds once per binding, and a second call throws IllegalStateException because target
 * is already null.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.ui.checkout.widget.MakeOrderVerificationCodeEditText;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceCallingHintView;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceTextView;
import me.ele.component.verification.VerificationButton;

public class MakeOrderValidateDialog_ViewBinding<T extends MakeOrderValidateDialog> implements Unbinder {
    /**
     * Shared by every instance of this binding class; when it is non-null, unbind hands the whole
     * call to it and clears nothing itself.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once at class initialization and registers two numeric values with ReportUtil; it
        // has no effect on the bound fields.
        ReportUtil.addClassCallTime(-114341308);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MakeOrderValidateDialog_ViewBinding(T t, View view) {
        // Target is stored before the lookups so unbind later has the object whose fields it must
        // clear; each Butterknife required lookup throws if its id is absent or the view has the
        // wrong class.
        this.target = t;
        t.titleTV = Utils.findRequiredViewAsType(view, 2131298964, "field 'titleTV'", TextView.class);
        t.subTitleTV = Utils.findRequiredViewAsType(view, 2131300501, "field 'subTitleTV'", TextView.class);
        t.requestVoiceCodeBtn = Utils.findRequiredViewAsType(view, 2131299848, "field 'requestVoiceCodeBtn'", VerificationButton.class);
        t.verifyCodeET = Utils.findRequiredViewAsType(view, 2131301873, "field 'verifyCodeET'", MakeOrderVerificationCodeEditText.class);
        t.callingPhoneHintView = Utils.findRequiredViewAsType(view, 2131302003, "field 'callingPhoneHintView'", MakeOrderVoiceCallingHintView.class);
        t.getVoiceCodeTV = Utils.findRequiredViewAsType(view, 2131298080, "field 'getVoiceCodeTV'", MakeOrderVoiceTextView.class);
        t.dialogHintTV = Utils.findRequiredViewAsType(view, 2131297528, "field 'dialogHintTV'", TextView.class);
        t.submitBtn = Utils.findRequiredViewAsType(view, 2131300507, "field 'submitBtn'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Delegate to an installed hot patch, if any.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t != null) {
            t.titleTV = null;
            t.subTitleTV = null;
            t.requestVoiceCodeBtn = null;
            t.verifyCodeET = null;
            t.callingPhoneHintView = null;
            t.getVoiceCodeTV = null;
            t.dialogHintTV = null;
            t.submitBtn = null;
            // Nulling target turns the next unbind into the exception path below, so clearing
            // happens once.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
