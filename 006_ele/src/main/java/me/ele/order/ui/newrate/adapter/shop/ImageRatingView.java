/*
 * The picture area of a shop rating. setRating builds a PendingTracker from the order, wires the
 * add-picture button and may show a coin-reward hint. addImage and removeImage keep one image cell
 * per file path in imageGroupView, with the path stored as the cell's tag. onClick sends
 * add-button clicks to pickImage and cell clicks to previewImage. setRating must run before any
 * click or removeImage, because presenter is created there.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.PointsUnit;
import me.ele.base.ViewInjector;
import me.ele.naivetoast.Toaster;
import me.ele.order.R;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.event.CoinToolbarClickEvent;
import me.ele.order.ui.newrate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.rate.view.ImageGroupView;
import me.ele.order.widget.CenteredImageSpan;
import me.ele.order.widget.HighlightTextBuilder;

public class ImageRatingView extends FrameLayout implements View.OnClickListener {
    private PendingTracker presenter;
    /**
     * Set once the toast about the expired image reward has shown, so it appears at most once per
     * view instance.
     */
    private boolean hintShown;

    private RateableOrder rating;

    @BindView(R.id.image_group)
    protected ImageGroupView imageGroupView;
    @BindView(R.id.od_rate_take_picture)
    protected View addPictureView;
    @BindView(R.id.visible)
    protected TextView coinHint;

    private static final String ICON_PLACEHOLDER = "icon";

    public ImageRatingView(@NonNull Context context) {
        this(context, null);
    }

    public ImageRatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_image_rating, this);
        ViewInjector.inject(this);
    }

    @SuppressLint("DefaultLocale")
    public void setRating(RateableOrder rating) {
        if (rating == null) {
            return;
        }

        // A new tracker replaces the old one on each call and is built with the order's current
        // image hashes and URLs.
        presenter = new PendingTracker(rating.getOrder().getId(), rating.getRatingId(), rating.getShopId(), this, rating.getImageHashes(), rating.getImageUrls());
        this.rating = rating;
        addPictureView.setOnClickListener(this);
        imageGroupView.setSize(addPictureView);

        List<Integer> list = rating.getCoinRewards();

        // Entries 2 and 3 are read, so at least four are needed. A null, empty or shorter list
        // hides the hint and returns.
        if (!CollectionUtils.isNotEmpty(list) || list.size() < 4) {
            coinHint.setVisibility(View.GONE);
            return;
        }

        coinHint.setVisibility(View.VISIBLE);
        // entries 2 and 3 are summed into the text/image reward shown in the hint
        int reward = list.get(2) + list.get(3);
        // With a reward of 0 or less the hint is still made visible, but its text is left as it
        // was.
        if (reward > 0) {
            // The literal word "icon" marks where the coin image goes, and %d is the reward.
            String original = String.format("评价文字/图片共得 icon %d", reward);
            SpannableString ss = (SpannableString) new HighlightTextBuilder(original).setHighlightColor(ColorUtils.parseColor("#f5b417")).highlight(String.valueOf(reward)).build();
            Drawable coinIcon = ResourceUtils.getDrawable(R.drawable.od_rate_coin);
            coinIcon.setBounds(0, 0, coinIcon.getIntrinsicWidth(), coinIcon.getIntrinsicHeight());
            // The image span covers the four characters of the first "icon" in the text, replacing
            // that word with the coin drawable.
            ss.setSpan(new CenteredImageSpan(coinIcon), original.indexOf(ICON_PLACEHOLDER), original.indexOf(ICON_PLACEHOLDER) + ICON_PLACEHOLDER.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Bold runs from the first match of the reward digits to the end; for reward 15 this
            // bolds the trailing "15".
            int start = original.indexOf(String.valueOf(reward));
            ss.setSpan(new StyleSpan(Typeface.BOLD), start, original.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            coinHint.setText(ss);
        }
    }

    /**
     * Hides the coin hint and posts an image coin event. If a cell already carries this path, its
     * image is updated in place; otherwise a new cell is added.
     */
    public void addImage(final String path, final String thumb) {
        coinHint.setVisibility(View.GONE);

        EventBusHolder.getInstance().post(new CoinToolbarClickEvent(CoinToolBarViewHolder.CoinCategory.IMAGE));

        // Scans from the last child down, matching the path string stored as each cell's tag.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.equals((String) imageGroupView.getChildAt(i).getTag(), path)) {
                ImageGroupView.ImageCell imageCell = (ImageGroupView.ImageCell) imageGroupView.getChildAt(i);
                imageCell.setImage(path, thumb);

                return;
            }
        }

        // Shows the toast only once per view, and only when the image reward has expired but would
        // still have paid coins.
        if (!hintShown && rating != null &&
                rating.isImageRewardExpired() && rating.getImageRewardCoins() > 0) {
            Toaster.make("\u4E0B\u6B21\u65E9\u70B9\u4F20\u56FE\uFF0C\u53EF\u4EE5\u83B7\u5F97" + rating.getImageRewardCoins() + PointsUnit.getUnitName() + "\u54E6~", 2 * 1000).show();
            hintShown = true;
        }

        int index = imageGroupView.getChildCount() - 1;

        // The new cell's position is the current child count minus one.
        ImageGroupView.ImageCell imageCell = imageGroupView.addImageCell(path, thumb, index);
        imageCell.setTag(path);
        imageCell.setOnClickListener(this);

        // At 10 or more children the add button is hidden. removeImage shows it again.
        if (imageGroupView.getChildCount() >= 10) {
            addPictureView.setVisibility(GONE);
        }

    }

    /**
     * Removes the matching cell nearest the end and shows the add button again. For each child
     * checked before the match, if presenter says the coin hint should show, an event with false
     * is posted and the hint is shown.
     */
    public void removeImage(String path) {
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils.equals((String) imageGroupView.getChildAt(i).getTag(), path)) {
                imageGroupView.removeViewAt(i);
                addPictureView.setVisibility(VISIBLE);

                return;
            }

            if (presenter.shouldShowCoinHint()) {
                EventBusHolder.getInstance().post(new CoinToolbarClickEvent(CoinToolBarViewHolder.CoinCategory.IMAGE, false));
                coinHint.setVisibility(VISIBLE);
            }
        }
    }

    public PendingTracker getPresenter() {
        return this.presenter;
    }

    @Override
    public void onClick(View v) {
        // Any click from a view whose id differs from the add button's is treated as an image
        // cell, and its tag path is sent to previewImage.
        if (v.getId() == addPictureView.getId()) {
            presenter.pickImage();
        } else {
            presenter.previewImage((String) v.getTag());
        }

        // Tracking errors are printed and swallowed, so they do not break click handling.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
