/*
 * Connects an NRSortFilterView to its sort filter bar and the frame layout that holds it. The
 * constructor finds both views by id in source and assigns them to the target's fields. unbind
 * then clears those fields and releases the target. The order matters: unbind must follow
 * construction and may run only once.
 */
package me.ele.newretail.widget.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.filter.view.SortFilterBar;

public class NRSortFilterView_ViewBinding<T extends NRSortFilterView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1765029280);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NRSortFilterView_ViewBinding(T target, View source) {
        this.target = target;
        // Both lookups are required. They resolve within source, not within the target, so source
        // must already contain these ids when the binding is constructed.
        target.vFilterBar = Utils.findRequiredViewAsType(source, 2131300360, "field 'vFilterBar'", SortFilterBar.class);
        target.vSortFilter = Utils.findRequiredViewAsType(source, 2131297911, "field 'vSortFilter'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange $ipChange = NRSortFilterView_ViewBinding.$ipChange;
        // A non-null hook takes over the call entirely, and the local clearing below is skipped.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // The target reference doubles as the bound flag: null means the bindings are gone, and
        // repeating unbind is refused.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vFilterBar = null;
        target.vSortFilter = null;
        // The target is dropped last, after its fields are nulled, so that any later unbind
        // reaches the null check above.
        this.target = null;
    }
}
