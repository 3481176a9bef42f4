/*
 * Drives the service part of the rating screen. bindOrder either shows an existing service rating
 * read-only or leaves the rating view open. It also loads the restaurant logo in a round or square
 * style and hooks a listener to the rating bar. getRateData returns a CommentRating built from the
 * view, or null once a rating exists or none was given.
 */
package me.ele.order.ui.rate.presenters;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.CommentRating;
import me.ele.ImageRequestBuilder;
import me.ele.ImageShape;
import me.ele.R;
import me.ele.RateInfo;
import me.ele.RateTag;

public class ServiceViewPresenter extends BaseRatePresenter {
    @InjectView(R.id.restaurant_logo)
    protected ImageView logo;
    @InjectView(R.id.logo_background)
    protected View logoBackground;
    @InjectView(R.id.service_rate_label)
    protected TextView textView;

    public ServiceViewPresenter(@NonNull View root) {
        super(root);
    }

    @Override
    public Object getRateData() {
        return buildServiceRate();
    }

    public void bindOrder(RateInfo rateInfo) {
        if (rateInfo != null) {
            this.rateView.setListener(new ServiceRateChangeListener(this));
            if (rateInfo.getServiceComment() != null) {
                int serviceRate = rateInfo.getServiceComment().getRating();
                // A stored rating counts as rated only when it is above 0, so a comment with
                // rating 0 on a rateable order stays editable. Read-only display uses the tag's
                // title and description, or empty strings when there is no tag, and hides the
                // label text.
                this.rated = serviceRate > 0;
                if (this.rated || !rateInfo.isRateable()) {
                    RateTag tag = rateInfo.getServiceComment().getTag();
                    if (tag == null) {
                        this.rateView.showRate(false, serviceRate, rateInfo.getServiceComment().getComment(), "", "");
                    } else {
                        this.rateView.showRate(false, serviceRate, rateInfo.getServiceComment().getComment(), tag.getTitle(), tag.getDescription());
                    }
                    this.textView.setVisibility(View.GONE);
                }
            } else if (!rateInfo.isRateable()) {
                this.rateView.showRate(false, 0, "", "", "");
            }
            // One flag picks the placeholder, the image shape and the background together: oval
            // variants when true, rectangles when false.
            boolean holiday = rateInfo.getRestaurant().isCircleLogo();
            ImageRequestBuilder.create().load(rateInfo.getRestaurant().getImageUrl()).size(48).placeholder(holiday ? R.drawable.logo_default_circle : R.drawable.logo_default_square).shape(holiday ? ImageShape.OVAL : ImageShape.RECT).into(this.logo);
            this.logoBackground.setBackgroundDrawable(holiday ? ContextCompat.getDrawable(getContext(), R.drawable.order_logo_oval) : ContextCompat.getDrawable(getContext(), R.drawable.order_logo_rect));
            // Attached on every bind, including the read-only case.
            this.rateView.getRatingBar().setOnRatingChangeListener(new ServiceRatingListener(this));
        }
    }

    public CommentRating buildServiceRate() {
        CommentRating newRate = null;
        if (!this.rated) {
            int rating = this.rateView.getRating();
            String comment = this.rateView.getComment();
            if (rating > 0) {
                newRate = new CommentRating(rating, comment);
            }
        }
        return newRate;
    }

    @Override
    protected SparseArray<String> getHints() {
        SparseArray<String> hints = new SparseArray();
        // Keys 0 to 2 get the low hint and keys 3 and 4 the high hint.
        String lowLabelHint = getString(R.string.hint_service_rate_low);
        String highHint = getString(R.string.hint_service_rate_high);
        hints.put(0, lowLabelHint);
        hints.put(1, lowLabelHint);
        hints.put(2, lowLabelHint);
        hints.put(3, highHint);
        hints.put(4, highHint);
        return hints;
    }
}
