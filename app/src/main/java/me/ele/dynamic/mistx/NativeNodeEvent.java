/*
 * Turns an event from the native layer into a NodeEvent for the item that raised it. The
 * constructor finds the event's display node and view by the event's ref in the item's render
 * nodes, falling back to the item's convert view when no node view exists. In core mode the
 * template host is likewise the render node with that ref.
 */
package me.ele.dynamic.mistx;

import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;
import com.lorrezo.dynamic.mistx.NativeEvent;

import me.ele.dynamic.mistx.render.RenderNode2;

/**
 * 用来处理native事件
 */
public class NativeNodeEvent extends NodeEvent {

    private NativeEvent nativeEvent;

    public NativeNodeEvent(CoreMistItem mistItem, NativeEvent nativeEvent, Object model) {
        super(mistItem.getMistContext(), nativeEvent.name, model, mistItem.getExpressionContext(),
                findDisplayNode(mistItem, nativeEvent.ref),
                findView(mistItem, nativeEvent.ref),
                null, null, null);
        this.nativeEvent = nativeEvent;
    }

    public NativeEvent getNativeEvent() {
        return nativeEvent;
    }

    /**
     * Static because it runs inside the super constructor arguments, before the instance exists;
     * an unknown ref gives a null display node.
     */
    static DisplayNode findDisplayNode(CoreMistItem mistItem, int ref) {
        RenderNode2 renderNode = mistItem.getRenderNode(ref);
        return renderNode != null ? renderNode.getDisplayNode() : null;
    }

    @Override
    public TemplateNodeHost getTemplateNodeHost() {
        // The override applies only to a CoreMistItem in core mode; every other case uses the base
        // class lookup.
        if (context.getMistItem() instanceof CoreMistItem) {
            CoreMistItem mistItem = (CoreMistItem) context.getMistItem();
            if (mistItem.isCoreMode()) {
                return mistItem.getRenderNode(nativeEvent.ref);
            }
        }

        return super.getTemplateNodeHost();
    }

    static View findView(CoreMistItem mistItem, int ref) {
        RenderNode2 renderNode = mistItem.getRenderNode(ref);
        // Prefers the view of the render node with this ref.
        if (renderNode != null && renderNode.getViewReference() != null) {
            return renderNode.getViewReference();
        } else {
            //兜底使用convertView
            return mistItem.getConvertView();
        }
    }
}
