/*
 * Specializes BasicAdapter so each combined sort option is shown by a SearchFilterSortItemView;
 * SearchFilterListView creates it, fills it with the sort list and refreshes it after a pick.
 */
package me.ele.star.homepage.search.adapter;

import android.content.Context;

import me.ele.star.common.waimaihostutils.base.adapter.BasicAdapter;
import me.ele.star.homepage.model.SearchModel.SearchFilterModel;
import me.ele.star.homepage.search.widget.SearchFilterSortItemView;

public class SearchFilterSortAdapter
        extends BasicAdapter<SearchFilterSortItemView, SearchFilterModel.CombSortBean> {

    public SearchFilterSortAdapter(Context context) {
        super(context);
    }
}
