/*
 * Butter Knife style binder for CheckoutPopup that looks up the popup's image view, action text
 * view and two buttons, and stores them in the popup's fields. It attaches debounced click
 * listeners that call the popup's action and close handlers, then report the click to
 * ClickTracker. unbind clears every field and listener, and it can run only once per binding.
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

public class CheckoutPopup_ViewBinding implements Unbinder {

    private CheckoutPopup target;
    private View btnActionContainer;
    private View btnClose;
    @UiThread
    public CheckoutPopup_ViewBinding(CheckoutPopup checkoutPopup) {
        // Searches under the window's decor view, so the dialog's layout must be set before this
        // runs.
        this(checkoutPopup, checkoutPopup.getWindow().getDecorView());
    }

    @UiThread
    public CheckoutPopup_ViewBinding(final CheckoutPopup checkoutPopup, View view) {
        this.target = checkoutPopup;
        checkoutPopup.contentView = (ImageView) Utils.findRequiredViewAsType(view, R.id.content_image_view, "field 'contentView'", ImageView.class);
        checkoutPopup.actionView = (TextView) Utils.findRequiredViewAsType(view, R.id.btn_action, "field 'actionView'", TextView.class);
        // findRequiredView throws when the id is absent, so the layout must contain every id
        // looked up here.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_action_container, "method 'onClickBtnAction'");
        this.btnActionContainer = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                checkoutPopup.onClickBtnAction();
                // Tracking runs after the handler. Its exceptions are caught and printed so a
                // tracker failure cannot break the click, but exceptions thrown by the handler
                // itself are not caught.
                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.btn_close, "method 'onClickBtnClose'");
        this.btnClose = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                checkoutPopup.onClickBtnClose();
                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @CallSuper
    public void unbind() {
        CheckoutPopup checkoutPopup = this.target;
        // A null target means unbind already ran, so a second call fails here.
        if (checkoutPopup == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        checkoutPopup.contentView = null;
        checkoutPopup.actionView = null;
        this.btnActionContainer.setOnClickListener(null);
        this.btnActionContainer = null;
        this.btnClose.setOnClickListener(null);
        this.btnClose = null;
    }
}
