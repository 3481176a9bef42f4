/*
 * Binds a ContactDialog's contact button, description text and avatar image from its layout, and
 * wires the button's debounced click to the dialog's callPhone(); unbind() later clears those
 * references and the listener. Both methods first read the static $ipChange: only when it is null
 * does the local body run, otherwise the call is passed to its ipc$dispatch with the method
 * signature and arguments. unbind() works once per binding; a second call throws.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContactDialog_ViewBinding<T extends ContactDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept so unbind() can detach the listener from the same view it was set on.
     */
    private View contactView;

    static {
        ReportUtil.addClassCallTime(-1343847954);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ContactDialog_ViewBinding(final T target, View view) {
        this.target = target;
        // This view is both a field and the click source for callPhone(), so it is found once and
        // then cast to Button.
        View view2 = Utils.findRequiredView(view, 2131297289, "field 'contact' and method 'contact'");
        target.contactButton = Utils.castView(view2, 2131297289, "field 'contact'", Button.class);
        this.contactView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // Uses the captured constructor parameter, not the target field, so this still
                    // reaches the dialog after unbind() nulls the field.
                    target.callPhone();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                }
            }
        });
        // As with the button, a view missing from the layout makes construction fail instead of
        // leaving a null field.
        target.descText = Utils.findRequiredViewAsType(view, 2131297497, "field 'desc'", TextView.class);
        target.avatarView = Utils.findRequiredViewAsType(view, 2131298289, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // target is null only after an earlier unbind(), so a repeated call throws rather than
            // silently passing.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.contactButton = null;
            t.descText = null;
            t.avatarView = null;
            // Detaching the listener before dropping the reference stops later clicks from
            // reaching callPhone() on a dialog that has been unbound.
            this.contactView.setOnClickListener(null);
            this.contactView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
