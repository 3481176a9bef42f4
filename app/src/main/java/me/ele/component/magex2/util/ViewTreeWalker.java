/*
 * Walks a tree depth-first in pre-order by recursion: the visitor sees each node before its
 * children, which come from the ChildProvider, and a null node or null child list ends that
 * branch.
 */
package me.ele.component.magex2.util;

import java.util.List;

public class ViewTreeWalker {
    public static <T> void traverse(T root, ChildProvider<T> childGetter, Consumer2<T> visitor) {
        if (root == null) {
            return;
        }

        visitor.accept(root);

        List<? extends T> children = childGetter.getChildren(root);
        if (children != null && !children.isEmpty()) {
            for (T child : children) {
                traverse(child, childGetter, visitor);
            }
        }
    }

    public interface ChildProvider<T> {
        List<? extends T> getChildren(T view);
    }

    public interface Consumer2<T> {
        void accept(T view);
    }
}
