/*
 * Fallback stub that createAddonNodeStub returns when the requested class cannot be instantiated.
 * It renders an empty plain View and declines all attributes and styles, so styles fall through to
 * NodeStyleParser.
 */
package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.view.View;

/**
 * Addon Node Stub.
 * null impl.
 */
public class BlankAddonNodeStub extends AbsAddonStub {

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        return new View(context);
    }

    @Override
    public void applyAttribute(View attrView, DisplayAddonNode node) {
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
