/*
 * A sort bar with a sales button and a price button that tracks which goods ordering is active. A
 * click passes through sort(), which moves currentSortType to its next state and then calls
 * updateSortType() to recolour both buttons and set the price arrow icon. Unless the store id is
 * unset, updateSortType() also reports the choice to two trackers. The registered listener is told
 * the new type only after the view has been updated.
 */
package me.ele.retail.ui.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.utils.SpmTracker;
import me.ele.retail.R;
import me.ele.retail.Tracker;
import me.ele.retail.util.ParamUtils;
import me.ele.retail.util.StringUtil;
import me.ele.retail.util.TabLayoutHelper;

public class GoodsSortView extends LinearLayout {
    /**
     * These int codes are what the listener receives; for tracking, 0 and 1 report type "0" and 2
     * and 3 report type "1".
     */
    public static final int SORT_BY_DEFAULT = 0;
    public static final int SORT_BY_SALES_VOLUME = 1;
    public static final int SORT_BY_PRICE_DESC = 2;
    public static final int SORT_BY_PRICE_ASC = 3;

    public TextView salesSortView;
    public TextView priceSortView;

    /**
     * Written by both sort() and updateSortType(), so it always holds the last type shown.
     */
    public int currentSortType = SORT_BY_DEFAULT;

    public SortTypeListener onChangeSortTypeListener;

    /**
     * While this is null, updateSortType() sends no tracking events.
     */
    public String storeId;

    public GoodsSortView(Context context) {
        this(context, null);
    }

    public GoodsSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating into this view attaches the layout here; if either id below is missing,
        // findViewById returns null and the setOnClickListener calls throw.
        inflate(getContext(), R.layout.re_store_search_sort, this);
        salesSortView = (TextView) findViewById(R.id.sortBySalesVolume);
        priceSortView = (TextView) findViewById(R.id.sortByPrice);

        salesSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sort(0);
            }
        });
        priceSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sort(1);
            }
        });
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    // type 0 is the sales button, any other value the price button
    private void sort(int type) {
        // The matching setEnabled(true) is inside updateSortType(), which runs within this same
        // call.
        setEnabled(false);

        // The sales button toggles: from default or any price state it selects sales, and pressing
        // it again returns to default.
        if (type == 0) {
            if (currentSortType == SORT_BY_SALES_VOLUME) {
                currentSortType = SORT_BY_DEFAULT;
            } else {
                currentSortType = SORT_BY_SALES_VOLUME;
            }

        } else {
            // The price button cycles through three states: default or sales goes to ascending,
            // ascending goes to descending, and descending goes back to default, so three presses
            // from default end at default.
            if (currentSortType == SORT_BY_PRICE_ASC) {
                currentSortType = SORT_BY_PRICE_DESC;

            } else if (currentSortType == SORT_BY_PRICE_DESC) {
                currentSortType = SORT_BY_DEFAULT;

            } else {
                currentSortType = SORT_BY_PRICE_ASC;
            }
        }

        // Passing true makes a user click tracked. The listener is called after this line, so it
        // sees the view already updated.
        updateSortType(currentSortType, true);

        if (onChangeSortTypeListener != null) {
            onChangeSortTypeListener.onSortTypeChanged(currentSortType);
        }
    }

    /**
     * Also callable from outside to set the state directly. Passing false changes the look without
     * tracking. A value outside 0 to 3 is still stored but changes no colours, and it sends no
     * tracking because sort_type stays null.
     */
    public void updateSortType(int sortType, boolean needTrackSort) {
        setEnabled(true);
        currentSortType = sortType;

        String sort_type = null;
        switch (sortType) {
            case SORT_BY_DEFAULT:
                sort_type = "0";
                salesSortView.setTextColor(StringUtil.getColor(R.color.re_color_666));
                priceSortView.setTextColor(StringUtil.getColor(R.color.re_color_666));
                // In the default and sales states the price button shows its neutral icon rather
                // than an arrow.
                TabLayoutHelper.setDrawables(priceSortView, 0, 0, R.drawable.re_icon_sort_un_select, 0);
                break;
            case SORT_BY_SALES_VOLUME:
                sort_type = "0";
                salesSortView.setTextColor(StringUtil.getColor(R.color.re_blue));
                priceSortView.setTextColor(StringUtil.getColor(R.color.re_color_666));
                TabLayoutHelper.setDrawables(priceSortView, 0, 0, R.drawable.re_icon_sort_un_select, 0);
                break;
            case SORT_BY_PRICE_ASC:
                sort_type = "1";
                salesSortView.setTextColor(StringUtil.getColor(R.color.re_color_666));
                priceSortView.setTextColor(StringUtil.getColor(R.color.re_blue));
                TabLayoutHelper.setDrawables(priceSortView, 0, 0, R.drawable.re_icon_sort_asc, 0);
                break;
            case SORT_BY_PRICE_DESC:
                sort_type = "1";
                salesSortView.setTextColor(StringUtil.getColor(R.color.re_color_666));
                priceSortView.setTextColor(StringUtil.getColor(R.color.re_blue));
                TabLayoutHelper.setDrawables(priceSortView, 0, 0, R.drawable.re_icon_sort_desc, 0);
                break;
        }

        // Tracking needs a recognised type, the flag, and a store id.
        if (sort_type != null && needTrackSort && storeId != null) {
            Tracker.trackEvent(salesSortView, 100300,
                    ParamUtils.mapOf(ParamUtils.pair("restaurant_id", storeId), ParamUtils.pair("from", "0"), ParamUtils.pair("type", sort_type)));

            // This sends the same three parameters as the event above, under a click event with
            // fixed spm values.
            SpmTracker.trackClick(salesSortView, "store_click_sort", ParamUtils.mapOf(ParamUtils.pair("restaurant_id", storeId), ParamUtils.pair("from", "0"), ParamUtils.pair("type", sort_type)), new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "store_sort";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }


    /**
     * GONE also frees the buttons' space in the layout, not just hides them.
     */
    public void setSortVisible(boolean visible){
        priceSortView.setVisibility(visible ? View.VISIBLE : GONE);
        salesSortView.setVisibility(visible ? View.VISIBLE : GONE);
    }


    /**
     * Only one listener is held, so each call replaces the previous one, and null stops
     * notifications.
     */
    public void setOnChangeSortTypeListener(SortTypeListener listener) {
        this.onChangeSortTypeListener = listener;
    }

    public interface SortTypeListener {
        void onSortTypeChanged(int sortType);
    }
}
