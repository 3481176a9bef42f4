/*
 * Shows the media part of a shop rating form: a grid of picked photo and video cells, an add
 * button, and a one- or two-line hint telling the user what text and images would earn. updateView
 * reads an OrderRating, builds a RatingPresenter for it and fills the hint from one of three
 * reward schemes, tried in the order pea reward, food pea, extra coin counts.
 * updateTextOrImageChange, given the newest text length, and the showImage and removeImage
 * overrides recompute that hint from the words and media still missing. They also post coin, popup
 * and modification events on EventBus2. setModifyRatingPage must be called before updateView,
 * because on the modify page the hint is left alone and existing images are loaded into the grid;
 * mPresenter exists only after updateView, so clicks and removals need updateView to have run
 * first.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.ele.base.CoinName;
import me.ele.base.EventBus2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils;
import me.ele.im.base.utils.UI;
import me.ele.log.Logger;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.CoinTextFormatter;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.RatingImage;
import me.ele.order.biz.model.rating.RedPacketInfo;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.event.CoinPopupEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.FoodRateUnmodifiedEvent;
import me.ele.order.ui.rate.adapter.extra.CoinType;
import me.ele.order.ui.rate.adapter.extra.CoinType2;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;
import me.ele.order.utils.FeatureSwitch;
import me.ele.order.utils.RatingUtils;
import me.ele.order.widget.HighlightTextBuilder;

/**
 * Acts as its own click listener: the add button and every image cell route here, and onClick
 * tells them apart by view id.
 */
public class ImageRatingView extends BaseImageRatingView implements View.OnClickListener {

    private static final int DRAWABLE_OFFSET = 4;

    protected TextView coinHint;
    protected ImageGroupView imageGroupView;
    protected View addPictureView;

    /**
     * Set once the late-upload toast has been shown, so showImage shows it at most once per view
     * instance.
     */
    private boolean hasShowToast;

    /**
     * Last rating passed to updateView or updateTextOrImageChange; showImage, removeImage and
     * popTextPea read their reward rules from here, so they expect one of those calls to have run.
     */
    private OrderRating mOrderRating;
    /**
     * Replaced on each updateView call; onClick, removeImage and isDataModified dereference it
     * without a null check.
     */
    private RatingPresenter mPresenter;

    /**
     * 是否从改评页进入
     */
    private boolean isModifyRatingPage = false;
    /**
     * Last modification state reported on the event bus; isRateModified flips it and posts an
     * event only when the presenter's answer differs from it.
     */
    private boolean rateContentModified = false;

    /**
     * Set once the delayed image popup has been scheduled, so that popup is posted at most once
     * per view.
     */
    private boolean hasPopPeaAnim = false;
    /**
     * Last text length passed with isTextChange true; media-driven refreshes pass false with -1
     * and reuse this stored value.
     */
    private int textCount = 0;

    public ImageRatingView(@NonNull Context context) {
        this(context, null);
    }

