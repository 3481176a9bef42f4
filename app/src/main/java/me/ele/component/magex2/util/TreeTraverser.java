/*
 * Walks a tree recursively in pre-order: each node is visited before its children, which come from
 * the provider in list order. Null roots and null children are skipped, and each tree level adds
 * one stack frame.
 */
package me.ele.component.magex2.util;

import java.util.List;

public class TreeTraverser {
    public static <T> void traverse(T root, ChildrenProvider<T> provider, Visitor<T> visitor) {
        if (root == null) {
            return;
        }
        visitor.visit(root);
        List<? extends T> children = provider.childrenOf(root);
        if (children != null && !children.isEmpty()) {
            for (T child: children) {
                traverse(child, provider, visitor);
            }
        }
    }

    public interface Visitor<T> {
        void visit(T node);

    }

    public interface ChildrenProvider<T> {
        List<? extends T> childrenOf(T root);
    }
}
