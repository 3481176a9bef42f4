/*
 * Binds five views of UpdatePasswordByMobileActivity. The constructor looks up five required views
 * by ID, casts four of them to their widget types and stores all five on the activity without
 * attaching any listener; unbind nulls those fields and the target. A second unbind throws
 * IllegalStateException, and when the static $ipChange holds an IpChange, unbind passes the call
 * to ipc$dispatch instead.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.verification.VerificationEditText;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.component.widget.EasyEditText;

public class UpdatePasswordByMobileActivity_ViewBinding<T extends UpdatePasswordByMobileActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1015155171);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UpdatePasswordByMobileActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.verificationCodeEdit = Utils.findRequiredViewAsType(source, 2131301874, "field 'verificationEditText'", VerificationEditText.class);
        target.newPasswordEdit = Utils.findRequiredViewAsType(source, 2131299192, "field 'newPasswordEditText'", EasyEditText.class);
        target.voiceVerificationView = Utils.findRequiredViewAsType(source, 2131302005, "field 'voiceVerificationTextView'", VoiceVerificationTextView.class);
        // submitView is stored uncast, and this binding gives it no click listener, unlike the
        // submit bindings on other screens.
        target.submitView = Utils.findRequiredView(source, 2131300507, "field 'submitView'");
        target.tipsTextView = Utils.findRequiredViewAsType(source, 2131301132, "field 'sendVerificationCodeToTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.verificationCodeEdit = null;
                t.newPasswordEdit = null;
                t.voiceVerificationView = null;
                t.submitView = null;
                t.tipsTextView = null;
                // No listener was attached in the constructor, so clearing the fields and the
                // target is all that unbind has to undo.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
