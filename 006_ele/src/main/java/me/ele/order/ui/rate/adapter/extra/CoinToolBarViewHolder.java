/*
 * Inflates a toolbar that shows how many coins the selected rating sources are worth against the
 * total, as a progress bar plus a "selected / total" label. createView sums the per-source coin
 * list, may preselect the rider source, and draws the first state. After register, onEvent
 * receives CoinToolBarEvent events and adds or removes one source's coins. Each CoinSource's
 * ordinal is its index into the coin list, so RIDER reads index 0 and IMAGE reads index 3.
 */
package me.ele.order.ui.rate.adapter.extra;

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

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.event.CoinToolBarEvent;
import me.ele.order.utils.OrderUrls;

public class CoinToolBarViewHolder {

    public enum CoinSource {
        RIDER,
        SHOP,
        TEXT,
        IMAGE
    }

    @BindView(R.id.rate_progress_text)
    protected TextView rateProgressText;
    @BindView(R.id.rate_progress_bar)
    protected ProgressBar rateProgressBar;

    /**
     * The set keeps duplicate or repeated events from counting a source twice, since add and
     * remove report whether anything changed.
     */
    private Set<CoinSource> selectedSources = new HashSet<>();
    private int selectedCoins;
    private int totalCoins;

    private List<Integer> coinsPerSource;

    public View createView(Context context, List<Integer> coins) {
        View view = LayoutInflater.from(context).inflate(R.layout.od_activity_rate_toolbar_layout, null);
        ViewInjector.inject(this, view);
        if (CollectionUtils.isNotEmpty(coins)) {
            for (Integer integer : coins) {
                // totalCoins is added to, not reset, so a second createView on the same instance
                // sums onto the first total. Example: coins [2, 3, 1, 4] give a total of 10.
                totalCoins += integer;
            }

            if (OrderUrls.isCancelAllowed()) {
                // Preselects the rider, whose coins sit at index 0, when cancelling is allowed:
                // with [2, 3, 1, 4] the label starts at "2 / 10".
                selectedCoins = coins.get(0);
                selectedSources.add(CoinSource.RIDER);
            }
        }
        coinsPerSource = coins;

        if (totalCoins == 0) {
            view.setVisibility(View.GONE);
        }
        updateProgress();
        return view;
    }

    private void updateProgress() {
        // Example: 2 of 10 gives (int)(0.2 * 100) = 20. When the total is 0 the float division
        // gives NaN, and the int cast turns that into 0.
        rateProgressBar.setProgress((int) (selectedCoins * 1.0f / totalCoins * 100));

        String text = selectedCoins + " / " + totalCoins;
        SpannableString ss = new SpannableString(text);
        // Colors only the digits of the selected count, then bolds both halves around the slash,
        // so the whole label ends up bold.
        ss.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#ffaa0c")), 0, Integer.toString(selectedCoins).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = text.indexOf("/");
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateProgressText.setText(ss);
    }

    public void register() {
        EventBus2.getInstance().register(this);
    }

    public void unregister() {
        EventBus2.getInstance().unregister(this);
    }

    private int getCoinsFor(CoinSource source) {
        if (CollectionUtils.isEmpty(coinsPerSource)) {
            return 0;
        }

        int index = source.ordinal();
        // Sources whose ordinal is past the end of the list are worth 0 coins.
        return coinsPerSource.size() > index ? coinsPerSource.get(index) : 0;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public void onEvent(CoinToolBarEvent event) {
        CoinSource source = event.getViewHolderData();
        if (event.getFlag()) {
            if (selectedSources.add(source)) {
                selectedCoins += getCoinsFor(source);
            }
        } else {
            if (selectedSources.remove(source)) {
                selectedCoins -= getCoinsFor(source);
            }
        }
        updateProgress();
    }
}
