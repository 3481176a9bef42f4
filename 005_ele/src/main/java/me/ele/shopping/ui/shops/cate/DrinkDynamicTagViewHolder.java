/*
 * Shows a grid of keyword tags in a list row and opens a search when a tag is tapped. bindData
 * first sends one exposure event for the whole keyword list. It then clears the GridLayout and
 * adds one fixed-height TextView per keyword, placed at row i / columnCount and column i %
 * columnCount, with widths that split the screen width between the columns. A tap on a tag logs a
 * click event and routes to search with that keyword and the supplied TipMessage as the search
 * hint. The cell width maths reads back the padding that the constructor sets.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.TipMessage;

public class DrinkDynamicTagViewHolder extends BaseViewHolder {

    @BindView(2131821338)
    protected GridLayout container;

    @BindView(R.id.appsize_textview)
    protected TextView title;

    @BindView(R.id.size_layout)
    protected ImageView lineImage;

    private LayoutInflater inflater;

    /**
     * Gap in pixels between cells; it is each cell's right margin and is also counted in the width
     * budget in bindData.
     */
    private int itemSpacing = DisplayUtils.dp2px(10.0F);

    /**
     * title and lineImage must already be bound when super returns, because they are used right
     * after it; the padding set here feeds the cell width maths in bindData.
     */
    public DrinkDynamicTagViewHolder(View itemView) {
        super(itemView);
        itemView.setPadding(DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(13.0F), DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(5.0F));
        this.inflater = LayoutInflater.from(itemView.getContext());
        title.setText("周围的人都在看");
        title.setTextColor(ResourceUtils.getColor(R.color.color_9));
        lineImage.setVisibility(View.GONE);
    }

    /**
     * attachToRoot is false so the caller's adapter can add the view itself; parent is passed only
     * so the layout params resolve.
     */
    public static DrinkDynamicTagViewHolder create(ViewGroup parent) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_dynamic_tag, parent, false);
        return new DrinkDynamicTagViewHolder(itemView);
    }

    /**
     * Rebuilds the grid from scratch on each call, so a rebind never leaves old tags behind.
     * keywords must be non-empty, because reportKeywords reads its first element. tip and title
     * are only captured for click handling.
     */
    public void bindData(final List<String> keywords, final TipMessage tip, final String title) {
        reportKeywords(keywords);
        container.removeAllViews();
        int columnCount = container.getColumnCount();
        // Width that cells cannot use: the gaps between columns plus the row's left and right
        // padding. Example: 3 columns, itemSpacing 30px and 30px padding on each side give 30*2 +
        // 30 + 30 = 120px.
        int padding = itemSpacing * (columnCount - 1) + itemView.getPaddingLeft() + itemView.getPaddingRight();
        int len = keywords.size();
        int row;
        int column;
        TextView tagView;
        String keyword;
        GridLayout.Spec rowSpec;
        GridLayout.Spec columnSpec;
        GridLayout.LayoutParams layoutParams;
        for (int i = 0; i < len; i++) {
            // Row-major placement: with 3 columns, index 4 lands in row 1, column 1.
            row = i / columnCount;
            column = i % columnCount;
            final String tag;
            keyword = keywords.get(i);
            // Final copy so the anonymous listener captures this iteration's keyword.
            tag = keyword;
            tagView = (TextView) inflater.inflate(R.layout.sp_item_single_dynamic_tag, null);
            tagView.setText(keyword);
            // Drops any padding from the inflated layout so the text gets the full cell set up
            // below.
            tagView.setPadding(0, 0, 0, 0);
            tagView.setHeight(DisplayUtils.dp2px(30.0F));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(tag, tip, title);
                    // onTagClick has already run by this point; a tracking exception is printed
                    // rather than thrown out of the click.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rowSpec = GridLayout.spec(row);
            columnSpec = GridLayout.spec(column);
            layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            // Equal share of the remaining screen width. With the numbers above on a 1080px
            // screen, (1080 - 120) / 3 = 320px per cell. It uses the screen width, not the
            // container's measured width, so it matches only when the row spans the screen.
            layoutParams.width = (DisplayUtils.getScreenWidth() - padding) / columnCount;
            layoutParams.rightMargin = itemSpacing;
            layoutParams.bottomMargin = DisplayUtils.dp2px(10.0F);
            layoutParams.setGravity(Gravity.FILL);
            container.addView(tagView, layoutParams);
        }
    }

    /**
     * Joins the keywords with commas, e.g. [a, b, c] becomes "a,b,c", and sends them as one event
     * for the whole grid.
     */
    private void reportKeywords(List<String> keywords) {
        StringBuilder words = new StringBuilder();
        words.append(keywords.get(0));
        for (int i = 1, size = keywords.size(); i < size; i++) {
            words.append(",");
            words.append(keywords.get(i));
        }
        Map<String, Object> args = new ArrayMap<>();
        args.put("keywords", words.toString());
        TrackUtils.trackEvent(itemView, 100463, args);
    }

    /**
     * Logs the tag, the section title and the host activity's title, then opens the search route
     * with the tag as keyword and tip as the search hint.
     */
    public void onTagClick(String tag, TipMessage tip, String title) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", "品类列表标签");
        args.put("keyword", tag);
        args.put("title", title);
        args.put("page_title", ActivityUtils.getActivity(itemView).getTitle());
        TrackUtils.trackEvent(itemView, 2876, args);
        UrlRouter.from(itemView.getContext(), "eleme://search").with("keyword", tag).with("search_hint", tip).open();
    }
}
