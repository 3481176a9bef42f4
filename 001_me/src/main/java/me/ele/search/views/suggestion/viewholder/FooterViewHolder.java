/*
 * Shows a footer suggestion row with highlighted text. Tapping the text reports the click and
 * sends the card's keyword with response 0 to the listener.
 */
package me.ele.search.views.suggestion.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.utils.SafeClickListener2;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.utils.PinyinMatcher;
import me.ele.search.views.suggestion.model.SuggestCardData;

/**
 * Footer ViewHolder for suggestion card
 */
public class FooterViewHolder extends BaseSuggestionViewHolder {
    private final PinyinMatcher highlighter = PinyinMatcher.getInstance();

    public FooterViewHolder(ViewGroup parent) {
        super(parent, R.layout.sc_suggest_item_bottom);
    }

    @Override
    public void bind(final SuggestCardData.SuggestCard card) {
        // Unlike DefaultViewHolder, this also requires non-null text, and returns leaving the old
        // text in place.
        if (card == null || card.content == null || card.content.text == null) {
            return;
        }
        TextView textView = (TextView) itemView.findViewById(R.id.sc_suggestion_foot_word_title);
        textView.setText(highlighter.highlightPinyinMatch(keyword, card.content.text, R.color.sc_suggest_highlight));
        // Built at bind time and captured by the click handler, so a click sends the content as it
        // was when bound.
        final SearchParams searchParams = SearchParams.newBuilder()
                .withContent(card.content)
                .build();
        // Only the text view is clickable, while exposure below is tagged on the whole row.
        textView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                trackClick(card.trackInfo, getAdapterPosition() + 1);
                if (listener != null) {
                    listener.onItemClick(card.content.keyword, 0, card.content.scheme,
                            null, card.content.searchExtraParams, searchParams, null);
                }
            }
        });

        trackExpose(itemView, card.trackInfo, getAdapterPosition() + 1);
    }
}
