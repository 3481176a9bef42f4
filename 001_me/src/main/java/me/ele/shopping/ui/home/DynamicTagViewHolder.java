/*
 * Holds a grid of tappable text tags. create inflates the item layout without a parent. bindTags
 * logs an event, empties the grid and adds one inflated TextView per tag. The tags are placed row
 * by row, each with a width that splits the screen width evenly among the grid's columns.
 */
package me.ele.shopping.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import me.ele.R;
import me.ele.Analytics;
import me.ele.DisplayUtils;
import me.ele.base.widget.BaseViewHolder;

public class DynamicTagViewHolder extends BaseViewHolder{
    @InjectView(R.id.dynamic_tags_container)
    protected GridLayout container;
    Context context;
    private LayoutInflater inflater;

    public DynamicTagViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.inflater = LayoutInflater.from(this.context);
    }

    public static DynamicTagViewHolder create(Context context) {
        // With a null parent, the inflater drops the layout parameters of the layout's root view.
        return new DynamicTagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_tag, null));
    }

    /**
     * tags must be non-null. The context must be an Activity because of the cast in the event
     * call.
     */
    public void bindTags(List<String> tags) {
        Analytics.trackEvent((Activity) this.context, 1376);
        // Clearing first lets bindTags be called again without the old tags remaining.
        this.container.removeAllViews();
        int columnCount = this.container.getColumnCount();
        int i = 0;
        while (i < tags.size()) {
            String tag = tags.get(i);
            TextView tagView = (TextView) this.inflater.inflate(R.layout.item_single_dynamic_tag, null);
            tagView.setText(tag);
            tagView.setOnClickListener(new TagClickListener(this, tag));
            // Tags fill the rows left to right: with 3 columns, index 4 goes to row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount);
            GridLayout.Spec colSpec = GridLayout.spec(i % columnCount);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
            int margin = DisplayUtils.dp2px(this.context, 10.0f);
            // Screen width minus the horizontal padding and the margins between columns, divided
            // by the column count with integer division. Example: a 1080 px screen, 30 px padding
            // on each side, a 30 px margin and 3 columns give (1080 - (60 + 60)) / 3 = 320 px.
            int tagWidth = (DisplayUtils.getScreenWidth(this.context) - (this.itemView.getPaddingLeft() + this.itemView.getPaddingRight() + ((columnCount - 1) * margin))) / columnCount;
            layoutParams.width = tagWidth;
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = DisplayUtils.dp2px(this.context, 7.0f);
            layoutParams.setGravity(119);
            tagView.setLayoutParams(layoutParams);
            this.container.addView(tagView);
            i++;
        }
    }
}
