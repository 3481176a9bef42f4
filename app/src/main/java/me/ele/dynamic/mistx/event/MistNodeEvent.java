/*
 * Builds a node event for a CoreMistItem, choosing its target by an index into the item's render
 * nodes. The constructor looks up the display node and view from the render node at that index. In
 * core mode, getTemplateNodeHost returns that same render node instead of the inherited host.
 */
package me.ele.dynamic.mistx.event;

import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;

import me.ele.dynamic.mistx.CoreMistItem;
import me.ele.dynamic.mistx.render.RenderNode2;

public class MistNodeEvent extends NodeEvent {
    private final int index;

    public MistNodeEvent(CoreMistItem item, String eventName, int index, Object param) {
        super(item.getMistContext(), eventName, param, item.getExpressionContext(), resolveDisplayNode(item, index), resolveView(item, index), null, null, null);
        this.index = index;
    }

    static DisplayNode resolveDisplayNode(CoreMistItem item, int index) {
        RenderNode2 renderNode = item.getRenderNode(index);
        return renderNode != null ? renderNode.getDisplayNode() : null;
    }

    /**
     * 使用TemplateNodeHost机制
     */
    @Override
    public TemplateNodeHost getTemplateNodeHost() {
        // The item is read back from the inherited context, not from the constructor argument.
        // Items that are not CoreMistItem, and items not in core mode, fall through to the
        // parent's host.
        if ((context.getMistItem()) instanceof CoreMistItem) {
            CoreMistItem item = (CoreMistItem) context.getMistItem();
            if (item.isCoreMode()) {
                return item.getRenderNode(index);
            }
        }
        return super.getTemplateNodeHost();
    }

    /**
     * Falls back to the item's convert view when there is no render node at the index or it holds
     * no view reference.
     */
    static View resolveView(CoreMistItem item, int index) {
        RenderNode2 renderNode = item.getRenderNode(index);
        if (renderNode != null && renderNode.getViewReference() != null) {
            return renderNode.getViewReference();
        }

        return item.getConvertView();
    }
}
