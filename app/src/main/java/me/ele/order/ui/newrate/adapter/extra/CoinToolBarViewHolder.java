/*
 * Shows a coin progress toolbar for a rating screen: createView inflates the layout, sums the
 * per-category coin amounts into a total and preselects the rider category. Click events received
 * over the event bus after register() add or remove a category's coins from the selected sum. Each
 * change redraws the progress bar and the "selected / total" label.
 */
package me.ele.order.ui.newrate.adapter.extra;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.event.CoinToolbarClickEvent;

public class CoinToolBarViewHolder {

    /**
     * Coin amount per category, indexed by CoinCategory ordinal; a null or short list makes
     * missing categories count as zero.
     */
    private List<Integer> categoryCoins;
    private int totalCoins;
    private int selectedCoins;

    @BindView(R.id.getui_notification_date)
    protected TextView rateProgressText;
    @BindView(R.id.getui_notification_icon2)
    protected ProgressBar rateProgressBar;

    /**
     * Declaration order matters, because each ordinal is the index of that category's amount in
     * categoryCoins, so RIDER reads index 0.
     */
    public enum CoinCategory {
        RIDER, SHOP, TEXT, IMAGE
    }

    /**
     * Tracks the categories already counted, so a repeated select or deselect event can't change
     * selectedCoins twice.
     */
    private Set<CoinCategory> selectedCategories = new HashSet<>();

    public View createView(ViewGroup parent, List<Integer> detailsCoin) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_activity_rate_toolbar_layout, parent, false);
        ViewInjector.inject(this, view);
        if (CollectionUtils.isNotEmpty(detailsCoin)) {
            for (Integer i : detailsCoin) {
                totalCoins += i;
            }
            // default is RIDER
            selectedCoins = detailsCoin.get(0);
            selectedCategories.add(CoinCategory.RIDER);
        }
        this.categoryCoins = detailsCoin;
        // A zero total hides the toolbar; updateProgress still runs, and the float 0/0 gives NaN,
        // which casts to progress 0.
        if (totalCoins == 0) {
            view.setVisibility(View.GONE);
        }
        updateProgress();
        return view;
    }

    private void updateProgress() {
        // Example: 3 of 12 coins gives 0.25 * 100, so progress 25.
        rateProgressBar.setProgress((int) ((float) selectedCoins / totalCoins * 100));
        String s = selectedCoins + " / " + totalCoins;
        SpannableString spannableString = new SpannableString(s);
        // Orange covers only the selected count's digits, while the two bold spans, split at the
        // slash, cover the whole text.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ffaa0c")), 0, Integer.toString
                (selectedCoins).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int i = s.indexOf("/");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), i, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateProgressText.setText(spannableString);
    }

    public void register() {
        EventBusHolder.getInstance().register(this);
    }

    public void unregister() {
        EventBusHolder.getInstance().unregister(this);
    }

    private int getCoinsFor(CoinCategory category) {
        int coins = 0;
        if (!CollectionUtils.isEmpty(categoryCoins) && categoryCoins.size() > category.ordinal()) {
            coins = categoryCoins.get(category.ordinal());
        }
        return coins;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public void onEvent(CoinToolbarClickEvent event) {
        CoinCategory category = event.getCategory();
        // Set.add and Set.remove return false when nothing changes, so coins move only on a real
        // state change.
        if (event.isSelected() && selectedCategories.add(category)) {
            selectedCoins += getCoinsFor(category);
        } else if (!event.isSelected() && selectedCategories.remove(category)) {
            selectedCoins -= getCoinsFor(category);
        }

        updateProgress();
    }
}
