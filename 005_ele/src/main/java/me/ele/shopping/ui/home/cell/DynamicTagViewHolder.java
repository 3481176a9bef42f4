/*
 * Fills a grid with one tappable tag per hot word. Tapping a tag either routes to the word's URL
 * or opens the search screen with the word. bind rebuilds the grid from scratch, placing tags row
 * by row, sizing them to split the screen width evenly across the grid's columns, and reporting
 * page and keyword tracking events.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.Router;
import me.ele.TrackUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.HotWord;
import me.ele.shopping.biz.model.TipMessage;
import me.ele.shopping.ui.search.SearchActivity;
import me.ele.shopping.ui.search.SearchHeaderAnimator;
import me.ele.shopping.ui.search.SearchTransitionManager;

public class DynamicTagViewHolder extends BaseViewHolder {
    @BindView(R.id.dynamic_tags_container) protected GridLayout container;

    private LayoutInflater inflater;
    private Context context;

    public DynamicTagViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.inflater = LayoutInflater.from(context);
    }

    public static DynamicTagViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_dynamic_tag, parent, false);
        return new DynamicTagViewHolder(view);
    }

    public void bind(List<HotWord> hotWords, final TipMessage tipMessage) {
        TrackUtils.track(ActivityUtils.getActivity(context), 1376);
        // Clears earlier tags so that rebinding a recycled holder does not stack duplicates.
        container.removeAllViews();
        // Comes from the layout; it sets both each tag's cell and its width.
        int columnCount = container.getColumnCount();
        StringBuilder keywords = new StringBuilder();
        for (int i = 0; i < hotWords.size(); i++) {
            final HotWord hotWord = hotWords.get(i);
            // Every word is followed by a comma, so "a,b," is reported for two words.
            keywords.append(hotWord.getWord()).append(",");
            // Inflated without a parent because layout params are supplied when the tag is added
            // below.
            final TextView textView = (TextView) inflater.inflate(R.layout.sp_item_single_dynamic_tag, null);
            textView.setText(hotWord.getWord());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("type", "首页标签");
                    trackMap.put("keyword", hotWord.getWord());
                    TrackUtils.track(ActivityUtils.getActivity(context), 2876, trackMap);
                    // A word with its own URL skips search and routes there directly.
                    if (hotWord.hasUrl()) {
                        Router.route(context, hotWord.getUrl());
                    } else {
                        SearchHeaderAnimator transition = new SearchHeaderAnimator();
                        Intent intent = new Intent(context, SearchActivity.class);
                        intent.putExtra("keyword", hotWord.getWord());
                        // The search screen receives both the tapped keyword and the current hint
                        // message.
                        intent.putExtra("search_hint", tipMessage);
                        ((SearchTransitionManager.Transition) transition).setIntent(intent);
                        SearchTransitionManager.getInstance().startTransition(ActivityUtils.getActivity(itemView), transition);
                    }

                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Fills row by row: with 4 columns, i = 5 goes to row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount);
            GridLayout.Spec columnSpec = GridLayout.spec(i % columnCount);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            int hMargin = DisplayUtils.dp(10.0F);
            int padding = itemView.getPaddingLeft() + itemView.getPaddingRight();
            // Splits the padded screen width evenly: 1080px screen, 40px padding, 30px margin, 4
            // columns gives (1080 - 40 - 90) / 4 = 237px.
            int width = (DisplayUtils.screenWidth() - padding - (columnCount - 1) * hMargin) / columnCount;
            layoutParams.width = width;
            // Every tag gets a right margin, including the last one in each row.
            layoutParams.rightMargin = hMargin;
            layoutParams.bottomMargin = DisplayUtils.dp(7.0F);
            layoutParams.setGravity(Gravity.FILL);
            container.addView(textView, layoutParams);
        }

        // Reports the comma-joined words once per bind, after all tags are added.
        TrackUtils.track(itemView, 100466, "keywords", keywords.toString());
    }
}
