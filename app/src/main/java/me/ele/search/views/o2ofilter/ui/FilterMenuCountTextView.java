/*
 * Shows a filter menu indicator that is either a count badge or an arrow, chosen from the stored
 * count. setCount stores the count and redraws through update. setThemeColor only stores the tint
 * colors, which take effect on the next update or updateLabelColor call. updateLabelColor tints
 * whichever background update last installed, based on whether the list is selected.
 */
package me.ele.search.views.o2ofilter.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class FilterMenuCountTextView extends AppCompatTextView {
    /**
     * When a replacement is supported for a method's id, each method forwards its arguments to it
     * and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Marks a color as unset. Since -1 equals opaque white (0xFFFFFFFF), passing white to
     * setThemeColor also leaves that color unset.
     */
    public static final int INVALID_VALUE = -1;
    private int mArrowSelectedColor = INVALID_VALUE;
    private int mCountBackgroundColor = INVALID_VALUE;
    private int mCount = 0;

    public FilterMenuCountTextView(Context context) {
        this(context, null);
    }

    public FilterMenuCountTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMenuCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Installs the arrow background at once, so updateLabelColor has a background to tint even
        // before setCount is called.
        update();
    }

    public void setCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6264")) {
            change.ipc$dispatch("6264", new Object[]{this, count});
            return;
        }
        mCount = count;
        update();
    }

    /**
     * 主题色
     * @param countColor 数字背景颜色
     * @param arrowSelectColor 没数字时选中的箭头颜色
     */
    public void setThemeColor(int countColor, int arrowSelectColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6271")) {
            change.ipc$dispatch("6271", new Object[]{this, countColor, arrowSelectColor});
            return;
        }
        // No redraw happens here, so callers need update or updateLabelColor before the new colors
        // show.
        mCountBackgroundColor = countColor;
        mArrowSelectedColor = arrowSelectColor;
    }

    public void update() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6276")) {
            change.ipc$dispatch("6276", new Object[]{this});
            return;
        }
        // Zero and negative counts both fall to the arrow state. For example, count 3 shows "3" on
        // the badge, while count 0 shows an empty arrow.
        if (mCount > 0) {
            setText(String.valueOf(mCount));
            setBackground(ResourceHelper.getDrawable(R.drawable.sc_o2o_filter_count_background));
            if (mCountBackgroundColor != INVALID_VALUE) {
                // Mutating keeps the tint from reaching other users of the same drawable resource.
                getBackground().mutate();
                getBackground().setColorFilter(mCountBackgroundColor, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            setText("");
            setBackground(ResourceHelper.getDrawable(R.drawable.sc_filter_arrow_selector));
        }
    }

    public void updateLabelColor(boolean listSelected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6281")) {
            change.ipc$dispatch("6281", new Object[]{this, listSelected});
            return;
        }
        // Tints only when the matching theme color was set; otherwise the background keeps its own
        // colors. For example, count 3 with a badge color set and listSelected false gives the
        // badge the hint color.
        if ((mCount <= 0) && (mArrowSelectedColor != INVALID_VALUE)) {
            int color = listSelected ? mArrowSelectedColor : ContextCompat.getColor(getContext(), R.color.sc_text_hint);
            getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else if ((mCount > 0) && (mCountBackgroundColor != INVALID_VALUE)) {
            int color = listSelected ? mCountBackgroundColor : ResourceHelper.getColor(R.color.sc_text_hint);
            getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
