/*
 * Renders one sort option in the search filter list, showing its message and colouring it to mark
 * whether the option is currently selected.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchFilterModel;

/**
 * 搜索结果排序对应item
 */

public class SearchFilterSortItemView extends BaseListItemView<SearchFilterModel.CombSortBean> {
    public TextView mSortText;

    public SearchFilterSortItemView(Context context) {
        super(context);
        init(context);
    }

    public SearchFilterSortItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.starhomepage_search_filter_sort_item, this);
        mSortText = (TextView) findViewById(R.id.text);
    }

    /**
     * The item is dereferenced directly, so callers must pass a non-null bean. A selected bean
     * gets the red colour resource and any other gets the search text colour, both applied through
     * setItemTextColor.
     */
    @Override
    public void setItemModel(final SearchFilterModel.CombSortBean item) {
        mSortText.setText(item.getMsg());
        if (item.isSelected()) {
            setItemTextColor(getResources().getColor(R.color.starcommon_waimai_red));
        } else {
            setItemTextColor(getResources().getColor(R.color.starhomepage_search_custom_text_333333));
        }
    }

    /**
     * Takes a resolved colour int, not a resource id.
     */
    public void setItemTextColor(int color) {
        mSortText.setTextColor(color);
    }
}
