/*
 * Renders a row with a title and a single line of tappable keyword chips built from response
 * entities. The constructor runs init, which inflates the layout and configures the chip
 * container's spacing and line limit, using larger title metrics when the global user flag is set.
 * update clears the container and sets the title. For each entity it calls updateUI, which
 * inflates one chip, adds it to the container and forwards its tap to the inherited item click
 * listener, and update then attaches an exposure tag to that chip. The row hides itself when the
 * entity list is empty.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.search.SearchGlobal;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.views.suggestion.view.AbsSearchGuessView;

public class SearchGuessView extends AbsSearchGuessView {

    private TextView titleTextView;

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

    /**
     * Called from the constructor; it assigns the inherited hotWordsContainer, which updateUI and
     * update both depend on.
     */
    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.sc_search_guess_words, this, true);
        titleTextView = findViewById(R.id.title);
        hotWordsContainer = findViewById(R.id.hot_words_container);
        // Restricts the container to a single row of chips.
        hotWordsContainer.setMaxLineCount(1);
        // Only a FixedHeightFlowLayout container gets the 30dp fixed height; other container types
        // keep their own height rules.
        if (hotWordsContainer instanceof FixedHeightFlowLayout) {
            ((FixedHeightFlowLayout) hotWordsContainer).setFixedHeight(ScreenUtil2.dpToPx(30.0F));
        }
        View titleLayout = findViewById(R.id.title_layout);
        // 去掉titleLayout的padding的底部
        titleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop(), titleLayout.getPaddingRight(), 0);
        hotWordsContainer.setHorizontalSpacing(ScreenUtil2.dpToPx(8.0F));
        // With the user flag set, the title gets a 48dp row and 20dip text without font padding in
        // a 24dp box, and rows are spaced 15.5dp apart instead of 8dp.
        if (SearchGlobal.getInstance(context).isUserFlagSet()) {

            // The null checks skip resizing when a view has no layout params.
            if (titleLayout.getLayoutParams() != null) {
                titleLayout.getLayoutParams().height = ScreenUtil2.dpToPx(48.0F);
            }
            titleTextView.setIncludeFontPadding(false);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            if (titleTextView.getLayoutParams() != null) {
                titleTextView.getLayoutParams().height = ScreenUtil2.dpToPx(24.0F);
            }
            hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(15.5f));
        } else {
            hotWordsContainer.setVerticalSpacing(ScreenUtil2.dpToPx(8.0F));
        }
    }

    /**
     * Builds one chip for an entity, adds it to hotWordsContainer and returns it, so callers must
     * not add the returned view again; index is zero-based and goes unchanged to the click
     * listener.
     */
    @Override
    protected ViewGroup updateUI(@NonNull HotKeywordResponse.Entity entity, final int index) {
        final String label = entity.label;
        final String word = entity.word;

        final ViewGroup wordLayout =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sc_guess_keyword_view, hotWordsContainer, false);
        TextView mWordText = wordLayout.findViewById(R.id.text);
        // The chip shows the shortened label while a tap passes entity.word, so the shown text and
        // the searched word can differ.
        mWordText.setText(shrinkText(label));
        if (SearchGlobal.getInstance(getContext()).isUserFlagSet()) {
            mWordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        mWordText.setTextColor(getResources().getColor(R.color.common_word_item_tex_color));
        EleImageView iconImage = wordLayout.findViewById(R.id.sc_guess_hot_icon);
        SearchViewUtils2.setIconImage(entity.getIconHash(), entity.isHighlight(), iconImage);

        /**
         * 添加样式信息
         * */
        if (entity.wordStyle != null) {
            // The per-entity style comes after the default text colour so that it can override it.
            SearchViewUtils2.applyTagStyle(entity.wordStyle.color, entity.wordStyle.bgColor, entity.wordStyle.border,
                    wordLayout, mWordText);
        }

        hotWordsContainer.addView(wordLayout);
        wordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the chip is built is still
                // used.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, word, index, entity);
                }
            }
        });
        return wordLayout;
    }

    public void update(List<HotKeywordResponse.Entity> retags, HotKeywordResponse.Meta meta, String rankId, String guideTrack) {
        // Clearing first keeps repeated calls from stacking chips from earlier responses.
        hotWordsContainer.removeAllViews();
        if (meta != null && StringUtils2.isNotEmpty(meta.title)) {
            titleTextView.setText(meta.title);
        } else {
            // Fallback title when meta is missing or has an empty title.
            titleTextView.setText("猜你想搜");
        }
        if (CollectionUtils2.isCollectionNotEmpty(retags)) {
            for (int i = 0; i < retags.size(); i++) {
                HotKeywordResponse.Entity entity = retags.get(i);
                final ViewGroup item = updateUI(entity, i);

                // Insertion order sets precedence: the global extra params come first, then the
                // fixed keys, then the global string params, which overwrite any equal keys, then
                // the entity's own track params.
                Map<String, String> trackParams = new HashMap<>(SearchGlobal.getInstance(getContext()).getExtraParams());
                trackParams.put("keyword", SearchGlobal.getInstance(getContext()).getSubTrack());
                trackParams.put("word", StringUtils2.nullToEmpty(entity.word));
                trackParams.put("refer", "猜你想搜");
                trackParams.put("rank_id", rankId);
                // The tracking index is one-based, unlike the zero-based index given to the click
                // listener; the first chip reports 1.
                trackParams.put("index", String.valueOf(i + 1));
                trackParams.put("pageType", getPageType());
                trackParams.put("guideTrack", guideTrack);
                trackParams.put("channel", "app");
                trackParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
                trackParams.putAll(SearchGlobal.getInstance(getContext()).getStringParams());
                SearchViewUtils.mergeMap(trackParams, entity.trackParams);

                final int finalI = i;
                // spmd repeats the same one-based index as the index parameter.
                UTTrackerUtil.setExpoTag(item, "Exposure-Show_AssociativeSearch", trackParams, new UTTrackerUtil.ClickTrackParams() {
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
            // The row is shown only when at least one chip was built.
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Reported as pageType in every exposure event of this row.
     */
    @Override
    protected String getPageType() {
        return "0";
    }

}
