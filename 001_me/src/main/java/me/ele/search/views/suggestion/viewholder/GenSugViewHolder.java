/*
 * Shows a suggestion card with a highlighted title, joined description texts and a flow of
 * tappable entity tags built in code on every bind. Each tag gets its own exposure and click
 * tracking, with positions nested under the card: card position × 100 plus the tag's 1-based
 * index. Tapping a tag tracks the tag click, notifies the listener, then tracks a card-level click
 * carrying the tag's track params as extras.
 */
package me.ele.search.views.suggestion.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.FlowLayout;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.PinyinMatcher;
import me.ele.search.views.suggestion.model.SuggestCardData;

/**
 * GenSug ViewHolder for suggestion card
 */
public class GenSugViewHolder extends BaseSuggestionViewHolder {

    private final TextView titleView;
    private final FlowLayout bottomContainer;
    private final TextView descriptionView;
    /**
     * Screen width read once at construction and used only to size bottom tags.
     */
    private final int screenWidth;
    private final View colorContainer;
    private final PinyinMatcher highlighter = PinyinMatcher.getInstance();
    private final int tagWidth;

    public GenSugViewHolder(ViewGroup parent) {
        super(parent, R.layout.sc_suggest_item_gensug);
        screenWidth = ScreenUtil2.getScreenWidth();
        titleView = itemView.findViewById(R.id.sc_suggestion_word_title);
        bottomContainer = itemView.findViewById(R.id.sc_suggest_word_bottom_container);
        descriptionView = itemView.findViewById(R.id.sc_suggestion_word_description);
        colorContainer = itemView.findViewById(R.id.color_container);
        // Gives colorContainer a light fill with 12dp rounded corners, set once per holder.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xfff3f7fa);
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(12));
        colorContainer.setBackground(gradientDrawable);
        // Fits three bottom tags per row. With a 1080px screen at density 3, 72dp is 216px, so
        // each tag is (1080 − 216) / 3 = 288px wide.
        tagWidth = (screenWidth - ScreenUtil2.dpToPxRounded(72)) / 3;
    }

    @Override
    public void bind(final SuggestCardData.SuggestCard card) {
        // Unlike DefaultViewHolder there are no null checks. card, content, descs and entities
        // must all be non-null.
        titleView.setText(highlighter.highlightPinyinMatch(keyword, card.content.text, R.color.sc_suggest_highlight));

        StringBuilder sb = new StringBuilder();
        for (SuggestCardData.DescItem desc : card.content.descs) {
            sb.append(desc.text);
        }
        descriptionView.setText(sb);

        // Always passes bottom = true, so each tag gets the fixed tagWidth-based text width.
        bindTags(card.content.entities, bottomContainer, true, card.trackInfo);

        trackExpose(itemView, card.trackInfo, getAdapterPosition() + 1);
    }

    private void bindTags(List<SuggestCardData.SuggestEntity> entities, final FlowLayout container,
                          boolean bottom, SuggestCardData.TrackInfo trackInfo) {
        // Clears tags from a previous card, since the holder is recycled and tags are rebuilt on
        // every bind.
        container.removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            View tagView = createTagView(entities.get(i), container, bottom, i, trackInfo);
            // createTagView never returns null as written, so child i always matches entity i,
            // which the exposure loop relies on.
            if (tagView != null) {
                container.addView(tagView);
            }
        }

        // Card at adapter position 2 gives base 300, so its third tag is reported at 300 + 2 + 1 =
        // 303.
        int pos = (getAdapterPosition() + 1) * 100;
        for (int i = 0; i < container.getChildCount(); i++) {
            trackExpose(container.getChildAt(i), entities.get(i).trackInfo, pos + i + 1);
        }

    }

    private View createTagView(final SuggestCardData.SuggestEntity entity, FlowLayout container, boolean bottom,
                               final int index, final SuggestCardData.TrackInfo trackInfo) {
        // Tags are 26dp tall, with an optional 22dp icon inset by 2dp from the top-left.
        int tagHeight = ScreenUtil2.dpToPxRounded(26);
        int iconSize = ScreenUtil2.dpToPxRounded(22);
        int iconMargin = ScreenUtil2.dpToPx(2);
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(layoutParams);
        // This selector is replaced at once by the white 15dp-rounded drawable below. When a style
        // exists, that drawable is replaced again by the style background.
        frameLayout.setBackground(ResourceHelper.getDrawable(R.drawable.sc_selector_stroked_round_rect));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(15));
        frameLayout.setBackground(gradientDrawable);
        int textColor = ResourceHelper.getColor(R.color.color_191919);
        EleImageView imageView = null;
        // A style can add a round icon, a background color and a text color. Without one the tag
        // is white with dark text.
        if (entity.style != null) {
            SuggestCardData.TextStyle style = entity.style;
            if (StringUtils2.isNotEmpty(style.image)) {
                imageView = new EleImageView(container.getContext());
                imageView.setRadius(iconSize);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                imageParams.leftMargin = iconMargin;
                imageParams.topMargin = iconMargin;
                frameLayout.addView(imageView, imageParams);
                imageView.setImageUrl(style.image);
            }

            GradientDrawable drawable = new GradientDrawable();
            if (StringUtils2.isNotEmpty(style.bgColor)) {
                // If the color string fails to parse, the fallback is color_f5 rather than white.
                drawable.setColor(ColorParser.parseColorOrDefault(style.bgColor,
                        ResourceHelper.getColor(R.color.color_f5)));
            } else {
                drawable.setColor(Color.WHITE);
            }
            // A radius of the full tag height is more than half of it, giving fully rounded ends.
            drawable.setCornerRadius(tagHeight);
            if (StringUtils2.isNotEmpty(style.color)) {
                textColor = ColorParser.parseColorOrDefault(style.color, textColor);
            }
            frameLayout.setBackground(drawable);

        }

        TextView textView = new TextView(container.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(textColor);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setText(entity.text);
        textView.setIncludeFontPadding(false);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        boolean hasImage = imageView != null;

        int horiPadding = ScreenUtil2.dpToPxRounded(12);

        // Text width is tagWidth minus the icon offset, so icon plus text fill exactly one tag
        // slot. With tagWidth 288px, a 66px icon and a 6px margin, the text is 216px wide.
        if (bottom) {
            int leftStart = hasImage ? iconSize + iconMargin : 0;
            int minWidth = tagWidth - leftStart;
            textView.setWidth(minWidth);
        }
        // With an icon the left padding is 10dp for bottom tags, else 4dp. Without an icon it is
        // 12dp. Right padding is always 12dp.
        textView.setPadding(hasImage ? ScreenUtil2.dpToPx(bottom ? 10 : 4) : horiPadding, 0, horiPadding, 0);
        textView.setGravity(hasImage ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // Shifts the text right past the icon so they do not overlap inside the FrameLayout.
        textParams.leftMargin = hasImage ? iconSize + iconMargin : 0;
        textView.setHeight(tagHeight);
        frameLayout.addView(textView, textParams);

        bindTagClick(frameLayout, entity, container, index, trackInfo);

        return frameLayout;
    }

    private void bindTagClick(@NonNull View view, @NonNull final SuggestCardData.SuggestEntity entity,
                              @NonNull final FlowLayout container, final int index,
                              final SuggestCardData.TrackInfo trackInfo) {

        view.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {

                // Uses the same position scheme as the tag's exposure in bindTags, read at click
                // time.
                int pos = (getAdapterPosition() + 1) * 100;
                trackClick(entity.trackInfo, pos + index + 1);
                if (listener != null) {
                    // Response is 3 when baseParams has a non-empty rank_id, otherwise 0.
                    int rankId_value = StringUtils2.isNotEmpty(baseParams.get(RANK_ID)) ? 3 : 0;
                    HashMap<String, Object> searchInfo = new HashMap<>();
                    // tabId goes into searchInfo only when non-empty. Otherwise the listener gets
                    // an empty map, not null.
                    if (entity.tabId != null && !entity.tabId.isEmpty()) {
                        searchInfo.put("tabId", entity.tabId);
                    }
                    SearchParams searchparam = SearchParams.newBuilder()
                            .withEntity(entity)
                            .build();
                    listener.onItemClick(
                            entity.keyword,
                            rankId_value,
                            entity.scheme,
                            searchInfo,
                            entity.searchExtraParams, searchparam, null);
                }

                // Second event, at card level: the card's trackInfo at the card's 1-based
                // position, with the tag's trackParams merged last so they override.
                trackClick(trackInfo, getAdapterPosition() + 1, null, entity.trackInfo.trackParams);
            }
        });
    }
}
