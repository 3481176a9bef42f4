/*
 * Binds a tab's background image and tab container into its target in the constructor and clears
 * both in unbind. It uses the same pattern: required lookups that throw on a missing id, an
 * optional static hook that takes over unbind, and an exception on a second unbind.
 */
package me.ele.newretail.pack.ui.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PackTab_ViewBinding<T extends PackTab> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-760562486);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public PackTab_ViewBinding(T target, View source) {
        this.target = target;

        // Both views are cast during lookup, so a view of another type under these ids fails when
        // binding rather than on first use.
        target.vBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'vBackground'", ImageView.class);
        target.vTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'vTabContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.vBackground = null;
            target.vTabContainer = null;
            // Nulling the reference is what makes the next unbind call reach the exception below.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
