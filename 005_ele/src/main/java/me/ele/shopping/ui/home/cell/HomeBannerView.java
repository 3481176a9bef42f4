/*
 * A banner view that reports an exposure each time a page is selected. It sizes banners to the
 * screen width minus the layout's edge padding on both sides, and registers itself on its own
 * pager once inflation finishes.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import me.ele.DisplayUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.api.AdRecordApi;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.ui.home.BannerView;
import me.ele.shopping.ui.home.HomeBannerLayout;

public class HomeBannerView extends BannerView implements ViewPager.OnPageChangeListener {

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeBannerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered here, and not in the constructor, because the pager comes from the inflated
        // layout.
        getViewPager().addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.sp_home_banner_view;
    }

    @Override
    protected int getBannerWidth() {
        // With 1080px screen width, the banner loses EDGE_PADDING on each side: 1080 - 2 ×
        // EDGE_PADDING.
        return DisplayUtils.screenWidth() - HomeBannerLayout.EDGE_PADDING * 2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager position can run past the list, so it is folded back: with 3 banners, position
        // 7 picks index 1.
        ShopAdvertisement ad = banners.get(position % banners.size());
        // Exposure is reported only when a listener has been set.
        if (trackListener != null) {
            trackListener.onBannerExposed(ad, AdRecordApi.AdRecord.ActionType.EXPOSURE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
