/*
 * Auto-scrolling banner carousel of ShopAdvertisement items built on BannerLayout. Construction
 * sets the aspect ratio, inflates the layout and injects views, then creates the adapter, the 4000
 * ms interval and the touch and page listeners, and wires up the circle indicator. setBanners
 * hands the list to BannerAdapter, which pauses scrolling, swaps the items and refreshes once the
 * pager is attached. Page selections and item clicks are sent to TrackUtils with banner, position
 * and page-type parameters, and clicks also reach the optional BannerTrackListener. Scrolling
 * starts on attach and stops on detach.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.PageTrackParams;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.components.banner.BaseBannerAdapter;
import me.ele.shopping.R;
import me.ele.shopping.biz.api.AdRecordApi;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.utils.EntryStatsHelper;

public class BannerView extends BannerLayout {

    /**
     * Receives an ad and an action kind; in this view only item clicks call it, with CLICK.
     */
    public interface BannerTrackListener {
        void onBannerTrack(ShopAdvertisement shopAdvertisement, AdRecordApi.AdRecord.ActionType actionType);
    }

    /**
     * Page type from setBanners, copied into every tracking event as "type".
     */
    protected String pageType;

    protected List<ShopAdvertisement> banners;

    protected BannerAdapter adapter;

    protected BannerTrackListener trackListener;

    @BindView(R.id.banner_indicator)
    protected View bannerIndicatorView;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the aspect ratio is set before inflation, and views are injected before
     * setupBanner looks up the indicator.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAspectRatio(getAspectRatio());
        inflate(getContext(), getLayoutRes(), this);
        ViewInjector.inject(this, this);
        setupBanner();

        // The pager itself is hidden from accessibility services; each item carries its own
        // content description instead.
        ViewPager viewPager = getViewPager();
        if (viewPager != null) {
            ViewCompat.setImportantForAccessibility(viewPager, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /**
     * Width-to-height ratio. With a 1080 px screen, items request 1080 by 270 images. It is called
     * from the constructor, so an override must not depend on subclass fields.
     */
    public float getAspectRatio() {
        return 4F;
    }

    protected int getBannerWidth() {
        return DisplayUtils.getScreenWidth();
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.sp_banner_view;
    }

    /**
     * Returns the first direct child that is a ViewPager, or null; nested pagers are not searched.
     */
    protected ViewPager getViewPager() {
        if (getChildCount() > 0) {
            for (int i = 0, len = getChildCount(); i < len; i++) {
                View view = getChildAt(i);
                if (view instanceof ViewPager) {
                    return (ViewPager) view;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto scroll whenever the view enters a window, balanced by stopAutoScroll on
        // detach.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Stores the list and page type even when the list is empty. A null or empty list hides the
     * view but leaves the adapter's previous items in place.
     */
    public void setBanners(List<ShopAdvertisement> banners, String pageType) {
        this.banners = banners;
        this.pageType = pageType;
        if (CollectionUtils.isNotEmpty(banners)) {
            adapter.setItems(banners);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Runs once from the constructor, after injection, because it looks up the indicator view.
     */
    private void setupBanner() {
        adapter = new BannerAdapter();
        setAdapter(adapter);
        setInterval(4000);
        setOnPageTouchListener(new SwipeRefreshTouchListener(this));
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                List<ShopAdvertisement> items = adapter.getItems();
                if (items != null) {
                    ShopAdvertisement selectedItem = items.get(position);
                    if (selectedItem != null) {
                        // Starts with room for two entries and grows as up to six keys are added.
                        ArrayMap<String, Object> params = new ArrayMap<String, Object>(2);
                        params.put("banner_id", selectedItem.getId());
                        // Business ads add the shop id and one choose_type label, normal ads add
                        // another label, and other ads add none.
                        if (selectedItem.isBusinessAd()) {
                            params.put("restaurant_id", selectedItem.getShopId());
                            params.put("choose_type", "广告");
                        } else if (selectedItem.isNormalAd()) {
                            params.put("choose_type", "普通");
                        }
                        params.put("type", pageType);
                        params.put("sort_index", position);
                        params.put("rank_id", selectedItem.getRankId());
                        // Casts the context to Activity, so a non-Activity context throws
                        // ClassCastException here.
                        TrackUtils.track((Activity) getContext(), 151, params);
                    }
                }
            }
        });
        ((BannerCircleIndicator) findViewById(R.id.banner_indicator)).setBannerLayout(this);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnBannerTrackListener(BannerTrackListener listener) {
        this.trackListener = listener;
    }

    /**
     * The adapter is also each item's ItemActionListener, so item clicks come back here for
     * tracking.
     */
    public class BannerAdapter extends BaseBannerAdapter implements BannerItemView.ItemActionListener {

        private List<ShopAdvertisement> items;

        /**
         * Scrolling stops first so no page changes while the list is swapped. If the pager is
         * missing or already attached, the refresh and restart happen at once. Otherwise a
         * one-shot attach listener does both and then removes itself.
         */
        public void setItems(List<ShopAdvertisement> items) {
            BannerView.this.stopAutoScroll();
            this.items = items;
            final ViewPager pager = getViewPager();
            if (pager == null || pager.getWindowToken() != null) {
                super.notifyDataSetChanged();
                BannerView.this.startAutoScroll();
            } else {
                // Defer the refresh until the pager is attached
                pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Calls the base notifyDataSetChanged explicitly, reached from inside the
                        // anonymous listener.
                        BannerAdapter.super.notifyDataSetChanged();
                        BannerView.this.startAutoScroll();
                        pager.removeOnAttachStateChangeListener(this);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }
        }

        public List<ShopAdvertisement> getItems() {
            return items;
        }

        /**
         * Number of items, or 0 when items is null.
         */
        public int getRealCount() {
            return CollectionUtils.size(items);
        }

        /**
         * Reuses convertView when one is given, and only new views get the content description.
         * Height is width divided by the aspect ratio, for example 1080 / 4 = 270.
         */
        public View createItemView(int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            ShopAdvertisement item = items.get(position);
            if (convertView == null) {
                convertView = new BannerItemView(container.getContext());
                ((BannerItemView) convertView).getBannerContentView().setContentDescription("活动横幅");
            }
            BannerItemView itemView = ((BannerItemView) convertView);
            int width = getBannerWidth();
            int height = (int) (width / getAspectRatio());
            // Uses the default banner drawable as placeholder and a bottom-left ad badge, with
            // this adapter as the listener.
            itemView.bind(item, width, height, R.drawable.sp_banner_default, R.drawable.sp_home_banner_ad_indicator, Gravity.LEFT | Gravity.BOTTOM, BannerAdapter.this);
            // Registers the item for exposure tracking under "Banner" with its id.
            EntryStatsHelper.exposeView(convertView, PageTrackParams.create("Banner", item.getId(), 1));
            return convertView;
        }

        @Override
        public void onItemClick(ShopAdvertisement shopAdvertisement, View itemView) {
            if (trackListener != null) {
                trackListener.onBannerTrack(shopAdvertisement, AdRecordApi.AdRecord.ActionType.CLICK);
            }
            Map<String, Object> params = new ArrayMap<String, Object>(3);
            params.put("banner_id", shopAdvertisement.getId());
            params.put("sort_index", items.indexOf(shopAdvertisement));
            params.put("type", pageType);
            if (shopAdvertisement.isBusinessAd()) {
                params.put("restaurant_id", shopAdvertisement.getShopId());
                params.put("choose_type", "广告");
            } else if (shopAdvertisement.isNormalAd()) {
                params.put("choose_type", "普通");
            }
            // Uses the title of the activity that hosts this view.
            params.put("page_title", ActivityUtils.getActivity(BannerView.this).getTitle());
            params.put("rank_id", shopAdvertisement.getRankId());
            TrackUtils.track(itemView, 150, params);
        }

        @Override
        public void onItemBound(ShopAdvertisement shopAdvertisement, View itemView) {

        }
    }
}
