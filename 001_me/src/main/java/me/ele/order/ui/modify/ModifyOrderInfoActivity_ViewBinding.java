/*
 * Wires a ModifyOrderInfoActivity's address, phone, remark, submit and title views to its fields,
 * and undoes that in unbind. The constructor looks up each view by id under the given root and
 * assigns it to the target. It also hooks the submit view so clicks call target.submit(), and
 * keeps that view in submitView so unbind can detach the listener. unbind must come after the
 * constructor and may run only once; a second call throws.
 */
package me.ele.order.ui.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class ModifyOrderInfoActivity_ViewBinding<T extends ModifyOrderInfoActivity> implements Unbinder {
    /**
     * Static hook checked at the top of each method; when it is non-null, the call goes to its
     * ipc$dispatch and the local body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    private View submitView;

    static {
        ReportUtil.addClassCallTime(-1659387025);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ModifyOrderInfoActivity_ViewBinding(final T t, View view) {
        this.target = t;
        t.orderAddressView = Utils.findRequiredViewAsType(view, R.id.order_address, "field 'orderAddressView'", OrderAddressView.class);
        t.phoneNumberView = Utils.findRequiredViewAsType(view, R.id.order_phone, "field 'phoneNumberView'", PhoneNumberView.class);
        t.remarkView = Utils.findRequiredViewAsType(view, R.id.order_remark, "field 'remarkView'", OrderRemarkView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.submit, "field 'submit' and method 'submit'");
        t.submit = Utils.castView(findRequiredView, R.id.submit, "field 'submit'", TextView.class);
        // Kept so unbind can remove the click listener without looking the view up again.
        this.submitView = findRequiredView;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap does not call submit() twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.submit();
                }
            }
        });
        t.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // target is nulled as the last step of unbind, so a null here means unbind is being called
        // a second time.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        t.orderAddressView = null;
        t.phoneNumberView = null;
        t.remarkView = null;
        t.submit = null;
        t.title = null;

        this.submitView.setOnClickListener(null);
        this.submitView = null;

        this.target = null;
    }
}
