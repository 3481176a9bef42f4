/*
 * Adapts suggested dishes into a grouped list: GroupItem pairs each SearchSugDishModel with a
 * SearchSugDishItemView, and this subclass supplies the group header, inflated from its own layout
 * without a parent. getChildView only delegates to the base class, so rows are built exactly as
 * GroupItem builds them.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.star.common.waimaihostutils.widget.GroupItem;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchSugShopDishModel;

public class SearchSugDishItemGroup extends GroupItem<SearchSugDishItemView, SearchSugShopDishModel.SearchSugDishModel> {

    public SearchSugDishItemGroup(Context context) {
        super(context);
    }

    @Override
    public View getGroupView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.starhomepage_search_sug_dish_group_view, null);
    }

    @Override
    public View getChildView(int pos, View convertView, ViewGroup parent) {
        return super.getChildView(pos, convertView, parent);
    }
}
