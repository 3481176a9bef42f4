/*
 * Restyles a sort-filter text view from its selected and highlighted state. update picks white or
 * grey text, bold or normal weight, tints the right-hand compound drawable the same color and sets
 * an accessibility description. isSelectOrHighlight exposes the same active test. getBgDrawable
 * builds a matching rounded background, using the filter style's sort icon color (or a default
 * blue) when active and grey otherwise.
 */
package me.ele.newretail.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.widget.SortFilterTextView;

public class NRSortView extends SortFilterTextView {


    private static transient IpChange $ipChange;
    /**
     * White is used when active, which is when getBgDrawable returns a colored fill, so the text
     * sits on a filled chip.
     */
    public static final String TEXT_SELECT_COLOR = "#FFFFFF";
    public static final String TEXT_UNSELECT_COLOR = "#666666";

    public NRSortView(Context context) {
        super(context);
    }

    public NRSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NRSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void update() {
        // When a replacement is registered for this method key, the call is forwarded to it and
        // the body below is skipped; the same guard opens each method in these files.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9327")) {
            ipChange.ipc$dispatch("9327", new Object[]{this});
            return;
        }
        String textColor = TEXT_UNSELECT_COLOR;
        // Active means selected, or highlighted while highlighting is enabled; a highlighted view
        // with highlighting disabled stays grey.
        if (isSelected() || (isHighlightEnabled() && isHighlighted())) {
            textColor = TEXT_SELECT_COLOR;
        }
        int color = Color.parseColor(textColor);
        setTextColor(color);
        // Style 1 is Typeface.BOLD and 0 is NORMAL, chosen by the same active test as the color.
        setTypeface(Typeface.defaultFromStyle((isSelected() || (isHighlightEnabled() && isHighlighted())) ? 1 : 0));
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable; SRC_ATOP tints only its opaque pixels, so the arrow follows the text color.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // Only an active highlight appends mDescriptionEnd for screen readers; a view that is
        // merely selected reads just its text.
        if (!isHighlightEnabled() || !isHighlighted()) {
            setContentDescription(getText());
        } else {
            setContentDescription(getText() + mDescriptionEnd);
        }
    }

    public boolean isSelectOrHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9314")) {
            return ((Boolean) ipChange.ipc$dispatch("9314", new Object[]{this})).booleanValue();
        }
        return isSelected() || (isHighlightEnabled() && isHighlighted());
    }

    public GradientDrawable getBgDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9301")) {
            return (GradientDrawable) ipChange.ipc$dispatch("9301", new Object[]{this});
        }
        int color;
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor())) {
            color = Color.parseColor(FilterGuide.FilterStyle.getSortIconColor());
        } else {
            color = Color.parseColor("#009EFE");
        }
        // Inactive views override the style color with the grey unselect color, so only active
        // items get the accent fill.
        if (!isSelected() && (!isHighlightEnabled() || !isHighlighted())) {
            color = Color.parseColor(TEXT_UNSELECT_COLOR);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, rounded by the 4dp dimension; a new drawable is
        // built on each call.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(getContext().getResources().getDimension(R.dimen.common_dp_4));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
}
