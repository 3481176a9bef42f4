/*
 * Fills a ShopNameView's name text and its awesomeIndicator view from the inflated layout, and
 * unbind releases both along with the target.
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

public class ShopNameView_ViewBinding<T extends ShopNameView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1723825509);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopNameView_ViewBinding(T t, View view) {
        this.target = t;
        // The indicator is fetched without a type argument, so no class check is made, unlike
        // nameView, which must be a TextView.
        t.awesomeIndicator = Utils.findRequiredView(view, 2131296724, "field 'awesomeIndicator'");
        t.nameView = Utils.findRequiredViewAsType(view, 2131299164, "field 'nameView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.awesomeIndicator = null;
        t.nameView = null;
        // Nulling target is what arms the check above against a second unbind.
        this.target = null;
    }
}
