/*
 * Styles a sort label in a filter bar. The label looks active when it is selected, or when
 * highlighting is enabled and it is highlighted. Each state setter calls update(), which applies
 * one color to both the text and the right-hand icon, sets bold or normal weight and writes the
 * accessibility content description. An optional flag appends a suffix to that description while
 * the label is highlighted.
 */
package me.ele.filterbar.filter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.filterbar.filter.FilterGuide.FilterStyle;

/**
 * 默认行为selected 以及选中颜色
 */
public class SortFilterTextView extends AppCompatTextView {

    @ColorInt
    private static final int DEFAULT_COLOR = ResourceHelper.getColor(R.color.fl_filter_bar_text);
    /**
     * Shared by all instances and rewritten by each update() from the current sort icon color.
     */
    @ColorInt
    private static  int SELECTED_COLOR;

    private boolean mHighlightEnabled = true;
    private boolean mHighlighted;
    /**
     * Off by default, so the content description is just the text.
     */
    private boolean mSetUpdateSelectedAuto=false;
    public String mDescriptionEnd="已选中";

    public SortFilterTextView(Context context) {
        this(context, null);
    }

    public SortFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        update();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        update();
    }

    public void setUpdateSelectedAuto(Boolean updateSelectedAuto) {
        // Passing null throws NullPointerException on unboxing. These setters do not call
        // update(), so the description changes only on the next update().
        mSetUpdateSelectedAuto=updateSelectedAuto;
    }
    public void setUpdateSelectedAuto(Boolean updateSelectedAuto,String descriptionEnd) {
        mSetUpdateSelectedAuto=updateSelectedAuto;
        mDescriptionEnd=descriptionEnd;
    }
    public void setHighlighted(boolean highlighted) {
        mHighlighted = highlighted;
        update();
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        mHighlightEnabled = highlightEnabled;
        update();
    }


    public boolean isHighlighted() {
        return mHighlighted;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void update() {
        // A non-empty sort icon color must be parseable by Color.parseColor, or it throws. A null
        // or empty value falls back to the resource color.
        SELECTED_COLOR=(!TextUtils.isEmpty(FilterStyle.getSortIconColor())) ?Color.parseColor(FilterStyle.getSortIconColor())
                :ResourceHelper.getColor(R.color.fl_filter_bar_text_selected);
        // Unlike the count label, text and icon use the same color here.
        int color = (isSelected() || (isHighlightEnabled() && isHighlighted())) ? SELECTED_COLOR : DEFAULT_COLOR;

        setTextColor(color);

        setTypeface(Typeface.defaultFromStyle(isSelected() || (isHighlightEnabled() && isHighlighted()) ? Typeface.BOLD : Typeface.NORMAL));

        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // Selection alone adds no suffix; the flag and the highlight state are both needed. The
        // description is a snapshot, so a later setText() leaves it unchanged until update() runs
        // again.
        if(mSetUpdateSelectedAuto&&isHighlightEnabled() && isHighlighted()){
            setContentDescription(getText()+mDescriptionEnd);
        }else{
            setContentDescription(getText());
        }
    }
}
