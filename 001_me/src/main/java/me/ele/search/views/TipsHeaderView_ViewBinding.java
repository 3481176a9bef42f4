/*
 * Binds the tips header's title TextView to vTitle and clears it on unbind.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TipsHeaderView_ViewBinding<T extends TipsHeaderView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1885176597);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public TipsHeaderView_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if source has no title view or that view is not a TextView.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // One-shot like the other bindings: the first call clears vTitle and target, a later call
        // throws, and a set $ipChange receives the call instead.
        if (!($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vTitle = null;
            this.target = null;
        } else {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
