/*
 * Hosts a tab bar over a `ViewPager` with four address sub-views, one per place category. The tab
 * order is set by the list built in `ViewPagerTabAdapter`. A geohash reaches a sub-view in three
 * ways: a caller passes it to `updateLocation`, a city-change event delivers it, or a page is
 * selected. In the first two cases only the selected page is asked to load. In the third, the
 * newly shown page is asked with the last stored geohash. Event bus registration follows window
 * attach and detach, so events arrive only while the view is attached.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;

public class SearchAddressTabView extends LinearLayout {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private ViewPagerTabAdapter adapter;
    /**
     * Last non-empty geohash passed on to a sub-view. It stays "" until the first location
     * arrives, so a page selected before then is asked with "".
     */
    private String currentGeoHash = "";
    private final CurrentCity currentCity = CurrentCity.getInstance();

    public SearchAddressTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchAddressTabView(Context context) {
        this(context, null);
    }

    public SearchAddressTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        inflate(context, R.layout.address_widget_search_address_tabview, this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        LeakWatcher.watchObject(this);
        // The context must be an `Activity`, because the sub-views are built from it. Any other
        // context makes this cast throw.
        Activity activity = (Activity) getContext();
        adapter = new ViewPagerTabAdapter(activity);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, four, so every sub-view stays attached once created,
        // and switching tabs keeps each one's loaded state.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(adapter);
        // Tabs are created from `getPageTitle`, so tab text comes from each sub-view's `getTitle`.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the superclass detach runs, pairing with the registration in
        // `onAttachedToWindow`.
        EventBusWrapper.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * An empty geohash is ignored, so the stored `currentGeoHash` is never replaced with an empty
     * value.
     */
    public void updateLocation(String geoHash) {
        if (StringUtils2.isNotEmpty(geoHash)) {
            updateNearByList(geoHash);
        }
    }

    private void updateNearByList(String geohash) {
        // Stored before the request, so later tab switches in `onPageSelected` reuse this geohash.
        currentGeoHash = geohash;
        adapter.getCurrentSubView().requestAddressIfNeed(geohash);
    }

    /**
     * Bus handler for city changes. It ignores the event's contents and reads the geohash from the
     * `CurrentCity` singleton instead.
     */
    public void onEvent(CurrentCity.CityChangedEvent event) {
        updateLocation(currentCity.getGeoHash());
    }

    public class ViewPagerTabAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private List<SearchAddressGeoSubView> subViews;

        /**
         * The list is fixed-size, and its order gives the pager positions 0 to 3 and the tab
         * order.
         */
        public ViewPagerTabAdapter(Activity activity) {
            subViews = Arrays.asList(
                    new AllAddressGeoSubView(activity),
                    new OfficeAddressGeoSubView(activity),
                    new UptownAddressGeoSubView(activity),
                    new SchoolAddressGeoSubView(activity)
            );
        }

        @Override
        public int getCount() {
            return subViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int pos) {
            SearchAddressGeoSubView v = subViews.get(pos);
            parent.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup parent, int pos, Object obj) {
            parent.removeView(subViews.get(pos));
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return subViews.get(pos).getTitle();
        }

        /**
         * Uses the tab bar's selected index, which `setupWithViewPager` keeps in step with the
         * pager.
         */
        SearchAddressGeoSubView getCurrentSubView() {
            return subViews.get(tabLayout.getSelectedTabPosition());
        }

        @Override
        public void onPageSelected(int position) {
            subViews.get(position).requestAddressIfNeed(currentGeoHash);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int p, float offset, int offsetPixel) {
        }
    }

    interface TitleProvider { String getTitle(); }

    /**
     * "All" category: an empty category string and a request count of 40, twice the 20 used by the
     * other three tabs.
     */
    public static class AllAddressGeoSubView extends SearchAddressGeoSubView {
        public AllAddressGeoSubView(Context context) {
            super(context);
        }

        @Override
        public String getTitle() {
            return "全部";
        }

        @Override
        public String getCategory() {
            return "";
        }

        @Override
        int getRequestCount() {
            return 40;
        }
    }

    public static class OfficeAddressGeoSubView extends SearchAddressGeoSubView {
        public OfficeAddressGeoSubView(Context context) {
            super(context);
        }

        @Override
        public String getTitle() {
            return "写字楼";
        }

        @Override
        public String getCategory() {
            return "商务楼宇";
        }

        @Override
        int getRequestCount() {
            return 20;
        }
    }


    public static class UptownAddressGeoSubView extends SearchAddressGeoSubView {
        public UptownAddressGeoSubView(Context context) {
            super(context);
        }

        @Override
        public String getTitle() {
            return "小区";
        }

        @Override
        String getCategory() {
            return "住宅区";
        }

        @Override
        int getRequestCount() {
            return 20;
        }
    }


    public static class SchoolAddressGeoSubView extends SearchAddressGeoSubView {
        public SchoolAddressGeoSubView(Context context) {
            super(context);
        }

        @Override
        public String getTitle() {
            return "学校";
        }

        @Override
        String getCategory() {
            return "教育学校";
        }

        @Override
        int getRequestCount() {
            return 20;
        }
    }
}
