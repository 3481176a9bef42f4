/*
 * Shows the order-detail banner carousel as a view holder and feeds it the first group of banners
 * from the order's activity info. bindOrder creates one adapter the first time the order has
 * banners and reuses it afterwards. An A/B flag, read once in the constructor, picks either a
 * plain image adapter or an ad-aware adapter that pairs each banner with a parsed ad model. A
 * page-change listener asks the adapter for the ad at the selected page and reports its exposure.
 * AdsBannerLayout starts auto-scroll when attached and stops it when detached. BannerItemView
 * draws one page of the ad-aware adapter and wires its click routing and tracking.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerLayout;
import me.ele.o2oads.model.AdModel;
import me.ele.o2oads.utils.AdUtils;
import me.ele.order.biz.model.OrderActivityInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.utils.AbTestUtils2;
import me.ele.order.utils.UrlUtils;

/**
 * Holds the banner layout, the adapter that bindOrder creates lazily, and a flag that limits the
 * bind-time tracking event to a single bind.
 */
public class OrderAdsViewHolder extends BaseViewHolder {
    private BaseBannerAdapter adapter;

    private BannerLayout bannerLayout;
    /**
     * Becomes false at the end of the first bind that has banners, whether or not that bind
     * tracked anything.
     */
    private boolean firstBind = true;
    /**
     * Read once here, so the adapter type is fixed for the life of this holder even if the A/B
     * value changes later.
     */
    private boolean isOldAds = true;

