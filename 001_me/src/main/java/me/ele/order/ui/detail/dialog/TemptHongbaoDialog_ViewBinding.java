/*
 * Binds the dialog's subtitle text view and icon image view, found in the source view, into the
 * target's public fields. unbind clears them along with the target reference.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TemptHongbaoDialog_ViewBinding<T extends TemptHongbaoDialog> implements Unbinder {
    public T target;

    @UiThread
    public TemptHongbaoDialog_ViewBinding(T target, View source) {
        this.target = target;
        target.subTitleView = Utils.findRequiredViewAsType(source, 2131300608, "field 'subTitleView'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, 2131298325, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After one unbind the target is null, so a second call throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.subTitleView = null;
        target.icon = null;
        this.target = null;
    }
}
