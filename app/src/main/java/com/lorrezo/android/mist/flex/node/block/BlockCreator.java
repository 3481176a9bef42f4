/*
 * Creates block nodes from a template object; on attach, the block's sub nodes are added to the
 * parent one by one in its place, and the parent's native node is refreshed once afterwards.
 */
package com.lorrezo.android.mist.flex.node.block;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.List;

public class BlockCreator extends DisplayNodeBuilder.DefaultNodeCreator {

    public BlockCreator(TemplateObject tObj, DisplayNodeBuilder.Options options) {
        super(tObj, "block", options);
    }

    @Override
    public DisplayNode instantiationNode(ExpressionContext expCtx, MistContext mistContext) {
        return new BlockNode(mistContext);
    }

    @Override
    public void attachToParent(ExpressionContext expCtx, DisplayNode parent, DisplayNode child) {
        if (child instanceof BlockNode || (child != null
                && "block".equals(child.getTagName())
                && child.getSubNodes() != null)) {
            List<DisplayNode> subNodes = child.getSubNodes();
            // A block with a null or empty sub-node list adds nothing and leaves the parent and
            // its native node unchanged.
            if (subNodes == null || subNodes.isEmpty()) {
                return;
            }

            for (DisplayNode subNode : child.getSubNodes()) {
                super.attachToParent(expCtx, parent, subNode);
                // For example, sub nodes that are supported, unsupported, then supported leave
                // rasterize false, since the flag can only fall from true to false.
                parent.rasterize = parent.rasterize && RasterizeSupport.isSupport(subNode);
            }

            parent.getFlexNode().updateNativeNode();
        }
    }

}
