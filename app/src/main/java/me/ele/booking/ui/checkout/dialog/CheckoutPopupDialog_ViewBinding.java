/*
 * Binds the checkout popup dialog's views to the dialog: the constructor looks up the image and
 * action views from the source view, stores them into the target's fields, and wires two debounced
 * click listeners that call the target's action and close handlers. unbind() reverses this, so it
 * must follow construction and may run only once. Each method first checks the static $ipChange
 * hook and, when one is set, forwards the call to it instead of running its own body.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class CheckoutPopupDialog_ViewBinding<T extends CheckoutPopupDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept so unbind() can detach each listener; the action button is looked up by this numeric id
     * rather than by an R.id constant.
     */
    private View view2131296871;
    private View view2131296882;

    static {
        ReportUtil.addClassCallTime(450374804);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CheckoutPopupDialog_ViewBinding(final T target2, View source) {
        this.target = target2;
        // Required lookups throw if the view is missing from source, so a layout without it fails
        // here rather than leaving a null field.
        target2.contentView = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'contentView'", ImageView.class);
        target2.actionView = Utils.findRequiredViewAsType(source, R.id.bt_action, "field 'actionView'", TextView.class);
        View view = Utils.findRequiredView(source, 2131296871, "method 'onClickBtnAction'");
        this.view2131296871 = view;
        // The debouncing listener collapses rapid repeated taps into one call, so onClickBtnAction
        // does not run twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target2.onClickBtnAction();
                } else {
                    // Passes the listener and clicked view with the method's signature string, so
                    // the hook handles the click in place of the target.
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickBtnClose'");
        this.view2131296882 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target2.onClickBtnClose();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target2 = this.target;
            if (target2 != null) {
                target2.contentView = null;
                target2.actionView = null;
                // Clearing the listeners drops their captured reference to the dialog.
                this.view2131296871.setOnClickListener(null);
                this.view2131296871 = null;
                this.view2131296882.setOnClickListener(null);
                this.view2131296882 = null;
                this.target = null;
                return;
            }
            // A second unbind() finds target null and lands here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
