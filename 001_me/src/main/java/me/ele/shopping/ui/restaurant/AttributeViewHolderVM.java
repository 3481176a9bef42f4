/*
 * View model for one attribute row. Its mark visibility mirrors the Attribute's preChecked flag,
 * and each tap flips that flag, updates the visibility and reports an analytics event with the new
 * state and the attribute name.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.Analytics;
import me.ele.Attribute;
import me.ele.BaseViewModel;
import me.ele.R;

public class AttributeViewHolderVM extends BaseViewModel {

    public final ObservableInt visibility = new ObservableInt(View.GONE);

    private Attribute attribute;

    public AttributeViewHolderVM(@NonNull ViewDataBinding binding, Attribute attribute) {
        super(binding);
        this.attribute = attribute;

        // Starts in step with the attribute, so a row that is already pre-checked shows its mark
        // at once.
        visibility.set(this.attribute.isPreChecked() ? View.VISIBLE : View.GONE);
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public String getAttributeName() {
        return this.attribute.getName();
    }

    @OnClick(R.id.item_attribute)
    public void onClick() {
        boolean checked = !attribute.isPreChecked();
        attribute.setPreChecked(checked);
        visibility.set(attribute.isPreChecked() ? View.VISIBLE : View.GONE);

        Map<String, String> map = new HashMap<>();
        // status is "0" when this tap checked the attribute and "1" when it unchecked it.
        if (checked) {
            //选中
            map.put("status", "0");
        } else {
            //未选中
            map.put("status", "1");
        }
        map.put("title", this.attribute.getName());
        // The context is cast to Activity, so the binding must live in an Activity context.
        Analytics.onEvent((Activity) getContext(), 743, map);
    }
}
