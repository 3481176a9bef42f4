/*
 * A list layout that shows the stored search history. rebuildItems reads the history and shows it
 * through a fresh adapter when there are entries; it hides the whole view when the history is
 * empty, null or throws on reading. Each constructor attaches the footer click listener, but only
 * when a footer view exists.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.base.widget.LinearListLayout;

public class HistoryView extends LinearListLayout {

    public HistoryView(Context context) {
        super(context);
        bindFooterClick();
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindFooterClick();
    }

    private void bindFooterClick() {
        if (getFooterView() != null) {
            getFooterView().setOnClickListener(new HistoryFooterClickListener(this));
        }
    }

    public void rebuildItems() {
        List<String> items = null;
        try {
            items = SearchHistory.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isNotEmpty(items)) {
            setAdapter(new HistoryAdapter(items));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
