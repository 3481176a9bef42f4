/*
 * Shows the picture part of a shop rating: image cells, an add-picture button and a coin hint.
 * setRating builds a RatingImagePresenter from the rating and fills the hint. Clicks on the button
 * or on a cell go to that presenter. addImage and removeImage find cells by image key, which each
 * cell holds as its view tag.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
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
import me.ele.StringUtils2;
import me.ele.base.CreditUnits;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.event.CoinToolBarEvent;
import me.ele.order.ui.rate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;
import me.ele.order.widget.HighlightSpanBuilder;

public class ImageRatingView extends FrameLayout implements View.OnClickListener {

    private static final String COIN_LABEL = "金币";

    @BindView(R.id.tv)
    protected ImageGroupView imageGroupView;
    @BindView(R.id.secondLevelContainer)
    protected View addPictureView;
    @BindView(R.id.indicateView)
    protected TextView coinHint;

    private RatingImagePresenter presenter;

    private OrderRatingDetail rating;

    /**
     * Limits the late-upload toast to one showing per view.
     */
    private boolean coinTipShown;

    public ImageRatingView(@NonNull Context context) {
        this(context, null);
    }

    public ImageRatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_image_rating, this);
        ViewInjector.inject(this);
    }

    @SuppressLint("DefaultLocale")
    public void setRating(OrderRatingDetail rating) {
        // With a null rating the presenter stays null, so onClick and removeImage need an earlier
        // call with a real rating.
        if (rating != null) {
            presenter = new RatingImagePresenter(rating.getRestaurant().getId(), rating.getExtraText(),
                    rating.isOrderRatingBeyond24Hours(), this, rating.getOrderImages(), rating.getFoodPictureItems());
            this.rating = rating;
            addPictureView.setOnClickListener(this);
            imageGroupView.setSize(addPictureView);
            List<Integer> rules = rating.getGoldRewardRules();
            // Needs at least four rules and reads index 2 as food and index 3 as order. For rules
            // [1, 2, 5, 10] the total is 15, shown in the text and highlighted with the coin
            // label.
            if (CollectionUtils.isNotEmpty(rules) && rules.size() >= 4) {
                coinHint.setVisibility(VISIBLE);
                int food = rules.get(2);
                int order = rules.get(3);
                int total = order + food;
                // A total of zero or less leaves the hint visible with whatever text it already
                // had.
                if (total > 0) {
                    String text = String.format("评价文字/图片共得 %d 金币", total);
                    SpannableString ss = (SpannableString) new HighlightSpanBuilder(text)
                            .setHighlightColor(ColorUtils.parseColor("#f5b417"))
                            .setHighlightText(String.valueOf(total) + " " + COIN_LABEL)
                            .addStyleSpan(new StyleSpan(Typeface.BOLD))
                            .build();
                    coinHint.setText(ss);
                }
            } else {
                coinHint.setVisibility(GONE);
            }
        }
    }

    public void addImage(String imageKey, String imageDesc) {
        coinHint.setVisibility(GONE);
        EventBus2.getDefault().post(new CoinToolBarEvent(CoinToolBarViewHolder.CoinSource.IMAGE));

        // Scans from the last child. A cell whose tag equals the key only gets the new
        // description, and the method returns before the toast and the add.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils2.isSame((String) imageGroupView.getChildAt(i).getTag(), imageKey)) {
                ImageGroupView.ImageCell cell = (ImageGroupView.ImageCell) imageGroupView.getChildAt(i);
                cell.setData(imageKey, imageDesc);
                return;
            }
        }
        // Shown for a new image only once, and only when the rating is past 24 hours and offers a
        // positive image reward.
        if (!coinTipShown && rating != null && rating.isBeyond24Hours() && rating.getOriginImageGolds() > 0) {
            NaiveToast.makeText("下次早点传图，可以获得" + rating.getOriginImageGolds() + CreditUnits.getCoinUnit() + "哦~",
                    2000).show();
            coinTipShown = true;
        }
        // Inserted before the current last child and tagged with its key, so later lookups and
        // clicks can find it.
        ImageGroupView.ImageCell imageCell = imageGroupView.addImageCell(imageKey, imageDesc, imageGroupView.getChildCount() - 1);
        imageCell.setTag(imageKey);
        imageCell.setOnClickListener(this);
        // Hides the add button once the group holds 10 children; removeImage shows it again.
        if (imageGroupView.getChildCount() >= 10) {
            addPictureView.setVisibility(GONE);
        }
    }

    public void removeImage(String residentKey) {
        // On a key match the cell is removed and the add button shown. Before that, each
        // non-matching child checked reposts the no-image event and shows the hint whenever the
        // presenter reports no images.
        for (int i = imageGroupView.getChildCount() - 1; i >= 0; i--) {
            if (StringUtils2.isSame((String) imageGroupView.getChildAt(i).getTag(), residentKey)) {
                imageGroupView.removeViewAt(i);
                addPictureView.setVisibility(VISIBLE);
                return;
            } else if (presenter.hasNoImages()) {
                EventBus2.getDefault().post(new CoinToolBarEvent(CoinToolBarViewHolder.CoinSource.IMAGE, false));
                coinHint.setVisibility(VISIBLE);
            }
        }
    }

    public RatingImagePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // The add button is recognised by its id; any other clicked view is a cell whose tag holds
        // its image key.
        if (v.getId() == addPictureView.getId()) {
            presenter.openAddPicture();
        } else {
            presenter.onImageClick((String) v.getTag());
        }
        // Tracking runs after the click is handled, and its exceptions are caught and printed.
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
