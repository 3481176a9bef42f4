/*
 * Binds an AnonymousDialog's edit field and contact button, and routes clicks on the contact and
 * close views to the dialog's contact() and close() methods. The constructor keeps the two clicked
 * views in private fields. unbind uses them to remove the listeners, then nulls them along with
 * the target's fields and the target.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.widget.EasyEditText;

public class AnonymousDialog_ViewBinding<T extends AnonymousDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * These are kept only so unbind can detach the listeners set in the constructor.
     */
    private View closeView;
    private View contactView;
    public T target;

    static {
        ReportUtil.addClassCallTime(2036417467);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AnonymousDialog_ViewBinding(final T target, View view) {
        this.target = target;
        target.viewAnonymous = Utils.findRequiredViewAsType(view, R.id.anonymous, "field 'viewAnonymous'", EasyEditText.class);
        // A single lookup serves both the viewContact field and the click handler, so the error
        // text names both.
        View findRequiredView = Utils.findRequiredView(view, R.id.contact, "field 'viewContact' and method 'contact'");
        // castView checks that the view found is a Button, and throws with the given field name if
        // it is not.
        target.viewContact = Utils.castView(findRequiredView, R.id.contact, "field 'viewContact'", Button.class);
        this.contactView = findRequiredView;
        // The Butter Knife debouncing listener drops a repeat click that arrives before the
        // previous click is reset on the main thread. As a result, a double tap calls contact()
        // only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    // target is captured from the final constructor parameter, so this still calls
                    // the dialog after unbind has nulled this.target. The listener itself is
                    // removed on unbind, though.
                    target.contact();
                }
            }
        });
        // R.id.close only gets a click handler and has no target field, so just the method is
        // named in the error text.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.close, "method 'close'");
        this.closeView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    target.close();
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T boundTarget = this.target;
        if (boundTarget != null) {
            boundTarget.viewAnonymous = null;
            boundTarget.viewContact = null;
            // The listener is removed before the reference is dropped. Otherwise the view would
            // keep the anonymous listener, and through it the dialog.
            this.contactView.setOnClickListener(null);
            this.contactView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
