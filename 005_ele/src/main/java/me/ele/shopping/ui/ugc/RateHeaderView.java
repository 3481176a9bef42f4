/*
 * Vertical header view that shows a shop's ratings above the comment list. The constructor
 * inflates the layout into the view itself and then binds the annotated fields, so the fields are
 * usable only after construction. showRateData either fills in the scores or swaps in the empty
 * layout, and it always passes the tags to the CommentTagGroupView. selectTag and the listener
 * setter both delegate to that same group view.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.NumberUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.ShopScore;

public class RateHeaderView extends LinearLayout {
    @BindView(R.id.rate_layout)
    protected View rateLayout;
    @BindView(R.id.empty_layout_stub)
    protected ViewStub emptyRateLayoutStub;
    @BindView(R.id.rate_percentage)
    protected TextView ratePointTxv;
    @BindView(R.id.relative_score)
    protected TextView relativeScoreTxv;

    @BindView(R.id.service_rating_bar)
    protected RatingBar serviceRatingBar;
    @BindView(R.id.food_rating_bar)
    protected RatingBar foodRatingBar;

    @BindView(R.id.service_rating)
    protected TextView serviceRating;
    @BindView(R.id.food_rating)
    protected TextView foodRating;
    @BindView(R.id.comment_groups)
    protected CommentTagGroupView commentTagGroupView;
    @BindView(R.id.arrival_time)
    protected TextView arrivalTimeTextView;

    public RateHeaderView(Context context) {
        this(context, null);
    }

    public RateHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before ViewInjector.inject, because binding looks up the child
        // views by id.
        inflate(context, R.layout.sp_rate_header_view, this);
        setOrientation(LinearLayout.VERTICAL);
        ViewInjector.inject(this);
    }

    public void showRateData(ShopScore score, List<RatingTag> ratingTags, boolean isBusinessMode) {
        // A missing score, or an overall score of zero or below, counts as no rating: the rating
        // layout is hidden and the empty layout is inflated from its stub.
        if (score == null || score.getOverallScore() <= 0) {
            rateLayout.setVisibility(GONE);
            emptyRateLayoutStub.inflate();
        } else {
            rateLayout.setVisibility(VISIBLE);
            // Each displayed score goes through NumberUtils.round with one decimal place, while
            // the rating bars receive the raw scores.
            ratePointTxv.setText(String.valueOf(NumberUtils.round(score.getOverallScore(), 1)));
            relativeScoreTxv.setText(score.getCompareRatingText());
            serviceRating.setText(getResources().getString(R.string.sp_score_format, NumberUtils.round(score.getServiceScore(), 1)));
            serviceRatingBar.setRating((float) score.getServiceScore());
            foodRating.setText(getResources().getString(R.string.sp_score_format, NumberUtils.round(score.getFoodScore(), 1)));
            foodRatingBar.setRating(score.getFoodScore());
            // A delivery time of zero or below shows "-" instead of a formatted time.
            arrivalTimeTextView.setText(score.getDeliverTime() <= 0 ? "-" : getResources().getString(R.string.sp_time_format, String.valueOf(score.getDeliverTime())));
        }
        // Tags are set whether or not a score exists, so the tag row is filled even when the
        // rating is empty.
        commentTagGroupView.setTags(ratingTags, isBusinessMode);
    }

    public void selectTag(String tagName) {
        commentTagGroupView.selectTagByName(tagName);
    }

    public void setOnSelectRateTagListener(CommentTagGroupView.RatingTagClickListener listener) {
        commentTagGroupView.setOnRatingTagClickedListener(listener);
    }
}
