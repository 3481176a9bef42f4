/*
 * Skeleton placeholder row that inflates a base layout and then adds columns of placeholder blocks
 * from 74 dp to the right edge of the screen. init drives the loop, and addShopView builds one
 * column of three blocks and returns the horizontal step to the next column, so the number of
 * columns follows the screen width.
 */
package me.ele.search.page.result.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class SearchSkeletonItemView extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Width of the food and title blocks; together with the 8 dp gap it sets the 96 dp step
     * between columns.
     */
    private static final int FOOD_WIDTH = ScreenUtil2.dpToPx(88);

    public SearchSkeletonItemView(@NonNull Context context) {
        this(context, null);
    }

    public SearchSkeletonItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    public SearchSkeletonItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2746")) {
            ipChange.ipc$dispatch("2746", new Object[]{this, context});
            return;
        }

        // The inflated layout is added first, so the blocks added afterwards draw above it.
        LayoutInflater.from(context).inflate(R.layout.sc_search_skeleton_item_layout, this);

        int width = ScreenUtil2.getScreenWidth();
        int offset = ScreenUtil2.dpToPx(74);

        // For example, on a 1080 px screen where dpToPx gives 3 px per dp, columns start at 222,
        // 510 and 798 px; the next offset, 1086, ends the loop, and the last column reaches 1062
        // px. The loop always ends because each step is positive.
        while (offset < width) {
            offset += addShopView(offset);
        }
    }

    private int addShopView(int leftMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2736")) {
            return ((Integer) ipChange.ipc$dispatch("2736", new Object[]{this, Integer.valueOf(leftMargin)})).intValue();
        }
        // The blocks stack at fixed offsets: 66 dp tall at 95.5 dp, 13 dp tall at 165.5 dp, and a
        // narrower 61 dp block at 183 dp, all sharing leftMargin.
        View foodView = new View(getContext());
        foodView.setBackgroundResource(R.drawable.sc_skeleton_item_card_bg);
        MarginLayoutParams foodLayoutParams = new MarginLayoutParams(FOOD_WIDTH, ScreenUtil2.dpToPx(66));
        foodLayoutParams.topMargin = ScreenUtil2.dpToPx(95.5f);
        foodLayoutParams.leftMargin = leftMargin;

        addView(foodView, foodLayoutParams);

        View titleView = new View(getContext());
        titleView.setBackgroundResource(R.drawable.sc_skeleton_item_card_bg);
        MarginLayoutParams titleLayoutParams = new MarginLayoutParams(FOOD_WIDTH, ScreenUtil2.dpToPx(13));
        titleLayoutParams.topMargin = ScreenUtil2.dpToPx(165.5f);
        titleLayoutParams.leftMargin = leftMargin;

        addView(titleView, titleLayoutParams);

        View ratingView = new View(getContext());
        ratingView.setBackgroundResource(R.drawable.sc_skeleton_item_card_bg);
        MarginLayoutParams ratingLayoutParams = new MarginLayoutParams(ScreenUtil2.dpToPx(61), ScreenUtil2.dpToPx(13));
        ratingLayoutParams.topMargin = ScreenUtil2.dpToPx(183);
        ratingLayoutParams.leftMargin = leftMargin;

        addView(ratingView, ratingLayoutParams);

        return FOOD_WIDTH + ScreenUtil2.dpToPx(8);
    }
}
