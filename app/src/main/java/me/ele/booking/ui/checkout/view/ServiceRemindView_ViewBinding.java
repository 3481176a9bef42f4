/*
 * Binds and clears the four child-view fields of ServiceRemindView: the constructor looks up each
 * view by id in source, checks its type and assigns it to the target, and unbind nulls those
 * fields and drops the target.
 */
package me.ele.booking.ui.checkout.view;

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
import me.ele.component.widget.NumTextView;

public class ServiceRemindView_ViewBinding<T extends me.ele.booking.ui.checkout.view.ServiceRemindView> implements Unbinder {
    public T target;

    @UiThread
    public ServiceRemindView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(16796, 84672);
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", NumTextView.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.vip_logo_iv, "field 'logoView'", ImageView.class);
        target.actionButtonView = Utils.findRequiredViewAsType(source, R.id.action_bt, "field 'actionButtonView'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentView'", NumTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange change = InstantFixClassMap.get(16796, 84673);
        if (change != null) {
            change._access$dispatch(84673, this);
            return;
        }
        T target = this.target;
        // A second unbind call lands here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleView = null;
        target.logoView = null;
        target.actionButtonView = null;
        target.contentView = null;
        // Cleared last, so every field is already nulled before the guard above can fire on a
        // repeat call.
        this.target = null;
    }
}
