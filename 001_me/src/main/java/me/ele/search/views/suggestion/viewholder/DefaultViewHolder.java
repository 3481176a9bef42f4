/*
 * Shows a plain suggestion row: an optional icon, the title with pinyin-matched highlighting of
 * the typed keyword, the description texts joined together, and an optional arrow image. Tapping
 * the row reports the click and passes the card's keyword, scheme and built SearchParams to the
 * listener.
 */
package me.ele.search.views.suggestion.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.utils.PinyinMatcher;
import me.ele.search.views.suggestion.model.SuggestCardData;

/**
 * Default ViewHolder for suggestion card
 */
public class DefaultViewHolder extends BaseSuggestionViewHolder {
    private final TextView title;
    private final ImageView icon;
    /**
     * Shared PinyinMatcher instance that marks the part of the title matching the typed keyword in
     * the highlight color.
     */
    private final PinyinMatcher highlighter = PinyinMatcher.getInstance();

    public DefaultViewHolder(ViewGroup parent) {
        super(parent, R.layout.sc_suggest_item_default);
        title = itemView.findViewById(R.id.sc_suggestion_default_title);
        icon = itemView.findViewById(R.id.sc_suggestion_default_icon);

        // When the global user flag is set, the icon becomes a 22dp center-cropped square and the
        // title turns gray. This is decided once per holder at construction, not per bind.
        if (SearchGlobal.getInstance(itemView.getContext()).isUserFlagSet()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.width = ScreenUtil2.dpToPx(22);
            layoutParams.height = ScreenUtil2.dpToPx(22);
            icon.setLayoutParams(layoutParams);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            title.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void bind(final SuggestCardData.SuggestCard card) {
        // Returns without touching any view, so the row keeps what a previous bind set.
        if (card == null || card.content == null) {
            return;
        }
        // With no icon URL the ImageView is left as it was. The search placeholder shows only
        // while a URL is loading.
        if (card.content.icon != null) {
            EleImageLoader.load(card.content.icon)
                    .placeholder(R.drawable.sc_icon_search)
                    .into(icon);
        }

        title.setText(highlighter.highlightPinyinMatch(keyword, card.content.text, R.color.sc_suggest_highlight));

        // Looked up on every bind rather than stored in a field like title and icon.
        TextView description = itemView.findViewById(R.id.sc_suggestion_default_description);

        // Description texts are joined with no separator, so "A" and "B" give "AB". Otherwise the
        // text is cleared so a recycled row drops its old description.
        if (card.content.descs != null && card.content.descs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (SuggestCardData.DescItem desc : card.content.descs) {
                sb.append(desc.text);
            }
            description.setText(sb);
        } else {
            description.setText("");
        }
        ImageView iconArrow = itemView.findViewById(R.id.sc_suggestion_default_icon_arrow);
        // The arrow shows only for a non-null, non-empty URL and is GONE otherwise, so it takes no
        // space.
        if (card.content.iconArrow != null && !card.content.iconArrow.isEmpty()) {
            EleImageLoader.load(card.content.iconArrow).into(iconArrow);
            iconArrow.setVisibility(View.VISIBLE);
        } else {
            iconArrow.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind. At click time it tracks with the
        // 1-based adapter position, then notifies the listener if one is set.
        itemView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                //埋点
                trackClick(card.trackInfo, getAdapterPosition() + 1);
                if (listener != null) {
                    // Cards coded "SUGGEST_CARD_NO_RESULT" send response 0, all others send 3.
                    int type = card.code.equals("SUGGEST_CARD_NO_RESULT") ? 0 : 3;
                    SearchParams params = SearchParams.newBuilder()
                            .withContent(card.content)
                            .build();
                    listener.onItemClick(card.content.keyword, type, card.content.scheme,
                            null, card.content.searchExtraParams, params, null);
                }
            }
        });

        // Position is 1-based. If the adapter position is unavailable (-1), the reported position
        // becomes 0.
        trackExpose(itemView, card.trackInfo, getAdapterPosition() + 1);
    }
}
