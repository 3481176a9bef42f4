/*
 * Hosts a two-page ViewPager of favourites, with followed shops at index 0 and famous brand shops
 * at index 1, and keeps it in step with a custom tab header. Swiping to a page tells the header to
 * select the matching tab. Tapping a tab moves the pager with a smooth scroll, so either side can
 * drive the other.
 */
package me.ele.shopping.ui.favor;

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

public class FavoredFragment extends BaseFragment {

    private final String TAG = "FavoredFragment";

    DeliciousRelativeLayout layout;
    ViewPager viewPager;

    private DeliciousTabAdapter tabAdapter;

    public class DeliciousTabAdapter extends FragmentStatePagerAdapter {
        /**
         * List order fixes the page index: position 0 is FavoredShopFragment and position 1 is
         * FavoredFamousShopFragment, matching the index checks in onPageSelected and the tab
         * callback. Both children are created once per adapter.
         */
        List<BaseFavorChildFragment> fragments = new ArrayList<>();

        public DeliciousTabAdapter(FragmentManager fm) {
            super(fm);
            FavoredShopFragment favoredShopFragment = new FavoredShopFragment();
            FavoredFamousShopFragment famousShopFragment = new FavoredFamousShopFragment();
            fragments.add(favoredShopFragment);
            fragments.add(famousShopFragment);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    void initViews(View v) {
        layout = (DeliciousRelativeLayout) v.findViewById(R.id.delicious_layout);
        viewPager = (ViewPager) v.findViewById(R.id.delicious_viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_fragment_favored);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);
        // The pager adapter is built on the activity's support fragment manager, so the page
        // fragments are registered with the activity.
        tabAdapter = new DeliciousTabAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                new HashMap<>();

                // Only indices 0 and 1 are mapped; getCount is 2, so no other page can be
                // selected.
                if (i == 0) {
                    layout.selectFocusPage();
                } else if (i == 1) {
                    layout.selectRecommendPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        layout.setCallBack(new DeliciousRelativeLayout.OnTabSelectListener() {
            @Override
            public void onFocusSelected() {
                // When the page actually changes, setCurrentItem fires onPageSelected, which
                // selects the same tab on the header again.
                viewPager.setCurrentItem(0, true);
            }

            @Override
            public void onRecommendSelected() {
                viewPager.setCurrentItem(1, true);
            }
        });
    }

}
