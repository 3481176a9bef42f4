/*
 * Binds a shop suggestion row: an icon, a pinyin-highlighted name, a colored description line, a
 * single line of tags and an optional ad corner badge. The constructor looks up the views once.
 * When the global user flag is set, it also enlarges and shifts the icon, title and message
 * blocks. bind() gives the tags whatever screen width the measured title leaves free. It attaches
 * a click handler that tries three things in order: an IM launch, the card's scheme, and finally a
 * keyword search. Exposure and click tracking both use the 1-based adapter position and the card's
 * ad info.
 */
package me.ele.search.views.suggestion.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.SearchSchemeHandler;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.SuggestionLoader;
import me.ele.search.utils.PinyinMatcher;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.views.suggestion.view.SearchTagConverter;

public class ShopViewHolder extends BaseSuggestionViewHolder {
    /**
     * Shared pinyin highlighter that marks the part of the title matching the current keyword.
     */
    private final PinyinMatcher highlighter = PinyinMatcher.getInstance();
    private final EleImageView icon;
    private final TextView title;
    private final ExpandableLabelFlowLayout tagContainer;
    private final TextView description;

    /**
     * The ad badge is shown either as this text view or as the image view below, never both.
     */
    private final TextView adTagView;
    private final ImageView adImageView;

    public ShopViewHolder(ViewGroup parent) {
        super(parent, R.layout.sc_suggest_item_shop);
        icon = (EleImageView) itemView.findViewById(R.id.sc_suggestion_shop_icon);
        adTagView = (TextView) itemView.findViewById(R.id.sc_suggest_shop_ad_tv);
        adImageView = (ImageView) itemView.findViewById(R.id.sc_suggest_shop_ad_image);
        title = (TextView) itemView.findViewById(R.id.sc_suggestion_shop_title);
        tagContainer = (ExpandableLabelFlowLayout) itemView.findViewById(R.id.sc_suggestion_shop_tag_container);

        description = (TextView) itemView.findViewById(R.id.sc_suggest_shop_description);

        LinearLayout linearLayoutMessage = itemView.findViewById(R.id.sc_suggest_shop_message_container);

        boolean isUserFlagSet = SearchGlobal.getInstance(parent.getContext()).isUserFlagSet();
        if (isUserFlagSet) {
            // With the flag set, the message container moves up 2 dp, the icon is sized to 22x22
            // dp with a 21 dp top margin, and the title block gets an 18 dp top margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutMessage.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin - ScreenUtil2.dpToPx(2f);
            linearLayoutMessage.setLayoutParams(layoutParams);


            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            layoutParams2.width = ScreenUtil2.dpToPx(22f);
            layoutParams2.height = ScreenUtil2.dpToPx(22f);
            layoutParams2.topMargin = ScreenUtil2.dpToPx(21f);
            icon.setLayoutParams(layoutParams2);

            LinearLayout layoutTitle = itemView.findViewById(R.id.sc_suggestion_shop_title_layout);
            RelativeLayout.LayoutParams layoutParamsTitle = (RelativeLayout.LayoutParams) layoutTitle.getLayoutParams();
            layoutParamsTitle.topMargin = ScreenUtil2.dpToPx(18f);
            layoutTitle.setLayoutParams(layoutParamsTitle);
        }

        //设置单行模式
        tagContainer.setSingleMode(true);
        // The tag container is given no click listener and is made non-clickable, so it has no
        // click handling of its own.
        tagContainer.setOnClickListener(null);
        tagContainer.setClickable(false);
    }

