/*
 * Renders one word-suggestion row: an icon, a title with the typed keyword highlighted, an
 * optional description, converted tags, an optional arrow, and entity chips. With 1 to 3 entities
 * the chips sit in a container to the right; with more they go into a bottom grid. bind fills
 * every view from the card and then calls layoutTags. layoutTags measures the row at screen width
 * and splits the leftover width among tags, arrow and chips, using fitMustShowItem to keep a
 * must-show chip. Taps on the row or on a chip call listener.onSearch. When prediction is enabled,
 * a touch-down creates an SrpPredictClickHelper in pressTracker. The row and all chips share that
 * field; a click passes the helper on and clears it, and a cancel or release clears it too.
 * Tracking codes are adapterPosition+1 for the row and (adapterPosition+1)*100+index+1 for a chip.
 */
package me.ele.search.views.suggestion.viewholder;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.FlowLayout;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.PinyinMatcher;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.views.suggestion.view.SearchTagConverter;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

/**
 * Fields set in the constructor live as long as the holder. boundCard and pressTracker change on
 * every bind or touch, so listeners created in earlier binds see their current values.
 */
public class WordViewHolder extends BaseSuggestionViewHolder {
    /**
     * Holds the card of the latest bind, even a null one. Chip click handlers are built per entity
     * and read the chat-mode flag through this field, not from a captured card.
     */
    private SuggestCardData.SuggestCard boundCard;
    private final TextView titleView;
    private final TUrlImageView iconView;
    private final TextView descriptionView;
    private final ExpandableLabelFlowLayout tagContainer;
    private final ImageView arrowView;
    private final View descriptionContainer;
    private final View rootView;
    private final PinyinMatcher highlighter = PinyinMatcher.getInstance();
    private final FlowLayout rightContainer;
    private final FlowLayout bottomContainer;
    /**
     * Read once when the holder is created. It serves as the exact width spec when the row is
     * measured and as the base of every width budget below.
     */
    private final int screenWidth = ScreenUtil2.getScreenWidth();
    /**
     * Fixed chip width for the three-column bottom grid. Example: a 1080px screen at density 3
     * gives 64dp = 192px, so (1080 - 192) / 3 = 296px.
     */
    private final int itemWidth;
    /**
     * Non-null from a predict-enabled touch-down until the click hands it to onSearch, or until a
     * cancel or onRelease. The null check on touch-down means only one pending prediction exists
     * per holder at a time.
     */
    private SrpPredictClickHelper pressTracker;

    public WordViewHolder(ViewGroup parent) {
        super(parent, R.layout.sc_suggest_item_word);
        rootView = itemView.findViewById(R.id.sc_suggestion_word_root);
        titleView = itemView.findViewById(R.id.sc_suggestion_word_title);
        iconView = itemView.findViewById(R.id.sc_suggestion_word_icon);
        rightContainer = itemView.findViewById(R.id.sc_suggest_word_right_container);
        bottomContainer = itemView.findViewById(R.id.sc_suggest_word_bottom_container);
        descriptionView = itemView.findViewById(R.id.sc_suggestion_word_description);
        descriptionContainer = itemView.findViewById(R.id.sc_suggestion_word_description_container);
        tagContainer = itemView.findViewById(R.id.sc_suggestion_word_tag_container);
        arrowView = itemView.findViewById(R.id.sc_suggestion_word_icon_arrow);
        // Compact variant. The icon shrinks to 22dp and is centred vertically, the title turns
        // grey with a 28dp left margin, and the description container is centred too. These
        // changes are made once per holder, so they hold for every card it binds later.
        if (SearchGlobal.getInstance(itemView.getContext()).isUserFlagSet()) {
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.width = ScreenUtil2.dpToPx(22);
            iconParams.height = ScreenUtil2.dpToPx(22);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

            iconView.setLayoutParams(iconParams);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            titleView.setTextColor(Color.parseColor("#999999"));
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.setMargins(ScreenUtil2.dpToPx(28), 0, 0, 0);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleView.setLayoutParams(titleParams);

            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descriptionContainer.getLayoutParams();
            descParams.addRule(RelativeLayout.CENTER_VERTICAL);
            descriptionContainer.setLayoutParams(descParams);
        }
        itemWidth = (screenWidth - ScreenUtil2.dpToPxRounded(64)) / 3;

        // With a null listener and clickable off, the tag container does not consume taps on the
        // tags, so they do not act as a separate click target.
        if (SearchGlobal.getInstance(itemView.getContext()).isOptimizeFlagOne()) {
            tagContainer.setOnClickListener(null);
            tagContainer.setClickable(false);
        }
    }

