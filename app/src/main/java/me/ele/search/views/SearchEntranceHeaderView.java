/*
 * A vertical list of search entrance rows that is rebuilt as a whole on each update. Each Entrance
 * becomes one view from SearchEntranceView.newEntranceView, built with the current query. clear
 * empties the list. The bottom padding set in the constructor stays, even when the list is empty.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.search.biz.model.Entrance;
import me.ele.search.components.searchresult.SearchEntranceView;

public class SearchEntranceHeaderView extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(814319472);
    }

    public SearchEntranceHeaderView(Context context) {
        this(context, null);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEntranceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view gives itself match-parent width and wrap-content height, which a parent's own
        // layout params may later replace.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        setPadding(0, 0, 0, ResourceUtils.getDimensionPixelSize(R.dimen.sc_search_shop_entrance_header_height));
    }

    public void update(String query, List<Entrance> entranceList) {

        // Old rows are removed first so repeated updates don't pile up; entranceList must be
        // non-null, since the for-each loop walks it directly.
        removeAllViews();

        for (Entrance entrance : entranceList) {
            View entranceView = SearchEntranceView.newEntranceView(getContext(), entrance, query);
            addView(entranceView);
        }
    }

    public void clear() {
        removeAllViews();
    }
}
