/*
 * Represents a cell whose identity comes from the code field of its layout's content object.
 * getUniqueId builds an id ending in _windvane, and equals and hashCode both use it. As a result,
 * two items with the same code are equal even when the rest of their layouts differ.
 */
package me.ele.shopping.agent.vos;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.context.TemplateContext2;
import me.ele.shopping.utils.Marker2;

public class WindVaneItem extends TemplateContext2 implements Marker2 {
    private static transient /* synthetic */ IpChange $ipChange;

    public WindVaneItem(String name, JSONObject layout) {
        super(name, layout);
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50468")) {
            return (Boolean) change.ipc$dispatch("50468", new Object[]{this, obj});
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindVaneItem)) {
            return false;
        }
        String id = ((WindVaneItem) obj).getUniqueId();
        // Never true for this class, because getUniqueId always returns a non-empty string ending
        // in _windvane.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String mId = getUniqueId();
        return mId != null && mId.equals(id);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50474")) {
            return (Integer) change.ipc$dispatch("50474", new Object[]{this});
        }
        String id = getUniqueId();
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Example: a content code of 123 gives 123_windvane. A missing or empty code gives the
     * layout's hash followed by _windvane. A null layout gives only _windvane, so all items
     * without a layout are equal to each other.
     */
    @Override
    public String getUniqueId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50471")) {
            return (String) change.ipc$dispatch("50471", new Object[]{this});
        }
        String shopId = "";
        JSONObject layout = getLayout();
        if (layout != null) {
            try {
                if (layout.getJSONObject("content") != null) {
                    shopId = layout.getJSONObject("content").getString("code");
                }
            } catch (Exception e) {
                // Unreadable content falls back to the layout's hash below.
            }
        }

        if (TextUtils.isEmpty(shopId) && layout != null) {
            return layout.hashCode() + "_windvane";
        }
        return shopId + "_windvane";
    }

    public static WindVaneItem wrap(TemplateContext2 cell) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50479")) {
            return (WindVaneItem) change.ipc$dispatch("50479", new Object[]{cell});
        }
        if (cell == null) {
            return null;
        }
        // Always builds a new item, even when the input already is a WindVaneItem, and the new
        // item shares the input's name and layout.
        return new WindVaneItem(cell.getName(), cell.getLayout());
    }
}
