/*
 * A quick filter chip that inflates a layout holding an inner RapidFilterItemView and a badge dot.
 * updateFilterItemImpl binds a FilterItemImpl, gives the inner view a click listener carrying the
 * item's position, and schedules exposure tracking on TaskCoordinator. updateSelectStatus copies
 * the item's expanded flag into both the outer and inner views, and the background is rebuilt from
 * the sticky flag and the stored selected color, so setTextSelectedColor should come before
 * updateRapidItemBgSticky.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.foodchannel.utils.ChannelViewUtils;

public class ChannelRapidFilterItemView extends LinearLayout {
    private RapidFilterItemView view;
    /**
     * Passed as the third color to the selector drawable; it is read only when the background is
     * rebuilt, so changing it has no effect until updateRapidItemBgSticky runs again.
     */
    private String textSelectedColor;
    // 吸附态
    private boolean isSticky;
    private ImageView redPoint;

    public ChannelRapidFilterItemView(Context context) {
        this(context, null);
    }

    public ChannelRapidFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelRapidFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_channel_rapid_filter, this);
        view = findViewById(R.id.rapid_item);
        redPoint = findViewById(R.id.red_point);
    }

    public void setTextSelectedColor(String color) {
        textSelectedColor = color;
    }


    public void updateSelectStatus() {
        // Both the outer selected state and the inner checked state follow isExpanded, so the
        // outer selector background and the inner view stay in step.
        setSelected(view.getItemData().isExpanded());
        view.setChecked(view.getItemData().isExpanded());
    }

    public void updateRapidItemBgSticky(boolean isSticky) {
        this.isSticky = isSticky;
        updateRapidItemBg();
    }

    private void updateRapidItemBg() {
        // The two drawables differ only in the second color, #f3f3f3 when sticky and #ffffff
        // otherwise; both are built on every call though only one is applied.
        Drawable dragDrawable = ChannelViewUtils.createSelectorDrawable("#e5f6ff", "#f3f3f3", textSelectedColor);
        Drawable noDragDrawable = ChannelViewUtils.createSelectorDrawable("#e5f6ff", "#ffffff", textSelectedColor);
        setBackground(isSticky ? dragDrawable : noDragDrawable);
    }

    public void updateFilterItemImpl(FilterItemImpl filterItem, int position) {
        // The badge view is looked up by id in the constructor, so it is guarded in case the
        // layout lacks it.
        if (redPoint != null) {
            redPoint.setVisibility(filterItem.shouldShowBadge() ? View.VISIBLE : View.GONE);
        }
        view.initialize(filterItem);
        // The same position is captured by the click listener and by the tracking task below.
        view.setOnClickListener(new ChannelRapidFilterView.FilterItemClickListener(position));
        // Tracking runs as a separate task and uses the filterItem and position captured at bind
        // time; sort_index and spmd are 1-based, so position 0 is reported as "1", and status is
        // "1" when expanded and "2" otherwise.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new ArrayMap<>();
                params.put("realtitle", filterItem.getName().toString());
                params.put("sort_index", String.valueOf(position + 1));
                params.put("status", filterItem.isExpanded() ? "1" : "2");
                // The page title is taken from the activity hosting the inner view.
                params.put("page_title", ViewUtils5.getActivity(view).getTitle().toString());
                EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(view), 107406, new HashMap<String, Object>(params));

                UTTrackerUtil.setExpoTag(view, "Exposure-Show_FastFilter", params, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmc() {
                        return "fastFilter";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
            }
        });


    }
}
