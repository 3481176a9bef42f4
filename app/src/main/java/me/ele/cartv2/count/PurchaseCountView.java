/*
 * Drives a purchase-quantity stepper made of a decrease icon, an increase icon and a count label,
 * keeping the count between a minimum and a maximum. A click moves the count by one, notifies the
 * listeners, then calls setRange again with the stored limits, which refreshes the icons and the
 * label. A click at a limit shows a toast and leaves the count unchanged. setRange normalizes the
 * limits, clamps the count, picks enabled or disabled icons and returns the clamped count.
 * Listeners hear only about click changes, not about clamping done by setRange.
 */
package me.ele.cartv2.count;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.naivetoast.NaiveToast;

public class PurchaseCountView {

    private final View container;
    private final ImageView decreaseView;
    private final ImageView increaseView;
    private final TextView countText;

    private final Context context;

    /**
     * The count starts at the minimum, and the maximum is unbounded until setRange supplies real
     * limits.
     */
    private int count = 1;
    private int minCount = 1;
    private int maxCount = Integer.MAX_VALUE;


    /**
     * Listeners are called in the order they were added; a null entry is skipped when notifying.
     */
    private final List<CountChangeListener> listeners = new ArrayList<>();

    public PurchaseCountView(@NonNull View container) {
        // The stored container is the inner count container found inside the given view, not the
        // given view itself.
        this.container = container.findViewById(R.id.ll_purchase_count_container);
        decreaseView = container.findViewById(R.id.iv_decrease);
        context = container.getContext();
        decreaseView.setOnClickListener(this::onDecreaseClick);
        increaseView = container.findViewById(R.id.iv_increase);
        increaseView.setOnClickListener(this::onIncreaseClick);
        countText = container.findViewById(R.id.tv_count_number);
    }

    public void addCountChangeListener(CountChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCountChangeListener(CountChangeListener listener) {
        listeners.remove(listener);
    }

    private void onDecreaseClick(View v) {
        // At the lower limit the click only shows a toast, so the count never drops below minCount
        // through the UI.
        if (count <= minCount) {
            showMinLimitToast();
            return;
        }
        count = count - 1;
        notifyListeners();
        // The count is already in range here, so this call clamps nothing and shows no toast; it
        // only refreshes the icons and the label.
        setRange(minCount, maxCount, true);
    }

    private void onIncreaseClick(View v) {
        if (count >= maxCount) {
            showMaxLimitToast();
            return;
        }
        count = count + 1;
        notifyListeners();
        setRange(minCount, maxCount, true);
    }


    public void setContainerVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    /**
     * This runs before setRange refreshes the label, so listeners see the new count before the
     * text changes.
     */
    private void notifyListeners() {
        for (CountChangeListener listener : listeners) {
            if (listener != null) {
                listener.onPanelCountChange(count);
            }
        }
    }

    /**
     * A limit of zero or below means unset: setRange(0, 0, x) becomes 1 to Integer.MAX_VALUE.
     * Inverted limits such as setRange(5, 3, x) also fall back to 1 to Integer.MAX_VALUE rather
     * than raising an error.
     */
    public int setRange(int minCount, int max, boolean showToast) {
        if (max <= 0) {
            max = Integer.MAX_VALUE;
        }
        if (minCount <= 0) {
            minCount = 1;
        }

        if (minCount > max) {
            minCount = 1;
            max = Integer.MAX_VALUE;
        }

        // With a single allowed value both buttons are disabled and the count is forced to it. For
        // example, count 1 with range 3..3 shows the minimum-purchase toast for 3 and sets the
        // count to 3, while count 5 shows the stock toast instead.
        if (minCount == max) {
            if (max > this.count && showToast) {
                showMinPurchaseToast(minCount);
            } else if (minCount < this.count && showToast) {
                showMaxStockToast(max);
            }
            this.count = minCount;
            decreaseView.setImageResource(R.drawable.ic_decrease_disable);
            increaseView.setImageResource(R.drawable.ic_increase_disable);
        } else {
            // Count 0 with minimum 2 shows a toast and becomes 2. A count already equal to the
            // minimum is kept silently and only the decrease icon is disabled.
            if (this.count <= minCount) {
                if (this.count < minCount) {
                    if (showToast) {
                        showMinPurchaseToast(minCount);
                    }
                }
                this.count = minCount;
                decreaseView.setImageResource(R.drawable.ic_decrease_disable);
                increaseView.setImageResource(R.drawable.ic_increase);
            } else if (this.count >= max) {
                // Count 10 with maximum 6 shows the stock toast for 6 and becomes 6; a count equal
                // to the maximum only disables the increase icon.
                if (this.count > max) {
                    if (showToast) {
                        showMaxStockToast(max);
                    }
                }
                this.count = max;
                decreaseView.setImageResource(R.drawable.ic_decrease);
                increaseView.setImageResource(R.drawable.ic_increase_disable);
            } else {
                decreaseView.setImageResource(R.drawable.ic_decrease);
                increaseView.setImageResource(R.drawable.ic_increase);
            }
        }

        // The limits are stored only after normalization, so the click handlers compare against
        // the corrected values.
        this.minCount = minCount;
        this.maxCount = max;
        setCountText(String.valueOf(count));
        // The count returned is the clamped one, letting a caller sync its own state, since
        // listeners are not notified here.
        return count;
    }

    protected void showMaxLimitToast() {
        NaiveToast.makeText(context, String.format("最多购买%s份哦", getMaxCount()), 1500).show();
        // Rewriting the label with the unchanged count restores the displayed number after a
        // rejected click.
        setCountText(String.valueOf(getCount()));
    }

    protected void showMinLimitToast() {
        NaiveToast.makeText(context, String.format("最少购买%s份哦", getMinCount()), 1500).show();
        setCountText(String.valueOf(getCount()));
    }

    protected void showMinPurchaseToast(int minLimit) {
        NaiveToast.makeText(context, String.format("该商品起购%s份，已为您加至最少份数", minLimit), 1500).show();
    }

    protected void showMaxStockToast(int maxLimit) {
        NaiveToast.makeText(context, String.format("该商品剩余%s份，已为您加至最大份数", maxLimit), 1500).show();
    }

    public void setCountText(String text) {
        // A null text is ignored, and the label keeps its current value.
        if (text != null) {
            this.countText.setText(text);
        }
    }

    public int getCount() {
        return count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public interface CountChangeListener {
        void onPanelCountChange(int newCount);
    }
}
