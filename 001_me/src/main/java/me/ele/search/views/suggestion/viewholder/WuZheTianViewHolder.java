/*
 * Binds a promotion-style suggestion card. The title is highlighted against the keyword and shares
 * a row with image tags. Below it sits a body with a product image, a promotion reason, an
 * original price, a current price and a button image, plus two description lines. A tap on the
 * root dispatches the card's scheme after logging the click. The price-line and button images load
 * asynchronously, and their views are only resized once a bitmap arrives. layoutTitleAndTags
 * measures the root at screen width, lays out the tags and caps the title width so the title and
 * tags fit on one line.
 */
package me.ele.search.views.suggestion.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.FlowLayout;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.utils.PinyinMatcher;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.views.suggestion.view.SearchTagConverter;

public class WuZheTianViewHolder extends BaseSuggestionViewHolder {

    private final PinyinMatcher highlighter = PinyinMatcher.getInstance();
    /**
     * Screen width is read once per holder and used for every layout calculation.
     */
    private final int screenWidth;

    private final View root;
    private final TextView title;
    private final ImageView icon;
    private final FlowLayout rightContainer;
    private final FlowLayout bottomContainer;
    private final TextView description;
    private final View descriptionContainer;
    private final ExpandableLabelFlowLayout tagContainer;
    private final ImageView arrow;
    private final ImageView priceLine;

    private final TextView promotionText;
    private final TextView price;
    private final TextView priceText;

    private final TextView currentPrice;

    private final ImageView button;
    private final TextView buttonText;

    private final TextView descs;
    private final TextView descs2;

    public WuZheTianViewHolder(ViewGroup parent) {
        super(parent, R.layout.sc_suggest_item_wuzhetian);
        root = itemView.findViewById(R.id.sc_suggestion_word_root);
        title = (TextView) itemView.findViewById(R.id.sc_suggestion_word_title);
        icon = (ImageView) itemView.findViewById(R.id.sc_suggestion_word_icon);
        rightContainer = (FlowLayout) itemView.findViewById(R.id.sc_suggest_word_right_container);
        bottomContainer = (FlowLayout) itemView.findViewById(R.id.sc_suggest_word_bottom_container);
        description = (TextView) itemView.findViewById(R.id.sc_suggestion_word_description);
        descriptionContainer = itemView.findViewById(R.id.sc_suggestion_word_description_container);
        tagContainer = (ExpandableLabelFlowLayout) itemView.findViewById(R.id.sc_suggestion_word_tag_container);
        arrow = (ImageView) itemView.findViewById(R.id.sc_suggestion_word_icon_arrow);
        priceLine = itemView.findViewById(R.id.price_line);

        promotionText = itemView.findViewById(R.id.promotion_text);
        price = itemView.findViewById(R.id.price);

        View view = itemView.findViewById(R.id.line2);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The line2 view gets a pale background with 6 dp rounded corners.
        gradientDrawable.setColor(0xffffe8ea);
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(6));
        view.setBackground(gradientDrawable);

        priceText = itemView.findViewById(R.id.price_text);
        currentPrice = itemView.findViewById(R.id.current_price);

        button = itemView.findViewById(R.id.button);
        buttonText = itemView.findViewById(R.id.button_text);

        descs = itemView.findViewById(R.id.descs);
        descs2 = itemView.findViewById(R.id.descs2);

