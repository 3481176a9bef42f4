/*
 * Binds a DiscoveryFragment's toolbar and its web-view container, a FrameLayout, to the fragment's
 * fields by id under the source view. unbind clears both fields and drops the target, and any
 * later call throws because the target is already gone.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.web.TranslucentToolbar;

public class DiscoveryFragment_ViewBinding<T extends DiscoveryFragment> implements Unbinder {
    /**
     * When set to an IpChange, unbind hands its call to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(586699319);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public DiscoveryFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mTranslucentToolbar = Utils.findRequiredViewAsType(source, R.id.translucent_toolbar_v2, "field 'mTranslucentToolbar'", TranslucentToolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.discovery_web_view, "field 'mWebView'", FrameLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("92e5a7dd", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.mTranslucentToolbar = null;
            target.mWebView = null;
            // Nulling target after the fields makes a repeated unbind find null and throw
            // IllegalStateException instead of touching the fragment again.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
