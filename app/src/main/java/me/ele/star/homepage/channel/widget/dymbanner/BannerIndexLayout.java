/*
 * Draws a horizontal row of small bar indicators for a banner carousel. The host first calls
 * updateIndexView to add or remove child views until there is one per banner page, then calls
 * setSelect to paint the current page's bar opaque white and the rest half-transparent white. Each
 * bar has a fixed size in dp, converted to pixels once at construction, and every bar except the
 * last has a right gap.
 */
package me.ele.star.homepage.channel.widget.dymbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import me.ele.star.common.waimaihostutils.utils.Utils;

public class BannerIndexLayout extends LinearLayout {
    public Context mContext;
    /**
     * Pixel sizes converted from the dp constants in init; every bar and gap created in
     * updateIndexView uses them.
     */
    public int width;
    public int height;
    public int right;
    public static final int WIDTH_SIZE = 10;
    public static final int HEIGHT_SIZE = 2;
    public static final int PADDING_RIGHT = 4;
    public static final int SELECT_COLOR = Color.parseColor("#FFFFFF");
    /**
     * The alpha byte 0x80 makes unselected bars roughly half-transparent white.
     */
    public static final int NORMAL_COLOR = Color.parseColor("#80FFFFFF");

    public BannerIndexLayout(Context context) {
        super(context);
        init(context);

    }

    public BannerIndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerIndexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        width = Utils.dip2px(mContext, WIDTH_SIZE);
        height = Utils.dip2px(mContext, HEIGHT_SIZE);
        right = Utils.dip2px(mContext, PADDING_RIGHT);
    }

    /**
     * Precondition: size must not be negative; equal to the current count it changes nothing.
     */
    public void updateIndexView(int size) {
        if (mContext == null) {
            return;
        }
        int childCount = getChildCount();
        if (size > childCount) {
            // the former last indicator is no longer last and needs its gap
            View lastView = getChildAt(childCount - 1);
            if (lastView != null) {
                LayoutParams lastParams = (LayoutParams) lastView.getLayoutParams();
                lastParams.setMargins(0, 0, right, 0);
                lastView.setLayoutParams(lastParams);
            }
            // Example: one child and size 3 gives child 0 a gap, adds child 1 with a gap and child
            // 2 without, so only the new last bar has no right margin.
            for (; childCount < size; childCount++) {
                View imageView = new View(mContext);
                LayoutParams layoutParams = new LayoutParams(width, height);

                if (childCount != size - 1) {
                    layoutParams.setMargins(0, 0, right, 0);
                }
                // New bars get no background colour here; they stay blank until setSelect paints
                // them.
                imageView.setLayoutParams(layoutParams);
                addView(imageView);
            }
        } else if (size < childCount) {
            // Removes from the highest index down so the indexes still to visit do not shift.
            for (childCount = childCount - 1; childCount >= size; childCount--) {
                if (getChildAt(childCount) != null) {
                    removeViewAt(childCount);
                }
            }

            // The bar that is now last loses its gap; if size is 0 no child remains and the null
            // check skips this.
            View view = getChildAt(getChildCount() - 1);
            if (view != null) {
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.setMargins(0,0,0,0);
                view.setLayoutParams(params);
            }
        }
    }

    public void setSelect(int position) {
        int childCount = getChildCount();
        // Out-of-range positions leave every colour as it was.
        if (position < 0 || position >= childCount) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            if (i == position) {
                getChildAt(i).setBackgroundColor(SELECT_COLOR);
            } else {
                getChildAt(i).setBackgroundColor(NORMAL_COLOR);
            }
        }
    }
}
