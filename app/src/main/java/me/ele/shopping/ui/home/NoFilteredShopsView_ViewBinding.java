/*
 * Binds NoFilteredShopsView's vError field to its error TextView and clears it on unbind, which
 * throws if called twice and defers to $ipChange when one is installed.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.R;

public class NoFilteredShopsView_ViewBinding<T extends NoFilteredShopsView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1118079817);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NoFilteredShopsView_ViewBinding(T t, View view) {
        this.target = t;
        // The lookup throws if the layout has no error view or if that view is not a TextView.
        t.vError = Utils.findRequiredViewAsType(view, R.id.error, "field 'vError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vError = null;
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
