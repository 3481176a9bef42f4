/*
 * Wraps classify filter entries as a filter group drawn with the right item views, like the left
 * group except that each new list resets the selection. setItems passes the list to the group,
 * moves the selection to index 0, then loads the data into the item adapter.
 */
package me.ele.star.homepage.shoplist.adapter;

import android.content.Context;

import java.util.List;

import me.ele.star.common.waimaihostutils.base.adapter.BasicSelectableAdapter;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.widget.filter.FilterGroup;
import me.ele.star.homepage.widget.filter.ShopClassfiFilterGrpRightItemView;

public class ShopClassfiFilterGroupRightAdapter extends FilterGroup<ShopClassfiFilterGrpRightItemView, ShopFilterModel.Classify> {

    public ShopClassfiFilterGroupRightAdapter(Context context) {
        super(context);
        adapter = new RightItemAdapter(context);
    }

    public class RightItemAdapter extends BasicSelectableAdapter<ShopClassfiFilterGrpRightItemView,ShopFilterModel.Classify> {
        public RightItemAdapter(Context context) {
            super(context);
        }
    }

    @Override
    public void setItems(List<ShopFilterModel.Classify> items){
        super.setItems(items);
        // The selection is reset before the data arrives, so each new list starts with its first
        // entry selected rather than keeping the index picked in the previous list. An empty list
        // still gets index 0.
        adapter.setSelectPos(0);
        adapter.setData(items);
    }

}
