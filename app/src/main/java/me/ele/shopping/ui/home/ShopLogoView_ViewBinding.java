/*
 * Binds a ShopLogoView's logo image, label image and ad indicator into its fields from a root
 * view, and unbind releases them. Binding happens once in the constructor; unbind clears all three
 * fields and the target reference, and only the first unbind succeeds.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class ShopLogoView_ViewBinding<T extends ShopLogoView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1803186757);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopLogoView_ViewBinding(T t, View view) {
        this.target = t;
        // The logo and ad indicator are requested as EleImageView and the label as a plain
        // ImageView, so the layout must use matching types or binding throws.
        t.vShopLogo = Utils.findRequiredViewAsType(view, 2131300269, "field 'vShopLogo'", EleImageView.class);
        t.vShopLabel = Utils.findRequiredViewAsType(view, 2131300267, "field 'vShopLabel'", ImageView.class);
        t.vAdIndicator = Utils.findRequiredViewAsType(view, 2131296410, "field 'vAdIndicator'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // When a dispatcher is set, the call is forwarded to it and no field below is cleared.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vShopLogo = null;
        t.vShopLabel = null;
        t.vAdIndicator = null;
        this.target = null;
    }
}
