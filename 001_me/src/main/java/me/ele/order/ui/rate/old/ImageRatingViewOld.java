/*
 * Renders the image part of an order rating form: a coin/red-packet hint line above a grid of
 * uploaded image cells plus an add-picture view. updateView builds a RatingPresenter from the
 * OrderRating, fills the hint from either the rating reward rule or the extra-rates list, and on
 * the modify page preloads the rating's existing images. The presenter calls back into showImage
 * and removeImage, which keep the grid in step and post CoinChangeEvent and modified/unmodified
 * events on EventBus2. setModifyRatingPage must be called before updateView, because updateView
 * and initImage read the flag it sets.
 */
package me.ele.order.ui.rate.old;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.CoinName;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.RedPacketInfo;
import me.ele.order.biz.model.rating.RatingImage;
import me.ele.order.event.FoodRateUnmodifiedEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.extra.CoinType;
import me.ele.order.ui.rate.adapter.shop.BaseImageRatingView;
import me.ele.order.ui.rate.adapter.shop.RatingPresenter;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;
import me.ele.order.widget.HighlightTextBuilder;

public class ImageRatingViewOld extends BaseImageRatingView implements View.OnClickListener {

    /**
     * Pixel shift applied to the red-packet drawable's bounds in showRedpacket; it moves the icon
     * right and up by this amount without changing its size.
     */
    private static final int DRAWABLE_OFFSET = 4;

    protected ImageGroupView imageGroupView;
    protected View addPictureView;
    protected TextView coinHint;

    /**
     * Defaults to false, so a caller that never calls setModifyRatingPage gets the reward hint and
     * no preloaded images.
     */
    private boolean isModifyRatingPage = false;

    private RatingPresenter mPresenter;

    private OrderRating mOrderRating;

    /**
     * Last modified state that was announced on the event bus; isRateModified compares against it
     * so each change of state is posted only once.
     */
    private boolean rateContentModified = false;
    /**
     * Set after the missed-image-reward toast is shown, so it appears at most once per view
     * instance.
     */
    private boolean hasShowToast;

    /**
     * Binds the three child views by id; it only works after the layout has been inflated into
     * this view.
     */
    void initButterKnife_ImageRatingViewOld(View view) {
        imageGroupView = (ImageGroupView) view.findViewById(R.id.image_group_view);
        addPictureView = view.findViewById(R.id.add_image_photo_text);
        coinHint = (TextView) view.findViewById(R.id.coin_hint);
    }

    public ImageRatingViewOld(@NonNull Context context) {
        this(context, null);
    }

    public ImageRatingViewOld(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as root, so the later findViewById calls search the inflated
        // children.
        inflate(context, R.layout.od_layout_rate_image_rate_view, this);
        initButterKnife_ImageRatingViewOld(this);
    }

