/*
 * View model for one promotion tile in the key filter, mirroring the option's check state into
 * observable visibility, selection and text color fields for data binding. A tap flips only the
 * option's pending (pre-checked) flag and logs the new status and title. It then passes the option
 * to KeyFilterVM.onPromotionSelected, which enforces single choice when the loaded batch requires
 * it. The committed checked flag changes only when the parent confirms.
 */
package me.ele.shopping.ui.restaurant.filter.key;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.CheckableViewModel;
import me.ele.EventTracker;
import me.ele.PromotionOption;
import me.ele.base.utils.ResourceHelper;
import me.ele.component.widget.IconView;

public class PromotionItemVM extends CheckableViewModel {

    public final ObservableInt uncheckedVisibility = new ObservableInt(View.INVISIBLE);
    public final ObservableInt checkedVisibility = new ObservableInt(8);
    public final ObservableBoolean selected = new ObservableBoolean(true);
    public final ObservableInt textColor = new ObservableInt(ResourceHelper.getColor(R.color.black));
    private PromotionOption item;
    private KeyFilterVM parent;

    public PromotionItemVM(@NonNull ViewDataBinding binding, PromotionOption item, KeyFilterVM parent) {
        super(binding);
        this.item = item;
        this.parent = parent;
        // Visuals start from the committed flag; the INVISIBLE default above is replaced here.
        updateState(this.item.isChecked());
    }


    public PromotionOption getItem() {
        return item;
    }

    /**
     * Binding adapter for bind:icon: it draws the option as a solid icon and shows it only while
     * the option is not committed as checked.
     */
    @BindingAdapter({"bind:icon"})
    public static void bindIcon(IconView view, PromotionOption item) {
        view.setOption(item);
        view.setIsSolid(true);
        view.setVisibility(item.isChecked() ? 8 : View.VISIBLE);
    }

    public String getName() {
        return item.getName();
    }

    @OnClick({R.id.item_promotion})
    public void itemClick() {
        // Toggles from the pending flag, so taps before confirm alternate.
        boolean z = !item.isPreChecked();
        item.setPreChecked(z);
        updateState(z);
        Map<String, Object> data = new HashMap<String, Object>();
        // "0" marks a tap that selects and "1" a tap that deselects.
        data.put("status", z ? "0" : "1");
        data.put("title", item.getName());
        EventTracker.track((Activity) getContext(), 840, data);
        // Called after this tile's pending flag is set, because the parent keeps the clicked
        // option by identity and clears the others.
        parent.onPromotionSelected(getItem());
    }

    @Override
    public void updateState(boolean checked) {
        // Checked shows the checked marker (0 = VISIBLE), removes the unchecked one (GONE) and
        // uses blue text; unchecked reverses this with black text.
        checkedVisibility.set(checked ? 0 : 8);
        uncheckedVisibility.set(!checked ? View.VISIBLE : View.GONE);
        selected.set(checked);
        int color = checked ? R.color.blue : R.color.black;
        textColor.set(ResourceHelper.getColor(color));
    }

}
