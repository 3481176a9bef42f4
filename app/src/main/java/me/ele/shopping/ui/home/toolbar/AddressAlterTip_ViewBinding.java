/*
 * Makes a click on the view with the given resource id inside source call the target's onClose.
 * unbind removes that listener and clears both references. A binding can be cleared only once.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AddressAlterTip_ViewBinding<T extends AddressAlterTip> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View view2131297205;

    static {
        ReportUtil.addClassCallTime(1465625586);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AddressAlterTip_ViewBinding(final T target, View source) {
        this.target = target;
        // This throws if source does not contain the id, so the binding must be built after the
        // layout is inflated.
        View view = Utils.findRequiredView(source, 2131297205, "method 'onClose'");
        this.view2131297205 = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so quick repeated taps do not call onClose twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.view2131297205.setOnClickListener(null);
        this.view2131297205 = null;
        this.target = null;
    }
}
