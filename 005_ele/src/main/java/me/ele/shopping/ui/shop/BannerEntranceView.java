/*
 * An auto-scrolling image banner built on BannerLayout. setupBanner installs an
 * EntranceBannerAdapter, the scroll interval, the aspect ratio, touch forwarding, page-selection
 * tracking and the circle indicator. setBanners passes a list to the adapter, shows or hides the
 * view, and turns infinite paging on only for two or more banners. Auto scroll starts when the
 * view is attached to a window and stops when it is detached, and updateBanners pauses it while
 * the data changes. Each page is an ImageView sized to the screen width divided by the aspect
 * ratio; a tap logs an event and opens the entrance URL.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.OutScopeShopProviderFactory;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.ui.home.SwipeRefreshTouchListener;

/**
 * the banner view
 * 1. banner adapter
 * 2. auto scroll for 4s;
 */
public class BannerEntranceView extends BannerLayout {

    /**
     * Created once in setupBanner during construction; setBanners relies on it being non-null.
     */
    private EntranceBannerAdapter bannerAdapter;

    @BindView(R.id.banner_indicator)
    protected BannerCircleIndicator vBannerIndicator;

    public BannerEntranceView(Context context) {
        this(context, null);
    }

    public BannerEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sp_entrance_banner_view, this);
        // Injection has to come before setupBanner, which uses vBannerIndicator.
        ViewInjector.inject(this);

        setupBanner();

        // Keeps the pager out of accessibility; this step is skipped when no ViewPager child
        // exists.
        ViewPager viewPager = getViewPager();
        if (viewPager != null) {
            ViewCompat.setImportantForAccessibility(viewPager,
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public void setBanners(List<Entrance> banners) {
        // A null or empty list hides the view but leaves the adapter's previous banners in place.
        if (CollectionUtils.isNotEmpty(banners)) {
            bannerAdapter.updateBanners(banners);
            setVisibility(View.VISIBLE);
            // One banner turns infinite paging off; any larger count turns it on.
            if (CollectionUtils.size(banners) == 1) {
                setInfinite(false);
            } else {
                setInfinite(true);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Called from the constructor through setupBanner, so an override must not read subclass
     * fields, which are still unset at that point; getView also uses it for the image height.
     */
    public float getAspectRatio() {
        return 4f;
    }


    /**
     * @return the view pager of the banner
     */
    @Nullable
    protected ViewPager getViewPager() {
        // Returns the first ViewPager among the direct children only, or null when there is none.
        ViewPager v = null;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof ViewPager) {
                v = (ViewPager) child;
                break;
            }
        }
        return v;
    }

    private void setupBanner() {

        bannerAdapter = new EntranceBannerAdapter();
        setAdapter(bannerAdapter);
        setInterval(4000);
        setAspectRatio(getAspectRatio());

        setOnPageTouchListener(new SwipeRefreshTouchListener(this));

        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On each page selection this logs an event with the banner id, index and activity
                // title, using position directly as an index into banners.
                if (bannerAdapter.getBanners() != null) {
                    Entrance entrance = bannerAdapter.getBanners().get(position);
                    if (entrance != null) {
                        ArrayMap<String, Object> params = new ArrayMap<>(2);
                        params.put("banner_id", entrance.getId());
                        params.put("sort_index", position);
                        params.put("page_title", ActivityUtils.getActivity(BannerEntranceView.this).getTitle());
                        TrackUtils.trackEvent((Activity) getContext(), 151, params);
                    }
                }
            }
        });

        vBannerIndicator.setBannerLayout(this);
    }

    /**
     * Holds the banner list and builds one ImageView per page; getRealCount reports the number of
     * banners held.
     */
    public class EntranceBannerAdapter extends BannerAdapter {

        private List<Entrance> banners;

        /**
         * Replaces the banners and refreshes the pager.
         *
         * @param banners
         */
        public void updateBanners(List<Entrance> banners) {
            // Auto scroll is stopped before the list is replaced and restarted only after the
            // pager has been refreshed.
            stopAutoScroll();
            this.banners = banners;
            ViewPager viewPager = getViewPager();
            // A pager with no window token is not attached, so the refresh waits for its first
            // attach; the listener then removes itself so later reattaches do not refresh again.
            if (viewPager != null && viewPager.getWindowToken() == null) {
                // the pager is not attached yet: refresh it once it is attached
                viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // EntranceBannerAdapter.super reaches BannerAdapter's notifyDataSetChanged
                        // from inside the anonymous listener.
                        EntranceBannerAdapter.super.notifyDataSetChanged();
                        startAutoScroll();
                        viewPager.removeOnAttachStateChangeListener(this);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            } else {
                super.notifyDataSetChanged();
                startAutoScroll();
            }
        }


        public List<Entrance> getBanners() {
            return banners;
        }

        @Override
        public int getRealCount() {
            return CollectionUtils.size(this.banners);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            // position indexes banners directly, so it must lie in the range 0 to getRealCount() -
            // 1.
            final Entrance entrance = banners.get(position);

            ImageView view;
            // Reuses convertView when one is offered; otherwise it creates an image that fills the
            // page and stretches the picture to fit it.
            if (convertView == null) {
                view = new ImageView(container.getContext());
                ImageView imageView = view;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setContentDescription("活动横幅");
                convertView = view;
            } else {
                view = (ImageView) convertView;
            }
            // Example: a screen width of 1080 and a ratio of 4 give an image request of 1080 by
            // 270.
            int width = DisplayUtils.getScreenWidth();
            int height = (int) (width / getAspectRatio());
            String url = entrance.getImageUrl();
            ImageLoader.getInstance().load(url).resize(width, height).placeholder(R.drawable.sp_banner_default).into(view);
            // A new click listener is set on each getView, so a reused view always opens the
            // banner it now shows.
            view.setOnClickListener(new OutScopeShopProviderFactory() {
                @Override
                public void onClicked(final View view) {
                    // A tap logs an event with the id, index and page title, opens the entrance
                    // URL, and then reports to the click tracker, printing any error the tracker
                    // throws.
                    Map<String, Object> obj = new ArrayMap<>(3);
                    obj.put("banner_id", entrance.getId());
                    obj.put("sort_index", position);
                    obj.put("page_title", ActivityUtils.getActivity(BannerEntranceView.this).getTitle());
                    TrackUtils.trackEvent(BannerEntranceView.this, 150, obj);
                    UrlRouter3.open(getContext(), entrance.getUrl());
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }
    }

}
