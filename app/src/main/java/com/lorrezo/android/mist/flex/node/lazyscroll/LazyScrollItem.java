/*
 * Represents one lazy-scroll entry: a raw value plus its view type key and item key. Rendering is
 * delegated to a MistItem that is null at construction and is only reached through the
 * package-visible field. release() clears that MistItem and detaches it.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.util.KbdLog;

public class LazyScrollItem implements LazyScrollAdapter.LazyScrollObject {
    Object raw;
    String viewTypeKey;
    String itemKey;
    MistItem mistItem = null;
    public LazyScrollItem(Object raw, String viewTypeKey, String itemKey) {
        this.raw = raw;
        this.viewTypeKey = viewTypeKey;
        this.itemKey = itemKey;
    }

    @Override
    public String getViewTypeKey() {
        return viewTypeKey;
    }

    @Override
    public Object getItemKey() {
        return itemKey;
    }

    @Override
    public Object getItemData() {
        return raw;
    }

    @Override
    public View getItemView(Context context, ViewGroup recyclerView, View convertView) {
        // With no MistItem attached, a new empty FrameLayout is returned, so binding still
        // receives a view.
        if (mistItem != null) {
            return mistItem.renderConvertView(context, recyclerView, convertView);
        } else {
            KbdLog.e("LazyScrollItem.getItemView mistItem is null!");
            return new FrameLayout(context);
        }
    }

    @Override
    public void release() {
        if (mistItem != null) {
            // The field is cleared before clear() is called, so a second release does nothing.
            MistItem tmp = mistItem;
            mistItem = null;
            tmp.clear();
        }

    }
}
