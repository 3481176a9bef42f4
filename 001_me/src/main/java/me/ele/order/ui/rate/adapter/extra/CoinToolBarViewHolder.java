/*
 * Shows a coin progress bar and a "current / total" text that rise and fall as rating items are
 * selected and deselected. createView inflates the layout, sums the per-item counts into total and
 * hides the view when that sum is zero. After register subscribes this holder on the EventBus,
 * each onEvent selection message changes currentValue by that item's count and calls
 * updateProgress. updateProgress animates the bar from the previous value to the new one and
 * redraws the text. createView must run before any event, since it binds the views and sets counts
 * and total.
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.order.R;
import me.ele.order.R2;
import me.ele.order.event.EventMessage;

/**
 * 金币评价工具栏
 */
public class CoinToolBarViewHolder extends ToolBarViewHolder {

    @BindView(R2.id.rate_progress_bar)
    public ProgressBar rateProgressBar;
    @BindView(R2.id.rate_progress_text)
    public TextView rateProgressText;
    @BindView(R2.id.eo_order_title_text)
    public TextView titleText;
    /**
     * Items counted so far; because it is a set, a repeated select or deselect message for the
     * same item changes nothing.
     */
    private Set<CoinRatingItem> selectedTypes = new HashSet<>();
    /**
     * Start point of the next bar animation, copied from currentValue at the top of onEvent.
     */
    private int previousValue;
    private int currentValue;
    private int total;
    /**
     * Indexed by CoinRatingItem ordinal: RIDER 0, SHOP 1, TEXT 2, IMAGE 3.
     */
    private List<Integer> counts;

    public enum CoinRatingItem {
        RIDER, SHOP, TEXT, IMAGE;
    }

    public View createView(Context context, List<Integer> counts) {
        View view = LayoutInflater.from(context).inflate(R.layout.eo_rating_pea_and_coin_layout, null);
        ViewInjector.inject(this, view);

        titleText.setText("金币");
        // Null or empty counts leave total at 0, so the view is hidden below.
        if (CollectionUtils2.isNotEmpty(counts)) {
            for (Integer count : counts) {
                total += count;
            }
        }
        this.counts = counts;
        if (total == 0) {
            view.setVisibility(View.GONE);
        }
        updateProgress();

        return view;
    }

    private void updateProgress() {
        // Animates the raw values and turns each frame into a percentage of total; with total 10
        // and a step from 3 to 5, the bar moves from 30 to 50 over 300 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(previousValue, currentValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                rateProgressBar.setProgress((int) (currentValue / total * 100));
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        String completeCountText = currentValue + " / " + total;
        SpannableString spannableString = new SpannableString(completeCountText);
        // Only the digits of currentValue get the accent color, so in "3 / 10" just "3" is
        // colored.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ffaa0c")), 0, Integer.toString(currentValue).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = completeCountText.indexOf("/");
        // The two bold spans meet at the slash, so the whole text ends up bold.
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
     * Looks up the count at the item's ordinal; a null, empty or too-short list gives 0.
     */
    private int getCount(CoinRatingItem type) {
        int count = 0;
        if (!CollectionUtils2.isEmpty(counts)) {
            int index = type.ordinal();
            if (counts.size() > index) {
                count = counts.get(index);
            }
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        return total;
    }

    public void onEvent(EventMessage<CoinRatingItem> event) {
        previousValue = currentValue;
        CoinRatingItem type = event.getData();
        if (event.isSelected()) {
            // Set.add and Set.remove return false when nothing changed, so only a real change in
            // selection moves currentValue.
            if (selectedTypes.add(type)) {
                currentValue += getCount(type);
            }
        } else {
            if (selectedTypes.remove(type)) {
                currentValue -= getCount(type);
            }
        }
        updateProgress();
    }
}
