/*
 * Looks up three views in a source view and stores them in the view holder's fields, then clears
 * those fields on unbind. The constructor does all the binding, so the fields are set only once it
 * returns. After one unbind the object is spent, and a second call throws.
 */
package me.ele.order.ui.rate.adapter.extra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PeaToolBarViewHolder_ViewBinding<T extends PeaToolBarViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays non-null from construction until unbind, and null means the bindings were cleared.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-1746709411);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PeaToolBarViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the view is missing or has the wrong type, and the quoted field name appears
        // in that error.
        target.rateProgressText = Utils.findRequiredViewAsType(source, 2131299701, "field 'rateProgressText'", TextView.class);
        target.rateProgressBar = Utils.findRequiredViewAsType(source, 2131299700, "field 'rateProgressBar'", ProgressBar.class);
        target.titleText = Utils.findRequiredViewAsType(source, 2131301134, "field 'titleText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When $ipChange is set, the whole unbind goes to it and none of the fields below are
        // cleared.
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rateProgressText = null;
        target.rateProgressBar = null;
        target.titleText = null;
        // Nulling target last makes any later unbind call fail the check above.
        this.target = null;
    }
}
