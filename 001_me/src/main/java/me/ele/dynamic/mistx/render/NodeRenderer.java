/*
 * Chooses a per-type helper for a render node and supplies default behaviour that the returned
 * subclasses build on: zero offset, no style handling and height as the size. Every method first
 * asks AndroidInstantRuntime whether $ipChange supports that method's key string, and if so hands
 * its arguments there and returns that result instead of running its own body.
 */
package me.ele.dynamic.mistx.render;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.dynamic.mistx.render.input.TextMeasurer;
import me.ele.dynamic.mistx.render.node.AddonMeasureRenderNode;
import me.ele.dynamic.mistx.render.node.AddonRenderNode;
import me.ele.dynamic.mistx.render.paging.PagingControlRenderer;
import me.ele.dynamic.mistx.render.text.TextRenderer;

public class NodeRenderer {
    private static transient IpChange $ipChange;

    /**
     * Type checks run before the instanceof test, so an AddonRenderNode whose type is "text" still
     * gets a TextRenderer; any other node yields null, which callers must handle.
     */
    public static NodeRenderer create(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "66247")) {
            return (NodeRenderer) $ipChange.ipc$dispatch("66247", new Object[]{node});
        }
        String type = node.getType();
        if ("text".equals(type) || "button".equals(type)) {
            return new TextRenderer(node);
        }
        if ("text-input".equals(type)) {
            return new TextMeasurer();
        }
        if ("paging-control".equals(type)) {
            return new PagingControlRenderer();
        }

        if (node instanceof AddonRenderNode) {
            return new AddonMeasureRenderNode((AddonRenderNode) node);
        }

        return null;
    }

    public void applyNodeStyle(RenderNode2 node) {
        if (AndroidInstantRuntime.support($ipChange, "66263")) {
            $ipChange.ipc$dispatch("66263", new Object[]{this, node});
            return;
        }
        // When the node has no props, no style is applied at all.
        NodeRenderer2 props = node.getProps();
        if (props != null) {
            this.applyStyleMap(props.getAttributes());
        }
    }

    public float[] getOffset(float x, float y) {
        if (AndroidInstantRuntime.support($ipChange, "66251")) {
            return (float[]) $ipChange.ipc$dispatch("66251", new Object[]{this, x, y});
        }
        // A fresh zero pair is returned on each call, ignoring x and y.
        return new float[]{0, 0};
    }

    @Deprecated
    public void applyStyleMap(Map<String, String> styleMap) {
        if (AndroidInstantRuntime.support($ipChange, "66260")) {
            $ipChange.ipc$dispatch("66260", new Object[]{this, styleMap});
            return;
        }
    }

    public void adjustOffset(@NonNull RenderNode2 node, float[] offsets) {
        if (AndroidInstantRuntime.support($ipChange, "66258")) {
            $ipChange.ipc$dispatch("66258", new Object[]{this, node, offsets});
            return;
        }
    }

    public float getSize(float width, float height) {
        if (AndroidInstantRuntime.support($ipChange, "66234")) {
            return (Float) $ipChange.ipc$dispatch("66234", new Object[]{this, width, height});
        }
        // Width is ignored, so getSize(100, 40) yields 40.
        return height;
    }
}
