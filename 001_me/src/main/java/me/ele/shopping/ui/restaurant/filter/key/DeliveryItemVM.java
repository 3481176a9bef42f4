/*
 * View model for one delivery-mode tile in the key filter, exposing observable visibility,
 * selection and text color fields for data binding. A tap flips only the option's pending
 * (pre-checked) flag and hands the option to KeyFilterVM.onDeliverySelected. When the loaded batch
 * is single-choice, that method clears the other delivery tiles.
 */
package me.ele.shopping.ui.restaurant.filter.key;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;

import butterknife.OnClick;

import me.ele.R;
import me.ele.CheckableViewModel;
import me.ele.DeliveryOption;
import me.ele.EventTracker;
import me.ele.base.utils.ResourceHelper;

public class DeliveryItemVM extends CheckableViewModel {

    public final ObservableInt uncheckedVisibility = new ObservableInt(8);
    public final ObservableInt checkedVisibility = new ObservableInt(8);
    public final ObservableBoolean selected = new ObservableBoolean(true);
    public final ObservableInt textColor = new ObservableInt(ResourceHelper.getColor(R.color.black));
    private DeliveryOption item;
    private KeyFilterVM parent;

    public DeliveryItemVM(@NonNull ViewDataBinding binding, DeliveryOption item, KeyFilterVM parent) {
        super(binding);
        this.item = item;
        this.parent = parent;
        // Visuals start from the committed checked flag, not the pending one.
        updateState(this.item.isChecked());
    }

    public String getName() {
        return item.getName();
    }

    public DeliveryOption getItem() {
        return item;
    }

    @OnClick({R.id.item_container})
    public void itemClick() {
        // Toggles the pending flag; the committed flag changes only when the parent applies
        // pending state on confirm.
        boolean z = !item.isPreChecked();
        item.setPreChecked(z);
        updateState(z);
        EventTracker.track((Activity) getContext(), 742, "type", item != null ? item.getName() : "");
        // Must run after this tile's pending flag is set, since the parent keeps this option by
        // identity and clears every other one.
        parent.onDeliverySelected(item);
    }

    @Override
    public void updateState(boolean checked) {
        // Checked gives blue text, shows the checked marker (0 = VISIBLE) and removes the
        // unchecked one (8 = GONE); unchecked reverses this with black text.
        int color = checked ? R.color.blue : R.color.black;
        textColor.set(ResourceHelper.getColor(color));
        checkedVisibility.set(checked ? 0 : 8);
        uncheckedVisibility.set(!checked ? 0 : 8);
        selected.set(checked);
    }

}
