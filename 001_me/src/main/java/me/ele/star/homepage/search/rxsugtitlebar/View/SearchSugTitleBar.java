/*
 * Binds the title bar to SugTitleBarPresenter and two suggestion groups, shop first and dish
 * second, held in one list that backs the adapter. updateViewOnSuccess shows the list and rebuilds
 * the adapter and both groups from scratch, then reattaches them. updateSugListView then expands
 * every group and refreshes the rows. The getters pass the current group objects out through the
 * view interface.
 */
package me.ele.star.homepage.search.rxsugtitlebar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.base.GroupAdapter;
import me.ele.star.common.waimaihostutils.widget.GroupItem;
import me.ele.star.homepage.model.SearchShopListParams;
import me.ele.star.homepage.search.rxsugtitlebar.presenter.SugTitleBarPresenter;
import me.ele.star.homepage.search.widget.SearchSugDishItemGroup;
import me.ele.star.homepage.search.widget.SearchSugShopItemGroup;


@SuppressWarnings({"rawtypes", "unchecked"})
public class SearchSugTitleBar extends BaseSearchTitleBar<SugTitleBarView, SugTitleBarPresenter> implements
        SugTitleBarView {

    public List<GroupItem> mItems = new ArrayList<>();
    public SearchSugShopItemGroup mStoreGroupItem;
    public SearchSugDishItemGroup mDishGroupItem;

    public SearchSugTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Group order in mItems fixes list order: shop is group 0, dish is group 1.
        this.mStoreGroupItem = new SearchSugShopItemGroup(context);
        this.mItems.add(this.mStoreGroupItem);
        this.mDishGroupItem = new SearchSugDishItemGroup(context);
        this.mItems.add(this.mDishGroupItem);
        this.setGroup(mItems);
    }

    @Override
    public SugTitleBarPresenter createPresenter() {
        return new SugTitleBarPresenter();
    }

    @Override
    public void updateViewOnSuccess() {
        mSugListView.setVisibility(View.VISIBLE);
        // New adapter and group objects replace the old ones, so references fetched earlier from
        // getStoreGroupItem or getDishGroupItem or getItems no longer back the list.
        mSugAdapter = new GroupAdapter();
        mItems = new ArrayList<>();
        mStoreGroupItem = new SearchSugShopItemGroup(getContext());
        this.mItems.add(this.mStoreGroupItem);
        mDishGroupItem = new SearchSugDishItemGroup(getContext());
        this.mItems.add(this.mDishGroupItem);
        mSugAdapter.setGroup(mItems);
        mSugListView.setAdapter(mSugAdapter);
    }

    @Override
    public void updateSugListView() {
        // Every group is expanded, and base-class group clicks are consumed, so all suggestion
        // rows stay visible.
        for (int i = 0; i < this.mSugAdapter.getGroupCount(); i++) {
            this.mSugListView.expandGroup(i);
        }
        this.mSugAdapter.notifyDataSetChanged();
    }


    public void setParams(SearchShopListParams params, String key) {
        mPresenter.setParams(params, key);
    }

    public List<GroupItem> getItems() {
        return mItems;
    }

    @Override
    public SearchSugShopItemGroup getStoreGroupItem() {
        return this.mStoreGroupItem;
    }

    @Override
    public SearchSugDishItemGroup getDishGroupItem() {
        return this.mDishGroupItem;
    }


}
