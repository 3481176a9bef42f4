/*
 * Auto-scrolling banner strip that shows BannerItem images, one per page, at a fixed 4:1
 * width-to-height ratio. The constructor inflates the layout, finds the indicator and runs init(),
 * which wires the inner EntranceBannerAdapter, auto-scroll, touch handling and a page-selected
 * tracker. update() passes new items to the adapter, which pauses auto-scroll, refreshes and
 * resumes it, waiting for the pager to attach if needed. Tapping a page tracks the click and opens
 * the banner's URL.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.ClickTracker;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.base.utils.PageInfoUtil;
import me.ele.base.utils.RouterUtils;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.biz.model.BannerItem;
import me.ele.shopping.ui.home.BannerTouchListener;

public class BannerEntranceView extends BannerLayout {
    private static transient IpChange $ipChange;

    protected BannerCircleIndicator vBannerIndicator;
    /**
     * Holds the current items; created once in init() and read by update() and the page-selected
     * listener.
     */
    private EntranceBannerAdapter mBannerAdapter;

    static {
        ReportUtil.addClassCallTime(1556184004);
    }

    void initButterKnife_BannerEntranceView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39365")) {
            change.ipc$dispatch("39365", new Object[]{this, view});
            return;
        }
        vBannerIndicator = (BannerCircleIndicator) view.findViewById(R.id.banner_indicator);
    }

    public BannerEntranceView(Context context) {
        this(context, null);
    }

    public BannerEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: inflate first so the indicator id exists, then bind it, then init(),
        // which hands this layout to that indicator.
        inflate(context, R.layout.sp_entrance_banner_view, this);
        initButterKnife_BannerEntranceView(this);
        init();
        ViewPager vp = getViewPager();
        if (vp != null) {
            // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the pager itself is left out of
            // accessibility while each page image carries its own content description.
            ViewCompat.setImportantForAccessibility(vp, 2);
        }
    }

    /**
     * Null or empty input only hides the view and leaves the adapter's old items in place;
     * otherwise the new items replace the adapter's list and the view is shown.
     */
    public void update(List<BannerItem> banners) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39379")) {
            change.ipc$dispatch("39379", new Object[]{this, banners});
            return;
        }
        if (CollectionUtils.isNotEmpty(banners)) {
            mBannerAdapter.updateItems(banners);
            setVisibility(View.VISIBLE);
            // One banner disables infinite paging and two or more enable it, so every non-empty
            // update resets this from the new count.
            if (CollectionUtils.size(banners) == 1) {
                setInfinite(false);
            } else {
                setInfinite(true);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Width divided by height for each page; 4 makes a 1080-pixel-wide page 270 pixels tall, both
     * in the layout ratio set by init() and in the image resize in getItemView().
     */
    public float getAspectRatio() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39353")) {
            return (Float) change.ipc$dispatch("39353", new Object[]{this});
        }
        return 4;
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39372")) {
            change.ipc$dispatch("39372", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39376")) {
            change.ipc$dispatch("39376", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39361")) {
            change.ipc$dispatch("39361", new Object[]{this});
            return;
        }
        mBannerAdapter = new EntranceBannerAdapter();
        setAdapter(mBannerAdapter);
        setInterval(4000);
        setAspectRatio(getAspectRatio());
        setOnPageTouchListener(new BannerTouchListener(this));
        addBannerPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(844210001);
            }

            @Override
            public void onPageSelected(int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39417")) {
                    change.ipc$dispatch("39417", new Object[]{this, position});
                    return;
                }
                // With no items there is nothing to report; otherwise the position is used
                // directly as an index into the adapter's list.
                if (mBannerAdapter.getItems() == null) {
                    return;
                }
                BannerItem item = mBannerAdapter.getItems().get(position);
                if (item == null) {
                    return;
                }
                Map<String, Object> args = new ArrayMap<>(2);
                args.put("banner_id", item.getId());
                args.put("sort_index", position);
                args.put("page_title", PageInfoUtil.of(BannerEntranceView.this).getTitle());
                // The cast requires the view's context to be an Activity; any other context type
                // throws ClassCastException here.
                ClickTracker.track((Activity) getContext(), 151, args);
            }
        });
        vBannerIndicator.setBannerLayout(this);
    }

    /**
     * Owns the current BannerItem list and builds one ImageView page per item; as an inner class
     * it can pause and resume the enclosing view's auto-scroll.
     */
    public class EntranceBannerAdapter extends BannerAdapter {
        private static transient IpChange $ipChange;
        /**
         * Last list passed to updateItems, stored as the same object the caller passed rather than
         * a copy; null until the first call.
         */
        private List<BannerItem> banners;

        static {
            ReportUtil.addClassCallTime(-1382748563);
        }

        public void updateItems(List<BannerItem> banners2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39401")) {
                change.ipc$dispatch("39401", new Object[]{this, banners2});
                return;
            }
            // Auto-scroll is paused while the list is swapped and resumed only after
            // notifyDataSetChanged, on both the immediate and the deferred path.
            BannerEntranceView.this.stopAutoScroll();
            this.banners = banners2;
            final ViewPager vp = BannerEntranceView.this.getViewPager();
            // A missing pager, or one that already has a window token and so is attached, is
            // refreshed at once; only an existing but unattached pager takes the deferred path.
            if (vp == null || vp.getWindowToken() != null) {
                super.notifyDataSetChanged();
                BannerEntranceView.this.startAutoScroll();
                return;
            }
            // Defer the refresh until the pager is attached to a window
            vp.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1676473414);
                    ReportUtil.addClassCallTime(-1859085092);
                }

                @Override
                public void onViewAttachedToWindow(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "39234")) {
                        change1.ipc$dispatch("39234", new Object[]{this, v});
                        return;
                    }
                    // Calls BannerAdapter's notifyDataSetChanged directly through the qualified
                    // super, then resumes auto-scroll.
                    EntranceBannerAdapter.super.notifyDataSetChanged();
                    BannerEntranceView.this.startAutoScroll();
                    // Removing itself makes this a one-time refresh on the first attach; each call
                    // that took this path added its own listener, so several calls before
                    // attachment each refresh once, all reading the latest list.
                    vp.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "39247")) {
                        change1.ipc$dispatch("39247", new Object[]{this, v});
                    }
                }
            });
        }

        public List<BannerItem> getItems() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39394")) {
                return (List<BannerItem>) change.ipc$dispatch("39394", new Object[]{this});
            }
            return this.banners;
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39386")) {
                return (Integer) change.ipc$dispatch("39386", new Object[]{this});
            }
            return CollectionUtils.size(this.banners);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup container, LayoutInflater inflater) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39389")) {
                return (View) change.ipc$dispatch("39389", new Object[]{this, position, convertView, container, inflater});
            }
            // Requires banners to be set and position to be a valid index into it.
            final BannerItem banner = this.banners.get(position);
            // A recycled view is reused as it is; only a fresh one gets FIT_XY scaling,
            // match-parent size (-1 is MATCH_PARENT) and the content description.
            if (convertView == null) {
                convertView = new ImageView(container.getContext());
                ImageView iv = (ImageView) convertView;
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
                iv.setContentDescription("活动横幅");
            }
            final int position2 = position;
            ImageView bannerImage = (ImageView) convertView;
            // The image is requested at screen width and the height the aspect ratio gives, with
            // integer truncation: 1082 wide gives 1082 / 4 = 270.5, cast to 270; the default
            // banner drawable shows until it loads.
            int width = DimenUtils.getScreenWidth();
            ImageLoader.load(ImageRequest.of(banner.getImageUrl()).resize(width, (int) (width / BannerEntranceView.this.getAspectRatio()))).placeholder(R.drawable.sp_banner_default).into(bannerImage);
            // A new listener is set on every bind, replacing the one from the view's previous
            // position, so a tap reports and opens the banner now shown there.
            bannerImage.setOnClickListener(new OnSingleClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1676473413);
                }

                @Override
                public void onSingleClick(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "39323")) {
                        change1.ipc$dispatch("39323", new Object[]{this, v});
                        return;
                    }
                    Map<String, Object> args = new ArrayMap<>(3);
                    args.put("banner_id", banner.getId());
                    args.put("sort_index", position2);
                    args.put("page_title", PageInfoUtil.of(BannerEntranceView.this).getTitle());
                    ClickTracker.track(BannerEntranceView.this, 150, args);
                    RouterUtils.open(BannerEntranceView.this.getContext(), banner.getUrl());
                }
            });
            return convertView;
        }
    }
}
