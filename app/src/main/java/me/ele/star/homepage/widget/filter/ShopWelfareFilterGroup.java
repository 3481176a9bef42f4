/*
 * A FilterGroup for welfare options that works in one of two modes. While no group list has been
 * stored, WelfareAdapter behaves as a BasicSelectableAdapter over the flat Welfare items given to
 * setItems. Once setWelfareGroups stores a non-null list, the adapter reports a single row. That
 * row is one lazily created ShopWelfareFilterView, which receives the current params and all the
 * groups. setWelfareGroups also appends a per-capita group when no group already has the
 * PER_CAPITA_TITLE title. getView passes whatever params holds at the moment it runs, so setParams
 * should be called before the list is drawn.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.base.adapter.BasicSelectableAdapter;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.star.homepage.model.ShopListParams;

public class ShopWelfareFilterGroup extends FilterGroup<WelfareFilterItemView, ShopFilterModel.Welfare> {
    /**
     * Used both to find an existing per-capita group and to title the one that addPerCapitaGroup
     * adds. Matching is exact string equality.
     */
    public static final String PER_CAPITA_TITLE = "人均消费";
    /**
     * Created on the first group-mode getView and reused afterwards. setWelfareGroups resets it to
     * null when Utils.isEmpty reports the given list empty.
     */
    public ShopWelfareFilterView welfareView;
    /**
     * Stays null until a non-null list is passed to setWelfareGroups, and switches the adapter
     * into group mode once set. A later null argument does not clear it.
     */
    public List<ShopFilterModel.WelfareGroup> welfareGroups;
    /**
     * Passed on to welfareView on every group-mode getView.
     */
    public ShopListParams params;

    public ShopWelfareFilterGroup(Context context) {
        super(context);
        InstantFixClassMap.get(14796, 75158);
        // Installs WelfareAdapter as the inherited adapter, which setItems then feeds.
        adapter = new WelfareAdapter(context);
    }

    @Override
    public void setItems(List<ShopFilterModel.Welfare> items) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14796, 75159);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75159, this, items);
        } else {
            // The parent gets the flat list first, then the adapter. The adapter uses this list
            // only while welfareGroups is null.
            super.setItems(items);
            adapter.setData(items);
        }
    }

    public void setWelfareGroups(List<ShopFilterModel.WelfareGroup> welfareGroups) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14796, 75160);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75160, this, welfareGroups);
        } else {
            // The caller's list is changed in place, because the per-capita group is added to that
            // same list object. Calling again with the same list finds the title and adds no
            // second copy.
            if (welfareGroups != null) {
                boolean isContainPerCapita = false;
                int groupSize = welfareGroups.size();
                for (int i = 0; i < groupSize; i++) {
                    // Null entries are skipped, and the scan stops at the first group whose title
                    // matches.
                    if (welfareGroups.get(i) != null && PER_CAPITA_TITLE.equals(welfareGroups.get(i).getTitle())) {
                        isContainPerCapita = true;
                        break;
                    }
                }
                if (!isContainPerCapita) {
                    addPerCapitaGroup(welfareGroups);
                }
                this.welfareGroups = welfareGroups;
            }
            // After the per-capita group is added, a non-null list is never empty, so an empty
            // list ends with one group and keeps the cached view. Only a list that Utils.isEmpty
            // still reports empty, such as a null argument, clears the view.
            if (Utils.isEmpty(welfareGroups)) {
                welfareView = null;
            }
        }
    }

    public void setParams(ShopListParams params) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14796, 75161);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75161, this, params);
        } else {
            this.params = params;
        }
    }

    /**
     * Returns null before the first group-mode getView, and after setWelfareGroups has cleared the
     * view.
     */
    public ShopWelfareFilterView getWelfareView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14796, 75162);
        return incrementalChange != null ? (ShopWelfareFilterView) incrementalChange._access$dispatch(75162, this) : welfareView;
    }

    public class WelfareAdapter extends BasicSelectableAdapter<WelfareFilterItemView, ShopFilterModel.Welfare> {
        public WelfareAdapter(Context context) {
            super(context);
            InstantFixClassMap.get(14795, 75155);
        }

        @Override
        public int getCount() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14795, 75156);
            // In group mode the whole filter is one row holding the combined view. Otherwise the
            // count comes from the flat items.
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(75156, this)).intValue() : welfareGroups == null ? super.getCount() : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(14795, 75157);
            if (incrementalChange != null) {
                return (View) incrementalChange._access$dispatch(75157, this, new Integer(position), convertView, parent);
            } else if (welfareGroups != null) {
                if (welfareView == null) {
                    welfareView = new ShopWelfareFilterView(ShopWelfareFilterGroup.this.getContext());
                    // The 4dp top padding is applied only if the view is created for position 0,
                    // which is the only position while getCount returns 1.
                    if (position == 0) {
                        welfareView.setPadding(0, Utils.dip2px(ShopWelfareFilterGroup.this.getContext(), 4.0F), 0, 0);
                    }
                }
                if (welfareGroups != null) {
                    // Params and groups are pushed on every call, so values changed after the view
                    // was created still reach it.
                    welfareView.setParams(params);
                    welfareView.setData(welfareGroups);
                }
                return welfareView;
            }
            // Flat-item mode falls back to the row views of BasicSelectableAdapter.
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Builds a group titled PER_CAPITA_TITLE with six single-select items, keyed from
     * less_than_twenty through more_than_hundred in ascending order. The group is appended to the
     * end of the given list. A null list is left untouched.
     */
    private void addPerCapitaGroup(List<ShopFilterModel.WelfareGroup> welfareGroups) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14796, 75163);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75163, this, welfareGroups);
        } else if (welfareGroups != null) {
            ShopFilterModel.WelfareGroup perCapitaGroupModel = new ShopFilterModel.WelfareGroup();
            ShopFilterModel.WelfareItem lessThanTwenty = new ShopFilterModel.WelfareItem("less_than_twenty", "20以下");
            ShopFilterModel.WelfareItem twentyToForty = new ShopFilterModel.WelfareItem("twenty_to_forty", "20-￥40");
            ShopFilterModel.WelfareItem fortyToSixty = new ShopFilterModel.WelfareItem("forty_to_sixty", "40-￥60");
            ShopFilterModel.WelfareItem sixtyToEighty = new ShopFilterModel.WelfareItem("sixty_to_eighty", "60-￥80");
            ShopFilterModel.WelfareItem eightyToHundred = new ShopFilterModel.WelfareItem("eighty_to_hundred", "80-￥100");
            ShopFilterModel.WelfareItem moreThanHundred = new ShopFilterModel.WelfareItem("more_than_hundred", "100以上");
            List<ShopFilterModel.WelfareItem> perCapitaFilter = new ArrayList<>();
            perCapitaFilter.add(lessThanTwenty);
            perCapitaFilter.add(twentyToForty);
            perCapitaFilter.add(fortyToSixty);
            perCapitaFilter.add(sixtyToEighty);
            perCapitaFilter.add(eightyToHundred);
            perCapitaFilter.add(moreThanHundred);
            perCapitaGroupModel.setTitle(PER_CAPITA_TITLE);
            perCapitaGroupModel.setFilter(perCapitaFilter);
            perCapitaGroupModel.setSelect_type("single");
            welfareGroups.add(perCapitaGroupModel);
        }
    }
}
