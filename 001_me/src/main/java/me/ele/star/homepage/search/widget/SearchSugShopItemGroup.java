/*
 * Shop counterpart of the dish suggestion group: GroupItem binds SearchSugShopModel items to
 * SearchSugShopItemView rows, and this class only supplies a header inflated from the shop group
 * layout.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import me.ele.star.common.waimaihostutils.widget.GroupItem;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchSugShopDishModel;

public class SearchSugShopItemGroup extends GroupItem<SearchSugShopItemView, SearchSugShopDishModel.SearchSugShopModel> {

    public SearchSugShopItemGroup(Context context) {
        super(context);
    }

    @Override
    public View getGroupView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.starhomepage_search_sug_shop_group_view, null);
    }
}
