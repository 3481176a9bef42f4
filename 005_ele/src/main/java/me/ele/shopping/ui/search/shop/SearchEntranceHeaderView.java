/*
 * A vertical container that shows one SearchEntranceView per Entrance for a keyword. setEntries
 * replaces any previous rows with fresh ones, and clear just empties the container.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import me.ele.ResourceUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;

public class SearchEntranceHeaderView extends LinearLayout {

    public SearchEntranceHeaderView(Context context) {
        this(context, null);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Bottom padding equal to the sp_search_shop_entrance_header_height dimension leaves space
        // below the last row.
        setPadding(0, 0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.sp_search_shop_entrance_header_height));
    }

    public void setEntries(String keyword, List<Entrance> entries) {
        // Existing rows are dropped first, so each call replaces them rather than appending.
        removeAllViews();
        // The list is iterated directly, so entries must be non-null.
        for (Entrance entrance : entries) {
            addView(SearchEntranceView.create(getContext(), entrance, keyword));
        }
    }

    public void clear() {
        removeAllViews();
    }
}
