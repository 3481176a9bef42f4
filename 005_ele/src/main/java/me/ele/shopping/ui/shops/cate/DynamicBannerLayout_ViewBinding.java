/*
 * Fills the layout's pager and indicator fields from views found under a source view, and nulls
 * them on unbind.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;

public class DynamicBannerLayout_ViewBinding implements Unbinder {

    private DynamicBannerLayout target;

    /**
     * Uses the layout itself as the source, since it inflates its own children.
     */
    @UiThread
    public DynamicBannerLayout_ViewBinding(DynamicBannerLayout target) {
        this(target, target);
    }

    /**
     * Each lookup throws if an id is missing or the view has the wrong class, naming the field in
     * the message.
     */
    @UiThread
    public DynamicBannerLayout_ViewBinding(DynamicBannerLayout target, View source) {
        this.target = target;
        target.vPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'vPager'",
                BannerLayout.class);
        target.vIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'vIndicator'",
                BannerCircleIndicator.class);
    }

    /**
     * Works once only: it clears the stored target first, and a second call throws.
     */
    @CallSuper
    public void unbind() {
        DynamicBannerLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vPager = null;
            target.vIndicator = null;
        }
    }
}
