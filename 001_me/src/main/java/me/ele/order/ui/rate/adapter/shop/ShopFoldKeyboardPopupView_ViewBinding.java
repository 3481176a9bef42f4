/*
 * Attaches the item container and expand button of a ShopFoldKeyboardPopupView to its fields and
 * detaches them later. Construction resolves both views by id under the given root. unbind either
 * defers wholly to the static hook or nulls both fields and the target, after which further unbind
 * calls throw.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopFoldKeyboardPopupView_ViewBinding<T extends ShopFoldKeyboardPopupView> implements Unbinder {
    /**
     * Volatile, so a hook installed on another thread is visible to the next unbind.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(431675864);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public ShopFoldKeyboardPopupView_ViewBinding(T t, View view) {
        this.target = t;
        t.itemContainer = Utils.findRequiredViewAsType(view, 2131298426, "field 'itemContainer'", LinearLayout.class);
        t.expandBtn = Utils.findRequiredViewAsType(view, 2131297777, "field 'expandBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.itemContainer = null;
            t.expandBtn = null;
            // Nulling target last is what lets the null check above detect a repeated unbind.
            this.target = null;
            return;
        }
    }
}
