/*
 * Builds the store page's tab strip and pager: an optional discount tab followed by one goods tab
 * per qualifying goods group, with a drop-down popup listing the same titles for jumping between
 * tabs. populateTabs is the entry point and depends on onFragmentViewCreated having already found
 * the pager, tab layout and icons and created the popup. It fills parallel fragment and title
 * lists, sets them on the pager, then wires tab-selection tracking, tab styling and the drop-down
 * from the same title list. Because of that shared list, tab, page and popup positions all refer
 * to the same index.
 */
package me.ele.retail.ui.store.v2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.retail.R;
import me.ele.retail.Tracker;
import me.ele.retail.biz.pojo.model.Restaurant;
import me.ele.retail.ui.goods.group.GoodsGroup;
import me.ele.retail.ui.goods.group.GoodsGroupState;
import me.ele.retail.ui.store.GroupSelection;
import me.ele.retail.ui.store.widget.CommonPopupWindow;
import me.ele.retail.ui.store.widget.StorePopCategoryView;
import me.ele.retail.util.ParamUtils;
import me.ele.retail.util.TabLayoutHelper;
import me.ele.retail.widget.MainPagerAdapter;

public class NewStoreFragment extends BaseFragment implements StorePopCategoryView.OnCategoryClickListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public MainPagerAdapter pagerAdapter;

    public ImageView dropDownIcon;
    public ImageView separatorIcon;

    public CommonPopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_new_store_goods);
    }

    @Override
    public void onFragmentViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fragmentView, savedInstanceState);

        viewPager = (ViewPager) fragmentView.findViewById(R.id.view_pager);

        tabLayout = (TabLayout) fragmentView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        dropDownIcon = (ImageView) fragmentView.findViewById(R.id.iv_drop_down);
        separatorIcon = (ImageView) fragmentView.findViewById(R.id.iv_separator);

        popupWindow = new CommonPopupWindow(getActivity());
    }

    public void populateTabs(@NonNull Restaurant restaurant,
                             @NonNull List<GoodsGroup> goodsGroups,
                             GroupSelection groupSelection) {
        // Skips all work when the hosting activity is gone or finishing, so no child fragments are
        // created for a dying screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();

        // When present, the discount page is always index 0, which shifts every goods tab one
        // position to the right.
        if (restaurant.showNewDiscountPage()) {
            fragments.add(StoreDiscountFragment.newInstance(restaurant));
            titles.add("优惠专区");
        }

        int selectedIndex = 0;
        for (GoodsGroup group : goodsGroups) {
            // Only non-null, valid groups whose type equals 4 get a tab; any other group is
            // skipped without leaving a gap in the indices.
            if (group == null || group.getType() != 4 || !group.isValid()) {
                continue;
            }

            GoodsGroupState groupState = null;

            // A group is pre-selected when it is the selected group or contains it; if several
            // groups match, the last one wins selectedIndex.
            if (groupSelection != null && groupSelection.isSelected() && group.containsGroup(groupSelection.groupId)) {
                boolean isSameAsAnchor = group.getId() == groupSelection.groupId;

                // When the selection is the group itself, the sub-group id is 0L; otherwise the
                // selected id is passed so the child can scroll to that sub-group.
                groupState = new GoodsGroupState(group.getId(), isSameAsAnchor ? 0L : groupSelection.groupId);
                // Taken before the add, so it is this tab's final index: with the discount tab
                // present, the third qualifying group gets index 3.
                selectedIndex = fragments.size();
            }

            fragments.add(StoreGoodsFragment.newInstance(group, restaurant, groupState));
            titles.add(group.getName());
        }

        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive instead of the default neighbours only, so switching tabs never
        // recreates a goods page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.setCurrentItem(selectedIndex);

        // The listener looks up the name by tab position in titles, which is valid only because
        // titles were added in the same order as the fragments.
        bindTabSelection(titles, restaurant.getId());
        TabLayoutHelper.apply(tabLayout);
        setupDropDown(titles);

    }

    private void bindTabSelection(final List<String> tabNames, final String restaurantId) {

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Tracker.track(getActivity(), 171,
                        ParamUtils.map(
                                ParamUtils.pair("tab_name", tabNames.get(position)),
                                ParamUtils.pair("tab_po", String.valueOf(position)),
                                ParamUtils.pair("restaurant_id", restaurantId),
                                ParamUtils.pair("from", "0")
                        ));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupDropDown(@Nullable List<String> tabs) {
        // With no titles, the popup content and the drop-down click handler are never set up.
        if (ListUtils.isEmpty(tabs)) {
            return;
        }

        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the width check runs only once, after the first layout pass
                // that gives the tabs real widths.
                tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int tabWidth = 0;
                // Sums the widths of the tab layout's direct children; when that total is narrower
                // than the screen, every tab already fits, so the separator and drop-down icons
                // are hidden.
                for (int i = 0, count = tabLayout.getChildCount(); i < count; i++) {
                    tabWidth += tabLayout.getChildAt(i).getWidth();
                }

                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                if (tabWidth < metrics.widthPixels) {
                    separatorIcon.setVisibility(View.GONE);
                    dropDownIcon.setVisibility(View.GONE);
                }
            }
        });

        if (tabLayout.getChildCount() > 0) {
            // Adds 4dp of left padding to the first child of the tab layout.
            tabLayout.getChildAt(0).setPadding(DensityUtils.dp2px(4.0F), 0, 0, 0);
        }

        // The popup gets the same pager and titles, so a row's position maps directly to a pager
        // index in onCategoryClick.
        StorePopCategoryView contentView = new StorePopCategoryView(getActivity(), viewPager, tabs, this);
        popupWindow.setContentView(contentView);

        dropDownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative y offset of 44dp shifts the popup upward from the default spot just
                // below the icon.
                int offset = DensityUtils.dp2px(44.0F);
                popupWindow.showAsDropDown(dropDownIcon, 0, -offset);
            }
        });

    }

    @Override
    public void onCategoryClick(View view, int position, String categoryName) {
        // Switches the page first, then closes the popup; position is used unchanged as the pager
        // index.
        viewPager.setCurrentItem(position);
        popupWindow.dismiss();
    }
}
