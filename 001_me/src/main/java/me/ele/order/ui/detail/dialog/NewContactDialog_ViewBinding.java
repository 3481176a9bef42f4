/*
 * Binds a contact dialog's title, image, anonymous, phone, change and description views and its
 * contact button to the target, and routes clicks on three views to the target's change, contact
 * and close methods. Two of the clickable views also serve as fields. The close view is kept only
 * here, for unbind. Construct this on the UI thread with the dialog's root view. unbind nulls all
 * seven fields, detaches the three listeners and may run only once. A non-null static $ipChange
 * hook replaces the click and unbind bodies with ipc$dispatch calls.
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

public class NewContactDialog_ViewBinding<T extends NewContactDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These are held only so unbind can detach the listeners set in the constructor.
     */
    private View changeView;
    private View contactView;
    private View closeView;

    static {
        ReportUtil.addClassCallTime(-664065596);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NewContactDialog_ViewBinding(final T target, View view) {
        this.target = target;
        target.viewTitle = Utils.findRequiredViewAsType(view, 2131301134, "field 'viewTitle'", TextView.class);
        // The target field is dogImage, while the quoted description says viewImage; that string
        // appears only in the exception message if the lookup fails.
        target.dogImage = Utils.findRequiredViewAsType(view, 2131298289, "field 'viewImage'", ImageView.class);
        target.viewAnonymous = Utils.findRequiredViewAsType(view, 2131296651, "field 'viewAnonymous'", TextView.class);
        target.viewPhone = Utils.findRequiredViewAsType(view, 2131299493, "field 'viewPhone'", TextView.class);
        // The change view is cast to TextView for the field and also receives clicks, so both
        // roles share one lookup.
        View view2 = Utils.findRequiredView(view, 2131297118, "field 'viewChange' and method 'change'");
        target.viewChange = Utils.castView(view2, 2131297118, "field 'viewChange'", TextView.class);
        this.changeView = view2;
        // Debouncing means a quick double tap normally calls change only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.change();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                }
            }
        });
        target.viewDesc = Utils.findRequiredViewAsType(view, 2131297497, "field 'viewDesc'", TextView.class);
        // The contact view is bound as a Button; castView throws IllegalStateException naming
        // viewContact if the layout puts another type there.
        View view3 = Utils.findRequiredView(view, 2131297289, "field 'viewContact' and method 'contact'");
        target.contactButton = Utils.castView(view3, 2131297289, "field 'viewContact'", Button.class);
        this.contactView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.contact();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
                }
            }
        });
        View view4 = Utils.findRequiredView(view, 2131297201, "method 'close'");
        this.closeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.close();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clickedView});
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
            // A repeated unbind throws instead of doing nothing.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.viewTitle = null;
            t.dogImage = null;
            t.viewAnonymous = null;
            t.viewPhone = null;
            t.viewChange = null;
            t.viewDesc = null;
            t.contactButton = null;
            // Each listener is removed before its reference is dropped, so the views stop holding
            // the target through the captured listeners.
            this.changeView.setOnClickListener(null);
            this.changeView = null;
            this.contactView.setOnClickListener(null);
            this.contactView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
