/*
 * Connects a CheckoutPopupDialog's view fields and click handlers to views found in its window.
 * The constructor looks up each required view and stores it on the dialog or in this object. It
 * then installs debounced listeners that call the dialog's handler first and ClickTracker second.
 * unbind() undoes all of this once and detaches the dialog.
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

import me.ele.ClickTracker;
import me.ele.booking.R;

public class CheckoutPopupDialog_ViewBinding implements Unbinder {
    private CheckoutPopupDialog target;

    private View actionContainerView;

    private View closeView;

    @UiThread
    public CheckoutPopupDialog_ViewBinding(CheckoutPopupDialog target) {
        // The window's decor view is the search root, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckoutPopupDialog_ViewBinding(final CheckoutPopupDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted text names the field in that error.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'contentView'", ImageView.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_action_container, "method 'onClickBtnAction'");
        this.actionContainerView = view;
        // Butter Knife's DebouncingOnClickListener drops rapid repeat taps. The handler runs
        // before tracking, and a tracking exception is caught and printed so it cannot undo or
        // block the click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnAction();

                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The local view variable is reused. The close view is kept in its own field so unbind()
        // can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickBtnClose'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnClose();

                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CheckoutPopupDialog target = this.target;
        // A second unbind() throws because target was already cleared, so this must be called at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.actionView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listeners that point back at the dialog.
        this.actionContainerView.setOnClickListener(null);
        this.actionContainerView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
