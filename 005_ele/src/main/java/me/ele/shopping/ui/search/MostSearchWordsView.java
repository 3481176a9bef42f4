/*
 * Shows hot search words as clickable tags in a flow layout. showWords rebuilds the tags for each
 * list and hides the whole view when the list is empty. Each tag click is passed to the registered
 * OnItemClickListener and also tracked. One view event listing every shown keyword is sent per
 * call.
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
import me.ele.TrackUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.HotWord;

public class MostSearchWordsView extends LinearLayout {

    private FlowLayout wordsContainer;

    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, HotWord word);
    }

    public MostSearchWordsView(Context context) {
        this(context, null);
    }

    public MostSearchWordsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MostSearchWordsView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        // Inflates into this view and keeps the flow container that holds the tags.
        inflater.inflate(R.layout.sp_most_search_words, this, true);
        wordsContainer = (FlowLayout) findViewById(R.id.hot_words_container);
    }

    public void showWords(final List<HotWord> list) {
        // Old tags are always removed first, so every call starts from an empty container.
        wordsContainer.removeAllViews();
        int size = CollectionUtils.size(list);
        // A null or empty list gives size 0 and hides the whole view.
        if (size == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(VISIBLE);
            StringBuilder keywords = new StringBuilder();
            for (int i = 0; i < size; i++) {
                // Every word is followed by a comma, so ["a", "b"] gives "a,b," including the last
                // one.
                keywords.append(list.get(i).getWord()).append(",");
                TextView textView = (TextView) inflater.inflate(R.layout.sp_most_searched_keyword_view, wordsContainer, false);
                final HotWord word = list.get(i);
                textView.setText(word.getWord());
                // The selected state follows isHighlight, so the tag layout can style highlighted
                // words differently.
                textView.setSelected(word.isHighlight());
                // Copied into a final local so the click handler records this tag's index.
                final int position = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, word);
                        }
                        Map<String, String> param = new ArrayMap<>();
                        param.put("type", "热门标签");
                        param.put("keyword", word.getWord());
                        // Level is "1" only for the first tag and "0" for all others.
                        param.put("level", position == 0 ? "1" : "0");
                        // The cast needs the view's context to be an Activity.
                        TrackUtils.trackEvent((Activity) getContext(), 2876, param);
                        // Exceptions from click tracking are printed and do not stop the click.
                        try {
                            ClickTracker.trackClick(view, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                wordsContainer.addView(textView);
            }
            TrackUtils.trackViewEvent(this, 100465, "keywords", keywords.toString());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
