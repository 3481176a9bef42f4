/*
 * Runs a horizontally paged shop banner carousel with a circle indicator, using one banner item
 * view per page. update() hands the restaurant id and banner list to a nested adapter. It turns on
 * looping and auto-scroll only when there is more than one banner, then records an exposure event.
 * The adapter's infinite flag also decides whether auto-scroll restarts on attach and stops on
 * detach. The adapter builds or reuses item views and binds each one to its position.
 */
package me.ele.shopdetail.ui.shop.classic.widget.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.ShopBanner;

public class SpdShopBannerPager extends BannerLayout {

    /**
     * Computed once when the class loads. It is used both as each item's horizontal padding and as
     * the width reduction passed to the item, so the two stay in step.
     */
    public static final int PADDING = ResourceUtils.getDimensionPixelSize(R.dimen.spd_shop_top_view_padding);

    public BannerPagerAdapter mAdapter;
    public BannerCircleIndicator vBannerIndicator;

    public SpdShopBannerPager(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The indicator must be found before init() runs, because init() calls
     * vBannerIndicator.setBannerLayout and would fail on a null reference.
     */
    public SpdShopBannerPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.spd_home_banner_view, this);
        vBannerIndicator = (BannerCircleIndicator) view.findViewById(R.id.banner_indicator);
        init();
        ViewPager pager = getViewPager();
        if (pager != null) {
            // The pager is hidden from accessibility services, but only when the base layout
            // supplies one.
            ViewCompat.setImportantForAccessibility(pager, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    private void init() {
        setAdapter(mAdapter = new BannerPagerAdapter());
        setAspectRatio(getBannerRatio());
        vBannerIndicator.setBannerLayout(this);
        // Auto-scroll stays off until update() finds more than one banner.
        stopAutoScroll();
    }

    public void update(String restaurantId, List<ShopBanner> target) {
        mAdapter.setData(restaurantId, target);
        // With zero or one banner, looping and auto-scroll are switched off. For example, three
        // banners loop with interval 4000, while a single banner stays still.
        if (mAdapter.getItemCount() > 1) {
            mAdapter.setInfinite(true);
            setInfinite(true);
            setInterval(4000);
            startAutoScroll();
        } else {
            mAdapter.setInfinite(false);
            setInfinite(false);
            stopAutoScroll();
        }
        // Exposure is reported on every update, including an empty or null list, which is reported
        // as number "0".
        trackExposure(restaurantId, target != null ? target.size() : 0, target);
    }

    private void trackExposure(String restaurantId, int number, List<ShopBanner> target) {
        Map<String, String> keyValuePair = new HashMap<>();
        keyValuePair.put("restaurant_id", restaurantId);
        keyValuePair.put("number", String.valueOf(number));
        // Only the first banner's trace data is attached, and the reported position is always "1"
        // regardless of how many banners there are.
        if (number > 0) {
            ShopBanner first = target.get(0);
            if (first.getTraceData() != null) {
                keyValuePair.put("decorate_content", JSON.toJSONString(first.getTraceData()));
            }
        }
        SpmTracker.trackExposure(this, "exposure_poster", keyValuePair, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "poster";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private float getBannerRatio() {
        return 3.8977273F;
    }

    @Override
    public void onAttachedToWindow() {
        // Using the adapter's flag means a single-banner carousel never starts scrolling when it
        // is reattached.
        if (mAdapter.isInfinite()) {
            startAutoScroll();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (mAdapter.isInfinite()) {
            stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }

    public static class BannerPagerAdapter extends BannerAdapter {

        /**
         * setData replaces a null list with an empty one, so getItemCount never sees null.
         */
        public List<ShopBanner> banners = new ArrayList<>();
        public String restaurantId;

        /**
         * Private, so only the enclosing pager can create adapters.
         */
        private BannerPagerAdapter() {
            super();
        }

        public void setData(String restaurantId, List<ShopBanner> target) {
            banners = target != null ? target : new ArrayList<ShopBanner>();
            this.restaurantId = restaurantId;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            // Padding is set only when a new item is created. Reused views keep it, and update()
            // rebinds them to the current position and data.
            if (convertView == null) {
                convertView = new SpdShopBannerLayout(container.getContext());
                convertView.setPadding(PADDING, 0, PADDING, 0);
            }
            ((SpdShopBannerLayout) convertView).update(banners, position, PADDING, restaurantId);
            return convertView;
        }

        @Override
        public int getItemCount() {
            // Returns the real banner count, which update() uses to choose between looping and
            // static display.
            return banners.size();
        }
    }
}
