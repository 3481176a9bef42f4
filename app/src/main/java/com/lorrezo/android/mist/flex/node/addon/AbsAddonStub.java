/*
 * Defaults for addon stubs. The view type key is the interface class, which makes isReusable
 * false. Measures are zero-size and rasterization is off. There is no preload type and there are
 * no events, destroy does nothing, and the event detail is null. DisplayAddonNode fills
 * mDisplayNode only after the stub's constructor has run.
 */
package com.lorrezo.android.mist.flex.node.addon;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObject;

public abstract class AbsAddonStub implements AddonNodeStub{
    /**
     * Package-private back-link assigned by the DisplayAddonNode constructor, so it is null while
     * the stub is being constructed.
     */
    DisplayAddonNode mDisplayNode;

    public DisplayAddonNode getDisplayNode() {
        return mDisplayNode;
    }

    @Override
    public Object getViewTypeKey(DisplayAddonNode node) {
        return AddonNodeStub.class;
    }

    @Override
    public boolean isReusable(DisplayAddonNode node) {
        // Reuse follows the key: a subclass that returns its own key from getViewTypeKey becomes
        // reusable without overriding this method.
        return !AddonNodeStub.class.equals(getViewTypeKey(node));
    }

    @Override
    public DisplayFlexNode.IMeasure getMeasures() {
        return DEFAULT_MEASURES;
    }

    @Override
    public boolean canRasterize() {
        return false;
    }

    @Override
    public Object getViewContent(Context context, BaseContainer container, RectF bound) {
        // DisplayAddonNode calls this only when canRasterize is true, so a subclass that enables
        // rasterizing must override it.
        throw new RuntimeException("Addon Node rasterization should implement getViewContent.");
    }

    @Override
    public String preloadType(DisplayAddonNode node) {
        return null;
    }

    @Override
    public String[] eventNames() {
        return null;
    }

    @Override
    public void destroy(View addonView) {
    }

    /**
     * DisplayAddonNode returns this result as is, with no fallback to the node's default event
     * detail.
     */
    public TemplateObject createEventDetail(NodeEvent nodeEvent) {
        return null;
    }

}
