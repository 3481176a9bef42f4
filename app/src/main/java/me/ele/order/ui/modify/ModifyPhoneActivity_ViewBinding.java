/*
 * Binds the views of a ModifyPhoneActivity's layout to the activity's fields, wires two click
 * handlers, and undoes all of it on unbind. The constructor looks up the phone editor,
 * address-book button, submit button and title by resource id, and fails if any of them is absent.
 * It keeps the two clickable views so their listeners can be removed later. A click on the
 * address-book view calls pickContact and a click on submit calls submit, both through debouncing
 * listeners. unbind may run only once: it nulls the activity's view fields, detaches both
 * listeners and drops the target.
 */
package me.ele.order.ui.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.order.R;

public class ModifyPhoneActivity_ViewBinding<T extends ModifyPhoneActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Kept so unbind can remove each listener from the exact view it was set on, whatever the
     * target's fields hold by then.
     */
    private View addressBookView;
    private View submitView;

    static {
        ReportUtil.addClassCallTime(1356710977);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ModifyPhoneActivity_ViewBinding(final T t, View view) {
        // Stored first so unbind can later find the object whose fields it must clear.
        this.target = t;
        t.phoneEditor = Utils.findRequiredViewAsType(view, R.id.phone_edittext, "field 'phoneEditor'", EasyAutoCompleteEditText.class);
        // findRequiredView throws if no view with this id exists in the tree, and the description
        // string appears only in that error message.
        View findRequiredView = Utils.findRequiredView(view, R.id.phone_addressbook, "field 'addressBook' and method 'onClickAddressBook'");
        // castView reuses the view already found instead of searching again, and checks that it is
        // a LinearLayout.
        t.addressBookButton = Utils.castView(findRequiredView, R.id.phone_addressbook, "field 'addressBook'", LinearLayout.class);
        this.addressBookView = findRequiredView;
        // The debouncing listener drops clicks that arrive in quick succession after an accepted
        // one, so a fast double tap does not start the contact picker twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange change = $ipChange;
                // When a $ipChange handler is set, the click goes to ipc$dispatch with this
                // method's signature string and arguments, and pickContact is not called.
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                } else {
                    t.pickContact();
                }
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.submit, "field 'submit' and method 'submit'");
        t.submitButton = Utils.castView(findRequiredView2, R.id.submit, "field 'submit'", TextView.class);
        this.submitView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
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
        // The title has no listener, so unbind only has to null it.
        t.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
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
        // A second unbind throws here, because the first one set target to null at its end.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        t.phoneEditor = null;
        t.addressBookButton = null;
        t.submitButton = null;
        t.titleView = null;

        // The listeners are removed before the references are dropped, so the views stop holding
        // the anonymous listeners that capture the activity.
        this.addressBookView.setOnClickListener(null);
        this.addressBookView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;

        this.target = null;
    }
}
