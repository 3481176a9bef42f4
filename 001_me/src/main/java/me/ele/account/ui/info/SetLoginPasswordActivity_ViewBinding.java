/*
 * Binds SetLoginPasswordActivity. The constructor stores the required password field on the
 * activity and puts a debounced listener on a second required view, which calls the activity's
 * submit; it keeps that view so unbind can remove the listener. unbind nulls the field, detaches
 * the listener and drops the target, and it throws if called again. When the static $ipChange
 * holds an IpChange, both the click body and unbind pass the call to ipc$dispatch instead.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.EasyEditText;

public class SetLoginPasswordActivity_ViewBinding<T extends SetLoginPasswordActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View submitView;

    static {
        ReportUtil.addClassCallTime(294052610);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SetLoginPasswordActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.passwordEditText = Utils.findRequiredViewAsType(source, 2131299414, "field 'password'", EasyEditText.class);
        // This view is needed only for its click, so no field on the activity holds it, and
        // submitView is the only reference unbind can use to detach the listener.
        View view = Utils.findRequiredView(source, 2131300507, "method 'submit'");
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Calls submit on the constructor's target, not this.target, so removing the
                    // listener in unbind is what stops it.
                    target.submit();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means an earlier unbind already cleared everything, and the code falls
            // through to the IllegalStateException.
            if (t != null) {
                t.passwordEditText = null;
                this.submitView.setOnClickListener(null);
                this.submitView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
