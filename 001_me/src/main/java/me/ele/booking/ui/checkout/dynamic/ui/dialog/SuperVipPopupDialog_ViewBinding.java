/*
 * Connects the popup dialog's views and click handlers for Butter Knife. The constructor finds the
 * image and action views in the inflated layout, stores them in the dialog's fields, and attaches
 * listeners that forward taps on the action container and the close button to the dialog's
 * handlers. The two clicked views are kept here so unbind can detach their listeners and drop
 * every reference.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class SuperVipPopupDialog_ViewBinding<T extends SuperVipPopupDialog> implements Unbinder {
    public T target;

    public View actionContainerView;

    public View closeView;

    @UiThread
    public SuperVipPopupDialog_ViewBinding(final T target, View source) {
        InstantFixClassMap.get(16391, 82842);
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or has the wrong type, and the
        // field or method named in the string appears in the error message.
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_image_view, "field 'contentView'", ImageView.class);
        target.actionView = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_action_container, "method 'onClickBtnAction'");
        actionContainerView = view;
        view.setOnClickListener(new SuperVipPopupDialog_ViewBinding_ActionListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickBtnClose'");
        closeView = view;
        view.setOnClickListener(new SuperVipPopupDialog_ViewBinding_CloseListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16391, 82843);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(82843, this);
            return;
        }

        T target = this.target;
        // A second unbind fails here instead of touching the views that the first call cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.contentView = null;
        target.actionView = null;

        actionContainerView.setOnClickListener(null);
        actionContainerView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
