/*
 * Shows a padded carousel of banner images and reports banner clicks and exposures with tracking
 * parameters. initView inflates the pager and circle indicator, binds them through view injection
 * and attaches the nested adapter. update passes the aspect ratio, images and image size into that
 * adapter, which draws each entry as a BannerItemView and is also that view's click and exposure
 * listener. Auto-scroll starts on attach and stops on detach, but only while the adapter reports
 * it enabled; the adapter turns it off when it receives exactly one banner.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.banner.BannerAdapter;
import me.ele.components.banner.BannerCircleIndicator;
import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.BannerItem2;
import me.ele.shopping.biz.model.ShopCateModel;
import me.ele.shopping.ui.home.BannerItemView;

public class DynamicBannerLayout extends FrameLayout {

    /**
     * Last aspect ratio passed to the pager. It starts at 0f, so the first update with a non-zero
     * ratio always applies it. Example: updates with 1.5 and then 1.5 again call setAspectRatio
     * only once.
     */
    private float mBannerAspectRatio;

    @BindView(R.id.banner_pager)
    public BannerLayout vPager;

    @BindView(R.id.vs_indicator)
    public BannerCircleIndicator vIndicator;

    /**
     * One adapter for the life of the view: initView attaches it, update refills it, and the
     * attach and detach hooks read its auto-scroll flag.
     */
    private BannerPagerAdapter mPagerAdapter = new BannerPagerAdapter();

    public DynamicBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DynamicBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance whichever
     * constructor the inflater uses.
     */
    public DynamicBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation has to come before ViewInjector.inject, because the bound ids must already
        // exist in this hierarchy when vPager and vIndicator are filled.
        inflate(getContext(), R.layout.merge_cate_banner, this);
        ViewInjector.inject(this);
        setBackgroundColor(ResourceUtils.getColor(R.color.cb));
        // Padding is 10dp on the left, top and right and 5dp at the bottom.
        setPadding(DensityUtils.dp2px(10.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(5.0f));
        vPager.setAdapter(mPagerAdapter);
        // Pages advance automatically every 4000 ms while auto-scroll runs.
        vPager.setInterval(4000L);
    }

    /**
     * bannerInfo must be non-null, and its image size pair supplies the width (first) and height
     * (second) that are passed to every item view.
     */
    public void update(ShopCateModel.BannerInfo bannerInfo, String pageTitle) {
        if (bannerInfo.getAspectRatio() != mBannerAspectRatio) {
            vPager.setAspectRatio(bannerInfo.getAspectRatio());
            mBannerAspectRatio = bannerInfo.getAspectRatio();
        }
        mPagerAdapter.updateData(bannerInfo.getBanners(), pageTitle, bannerInfo.getImageSize().first, bannerInfo.getImageSize().second);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPagerAdapter.isAutoScrollEnabled()) {
            vPager.startAutoScroll();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPagerAdapter.isAutoScrollEnabled()) {
            vPager.stopAutoScroll();
        }
    }

    /**
     * A static nested class, so it holds no reference to the enclosing layout. Its private
     * constructor lets only DynamicBannerLayout create it.
     */
    public static class BannerPagerAdapter extends BannerAdapter implements BannerItemView.BannerItemListener {

        /**
         * A list owned by the adapter. updateData replaces its contents and does not keep the
         * caller's list. A null list is rejected, because ArrayList.addAll(null) throws.
         */
        private List<BannerItem2> items = new ArrayList<>();

        private int imageWidth;
        private int imageHeight;

        private String pageTitle;

        private BannerPagerAdapter() {}

        public void updateData(List<BannerItem2> items, String pageTitle, int originWidth, int originHeight) {
            this.imageWidth = originWidth;
            this.imageHeight = originHeight;
            this.pageTitle = pageTitle;
            this.items.clear();
            this.items.addAll(items);
            // The pager is notified only after the list has been fully replaced, so getCount and
            // getView read the new data.
            this.notifyDataSetChanged();
            // a single banner is not scrolled automatically
            if (CollectionUtils2.size(items) == 1) {
                setAutoScrollEnabled(false);
            }
        }

        @Override
        public int getCount() {
            return CollectionUtils2.size(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
            // Reuses convertView as a BannerItemView when one is supplied, and creates a new item
            // view otherwise.
            BannerItemView vItem = (BannerItemView) (convertView == null ? new BannerItemView(parent.getContext()) : convertView);
            // Passes the adapter itself as the listener, so clicks and exposures on the item come
            // back to onBannerClick and onBannerExposure.
            vItem.update(items.get(position), imageWidth, imageHeight, R.drawable.bg_with_corner, 53, this);
            return vItem;
        }

        @Override
        public void onBannerClick(final BannerItem2 item, View v) {
            Map<String, String> params = new HashMap<>();
            params.put("banner_id", item.getId());
            // sort_index is zero-based and the spmd segment is one-based. An item at index 2 gives
            // sort_index "2" and spmd "3". indexOf matches by equals, so for duplicate items it
            // returns the first position.
            params.put("sort_index", String.valueOf(items.indexOf(item)));
            // The page title comes from the activity that hosts the clicked view, while "title"
            // holds the pageTitle given to updateData.
            params.put("page_title", ActivityUtils2.getActivity(v).getTitle().toString());
            params.put("title", pageTitle);
            // A business ad also records its shop id and the ad label, a normal ad records only
            // its own label, and any other banner sets no choose_type.
            if (item.isBusinessAd()) {// 广告
                params.put("restaurant_id", item.getShopId());
                params.put("choose_type", "广告");
            } else if (item.isNormalAd()) {// 普通
                params.put("choose_type", "普通");
            }

            params.put("gandalf_id", "150");

            // The click is sent with a fixed spmc and an spmd equal to the banner's one-based
            // position in the current list.
            UTTrackerUtil.trackClick(v, "Button-ClickBanner", params, new UTTrackerUtil.SpmProvider() {

                @Override
                public String getSpmc() {
                    return "shopListBanner";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(items.indexOf(item) + 1);
                }
            });
        }

        @Override
        public void onBannerExposure(final BannerItem2 item, View v) {
            // Uses the same four keys as a click. The map is sent once as an immediate event and
            // also attached to the view as its exposure tag.
            Map params = new HashMap<>();
            params.put("banner_id", item.getId());
            params.put("sort_index", String.valueOf(items.indexOf(item)));
            params.put("page_title", ActivityUtils2.getActivity(v).getTitle().toString());
            params.put("title", pageTitle);
            TrackUtils.trackEvent(v, 151, params);
            UTTrackerUtil.setExpoTag(v, "Exposure-ShowBanner", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "shopListBanner";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(items.indexOf(item) + 1);
                }
            });
        }
    }
}
