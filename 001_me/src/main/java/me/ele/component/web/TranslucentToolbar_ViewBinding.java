/*
 * Looks up the toolbar view inside a source view and assigns it to a TranslucentToolbar's toolbar
 * field. unbind clears that field and the target reference, and it may be called only once.
 */
package me.ele.component.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TranslucentToolbar_ViewBinding<T extends TranslucentToolbar> implements Unbinder {
    /**
     * When this static hook is set, unbind passes the call to ipc$dispatch instead of running its
     * body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1556786408);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public TranslucentToolbar_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if R.id.toolbar is missing or is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // This guard makes repeated unbind calls fail instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;

            this.target = null;
        }
    }
}
