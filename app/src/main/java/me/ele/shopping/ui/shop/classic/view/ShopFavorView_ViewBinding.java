/*
 * A Butterknife binder for ShopFavorView: the constructor looks up the toast, the icon and the
 * clickable layout under source by id and stores them in the target's fields. unbind clears those
 * fields and drops the target. The binding can be used once, as a second unbind throws.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class ShopFavorView_ViewBinding<T extends ShopFavorView> implements Unbinder {
    // Hot-patch hook: when set, calls are redirected to the patch
    public static transient volatile IpChange $ipChange;
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are gone.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(-653366306);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopFavorView_ViewBinding(T t, View source) {
        this.target = t;
        // Each lookup fails if the id is missing or its view is of another type, naming the field
        // in the message.
        t.vToast = Utils.findRequiredViewAsType(source, R.id.v_toast, "field 'vToast'", TextView.class);
        t.vFavor = Utils.findRequiredViewAsType(source, R.id.v_favor, "field 'vFavor'", ImageView.class);
        t.vFavorLayout = Utils.findRequiredViewAsType(source, R.id.v_favor_layout, "field 'vFavorLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            ShopFavorView shopFavorView = this.target;
            // Guards against a second unbind.
            if (shopFavorView == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            shopFavorView.vToast = null;
            shopFavorView.vFavor = null;
            shopFavorView.vFavorLayout = null;
            // The target is cleared last, so the check above catches any later call.
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
