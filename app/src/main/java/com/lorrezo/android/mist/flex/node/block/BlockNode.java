/*
 * A display node whose only own behaviour is reporting the tag block, which the block creators
 * test for when attaching.
 */
package com.lorrezo.android.mist.flex.node.block;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;

public class BlockNode extends DisplayNode {

    public BlockNode(MistContext mistContext) {
        super(mistContext);
    }

    @Override
    public String getTagName() {
        return "block";
    }

}
