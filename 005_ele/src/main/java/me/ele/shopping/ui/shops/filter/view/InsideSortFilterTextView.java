/*
 * Text view for an inline sort option. bind shows the option's display name and attaches a
 * FilterItemClickListener without a dismiss listener, and selection switches the typeface between
 * bold and normal.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.shopping.biz.model.SortFilterGroup;
import me.ele.shopping.ui.shops.filter.FilterItemClickListener;
import me.ele.shopping.ui.shops.filter.FilterParams;

public class InsideSortFilterTextView extends AppCompatTextView {
    public InsideSortFilterTextView(Context context) {
        // Constructors chain down to the three-argument form, with a null attribute set and style
        // 0.
        this(context, null);
    }

    public InsideSortFilterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideSortFilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(SortFilterGroup.SortFilter sortFilter, FilterParams mParams, CharSequence title) {
        // With a null dismiss listener, clicks here never trigger the scroll-to-bar callback.
        setOnClickListener(new FilterItemClickListener(sortFilter, mParams, this.getContext(), title, null));
        setText(sortFilter.getDisplayName());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Bold marks the selected state, so setSelected must stay the single place that changes
        // it.
        setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
