/*
 * Connects a ContactDialog to views inside a given source view. The contact button is stored in
 * the dialog's field and gets a debounced listener that calls contact(); desc is stored as a
 * TextView; and the close view gets a listener that calls close(). Each listener runs the dialog's
 * method before reporting the click to ClickTracker. unbind clears both fields and both listeners
 * and may be called only once.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.order.R;

public class ContactDialog_ViewBinding implements Unbinder {

    private ContactDialog target;

    private View contactView;

    /**
     * The close view has no matching field on the dialog, so this reference is the only handle
     * unbind has for removing its listener.
     */
    private View closeView;

    @UiThread
    public ContactDialog_ViewBinding(final ContactDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.contact, "field 'contact' and method 'contact'");
        target.contact = Utils.castView(view, R.id.contact, "field 'contact'", Button.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contact();
                // A failure in ClickTracker is caught and printed, so it never propagates after
                // contact() has already run.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactDialog target = this.target;
        // A null target means unbind already ran. Throwing here gives a clear error instead of
        // dereferencing the views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contact = null;
        target.desc = null;

        contactView.setOnClickListener(null);
        contactView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
