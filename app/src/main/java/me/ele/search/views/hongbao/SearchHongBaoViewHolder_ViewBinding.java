/*
 * Binds four text views of a SearchHongBaoViewHolder into its fields when constructed, and nulls
 * them on unbind. No listeners are set, so unbind only clears fields. It checks target first and
 * throws on a repeated call.
 */
package me.ele.search.views.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.SpanTextView;

public class SearchHongBaoViewHolder_ViewBinding<T extends SearchHongBaoViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(103045819);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchHongBaoViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // amountView is typed SpanTextView, so the found view must be that class or the lookup
        // throws. The other three only need to be TextView.
        target.amountView = Utils.findRequiredViewAsType(source, 2131298217, "field 'vMoney'", SpanTextView.class);
        target.ruleView = Utils.findRequiredViewAsType(source, 2131298219, "field 'vRule'", TextView.class);
        target.endDateView = Utils.findRequiredViewAsType(source, 2131298211, "field 'vEndDate'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, 2131299164, "field 'vName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When $ipChange holds an IpChange, unbind is routed to its ipc$dispatch with the
        // "unbind.()V" signature and this, skipping the local clearing.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.amountView = null;
            target.ruleView = null;
            target.endDateView = null;
            target.nameView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
