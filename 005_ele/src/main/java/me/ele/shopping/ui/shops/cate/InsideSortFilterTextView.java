/*
 * A text view for a sort option shown inside the popup: bindItem gives it the option's name and a
 * SortItemClickListener that passes clicks to the controller with no scroll listener, and
 * selection switches its typeface between bold and normal.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.shopping.biz.model.SortFilter;

public class InsideSortFilterTextView extends AppCompatTextView {

    public InsideSortFilterTextView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public InsideSortFilterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideSortFilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("SameParameterValue")
    public void bindItem(SortFilter.SortFilterItem filterOption, SortFilterController delegate, CharSequence title) {
        setOnClickListener(new SortFilterBar.SortItemClickListener(filterOption, delegate, getContext(), title, null));
        setText(filterOption.getName());
    }

    @Override
    public void setSelected(boolean selected) {
        // The selection state is updated first, so the typeface follows the new value.
        super.setSelected(selected);
        setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
