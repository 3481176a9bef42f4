/*
 * A vertical view that holds two ShopRatingBars, reported as the package score and the quality
 * score, and relays their taps. On each tap it notifies the content listener if the level changed,
 * notifies the finish listener once both bars are rated, and sends a tracking event once an
 * OrderRating is set. updateView either prefills both bars with five stars or shows the stored
 * sub-scores read-only, hiding any bar whose score is zero.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ViewTrackUtil;
import me.ele.order.R;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.OrderRating2;

public class ShopSecondSubView extends LinearLayout implements ShopRatingBar.OnRatingClickListener {


    /**
     * The flag is true only when updateView prefilled both bars. After a user tap that leaves both
     * bars rated, it is false.
     */
    public interface OnFinishListener {
        void onFinish(boolean fromOneStarCheck);
    }

    void initButterKnife_ShopSecondSubView(View view) {
        firstRatingBar = (ShopRatingBar) view.findViewById(2131297860);
        secondRatingBar = (ShopRatingBar) view.findViewById(2131300179);
    }

    public ShopSecondSubView(Context context) {
        this(context, null);
    }

    /**
     * Binding must follow inflate, and both bars report to this view through onClick.
     */
    public ShopSecondSubView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.item_second_comment_rating, this);
        initButterKnife_ShopSecondSubView(this);

        firstRatingBar.setOnRatingClickListener(this);
        secondRatingBar.setOnRatingClickListener(this);
    }

    protected ShopRatingBar firstRatingBar;
    protected ShopRatingBar secondRatingBar;
    private RateContentListener contentChangeListener;
    private OrderRating mOrderRating;
    private OnFinishListener mFinishListener;

    public void setOnFinishListener(OnFinishListener listener) {
        mFinishListener = listener;
    }

    public void setContentChangeListener(RateContentListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }


    /**
     * The finish callback fires on every tap while both bars are rated, not only the first time.
     * Tracking is skipped until updateView has stored an OrderRating.
     */
    @Override
    public void onClick(ShopRatingBar bar, View view, ShopRatingBar.RatingLevel ratingLevel, boolean isDifferent) {
        if (isDifferent && contentChangeListener != null) {
            this.contentChangeListener.onContentChanged();
        }

        if (mFinishListener != null) {
            if (firstRatingBar.isRated() && secondRatingBar.isRated()) {
                this.mFinishListener.onFinish(false);
            }

        }
        if (mOrderRating == null) {
            return;
        }
        // tracking event 503 for a rating click
        Map<String, Object> map = new HashMap<>();
        map.put("restaurant_id", mOrderRating.getRestaurant().getId());
        map.put("status", ratingLevel.getPoint());
        if (bar == firstRatingBar) {
            map.put("title", mOrderRating.isQuality() ? "质量" : "味道");
        } else {
            map.put("title", "包装");
        }
        ViewTrackUtil.trackEvent(bar, 503, map);

    }

    /**
     * Stores the rating for later tracking and labels the second bar from isQuality before any
     * branch runs.
     */
    public void updateView(OrderRating orderRating, boolean isStandard, ShopRatingBar.RatingLevel ratingLevel) {
        this.mOrderRating = orderRating;

        secondRatingBar.setProperty(mOrderRating.isQuality() ? "质量" : "味道");

        OrderRating2 orderRating2 = orderRating.getSubRating();

        // Prefilling with FIVE and updateImgs true leaves all stars visible, because score 5 takes
        // the default branch of adjustVisibleStarWithScore.
        if (!isStandard && ShopRatingBar.RatingLevel.FIVE.equals(ratingLevel)) {
            this.firstRatingBar.setRateLevel(ShopRatingBar.RatingLevel.FIVE, true);
            this.secondRatingBar.setRateLevel(ShopRatingBar.RatingLevel.FIVE, true);
            if (mFinishListener != null) {
                mFinishListener.onFinish(true);
            }
        }

        // A null sub-rating leaves the view untouched, and two zero scores hide the whole view.
        // Otherwise each bar is hidden when its score is 0, or set from the score without changing
        // which stars are visible. For example, a package score of 3 sets THREE.
        if (isStandard) {
            if (orderRating2 == null) {
                return;
            }
            if (orderRating2.getQualityScore() == 0 && orderRating2.getPackageScore() == 0) {
                this.setVisibility(GONE);
                return;
            }

            if (orderRating2.getPackageScore() == 0) {
                this.firstRatingBar.setVisibility(GONE);
            } else {
                this.firstRatingBar.setVisibility(VISIBLE);
                this.firstRatingBar.setRateLevel(firstRatingBar.getRatingStateWithScore(orderRating2.getPackageScore()), false);
            }


            if (orderRating2.getQualityScore() == 0) {
                this.secondRatingBar.setVisibility(GONE);
            } else {
                this.secondRatingBar.setVisibility(VISIBLE);
                this.secondRatingBar.setRateLevel(secondRatingBar.getRatingStateWithScore(orderRating2.getQualityScore()), false);
            }

        }
    }

    /**
     * Both bars must be rated. A single rated bar returns false.
     */
    public boolean isRated() {
        return firstRatingBar.isRated() && secondRatingBar.isRated();
    }

    /**
     * Returns 0 while the bar is still at NONE.
     */
    public int getPackageRating() {
        return firstRatingBar.getRatingState().getPoint();
    }

    public int getQualityRating() {
        return secondRatingBar.getRatingState().getPoint();
    }
}
