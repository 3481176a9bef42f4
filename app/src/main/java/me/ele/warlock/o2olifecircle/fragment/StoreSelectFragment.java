/*
 * Shows two store-selection pages in a ViewPager under a custom tab bar and keeps the two in step
 * in both directions. Swiping updates the highlighted tab, and tapping a tab animates the pager.
 * Building the pager adapter creates both child pages and stores them in the outer fields. The
 * public location methods then pass their arguments to both children, so they may only be called
 * after the view has been created.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseFragment;
import me.ele.component.ContentLoadingFragment;
import me.ele.warlock.o2olifecircle.widgets.StoreSelectRelativeLayout;

public class StoreSelectFragment extends BaseFragment {

    ViewPager viewPager;
    StoreSelectRelativeLayout tabLayout;
    private DeliciousTabAdapter mAdapter;
    private final String LOG_TAG = "StoreSelectFragment";
    /**
     * Both fields stay null until the adapter is built in onFragmentViewCreated; the forwarding
     * methods below dereference them without a check.
     */
    private EleStoreSelectFragment favoredShopFragment;
    private LorrezoStoreSelectFragment favoredFamousShopFragment;

    public StoreSelectFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_fragment_store_select);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        tabLayout = (StoreSelectRelativeLayout) view.findViewById(R.id.delicious_layout);
        viewPager = (ViewPager) view.findViewById(R.id.delicious_viewpager);
        // Creating the adapter here is what creates and assigns both child fragments.
        mAdapter = new DeliciousTabAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Keeps the tab bar in step with swipes. A tab tap also lands here, because setCurrentItem
        // fires onPageSelected, which re-selects the same tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> params = new HashMap<String, String>();
                // Only pages 0 and 1 exist, so any other position leaves the tab bar unchanged.
                if (position == 0) {
                    tabLayout.selectFocusPage();
                } else if (position == 1) {
                    tabLayout.selectRecommendPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Maps the tab taps back to page indexes, matching the list order set in the adapter.
        tabLayout.setCallBack(new StoreSelectRelativeLayout.IDeliciousTab() {
            @Override
            public void onSelectFocus() {
                viewPager.setCurrentItem(0, true);
            }

            @Override
            public void onSelectRecommend() {
                viewPager.setCurrentItem(1, true);
            }
        });
    }

    /**
     * Sends the edited location to both pages in a fixed order, Ele first and then Lorrezo.
     */
    public void onEditListener(double lat, double lng, String addressId, String typo) {
        favoredShopFragment.onEditListener(lat, lng, addressId, typo);
        favoredFamousShopFragment.onEditListener(lat, lng, addressId, typo);
    }

    public void onCityChange(double lat, double lng, String addressId) {
        favoredShopFragment.onCityChange(lat, lng, addressId);
        favoredFamousShopFragment.onCityChange(lat, lng, addressId);
    }

    /**
     * Seeds both pages with the same starting location; like the other forwarders, it needs the
     * view to be created first.
     */
    public void initParams(double lat, double lng, String addressId, String geoHash) {
        favoredShopFragment.initParams(lat, lng, addressId, geoHash);
        favoredFamousShopFragment.initParams(lat, lng, addressId, geoHash);
    }

    /**
     * The type is used directly as the page index, so 0 selects the Ele page and 1 selects the
     * Lorrezo page.
     */
    public void changeTabLayout(int type) {
        viewPager.setCurrentItem(type, true);
    }

    public class DeliciousTabAdapter extends FragmentStatePagerAdapter {
        List<ContentLoadingFragment> list = new ArrayList<>();

        /**
         * Building the pages here also sets the outer fields used by the forwarding methods. List
         * order fixes page 0 as the Ele store page and page 1 as the Lorrezo page.
         */
        public DeliciousTabAdapter(FragmentManager fm) {
            super(fm);
            favoredShopFragment = new EleStoreSelectFragment();
            favoredFamousShopFragment = new LorrezoStoreSelectFragment();
            list.add(favoredShopFragment);
            list.add(favoredFamousShopFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are built once and reused, so the pager always gets the same two fragment
            // instances.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
