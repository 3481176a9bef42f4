/*
 * Binds five views of an OrderInfoBaseView's layout to its fields, and clears them again on
 * unbind. No listeners are set, so the binding holds only the target. Every lookup is required, so
 * a missing id makes the constructor fail. unbind may run only once, and a further call throws.
 */
package me.ele.order.ui.modify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class OrderInfoBaseView_ViewBinding<T extends OrderInfoBaseView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1343603888);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderInfoBaseView_ViewBinding(T t, View view) {
        this.target = t;
        t.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        t.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", TextView.class);
        t.subMessage = Utils.findRequiredViewAsType(view, R.id.sub_message, "field 'subMessage'", TextView.class);
        // arrow is looked up without a cast type, so any view class with this id is accepted.
        t.arrow = Utils.findRequiredView(view, R.id.arrow, "field 'arrow'");
        t.payMessage = Utils.findRequiredViewAsType(view, R.id.pay_dialog_message, "field 'payMessage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When $ipChange is set, the whole unbind is handed to ipc$dispatch and no fields are
        // cleared here.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        t.title = null;
        t.message = null;
        t.subMessage = null;
        t.arrow = null;
        t.payMessage = null;

        // Clearing target last marks the binding as used, so the null check above rejects a repeat
        // call.
        this.target = null;
    }
}
