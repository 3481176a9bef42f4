/*
 * Binds eight view fields of a MakeOrderValidateDialog2 to child views found by resource id inside
 * a given root view, and clears them again in unbind. The constructor does all lookups at once,
 * and unbind may run only once per binding, since a second call finds target already null and
 * throws. While $ipChange is set, unbind hands the call to it and clears nothing.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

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

public class MakeOrderValidateDialog2_ViewBinding<T extends MakeOrderValidateDialog2> implements Unbinder {
    /**
     * When non-null, unbind passes its method descriptor and this to ipc$dispatch and returns
     * without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Dialog whose fields get filled; it becomes null after unbind, which is how a repeated unbind
     * is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(553473469);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MakeOrderValidateDialog2_ViewBinding(T target, View view) {
        this.target = target;
        // Each lookup is required, so a missing id or a view of the wrong class makes Utils throw
        // with the quoted field name, and the dialog never holds a null view after construction.
        target.titleTV = Utils.findRequiredViewAsType(view, 2131298964, "field 'titleTV'", TextView.class);
        target.subTitleTV = Utils.findRequiredViewAsType(view, 2131300501, "field 'subTitleTV'", TextView.class);
        target.requestVoiceCodeBtn = Utils.findRequiredViewAsType(view, 2131299848, "field 'requestVoiceCodeBtn'", VerificationButton.class);
        target.verifyCodeET = Utils.findRequiredViewAsType(view, 2131301873, "field 'verifyCodeET'", MakeOrderVerificationCodeEditText.class);
        target.callingPhoneHintView = Utils.findRequiredViewAsType(view, 2131302003, "field 'callingPhoneHintView'", MakeOrderVoiceCallingHintView.class);
        target.getVoiceCodeTV = Utils.findRequiredViewAsType(view, 2131298080, "field 'getVoiceCodeTV'", MakeOrderVoiceTextView.class);
        target.dialogHintTV = Utils.findRequiredViewAsType(view, 2131297528, "field 'dialogHintTV'", TextView.class);
        target.submitBtn = Utils.findRequiredViewAsType(view, 2131300507, "field 'submitBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Reached on a second unbind, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling every field drops the dialog's references to the bound views.
        target.titleTV = null;
        target.subTitleTV = null;
        target.requestVoiceCodeBtn = null;
        target.verifyCodeET = null;
        target.callingPhoneHintView = null;
        target.getVoiceCodeTV = null;
        target.dialogHintTV = null;
        target.submitBtn = null;
        // Cleared last, after all fields, so the binding counts as released only once the whole
        // clean-up is done.
        this.target = null;
    }
}