    private OrderAdsViewHolder(BannerLayout itemView) {
        super(itemView);
        this.bannerLayout = itemView;
        bannerLayout.setInterval(4000L);
        isOldAds = AbTestUtils2.getBoolean("android_o2o_ads", "isOld");
        // Page changes only lead to a report when getAd returns non-null. AdsBannerAdapter always
        // returns null, so only the O2O adapter reports exposures.
        itemView.addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter stays null until a bind that has banners, so page events before that
                // are ignored.
                if (OrderAdsViewHolder.this.adapter != null) {
                    OrderAdsViewHolder.reportAd(OrderAdsViewHolder.this.adapter.getAd(position));
                }
            }
        });
    }

    public static OrderAdsViewHolder create(ViewGroup parent) {
        BannerLayout layout = new AdsBannerLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setAspectRatio(4.0f);
        return new OrderAdsViewHolder(layout);
    }

    @Override
    public void bindOrder(OrderDetail order) {
        // The order must be non-null. With no activity info or no banners, the whole carousel is
        // hidden and the adapter is left untouched.
        OrderActivityInfo orderActivityInfo = order.getActivityInfo();
        if (orderActivityInfo == null || !orderActivityInfo.hasBanners()) {
            this.bannerLayout.setVisibility(View.GONE);
            return;
        }
        // The adapter is built with an empty list and set on the layout only once. Later binds
        // just replace its data and notify it.
        if (this.adapter == null) {
            if (isOldAds) {
                this.adapter = new AdsBannerAdapter(order, new ArrayList<>());
            } else {
                this.adapter = new O2OAdsBannerAdapter(order, new ArrayList<>());
            }

            this.bannerLayout.setAdapter(this.adapter);
        }
        this.bannerLayout.setVisibility(View.VISIBLE);

        // Only the first group is shown. The items.get(0) call further down needs that group's
        // banner list to hold at least one entry.
        OrderActivityInfo.Group group = orderActivityInfo.groups.get(0);
        List<OrderActivityInfo.Group.Banner> items = group.banners;
        // One banner turns off looping so a single page does not wrap onto itself. Two or more
        // banners turn it on.
        if (items.size() < 2) {
            this.bannerLayout.setInfinite(false);
        } else {
            this.bannerLayout.setInfinite(true);
        }

        // AdsBannerAdapter keeps this list by reference, while O2OAdsBannerAdapter rebuilds its
        // own wrapped list from it. Either way, notifyDataSetChanged is needed for the layout to
        // redraw.
        this.adapter.setData(items);
        this.adapter.notifyDataSetChanged();

        // Only the first banner is tracked, and only on the first bind
        OrderActivityInfo.Group.Banner banner = items.get(0);
        // A missing link gives an empty url, and an empty url skips tracking.
        String url = banner.link == null ? "" : banner.link.url;
        if (firstBind && StringUtils2.isNotEmpty(url)) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", order.getOrderInfo().getOrderId());
            map.put("url", url);
            map.put("banner_id", banner.id);
            map.put("title", banner.title);
            ViewTracker.track(this.itemView, 100748, map);
        }
        // Because the flag is cleared even when the url was empty, a later bind never sends this
        // event.
        firstBind = false;
    }

    /**
     * Null ads are ignored. Only non-null models are passed to AdUtils for exposure reporting.
     */
    private static void reportAd(AdModel ad) {
        if (ad == null) {
            return;
        }

        AdUtils.reportExposure(ad);
    }

    /**
     * Adds two methods to the library adapter: replacing the shown banners, and looking up the ad
     * model at a page position, which may be null.
     */
    abstract static class BaseBannerAdapter extends BannerAdapter {
        abstract void setData(List<OrderActivityInfo.Group.Banner> items);

        abstract AdModel getAd(int position);
    }

    /**
     * Draws each banner as a rounded image that opens its link when clicked. It has no ad models.
     */
    public static class AdsBannerAdapter extends BaseBannerAdapter {

        private OrderDetail order;
        /**
         * Holds the caller's list itself, so changes made to that list later are visible here.
         */
        List<OrderActivityInfo.Group.Banner> items;

        @Override
        void setData(List<OrderActivityInfo.Group.Banner> items) {
            this.items = items;
        }

        AdsBannerAdapter(OrderDetail order, @NonNull List<OrderActivityInfo.Group.Banner> items) {
            this.order = order;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater) {
            // Recycled views are cast to EleImageView, so only this adapter's views may be passed
            // back in as convertView.
            convertView = convertView == null ? new EleImageView(parent.getContext()) : convertView;
            EleImageView imageView = (EleImageView) convertView;

            float radius = ScreenUtils.dp2px(8.0f);
            imageView.setRadius(radius);
            imageView.setCornersRadii(radius, radius, radius, radius);

            // Banners must have a non-null image here, because image.url is read without a check.
            OrderActivityInfo.Group.Banner item = items.get(position);
            imageView.setImageUrl(item.image.url);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time using the captured position. If setData
                    // has swapped the list, the click acts on whatever banner now sits at that
                    // index.
                    OrderActivityInfo.Group.Banner banner = AdsBannerAdapter.this.items.get(position);
                    String url = banner.link == null ? "" : banner.link.url;
                    if (StringUtils2.isNotEmpty(url)) {
                        // Unless the old-URL flag is on, order_id and restaurant_id are appended
                        // to the link, which needs the order and its order info. Otherwise the raw
                        // link is opened.
                        if (!AbTestUtils2.getBoolean("android_order_banner", "isUseOldBannerUrl") && AdsBannerAdapter.this.order != null && AdsBannerAdapter.this.order.getOrderInfo() != null) {
                            HashMap<String, String> urlParams = new HashMap<>();
                            urlParams.put("order_id", String.valueOf(AdsBannerAdapter.this.order.getOrderInfo().getOrderId()));
                            urlParams.put("restaurant_id", String.valueOf(AdsBannerAdapter.this.order.getOrderInfo().getRestaurantId()));
                            UrlRouter.open(v.getContext(), UrlUtils.appendParams(url, urlParams));
                        } else {
                            UrlRouter.open(v.getContext(), url);
                        }

                        // Both tracking calls run after either routing branch, but only when the
                        // url is non-empty.
                        Map<String, Object> map = new HashMap<>();
                        map.put("order_id", AdsBannerAdapter.this.order.getOrderInfo().getOrderId());
                        map.put("url", url);
                        map.put("banner_id", banner.id);
                        map.put("title", banner.title);
                        ViewTracker.track(v, 1735, map);

                        Map<String, String> clickMap = new HashMap<>(4);
                        clickMap.put("order_id", AdsBannerAdapter.this.order.getOrderInfo().getOrderId());
                        clickMap.put("banner_id", banner.id);
                        clickMap.put("title", banner.title);
                        clickMap.put("url", url);
                        // For this adapter the click's spm d value is always "1", whatever the
                        // position.
                        UTTrackerUtil.trackClick("button-banner", clickMap, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "banner";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                }
            });


            // The exposure tag uses a 1-based position, so the page at position 0 is tagged "1".
            UTTrackerUtil.setExpoTag(imageView, "Exposure-Button-Banner", new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Button-Banner";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
            return imageView;
        }

        @Override
        AdModel getAd(int position) {
            return null;
        }
    }

    /**
     * Wraps each banner together with its parsed ad, so pages can show ad artwork and report ad
     * exposures and clicks.
     */
    public static class O2OAdsBannerAdapter extends BaseBannerAdapter {
        private List<BannerItem> bannerItems = new ArrayList<>();
        private OrderDetail order;

        /**
         * Field initializers run before this body, so bannerItems already exists when setData
         * clears it.
         */
        O2OAdsBannerAdapter(OrderDetail order, List<OrderActivityInfo.Group.Banner> items) {
            this.order = order;
            setData(items);
        }

        @Override
        void setData(List<OrderActivityInfo.Group.Banner> items) {
            // Clears the list first, so null or empty input leaves the adapter showing no pages.
            // Null banners are skipped, which shifts later positions: [A, null, B] puts B at
            // position 1.
            bannerItems.clear();
            if (!CollectionUtils.isNotEmpty(items)) {
                return;
            }
            for (OrderActivityInfo.Group.Banner item : items) {
                if (item == null) {
                    continue;
                }
                // Banners whose image carries non-empty ad info get a parsed AdModel, and any
                // result from parseAd is stored as it is. All other banners get a null ad.
                if (item.image != null && !StringUtils2.isEmpty(item.image.adInfo)) {
                    bannerItems.add(new BannerItem(item, AdUtils.parseAd(item.image.adInfo)));
                    continue;
                }

                bannerItems.add(new BannerItem(item, null));
            }
        }

        @Override
        AdModel getAd(int position) {
            BannerItem item = getItem(position);
            if (item != null) {
                return item.ad;
            }
            return null;
        }

        /**
         * Out-of-range positions return null rather than throwing. getAd and render both accept
         * that null.
         */
        protected BannerItem getItem(int position) {
            return position >= 0 && position < bannerItems.size() ? bannerItems.get(position) : null;
        }

        @Override
        public int getCount() {
            return bannerItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater) {
            // A new BannerItemView is created only when none is passed in; otherwise the passed
            // view is cast and reused.
            if (convertView == null) {
                convertView = new BannerItemView(parent.getContext());
            }

            ((BannerItemView) convertView).render(this.order, position, getItem(position));

            return convertView;
        }

        public static class BannerItem {
            public AdModel ad;
            public OrderActivityInfo.Group.Banner item;

            BannerItem(OrderActivityInfo.Group.Banner item, AdModel ad) {
                this.item = item;
                this.ad = ad;
            }
        }

    }

    /**
     * On attach, auto-scroll is stopped before it is started so it never runs twice. On detach it
     * stops, so an off-screen carousel does not keep paging.
     */
    public static class AdsBannerLayout extends BannerLayout {

        AdsBannerLayout(Context context) {
            super(context);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            stopAutoScroll();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            stopAutoScroll();
            startAutoScroll();
        }
    }

    /**
     * Inflates od_banner_item into itself and keeps references to the content image and the ad
     * indicator.
     */
    public static class BannerItemView extends FrameLayout {

        protected ImageView vAdIndicator;

        protected EleImageView vBannerContent;

        /**
         * Must run after inflation, as the three-argument constructor does, or both lookups find
         * nothing.
         */
        void initButterKnife_BannerItemView(View view) {
            vBannerContent = (EleImageView) view.findViewById(R.id.content);
            vAdIndicator = (ImageView) view.findViewById(R.id.ad_indicator);
        }

        public BannerItemView(@NonNull Context context) {
            this(context, null);
        }

        public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public BannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflate(this.getContext(), R.layout.od_banner_item, this);
            initButterKnife_BannerItemView(this);
        }

        /**
         * A null item returns early, so a recycled view keeps its previous image, listener and
         * exposure tag.
         */
        public void render(OrderDetail order, int position, O2OAdsBannerAdapter.BannerItem item) {
            if (item == null || item.item == null) {
                return;
            }

            // A valid ad takes priority and always shows the indicator. Otherwise the banner image
            // is used, with the indicator shown only when image.isAd() is true. INVISIBLE keeps
            // the indicator's space in the layout. With no valid ad and no image, both views keep
            // whatever they showed before.
            if (item.ad != null && item.ad.isValid()) {
                this.vBannerContent.setImageUrl(item.ad.getImageUrl());
                this.vAdIndicator.setVisibility(VISIBLE);
            } else if (item.item.image != null) {
                this.vBannerContent.setImageUrl(item.item.image.url);
                this.vAdIndicator.setVisibility(item.item.image.isAd() ? VISIBLE : INVISIBLE);
            }

            float radius = ScreenUtils.dp2px(8.0f);
            this.vBannerContent.setRadius(radius);
            this.vBannerContent.setCornersRadii(radius, radius, radius, radius);

            // Each render replaces the previous click listener, so a recycled view always acts for
            // its current banner.
            this.setBannerOnClickListener(order, position, item.item, item.ad);
            if (item.item.link != null) {
                trackExpo(this, order, position, item.item);
            }
        }

        /**
         * Tags this view for exposure with the order id, banner id, title and url. The spm d value
         * is the 1-based position.
         */
        private void trackExpo(View itemView, OrderDetail order, int position, OrderActivityInfo.Group.Banner item) {
            if (item.link == null) {
                return;
            }

            Map<String, String> clickMap = new HashMap<>(4);
            clickMap.put("order_id", order.getOrderInfo().getOrderId());
            clickMap.put("banner_id", item.id);
            clickMap.put("title", item.title);
            clickMap.put("url", item.link.url);
            UTTrackerUtil.setExpoTag(this, "Exposure-Button-Banner", clickMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Button-Banner";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        }

        /**
         * An ad takes priority: its target URL opens when non-empty, and its click is reported
         * even when the URL is empty. Without an ad, the banner link opens under the same A/B
         * parameter rule as AdsBannerAdapter.
         */
        private void setBannerOnClickListener(OrderDetail order, int position, OrderActivityInfo.Group.Banner item, AdModel ad) {
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad != null) {
                        if (StringUtils2.isNotEmpty(ad.getTargetUrl())) {
                            UrlRouter.open(v.getContext(), ad.getTargetUrl());
                        }
                        AdUtils.reportClick(ad);
                    } else if (item.link != null && StringUtils2.isNotEmpty(item.link.url)) {
                        String url = item.link.url;
                        if (!AbTestUtils2.getBoolean("android_order_banner", "isUseOldBannerUrl") && order != null && order.getOrderInfo() != null) {
                            HashMap<String, String> urlParams = new HashMap<>();
                            urlParams.put("order_id", String.valueOf(order.getOrderInfo().getOrderId()));
                            urlParams.put("restaurant_id", String.valueOf(order.getOrderInfo().getRestaurantId()));
                            UrlRouter.open(v.getContext(), UrlUtils.appendParams(url, urlParams));
                        } else {
                            UrlRouter.open(v.getContext(), url);
                        }
                    }
                    // Runs after either branch, but records nothing unless the banner has a
                    // non-empty link url, even when an ad was clicked.
                    trackClick(v, order, position, item);
                }
            });
        }

        /**
         * Sends the same event id and fields as AdsBannerAdapter's click, but its spm d value is
         * the 1-based position, not a fixed "1".
         */
        private void trackClick(View itemView, OrderDetail order, int position, OrderActivityInfo.Group.Banner item) {
            if (item.link == null || !StringUtils2.isNotEmpty(item.link.url)) {
                return;
            }

            String url = item.link.url;
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", order.getOrderInfo().getOrderId());
            map.put("url", url);
            map.put("banner_id", item.id);
            map.put("title", item.title);
            ViewTracker.track(itemView, 1735, map);

            Map<String, String> clickMap = new HashMap<>(4);
            clickMap.put("order_id", order.getOrderInfo().getOrderId());
            clickMap.put("banner_id", item.id);
            clickMap.put("title", item.title);
            clickMap.put("url", url);
            UTTrackerUtil.trackClick("button-banner", clickMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "banner";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        }
    }
}
