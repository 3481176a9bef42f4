/*
 * Shows one suggestion card as a group of guess words, where each word tapped starts a search. The
 * constructor makes the row shorter when the global user flag is set. bind() fills the group view
 * from the card's entities and attaches one click listener that logs the click and hands the word
 * to the listener. It then logs exposure for each child view. A word's index in the group view
 * links the word, its entity and its 1-based tracking position.
 */
package me.ele.search.views.suggestion.viewholder;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.views.suggestion.view.AbsSearchGuessView;
import me.ele.search.views.suggestion.view.SuggestGuessView;

public class GuessViewHolder extends BaseSuggestionViewHolder {
    public GuessViewHolder(ViewGroup parent) {
        super(parent, R.layout.sc_suggest_item_guess);

        // When the flag is set, the top divider is hidden and the item height is fixed at 90 dp,
        // rounded to whole pixels.
        boolean isUserFlagSet = SearchGlobal.getInstance(parent.getContext()).isUserFlagSet();
        if (isUserFlagSet) {
            itemView.findViewById(R.id.sc_suggest_top_line).setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = ScreenUtil2.dpToPxRounded(90);
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bind(final SuggestCardData.SuggestCard card) {
        SuggestGuessView viewGroup = (SuggestGuessView) itemView.findViewById(R.id.search_guess_layout);
        viewGroup.update(card.content.entities);
        viewGroup.setOnItemClickListener(new AbsSearchGuessView.ItemClickListener() {
            @Override
            public void onItemClick(View v, String word, int index, Object entity) {
                // The click index is used to look up the same card's entity list, so the group
                // view's children must be in the same order as card.content.entities.
                SuggestCardData.SuggestEntity guessItem = card.content.entities.get(index);
                trackClick(guessItem.trackInfo, index + 1);
                if (listener != null) {
                    // Rank style is 11 when the inherited base params carry a non-empty "rank_id",
                    // and 0 otherwise.
                    int rankStyle = StringUtils2.isNotEmpty(baseParams.get("rank_id")) ? 11 : 0;
                    SearchParams.Builder paramBuilder = SearchParams.newBuilder();
                    // Search params are only filled from the card content when the clicked entity
                    // is a SuggestEntity; otherwise an empty builder is used.
                    if (entity instanceof SuggestCardData.SuggestEntity) {
                        paramBuilder.fromSource(card.content);
                    }
                    SearchParams searchParams = paramBuilder.build();
                    listener.onSearch(word, rankStyle, null, null, card.content.searchExtraParams, searchParams, null);
                }
            }
        });
        trackChildExposure(viewGroup, card);
    }

    private void trackChildExposure(SuggestGuessView viewGroup, SuggestCardData.SuggestCard card) {
        List<SuggestCardData.SuggestEntity> entities = card.content.entities;
        // A null or empty entity list logs no exposure at all.
        if (entities == null || entities.size() < 1) {
            return;
        }
        for (int i = 0; i < entities.size(); i++) {
            SuggestCardData.SuggestEntity entity = entities.get(i);
            // Child i is paired with entity i, and each exposure gets the 1-based position i + 1.
            View childView = viewGroup.getChildLayout(i);
            trackExpose(childView, entity.trackInfo, i + 1);
        }
    }
}
