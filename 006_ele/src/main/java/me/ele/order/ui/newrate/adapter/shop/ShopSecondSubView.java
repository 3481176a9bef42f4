/*
 * A vertical, centred layout holding two ShopRatingBar rows that reports rating changes to
 * optional listeners. bindRating stores the order and labels the second bar; when the view is
 * editable and the order has a rating detail, it also preloads both bars from stored points or
 * hides rows that have none. Each bar calls back into onRatingChanged, which signals content
 * changes for user clicks, signals completion while both bars are rated, and sends a tracking
 * event once an order is bound. The getters read the current points back: package from the first
 * bar, quality from the second.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.biz.model.rating.RatingDetail;

public class ShopSecondSubView extends LinearLayout implements ShopRatingBar.OnRatingClickListener {

    @BindView(R.id.first_rating_bar)
    protected ShopRatingBar firstRatingBar;

    @BindView(R.id.second_rating_bar)
    protected ShopRatingBar secondRatingBar;

    private OnFinishListener onFinishListener;
    private ContentChangeListener contentChangeListener;
    private RateableOrder ratingItem;

    public ShopSecondSubView(Context context) {
        this(context, null);
    }

    public ShopSecondSubView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflation and injection must run before the bars are used, because the listener calls
        // below dereference the bound fields.
        inflate(context, R.layout.od_view_shop_second_sub_view, this);
        ViewInjector.inject(this);
        firstRatingBar.setOnRatingClickListener(this);
        secondRatingBar.setOnRatingClickListener(this);

    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setContentChangeListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }


    @Override
    public void onRatingChanged(ShopRatingBar bar, ShopRatingBar.RatingLevel desc, boolean userClick) {
        if (userClick && contentChangeListener != null) {
            contentChangeListener.onContentChanged();
        }
        if (onFinishListener != null && firstRatingBar.isRated() && secondRatingBar.isRated()) {
            onFinishListener.onFinish();
        }
        // Tracking waits until bindRating has stored an order. The title depends on which bar
        // changed: the second bar gets the wording chosen by isNewRetail, as in bindRating, and
        // any other bar gets the package title. Example: the first bar moves to a level with point
        // 4, so the params are restaurant_id, status 4 and the package title, sent with event id
        // 503.
        if (ratingItem != null) {
            Map<String, Object> traceParams = new HashMap<>();
            traceParams.put("restaurant_id", ratingItem.getRestaurant().getId());
            traceParams.put("status", desc.getPoint());
            if (bar == secondRatingBar) {
                traceParams.put("title", ratingItem.isNewRetail() ? "质量" : "味道");
            } else {
                traceParams.put("title", "包装");
            }
            TrackUtils.trackEvent(bar, 503, traceParams);
        }
    }

    /**
     * When editable is false or there is no rating detail, only the stored order and the second
     * bar's label change; visibility and bar states stay as they were.
     */
    public void bindRating(RateableOrder rateableOrder, boolean editable) {
        ratingItem = rateableOrder;
        secondRatingBar.setProperty(rateableOrder.isNewRetail() ? "质量" : "味道");
        RatingDetail ratingDetail = rateableOrder.getRatingDetail();
        if (editable && ratingDetail != null) {
            // A point of 0 means no stored rating for that aspect. Example: package 4 and quality
            // 0 show the first bar set to the level for 4 with userClick false, and hide the
            // second bar. Both 0 hides the whole view and leaves the bars untouched.
            if (ratingDetail.getQualityRating() == 0 && ratingDetail.getPackageRating() == 0) {
                setVisibility(GONE);
                return;
            }
            if (ratingDetail.getPackageRating() == 0) {
                firstRatingBar.setVisibility(GONE);
            } else {
                firstRatingBar.setVisibility(VISIBLE);
                firstRatingBar.setRating(firstRatingBar.findRatingByPoint(ratingDetail.getPackageRating()), false);
            }
            if (ratingDetail.getQualityRating() == 0) {
                secondRatingBar.setVisibility(GONE);
            } else {
                secondRatingBar.setVisibility(VISIBLE);
                secondRatingBar.setRating(secondRatingBar.findRatingByPoint(ratingDetail.getQualityRating()),false);
            }
        }
    }

    /**
     * This is the same condition that triggers onFinish in onRatingChanged.
     */
    public boolean isAllRated() {
        return firstRatingBar.isRated() && secondRatingBar.isRated();
    }

    /**
     * The first bar supplies the package point and the second the quality point, matching how
     * bindRating loads them.
     */
    public int getPackageRating() {
        return firstRatingBar.getRatingState().getPoint();
    }

    public int getQualityRating() {
        return secondRatingBar.getRatingState().getPoint();
    }

    public interface OnFinishListener {
        void onFinish();
    }

}
