/*
 * Binds three image views from a shop cell layout into the target's showcaseViews array, and
 * clears them again. The constructor fills the array. unbind then nulls the array and the target,
 * so it can run only once per binding.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class ShopCellShowcaseLayout_ViewBinding<T extends ShopCellShowcaseLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(56991748);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopCellShowcaseLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Each id lookup is required and typed as EleImageView. The array keeps the order
        // showcase0, showcase1, showcase2.
        t.showcaseViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(view, R.id.shop_cell_showcase0, "field 'showcaseViews'", EleImageView.class), Utils.findRequiredViewAsType(view, R.id.shop_cell_showcase1, "field 'showcaseViews'", EleImageView.class), Utils.findRequiredViewAsType(view, R.id.shop_cell_showcase2, "field 'showcaseViews'", EleImageView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // With no $ipChange handler set, unbind clears locally. Otherwise the call is handed to
        // ipc$dispatch along with this binding.
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T t = this.target;
            // A second unbind finds target already null and throws.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.showcaseViews = null;
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
