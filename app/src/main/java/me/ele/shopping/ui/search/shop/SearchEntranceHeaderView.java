/*
 * A vertical list that is rebuilt from scratch with one SearchEntranceView row per Entrance. Its
 * bottom padding comes from a dimension resource.
 */
package me.ele.shopping.ui.search.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import me.ele.shopping.biz.model.Entrance;
import me.ele.ResourceUtils2;
import me.ele.shopping.R;

public class SearchEntranceHeaderView extends LinearLayout {

    public SearchEntranceHeaderView(Context context) {
        this(context, null);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setPadding(0, 0, 0, ResourceUtils2.getDimensionPixelSize(R.dimen.sp_search_shop_entrance_header_height));
    }

    public void setEntrances(String keyword, List<Entrance> entrances) {
        // Old rows are dropped first, so repeated calls replace the list instead of appending to
        // it. An empty list leaves the header empty, and a null list throws in the loop.
        removeAllViews();
        for (Entrance entrance : entrances) {
            addView(SearchEntranceView.create(getContext(), entrance, keyword));
        }
    }

    /**
     * Clearing only removes the rows; the bottom padding stays in place.
     */
    public void clear() {
        removeAllViews();
    }

}
