/*
 * Wires a CateTabLayout to its two child layouts, an open one and a close one, through
 * ButterKnife, and unhooks them on unbind. Each child has its own binding class, and this one only
 * assigns the references. Unbind nulls both references and the target, so a second unbind throws.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CateTabLayout_ViewBinding<T extends CateTabLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-583890337);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CateTabLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup fails fast with an exception naming the field if the id is missing or holds
        // a view of another type.
        t.mOpenLayout = Utils.findRequiredViewAsType(view, R.id.open_layout, "field 'mOpenLayout'", CateTabOpenLayout.class);
        t.mCloseLayout = Utils.findRequiredViewAsType(view, R.id.close_layout, "field 'mCloseLayout'", CateTabCloseLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.mOpenLayout = null;
            t.mCloseLayout = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
