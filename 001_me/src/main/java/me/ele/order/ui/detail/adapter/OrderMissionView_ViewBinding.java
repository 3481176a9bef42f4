/*
 * Looks up five child views of an OrderMissionView inside a root view and assigns them to its
 * fields, then sets those fields back to null when unbind is called. The constructor has to run on
 * the UI thread. unbind is valid exactly once per binding.
 */
package me.ele.order.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.widget.NumTextView;

public class OrderMissionView_ViewBinding<T extends OrderMissionView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(64997648);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderMissionView_ViewBinding(T target, View view) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        // subTitle is cast to NumTextView, so a layout that puts a plain TextView at
        // R.id.sub_title fails here at bind time.
        target.subTitle = Utils.findRequiredViewAsType(view, R.id.sub_title, "field 'subTitle'", NumTextView.class);
        target.action = Utils.findRequiredViewAsType(view, R.id.action, "field 'action'", TextView.class);
        // findRequiredView does no cast, so indicator can be any View subclass; it still throws if
        // the id is absent.
        target.indicator = Utils.findRequiredView(view, R.id.indicator, "field 'indicator'");
        target.progressItems = Utils.findRequiredViewAsType(view, R.id.progress_tiems, "field 'progressItems'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // With a dispatcher set, the fields stay assigned and target is kept.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T boundTarget = this.target;
        if (boundTarget != null) {
            boundTarget.title = null;
            boundTarget.subTitle = null;
            boundTarget.action = null;
            boundTarget.indicator = null;
            boundTarget.progressItems = null;
            // Clearing target last means a call that gets past the null check always finishes the
            // whole clear.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
