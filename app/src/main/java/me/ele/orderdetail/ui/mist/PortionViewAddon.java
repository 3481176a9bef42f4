/*
 * Defines the "portion-view" Mist node: it builds a PortionView, collects image and grid settings
 * from the node's style entries, and pushes them onto the view. handleStyle fills the six fields
 * one key at a time. applyAttribute later hands all six to PortionView.showUrl, so values reach
 * the view only if handleStyle ran first. A field that is never styled stays null or 0.
 */
package me.ele.orderdetail.ui.mist;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.orderdetail.ui.map.PortionView;

public class PortionViewAddon extends AbsAddonStub {
    private static transient IpChange $ipChange;
    /**
     * This is the same name MapViewItemController registers this class under.
     */
    public static final String NODE_TYPE = "portion-view";

    private String imageUrl;
    private String placeholderImage;
    private String errorImage;
    /**
     * row and column fall back to 1, and frame to 0, when their style value does not parse as an
     * integer.
     */
    private int row;
    private int column;
    private int frame;

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41636")) {
            return (View) ipChange.ipc$dispatch("41636", new Object[]{this, context, displayAddonNode});
        }
        return new PortionView(context);
    }

    @Override
    public boolean handleStyle(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41649")) {
            return ((Boolean) ipChange.ipc$dispatch("41649", new Object[]{this, key, value})).booleanValue();
        }
        if ("placeholder-image".equals(key)) {
            // A null value clears the field; any other object is stored in its String.valueOf
            // form.
            placeholderImage = (value != null) ? String.valueOf(value) : null;
        } else if ("image-url".equals(key)) {
            imageUrl = (value != null) ? String.valueOf(value) : null;
        } else if ("error-image".equals(key)) {
            errorImage = (value != null) ? String.valueOf(value) : null;
        } else if ("row".equals(key)) {
            // A null value becomes the text "null", which fails to parse, so row takes 1 and a
            // stack trace is printed; "3" gives 3 and "3.5" gives 1.
            row = parseIntOrDefault(String.valueOf(value), 1);
        } else if ("column".equals(key)) {
            column = parseIntOrDefault(String.valueOf(value), 1);
        } else if ("frame".equals(key)) {
            frame = parseIntOrDefault(String.valueOf(value), 0);
        }
        // Returns false for every key, including the keys it stores.
        return false;
    }

    private int parseIntOrDefault(String value, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41655")) {
            return ((Integer) ipChange.ipc$dispatch("41655", new Object[]{this, value, Integer.valueOf(defaultValue)})).intValue();
        }
        // Integer.parseInt throws on empty, decimal or out-of-range text such as "2147483648", and
        // each of these cases returns defaultValue.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode displayAddonNode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41638")) {
            return ipChange.ipc$dispatch("41638", new Object[]{this, displayAddonNode});
        }
        // Every node of this type returns the same key, the PortionView class.
        return PortionView.class;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41630")) {
            ipChange.ipc$dispatch("41630", new Object[]{this, view, node});
            return;
        }
        // The cast assumes the view was produced by createView.
        PortionView portionView = (PortionView) view;
        portionView.showUrl(imageUrl, placeholderImage, errorImage, row, column, frame);
    }

    @Override
    public boolean handleAttribute(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41644")) {
            return ((Boolean) ipChange.ipc$dispatch("41644", new Object[]{this, key, value})).booleanValue();
        }
        // No attribute is taken here; all settings come through handleStyle.
        return false;
    }
}
