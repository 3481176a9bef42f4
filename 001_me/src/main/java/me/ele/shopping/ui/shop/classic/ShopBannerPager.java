/*
 * Shows a shop's banner carousel: the optional discount banner first, then the shop's posters,
 * each page drawn by a ShopBannerLayout that the nested PosterAdapter builds. The constructor
 * inflates the layout, finds the circle indicator and runs init. init installs the adapter,
 * applies a fixed aspect ratio, links the indicator and starts with auto-scroll stopped. update
 * refills the adapter and turns infinite looping and auto-scroll on only when there is more than
 * one item. The window attach and detach hooks then restart or stop scrolling based on the flag
 * stored in the adapter.
 */
package me.ele.shopping.ui.shop.classic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ResourceUtils;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.biz.model.Shop;

public class ShopBannerPager extends BannerLayout {
    /**
     * Horizontal page padding in pixels, read once when the class loads and shared by every page
     * the adapter creates.
     */
    private static final int PADDING;
    private PosterAdapter mAdapter;
    private BannerCircleIndicator vBannerIndicator;

    static {
        PADDING = ResourceUtils.getDimensionPixelSize(2131165985);
    }

    public ShopBannerPager(@NonNull Context context) {
        this(context, null);
    }

    public ShopBannerPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, 2131494540, this);
        this.vBannerIndicator = (BannerCircleIndicator) view.findViewById(2131296749);
        init();
        ViewPager pager = getViewPager();
        if (pager != null) {
            // keep the pager itself out of accessibility traversal
            ViewCompat.setImportantForAccessibility(pager, 2);
        }
    }

    private void init() {
        this.mAdapter = new PosterAdapter();
        setAdapter(this.mAdapter);
        setAspectRatio(getBannerRatio());
        this.vBannerIndicator.setBannerLayout(this);
        stopAutoScroll();
    }

    /**
     * Example: a non-null banner plus two posters gives three items, so looping and auto-scroll
     * start; a null banner with one poster gives one item, so both are switched off. The flag
     * stored on the adapter is what the attach and detach hooks later check.
     */
    public void update(Shop shop, Shop.ShopBanner banner) {
        this.mAdapter.setData(shop, banner);
        if (this.mAdapter.getRealCount() > 1) {
            this.mAdapter.setAutoScrollEnabled(true);
            setInfinite(true);
            setInterval(4000);
            startAutoScroll();
        } else {
            this.mAdapter.setAutoScrollEnabled(false);
            setInfinite(false);
            stopAutoScroll();
        }
    }

    private float getBannerRatio() {
        return 3.8977273f;
    }

    @Override
    public void onAttachedToWindow() {
        if (this.mAdapter.isAutoScrollEnabled()) {
            startAutoScroll();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.mAdapter.isAutoScrollEnabled()) {
            stopAutoScroll();
        }
        super.onDetachedFromWindow();
    }

    public static class PosterAdapter extends BannerAdapter {
        private List<Shop.ShopBanner> posters;
        private Shop shop;

        private PosterAdapter() {
            this.posters = new ArrayList<>();
        }

        /**
         * shop must be non-null because its poster list is read without a check. The list is
         * cleared first, so repeated calls replace the items rather than append to them.
         */
        public void setData(Shop shop, Shop.ShopBanner discount) {
            this.shop = shop;
            this.posters.clear();
            if (discount != null) {
                this.posters.add(discount);
            }
            this.posters.addAll(shop.getPosters());
            notifyDataSetChanged();
        }

        @Override
        public int getRealCount() {
            return this.posters.size();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup collection, LayoutInflater inflater) {
            // Padding is set only when a page view is first created; recycled views keep it and
            // just receive new data.
            if (convertView == null) {
                convertView = new ShopBannerLayout(collection.getContext());
                ((ShopBannerLayout) convertView).setPadding(ShopBannerPager.PADDING, 0, ShopBannerPager.PADDING, 0);
            }
            ((ShopBannerLayout) convertView).update(this.posters, position, ShopBannerPager.PADDING, this.shop.getId());
            return convertView;
        }
    }
}
