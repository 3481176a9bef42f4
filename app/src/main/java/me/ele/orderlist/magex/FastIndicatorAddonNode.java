/*
 * Provides a Mist flex addon that displays a fixed indicator layout. createView inflates
 * R.layout.ol_orders_indicator, and the remaining methods apply nothing and report every attribute
 * and style as not handled.
 */
package me.ele.orderlist.magex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.R;

@Keep
public class FastIndicatorAddonNode extends AbsAddonStub {
    private static transient IpChange $ipChange;
    /**
     * Public type string for this addon; it is not referenced anywhere inside the class itself.
     */
    public static final String TYPE = "indicator";

    @Override
    public View createView(Context context, DisplayAddonNode addonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1500")) {
            return (View) ipChange.ipc$dispatch("1500", new Object[]{this, context, addonNode});
        }
        // Inflated with a null root, so the layout params declared on the XML root element are not
        // applied until the host attaches the view.
        return LayoutInflater.from(context).inflate(R.layout.ol_orders_indicator, null);
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode addonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1491")) {
            ipChange.ipc$dispatch("1491", new Object[]{this, view, addonNode});
            return;
        }
        // no attributes to apply
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1509")) {
            return (Boolean) ipChange.ipc$dispatch("1509", new Object[]{this, key, value});
        }
        // Returning false reports each attribute key as not consumed by this addon.
        return false;
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1516")) {
            return (Boolean) ipChange.ipc$dispatch("1516", new Object[]{this, key, value});
        }
        // Styles are likewise reported as not consumed, whatever the key or value.
        return false;
    }
}
