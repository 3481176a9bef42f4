/*
 * Hosts four category tabs of nearby places in a ViewPager linked to a TabLayout, and keeps them
 * following a location keyword. A keyword comes from updateKeyword, or from the selected city when
 * a city-change event arrives. It is stored and passed only to the tab that is selected now; other
 * tabs receive it through onPageSelected when chosen. Each tab then reloads only if the keyword
 * differs from its own last one. The view listens for events only while attached to a window.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.StringUtils2;
import me.ele.application.R;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;

public class SearchAddressTabView extends LinearLayout {
    @Inject
    protected SelectedCityHolder locationState;
    private TabPagerAdapter pagerAdapter;
    @BindView(R.id.minMax)
    protected TabLayout tabLayout;
    @BindView(R.id.contentListViewFrame)
    protected ViewPager viewPager;
    /**
     * Stored so that tabs selected later receive the latest keyword.
     */
    private String keyword;

    interface TitleProvider {
        String getTitle();
    }

    private class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * A fixed list of four views created once; instantiateItem returns these same instances
         * every time.
         */
        private List<SearchAddressGeoSubView> views;

        public TabPagerAdapter(Activity activity) {
            // The list order sets the tab order: all, office, uptown, school.
            this.views = Arrays.asList(new SearchAddressGeoSubView[]{new AllAddressGeoSubView(activity), new OfficeAddressGeoSubView(activity), new UptownAddressGeoSubView(activity), new SchoolAddressGeoSubView(activity)});
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = (View) this.views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the instance stays in views to be reused later.
            container.removeView((View) this.views.get(position));
        }

        public CharSequence getPageTitle(int position) {
            return ((SearchAddressGeoSubView) this.views.get(position)).getTitle();
        }

        SearchAddressGeoSubView currentView() {
            // The index follows the tab layout's selection, which setupWithViewPager keeps in step
            // with the pager.
            return (SearchAddressGeoSubView) this.views.get(SearchAddressTabView.this.tabLayout.getSelectedTabPosition());
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Gives the stored keyword to the newly selected tab, which reloads only if it differs
         * from that tab's own keyword.
         */
        public void onPageSelected(int position) {
            ((SearchAddressGeoSubView) this.views.get(position)).updateKeyword(SearchAddressTabView.this.keyword);
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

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
            // The "all" tab asks for 40 places, while each other tab asks for 20.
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

    public static class SchoolAddressGeoSubView extends SearchAddressGeoSubView {
        public SchoolAddressGeoSubView(Context context) {
            super(context);
        }

        @Override
        String getCategory() {
            return "教育学校";
        }

        @Override
        int getRequestCount() {
            return 20;
        }

        @Override
        public String getTitle() {
            return "学校";
        }
    }

    public static class UptownAddressGeoSubView extends SearchAddressGeoSubView {
        public UptownAddressGeoSubView(Context context) {
            super(context);
        }

        @Override
        String getCategory() {
            return "住宅区";
        }

        @Override
        int getRequestCount() {
            return 20;
        }

        @Override
        public String getTitle() {
            return "小区";
        }
    }

    public SearchAddressTabView(Context context) {
        this(context, null);
    }

    public SearchAddressTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchAddressTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.keyword = "";
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for events only while attached, so onEvent receives city changes only during
        // that time.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        // Inflates into this view itself, so the binding below can find the tab layout and the
        // pager.
        LayoutInflater.from(context).inflate(R.layout.activity_deliver_address_map_tips, this);
        // Binding must come before the adapter setup, because it fills tabLayout and viewPager.
        ViewInjector.bind((View) this, (View) this);
        ViewInjector.inject(this);
        Activity activity = (Activity) getContext();
        this.pagerAdapter = new TabPagerAdapter(activity);
        this.viewPager.setAdapter(this.pagerAdapter);
        // An offscreen limit equal to the page count keeps all four tab views alive, so their
        // loaded lists survive swipes.
        this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        // The adapter also acts as the page listener, which forwards the keyword on selection.
        this.viewPager.addOnPageChangeListener(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    public void updateKeyword(String keyword) {
        // Blank keywords are ignored, so an empty location text leaves the current keyword and
        // lists in place.
        if (StringUtils2.isNotBlank(keyword)) {
            applyKeyword(keyword);
        }
    }

    private void applyKeyword(String keyword) {
        this.keyword = keyword;
        // Only the current tab loads now; the others wait until they are selected.
        this.pagerAdapter.currentView().updateKeyword(keyword);
    }

    public void onEvent(SelectedCityHolder.CityChangedEvent event) {
        // Takes the new location text from the selected-city state rather than from the event
        // itself.
        updateKeyword(this.locationState.getLocationText());
    }
}
