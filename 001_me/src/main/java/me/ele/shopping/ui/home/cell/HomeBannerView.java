/*
 * Specializes BannerView for the home page. It supplies the home layout and a banner width equal
 * to the screen width less HomeBannerLayout's two margins. A flag can block every auto-scroll
 * start and stop call, and each page selection reports the shown banner's track info to the
 * listener.
 */
package me.ele.shopping.ui.home.cell;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import me.ele.shopping.R;
import me.ele.shopping.ads.homebanner.HomeBanner;
import me.ele.shopping.ui.home.BannerView;
import me.ele.shopping.ui.home.HomeBannerLayout;

public class HomeBannerView extends BannerView implements ViewPager.OnPageChangeListener {
    /**
     * While true, every start and stop override returns before calling BannerView.
     */
    public boolean disallowAutoScroll;

    @SuppressWarnings("UnusedDeclaration")
    public HomeBannerView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("UnusedDeclaration")
    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisallowAutoScroll(boolean disallowAutoScroll) {
        this.disallowAutoScroll = disallowAutoScroll;
        if (disallowAutoScroll) {
            // The flag is already set when this runs, so the override returns without calling
            // BannerView's stop.
            stopAutoScroll();
        }
    }

    @Override
    public void startAutoScroll() {
        if (disallowAutoScroll) {
            return;
        }
        super.startAutoScroll();
    }

    @Override
    public void startAutoScroll(int delayTimeInMills) {
        if (disallowAutoScroll) {
            return;
        }
        super.startAutoScroll(delayTimeInMills);
    }

    @Override
    public void stopAutoScroll() {
        if (disallowAutoScroll) {
            return;
        }
        super.stopAutoScroll();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation because the pager comes from the inflated layout.
        getViewPager().addOnPageChangeListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_banner_home;
    }

    @Override
    public int getBannerWidth() {
        return me.ele.base.utils.DensityUtils.getScreenWidth() - HomeBannerLayout.MARGIN * 2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int size = banners.size();
        // Guards the modulo below against division by zero when no banners are loaded.
        if (size == 0) return;
        // Maps any pager position into the list; position 7 with 3 banners selects index 1.
        int realPos = position % size;
        HomeBanner bannerAd = banners.get(realPos);
        if (onBannerTrackListener != null) {
            // Passes type 1 for a selection; HomeBannerLayout's listener drops null track info.
            onBannerTrackListener.onBannerTrack(bannerAd.getTrackInfo(), 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