    @Override
    public void bind(final SuggestCardData.SuggestCard card) {
        // Without a card or its content, nothing is bound.
        if (card == null) return;
        if (card.content == null) {
            return;
        }

        // The icon URL is requested as a 24 dp square.
        icon.setImageUrl(ImageUrlBuilder.of(card.content.icon).setSquareDp(24));
        SpannableString spannableString = highlighter.highlightPinyinMatch(
                keyword,
                card.content.text,
                R.color.sc_suggest_highlight
        );
        title.setText(spannableString);
        if (card.content.descs != null) {
            SpannableStringBuilder text = new SpannableStringBuilder();
            for (final SuggestCardData.DescItem item : card.content.descs) {
                // A description item with a style color gets a ForegroundColorSpan; the color is
                // stored without '#', so one is prepended before parsing. Every item, including
                // the last, is followed by two spaces.
                if (item.style != null && item.style.color != null) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#" + item.style.color));
                    text.append(item.text, span, Spanned.SPAN_COMPOSING).append("  ");
                } else {
                    text.append(item.text).append("  ");
                }
            }
            description.setText(text);
        } else {
            // Clears text left over from an earlier bind when this card has no descriptions.
            description.setText("");
        }
        List<SearchSupportTag> list = new ArrayList<>();
        // Converts each Tag2 into a SearchSupportTag, also converting its extension when one is
        // present.
        int tagNum = CollectionUtils2.collectionSize(card.content.tags);
        for (int i = 0; i < tagNum; ++i) {
            SuggestCardData.Tag2 tag2 = card.content.tags.get(i);
            SearchSupportTag item = SearchTagConverter.convertTag(tag2);
            if (tag2.extension != null) {
                item.extension = SearchTagConverter.convertExtension(tag2.extension);
            }
            list.add(item);
        }

        int screenWidth = ScreenUtil2.getScreenWidth();
        // The side padding is 22 dp with the flag set and 14 dp without it.
        int messageContainerSidePadding = 22;
        boolean userFlagSetKS1220 = SearchGlobal.getInstance(itemView.getContext()).isUserFlagSet();
        if (!userFlagSetKS1220) {
            messageContainerSidePadding = 14;
        }
        int iconSideSizeAndMargin = 16 + 12;
        int textWidth = (int) title.getPaint().measureText(StringUtils2.nullToEmpty(card.content.text));
        // Tags get the screen width minus the title's text width, the padding plus 28 dp for the
        // icon, and another 20 dp. Example at density 3 with the flag set: 1080 - (300 + 150) - 60
        // = 570 px.
        int maxTagsWidth = screenWidth - (textWidth + ScreenUtil2.dpToPx(messageContainerSidePadding + iconSideSizeAndMargin)) - ScreenUtil2.dpToPx(20);
        SearchTagConverter.layoutTags(tagContainer, list, maxTagsWidth);

