/*
 * Adapts MapPortionView to a flex node addon: handleStyle collects image URLs and sprite grid
 * values from style attributes, createView builds the view, and applyAttribute passes the stored
 * values to showUrl.
 */
package me.ele.muise.map;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;

public class PortionViewAddon extends AbsAddonStub {
    public static final String VIEW_TYPE = "portion-view";
    private String imageUrl;
    private String placeholderImageUrl;
    private String errorImageUrl;
    /**
     * These stay 0 until a style sets them; setBitmap later raises row and column to 1, and frame
     * 0 selects the first cell.
     */
    private int row;
    private int column;
    private int frame;


    @Override
    public View createView(final Context context, DisplayAddonNode node) {
        return new MapPortionView(context);
    }

    @Override
    public boolean handleStyle(String attr, Object value) {
        if ("placeholder-image".equals(attr)) {
            placeholderImageUrl = value != null ? String.valueOf(value) : null;
        } else if ("image-url".equals(attr)) {
            imageUrl = value != null ? String.valueOf(value) : null;
        } else if ("error-image".equals(attr)) {
            errorImageUrl = value != null ? String.valueOf(value) : null;
        } else if ("row".equals(attr)) {
            // A null value becomes the text "null", which fails to parse and falls back to the
            // default.
            row = parseIntOrDefault(String.valueOf(value), 1);
        } else if ("column".equals(attr)) {
            column = parseIntOrDefault(String.valueOf(value), 1);
        } else if ("frame".equals(attr)) {
            frame = parseIntOrDefault(String.valueOf(value), 0);
        }

        return false;
    }


    /**
     * Parses a decimal integer, e.g. "3" gives 3 while "3.5" or "" print the exception and return
     * defaultValue.
     */
    private int parseIntOrDefault(String value, int defaultValue) {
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
        return MapPortionView.class;
    }

    /**
     * The view must be one built by createView, since it is cast to MapPortionView without a
     * check.
     */
    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        ((MapPortionView) view).showUrl(imageUrl, placeholderImageUrl, errorImageUrl, row, column, frame);
    }

    @Override
    public boolean handleAttribute(String attr, Object value) {
        return false;
    }
}
