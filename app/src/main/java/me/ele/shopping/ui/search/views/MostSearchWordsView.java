/*
 * Shows a vertical block of tappable search-word chips inside a flow container and rebuilds them
 * on each update call. The constructor inflates the layout and finds the container, which update
 * relies on. Update clears the old chips and hides the whole view when the list size is zero.
 * Otherwise it adds one chip per word and attaches the joined word list as an exposure tag. A chip
 * click first passes the word to the registered listener, if any, and then sends two tracking
 * events.
 */
package me.ele.shopping.ui.search.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ListUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.biz.model.MostSearchWord;

public class MostSearchWordsView extends LinearLayout {

    private LayoutInflater layoutInflater;
    private FlowLayout hotWordsContainer;
    /**
     * Optional; when it is null, clicks still send tracking but notify no one.
     */
    private ItemClickListener itemClickListener;

    public MostSearchWordsView(Context context) {
        this(context, null);
    }

    public MostSearchWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MostSearchWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(2131494506, this, true);
        hotWordsContainer = (FlowLayout) findViewById(2131298230);
    }

    public void update(List<MostSearchWord> datas, final String restaurantId) {
        // Clearing before the size check keeps chips from an earlier call from piling up, even
        // when the new list is empty and the view is hidden.
        hotWordsContainer.removeAllViews();

        final int size = ListUtils.size(datas);
        if (size == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A comma follows every word, so words a and b give "a,b," with a trailing comma.
        StringBuilder keywords = new StringBuilder();
        for (int index = 0; index < size; index++) {
            keywords.append(datas.get(index).getWord()).append(",");
            TextView textView = (TextView) layoutInflater.inflate(2131494507, hotWordsContainer, false);
            final MostSearchWord word = datas.get(index);
            // Copying the index into a final local lets each anonymous listener capture its own
            // chip's index.
            final int position = index;
            textView.setText(word.getWord());
            // Highlighted words are shown through the chip's selected state.
            textView.setSelected(word.isHighlight());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, word);
                    }
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("type", "热门标签");
                    params.put("keyword", word.getWord());
                    // Only the first chip reports level 1; every other chip reports 0.
                    params.put("level", position == 0 ? "1" : "0");
                    // The cast requires the view's context to be an Activity; any other context
                    // throws ClassCastException when a chip is clicked.
                    TrackUtils2.trackEvent((Activity) getContext(), 2876, params);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "热门标签");
                    map.put("keyword", word.getWord());
                    map.put("restaurant_id", restaurantId);
                    map.put("level", position == 0 ? "1" : "0");
                    UTTrackerUtil.trackClick(v, "button-click_hot_item", map, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "hot-item";
                        }

                        @Override
                        public String getSpmd() {
                            // The position is one-based: the third chip, at index 2, reports 3.
                            return String.valueOf(position + 1);
                        }
                    });
                }
            });
            hotWordsContainer.addView(textView);
        }

        TrackUtils2.trackViewEvent(MostSearchWordsView.this, 100465, "keywords", keywords.toString()); // 搜索词埋点


        Map<String, String> map2 = new HashMap<>();
        map2.put("keywords", keywords.toString());
        map2.put("restaurant_id", restaurantId);
        // Exposure is tagged once on the whole container with a fixed position of 1, while clicks
        // report each chip's own position.
        UTTrackerUtil.setExpoTag(hotWordsContainer, "button-exposure_hot_item", map2, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "hot-item";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

    }

    /**
     * The listener may be set before or after update, because each click reads the field only when
     * it happens.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, MostSearchWord word);
    }
}
