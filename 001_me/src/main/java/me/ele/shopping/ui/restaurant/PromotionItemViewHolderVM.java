/*
 * Wraps one promotion row of the filter panel. The constructor derives icon visibility, title
 * colour and indicator visibility from the wrapped PromotionData, and setChecked updates the
 * indicator and colour later. A click records analytics and posts a PromotionSelectedEvent.
 * PromotionVM.onEvent handles that event type: it toggles the pre-check flags and calls setChecked
 * on each row.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.ele.Analytics;
import me.ele.BaseViewModel;
import me.ele.PromotionData;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.component.widget.IconView;

public class PromotionItemViewHolderVM extends BaseViewModel {
    private PromotionData promotionData;

    /**
     * Layouts bind to these observables, so each set value redraws the row. The defaults are
     * replaced in the constructor.
     */
    public final ObservableInt iconVisibility = new ObservableInt(View.GONE);
    public final ObservableInt indicatorVisibility = new ObservableInt(View.GONE);
    public final ObservableInt titleColor = new ObservableInt(ResourceUtils.getColor(R.color.color_333));

    public PromotionItemViewHolderVM(@NonNull ViewDataBinding binding,
                                     PromotionData promotionData) {
        super(binding);
        this.promotionData = promotionData;
        // The icon shows only when the promotion has a non-empty icon name.
        iconVisibility.set(StringUtils.isNotEmpty(promotionData.getIconName()) ? View.VISIBLE : View.GONE);
        titleColor.set(getContext().getResources().getColor(promotionData.isPreChecked() ? R.color.blue : R.color.color_333));
        indicatorVisibility.set(promotionData.isPreChecked() ? View.VISIBLE : View.GONE);
    }

    public PromotionData getPromotionData() {
        return promotionData;
    }

    /**
     * Indicator visibility follows the argument, while the title colour is read from the
     * promotion's own pre-check flag.
     */
    public void setChecked(boolean isChecked) {
        indicatorVisibility.set(isChecked ? View.VISIBLE : View.GONE);
        titleColor.set(getContext().getResources().getColor(promotionData.isPreChecked() ? R.color.blue : R.color.color_333));
    }

    /**
     * Binds the "promotion" layout attribute of an IconView to this promotion's icon, always drawn
     * solid.
     */
    @BindingAdapter("bind:promotion")
    public static void bindPromotion(IconView view, PromotionData promotion) {
        view.setIcon(promotion);
        view.setIsSolid(true);
    }

    public String getName() {
        return promotionData.getName();
    }

    @OnClick(R.id.item_promotion)
    public void itemClick(View view) {
        // Status records the pre-check state before the toggle that the posted event triggers: "1"
        // if it was pre-checked, "0" if not.
        Map<String, String> argus = new HashMap<>();
        argus.put("status", promotionData.isPreChecked() ? "1" : "0");
        argus.put("title", promotionData.getName());
        Analytics.onEvent((Activity) getContext(), 840, argus);
        EventBus.getDefault().post(new PromotionSelectedEvent(promotionData));
    }
}
