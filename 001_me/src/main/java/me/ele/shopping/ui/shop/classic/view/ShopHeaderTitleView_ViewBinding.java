/*
 * Connects ShopHeaderTitleView's vTitle and vFoodCity to children of a source view, and routes
 * clicks on the food-city icon to target.onFoodCityLogoClick. unbind() removes that click
 * listener, then clears the fields and the target; a second unbind() throws.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopHeaderTitleView_ViewBinding<T extends ShopHeaderTitleView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Kept only so unbind() can detach the click listener set in the constructor.
     */
    private View foodCityView;
    public T target;

    static {
        ReportUtil.addClassCallTime(697980907);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopHeaderTitleView_ViewBinding(final T target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, 2131301248, "field 'vTitle'", TextView.class);
        // The icon is fetched untyped first because the same View hosts the listener and, once
        // castView checks that it is an ImageView, also becomes the field value.
        View view = Utils.findRequiredView(source, 2131298026, "field 'vFoodCity' and method 'onFoodCityLogoClick'");
        target.vFoodCity = Utils.castView(view, 2131298026, "field 'vFoodCity'", ImageView.class);
        this.foodCityView = view;
        // DebouncingOnClickListener forwards a click to doClick only when no other debounced click
        // is being handled, so a rapid double tap opens one tip rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                target.onFoodCityLogoClick(v);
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
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vTitle = null;
        target.vFoodCity = null;
        // Removing the listener drops the anonymous listener's hold on target, which would
        // otherwise stay reachable through the icon view.
        this.foodCityView.setOnClickListener(null);
        this.foodCityView = null;
        this.target = null;
    }
}