        screenWidth = ScreenUtil2.getScreenWidth();
    }

    @Override
    public void bind(final SuggestCardData.SuggestCard card) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is logged at the 1-based adapter position, but a scheme is only
                // dispatched when the content has a non-empty one.
                trackClick(card.trackInfo, getAdapterPosition() + 1);
                if (card.content != null && !TextUtils.isEmpty(card.content.scheme)) {
                    SchemeDispatcher.dispatchUrl(v.getContext(), card.content.scheme);
                }
            }
        });

        if (card.content.icon != null) {
            // The icon is only loaded when the content has an icon URL; the search icon is the
            // placeholder while it loads.
            EleImageLoader.load(card.content.icon).placeHolderImage(R.drawable.sc_icon_search).into(icon);
        }
        SpannableString spannableString = highlighter.highlightPinyinMatch(keyword, card.content.text, R.color.sc_suggest_highlight);
        title.setText(spannableString);
        // The title wraps its content, so only the max width set in layoutTitleAndTags limits it.
        if (title.getLayoutParams() != null) {
            title.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int textWidth = (int) title.getPaint().measureText(StringUtils2.nullToEmpty(card.content.text));//字符串长度
        // Adds 24 dp to the measured text width.
        textWidth = textWidth + ScreenUtil2.dpToPx(24);

        List<SearchSupportTag> list = new ArrayList<>();
        int tagNum = CollectionUtils2.collectionSize(card.content.tags);
        for (int i = 0; i < tagNum; ++i) {
            SuggestCardData.Tag2 tag2 = card.content.tags.get(i);
            SearchSupportTag item = SearchTagConverter.convertTag(tag2);
            if (tag2.extension != null) {
                item.extension = SearchTagConverter.convertExtension(tag2.extension);
            }
            list.add(item);
        }
        // Tags are converted the same way as in the shop row before they are laid out beside the
        // title.
        layoutTitleAndTags(textWidth, list);


        ViewGroup viewGroup = itemView.findViewById(R.id.card_container);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The card body gets a new rounded (12 dp) pale background on each bind.
        gradientDrawable.setColor(0xfffff6f6);
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(12));
        viewGroup.setBackground(gradientDrawable);

        EleImageView eleImageView = viewGroup.findViewById(R.id.icon);
        eleImageView.setImageUrl(card.content.cardBody.image);

        EleImageLoader.load(ImageUrlBuilder.of(card.content.cardBody.priceLine)).onLoadListener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmap) {
                super.onSuccess(bitmap);
                if (bitmap != null) {
                    Bitmap drawable = bitmap.getBitmap();
                    // The width keeps the bitmap's aspect ratio at a height of 35. For example, a
                    // 140x70 bitmap gives 35 / 70 * 140 = 70, which is then converted from dp to
                    // pixels.
                    int width = (int) (35 / (double) drawable.getHeight() * (double) drawable.getWidth());
                    priceLine.getLayoutParams().width = ScreenUtil2.dpToPxRounded(width);
                    priceLine.setImageDrawable(bitmap);
                }
            }
        }).create();

        promotionText.setText(card.content.cardBody.recReason);

        // Each character past the fifth in the promotion reason takes 0.3 dp off the 11 dp text
        // size. For example, 8 characters give 3, so the size is 11 - 0.9 = 10.1 dp.
        int needShrink = 0;
        if (!TextUtils.isEmpty(card.content.cardBody.recReason)) {
            if (card.content.cardBody.recReason.length() > 5) {
                needShrink = card.content.cardBody.recReason.length() - 5;
            }
        }

        promotionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPxRounded(11 - 0.3f * needShrink));


        // The original price is shown after a yuan sign.
        price.setText("¥" + card.content.cardBody.originalPrice);
        priceText.setText(card.content.cardBody.priceText);

        EleImageLoader.load(ImageUrlBuilder.of(card.content.cardBody.button)).onLoadListener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable bitmap) {
                super.onSuccess(bitmap);
                if (bitmap != null) {
                    Bitmap drawable = bitmap.getBitmap();
                    // Same aspect-ratio scaling as the price line, but to a height of 28. For
                    // example, a 90x30 bitmap gives 28 / 30 * 90 = 84 dp.
                    int width = (int) (28 / (double) drawable.getHeight() * (double) drawable.getWidth());
                    button.getLayoutParams().width = ScreenUtil2.dpToPxRounded(width);
                    button.setImageDrawable(bitmap);
                }
            }
        }).create();
        buttonText.setText(card.content.cardBody.buttonText);

        // The current price is split at the first '.', and only the integer part gets a size span.
        // For "12.5", "12" has 2 characters, so it gets 20 dp and a 2 px top margin. Integer parts
        // longer than 5 characters get 11 dp and no margin. Without a dot, the whole string counts
        // as the integer part.
        String[] splits = card.content.cardBody.currentPrice.split("\\.");
        SpannableString ss2 = new SpannableString(card.content.cardBody.currentPrice);
        ss2.setSpan(new AbsoluteSizeSpan(ScreenUtil2.dpToPxRounded(splits[0].length() <= 5 ? 20 : 11)), 0, 0 + splits[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currentPrice.getLayoutParams();
        layoutParams.topMargin = splits[0].length() > 5 ? 0 : 2;
        currentPrice.setText(ss2);

        if (card.content.descs != null && card.content.descs.size() > 0) {
            StringBuilder s = new StringBuilder();
            // The description texts are joined with no separator.
            for (SuggestCardData.DescItem desc : card.content.descs) {
                s.append(desc.text);
            }
            descs.setText(s);
        }

        if (card.content.descs2 != null && card.content.descs2.size() > 0) {
            StringBuilder s = new StringBuilder();
            for (SuggestCardData.DescItem desc : card.content.descs2) {
                s.append(desc.text);
            }
            descs2.setText(s);
        }

        // Exposure is logged at the 1-based adapter position after all content is bound.
        trackExpose(itemView, card.trackInfo, getAdapterPosition() + 1);
    }

    /**
     * 按屏幕宽度测量根布局，排布标签并限制标题最大宽度
     */
    private void layoutTitleAndTags(int textWidth, @NonNull List<SearchSupportTag> list) {
        // The root is measured at exactly screen width with an unspecified height before the tags
        // are laid out.
        int maxWidth = screenWidth;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
        root.measure(widthSpec, 0);
        RelativeLayout.LayoutParams descriptonLP = (RelativeLayout.LayoutParams) descriptionContainer.getLayoutParams();

        // The description container is placed to the end of the title; the rule only takes effect
        // when the params are set again at the end of this method.
        descriptonLP.addRule(RelativeLayout.END_OF, R.id.sc_suggestion_word_title);

        SearchTagConverter.layoutTags(tagContainer, list, screenWidth);

        int tagWidth = 0;
        for (SearchSupportTag tag : list) {
            // Each tag icon is scaled to a height of 16, keeping its aspect ratio. For example,
            // 40x20 gives 32, and the sum is treated as dp.
            int scaledWidth = (int) (16f / tag.iconHeight * (float) tag.iconWidth);
            tagWidth += scaledWidth;
        }

        int textWidth2 = screenWidth;
        int padding = ScreenUtil2.dpToPxRounded(24);
        int spaceBetween = ScreenUtil2.dpToPxRounded(14);
        int end = ScreenUtil2.dpToPxRounded(12);
        // The title's maximum width is the screen width minus 24 dp of padding, the total tag
        // width, a 14 dp gap and a 12 dp end margin. Example at density 3: 1080 - 72 - 96 - 42 -
        // 36 = 834 px.
        title.setMaxWidth(textWidth2 - padding - ScreenUtil2.dpToPxRounded(tagWidth) - spaceBetween - end);

        // The arrow is always hidden for this card type.
        arrow.setVisibility(View.GONE);
        descriptionContainer.setLayoutParams(descriptonLP);
    }
}
