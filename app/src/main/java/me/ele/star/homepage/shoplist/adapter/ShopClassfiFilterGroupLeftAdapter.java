/*
 * Wraps a list of classify filter entries as a filter group whose item adapter draws each entry
 * with the left item view. The constructor swaps LeftItemAdapter into the group's adapter field,
 * and setItems hands the same list first to the group and then to that adapter.
 */
package me.ele.star.homepage.shoplist.adapter;

import android.content.Context;

import java.util.List;

import me.ele.star.common.waimaihostutils.base.adapter.BasicSelectableAdapter;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.widget.filter.FilterGroup;
import me.ele.star.homepage.widget.filter.ShopClassfiFilterGrpLeftItemView;

public class ShopClassfiFilterGroupLeftAdapter extends FilterGroup<ShopClassfiFilterGrpLeftItemView, ShopFilterModel.Classify> {


    public ShopClassfiFilterGroupLeftAdapter(Context context) {
        super(context);
        adapter = new LeftItemAdapter(context);
    }

    /**
     * Adds nothing to BasicSelectableAdapter; it only fixes the view and data types for the left
     * column.
     */
    public class LeftItemAdapter extends BasicSelectableAdapter<ShopClassfiFilterGrpLeftItemView,ShopFilterModel.Classify> {

        public LeftItemAdapter(Context context) {
            super(context);
        }
    }

    @Override
    public void setItems(List<ShopFilterModel.Classify> items){
        super.setItems(items);
        adapter.setData(items);
    }


}
