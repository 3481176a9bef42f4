/*
 * Shows the pea progress bar and a "current / total" text, driven by selection messages like the
 * coin toolbar but fed from a RatingInfo. createView reads the rider, shop and content counts,
 * sums them into total and hides the view when the sum is zero. After register, each onEvent
 * message updates the selected set and currentValue, and updateProgress animates the bar from the
 * old value to the new one. TEXT and IMAGE share one content count, which is counted only while
 * both are selected, so the largest reachable currentValue equals total.
 */
package me.ele.order.ui.rate.adapter.extra;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.order.R;
import me.ele.order.R2;
import me.ele.order.biz.model.rating.RatingInfo;
import me.ele.order.event.EventMessage;

/**
 * 吃货豆评价工具栏
 */
public class PeaToolBarViewHolder extends ToolBarViewHolder {

    @BindView(R2.id.rate_progress_bar)
    public ProgressBar rateProgressBar;
    @BindView(R2.id.rate_progress_text)
    public TextView rateProgressText;
    @BindView(R2.id.eo_order_title_text)
    public TextView titleText;
    private Set<RatingItem> selectedTypes = new HashSet<>();
    private int previousValue;
    private int currentValue;
    private int total;
    /**
     * Filled in createView in rider, shop, content order; getCount reads rating instead of this
     * list.
     */
    private List<Integer> counts = new ArrayList<>();
    /**
     * Source for getCount; while it is null every item counts 0.
     */
    private RatingInfo rating;

    public View createView(Context context, RatingInfo rating) {
        View view = LayoutInflater.from(context).inflate(R.layout.eo_rating_pea_and_coin_layout, null);
        ViewInjector.inject(this, view);

        titleText.setText("吃货豆");
        counts.add(rating.getRiderCount());
        counts.add(rating.getShopCount());
        counts.add(rating.getContentCount());
        // Content is added to total once, although both TEXT and IMAGE map to it.
        total += rating.getRiderCount() + rating.getShopCount() + rating.getContentCount();
        this.rating = rating;
        if (total == 0) {
            view.setVisibility(View.GONE);
        }
        updateProgress();

        return view;
    }

    private void updateProgress() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(previousValue, currentValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                // Example: with total 6, a step of currentValue from 2 to 5 animates progress from
                // 33 to 83.
                rateProgressBar.setProgress((int) (currentValue / total * 100));
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        // Text such as "5 / 6"; the color span covers only the currentValue digits and the two
        // bold spans split at the slash.
        String completeCountText = currentValue + " / " + total;
        SpannableString spannableString = new SpannableString(completeCountText);
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ffaa0c")), 0, Integer.toString(currentValue).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = completeCountText.indexOf("/");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, completeCountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateProgressText.setText(spannableString);
    }

    @Override
    public void register() {
        EventBus.getInstance().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

    /**
     * Maps each item to its count in rating; TEXT and IMAGE both return the content count.
     */
    private int getCount(RatingItem type) {
        int count = 0;
        if (rating != null) {
            switch (type) {
                case RIDER:
                    count = rating.getRiderCount();
                    break;
                case SHOP:
                    count = rating.getShopCount();
                    break;
                case TEXT:
                case IMAGE:
                    count = rating.getContentCount();
                    break;
            }
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        return total;
    }

    public void onEvent(EventMessage<RatingItem> event) {
        // Saved so that updateProgress animates from the value shown before this message.
        previousValue = currentValue;
        RatingItem type = event.getData();

        if (event.isSelected()) {
            // add returns false for an item already selected, so duplicate messages change
            // nothing.
            if (selectedTypes.add(type)) {
                // Example: with rider 2, shop 1 and content 3, selecting TEXT alone adds nothing,
                // then selecting IMAGE adds 3.
                if (type == RatingItem.TEXT) {
                    if (selectedTypes.contains(RatingItem.IMAGE)) {
                        currentValue += getCount(type);
                    }
                } else if (type == RatingItem.IMAGE) {
                    if (selectedTypes.contains(RatingItem.TEXT)) {
                        currentValue += getCount(type);
                    }
                } else {
                    currentValue += getCount(type);
                }
            }
        } else {
            // Removal mirrors selection: content is subtracted only while the other content item
            // is still selected, which is exactly when it was added; deselecting TEXT with IMAGE
            // still selected removes 3.
            if (selectedTypes.remove(type)) {
                if (type == RatingItem.TEXT) {
                    if (selectedTypes.contains(RatingItem.IMAGE)) {
                        currentValue -= getCount(type);
                    }
                } else if (type == RatingItem.IMAGE) {
                    if (selectedTypes.contains(RatingItem.TEXT)) {
                        currentValue -= getCount(type);
                    }
                } else {
                    currentValue -= getCount(type);
                }
            }
        }
        updateProgress();
    }
}
