/*
 * A vertical container that holds one SearchEntranceView per search entry, all built for the same
 * keyword.
 */
package me.ele.shopping.ui.search.headerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import me.ele.ResourceUtils;
import me.ele.shopping.biz.model.SearchEntry;
import me.ele.shopping.ui.search.views.SearchEntranceView;

public class SearchEntranceHeaderView extends LinearLayout {
    public SearchEntranceHeaderView(Context context) {
        this(context, null);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, ResourceUtils.getDimensionPixelSize(2131427622));
    }

    public void bindEntrances(String keyword, List<SearchEntry> searchEntries) {
        // Old rows are removed first, so rebinding replaces them rather than appending. An empty
        // list leaves the header empty, and a null list throws when the loop starts.
        removeAllViews();
        for (SearchEntry entry : searchEntries) {
            // Rows are added in list order, each created with the same keyword.
            addView(SearchEntranceView.create(getContext(), entry, keyword));
        }
    }

    public void clearEntrances() {
        removeAllViews();
    }
}
