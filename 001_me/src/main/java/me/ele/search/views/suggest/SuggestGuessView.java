package me.ele.search.views.suggest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.R;
import me.ele.search.SearchSettings;
import me.ele.search.biz.model.SearchSuggestion;
import me.ele.search.utils.RainbowUtils;
import me.ele.search.views.elder.SupportElderTextView;

public class SuggestGuessView extends AbsSearchGuessView {

    public SuggestGuessView(Context context) {
        this(context, null);
    }

    public SuggestGuessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestGuessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs from every constructor chain, so each instance is set up once with the container
        // layout inflated into itself.
        init(context);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_search_guess_container, this, true);
        // Injection runs before the first use of hotWordsContainer on the next line.
        ViewInjector.inject(this);
        // A one-line limit on the word container; update later hides any children past the
        // container's visible count.
        hotWordsContainer.setMaxLineCount(1);

        View paddingView = findViewById(R.id.padding_view);
        if (SearchSettings.getInstance().isElderMode()) {
            // Elder mode adds 2dp of bottom padding; the else branch resets it to 0, keeping the
            // other three sides as they are.
            paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop(), paddingView.getPaddingRight(), ScreenUtils.dip2px(2.0f));
        } else {
            paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop(), paddingView.getPaddingRight(), 0);
        }

        SupportElderTextView titleTV = findViewById(R.id.try_search);
        ViewGroup.LayoutParams layoutParams = titleTV.getLayoutParams();
        if (SearchSettings.getInstance().isElderMode()) {
            // Uses scaled dip, so the title height tracks the user's font scale: 26 in elder mode,
            // 20 otherwise.
            layoutParams.height = ScreenUtils.scaledDip2px(26.0f);
        } else {
            layoutParams.height = ScreenUtils.scaledDip2px(20.0f);
        }
        titleTV.setLayoutParams(layoutParams);

        hotWordsContainer.setHorizontalSpacing(0);
        hotWordsContainer.setVerticalSpacing(ScreenUtils.dip2px(8.0f));
    }

    @Override
    public ViewGroup updateUI(final String word, String label, final int index) {
        // Inflated with attachToRoot false so it takes the container's layout params, then added
        // explicitly further down.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.rx_item_search_suggest_view, hotWordsContainer, false);
        SupportElderTextView wordTV = itemView.findViewById(R.id.word);
        ViewGroup.LayoutParams params = wordTV.getLayoutParams();
        if (SearchSettings.getInstance().isElderMode()) {
            params.height = ScreenUtils.scaledDip2px(30.0f);
        } else {
            params.height = ScreenUtils.scaledDip2px(24.0f);
        }
        wordTV.setLayoutParams(params);
        wordTV.setTextColor(Color.parseColor("#191919"));
        // The label is what is shown, while the click listener below gets the word, so the two may
        // differ.
        wordTV.setText(shrinkText(label));
        hotWordsContainer.addView(itemView);

        wordTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset; a click then does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, word, index);
                }
            }
        });
        return itemView;
    }

    @Override
    public String getPageType() {
        // Also sent as the pageType value in each exposure parameter map built in update.
        return "1";
    }

    public void update(final String inputWord, List<SearchSuggestion.Guess> words, final String rankId, final String guideTrack) {
        // Clears earlier words first, so repeated calls replace rather than append.
        hotWordsContainer.removeAllViews();
        if (CollectionUtils2.isNotEmpty(words)) {
            for (int i = 0; i < words.size(); i++) {
                final SearchSuggestion.Guess guess = words.get(i);
                // Passes the zero-based index to updateUI and the click listener, while tracking
                // uses one-based values: the third guess has i = 2, click index 2, and "index" and
                // spmd both "3".
                ViewGroup itemView = updateUI(guess.getWord(), guess.getLabel(), i);
                final Map<String, String> params = new HashMap<>();
                params.put("keyword", inputWord);
                // Only the word is null-guarded; keyword, rank_id and guideTrack go into the map
                // as given.
                params.put("word", StringUtils.nullToEmpty(guess.getWord()));
                params.put("refer", "猜你想搜");
                params.put("rank_id", rankId);
                params.put("index", String.valueOf(i + 1));
                params.put("pageType", getPageType());
                params.put("guideTrack", guideTrack);
                params.put("channel", "app");
                params.put("rainbow", RainbowUtils.getRainbow());
                // Copied into a final local so the anonymous SpmProvider can capture the loop
                // position.
                final int position = i;
                // Each item view carries its own parameter map, so every exposure reports its own
                // word and position.
                UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_AssociativeSearch", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "AssociativeSearch";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });

            }
            this.setVisibility(VISIBLE);
        } else {
            // A null or empty list hides the whole view; the posted task still runs but loops over
            // no children.
            this.setVisibility(GONE);
        }

        // After layout, hide the words that do not fit into the visible lines
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < hotWordsContainer.getChildCount(); i++) {
                    // Children at or past the visible count are set GONE and earlier ones VISIBLE,
                    // so words showing after a previous update are restored.
                    if (i < hotWordsContainer.getVisibleChildCount()) {
                        hotWordsContainer.getChildAt(i).setVisibility(VISIBLE);
                    } else {
                        hotWordsContainer.getChildAt(i).setVisibility(GONE);
                    }
                }
            }
        });
    }

}
