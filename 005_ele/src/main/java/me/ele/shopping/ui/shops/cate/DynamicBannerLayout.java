/*
 * A white, padded frame that hosts an auto-scrolling carousel of ShopAdvertisement banners. init
 * inflates the layout, binds the views and attaches one adapter that lives as long as this view.
 * bindData then pushes each section's items, size and aspect ratio into that adapter and the
 * pager. Auto-play starts on attach and stops on detach, but only while the adapter's loop flag is
 * on. The nested adapter builds or reuses a BannerItemView per page and sends tracking events,
 * with the banner's list index, when a banner is bound or clicked.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.HomeSections;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.ui.home.BannerItemView;

public class DynamicBannerLayout extends FrameLayout {

    @BindView(R.id.tv_title)
    protected BannerLayout vPager;

    @BindView(2131820548)
    protected BannerCircleIndicator vIndicator;

    /**
     * Last ratio given to the pager. It starts at 0, so the first section with a nonzero ratio
     * always applies its ratio.
     */
    private float aspectRatio;

    /**
     * Kept across bindData calls; its loop flag decides whether attach and detach touch auto-play.
     */
    private DynamicBannerAdapter adapter = new DynamicBannerAdapter();

    private List<ShopAdvertisement> banners = new ArrayList<>();

    public DynamicBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DynamicBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DynamicBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Views must be injected before vPager is used, or setAdapter would run on an unbound field.
     */
    private void init() {
        inflate(getContext(), R.layout.sp_cate_dynamic_banner_layout, this);
        ViewInjector.inject(this);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
        setPadding(DisplayUtils.dp2px(10.0F),
                DisplayUtils.dp2px(10.0F),
                DisplayUtils.dp2px(10.0F),
                DisplayUtils.dp2px(5.0F));
        vPager.setAdapter(adapter);
        // Interval in milliseconds, so pages advance every 4 seconds.
        vPager.setInterval(4000L);
    }

    /**
     * Applies the aspect ratio only when it changed since the last bind. getSize() is a pair whose
     * first value goes to the adapter as width and whose second goes as height.
     */
    public void bindData(HomeSections.Banners section) {
        banners = section.getItems();
        if (section.getAspectRatio() != aspectRatio) {
            vPager.setAspectRatio(section.getAspectRatio());
            aspectRatio = section.getAspectRatio();
        }
        adapter.setItems(section.getItems(), section.getSize().first, section.getSize().second);
    }

    /**
     * If the adapter has looping turned off, the pager is left still.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter.isLoopEnabled()) {
            vPager.startAutoPlay();
        }
    }

    /**
     * Mirrors onAttachedToWindow so auto-play does not go on after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter.isLoopEnabled()) {
            vPager.stopAutoPlay();
        }
    }

    private static class DynamicBannerAdapter extends BannerAdapter implements BannerItemView.ItemActionListener {

        /**
         * setItems clears this list and refills it, so later changes to the caller's list are not
         * seen here.
         */
        private List<ShopAdvertisement> items = new ArrayList<>();

        /**
         * Width and height from the section, passed to every BannerItemView.bind call.
         */
        private int width;

        private int height;

        /**
         * Size and items are stored before notifying, so createItemView reads the new values.
         */
        public void setItems(List<ShopAdvertisement> items, int width, int height) {
            this.width = width;
            this.height = height;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
            // a single banner does not loop
            if (CollectionUtils.size(items) == 1) {
                setLoopEnabled(false);
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(items);
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
            // Reuses convertView when one is given and assumes it is a BannerItemView made here;
            // the cast fails otherwise.
            BannerItemView itemView = convertView == null ? new BannerItemView(parent.getContext()) : (BannerItemView) convertView;
            // Passes this adapter as the listener, so onItemBound and onItemClick receive the
            // advertisement and its view.
            itemView.bind(items.get(position), width, height,
                    R.drawable.sp_cate_banner_ad_indicator, Gravity.RIGHT | Gravity.TOP, this);
            return itemView;
        }

        @Override
        public void onItemClick(ShopAdvertisement advertisement, View view) {
            Map<String, Object> param = new HashMap<>();
            param.put("banner_id", advertisement.getId());
            // indexOf gives the first equal element, so duplicates all report the first index, and
            // -1 if the item is no longer in the list.
            param.put("sort_index", items.indexOf(advertisement));
            param.put("page_title", ActivityUtils.getActivity(view).getTitle());
            // Business ads also log the shop id; an ad that is neither kind sends no choose_type.
            if (advertisement.isBusinessAd()) {
                param.put("restaurant_id", advertisement.getShopId());
                param.put("choose_type", "广告");
            } else if (advertisement.isNormalAd()) {
                param.put("choose_type", "普通");
            }
            TrackUtils.trackEvent(view, 150, param);
        }

        @Override
        public void onItemBound(ShopAdvertisement advertisement, View view) {
            Map<String, Object> param = new HashMap<>();
            param.put("banner_id", advertisement.getId());
            param.put("sort_index", items.indexOf(advertisement));
            param.put("page_title", ActivityUtils.getActivity(view).getTitle());
            TrackUtils.trackEvent(view, 151, param);
        }
    }
}
