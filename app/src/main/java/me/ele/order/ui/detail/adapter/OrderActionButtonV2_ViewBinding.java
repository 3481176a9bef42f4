/*
 * Binds an OrderActionButtonV2's textView and imageView fields to the txtContent and imgAction
 * views under a root view, and later clears them. The constructor fills both fields at once, and
 * unbind works only once per binding.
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

public class OrderActionButtonV2_ViewBinding<T extends OrderActionButtonV2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1013991207);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderActionButtonV2_ViewBinding(T target, View view) {
        this.target = target;
        // A missing or wrongly typed view fails here at bind time, and the quoted field name
        // appears in the error.
        target.textView = Utils.findRequiredViewAsType(view, R.id.txtContent, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(view, R.id.imgAction, "field 'imageView'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a handler is installed, it receives the signature string and this, and the local
        // clearing below is skipped.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T boundTarget = this.target;
        if (boundTarget != null) {
            boundTarget.textView = null;
            boundTarget.imageView = null;
            // Nulling target marks the binding as cleared, so a second unbind reaches the
            // exception below.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
