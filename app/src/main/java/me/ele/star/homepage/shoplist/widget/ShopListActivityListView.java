/*
 * Shows a shop list's promotional activity entries as one or two rows of tiles inside an inflated
 * layout. Each constructor calls init, which finds the two row containers and computes a shared
 * tile area width once. setData then clears both rows and picks a layout by list size. Two entries
 * make two horizontal tiles in the first row. Three entries make three vertical tiles in the first
 * row. Four or more make a 2x2 grid, and entries past the fourth are not shown. An empty list or a
 * single entry hides the view.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class ShopListActivityListView extends LinearLayout {
    public Context mContext;
    /**
     * Static, so it is shared by every instance. The first instance to run init sets it, and later
     * instances reuse that value instead of measuring again.
     */
    public static int activityListWidth = 0;

    public LinearLayout mFirstLine;
    public LinearLayout mSecondLine;

    public ShopListActivityListView(Context context) {
        super(context);
        init(context);
    }

    public ShopListActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopListActivityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        inflate(mContext, R.layout.starhomepage_shoplist_header_activity_view, this);
        mFirstLine = (LinearLayout) findViewById(R.id.first_line);
        mSecondLine = (LinearLayout) findViewById(R.id.second_line);
        // Example: with a 1080px wide screen and dip2px(mContext, 10f) returning 30, the width
        // becomes 1080 - 60 = 1020.
        if (activityListWidth == 0) {
            activityListWidth = getResources().getDisplayMetrics().widthPixels - Utils.dip2px(mContext, 10f) * 2;
        }
    }

    public void setData(List<HomeModel.ActivityItem> list) {
        // Rows are cleared before any early return, so an empty list also removes tiles left from
        // an earlier call.
        mFirstLine.removeAllViews();
        mSecondLine.removeAllViews();
        if (!Utils.hasContent(list)) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }
        int size = list.size();

        // Every item, including any past the fourth that gets no tile, has its list index written
        // into it. This changes the caller's objects.
        for (int i = 0; i < size; i++) {
            HomeModel.ActivityItem item = list.get(i);
            item.setPosition(i);
        }

        if (size == 2) {
            // One 5dp gap sits between two tiles. Example: (1020 - 15) / 2 = 502, since integer
            // division drops the half pixel.
            int width = (activityListWidth - Utils.dip2px(mContext, 5f)) / 2;
            for (int i = 0; i < 2; i++) {
                ShopListActivityItemViewH v = new ShopListActivityItemViewH(mContext, i);
                // The first tile gets corner style 5 and the second gets 6.
                v.setBgCorner(5 + i);
                LinearLayout.LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    // Only the second tile gets the left margin, so the gap appears between tiles
                    // and not at the row edge.
                    lp.setMargins(Utils.dip2px(mContext, 5f), 0, 0, 0);
                }
                v.setLayoutParams(lp);
                v.setData(list.get(i));
                mFirstLine.addView(v);
            }
        } else if (size == 3) {
            // Two 5dp gaps are shared among three tiles. Example: (1020 - 30) / 3 = 330.
            int width = (activityListWidth - Utils.dip2px(mContext, 5f) * 2) / 3;
            for (int i = 0; i < 3; i++) {
                ShopListActivityItemViewV v = new ShopListActivityItemViewV(mContext, i);
                // Only the outer tiles get a corner style (5 on the left, 6 on the right). The
                // middle tile keeps its default.
                if (i == 0) {
                    v.setBgCorner(5);
                }
                if (i == 2) {
                    v.setBgCorner(6);
                }
                LinearLayout.LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    lp.setMargins(Utils.dip2px(mContext, 5f), 0, 0, 0);
                }
                v.setLayoutParams(lp);
                v.setData(list.get(i));
                mFirstLine.addView(v);
            }
        } else if (size >= 4) {
            int width = (activityListWidth - Utils.dip2px(mContext, 5f)) / 2;
            for (int i = 0; i < 2; i++) {
                ShopListActivityItemViewH v = new ShopListActivityItemViewH(mContext, i);
                // The grid uses corner styles 1 to 4, numbered by list index plus one.
                v.setBgCorner(i + 1);
                LinearLayout.LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    lp.setMargins(Utils.dip2px(mContext, 5f), 0, 0, 0);
                }
                v.setLayoutParams(lp);
                v.setData(list.get(i));
                mFirstLine.addView(v);
            }

            // Second row: the top margin separates it from the first row, and only the right tile
            // also gets a left margin.
            for (int i = 2; i < 4; i++) {
                ShopListActivityItemViewH v = new ShopListActivityItemViewH(mContext, i);
                v.setBgCorner(i + 1);
                LinearLayout.LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                if (i == 2) {
                    lp.setMargins(0, Utils.dip2px(mContext, 5f), 0, 0);
                } else {
                    lp.setMargins(Utils.dip2px(mContext, 5f), Utils.dip2px(mContext, 5f), 0, 0);
                }
                v.setLayoutParams(lp);
                v.setData(list.get(i));
                mSecondLine.addView(v);
            }
        } else {
            // Reached only when the list has exactly one entry, since the empty case already
            // returned.
            this.setVisibility(GONE);
        }

    }

}
