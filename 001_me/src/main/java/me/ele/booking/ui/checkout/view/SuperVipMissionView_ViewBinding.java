/*
 * Connects SuperVipMissionView's three text-view fields to views in a source layout, and clears
 * them again. The constructor looks each view up by id and required type and fills the target's
 * fields. unbind() nulls those fields and the target reference, so a second unbind() fails.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.booking.R;

public class SuperVipMissionView_ViewBinding<T extends SuperVipMissionView> implements Unbinder {
    public T target;

    @UiThread
    public SuperVipMissionView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(16806, 84708);
        this.target = target;

        // Each lookup fails with the quoted field description if the id is missing or the view is
        // not a TextView.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'titleView'", TextView.class);
        target.actionButtonView = Utils.findRequiredViewAsType(source, R.id.action_view, "field 'actionButtonView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'subTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If a handler is returned, the call is handed to it and the clearing below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16806, 84709);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84709, this);
            return;
        }
        T target = this.target;
        // target is nulled at the end of unbind(), so this check rejects unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.actionButtonView = null;
        target.subTitleView = null;

        this.target = null;
    }
}
