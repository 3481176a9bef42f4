/*
 * Renders one line of guessed search words and logs their exposure. Construction inflates the
 * layout, binds views and sets the inherited hotWordsContainer to a single line, with a larger
 * title and spacing when the large style is on. update clears the container and builds one item
 * view per entity through updateUI. It tags each item with exposure parameters, then shows or
 * hides the whole view. Finally it posts a pass that hides the words beyond the container's
 * visible count. A click hands the raw word and its 0-based index to itemClickListener.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.search.R;
import me.ele.search.SearchConfig;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.RainbowHelper;

public class SearchGuessView extends AbsSearchGuessView {

    public SearchGuessView(Context context) {
        this(context, null);
    }

    public SearchGuessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchGuessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.sl_view_guess_search, this, true);
        ViewInjector.inject(this);
        hotWordsContainer.setMaxLineCount(1);
        View viewRecommend = findViewById(R.id.view_title_container);
        // Bottom padding of the title bar is cleared so the words row sits right under it.
        viewRecommend.setPadding(viewRecommend.getPaddingLeft(), viewRecommend.getPaddingTop(), viewRecommend.getPaddingRight(), 0);
        hotWordsContainer.setHorizontalSpacing(0);
        // Large style sets a 48dp title bar and 20dp title text without font padding in a
        // 24dp-high view, with 15.5dp vertical spacing; the normal style only sets 8dp spacing.
        if (SearchConfig.getInstance().isLargeStyle()) {
            if (viewRecommend.getLayoutParams() != null) {
                viewRecommend.getLayoutParams().height = ScreenUtils.dp2px(48.0f);
            }
            TextView tv = (TextView) findViewById(R.id.text_view_title);
            tv.setIncludeFontPadding(false);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            if (tv.getLayoutParams() != null) {
                tv.getLayoutParams().height = ScreenUtils.dp2px(24.0f);
            }
            hotWordsContainer.setVerticalSpacing(ScreenUtils.dp2px(15.5f));
        } else {
            hotWordsContainer.setVerticalSpacing(ScreenUtils.dp2px(8.0f));
        }
    }

    @Override
    public ViewGroup updateUI(final String word, String label, final int index) {
        // attachToRoot is false, so the container's layout params are applied but the view is
        // added explicitly after styling.
        final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sl_item_guess_search, hotWordsContainer, false);
        TextView tv = (TextView) viewGroup.findViewById(R.id.tv);
        tv.setTextColor(Color.parseColor("#191919"));
        // The shown text is the label passed through shrinkText, while a click reports the
        // unchanged word, so the display and the search term can differ.
        tv.setText(shrinkText(label));
        if (SearchConfig.getInstance().isLargeStyle()) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        hotWordsContainer.addView(viewGroup);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, word, index);
                }
            }
        });
        return viewGroup;
    }

    @Override
    public String getPageType() {
        // This fixed page type is sent as pageType in every exposure record of this view.
        return "0";
    }

    public void update(List<HotKeywordResponse.Entity> items, final String token, final String guideTrack) {
        // Views from an earlier update are removed first, so repeated calls replace the words
        // instead of appending.
        hotWordsContainer.removeAllViews();
        if (CollectionUtils2.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                HotKeywordResponse.Entity item = items.get(i);
                ViewGroup viewGroup = updateUI(item.word, item.label, i);
                HashMap<String, String> map = new HashMap<>(SearchConfig.getInstance().getBaseTrackParams());
                map.put("keyword", SearchConfig.getInstance().getKeyword());
                map.put("word", StringUtils.nullToEmpty(item.word));
                map.put("refer", "猜你想搜");
                // token goes out as rank_id for every word in this batch. index and spm d are
                // 1-based, while updateUI and the click callback use the 0-based i.
                map.put("rank_id", token);
                map.put("index", String.valueOf(i + 1));
                map.put("pageType", getPageType());
                map.put("guideTrack", guideTrack);
                map.put("channel", "app");
                map.put("rainbow", RainbowHelper.getRainbow());
                final int finalI = i;
                UTTrackerUtil.setExpoTag(viewGroup, "Exposure-Show_AssociativeSearch", map, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "AssociativeSearch";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(finalI + 1);
                    }
                });
            }
            // The view is visible only when there is at least one item; a null or empty list hides
            // it.
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        // after layout, hide the words that did not fit into the visible line
        post(new Runnable() {
            @Override
            public void run() {
                // Example: with five words and a visible count of three, children 0 to 2 are shown
                // and 3 and 4 are set GONE. With no items there are no children, so the loop does
                // nothing.
                for (int i = 0; i < hotWordsContainer.getChildCount(); i++) {
                    if (i < hotWordsContainer.getVisibleChildCount()) {
                        hotWordsContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        hotWordsContainer.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