    /**
     * Creates a fresh presenter on every call and replaces the stored rating. A null or
     * non-numeric red-packet amount is caught below and leaves redPacket at 0, which hides every
     * red-packet variant of the hint.
     */
    @SuppressLint("DefaultLocale")
    public void updateView(OrderRating orderRating) {
        if (orderRating == null) {
            return;
        }
        mPresenter = new RatingPresenter(orderRating.getShop().getId(), orderRating.getOrderId(),
                orderRating.getRatingType(), this, orderRating.getRatingImages(), orderRating.getImageConfig(), null);
        mOrderRating = orderRating;
        addPictureView.setOnClickListener(this);
        imageGroupView.setSize(addPictureView);

        final RedPacketInfo redPacketInfo = orderRating.getRedPacketInfo();
        int redPacket = 0;
        try {
            redPacket = Integer.valueOf(redPacketInfo.getAmount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A rating reward takes precedence over extra rates; only when it is null are the extra
        // rates read. On the modify page neither branch touches the hint, so it keeps its layout
        // visibility.
        if (mOrderRating.getRatingReward() != null) {
            if (!isModifyRatingPage) {
                coinHint.setVisibility(VISIBLE);
                int coin = 0;
                int count = 0;
                try {
                    // The catch covers a missing reward rule; coin and count then stay 0 and the
                    // hint falls through to the red-packet-only or hidden case.
                    coin = mOrderRating.getRatingReward().getRewardRule().getCoinAmount();
                    count = mOrderRating.getRatingReward().getRewardRule().getMinWordCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: coin 10, count 15, available red packet 5 gives a hint naming all three
                // values, with "10" plus the coin unit highlighted bold in the accent colour.
                if (coin > 0) {
                    if (redPacketInfo != null && redPacketInfo.isAvailable() && redPacket > 0) {
                        String content = String.format("评价%d字以上并晒图共得 %d 吃货豆，还有机会赢¥%d红包 ", count, coin,
                                redPacket);
                        int color = ColorUtils.parseColor("#f5b417");
                        SpannableString spannableString = new HighlightTextBuilder(content).setHighlightColor(color).setHighlightText(String.valueOf(coin) +
                                " 吃货豆").setHighlightSpan(new StyleSpan(Typeface.BOLD)).build();
                        String redPack = "¥" + redPacket + "红包";
                        // The red-packet phrase is located inside the formatted text so it can get
                        // its own colour and bold span, since the builder highlights only one
                        // phrase. For redPacket 5 the search text is ¥5红包; the guard skips styling
                        // if it is not found.
                        int start = content.indexOf(redPack);
                        if (start >= 0) {
                            spannableString.setSpan(new ForegroundColorSpan(color), start,
                                    start + redPack.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + redPack.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        // The red-packet format strings end in a space, which showRedpacket
                        // replaces with the icon.
                        showRedpacket(spannableString);
                    } else {
                        String content = String.format("评价%d字以上并晒图共得 %d 吃货豆", count, coin);
                        SpannableString spannableString = new HighlightTextBuilder(content).setHighlightColor(ColorUtils.parseColor("#f5b417"))
                                .setHighlightText(String.valueOf(coin) + " 吃货豆").setHighlightSpan(new StyleSpan(Typeface.BOLD)).build();
                        coinHint.setText(spannableString);

                        // Clears any icon left on the TextView from an earlier display.
                        coinHint.setCompoundDrawables(null, null, null, null);
                    }
                } else if (redPacketInfo != null && redPacketInfo.isAvailable() && redPacket > 0) {
                    String content = String.format("评价晒图有机会赢¥%d红包 ", redPacket);
                    int color = ColorUtils.parseColor("#f5b417");
                    SpannableString redSpannableString = new HighlightTextBuilder(content).setHighlightColor(color).setHighlightText("¥" + redPacket + "红包")
                            .setHighlightSpan(new StyleSpan(Typeface.BOLD)).build();
                    showRedpacket(redSpannableString);
                } else {
                    coinHint.setVisibility(GONE);
                }

            }

        } else if (mOrderRating.getExtraRates() != null) {
            List<Integer> rates = orderRating.getExtraRates();
            // Needs at least four entries because only indices 2 and 3 are read; shorter or empty
            // lists leave the hint untouched.
            if (!isModifyRatingPage && CollectionUtils.isNotEmpty(rates) && rates.size() >= 4) {
                coinHint.setVisibility(VISIBLE);
                // The displayed coin total is the sum of entries 2 and 3, e.g. [0, 0, 3, 2] gives
                // 5.
                int extraRateCount = rates.get(2) + rates.get(3);
                if (extraRateCount > 0) {
                    if (redPacketInfo != null && redPacketInfo.isAvailable() && redPacket > 0) {
                        String content = String.format("评价晒图共得 %d 金币，还有机会赢¥%d红包 ", extraRateCount, redPacket);
                        int color = ColorUtils.parseColor("#f5b417");
                        SpannableString spannableString = new HighlightTextBuilder(content).setHighlightColor(color).setHighlightText(String.valueOf(extraRateCount) +
                                " 金币").setHighlightSpan(new StyleSpan(Typeface.BOLD)).build();
                        String redPack = "¥" + redPacket + "红包";
                        int start = content.indexOf(redPack);
                        if (start >= 0) {
                            spannableString.setSpan(new ForegroundColorSpan(color), start,
                                    start + redPack.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + redPack.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        showRedpacket(spannableString);
                    } else {
                        String content = String.format("评价文字/图片共得 %d 金币", extraRateCount);
                        SpannableString spannableString = new HighlightTextBuilder(content).setHighlightColor(ColorUtils.parseColor("#f5b417"))
                                .setHighlightText(String.valueOf(extraRateCount) + " 金币").setHighlightSpan(new StyleSpan(Typeface.BOLD)).build();
                        coinHint.setText(spannableString);
                        coinHint.setCompoundDrawables(null, null, null, null);
                    }
                } else if (redPacketInfo != null && redPacketInfo.isAvailable() && redPacket > 0) {
                    String redHint = String.format("评价晒图有机会赢¥%d红包 ", redPacket);
                    int color = ColorUtils.parseColor("#f5b417");
                    SpannableString redSpannableString = new HighlightTextBuilder(redHint).setHighlightColor(color).setHighlightText("¥" + redPacket +
                            "红包").setHighlightSpan(new StyleSpan(Typeface.BOLD)).build();
                    showRedpacket(redSpannableString);
                } else {
                    coinHint.setVisibility(GONE);
                }
            }

        } else {
            coinHint.setVisibility(GONE);
        }
        initImage(orderRating);
    }

    /**
     * Puts the red-packet drawable over the final character of the text, which every caller
     * supplies as a trailing space. For a text of length n the ImageSpan covers [n - 1, n), so no
     * visible character is hidden.
     */
    private void showRedpacket(SpannableString spannableString) {
        if (spannableString != null) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.redpacket_highlight);
            // Left and right are both shifted by the offset, keeping the intrinsic width; top and
            // bottom are both lowered by it, keeping the height but raising the icon.
            drawable.setBounds(DRAWABLE_OFFSET, -DRAWABLE_OFFSET, drawable.getIntrinsicWidth() + DRAWABLE_OFFSET, drawable.getIntrinsicHeight()
                    - DRAWABLE_OFFSET);
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            coinHint.setText(spannableString);
        }
    }

    /**
     * Only the modify page preloads images; a new rating starts with an empty grid. At most nine
     * images from the rating are added.
     */
    private void initImage(OrderRating orderRating) {
        if (isModifyRatingPage) {
            List<RatingImage> imageList = orderRating.getRatingImages();
            if (imageList == null) {
                return;
            }
            int length = Math.min(imageList.size(), 9);
            if (length > 0) {
                // Walks from the last image to the first and passes 0 as the position argument to
                // addImage for each.
                for (int index = length - 1; index >= 0; index--) {
                    RatingImage image = imageList.get(index);
                    if (image != null) {
                        String url = image.getUrl();
                        String desc = "";
                        if (image.getFoodNames() != null && image
                                .getFoodNames().size() > 0) {
                            desc = getFoodNames(image.getFoodNames());
                        }
                        // Copies the food names and ids back into the image through setFoods
                        // before its cell is created.
                        image.setFoods(image.getFoodNames(), image.getFoodIds());
                        ImageGroupView.ImageCell cell = imageGroupView.addImage(url, desc, 0);
                        // The URL is kept as the cell tag; showImage, removeImage and onClick all
                        // find cells by comparing this tag.
                        cell.setTag(url);
                        cell.setOnClickListener(this);
                        cell.showDel();
                    }
                }
            }
            // Once the group has ten or more children the add view is hidden, so no further images
            // can be added from the grid.
            if (imageGroupView.getChildCount() >= 10) {
                addPictureView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the non-empty names with the 、 separator, skipping null or empty entries so no doubled
     * separators appear; e.g. ["A", "", "B"] gives A、B. Null or empty input returns an empty
     * string.
     */
    private String getFoodNames(List<String> names) {
        final StringBuilder sb = new StringBuilder("");
        if (names != null && names.size() > 0) {
            for (int i = 0; i < names.size(); i++) {
                String foodName = names.get(i);
                if (!TextUtils.isEmpty(foodName)) {
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append("、");
                    }
                    sb.append(foodName);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void showImage(String url, String desc, boolean fromUser) {
        if (mOrderRating.getRatingReward() != null) {
            try {
                // With a reward rule the event fires only once the child count reaches the rule's
                // minimum image count; a missing rule is caught and no event is posted.
                if (imageGroupView.getChildCount() >= mOrderRating.getRatingReward().getRewardRule().getMinImageCount()) {
                    EventBus2.getInstance().post(new CoinChangeEvent<CoinType>(CoinType.IMAGE));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mOrderRating.getExtraRates() != null) {
            EventBus2.getInstance().post(new CoinChangeEvent<ExtraRateGroup.ExtraRateType>(ExtraRateGroup.ExtraRateType.IMAGE));
        }
        // If a cell already carries this URL it is refreshed in place with an empty description
        // and the method returns, so no duplicate cell is added and the toast check is skipped.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.equals((String) imageGroupView.getChildAt(i).getTag(), url)) {
                ImageGroupView.ImageCell cell;
                cell = (ImageGroupView.ImageCell) imageGroupView.getChildAt(i);
                cell.setImageAndDesc(url, "");
                if (isModifyRatingPage) {
                    isRateModified();
                }
                cell.showDel();
                return;
            }
        }

        if (!hasShowToast) {
            // The toast is limited to the extra-rates mode (no rating reward) and only when the
            // rating reports a missed image reward with a positive amount.
            if (mOrderRating != null &&
                    mOrderRating.getRatingReward() == null &&
                    mOrderRating.getExtraRates() != null &&
                    mOrderRating.isImageRewardMissed() &&
                    mOrderRating.getImageRewardAmount() > 0) {
                NaiveToast.makeText("下次早点传图，可以获得" + mOrderRating.getImageRewardAmount() + CoinName.getName() + "哦~", 1500).show();
                hasShowToast = true;
            }
        }

        int length = imageGroupView.getChildCount();
        // Inserts the new cell at position childCount - 1, one before the current last child.
        ImageGroupView.ImageCell cell = imageGroupView.addImage(url, desc, length - 1);
        cell.setTag(url);
        cell.setOnClickListener(this);
        cell.showDel();
        if (imageGroupView.getChildCount() >= 10) {
            addPictureView.setVisibility(View.GONE);
        }
        if (isModifyRatingPage) {
            isRateModified();
        }
    }

    /**
     * Sends FoodRateModifiedEvent or FoodRateUnmodifiedEvent only when the presenter's answer
     * differs from rateContentModified. Example: two additions in a row post one modified event;
     * removing both then posts one unmodified event.
     */
    private void isRateModified() {
        if (isDataModified()) {
            if (!rateContentModified) {
                rateContentModified = true;
                EventBus2.getInstance().post(new FoodRateModifiedEvent());
            }
        } else {
            if (rateContentModified) {
                rateContentModified = false;
                EventBus2.getInstance().post(new FoodRateUnmodifiedEvent());
            }
        }
    }

    private boolean isDataModified() {
        return mPresenter.isImageModified();
    }

    /**
     * Returns the last announced state, which only changes on the modify page, where
     * isRateModified is called.
     */
    public boolean isRateImageModified() {
        return rateContentModified;
    }

    @Override
    public void removeImage(String url) {
        // Removes only the last cell whose tag matches the URL, and shows the add view again
        // because the grid is now below its limit.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            String s = (String) imageGroupView.getChildAt(i).getTag();
            if (StringUtils.equals(s, url)) {
                imageGroupView.removeViewAt(i);
                addPictureView.setVisibility(View.VISIBLE);
                if (isModifyRatingPage) {
                    isRateModified();
                }
                break;
            }
        }

        if (mOrderRating.getRatingReward() != null) {
            int cnt = 0;
            try {
                // If the rule is missing the exception is ignored and cnt stays 0, so only an
                // empty image list from the presenter revokes the coin.
                cnt = mOrderRating.getRatingReward().getRewardRule().getMinImageCount();
            } catch (Exception e) {
            }
            // Posts a coin event with false and shows the hint again when images are gone or fewer
            // than the minimum remain.
            if (mPresenter.isImageEmpty() || imageGroupView.getChildCount() < cnt) {
                EventBus2.getInstance().post(new CoinChangeEvent<CoinType>(CoinType.IMAGE, false));
                coinHint.setVisibility(VISIBLE);
            }
        } else if (mOrderRating.getExtraRates() != null) {
            // In the extra-rates mode the coin is revoked only when the presenter reports no
            // images at all.
            if (mPresenter.isImageEmpty()) {
                EventBus2.getInstance().post(new CoinChangeEvent<ExtraRateGroup.ExtraRateType>(ExtraRateGroup.ExtraRateType.IMAGE, false));
                coinHint.setVisibility(VISIBLE);
            }
        }

    }

    public RatingPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // Clicks on anything but the add view come from image cells, whose tag holds the image URL
        // passed to the presenter.
        if (v.getId() == addPictureView.getId()) {
            mPresenter.onAddImageClick();
        } else {
            mPresenter.onImageClick((String) v.getTag(), isModifyRatingPage);
        }

    }

    /**
     * Must be set before updateView, which reads it to decide between the reward hint and
     * preloading existing images.
     */
    public void setModifyRatingPage(boolean isModifyRatingPage) {
        this.isModifyRatingPage = isModifyRatingPage;
    }
}
