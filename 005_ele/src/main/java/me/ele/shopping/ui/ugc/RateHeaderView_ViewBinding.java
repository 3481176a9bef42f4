/*
 * Binds and unbinds RateHeaderView's child views by id. The constructor looks up each view in
 * source and stores it in the matching protected field of the target, checking the type for every
 * field except rateLayout. unbind clears those same fields and drops the target, so it can succeed
 * only once per binding.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class RateHeaderView_ViewBinding implements Unbinder {
    private RateHeaderView target;

    @UiThread
    public RateHeaderView_ViewBinding(RateHeaderView target) {
        // The single-argument form uses the header itself as the source, since the header inflates
        // its children into itself.
        this(target, target);
    }

    @UiThread
    public RateHeaderView_ViewBinding(RateHeaderView target, View source) {
        this.target = target;

        // rateLayout is fetched as a plain View, so no type check is made; the description string
        // names the field in the error that a missing view produces.
        target.rateLayout = Utils.findRequiredView(source, R.id.rate_layout, "field 'rateLayout'");
        target.emptyRateLayoutStub = Utils.findRequiredViewAsType(source, R.id.empty_layout_stub, "field 'emptyRateLayoutStub'", ViewStub.class);
        target.ratePointTxv = Utils.findRequiredViewAsType(source, R.id.rate_percentage, "field 'ratePointTxv'", TextView.class);
        target.relativeScoreTxv = Utils.findRequiredViewAsType(source, R.id.relative_score, "field 'relativeScoreTxv'", TextView.class);
        target.serviceRatingBar = Utils.findRequiredViewAsType(source, R.id.service_rating_bar, "field 'serviceRatingBar'", RatingBar.class);
        target.foodRatingBar = Utils.findRequiredViewAsType(source, R.id.food_rating_bar, "field 'foodRatingBar'", RatingBar.class);
        target.serviceRating = Utils.findRequiredViewAsType(source, R.id.service_rating, "field 'serviceRating'", TextView.class);
        target.foodRating = Utils.findRequiredViewAsType(source, R.id.food_rating, "field 'foodRating'", TextView.class);
        target.commentTagGroupView = Utils.findRequiredViewAsType(source, R.id.comment_groups, "field 'commentTagGroupView'", CommentTagGroupView.class);
        target.arrivalTimeTextView = Utils.findRequiredViewAsType(source, R.id.arrival_time, "field 'arrivalTimeTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RateHeaderView target = this.target;
        // A second unbind throws IllegalStateException, because the first one already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields leaves the header holding no references to the views bound above.
        target.rateLayout = null;
        target.emptyRateLayoutStub = null;
        target.ratePointTxv = null;
        target.relativeScoreTxv = null;
        target.serviceRatingBar = null;
        target.foodRatingBar = null;
        target.serviceRating = null;
        target.foodRating = null;
        target.commentTagGroupView = null;
        target.arrivalTimeTextView = null;
    }
}
