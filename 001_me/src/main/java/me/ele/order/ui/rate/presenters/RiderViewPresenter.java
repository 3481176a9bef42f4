/*
 * Drives the rider part of the rating screen: it either shows an existing rider rating as
 * read-only text labels, or leaves the rating view open for a new rating. bindOrder picks the mode
 * from the RateInfo. getRateData later turns the rating view's current state into a RiderRating,
 * or null when nothing new should be sent. The rated flag set while showing an existing comment is
 * what makes buildRiderRate return null.
 */
package me.ele.order.ui.rate.presenters;

import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.RateInfo;
import me.ele.RiderComment;
import me.ele.RiderLabel;
import me.ele.RiderRating;
import me.ele.order.ui.widget.FlowLayout;
import me.ele.order.ui.widget.FlowLayoutParams;
import me.ele.order.widget.RatingBarCompat;

public class RiderViewPresenter extends BaseRatePresenter {
    /**
     * Horizontal padding of each label chip, converted once from 10dp to pixels.
     */
    private int labelPadding = DisplayUtils.dp2px(10.0F);
    /**
     * Labels passed into the RiderRating that buildRiderRate creates.
     */
    List<RiderLabel> selectedLabels = new ArrayList();
    @InjectView(R.id.rider_labels)
    protected FlowLayout labelsFlow;
    private RatingBarCompat ratingBar;

    @Override
    public Object getRateData() {
        return buildRiderRate();
    }

    public RiderViewPresenter(@NonNull View root) {
        super(root);
        this.rateView.setTitle(R.string.rate_rider_title);
        this.ratingBar = this.rateView.getRatingBar();
        // This listener stays in place until bindOrder finds a rider and swaps in
        // RiderRateChangeListener.
        this.rateView.setListener(new RiderRateViewListener(this));
    }

    public void bindOrder(RateInfo rateInfo) {
        // A null RateInfo leaves the view untouched, and an order without a rider hides the whole
        // root (8 is View.GONE). With a rider, an existing comment is checked before rateability.
        // The label groups are only wired when rating is allowed and the groups map is not empty.
        if (rateInfo != null) {
            if (rateInfo.hasRider()) {
                this.rateView.setListener(new RiderRateChangeListener(this));
                if (rateInfo.getRiderComment() != null) {
                    showLabels(rateInfo.getRiderComment());
                } else if (!rateInfo.isRateable()) {
                    this.rateView.showRate(false, 0, "", null, null);
                } else if (!rateInfo.getRiderLabels().isEmpty()) {
                    loadLabelGroups(rateInfo.getRiderLabels());
                }
            } else {
                this.rootView.setVisibility(8);
            }
        }
    }

    private void showLabels(RiderComment labelGroup) {
        // Marks the section as already rated so buildRiderRate returns null. The flow is emptied
        // first and made visible (0) only when there is at least one label.
        this.rated = true;
        this.labelsFlow.removeAllViews();
        if (labelGroup.getLabels() != null && labelGroup.getLabels().size() != 0) {
            this.labelsFlow.setVisibility(0);
            for (String label : labelGroup.getLabels()) {
                this.labelsFlow.addView(createLabelView(label));
            }
        }
        this.rateView.showRate(false, labelGroup.getRating(), labelGroup.getComment(), null, null);
    }

    private void loadLabelGroups(Map<String, List<RiderLabel>> labelGroups) {
        // Label groups are not shown up front; they go to a listener that reacts to rating-bar
        // changes.
        this.ratingBar.setOnRatingChangeListener(new RiderLabelsRatingListener(this, labelGroups));
    }

    private TextView createLabelView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Width wraps content (-2) and height is fixed at 26dp; gravity 17 centers the text.
        FlowLayoutParams params = new FlowLayoutParams(-2, DisplayUtils.dp2px(26.0F));
        view.setGravity(17);
        view.setPadding(this.labelPadding, 0, this.labelPadding, 0);
        view.setLayoutParams(params);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        view.setTextSize(13.0F);
        view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rating_dialog_labels_activated));

        return view;
    }

    private CheckBox createLabelCheckBox(RiderLabel riderLabel) {
        CheckBox view = new CheckBox(getContext());
        view.setText(riderLabel.getName());
        // The label object is stored on the view's tag so it can be read back from the checkbox.
        view.setTag(riderLabel);
        FlowLayoutParams params = new FlowLayoutParams(-2, DisplayUtils.dp2px(26.0F));
        view.setGravity(17);
        view.setPadding(this.labelPadding, 0, this.labelPadding, 0);
        view.setLayoutParams(params);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_6));
        view.setTextSize(13.0F);
        // An empty StateListDrawable drops the standard check mark, so only the selector
        // background shows the checked state.
        view.setButtonDrawable(new StateListDrawable());
        view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selector_check_box_rider_labels));
        view.setOnCheckedChangeListener(new RiderLabelCheckedListener(this, view, riderLabel));

        return view;
    }

    public RiderRating buildRiderRate() {
        RiderRating newRate = null;
        // Returns null when the rider was already rated or the current rating is 0 or less. For
        // example, rating 4 with comment "ok" yields RiderRating(4, "ok", selectedLabels).
        if (!this.rated) {
            int rating = this.rateView.getRating();
            String comment = this.rateView.getComment();
            if (rating > 0) {
                newRate = new RiderRating(rating, comment, this.selectedLabels);
            }
        }
        return newRate;
    }

    @Override
    protected SparseArray<String> getHints() {
        // Keys 0 to 4 all map to the same rider hint, so the hint text does not vary with the key.
        SparseArray<String> hints = new SparseArray();
        String hint = getString(R.string.hint_rate_rider);
        hints.put(0, hint);
        hints.put(1, hint);
        hints.put(2, hint);
        hints.put(3, hint);
        hints.put(4, hint);
        return hints;
    }
}
