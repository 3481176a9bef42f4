package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;

/**
 * Addon Node Stub. make new implementation to a node.
 */
public interface AddonNodeStub {
    /**
     * Used when a stub does not measure: the node takes zero width and height and a baseline of 0.
     */
    DisplayFlexNode.IMeasure DEFAULT_MEASURES = new DisplayFlexNode.IMeasure() {

        @Override
        public float[] onMeasure(float width, float height) {
            return new float[] { 0f, 0f };
        }

        @Override
        public float onBaseline(float height, float width) {
            return 0f;
        }
    };

    /**
     * use which view type
     */
    Object getViewTypeKey(DisplayAddonNode node);

    /**
     * is view reusable
     */
    boolean isReusable(DisplayAddonNode node);

    /**
     * create view for this node
     */
    View createView(Context context, DisplayAddonNode node);

    /**
     * apply attribute(include style) to view
     */
    void applyAttribute(View attrView, DisplayAddonNode node);

    /**
     * get measures delegate
     */
    DisplayFlexNode.IMeasure getMeasures();

    /**
     * whether this node can be rasterized.
     */
    boolean canRasterize();

    /**
     * Called only when canRasterize is true and the base rasterize checks pass. bound holds the
     * node's layout bounds.
     */
    Object getViewContent(Context context, BaseContainer container, RectF bound);

    /**
     * Returning null falls back to the node's default preload type.
     */
    String preloadType(DisplayAddonNode node);

    /**
     * Returning true consumes the style. Returning false passes it to the default style parser.
     */
    boolean handleStyle(String name, Object value);

    boolean handleAttribute(String name, Object value);

    /**
     * Each name is registered as an event attribute. Null or empty disables triggerEvent.
     */
    String [] eventNames();

    void destroy(View addonView);
}
