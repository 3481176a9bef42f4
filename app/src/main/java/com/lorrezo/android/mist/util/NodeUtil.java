/*
 * Builds a hierarchical event key for a display node by appending ">requestCode" or
 * ">requestCode-index" to the parent's key. Without a parent node, the base comes from the item's
 * index provider, or "root" when there is none.
 */
package com.lorrezo.android.mist.util;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

/**
 * Utils for node
 */
public class NodeUtil {

    public static String getNodeEventKey(MistContext pContext, DisplayNode parentNode, int index, int requestCode) {
        String parent;
        if(parentNode != null) {
            parent = parentNode.getNodeEventKey();
        }else{
            // pContext and its item must be non-null on this path. Only the parentNode branch
            // avoids touching them.
            MistItem.ParentNodeIndexProvider indexProvider = pContext.getMistItem().getParentNodeIndexProvider();
            if (indexProvider != null) {
                parent = indexProvider.getParentNodeIndex();
            } else {
                parent = "root";
            }
        }

        // With parent "root", requestCode 3 and index 2, the key is "root>3-2". With a negative
        // index it is "root>3".
        if(index >=0){
            //for child
            parent = parent + ">" + requestCode + "-" + index;
        }else{
            //for self
            parent = parent + ">" + requestCode;
        }
        return parent;
    }

}
