/*
 * A FilterGroup for sort options whose rows are ShopSortbyFilterItemView views backed by
 * ShopFilterModel.Sortby models. The constructor puts a SortbyAdapter into the inherited adapter
 * field. setItems hands the list first to the parent and then to that adapter, so the adapter must
 * exist before any setItems call.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.star.common.waimaihostutils.base.adapter.BasicSelectableAdapter;
import me.ele.star.homepage.model.ShopFilterModel;

public class ShopSortbyFilterGroup extends FilterGroup<ShopSortbyFilterItemView, ShopFilterModel.Sortby> {
    public ShopSortbyFilterGroup(Context context) {
        super(context);
        InstantFixClassMap.get(14793, 75143);
        // Set in the constructor so that setItems below can always call adapter.setData.
        adapter = new SortbyAdapter(context);
    }

    @Override
    public void setItems(List<ShopFilterModel.Sortby> items) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14793, 75144);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75144, this, items);
        } else {
            // The parent receives the list before the adapter does, and the adapter is then given
            // the same list object.
            super.setItems(items);
            adapter.setData(items);
        }
    }

    /**
     * Defines only a constructor, so all list behaviour comes from BasicSelectableAdapter with the
     * row and model types fixed.
     */
    public class SortbyAdapter extends BasicSelectableAdapter<ShopSortbyFilterItemView, ShopFilterModel.Sortby> {
        public SortbyAdapter(Context context) {
            super(context);
            InstantFixClassMap.get(14792, 75142);
        }


    }

}
