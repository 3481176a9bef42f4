/*
 * Binds ModifyPhoneActivity's phone editor, address-book row and submit button from the layout. It
 * wires the row to onClickAddressBook and the button to submit, each through a
 * DebouncingOnClickListener. A click calls the activity method first and then reports to
 * ClickTracker; an Exception from tracking is only printed and does not escape the click. The
 * clickable views are kept so unbind can remove their listeners. unbind clears the fields and
 * listeners and succeeds only once.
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

import me.ele.ClickTracker;
import me.ele.component.widget.EasyAutoCompleteEditText;
import me.ele.order.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can detach this view's click listener.
     */
    private View addressBookView;
    private ModifyPhoneActivity target;
    private View submitView;

    @UiThread
    public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
        View view;
        this.target = target;
        target.phoneEditor = (EasyAutoCompleteEditText) Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'phoneEditor'", EasyAutoCompleteEditText.class);
        // findRequiredView fails when the view is missing, and castView then checks its type
        // before it is assigned.
        view = Utils.findRequiredView(source, R.id.address_book, "field 'addressBook' and method 'onClickAddressBook'");
        target.addressBook = (LinearLayout) Utils.castView(view, R.id.address_book, "field 'addressBook'", LinearLayout.class);
        this.addressBookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onClickAddressBook();
                // Tracking runs after the activity method, so an Exception thrown here cannot stop
                // the action.
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = (TextView) Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        this.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.submit();
                try {
                    ClickTracker.trackClick(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        ModifyPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled first, so a repeated unbind fails the check above instead of reaching
        // the views again.
        this.target = null;
        target.phoneEditor = null;
        target.addressBook = null;
        target.submit = null;
        // Removing the listeners drops their hold on the activity, which each listener captured
        // through the final target parameter.
        this.addressBookView.setOnClickListener(null);
        this.addressBookView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
