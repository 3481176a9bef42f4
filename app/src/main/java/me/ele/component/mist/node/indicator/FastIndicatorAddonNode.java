/*
 * Supplies the view for an addon whose type string is "indicator", inflated from a fixed layout
 * resource. It accepts no attributes or styles and returns false for every name, so applyAttribute
 * has nothing to push to the view.
 */
package me.ele.component.mist.node.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.R;

@Keep
public class FastIndicatorAddonNode extends AbsAddonStub {

    public static final String TYPE = "indicator";

    @Override
    public View createView(Context context, DisplayAddonNode addonNode) {
        // Passing a null root returns the inflated layout detached, so its root layout parameters
        // are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.component_mist_indicator, null);
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode addonNode) {

    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        return false;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        return false;
    }
}
