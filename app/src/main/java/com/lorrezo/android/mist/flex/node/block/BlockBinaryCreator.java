/*
 * Creates block nodes from compiled binary node data; when a block is attached, each of its sub
 * nodes goes to the parent instead, so the block adds no layer to the tree.
 */
package com.lorrezo.android.mist.flex.node.block;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.bytecode.Node;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;

import java.util.List;

public class BlockBinaryCreator extends DisplayNodeBuilder.DefaultBinaryNodeCreator {

    public BlockBinaryCreator(Node codes, DisplayNodeBuilder.Options options) {
        super(codes, "block", options);
    }

    @Override
    public DisplayNode instantiationNode(ExpressionContext expCtx, MistContext mistContext) {
        return new BlockNode(mistContext);
    }

    @Override
    public void attachToParent(ExpressionContext expCtx, DisplayNode parent, DisplayNode child) {
        // Accepts a BlockNode, or any node tagged block whose sub-node list exists; a BlockNode
        // may still have a null list, hence the recheck below.
        if (child instanceof BlockNode || (child != null
            && "block".equals(child.getTagName())
            && child.getSubNodes() != null)) {
            List<DisplayNode> subNodes = child.getSubNodes();
            if (subNodes == null || subNodes.isEmpty()) {
                return;
            }

            for (DisplayNode subNode : child.getSubNodes()) {
                super.attachToParent(expCtx, parent, subNode);
                // Once one sub node lacks rasterize support the flag stays false, and the
                // short-circuit then skips isSupport for the rest.
                parent.rasterize = parent.rasterize && RasterizeSupport.isSupport(subNode);
            }

            parent.getFlexNode().updateNativeNode();
        }
    }

}
