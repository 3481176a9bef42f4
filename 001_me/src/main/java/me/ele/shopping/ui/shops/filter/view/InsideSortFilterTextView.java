/*
 * Text view for one inline sort option. bindOption sets the option's name and a click listener
 * that runs the shared sort handling and then logs the click, and the selected state switches the
 * text to bold.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Map;

import me.ele.ClickTracker;
import me.ele.shopping.biz.model.FilterData;
import me.ele.shopping.ui.shops.filter.FilterParameter;
import me.ele.shopping.ui.shops.filter.SortClickListener;

public class InsideSortFilterTextView extends AppCompatTextView {

    public InsideSortFilterTextView(Context context) {
        this(context, null);
    }

    public InsideSortFilterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideSortFilterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * position is used only as the index string of the click event.
     */
    public void bindOption(FilterData.SortOption sortOption, FilterParameter filterParameter, CharSequence charSequence, final int position) {
        setOnClickListener(new SortClickListener(sortOption, filterParameter, getContext(), charSequence, null) {
            @Override
            protected void onSortSelected(String s, boolean z, boolean z2) {
                // The base sort handling runs first, and then the chosen title s is logged under
                // "title".
                super.onSortSelected(s, z, z2);
                Map arrayMap = new ArrayMap(1);
                arrayMap.put("title", s);
                ClickTracker.trackClick(InsideSortFilterTextView.this, "Button-ClickInnerSort", arrayMap, new ClickTracker.TrackButtonInfo() {
                    @Override
                    public String getCategory() {
                        return "sort";
                    }

                    @Override
                    public String getIndex() {
                        return String.valueOf(position);
                    }
                });
            }
        });
        setText(sortOption.getName());
    }

    /**
     * Keeps the bold weight in step with the selected state, so callers only need to call
     * setSelected.
     */
    public void setSelected(boolean z) {
        super.setSelected(z);
        setTypeface(z ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
