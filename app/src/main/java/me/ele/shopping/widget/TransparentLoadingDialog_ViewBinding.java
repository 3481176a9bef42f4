/*
 * Attaches the required loading view, looked up by id in a source view, to the loadingView field
 * of a TransparentLoadingDialog, and detaches it on unbind. unbind nulls both the field and the
 * target, so without the $ipChange hook it succeeds only once. With the hook set, the call goes to
 * the hook instead.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;

public class TransparentLoadingDialog_ViewBinding<T extends TransparentLoadingDialog> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(710269183);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public TransparentLoadingDialog_ViewBinding(T target, View source) {
        this.target = target;
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ClockLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // While the hook is set, neither loadingView nor target is cleared here.
        if (ipChange != null) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t != null) {
            t.loadingView = null;
            this.target = null;
            return;
        }
        // Thrown when target is already null, which is when unbind has run before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
