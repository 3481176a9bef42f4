/*
 * Shows a grid of keyword tags under a fixed header, and tapping a tag opens search for that
 * keyword. create inflates the item layout, and the constructor sets the padding, header text and
 * colour and the line image's visibility through the title and lineImage views that the binding
 * class fills in. bind first records one exposure event for the whole keyword list, then rebuilds
 * the grid and sizes every cell from the screen width. A tap on a cell goes through openSearch,
 * which records a click event before routing to the search page.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.Router2;
import me.ele.TrackUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.search.biz.model.SearchHint;

public class DrinkDynamicTagViewHolder extends BaseViewHolder {

    /**
     * Gap in pixels placed to the right of every cell; it is also counted once per gap between
     * columns when the cell width is worked out.
     */
    private int itemSpacing = DisplayUtils.dp2px(10.0F);
    protected GridLayout container;
    private LayoutInflater inflater;
    protected TextView title;
    protected ImageView lineImage;

    public DrinkDynamicTagViewHolder(View view) {
        super(view);
        view.setPadding(DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(13.0F), DisplayUtils.dp2px(10.0F), DisplayUtils.dp2px(5.0F));
        this.inflater = LayoutInflater.from(view.getContext());
        this.title.setText("周围的人都在看");
        this.title.setTextColor(ResourceUtils.getColor(2131689608));
        this.lineImage.setVisibility(8);
    }

    public static DrinkDynamicTagViewHolder create(ViewGroup paramViewGroup) {
        return new DrinkDynamicTagViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(2130969331, paramViewGroup, false));
    }

    public void bind(List<String> keywords, SearchHint searchHint, final String sectionTitle) {
        // Final copies let the click listener below capture the list and the hint.
        final List<String> list = keywords;
        final SearchHint searchHint2 = searchHint;
        trackExposure(keywords);
        // Removes the cells from any earlier bind so that a rebound holder shows only the new
        // list.
        container.removeAllViews();
        int i = container.getColumnCount();
        int j = itemSpacing;
        // horizontal space taken by the item padding and the gaps between columns
        int k = j * (i - 1) + (itemView.getPaddingLeft() + itemView.getPaddingRight());
        int l = keywords.size();
        for (int i1 = 0; i1 < l; i1++) {
            final String keyword = (String) list.get(i1);
            TextView text = (TextView) inflater.inflate(2130969342, null);
            text.setText(keyword);
            text.setPadding(0, 0, 0, 0);
            text.setHeight(DisplayUtils.dp2px(30.0F));
            text.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openSearch(keyword, searchHint2, sectionTitle);
                }
            });
            // Cells fill row by row from the index: with 3 columns, index 4 goes to row 1, column
            // 1.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(i1 / i), GridLayout.spec(i1 % i));
            // Each cell gets an equal share of the width left over: with 3 columns, 30 px spacing
            // and 30 px padding on each side, k is 30*2+60=120, so a 1080 px screen gives
            // (1080-120)/3 = 320 px.
            layoutParams.width = (DisplayUtils.getScreenWidth() - k) / i;
            layoutParams.rightMargin = itemSpacing;
            layoutParams.bottomMargin = DisplayUtils.dp2px(10.0F);
            layoutParams.setGravity(119);
            container.addView(text, layoutParams);
        }
    }

    private void trackExposure(List<String> keywords) {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the keywords with commas into one value, so a, b and c become "a,b,c".
        stringBuilder.append(keywords.get(0));
        int n = keywords.size();
        for (int m = 1; m < n; m++) {
            stringBuilder.append(",");
            stringBuilder.append(keywords.get(m));
        }
        Map<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("keywords", stringBuilder.toString());
        TrackUtils.trackEvent(itemView, 100463, arrayMap);
    }

    public void openSearch(String keyword, SearchHint searchHint, String sectionTitle) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", "品类列表标签");
        hashMap.put("keyword", keyword);
        hashMap.put("title", sectionTitle);
        // The page title is read from the activity that hosts the item view.
        hashMap.put("page_title", ContextUtils.getActivity(itemView).getTitle());
        TrackUtils.trackEvent(itemView, 2876, hashMap);
        // The keyword and search hint are passed to the search page as route extras.
        Router2.from(itemView.getContext(), "eleme://search").with("keyword", keyword).with("search_hint", searchHint).open();
    }
}
