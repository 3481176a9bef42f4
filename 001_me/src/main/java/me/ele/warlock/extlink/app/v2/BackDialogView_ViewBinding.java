/*
 * Binds the two views a BackDialogView needs from an inflated layout and later detaches them. The
 * constructor looks each one up by resource id and assigns it to the target's field; unbind clears
 * those fields and its own reference to the target.
 */
package me.ele.warlock.extlink.app.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.EleLoadingView;

public class BackDialogView_ViewBinding<T extends BackDialogView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1408701922);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public BackDialogView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted field name is only used in that error message.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, 2131298669, "field 'mLayoutRoot'", FrameLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, 2131297663, "field 'mLoadingView'", EleLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a hook object is set in $ipChange, the whole call is handed to its ipc$dispatch
        // with the method descriptor and arguments, and the local body is skipped; many methods in
        // these files open with this same guard.
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mLayoutRoot = null;
        target.mLoadingView = null;
        this.target = null;
    }
}
