/*
 * Gives a SpeedFilterGroupViewHolder its grid field by looking up the GridLayout inside the view
 * passed to the constructor, and clears that field again when unbind is called. The constructor
 * and unbind are the only two steps, and unbind can run once per binding.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.R;

public class SpeedPopupFilterPresenter$SpeedFilterGroupViewHolder_ViewBinding<T extends SpeedPopupFilterPresenter.SpeedFilterGroupViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-19289798);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public SpeedPopupFilterPresenter$SpeedFilterGroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the source has no view with this id or the view is not
        // a GridLayout, so a missing grid fails here rather than later.
        target.vGrid = Utils.findRequiredViewAsType(source, R.id.flfb_filter_fod_filter_popup_grid, "field 'vGrid'", GridLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When $ipChange holds an IpChange, the call is handed to its ipc$dispatch and the body
        // below is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // target is nulled at the end of unbind, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vGrid = null;

        this.target = null;
    }
}
