/*
 * Wires an OrderActionButtonV3 to its txtContent TextView and imgAction ImageView under a root
 * view, then releases them on unbind. Construction assigns both fields and stores the target;
 * unbind clears them once and rejects later calls.
 */
package me.ele.order.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class OrderActionButtonV3_ViewBinding<T extends OrderActionButtonV3> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once, when the class is first initialized, and reports with two ids.
        ReportUtil.addClassCallTime(720588200);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderActionButtonV3_ViewBinding(T target, View view) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(view, R.id.txtContent, "field 'textView'", TextView.class);
        // These are the same view ids as the V2 binding, so both button versions expect the same
        // layout child ids.
        target.imageView = Utils.findRequiredViewAsType(view, R.id.imgAction, "field 'imageView'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // A non-null handler takes over the call entirely, and the local clearing below does not
        // run.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T boundTarget = this.target;
        if (boundTarget != null) {
            boundTarget.textView = null;
            boundTarget.imageView = null;
            this.target = null;
            return;
        }
        // Reached when target is null, as after an earlier successful unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
