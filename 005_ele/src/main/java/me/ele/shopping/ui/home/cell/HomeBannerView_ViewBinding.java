/*
 * Adds the ad indicator binding for HomeBannerView on top of the bindings that
 * BannerView_ViewBinding makes. unbind clears that field, then lets the parent clear its own.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.ui.home.BannerView_ViewBinding;

public class HomeBannerView_ViewBinding extends BannerView_ViewBinding {
    private HomeBannerView banner;

    @UiThread
    public HomeBannerView_ViewBinding(HomeBannerView banner) {
        // The banner view serves both as the target and as the view searched for the child id.
        this(banner, banner);
    }

    @UiThread
    public HomeBannerView_ViewBinding(HomeBannerView target, View source) {
        super(target, source);
        this.banner = target;
        // findRequiredView throws if no view with ad_indicator exists under source.
        target.adIndicatorView = Utils.findRequiredView(source, R.id.ad_indicator, "field 'adIndicatorView'");
    }

    @Override
    public void unbind() {
        HomeBannerView homeBannerView = this.banner;
        if (homeBannerView == null) {
            // A second unbind call reaches here, because the first call set banner to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.banner = null;
        homeBannerView.adIndicatorView = null;
        super.unbind();
    }
}
