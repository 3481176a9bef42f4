/*
 * Binds a RemindBarHelper's close view and its text and tag text views from a source view, and
 * unbind sets those same three fields back to null. Unbind clears the target reference, so calling
 * it twice throws.
 */
package me.ele.order.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RemindBarHelper_ViewBinding<T extends RemindBarHelper> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(361577087);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RemindBarHelper_ViewBinding(T target, View source) {
        this.target = target;
        // Each required lookup throws when the id is missing, and the typed lookups also throw
        // when the view is not a TextView. The string names the field in that error.
        target.close = Utils.findRequiredView(source, 2131297201, "field 'close'");
        target.text = Utils.findRequiredViewAsType(source, 2131301046, "field 'text'", TextView.class);
        target.tag = Utils.findRequiredViewAsType(source, 2131300583, "field 'tag'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, unbind is handed to it with this object and nothing below runs,
        // so the three fields stay bound.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.close = null;
        target.text = null;
        target.tag = null;
        this.target = null;
    }
}