        itemView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                // Before acting on the click, the global keyword is set from the base param
                // "guideTrack" and the click is recorded.
                SearchGlobal.getInstance(v.getContext()).setKeyword(baseParams.get("guideTrack"));
                reportExposure(card.trackInfo, getAdapterPosition() + 1, card.adInfo);
                // If the card has IM params and the context is the search activity, the IM launch
                // decides the target. A returned IM URL is dispatched; otherwise the card's scheme
                // is dispatched when the launch finishes.
                if (CollectionUtils2.isCollectionNotEmpty(card.content.imParams) && v.getContext() instanceof XSearchActivity) {
                    SearchViewUtils.getSrpController((XSearchActivity) v.getContext())
                            .launchIm(card.content.imParams, new SuggestionLoader.Callback2() {
                                @Override
                                public void onFinished() {
                                    SchemeDispatcher.dispatchUrl(v.getContext(), card.content.scheme);
                                }

                                @Override
                                public void onImUrl(@NonNull String imUrl) {
                                    SchemeDispatcher.dispatchUrl(v.getContext(), imUrl);
                                }
                            });
                } else if (!StringUtils2.isEmpty(card.content.scheme)) {
                    SchemeDispatcher.dispatchUrl(v.getContext(), card.content.scheme);
                } else {
                    // With no scheme, a search on the card's keyword runs with rank style 3, but
                    // only when a listener exists and the keyword is non-empty. The scheme error
                    // report follows in either case.
                    if (listener != null && StringUtils2.isNotEmpty(card.content.keyword)) {
                        SearchParams searchParams = SearchParams.newBuilder().fromSource(card.content).build();
                        listener.onSearch(card.content.keyword, 3, card.content.scheme, null, card.content.searchExtraParams, searchParams, null);
                    }
                    SearchSchemeHandler.reportError(v.getContext(), card.content.scheme);
                }
            }
        });

        if (adTagView != null && card != null && card.content != null) {
            // The ad icon URL is read from the card's ad info JSON under "adIconUrl".
            String imgUrl = JSONUtils.getString(card.adInfo, "adIconUrl");
            // Defaults, used when the corner tag has no style: 4 dp padding, width-to-height ratio
            // 2, 5 dp image height, 4 dp font size (in pixels) and the resource colors.
            int defaultPadding = ScreenUtil2.dpToPx(4);
            float height = 2f;
            int imageHeight = ScreenUtil2.dpToPx(5);
            int  defaultFontSize = ScreenUtil2.dpToPx(4);
            int defaultTextColor = ResourceHelper.getColor(R.color.sc_sug_ad_tag_text_color);
            int defaultBgColor = ResourceHelper.getColor(R.color.sc_sug_ad_tag_bg_color);
            if (card.content.cornerTag != null && card.content.cornerTag.style != null) {
                // Any exception from parsing a color is printed and swallowed. Values assigned
                // before the failure are kept, and the rest stay at their defaults.
                try {
                    SuggestCardData.TextStyle mStyle = card.content.cornerTag.style;
                    if (StringUtils2.isNotEmpty(mStyle.bgColor)) {
                        defaultBgColor = Color.parseColor("#" + mStyle.bgColor);
                    }
                    if (StringUtils2.isNotEmpty(mStyle.color)) {
                        defaultTextColor = Color.parseColor("#" + mStyle.color);
                    }
                    if (mStyle.fontSize > 0) {
                        defaultFontSize = ScreenUtil2.dpToPx(mStyle.fontSize);
                    }
                    // Image height and ratio are only taken from the style when both are positive.
                    if (mStyle.imageHeight > 0 && mStyle.imageRatio > 0) {
                        height = mStyle.imageRatio;
                        imageHeight = ScreenUtil2.dpToPx(mStyle.imageHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If an ad icon URL exists, the image badge is shown. If there is no corner tag, both
            // badges are hidden. Otherwise the corner tag's text is shown.
            if (StringUtils2.isNotEmpty(imgUrl)) {
                adTagView.setVisibility(View.GONE);
                adImageView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    // Example at density 3 with the defaults: height 15 + 12 = 27 px and width 15
                    // * 2 + 12 = 42 px. The size is only applied when the params are margin
                    // params.
                    layoutParams.height = imageHeight + defaultPadding;
                    layoutParams.width = (int) (imageHeight * height) + defaultPadding;
                    adImageView.setLayoutParams(layoutParams);
                }

                adImageView.setBackgroundColor(defaultBgColor);

                SearchViewUtils2.loadImage(adImageView, imgUrl);
            } else if (card.content.cornerTag == null) {
                adTagView.setVisibility(View.GONE);
                adImageView.setVisibility(View.GONE);
            } else {
                adImageView.setVisibility(View.GONE);
                adTagView.setVisibility(View.VISIBLE);
                SuggestCardData.CornerTag mCornerTag = card.content.cornerTag;
                adTagView.setText(mCornerTag.text);
                // The font size is already in pixels, so the PX unit is used to avoid scaling it
                // twice.
                adTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFontSize);
                adTagView.setBackgroundColor(defaultBgColor);
                adTagView.setTextColor(defaultTextColor);
            }
        }


        // Exposure is logged on every bind, using the 1-based adapter position and the ad info.
        reportViewExposure(itemView, card.trackInfo, getAdapterPosition() + 1, card.adInfo);
    }

    private void reportViewExposure(View itemView, SuggestCardData.TrackInfo trackInfo, int index, JSONObject adInfo) {
        // Forwards to the exposure tracker together with the card's ad info.
        trackExpose(itemView, trackInfo, index, adInfo);
    }

    /**
     * Despite its name, this records a click through trackClick; the item click handler calls it.
     */
    private void reportExposure(SuggestCardData.TrackInfo trackInfo, int index, JSONObject adInfo) {
        trackClick(trackInfo, index, adInfo);
    }
}
