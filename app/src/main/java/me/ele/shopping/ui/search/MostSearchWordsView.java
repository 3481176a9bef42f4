/*
 * Shows popular search words as clickable tags in a flow layout. setKeywords rebuilds every tag on
 * each call and hides the view when there are no words. A tap notifies the optional listener and
 * then sends a click event; one exposure event lists all the words shown.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.EventTracker;
import me.ele.shopping.biz.model.HotWord;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;

public class MostSearchWordsView extends LinearLayout {

    private FlowLayout flowLayout;

    private LayoutInflater inflater;

    private OnKeywordClickListener clickListener;


    public MostSearchWordsView(Context context) {
        this(context, null);
    }

    public MostSearchWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the word layout into this view and keeps its flow container for setKeywords.
     */
    public MostSearchWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.sp_most_search_words, this, true);

        flowLayout = (FlowLayout) findViewById(R.id.hot_words_container);
    }

    /**
     * Clears old tags first, so repeated calls never stack tags. The exposure string joins the
     * words with a trailing comma; words "a" and "b" give "a,b,".
     */
    public void setKeywords(List<HotWord> hotWords) {
        flowLayout.removeAllViews();

        int size = CollectionUtils.size(hotWords);
        if (size == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            StringBuilder words = new StringBuilder();
            for (int i = 0; i < size; i++) {
                final int position = i;
                words.append(hotWords.get(i).getWord()).append(",");
                TextView tv =
                        (TextView) inflater.inflate(R.layout.sp_most_searched_keyword_view, flowLayout, false);

                final HotWord hotWord = hotWords.get(i);
                tv.setText(hotWord.getWord());

                // The selected state marks words whose isHighlight is true.
                tv.setSelected(hotWord.isHighlight());

                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is optional. The tracking level is "1" for the first word
                        // and "0" for the rest, and the context must be an Activity for the cast.
                        if (clickListener != null) {
                            clickListener.onKeywordClick(view, hotWord);
                        }

                        Map<String, Object> param = new ArrayMap<>();
                        param.put("type", "热门标签");
                        param.put("keyword", hotWord.getWord());
                        param.put("level", position == 0 ? "1": "0");
                        EventTracker.trackFromActivity((Activity) getContext(), 2876, param);

                        try {
                            ClickTracker.trackClick(view, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                flowLayout.addView(tv);
            }

            EventTracker.trackExposure(this, 100465, "keywords", words.toString());
        }

    }

    /**
     * Replaces any earlier listener; null disables the callback, but clicks are still tracked.
     */
    public void setOnItemClickListener(OnKeywordClickListener listener) {
        clickListener = listener;
    }

    public interface OnKeywordClickListener {
        public void onKeywordClick(View view, HotWord hotWord);
    }
}
