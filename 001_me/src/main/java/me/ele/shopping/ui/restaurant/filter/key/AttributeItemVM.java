/*
 * View model for one attribute option tile in the key filter. It mirrors the option's check state
 * into observable visibility, selection and text color fields for data binding. A tap toggles only
 * the option's pending (pre-checked) flag, logs the change and asks the parent KeyFilterVM to
 * refresh its confirm button. The committed checked flag is left for the parent to apply on
 * confirm.
 */
package me.ele.shopping.ui.restaurant.filter.key;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;

import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.AttributeOption;
import me.ele.CheckableViewModel;
import me.ele.EventTracker;
import me.ele.ItemAttributeBinding;
import me.ele.base.utils.ResourceHelper;
import me.ele.component.widget.IconView;

public class AttributeItemVM extends CheckableViewModel {

    /**
     * 8 and 0 here and below are View.GONE and View.VISIBLE; the constructor overwrites these
     * defaults through updateState.
     */
    public final ObservableInt checkedVisibility = new ObservableInt(8);
    public final ObservableInt uncheckedVisibility = new ObservableInt(8);
    public final ObservableBoolean selected = new ObservableBoolean(true);
    public final ObservableInt textColor = new ObservableInt(ResourceHelper.getColor(R.color.black));
    private AttributeOption item;
    private KeyFilterVM parent;

    public AttributeItemVM(@NonNull ItemAttributeBinding binding, AttributeOption item, KeyFilterVM parent) {
        super(binding);
        this.item = item;
        this.parent = parent;
        // Initial visuals follow the committed checked flag; KeyFilterVM copies checked into
        // pre-checked before building tiles, so both agree at this point.
        updateState(this.item.isChecked());
    }

    /**
     * Binding adapter for bind:icon: the icon shows only while the option is not committed as
     * checked, so it does not follow pending taps.
     */
    @BindingAdapter({"bind:icon"})
    public static void bindIcon(IconView view, AttributeOption item) {
        view.setOption(item);
        view.setVisibility(item.isChecked() ? 8 : 0);
    }

    public AttributeOption getItem() {
        return item;
    }

    public String getName() {
        return item.getName();
    }

    @OnClick({2131756031})
    public void onClick() {
        // Toggles from the pending flag, not the committed one, so repeated taps before confirm
        // alternate; e.g. pending false becomes true and is reported with status "0", the next tap
        // gives "1".
        boolean z = !item.isPreChecked();
        item.setPreChecked(z);
        updateState(z);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("status", z ? "0" : "1");
        data.put("title", item.getName());
        EventTracker.track((Activity) getContext(), 743, data);
        // Attributes have no single-choice rule, so the parent only recounts pending options for
        // the confirm label and enabled state.
        parent.updateConfirmButton();
    }

    @Override
    public void updateState(boolean checked) {
        // Checked shows the checked marker, removes the unchecked one and colors the text blue;
        // unchecked reverses this with black text.
        checkedVisibility.set(checked ? 0 : 8);
        uncheckedVisibility.set(!checked ? 0 : 8);
        selected.set(checked);
        int color = checked ? R.color.blue : R.color.black;
        textColor.set(ResourceHelper.getColor(color));
    }

}
