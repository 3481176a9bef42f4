/*
 * Binds the root frame and the loading view of a LoginView from a source view. unbind clears both
 * fields and the held target, so a second unbind throws because target is already null.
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

public class LoginView_ViewBinding<T extends LoginView> implements Unbinder {
    
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(779537794);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public LoginView_ViewBinding(T target, View source) {
        this.target = target;
        // Both lookups fail if the id is missing or the view has another type, so the layout must
        // contain layout_root and loading.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", FrameLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", EleLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            // An installed $ipChange takes over unbind entirely, and the fields are then left as
            // they are.
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutRoot = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
