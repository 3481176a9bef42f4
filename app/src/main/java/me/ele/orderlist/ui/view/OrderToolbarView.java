/*
 * Inflates a toolbar layout into this horizontal container and keeps its search view, which
 * setSearchPath later hands to SearchViewUtils.bindSearchEntry together with a path.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.base.ViewInjector;
import me.ele.orderlist.R;
import me.ele.orderlist.payment.SearchViewUtils;

public class OrderToolbarView extends LinearLayout {
    private View vSearch;

    /**
     * Each shorter constructor chains down to the three-argument one, passing null attributes and
     * a default style of 0.
     */
    public OrderToolbarView(Context context) {
        this(context, null);
    }

    public OrderToolbarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderToolbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById lookup below can find its
        // children.
        inflate(context, R.layout.od_list_layout_toolbar_view, this);

        // setSearchPath uses this reference, so the constructor must set it first.
        vSearch = findViewById(R.id.vSearch);
        ViewInjector.inject((Object)this);
    }

    /**
     * Hands the search view and path to SearchViewUtils.bindSearchEntry.
     */
    public void setSearchPath(String searchPath) {
        SearchViewUtils.bindSearchEntry(vSearch, searchPath);
    }
}
