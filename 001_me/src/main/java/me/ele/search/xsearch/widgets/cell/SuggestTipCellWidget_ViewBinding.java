/*
 * Binds the single tip text view of a SuggestTipCellWidget from a source view by id, and clears it
 * on unbind, which throws if it is called a second time.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SuggestTipCellWidget_ViewBinding<T extends SuggestTipCellWidget> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1326291773);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public SuggestTipCellWidget_ViewBinding(T target, View source) {
        this.target = target;


        // Fails with an error naming the quoted field if tip_text is missing or is not a TextView.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A set static hook takes over unbind entirely and leaves titleView and target untouched.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;

        // Clearing target last lets the null check above reject any later unbind.
        this.target = null;
    }
}