    public ImageRatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout resource with this view as parent, which must happen before the
        // finds below can look up its children.
        inflate(context, 2131494119, this);
        initButterKnife_ImageRatingView(this);
    }

    /**
     * Binds the three child views by resource id; coinHint, imageGroupView and addPictureView stay
     * null until this runs from the constructor.
     */
    void initButterKnife_ImageRatingView(View view) {
        imageGroupView = (ImageGroupView) view.findViewById(2131298306);
        addPictureView = view.findViewById(2131299263);
        coinHint = (TextView) view.findViewById(2131297221);
    }

    @SuppressLint("DefaultLocale")
    public void updateView(final OrderRating orderRating) {
        // A null rating leaves the hint, the grid and the presenter untouched.
        if (orderRating == null) {
            return;
        }
        // With video rating on, the presenter gets the media list built by FeatureSwitch,
        // otherwise the rating's plain image list.
        List<RatingImage> imageList = FeatureSwitch.isVideoRatingEnabled() ? FeatureSwitch.getMediaList(orderRating) : orderRating.getImages();
        // A new presenter is made on every call, and from here on this view talks only to it.
        mPresenter = new RatingPresenter(orderRating.getOrder().getId(), orderRating.getShopId(), orderRating.getShopName(), this,
                imageList, orderRating.getUploadLimit(), orderRating.getRatingScene());
        mOrderRating = orderRating;
        addPictureView.setOnClickListener(this);
        imageGroupView.setSize(addPictureView);

        RedPacketInfo redPacketInfo = orderRating.getRedPacket();
        String amount = "";
        String redPacketDesc = "";
        // amount and redPacketDesc stay empty unless the packet exists and is available, which the
        // red-packet checks below rely on.
        if (redPacketInfo != null && redPacketInfo.isAvailable()) {
            amount = redPacketInfo.getAmount();
            redPacketDesc = redPacketInfo.getActionDesc();
        }

        // Exactly one scheme fills the hint, tried in this order; a rating with none of them hides
        // it. In the first three branches the modify page keeps the hint as it was.
        if (RatingUtils.isPeaRewardRating(mOrderRating) && mOrderRating.getPeaReward() != null && mOrderRating.getPeaReward().isPeaRewardValid()) {
            if (!isModifyRatingPage) {
                // Reads the word goal and its reward, then the image goal and its reward, from the
                // pea reward rule; each positive reward adds one line with its count highlighted.
                int textPea = mOrderRating.getPeaReward().getPeaRewardRule().getRequiredWordCount();
                int foodPea = mOrderRating.getPeaReward().getPeaRewardRule().getTextPeaCount();
                int textLimit = mOrderRating.getPeaReward().getPeaRewardRule().getRequiredImageCount();
                int imagePea = mOrderRating.getPeaReward().getPeaRewardRule().getImagePeaCount();

                boolean showText = false;
                boolean showImage = false;

                SpannableStringBuilder sb = new SpannableStringBuilder();
                // A positive text reward turns on the visibility flag, so the hint shows even when
                // imagePea is zero.
                if (foodPea > 0) {
                    showText = true;
                    showImage = true;
                    sb.append(getHighlightPeaSpannable(String.format("评价%d字得%d吃货豆", textPea, foodPea), foodPea + "吃货豆"));
                }

                if (imagePea > 0) {
                    String str = String.format("上传照片/视频得%d吃货豆", imagePea);
                    // The newline goes in only after a text line, so a lone image line starts
                    // without a blank line.
                    if (showText) {
                        sb.append("\n");
                    }
                    showImage = true;
                    sb.append(getHighlightPeaSpannable(str, imagePea + "吃货豆"));
                }

                // Visible when either reward is positive; with both zero the hint is hidden.
                if (showImage) {
                    coinHint.setVisibility(View.VISIBLE);
                    coinHint.setText(sb);
                } else {
                    coinHint.setVisibility(View.GONE);
                }
            }
        } else if (mOrderRating.getFoodPea() != null && mOrderRating.getFoodPea().isFoodPeaValid()) {
            if (!isModifyRatingPage) {
                // Made visible before the counts are known; the zero-pea path without a red packet
                // hides it again.
                coinHint.setVisibility(View.VISIBLE);
                int peaCount = 0;
                int minFoodWordCount = 0;
                // A missing food pea rule throws inside the try; both counts then stay 0 and
                // control falls to the zero-pea branch.
                try {
                    peaCount = mOrderRating.getFoodPea().getFoodPeaRule().getPeaCount();
                    minFoodWordCount = mOrderRating.getFoodPea().getFoodPeaRule().getMinWordCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (peaCount > 0) {
                    // The red-packet text needs the packet available and a non-empty amount;
                    // otherwise the plain word-and-photo text is used.
                    if (redPacketInfo != null && redPacketInfo.isAvailable() && StringUtils.isNotEmpty(amount)) {
                        String actionDescription = CoinTextFormatter.format(redPacketDesc);
                        // Two lines: the word goal and pea reward, then the red-packet amount with
                        // its action text; the pea count and the amount are each styled by the
                        // helpers below.
                        String format4Red = String.format("%d字+照片得%d吃货豆\n有机会额外得%s元" + actionDescription, minFoodWordCount, peaCount, amount);
                        int redColor = ColorUtils.parseColor("#ff4b33");
                        SpannableString spannableString = getHighlightPeaSpannable(format4Red, peaCount + "吃货豆");
                        // Styles the amount inside the text, leaving out the currency character
                        // that follows it.
                        highlightRedPacketStr(spannableString, amount, format4Red, redColor);
                        showRedpacket(spannableString);
                        coinHint.setText(spannableString);
                    } else {
                        String str = String.format("%d字+照片得%d吃货豆", minFoodWordCount, peaCount);
                        SpannableString showStr = getHighlightPeaSpannable(str, peaCount + "吃货豆");
                        coinHint.setText(showStr);
                        // Clears any compound drawables so none stay beside the plain hint text.
                        coinHint.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    if (redPacketInfo != null && redPacketInfo.isAvailable() && StringUtils.isNotEmpty(amount)) {
                        String actionDescription = CoinTextFormatter.format(redPacketDesc);
                        String format4Red = String.format("评价晒图有机会赢%s" + actionDescription, amount);
                        int redColor = ColorUtils.parseColor("#ff4b33");
                        // HighlightTextBuilder gives the amount the highlight color and a bold
                        // span.
                        SpannableString spannableString4Red = new HighlightTextBuilder(format4Red)
                                .setColor(redColor)
                                .highlight(amount)
                                .addSpan(new StyleSpan(Typeface.BOLD))
                                .build();

                        showRedpacket(spannableString4Red);
                        coinHint.setText(spannableString4Red);
                    } else {
                        coinHint.setVisibility(View.GONE);
                    }
                }
            }
        } else if (mOrderRating.getExtraCoinCounts() != null) {
            List<Integer> extraCount = orderRating.getExtraCoinCounts();
            // Needs at least four entries; entries 2 and 3 are summed as the image coin total,
            // e.g. [1, 2, 3, 4] gives 7. On the modify page, or with a shorter list, the hint is
            // left as it was.
            if (!isModifyRatingPage && CollectionUtils.isNotEmpty(extraCount) && extraCount.size() >= 4) {
                coinHint.setVisibility(View.VISIBLE);
                int imageCoin = extraCount.get(2) + extraCount.get(3);
                if (imageCoin > 0) {
                    if (redPacketInfo != null && redPacketInfo.isAvailable() && StringUtils.isNotEmpty(amount)) {
                        String actionDescription = CoinTextFormatter.format(redPacketDesc);
                        String str = String.format("评价晒图共得%d金币\n还有机会赢%s" + actionDescription + " ", imageCoin, amount);
                        int redColor = ColorUtils.parseColor("#ff4b33");
                        SpannableString spannableString = new HighlightTextBuilder(str)
                                .setColor(redColor)
                                .highlight(imageCoin + " 金币")
                                .addSpan(new StyleSpan(Typeface.BOLD))
                                .build();
                        String format4Red = amount + actionDescription;
                        // Colors and bolds the amount plus action text where it occurs in str; if
                        // indexOf finds no match no span is added.
                        int start = format4Red == null ? -1 : str.indexOf(format4Red);
                        if (start >= 0) {
                            spannableString.setSpan(new ForegroundColorSpan(redColor), start, start + format4Red.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + format4Red.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        showRedpacket(spannableString);
                        coinHint.setText(spannableString);
                    } else {
                        // Without a usable red packet the hint states only the coin total, styled
                        // by the builder.
                        String str = String.format("评价文字/图片共得%d金币", imageCoin);
                        SpannableString spannableString = new HighlightTextBuilder(str)
                                .setColor(ColorUtils.parseColor("#ff4b33"))
                                .highlight(imageCoin + " 金币")
                                .addSpan(new StyleSpan(Typeface.BOLD))
                                .build();
                        coinHint.setText(spannableString);
                        coinHint.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    // With no image coins the hint shows only the red-packet chance, or is hidden
                    // when no usable packet exists.
                    if (redPacketInfo != null && redPacketInfo.isAvailable() && StringUtils.isNotEmpty(amount)) {

                        String actionDescription = CoinTextFormatter.format(redPacketDesc);
                        String str = String.format("评价晒图有机会赢%s" + actionDescription + " ", amount);
                        String format4Red = amount + actionDescription;

                        int redColor = ColorUtils.parseColor("#ff4b33");
                        SpannableString spannableString4Red = new HighlightTextBuilder(str)
                                .setColor(redColor)
                                .highlight(format4Red)
                                .addSpan(new StyleSpan(Typeface.BOLD))
                                .build();

                        showRedpacket(spannableString4Red);
                        coinHint.setText(spannableString4Red);
                    } else {
                        coinHint.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            coinHint.setVisibility(View.GONE);
        }

        // Runs for every branch, after the hint is set; it adds cells only on the modify page.
        initImage(orderRating);
    }

    /**
     * Recomputes the hint from how much text and media are still missing. Text changes pass the
     * new length; media changes pass isTextChange false with -1 so the stored textCount is kept.
     * On the modify page, or when neither pea scheme is valid, the hint is left unchanged.
     */
    public void updateTextOrImageChange(OrderRating orderRating, boolean isTextChange, int textLength) {
        if (orderRating == null) {
            return;
        }

        // Stored so later callbacks use the newest rating.
        mOrderRating = orderRating;

        if (RatingUtils.isPeaRewardRating(mOrderRating) && orderRating.getPeaReward() != null && orderRating.getPeaReward().isPeaRewardValid() && !isModifyRatingPage) {
            if (isTextChange) {
                textCount = textLength;
            }
            // Counts every child but the last as media, matching showImage, which inserts
            // non-video cells before the last child at childCount - 1.
            int imageCount = imageGroupView.getChildCount() - 1;

            int textPea = orderRating.getPeaReward().getPeaRewardRule().getRequiredWordCount();
            int foodPea = orderRating.getPeaReward().getPeaRewardRule().getTextPeaCount();
            int imageLimit = orderRating.getPeaReward().getPeaRewardRule().getRequiredImageCount();
            int imagePea = orderRating.getPeaReward().getPeaRewardRule().getImagePeaCount();

            // Remainders reach zero or below once a goal is met, and only positive ones produce a
            // line; e.g. 10 required words with textCount 4 give textRemain 6.
            int textRemain = textPea - textCount;
            int imageCountRemain = imageLimit - imageCount;

            boolean showText = false;
            boolean showImage = false;

            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (textRemain > 0) {
                showText = true;
                showImage = true;
                String textCoin = "评价";
                // Before any typing the line states the full word goal; after typing it states
                // only the words still missing, 6 in the example above.
                String restText = textCount != 0 ? "再写" + textRemain + "字得" + foodPea + "吃货豆" : textCoin + textRemain + "字得" + foodPea + "吃货豆";
                String textHighlight = foodPea + "吃货豆";

                sb.append(getHighlightPeaSpannable(restText, textHighlight));
            }
            if (imageCountRemain > 0) {
                String str = "上传照片/视频得" + imagePea + "吃货豆";
                if (showText) {
                    sb.append("\n");
                }
                showImage = true;
                sb.append(getHighlightPeaSpannable(str, imagePea + "吃货豆"));
            }

            if (showImage) {
                coinHint.setVisibility(View.VISIBLE);
                coinHint.setText(sb);
            } else {
                coinHint.setVisibility(View.GONE);
            }
        } else if (mOrderRating.getFoodPea() != null && mOrderRating.getFoodPea().isFoodPeaValid() && !isModifyRatingPage) {

            // Read fresh on each call, so a packet that became unavailable stops appearing in the
            // hint.
            RedPacketInfo redPacketInfo = orderRating.getRedPacket();

            if (isTextChange) {
                textCount = textLength;
            }
            String amount = "";
            String redPacketDesc = "";
            // Here amount is read whenever the packet exists; availability and a non-empty amount
            // are checked again before it is shown.
            if (redPacketInfo != null) {
                amount = redPacketInfo.getAmount();
                redPacketDesc = redPacketInfo.getActionDesc();
            }
            int imageCount;
            try {
                // With video rating and a presenter the presenter's count is used, otherwise the
                // grid's children minus the last one; any exception counts as no media.
                if (FeatureSwitch.isVideoRatingEnabled() && getPresenter() != null) {
                    imageCount = getPresenter().getImageCount();
                } else {
                    imageCount = imageGroupView.getChildCount() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                imageCount = 0;
            }

            int peaCount = 0;
            int minFoodWordCount = 0;
            try {
                peaCount = mOrderRating.getFoodPea().getFoodPeaRule().getPeaCount();
                minFoodWordCount = mOrderRating.getFoodPea().getFoodPeaRule().getMinWordCount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            int redColor = ColorUtils.parseColor("#ff4b33");
            String restText = "";
            if (peaCount > 0) {
                coinHint.setVisibility(View.VISIBLE);
                // Words still missing, e.g. minFoodWordCount 15 and textCount 6 give 9.
                int failureCount = minFoodWordCount - textCount;
                if (redPacketInfo != null && redPacketInfo.isAvailable() && StringUtils.isNotEmpty(amount)) {
                    String actionDescription = CoinTextFormatter.format(redPacketDesc);

                    // Picks among three cases: nothing typed, fewer words than required, or the
                    // word goal met. With the goal met and media present nothing is left to earn,
                    // so the hint is hidden and restText stays empty.
                    if (textCount == 0) {
                        if (imageCount > 0) {
                            restText = String.format("再写%d字得%d吃货豆\n有机会额外得%s元" + actionDescription, minFoodWordCount, peaCount, amount);
                        } else {
                            restText = String.format("%d字+照片得%d吃货豆\n有机会额外得%s元" + actionDescription, minFoodWordCount, peaCount, amount);
                        }
                    } else if (textCount > 0) {
                        if (textCount < minFoodWordCount) {
                            if (imageCount > 0) {
                                restText = String.format("再写%d字得%d吃货豆\n有机会额外得%s元" + actionDescription, failureCount, peaCount, amount);
                            } else {
                                restText = String.format("再写%d字+照片得%d吃货豆\n有机会额外得%s元" + actionDescription, failureCount, peaCount, amount);
                            }
                        } else {
                            if (imageCount > 0) {
                                coinHint.setVisibility(View.GONE);
                            } else {
                                restText = String.format("上传照片得%d吃货豆\n有机会额外得%s元" + actionDescription, peaCount, amount);
                            }
                        }
                    }
                    // An empty restText means the hint was hidden above, so its previous text is
                    // not replaced.
                    if (!TextUtils.isEmpty(restText)) {
                        SpannableString spannableString = getHighlightPeaSpannable(restText, peaCount + "吃货豆");
                        highlightRedPacketStr(spannableString, amount, restText, redColor);
                        showRedpacket(spannableString);
                        coinHint.setText(spannableString);
                    }
                } else {
                    String restTextHighlight;
                    // Same three cases as the red-packet path, without the second line about the
                    // packet.
                    if (textCount == 0) {
                        if (imageCount > 0) {
                            restText = String.format("再写%d字得%d吃货豆", minFoodWordCount, peaCount);
                        } else {
                            restText = String.format("%d字+照片得%d吃货豆", minFoodWordCount, peaCount);
                        }
                    } else if (textCount > 0) {
                        if (textCount < minFoodWordCount) {
                            if (imageCount > 0) {
                                restText = String.format("再写%d字得%d吃货豆", failureCount, peaCount);
                            } else {
                                restText = String.format("再写%d字+照片得%d吃货豆", failureCount, peaCount);
                            }
                        } else {
                            if (imageCount > 0) {
                                coinHint.setVisibility(View.GONE);
                            } else {
                                restText = String.format("上传照片得%s吃货豆", peaCount, amount);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(restText)) {
                        restTextHighlight = peaCount + "吃货豆";
                        SpannableString showStr = getHighlightPeaSpannable(restText, restTextHighlight);
                        coinHint.setText(showStr);
                        coinHint.setCompoundDrawables(null, null, null, null);
                    }
                }
            } else {
                // A zero or unreadable pea count hides the hint whatever was typed.
                coinHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts a popup event carrying the text pea reward, placed at the horizontal center and top
     * edge of the hint on screen. Any failure while reading the rule, such as a rating without pea
     * reward, is swallowed and nothing is posted.
     */
    public void popTextPea() {
        int[] location = new int[2];
        coinHint.getLocationOnScreen(location);
        try {
            EventBus2.getInstance().post(new CoinPopupEvent(mOrderRating.getPeaReward().getPeaRewardRule().getTextPeaCount(), location[0] + coinHint.getWidth() / 2, location[1]));
        } catch (Exception ignored) {
        }
    }

    /**
     * Styles the first match of highlight in restText, except its last three characters. Example:
     * a one-digit count plus the three-character unit has length 4, so one character is styled.
     * Empty input returns an empty string; no match returns the text unstyled.
     */
    private SpannableString getHighlightPeaSpannable(String restText, String highlight) {
        if (TextUtils.isEmpty(restText) || TextUtils.isEmpty(highlight)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(restText);
        int startIndex = restText.indexOf(highlight);
        // Size in dip, since the AbsoluteSizeSpan below is built with dip set to true.
        int size = 13;
        int redColor = ColorUtils.parseColor("#ff4b33");
        // only the number is highlighted, the trailing unit is left out
        int offset = 3;
        if (startIndex >= 0) {
            // If highlight is shorter than the offset the span end falls before its start, setSpan
            // throws, and the catch returns the text unstyled.
            try {
                spannableString.setSpan(new AbsoluteSizeSpan(size, true), startIndex, startIndex + highlight.length() - offset, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(redColor), startIndex, startIndex + highlight.length() - offset, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + highlight.length() - offset, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    @SuppressWarnings("unused")
    private SpannableString getHighlightNumSpannable(String restText, String ref2, String highlightRef2) {
        if (TextUtils.isEmpty(restText) || TextUtils.isEmpty(ref2)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(restText);
        int startIndex = restText.indexOf(ref2 + highlightRef2);
        int size = 13;
        int redColor = ColorUtils.parseColor("#ff4b33");
        if (startIndex >= 0) {
            try {
                int end = startIndex + ref2.length() - highlightRef2.length();
                spannableString.setSpan(new AbsoluteSizeSpan(size, true), startIndex, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(redColor), startIndex, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * Finds amount followed by the currency character in str and styles that match except its last
     * character. Example: amount "3" gives a two-character search string and a one-character span.
     * A null spannable or str does nothing; no match adds no span.
     */
    private void highlightRedPacketStr(SpannableString spannableString, String amount, String str, int redColor) {
        if (spannableString == null || str == null) {
            return;
        }
        String format4Red = amount + "元";
        int start = format4Red == null ? -1 : str.indexOf(format4Red);
        if (start >= 0) {
            try {
                spannableString.setSpan(new AbsoluteSizeSpan(13, true), start, start + format4Red.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(redColor), start, start + format4Red.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + format4Red.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //初始化已存在图片
    private void initImage(final OrderRating orderRating) {
        // Existing media are loaded only on the modify page; a new rating starts with an empty
        // grid.
        if (isModifyRatingPage) {
            List<RatingImage> ratingImages = FeatureSwitch.isVideoRatingEnabled() ? FeatureSwitch.getMediaList(orderRating) : orderRating.getImages();
            if (ratingImages == null) {
                return;
            }
            // At most the first nine list items become cells.
            int size = Math.min(ratingImages.size(), 9);
            if (size > 0) {
                int realPos;
                // Walks backwards and inserts each cell at position 0, so the grid ends in list
                // order: for [A, B, C], C goes in, then B before it, then A before B.
                for (int i = size - 1; i >= 0; i--) {
                    realPos = i;
                    RatingImage ratingImage = ratingImages.get(realPos);
                    // Null entries are skipped without a cell.
                    if (ratingImage == null) {
                        continue;
                    }
                    String imageUrl = ratingImage.getImageUrl();
                    String foodNames = "";
                    if (ratingImage.getFoodNames() != null && ratingImage.getFoodNames().size() > 0) {
                        //图片中已存在菜名时取出菜品显示
                        foodNames = getFoodNames(ratingImage.getFoodNames());
                    }
                    ratingImage.setFoods(ratingImage.getFoodNames(), ratingImage.getFoodIds());
                    ImageGroupView.ImageCell imageCell = imageGroupView.addImage(imageUrl, foodNames, 0);
                    // The URL tag is how showImage, removeImage and onClick find and identify this
                    // cell later.
                    imageCell.setTag(imageUrl);
                    imageCell.setOnClickListener(this);
                    imageCell.showDel();

                    if (ratingImage.isVideo()) {
                        imageCell.showVideo();
                    }
                }
            }
            updateAddPictureView();
            // Ten children hide the add button, the same limit showImage applies after adding.
            if (imageGroupView.getChildCount() >= 10) {
                addPictureView.setVisibility(View.GONE);
            }
        }
    }

    //更新添加照片按钮
    private void updateAddPictureView() {
        // Acts only with video rating on, a presenter and an ImageView button; the button image
        // then depends on whether the presenter holds any video.
        if (FeatureSwitch.isVideoRatingEnabled() && getPresenter() != null && addPictureView instanceof ImageView) {
            if (getPresenter().getVideoCount() > 0) {
                ((ImageView) addPictureView).setImageResource(2131232589);
            } else {
                ((ImageView) addPictureView).setImageResource(2131232591);
            }
        }
    }

    //获取当前图片对应的菜品
    private String getFoodNames(List<String> foodNames) {
        // Joins the non-empty names, putting the separator only between kept names: ["a", "", "b"]
        // gives "a、b". A null or empty list gives an empty string.
        StringBuilder sb = new StringBuilder("");
        if (foodNames != null && foodNames.size() > 0) {
            for (int j = 0; j < foodNames.size(); j++) {
                String string = foodNames.get(j);
                if (!TextUtils.isEmpty(string)) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append("、");
                    }
                    sb.append(string);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void showImage(String tag, String path, boolean isAddFromVideo) {
        // Searches from the last child; the first ImageCell with a matching tag is updated and the
        // method returns before any reward handling.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.isEqual((String) imageGroupView.getChildAt(i).getTag(), tag)) {
                if (imageGroupView.getChildAt(i) instanceof ImageGroupView.ImageCell) {
                    ImageGroupView.ImageCell imageCell = (ImageGroupView.ImageCell) imageGroupView.getChildAt(i);
                    imageCell.setImageAndDesc(tag, "");
                    if (isModifyRatingPage) {
                        isRateModified();
                    }
                    imageCell.showDel();
                    if (FeatureSwitch.isVideoRatingEnabled()) {
                        try {
                            // A null presenter or unknown tag throws here, and the catch just
                            // leaves the video mark off.
                            if (getPresenter().findImage(tag).isVideo()) {
                                imageCell.showVideo();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                }
                // A matching child that is not an ImageCell is logged and the search goes on.
                Logger.log("ImageGroupView", "showImage", 4, String.valueOf(tag));
            }
        }

        // Shown once per view when the rating has no valid food pea, has extra coin counts, and
        // its image coin offer has expired with a positive amount.
        if (!hasShowToast && mOrderRating != null
                && (mOrderRating.getFoodPea() == null || (mOrderRating.getFoodPea() != null && !mOrderRating.getFoodPea().isFoodPeaValid()))
                && mOrderRating.getExtraCoinCounts() != null && mOrderRating.isImageCoinExpired() && mOrderRating.getImageCoinAmount() > 0) {
            NaiveToast.makeText("下次早点传图，可以获得" + mOrderRating.getImageCoinAmount() + CoinName.get() + "哦~", 1500).show();
            hasShowToast = true;
        }

        // Video cells go first; other cells go before the last child, after the existing media.
        int position = isAddFromVideo ? 0 : imageGroupView.getChildCount() - 1;
        ImageGroupView.ImageCell imageCell = imageGroupView.addImage(tag, path, position);
        imageCell.setTag(tag);
        imageCell.setOnClickListener(this);
        imageCell.showDel();

        if (isAddFromVideo) {
            imageCell.showVideo();
        }

        if (RatingUtils.isPeaRewardRating(mOrderRating) && mOrderRating.getPeaReward() != null && mOrderRating.getPeaReward().isPeaRewardValid()) {
            try {
                int textLimit = 0;
                textLimit = mOrderRating.getPeaReward().getPeaRewardRule().getRequiredImageCount();
                // Once the child count reaches the required image count, the hint is refreshed and
                // an image coin event is posted.
                if (imageGroupView.getChildCount() >= textLimit) {
                    updateTextOrImageChange(mOrderRating, false, -1);
                    EventBus2.getInstance().post(new CoinChangeEvent<>(CoinType2.IMAGE));
                    if (!hasPopPeaAnim && mOrderRating.getPeaReward().getPeaRewardRule().getImagePeaCount() > 0) {
                        // Scheduled once, one second later; the hint location is read when the
                        // runnable runs, not when it is posted.
                        UI.HANDLER.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                coinHint.getLocationOnScreen(location);
                                EventBus2.getInstance().post(new CoinPopupEvent(mOrderRating.getPeaReward().getPeaRewardRule().getImagePeaCount(), location[0] + coinHint.getWidth() / 2, location[1]));
                            }
                        }, 1000);
                        hasPopPeaAnim = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mOrderRating.getFoodPea() != null && mOrderRating.getFoodPea().isFoodPeaValid()) {
            try {
                int minImageCount = 0;
                minImageCount = mOrderRating.getFoodPea().getFoodPeaRule().getMinImageCount();
                // Same check against the food pea rule's minimum image count, with the CoinType
                // event.
                if (imageGroupView.getChildCount() >= minImageCount) {
                    updateTextOrImageChange(mOrderRating, false, -1);
                    EventBus2.getInstance().post(new CoinChangeEvent<>(CoinType.IMAGE));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mOrderRating.getExtraCoinCounts() != null) {
            // For extra coins an image event is posted on every add, with no count check.
            EventBus2.getInstance().post(new CoinChangeEvent<>(ExtraRateGroup.ExtraRateType.IMAGE));
        }

        updateAddPictureView();
        // Ten children hide the add button, matching the nine-image cap in initImage.
        if (imageGroupView.getChildCount() >= 10) {
            addPictureView.setVisibility(View.GONE);
        }

        if (isModifyRatingPage) {
            isRateModified();
        }
    }

    /**
     * Posts only on transitions: a first true answer posts FoodRateModifiedEvent, a later false
     * answer posts FoodRateUnmodifiedEvent, and repeated equal answers post nothing.
     */
    private void isRateModified() {
        if (isDataModified()) {
            if (!rateContentModified) {
                rateContentModified = true;
                EventBus2.getInstance().post(new FoodRateModifiedEvent());
            }
        } else if (rateContentModified) {
            rateContentModified = false;
            EventBus2.getInstance().post(new FoodRateUnmodifiedEvent());
        }
    }

    private boolean isDataModified() {
        return mPresenter.isImageModified();
    }

    /**
     * Returns the last reported state, not a fresh check with the presenter.
     */
    public boolean isRateImageModified() {
        return rateContentModified;
    }

    @Override
    public void removeImage(String url) {
        // Finds the last child whose tag equals url; an empty url never matches, so nothing is
        // removed, though the reward checks below still run.
        int i = imageGroupView.getChildCount() - 1;

        while (i >= 0) {
            if (StringUtils.isNotEmpty(url) && StringUtils.isEqual((String) imageGroupView.getChildAt(i).getTag(), url)) {
                break;
            }
            i--;
        }

        if (i >= 0) {
            imageGroupView.removeViewAt(i);
            // Fewer children than the limit now remain, so the add button is shown again.
            addPictureView.setVisibility(View.VISIBLE);
            if (isModifyRatingPage) {
                isRateModified();
            }
        }

        if (RatingUtils.isPeaRewardRating(mOrderRating) && mOrderRating.getPeaReward() != null && mOrderRating.getPeaReward().isPeaRewardValid()) {
            int textLimit = 0;
            try {
                textLimit = mOrderRating.getPeaReward().getPeaRewardRule().getRequiredImageCount();
            } catch (Exception ignored) {
            }

            // Refreshes the hint and posts a coin event with false when no media are left or the
            // count drops below the requirement; if the rule was unreadable textLimit stays 0, so
            // only an empty list triggers this.
            if (mPresenter.isImageListEmpty() || imageGroupView.getChildCount() < textLimit) {
                updateTextOrImageChange(mOrderRating, false, -1);
                EventBus2.getInstance().post(new CoinChangeEvent<>(CoinType2.IMAGE, false));
                coinHint.setVisibility(View.VISIBLE);
            }
        } else if (mOrderRating.getFoodPea() != null && mOrderRating.getFoodPea().isFoodPeaValid()) {
            int minImageCount = 0;
            try {
                minImageCount = mOrderRating.getFoodPea().getFoodPeaRule().getMinImageCount();
            } catch (Exception ignored) {
            }
            // Same check against the food pea rule's minimum image count; an unreadable rule
            // leaves 0, so again only an empty list triggers it.
            if (mPresenter.isImageListEmpty() || imageGroupView.getChildCount() < minImageCount) {
                updateTextOrImageChange(mOrderRating, false, -1);
                EventBus2.getInstance().post(new CoinChangeEvent<>(CoinType.IMAGE, false));
                coinHint.setVisibility(View.VISIBLE);
            }
        } else if (mOrderRating.getExtraCoinCounts() != null) {
            // For extra coins only an empty list counts, and the hint text is shown without being
            // recomputed.
            if (mPresenter.isImageListEmpty()) {
                EventBus2.getInstance().post(new CoinChangeEvent<>(ExtraRateGroup.ExtraRateType.IMAGE,
                        false));
                coinHint.setVisibility(View.VISIBLE);
            }
        }
        updateAddPictureView();
    }

    public RatingPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // The add button is recognised by id; any other clicked view is an image cell, passed on
        // by its URL tag.
        if (v.getId() == addPictureView.getId()) {
            mPresenter.onAddPictureClick();
        } else {
            mPresenter.onImageClick((String) v.getTag(), isModifyRatingPage);
        }
    }

    /**
     * 设置是否从改评页进入
     */
    public void setModifyRatingPage(boolean modifyRatingPage) {
        // Read by updateView, initImage, showImage and the hint checks, so set it before
        // updateView.
        isModifyRatingPage = modifyRatingPage;
    }

    /**
     * Applies the add button's size to the grid again and refreshes the button image.
     */
    public void initAddPictureView() {
        imageGroupView.setSize(addPictureView);
        updateAddPictureView();
    }

    private void showRedpacket(SpannableString spannableString4Red) {
    }
}
