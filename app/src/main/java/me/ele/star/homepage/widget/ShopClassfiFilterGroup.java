/*
 * Groups shop classify filter entries with its own selectable adapter, and keeps that adapter's
 * data in step with the items given to the group.
 */
package me.ele.star.homepage.widget;

import android.content.Context;

import java.util.List;

import me.ele.star.common.waimaihostutils.base.adapter.BasicSelectableAdapter;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.widget.filter.FilterGroup;

public class ShopClassfiFilterGroup extends FilterGroup<ShopClassfiFilterItemView, ShopFilterModel.Classify> {

    public class ClassifyAdapter extends BasicSelectableAdapter<ShopClassfiFilterItemView, ShopFilterModel.Classify> {

        public ClassifyAdapter(Context context) {
            super(context);
        }
    }

    public ShopClassfiFilterGroup(Context context) {
        super(context);
        adapter = new ClassifyAdapter(context);
    }

    @Override
    public void setItems(List<ShopFilterModel.Classify> items) {
        // The base class takes the list first, then the same list reference is passed to the
        // adapter built in the constructor.
        super.setItems(items);
        adapter.setData(items);
    }


}
