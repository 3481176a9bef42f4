/*
 * Looks up the two tab TextViews of a TabIndicatorGroupView by id in a source view and clears them
 * on unbind. Construction fails if either id is absent or not a TextView, and each binding can be
 * unbound once.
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

public class TabIndicatorGroupView_ViewBinding<T extends TabIndicatorGroupView> implements Unbinder {
    public T target;

    @UiThread
    public TabIndicatorGroupView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(16811, 84728);
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or of another type; the quoted
        // text names the field in that error.
        target.takeoutIndicator = Utils.findRequiredViewAsType(source, R.id.tk_takeout_indicator, "field 'takeoutIndicator'", TextView.class);
        target.selfTakeIndicator = Utils.findRequiredViewAsType(source, R.id.tk_self_take_indicator, "field 'selfTakeIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When an incremental change is registered for this method the call is handed to it and
        // the normal unbinding is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16811, 84729);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84729, this);
            return;
        }
        T target = this.target;
        // target is nulled at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.takeoutIndicator = null;
        target.selfTakeIndicator = null;

        this.target = null;
    }
}