    @Override
    public void bind(final SuggestCardData.SuggestCard card) {
        // Stored before the null check, so boundCard always matches the latest call. An early
        // return leaves the views and listeners of the previous card unchanged.
        this.boundCard = card;
        if (card == null || card.content == null) {
            return;
        }
        if (card.content.icon != null) {
            // The icon is reloaded only when its URL differs from the one already loaded. This
            // avoids a new request and a flash of the placeholder when a recycled holder gets the
            // same icon again.
            if (StringUtils2.notEquals(iconView.getImageUrl(), card.content.icon)) {
                iconView.setSkipAutoSize(card.getMeta().chatMode);
                iconView.setPlaceHoldImageResId(R.drawable.sc_icon_search);
                iconView.setImageUrl(card.content.icon);
            }
        } else {
            // Cards without an icon fall back to the default search drawable set directly, with no
            // image request.
            iconView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.sc_icon_search));
        }
        if (card.getMeta().chatMode) {
            SearchViewUtils.preloadImages();
        }
        // defaultColor starts as a resource id. The plain-highlight path passes that id as is,
        // while the gradient path first resolves it to a colour int, which it then uses as the
        // fallback for colours that cannot be parsed.
        int defaultColor = R.color.sc_suggest_highlight;
        // The plain keyword highlight is used unless the card has a gradient style with a
        // non-empty rgbFrom. Otherwise the match is painted as a gradient from rgbFrom to rgbTo.
        if (card.content.highlightStyle == null
                || card.content.highlightStyle.gradientColor == null
                || !StringUtils2.isNotEmpty(card.content.highlightStyle.gradientColor.rgbFrom)
                || !StringUtils2.isNotEmpty(card.content.highlightStyle.gradientColor.rgbFrom)) {
            titleView.setText(highlighter.highlightPinyinMatch(keyword, card.content.text, defaultColor));
        } else {
            defaultColor = ResourceHelper.getColor(defaultColor);
            highlighter.setGradientHighlightText(titleView, keyword, card.content.text,
                    ColorParser.parseColorOrDefault(card.content.highlightStyle.gradientColor.rgbFrom, defaultColor),
                    ColorParser.parseColorOrDefault(card.content.highlightStyle.gradientColor.rgbTo, defaultColor));
        }
        // Reset on every bind because fitMustShowItem may have fixed the title to a shrunken pixel
        // width for an earlier card. A recycled holder would otherwise keep that width.
        if (titleView.getLayoutParams() != null) {
            titleView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // This is the title's drawn width in pixels. minimumTitleWidth adds 26dp for the
        // surrounding space; for example, 200px of text at density 3 gives 200 + 78 = 278px.
        int titleWidth = (int) titleView.getPaint().measureText(StringUtils2.nullToEmpty(card.content.text));
        int minimumTitleWidth = titleWidth + ScreenUtil2.dpToPx(26);
        // When rendering is not allowed and the first entity carries a tabId, the card's entity
        // list is set to null on the model itself. Any later bind of the same card object then
        // takes the no-entity path.
        if (!SearchGlobal.getInstance(itemView.getContext()).isRenderLegal()
                && card.content.entities != null
                && card.content.entities.size() > 0
                && StringUtils2.isNotEmpty(card.content.entities.get(0).tabId)) {
            card.content.entities = null;
        }

        // Tags are rebuilt from scratch on each bind, so old tag views must be removed first.
        tagContainer.removeAllViews();

        // Chip placement depends on the entity count. With no list, both chip containers are
        // hidden. With more than 3 entities, the bottom grid uses fixed-width chips and skips
        // rich-text entities. With 1 to 3, the chips go into the right container.
        if (card.content.entities == null) {
            rightContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        } else if (card.content.entities.size() > 3) {
            rightContainer.setVisibility(View.GONE);
            fillFlowLayout(card.content.entities, bottomContainer, true);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
            fillFlowLayout(card.content.entities, rightContainer, false);
            rightContainer.setVisibility(View.VISIBLE);
        }

        // This is true exactly when the right container was filled above, that is, for 1 to 3
        // entities.
        boolean showFewEntities = CollectionUtils2.collectionSize(card.content.entities) > 0
                && CollectionUtils2.collectionSize(card.content.entities) <= 3;

        boolean showDescription = false;
        // The description is shown only when the right container is unused: no entities, or more
        // than 3 of them.
        if (card.content.descs != null
                && card.content.descs.size() > 0
                && (card.content.entities == null || card.content.entities.size() > 3)) {
            descriptionView.setVisibility(View.VISIBLE);
            // The texts of all description items are joined with no separator.
            StringBuilder descriptionText = new StringBuilder();
            for (SuggestCardData.DescItem descItem : card.content.descs) {
                descriptionText.append(descItem.text);
            }
            descriptionView.setText(descriptionText);
            // The shader is cleared first because a recycled view may still carry the gradient of
            // an earlier card. Without this, a plain description would draw in old colours.
            descriptionView.getPaint().setShader(null);
            descriptionView.setTextColor(ResourceHelper.getColor(R.color.sc_et_mid_text_hint_color_primary));
            showDescription = true;
            // These params are changed here but only applied at the end of layoutTags, together
            // with its anchoring rules.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descriptionContainer.getLayoutParams();

            if (!SearchGlobal.getInstance(itemView.getContext()).isUserFlagSet()) {
                layoutParams.topMargin = ScreenUtil2.dpToPx(12);
            }
            // Only the first description item's style decides the gradient. Both ends must parse
            // to a non-zero colour, since 0 marks a failed parse; a value that parses to 0 also
            // disables the gradient.
            SuggestCardData.TextStyle DescStyle = card.content.descs.get(0).style;
            if (DescStyle != null && DescStyle.gradientColor != null && StringUtils2.isNotEmpty(DescStyle.gradientColor.rgbFrom)) {
                int match = ColorParser.parseColorOrDefault(DescStyle.gradientColor.rgbFrom, 0);
                int match1 = ColorParser.parseColorOrDefault(DescStyle.gradientColor.rgbTo, 0);
                if (match1 != 0 && match != 0) {
                    if (!SearchGlobal.getInstance(itemView.getContext()).isUserFlagSet()) {
                        layoutParams.topMargin = ScreenUtil2.dpToPx(13);
                    }
                    // The gradient runs from the text's top-left corner to the point at the
                    // measured text width and text size, with colours clamped beyond that span.
                    LinearGradient linearGradient = new LinearGradient(0, 0, descriptionView.getPaint().measureText(descriptionView.getText().toString()), descriptionView.getTextSize(), new int[]{match, match1}, null, Shader.TileMode.CLAMP);
                    descriptionView.getPaint().setShader(linearGradient);
                    descriptionView.setIncludeFontPadding(false);
                }
            }
        } else {
            // The text is cleared as well as hidden, so layoutTags measures an empty string for a
            // card without a description.
            descriptionView.setText("");
            descriptionView.setVisibility(View.GONE);
        }

        // Each Tag2 is converted to a SearchSupportTag. Its extension is converted only when
        // present, so tags without one keep whatever convertTag produced.
        List<SearchSupportTag> tagList = new ArrayList<>();
        int collectionSize = CollectionUtils2.collectionSize(card.content.tags);
        for (int idx = 0; idx < collectionSize; idx++) {
            SuggestCardData.Tag2 tag2 = card.content.tags.get(idx);
            SearchSupportTag tagObject = SearchTagConverter.convertTag(tag2);
            if (tag2.extension != null) {
                tagObject.extension = SearchTagConverter.convertExtension(tag2.extension);
            }
            tagList.add(tagObject);
        }
        // The arrow is allowed only outside the 1-to-3-chip mode and only with a non-empty icon
        // URL. layoutTags can still hide it if the tags leave too little room.
        boolean showArrow = !showFewEntities && card.content.iconArrow != null && !card.content.iconArrow.isEmpty();
        if (showArrow) {
            EleImageLoader.load(card.content.iconArrow).into(arrowView);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        // This must run after the containers are filled and their visibility is set, because it
        // measures them to compute the remaining width.
        layoutTags(showFewEntities, showDescription, showArrow, titleWidth, minimumTitleWidth, tagList, card.content.entities);
        // A new listener is set on each bind, so it always captures the card being bound.
        itemView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                trackClick(card.trackInfo, getAdapterPosition() + 1);
                if (listener != null) {
                    // The rank argument is 3 when baseParams has a non-empty rank_id, and 0
                    // otherwise.
                    int rank = StringUtils2.isNotEmpty(baseParams.get("rank_id")) ? 3 : 0;
                    SearchParams mainSearchParams = SearchParams.newBuilder().fromContent(card.content).build();
                    mainSearchParams.flag = card.getMeta().chatMode;
                    // Any pending prediction helper is told which view was clicked, then passed to
                    // onSearch and dropped. The next touch-down can then start a fresh one.
                    if (pressTracker != null) {
                        pressTracker.onTargetClick(v);
                    }
                    listener.onSearch(card.content.keyword, rank, card.content.scheme, null, card.content.searchExtraParams, mainSearchParams, pressTracker);
                    pressTracker = null;
                }
            }
        });
        // The touch listener always returns false, so normal press and click handling still runs.
        // ACTION_UP is not handled here; the click listener or onRelease clears the helper.
        if (SearchGlobal.getInstance(itemView.getContext()).isPredictEnabled()) {
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && pressTracker == null) {
                        if (listener != null) {
                            int rank = StringUtils2.isNotEmpty(baseParams.get("rank_id")) ? 3 : 0;
                            SearchParams params = SearchParams.newBuilder().fromContent(card.content).build();
                            params.flag = card.getMeta().chatMode;
                            // The position is captured at touch-down and reported 1-based; adapter
                            // position 2 gives "3".
                            final int cardPos = getAdapterPosition();
                            pressTracker = new SrpPredictClickHelper(v, new SrpPredictClickHelper.PredictClickCallback() {
                                @Override
                                public String getPosition() {
                                    return cardPos + 1 + "";
                                }

                                @Override
                                public String getSceneName() {
                                    return "sugWordItem";
                                }

                                @Override
                                public void onRelease() {
                                    pressTracker = null;
                                }

                                @Override
                                public void onTrigger() {
                                }

                            });
                            listener.onPredictSearch(card.content.keyword, rank, card.content.scheme, null, card.content.searchExtraParams, params, pressTracker);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Only a helper created for this same view is cancelled, so a cancel on
                        // the row does not drop a prediction started on a chip.
                        if (pressTracker != null && pressTracker.target == v) {
                            pressTracker.cancel();
                            pressTracker = null;
                        }
                    }
                    return false;
                }
            });
        }
        // Row exposure uses the same 1-based position as row clicks.
        trackExpose(itemView, card.trackInfo, getAdapterPosition() + 1);
    }

    /**
     * Decides how much width the tag container gets and whether the arrow stays. It also anchors
     * the description container after the title or after the tags.
     */
    private void layoutTags(boolean showFewEntities, boolean showDescription, boolean showArrow,
                            int titleWidth, int minimumTitleWidth,
                            @NonNull List<SearchSupportTag> tagList, List<SuggestCardData.SuggestEntity> entities) {
        // The row is measured at the exact screen width with height spec 0 (unspecified), so its
        // children have measured widths to read below.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        rootView.measure(widthSpec, 0);   //测量好，否则没有measuredWidth数据
        // A single right-side chip wider than the container's measured width cannot fit, so the
        // whole right container is hidden.
        if (showFewEntities && rightContainer.getChildCount() == 1) {
            View view = rightContainer.getChildAt(0);
            // Measuring with 0/0 specs gives the chip's natural, unconstrained width.
            view.measure(0, 0);
            if (view.getMeasuredWidth() > rightContainer.getMeasuredWidth()) {
                rightContainer.setVisibility(View.GONE);
            }
        }
        boolean didMeetMustShow = false;
        if (showFewEntities) {
            didMeetMustShow = fitMustShowItem(entities, titleWidth, minimumTitleWidth);
        }
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descriptionContainer.getLayoutParams();
        // The description sits after the title by default. The addRule call below replaces this
        // anchor with the tag container when both tags and a description exist.
        layoutParams.addRule(RelativeLayout.END_OF, R.id.sc_suggestion_word_title);
        // Example: on a 1080px screen at density 3 with minimumTitleWidth 278, maxWidth is 1080 -
        // 278 - 72 = 730.
        int maxWidth = screenWidth - minimumTitleWidth - ScreenUtil2.dpToPx(24);

        if (showDescription) {
            if (tagList.size() > 0) {
                layoutParams.addRule(RelativeLayout.END_OF, R.id.sc_suggestion_word_tag_container);
                // The arrow stays only if the room left after the tags exceeds 20dp plus the
                // description's width. Example: 730 - 300 = 430 > 60 + 200, so it is kept.
                int leftTagWidth = descriptionView.getText() != null ? (int) descriptionView.getPaint().measureText(StringUtils2.nullToEmpty(descriptionView.getText().toString())) : 0;
                int tagLayoutWidth = SearchTagConverter.layoutTags(tagContainer, tagList, maxWidth);
                if (showArrow && maxWidth - tagLayoutWidth > ScreenUtil2.dpToPx(20) + leftTagWidth) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.GONE);
                }
            } else {
                // tagList is empty here, so a zero width is passed.
                SearchTagConverter.layoutTags(tagContainer, tagList, 0);
            }
        } else if (showFewEntities && tagList.size() > 0) {
            // Each right-side chip reserves its width plus an 8dp gap. After a must-show fit, only
            // chips still visible count. Example at density 3 with chips of 200 and 150px: offset
            // = 224 + 174 = 398, and maxWidth = 1080 - 278 - 398 - 96 = 308.
            if (rightContainer.getVisibility() == View.VISIBLE) {
                int offsetWidth = 0;
                for (int num = 0; num < rightContainer.getChildCount(); num++) {
                    if (!didMeetMustShow || rightContainer.getChildAt(num).getVisibility() == View.VISIBLE) {
                        offsetWidth += rightContainer.getChildAt(num).getMeasuredWidth() + ScreenUtil2.dpToPx(8);
                    }
                }
                maxWidth = screenWidth - minimumTitleWidth - offsetWidth - ScreenUtil2.dpToPx(32);
            }
            SearchTagConverter.layoutTags(tagContainer, tagList, maxWidth);
        } else if (showFewEntities) {
            // Chip mode without tags, so again an empty list with zero width.
            SearchTagConverter.layoutTags(tagContainer, tagList, 0);
        } else {
            // With no description and no right-side chips, the tags get the full budget. The arrow
            // stays only if more than 20dp remains after them.
            int tagLayoutWidth = SearchTagConverter.layoutTags(tagContainer, tagList, maxWidth);
            if (showArrow && maxWidth - tagLayoutWidth > ScreenUtil2.dpToPx(20)) {
                arrowView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setVisibility(View.GONE);
            }
        }
        // Applies the anchoring rules set here and the top margin set in bind in one call.
        descriptionContainer.setLayoutParams(layoutParams);
    }

    /**
     * Finds the first entity flagged mustShow and returns true if one exists, even when its index
     * has no matching chip. The budget is screen width minus minimumTitleWidth minus 20dp. If the
     * must-show chip alone exceeds it, the title shrinks by the overflow and every other chip is
     * hidden. Otherwise the other chips are kept greedily in order while they fit.
     */
    private boolean fitMustShowItem(List<SuggestCardData.SuggestEntity> entities, int titleWidth, int minimumTitleWidth) {
        int mustShowPosition = -1;
        // The loop stops at the first mustShow entity; later flagged ones are ignored.
        for (int i = 0; i < entities.size(); i++) {
            SuggestCardData.SuggestEntity entity = entities.get(i);
            if (entity != null) {
                if (entity.mustShow) {
                    mustShowPosition = i;
                    break;
                }
            }
        }
        if (mustShowPosition >= 0) {
            int maxColWidth = screenWidth - minimumTitleWidth - ScreenUtil2.dpToPx(20);
            // The entity index is used as the child index; the guard skips trimming when there is
            // no child at that index.
            if (mustShowPosition < rightContainer.getChildCount()) {
                View item = rightContainer.getChildAt(mustShowPosition);
                boolean needCutAway = false;
                int onceWidth = 0;
                if (item != null) {
                    item.measure(0, 0);
                    onceWidth = item.getMeasuredWidth();
                    // Example: with a 700px budget and a 760px chip, the overflow is 60, so a
                    // 200px title is narrowed to 140px. A result at or below zero is clamped to 0.
                    int diffWidth = onceWidth - maxColWidth;
                    if (diffWidth > 0) {
                        needCutAway = true;
                        int useTextWidth = titleWidth - diffWidth;
                        if (useTextWidth <= 0) {
                            useTextWidth = 0;
                        }
                        if (titleView.getLayoutParams() != null) {
                            titleView.getLayoutParams().width = useTextWidth;
                        }
                    }
                }
                // The must-show chip's width is reserved first, so chips before it in order
                // compete only for what it leaves.
                int useWidth = onceWidth + 0;
                for (int adpSize = 0; adpSize < rightContainer.getChildCount(); ++adpSize) {
                    View column = rightContainer.getChildAt(adpSize);
                    if (column != null && adpSize != mustShowPosition) {
                        if (needCutAway) {
                            column.setVisibility(View.GONE);
                        } else {
                            column.measure(0, 0);
                            int width = column.getMeasuredWidth();
                            // The test is strict. Example at density 3 with a 700 budget and 300
                            // used: a 370px chip gives 370 + 300 + 24 = 694 < 700 and is kept,
                            // raising the used width to 694.
                            if (width + useWidth + ScreenUtil2.dpToPx(8) < maxColWidth) {
                                useWidth += width + ScreenUtil2.dpToPx(8);
                            } else {
                                column.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    //填充流式布局
    private void fillFlowLayout(List<SuggestCardData.SuggestEntity> list, final FlowLayout layout, boolean changeToNoIcon) {
        // The old chips are removed so a rebind does not stack new chips on the previous ones.
        layout.removeAllViews();

        // create views
        for (int index = 0; index < list.size(); index++) {
            View view;

            SuggestCardData.SuggestEntity entity = list.get(index);
            // Rich-text entities are dropped in grid mode and built as rich pills otherwise. All
            // other entities become plain tag pills.
            if (entity.richText != null && CollectionUtils2.isCollectionNotEmpty(entity.richText.elements)) {
                if (changeToNoIcon) {
                    continue;
                }
                view = createRichTextView(entity, layout, index);
            } else {
                view = createTagView(entity, layout, changeToNoIcon, index);
            }

            // createRichTextView can return null, in which case nothing is added for that entity.
            if (view != null) {
                layout.addView(view);
            }
        }

        // set exposure tag
        int base = (getAdapterPosition() + 1) * 100;
        // Child index and list index are paired directly. Example: for adapter position 0, the
        // codes are 101, 102 and so on.
        for (int index = 0; index < layout.getChildCount(); index++) {
            trackExpose(layout.getChildAt(index), list.get(index).trackInfo, base + index + 1);
        }

        // Right-container only. After the next layout pass, any chip that ended with zero width
        // gets its exposure tag replaced by one with empty spm parts.
        if (!changeToNoIcon) {
            // reset exposure tag of children that got no width
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    for (int index = 0; index < layout.getChildCount(); index++) {
                        View child = layout.getChildAt(index);
                        if (child.getWidth() <= 0) {
                            setExposureTag(child);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the view's exposure tag with null data and empty spmc and spmd values.
     */
    private void setExposureTag(View view) {
        UTTrackerUtil.setExpoTag(view, null, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    private View createTagView(SuggestCardData.SuggestEntity entity, FlowLayout layout, boolean changeToNoIcon, int index) {
        int tagHeight = ScreenUtil2.dpToPxRounded(26);
        int iconWidth = ScreenUtil2.dpToPxRounded(22);
        int iconVOffset = ScreenUtil2.dpToPx(2);

        FrameLayout view = new FrameLayout(layout.getContext());
        view.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
        view.setBackground(ResourceHelper.getDrawable(R.drawable.sc_selector_stroked_round_rect));

        // icon
        ImageView imageView = null;
        // text
        int color = ResourceHelper.getColor(R.color.sc_et_mid_text_title_color_primary);
        if (entity.style != null) {
            SuggestCardData.TextStyle style = entity.style;
            if (StringUtils2.isNotEmpty(style.image)) {
                imageView = new EleImageView(layout.getContext());
                ((EleImageView) imageView).setRadius(iconWidth);
                FrameLayout.LayoutParams icon_params = new FrameLayout.LayoutParams(iconWidth, iconWidth);
                // The icon is inset 2dp from the left and top, and 2 + 22 + 2 = 26dp equals the
                // tag height, so it sits vertically centred.
                icon_params.leftMargin = iconVOffset;
                icon_params.topMargin = iconVOffset;
                view.addView(imageView, icon_params);
                ((EleImageView) imageView).setImageUrl(style.image);
            }
            GradientDrawable background = new GradientDrawable();
            if (StringUtils2.isNotEmpty(style.bgColor)) {
                // An unparsable bgColor falls back to the same default colour used when none is
                // given.
                background.setColor(ColorParser.parseColorOrDefault(style.bgColor, ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_color)));
            } else {
                background.setColor(ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_color));
            }
            // A corner radius equal to the height gives fully rounded ends.
            background.setCornerRadius(tagHeight);

            if (StringUtils2.isNotEmpty(style.color)) {
                color = ColorParser.parseColorOrDefault(style.color, color);
            }
            view.setBackground(background);
        }

        TextView textView = new TextView(layout.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(entity.text);
        textView.setIncludeFontPadding(false);

        int extra_rights = 0;
        FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (imageView != null) {
            // With an icon, the text starts after the icon plus its 2dp inset.
            extra_rights += iconWidth + iconVOffset;
        }
        int padding = ScreenUtil2.dpToPxRounded(12);
        // In grid mode every chip gets the same width, so three line up per row. Example: with a
        // 296px itemWidth and an icon at density 3, the text gets 296 - 72 = 224px.
        if (changeToNoIcon) {
            int offset = 0;
            if (imageView != null) {
                offset = iconWidth + iconVOffset;
            }
            textView.setWidth(itemWidth - offset);
        }
        // Left padding is 10dp in grid mode with an icon, 4dp in the right container with an icon,
        // and 12dp without an icon; right padding is always 12dp.
        textView.setPadding(imageView != null ? ScreenUtil2.dpToPx(changeToNoIcon ? 10 : 4) : padding, 0, padding, 0);
        textView.setGravity(imageView != null ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        text_params.leftMargin = extra_rights;
        textView.setHeight(tagHeight);
        view.addView(textView, text_params);

        bindClickListeners(view, entity, layout, index);

        return view;
    }

    /**
     * Builds a 26dp-high horizontal pill from rich-text elements, text or image. It has a
     * left-to-right gradient background, an optional 1dp border and an optional trailing arrow. It
     * returns null when there are no elements.
     */
    private View createRichTextView(SuggestCardData.SuggestEntity entity, FlowLayout layout, int index) {
        if (entity.richText == null || CollectionUtils2.isCollectionEmpty(entity.richText.elements)) {
            return null;
        }

        SuggestCardData.RichTextBlock richText = entity.richText;

        int tagHeight = ScreenUtil2.dpToPxRounded(26);
        int imageHeight = ScreenUtil2.dpToPxRounded(16);

        LinearLayout layoutContent = new LinearLayout(layout.getContext());

        // set layout style
        layoutContent.setPadding(ScreenUtil2.dpToPx(6), 0, ScreenUtil2.dpToPx(6), 0);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, tagHeight);
        layoutContent.setLayoutParams(layoutParams);

        // bgGradient
        int defaultBgColor = ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_color);
        int rgbFrom = defaultBgColor;
        int rgbTo = defaultBgColor;
        // Both colour strings must be present; otherwise, or where parsing fails, the gradient
        // runs between two copies of the default colour and looks flat.
        if (richText.background != null
                && StringUtils2.isNotEmpty(richText.background.rgbFrom)
                && StringUtils2.isNotEmpty(richText.background.rgbTo)) {

            rgbFrom = ColorParser.parseColorOrDefault(richText.background.rgbFrom, defaultBgColor);
            rgbTo = ColorParser.parseColorOrDefault(richText.background.rgbTo, defaultBgColor);
        }

        GradientDrawable bgGradient = new GradientDrawable();
        bgGradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        bgGradient.setColors(new int[]{rgbFrom, rgbTo});
        bgGradient.setCornerRadius(tagHeight);
        if (StringUtils2.isNotEmpty(richText.border)) {
            // An unparsable border colour falls back to the default background colour.
            int borderColor = ColorParser.parseColorOrDefault(richText.border, defaultBgColor);
            bgGradient.setStroke(ScreenUtil2.dpToPxRounded(1), borderColor);
        }

        layoutContent.setBackground(bgGradient);

        // Null elements and elements with null content are skipped. Types other than "text" and
        // "image" create no view.
        for (int i = 0; i < CollectionUtils2.collectionSize(entity.richText.elements); i++) {
            SuggestCardData.RichElement element = entity.richText.elements.get(i);
            if (element == null || element.content == null) {
                //空内容
                continue;
            }

            View renderView = null;
            int renderHeight = 0;
            int renderWidth = LinearLayout.LayoutParams.WRAP_CONTENT;

            SuggestCardData.ContentText content = element.content;
            if (StringUtils2.equalsIgnoreNull("text", element.type)) {

                // 初始化字体
                TextView textView = new TextView(layout.getContext());
                renderView = textView;

                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                int textColor = ResourceHelper.getColor(R.color.color_191919);
                if (StringUtils2.isNotEmpty(content.textColor)) {
                    textColor = ColorParser.parseColorOrDefault(content.textColor, textColor);
                }

                textView.setTextColor(textColor);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(content.text);
                textView.setIncludeFontPadding(false);

                // Text elements take the full pill height and centre their text.
                renderHeight = tagHeight;
            } else if (StringUtils2.equalsIgnoreNull("image", element.type)) {
                renderHeight = imageHeight;
                // Images are 16dp high with their width set by imageRatio, truncated to an int.
                // Example at density 3: 48 * 2.5 = 120px.
                renderWidth = (int) (renderHeight * content.imageRatio);

                ImageView imageView = new ImageView(layout.getContext());
                renderView = imageView;
                SearchViewUtils2.loadImage(imageView, content.imageHash);
            }

            if (renderView != null) {
                LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(renderWidth, renderHeight);
                subParams.gravity = Gravity.CENTER_VERTICAL;
                // The 3dp gap depends on the element index, so when element 0 is skipped, the
                // first view actually added still gets the gap.
                if (i != 0) {
                    subParams.leftMargin = ScreenUtil2.dpToPx(3);
                }
                layoutContent.addView(renderView, subParams);
            }
        }

        // Listeners are bound before the arrow is added; the arrow is just another child of the
        // same clickable pill.
        bindClickListeners(layoutContent, entity, layout, index);

        //添加箭头
        if (StringUtils2.isNotEmpty(richText.iconArrow)) {
            ImageView arrow = new ImageView(layout.getContext());
            // The arrow is 12dp square, 1dp after the last element, and centred vertically.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(12), ScreenUtil2.dpToPx(12));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = ScreenUtil2.dpToPx(1);
            SearchViewUtils2.loadImage(arrow, richText.iconArrow);
            layoutContent.addView(arrow, params);
        }

        return layoutContent;
    }

    /**
     * The click handler tracks the chip with its per-chip code and forwards a tabId extra only
     * when it is non-empty. The touch handler starts a prediction under the scene name
     * "sugWordFlow". Both use the pressTracker field shared with the row.
     */
    private void bindClickListeners(@NonNull View view, @NonNull final SuggestCardData.SuggestEntity entity, @NonNull final FlowLayout layout, final int index) {
        view.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                int base = (getAdapterPosition() + 1) * 100;
                trackClick(entity.trackInfo, base + index + 1);
                if (listener != null) {
                    int rank = StringUtils2.isNotEmpty(baseParams.get("rank_id")) ? 3 : 0;
                    HashMap<String, Object> extras = new HashMap<>();
                    if (entity.tabId != null && !entity.tabId.isEmpty()) {
                        extras.put("tabId", entity.tabId);
                    }
                    SearchParams mainSearchParams = SearchParams.newBuilder().fromEntity(entity).build();
                    // Without a bound card, the flag keeps whatever the builder set from the
                    // entity.
                    if (boundCard != null) {
                        mainSearchParams.flag = boundCard.getMeta().chatMode;
                    }
                    // As for the row, the pending helper is handed to onSearch and then cleared,
                    // so the next touch-down can create a new one.
                    if (pressTracker != null) {
                        pressTracker.onTargetClick(v);
                    }
                    listener.onSearch(entity.keyword, rank, entity.scheme, extras, entity.searchExtraParams, mainSearchParams, pressTracker);
                    pressTracker = null;
                }
            }
        });
        if (SearchGlobal.getInstance(itemView.getContext()).isPredictEnabled()) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    // No new helper is made while one is pending, whether the row or any chip
                    // started it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && pressTracker == null) {
                        if (listener != null) {
                            int rank = StringUtils2.isNotEmpty(baseParams.get("rank_id")) ? 3 : 0;
                            HashMap<String, Object> extras = new HashMap<>();
                            if (entity.tabId != null && !entity.tabId.isEmpty()) {
                                extras.put("tabId", entity.tabId);
                            }
                            SearchParams params = SearchParams.newBuilder().fromEntity(entity).build();
                            if (boundCard != null) {
                                params.flag = boundCard.getMeta().chatMode;
                            }
                            final int cardPos = getAdapterPosition();
                            pressTracker = new SrpPredictClickHelper(v, new SrpPredictClickHelper.PredictClickCallback() {
                                @Override
                                public String getPosition() {
                                    // Example: card position 1 and chip index 2 give 200 + 3 =
                                    // 203, matching the code used for clicks.
                                    int base = (cardPos + 1) * 100;
                                    return (base + index + 1) + "";
                                }

                                @Override
                                public String getSceneName() {
                                    return "sugWordFlow";
                                }

                                @Override
                                public void onRelease() {
                                    pressTracker = null;
                                }

                                @Override
                                public void onTrigger() {
                                }

                            });
                            listener.onPredictSearch(entity.keyword, rank, entity.scheme, extras, entity.searchExtraParams, params, pressTracker);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Only the helper owned by this chip is cancelled, so a helper started on
                        // another view survives.
                        if (pressTracker != null && pressTracker.target == v) {
                            pressTracker.cancel();
                            pressTracker = null;
                        }
                    }
                    // Returning false lets the chip's own click handling run after the prediction
                    // starts.
                    return false;
                }
            });
        }
    }
}
