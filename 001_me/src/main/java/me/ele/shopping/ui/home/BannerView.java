/*
 * Shows a carousel of home banner ads in a view pager and reports exposure and click tracking for
 * each banner. Callers pass data to updateBanner, which hands the list to the inner
 * BannerPagerAdapter and then shows or hides the view. The adapter builds one BannerItemView2 per
 * page and registers itself as that view's listener, so clicks and binds come back to onItemClick
 * and onItemBind. Exposure reports run on one shared main-thread handler used by attach, page
 * selection and detach, so a page is reported only after it stays selected for the delay.
 * mCurrentIndex remembers the last selected page so that reattaching can report it again.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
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

import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.PriceUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewActivityUtil;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.o2oads.O2OAdsTracker;
import me.ele.shopping.R;
import me.ele.shopping.ads.homebanner.HomeBannerAd;
import me.ele.shopping.biz.model.BannerInfo;

public class BannerView extends BannerLayout {

    public BannerView(Context context) {
        // Chains to the three-argument constructor with no attributes and a zero default style.
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ratio must be set before the layout is inflated and the pages are measured.
        setAspectRatio(getAspectRatio());
        inflate(getContext(), getLayoutRes(), this);
        ViewInjector.inject(this, this);
        // init looks up the indicator with findViewById, so it must run after the layout has been
        // inflated above.
        init();
        ViewPager viewPager = getViewPager();
        if (viewPager != null) {
            // Hides the pager container itself from accessibility services; each page's content
            // view instead gets a content description in getView.
            ViewCompat.setImportantForAccessibility(viewPager, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public static final int ASPECT_RATIO = 4;

    public BannerPagerAdapter bannerPagerAdapter;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Rect mRect = new Rect();
    private int mCurrentIndex;

    /**
     * Divides the banner width to get the page height, so a 1080 px width gives 270 px pages.
     */
    public float getAspectRatio() {
        return 4;
    }

    public int getBannerWidth() {
        return ScreenUtil.getScreenWidth();
    }

    public String bannerType;
    public List<HomeBannerAd> banners;
    @BindView(R.id.shape_view)
    public View bannerIndicatorView;
    public BannerTrackListener onBannerTrackListener;

    @LayoutRes
    public int getLayoutRes() {
        return 2131494413;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detach handler clears pending reports, so the current page is reported again on
        // reattach.
        startAutoScroll();
        expo(mCurrentIndex, this.getTitle());
    }

    /**
     * Returns the host activity's title, or an empty string when there is no activity or the title
     * is null, so tracking maps never get a null title.
     */
    private String getTitle() {
        String title;
        Activity activity = ViewActivityUtil.getActivity(this);
        if (activity == null) {
            title = "";
        } else {
            CharSequence charSequence = activity.getTitle();
            title = charSequence == null ? "" : charSequence.toString();
        }
        return title;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();

        // Drops any pending exposure report so that nothing is reported once the view has left the
        // window.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A null or empty list hides the view but keeps the adapter's old items; a non-empty list
     * replaces them and restarts auto scroll.
     */
    public void updateBanner(List<HomeBannerAd> banners, String type) {
        this.banners = banners;
        this.bannerType = type;
        if (CollectionUtils.isNotEmpty(banners)) {
            bannerPagerAdapter.setBanners(banners);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void init() {
        bannerPagerAdapter = new BannerPagerAdapter();
        this.setAdapter(bannerPagerAdapter);
        this.setInterval(4000);
        this.setOnPageTouchListener(new BannerPageTouchListener(this));
        addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                List<HomeBannerAd> banners = bannerPagerAdapter.getBanners();
                if (banners == null || banners.isEmpty()) {
                    return;
                }
                // Stored only for non-empty data, so onAttachedToWindow later reports this page.
                mCurrentIndex = position;
                final String title = getTitle();
                expo(position, title);
            }
        });
        BannerCircleIndicator indicator = (BannerCircleIndicator) findViewById(R.id.indicator);
        indicator.setBannerLayout(this);
    }

    // Debounced so that only the page that stays visible is reported.
    private void expo(final int position, final String title) {
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                expoO2OAds(position);
                expoUBT(position, title);
            }
        }, 100);
    }

    /**
     * Sends one exposure event with the page's zero-based index as sort_index; getContext() must
     * be an Activity or the cast throws ClassCastException.
     */
    private void expoUBT(final int position, String title) {
        HomeBannerAd item = getItem(position);
        if (item == null) {
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>(2);
        params.put("banner_id", item.getId());
        // The label depends only on item.isAd(); the same rule is used for click tracking.
        String chooseType = item.isAd() ? "广告" : "普通";
        params.put("choose_type", chooseType);
        params.put("restaurant_id", item.getRestaurantId());
        params.put("type", bannerType);
        params.put("sort_index", position);
        params.put("rank_id", item.getRankId());
        params.put("page_title", title);
        ExposureTracker.track((Activity) getContext(), 151, params);
    }

    private void expoO2OAds(int position) {
        HomeBannerAd item = getItem(position);

        if (item == null) {
            return;
        }
        // Only items whose ad id passes PriceUtils.isValidPrice are reported to the ad tracker;
        // all other items are still reported to the generic tracker.
        if (PriceUtils.isValidPrice(item.getAdId())) {
            O2OAdsTracker.trackExposure(item.getAdId(), item.getAdData(), "ele_home_middle_banner_ad");
        }
    }

    /**
     * Returns null for a missing adapter, a null list or an index outside 0..size-1, so delayed
     * reports can't fail after the data changes.
     */
    private HomeBannerAd getItem(int position) {
        final List<HomeBannerAd> banners = this.bannerPagerAdapter == null ? null : bannerPagerAdapter.getBanners();
        if (banners == null || position < 0 || position >= banners.size()) {
            return null;
        }
        return banners.get(position) == null ? null : banners.get(position);
    }

    public class BannerPagerAdapter extends BannerAdapter
            implements BannerItemView2.BannerItemView2Listener {

        public BannerPagerAdapter() {
            super();
        }

        private List<HomeBannerAd> items;

        /**
         * Auto scroll is stopped before the items are swapped and is restarted only after the
         * adapter has been notified.
         */
        public void setBanners(List<HomeBannerAd> items) {
            BannerView.this.stopAutoScroll();

            this.items = items;
            final ViewPager viewPager = getViewPager();
            // A null window token means the pager is not attached yet.
            if (viewPager != null && viewPager.getWindowToken() == null) {
                // Defer the refresh until the pager is attached to a window.
                viewPager.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        BannerPagerAdapter.super.notifyDataSetChanged();
                        BannerView.this.startAutoScroll();
                        // The listener removes itself, so the deferred refresh runs once per
                        // registration.
                        viewPager.removeOnAttachStateChangeListener(this);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            } else {
                super.notifyDataSetChanged();
                BannerView.this.startAutoScroll();
            }
        }

        public List<HomeBannerAd> getBanners() {
            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
            // Reuses the given view when there is one, otherwise creates one; every view is then
            // bound to the item at this position.
            final HomeBannerAd item = items.get(position);
            if (convertView == null) {
                BannerItemView2 newView = new BannerItemView2(parent.getContext());
                newView.getBannerContentView().setContentDescription("活动横幅");
                convertView = newView;
            }
            BannerItemView2 itemView = (BannerItemView2) convertView;
            int width = getBannerWidth();
            // Height comes from width divided by the ratio, so a 1440 px screen gives 360 px
            // pages; this adapter is passed as the item's click and bind listener.
            itemView.update(item, width, (int) (width / getAspectRatio()),
                    2131233071,
                    2131233744,
                    Gravity.BOTTOM | Gravity.LEFT, this);
            return convertView;
        }

        @Override
        public void onItemClick(final HomeBannerAd item, final View view) {
            if (onBannerTrackListener != null) {
                // Reports the item's track info with order 2 to the optional listener before the
                // tracking events are sent.
                onBannerTrackListener.onBannerTrack(item.getTrackInfo(), 2);
            }
            O2OAdsTracker.trackClick(item.getAdData());

            // indexOf returns the first equal item, or -1 when the item is not in the list, which
            // gives sort_index "-1" and spmd "0".
            final int position = items.indexOf(item);

            final Map<String, String> trackMap = new ArrayMap<>(3);
            trackMap.put("banner_id", item.getId());
            trackMap.put("sort_index", Integer.toString(position));
            trackMap.put("type", bannerType);
            trackMap.put("restaurant_id", item.getRestaurantId());
            String chooseType = item.isAd() ? "广告" : "普通";
            trackMap.put("choose_type", chooseType);
            trackMap.put("page_title", getTitle());
            trackMap.put("rank_id", item.getRankId());
            trackMap.put("gandalf_id", String.valueOf(150));

            UTTrackerUtil.trackClick(view, "Button-ClickBanner", trackMap, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "banner";
                }

                @Override
                public String getSpmd() {
                    // The spm d segment is one-based, so the first page reports "1" while
                    // sort_index reports "0".
                    return String.valueOf(position + 1);
                }
            });
        }

        @Override
        public void onItemBind(final HomeBannerAd item, final View view) {
            // Attaches an exposure tag to the bound view; the tracking utility sends the event,
            // not this method.
            final int position = items.indexOf(item);
            Map<String, String> dataMap = new ArrayMap<>();
            dataMap.put("sort_index", String.valueOf(position));
            dataMap.put("page_title", getTitle());
            dataMap.put("banner_id", item.getId());
            dataMap.put("restaurant_id", item.getRestaurantId());

            UTTrackerUtil.setExpoTag(view, "Exposure-ShowBanner", dataMap, new UTTrackerUtil.SpmProvider() {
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

        @Override
        public int getRealCount() {
            // Number of real banners, counted separately from whatever count the base adapter
            // reports to the pager.
            return CollectionUtils.size(items);
        }
    }

    public interface BannerTrackListener {
        /**
         * The order argument is 2 for the click reports sent from onItemClick.
         */
        void onBannerTrack(@Nullable BannerInfo.TrackInfo trackInfo, int order);
    }

    public void setOnBannerTrackListener(BannerTrackListener onBannerTrackListener) {
        // Passing null is allowed; onItemClick checks for it before calling the listener.
        this.onBannerTrackListener = onBannerTrackListener;
    }
}
