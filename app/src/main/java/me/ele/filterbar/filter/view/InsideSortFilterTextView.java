/*
 * A text view for one sort option shown inside a filter popup: update labels it with the item's
 * name and installs a FilterItemClickListener that keeps its usual click handling and, whenever it
 * tracks a click, also logs a Button-ClickInnerSort event.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;

import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterItemClickListener;
import me.ele.filterbar.filter.FilterParams;
import me.ele.filterbar.filter.model.FilterConfig;

public class InsideSortFilterTextView extends AppCompatTextView {

    public InsideSortFilterTextView(Context context) {
        this(context, null);
    }

    public InsideSortFilterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideSortFilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * title is handed to the listener, and index becomes the spmd of the extra tracking event, so
     * index 2 is logged as "2" under spmc "sort".
     */
    public void update(final FilterConfig.FilterItem item, FilterParams parameter, final CharSequence title, final int index) {
        setOnClickListener(new FilterItemClickListener(item, parameter, getContext(), title, null) {
            @Override
            protected void trackFilterClick(String popupTitle, boolean needPopup, boolean singleValue) {
                // The base tracking runs first; this override only adds the inner-sort event,
                // carrying the popup title as its single property.
                super.trackFilterClick(popupTitle, needPopup, singleValue);
                final Map<String, String> trackProperties = new ArrayMap<>(1);
                trackProperties.put("title", popupTitle);
                UTTrackerUtil.trackClick(InsideSortFilterTextView.this, "Button-ClickInnerSort", trackProperties, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "sort";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(index);
                    }
                });
            }
        });
        setText(item.getName());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
