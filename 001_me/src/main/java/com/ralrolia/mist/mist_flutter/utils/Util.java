/*
 * Converts a DisplayNode tree into a matching RendererNode tree, and searches a display tree for
 * the node that carries a given event key. Both walk the tree recursively, depth-first, keeping
 * child order.
 */
package com.ralrolia.mist.mist_flutter.utils;

import android.text.TextUtils;

import com.ralrolia.mist.mist_flutter.model.RendererNode;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.ArrayList;
import java.util.List;

public class Util {

    public static RendererNode displayNode2RendererModel(DisplayNode displayNode) {
        //判断新节点类型，创建
        RendererNode rendererNode = RendererNodeFactory.newRendererNode(displayNode);
        // The factory returns null only for a null node, so a null input makes this call return
        // null.
        if (rendererNode != null) {
            //fill data
            rendererNode.fillData(displayNode);

            List<DisplayNode> subNodes = displayNode.getSubNodes();
            if (subNodes != null) {
                List<RendererNode> children = new ArrayList<>(subNodes.size());
                for (DisplayNode displaySubNode : subNodes) {
                    // A null sub-node is added as a null child rather than skipped, so the child
                    // list keeps the source size and order.
                    children.add(displayNode2RendererModel(displaySubNode));
                }
                // A node whose sub-node list is null gets no setChildren call.
                rendererNode.setChildren(children);
            }

        }
        return rendererNode;
    }

    /**
     * 递归查找displayNode
     */
    public static DisplayNode findDisplayNode(MistItem mistItem, String eventKey) {
        if (mistItem != null) {
            return findDisplayNode(mistItem.getDisplayNode(), eventKey);
        }
        return null;
    }

    /**
     * 深度优先查找第一个eventKey匹配的节点
     */
    public static DisplayNode findDisplayNode(DisplayNode root, String eventKey) {
        DisplayNode rst = null;
        // The do-while(false) block only lets break jump to the single return.
        do {
            if (root != null) {
                // A node is checked before its children. TextUtils.equals treats two nulls as
                // equal, so a null key matches the first node whose event key is also null.
                if (TextUtils.equals(eventKey, root.getNodeEventKey())) {
                    rst = root;
                    break;
                }
                List<DisplayNode> subNodes = root.getSubNodes();
                if (subNodes != null && !subNodes.isEmpty()) {
                    // Children are searched in list order, and the first hit in any subtree wins.
                    // A match deep in an earlier child beats one in a later sibling.
                    for (DisplayNode subNode : subNodes) {
                        DisplayNode node = findDisplayNode(subNode, eventKey);
                        if (node != null) {
                            rst = node;
                            break;
                        }
                    }
                }
            }
        } while (false);
        return rst;
    }

}
