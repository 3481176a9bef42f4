/*
 * A filter-menu title that sets its text color, weight and end-arrow tint from its state. It
 * counts as active when it is selected, or when it is highlighted while highlighting is enabled.
 * setSelected and setHighlighted both call update, which recomputes all three from that state.
 * setThemeColor only stores colors, so they apply on the next update. After construction, a posted
 * task shifts the arrow's bounds down by one dp.
 */
package me.ele.search.views.o2ofilter.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.views.homefilter.HomeFilterUtils;

public class FilterMenuTextView extends AppCompatTextView {
    private static transient IpChange $ipChange;
    private boolean mHighlighted;
    private boolean mHighlightEnabled = true;
    private int mSelectedColor = HomeFilterUtils.getBrandColor();
    private int mDefaultColor = HomeFilterUtils.getDefaultBrandColor();
    /**
     * Stays at the sentinel until setThemeColor supplies a color; while it is unset, update leaves
     * the arrow untinted.
     */
    private int mArrowSelectedColor = FilterMenuCountTextView.INVALID_VALUE;

    public FilterMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        update();

        // Deferred to the message queue, so it runs after construction has finished and any arrow
        // set from attributes is already present.
        post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6306")) {
                    change.ipc$dispatch("6306", new Object[]{this});
                    return;
                }
                // index 2 is the right-side (end) compound drawable, i.e. the arrow
                Drawable arrow = getCompoundDrawables()[2];
                if (arrow != null) {
                    // The bounds are square at the intrinsic height, offset 1dp down. For example,
                    // a height of 24px with 1dp = 3px gives (0, 3, 24, 27). setCompoundDrawables
                    // uses these bounds as given.
                    arrow.setBounds(0, ScreenUtil2.dpToPx(1.0F), arrow.getIntrinsicHeight(), arrow.getIntrinsicHeight() + ScreenUtil2.dpToPx(1.0F));
                    setCompoundDrawables(null, null, arrow, null);
                }
            }
        });
    }

    public FilterMenuTextView(Context context) {
        this(context, null);
    }

    public FilterMenuTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6278")) {
            change.ipc$dispatch("6278", new Object[]{this, selected});
            return;
        }
        // The super call must come first so that update reads the new selected state.
        super.setSelected(selected);
        update();
    }

    public void setHighlighted(boolean highlighted) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6273")) {
            change.ipc$dispatch("6273", new Object[]{this, highlighted});
            return;
        }
        mHighlighted = highlighted;
        update();
    }

    public boolean isHighlighted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6270")) {
            return (boolean) change.ipc$dispatch("6270", new Object[]{this});
        }
        return mHighlighted;
    }

    public boolean isHighlightEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6265")) {
            return (boolean) change.ipc$dispatch("6265", new Object[]{this});
        }
        return mHighlightEnabled;
    }

    /**
     * Only stores the colors; callers need a following update, for instance through setSelected or
     * setHighlighted, to repaint.
     */
    public void setThemeColor(int unSelectedColor, int selectedColor, int arrowselectedColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6285")) {
            change.ipc$dispatch("6285", new Object[]{this, unSelectedColor, selectedColor, arrowselectedColor});
            return;
        }
        mSelectedColor = selectedColor;
        mDefaultColor = unSelectedColor;
        mArrowSelectedColor = arrowselectedColor;
    }

    public void update() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6291")) {
            change.ipc$dispatch("6291", new Object[]{this});
            return;
        }
        int textColor;
        // mHighlightEnabled is only ever true here, so a highlight alone is enough to mark the
        // view active.
        if (isSelected() || (isHighlightEnabled() && isHighlighted())) {
            textColor = mSelectedColor;
        } else {
            textColor = mDefaultColor;
        }
        setTextColor(textColor);
        setTypeface(Typeface.defaultFromStyle((isSelected() || (isHighlightEnabled() && isHighlighted()))
                ? Typeface.BOLD : Typeface.NORMAL));

        // The arrow is tinted only once a theme arrow color has been set. It then takes the
        // selected text color when active and the hint color otherwise.
        if (mArrowSelectedColor != FilterMenuCountTextView.INVALID_VALUE) {
            int resColor;
            if (isSelected() || (isHighlightEnabled() && isHighlighted())) {
                resColor = mSelectedColor;
            } else {
                resColor = ContextCompat.getColor(getContext(), R.color.sc_text_hint);
            }
            Drawable arrow = getCompoundDrawables()[2];
            if (arrow != null) {
                // mutate keeps this tint from reaching other views that share the same arrow
                // drawable.
                arrow.mutate();
                arrow.setColorFilter(resColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
