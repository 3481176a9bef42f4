/*
 * Acts as a layout addon that shows a PortionView: handleStyle stores image URLs and integer grid
 * values from named style entries in fields, createView builds the view, and applyAttribute hands
 * all six stored values to PortionView.showUrl. getViewTypeKey returns the PortionView class as
 * the view-type key. Every method first checks $ipChange with its key and, when supported, returns
 * the dispatched result instead of running its own body.
 */
package me.ele.orderdetail.ui.mist;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

import me.ele.orderdetail.ui.map.PortionView;

public class PortionViewAddonStub extends AbsAddonStub {

    private static transient IpChange $ipChange;
    public static final String ADDON_NAME = "portion-view";
    /**
     * These fields are written only by handleStyle and read by applyAttribute, so the styles must
     * be handled before the attribute is applied; ints never set stay 0 and strings stay null.
     */
    private int column;
    private String errorImage;
    private int frame;
    private String imageUrl;
    private String placeholderImage;
    private int row;

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38299")) {
            return (View) ipChange.ipc$dispatch("38299", new Object[]{this, context, node});
        }
        return new PortionView(context);
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38333")) {
            return ((Boolean) ipChange.ipc$dispatch("38333", new Object[]{this, name, value})).booleanValue();
        }
        // String.valueOf turns a non-string value into its text form, and a null value clears the
        // field.
        if ("placeholder-image".equals(name)) {
            this.placeholderImage = value != null ? String.valueOf(value) : null;
        } else if ("image-url".equals(name)) {
            this.imageUrl = value != null ? String.valueOf(value) : null;
        } else if ("error-image".equals(name)) {
            this.errorImage = value != null ? String.valueOf(value) : null;
        } else if ("row".equals(name)) {
            // A null value becomes the text "null", which fails to parse and so yields the
            // default; for example "3" gives 3, while "abc" gives 1 for row and column or 0 for
            // frame.
            this.row = parseIntOrDefault(String.valueOf(value), 1);
        } else if ("column".equals(name)) {
            this.column = parseIntOrDefault(String.valueOf(value), 1);
        } else if ("frame".equals(name)) {
            this.frame = parseIntOrDefault(String.valueOf(value), 0);
        }
        // Returns false for every name, including the handled ones.
        return false;
    }

    private int parseIntOrDefault(String value, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38368")) {
            return ((Integer) ipChange.ipc$dispatch("38368", new Object[]{this, value, Integer.valueOf(defaultValue)})).intValue();
        }
        // ret starts at the default so that a failed parse leaves it in place; the exception is
        // printed, not rethrown.
        int ret = defaultValue;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38310")) {
            return ipChange.ipc$dispatch("38310", new Object[]{this, node});
        }
        return PortionView.class;
    }

    /**
     * The cast holds because createView only ever makes a PortionView.
     */
    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38291")) {
            ipChange.ipc$dispatch("38291", new Object[]{this, view, node});
        } else {
            ((PortionView) view).showUrl(this.imageUrl, this.placeholderImage, this.errorImage, this.row, this.column, this.frame);
        }
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38322")) {
            return ((Boolean) ipChange.ipc$dispatch("38322", new Object[]{this, name, value})).booleanValue();
        }
        // Attributes are all ignored; this stub reads only styles.
        return false;
    }
}
