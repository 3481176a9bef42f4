package me.ele.component.magex2.util;

import java.util.List;

/**
 * 树遍历工具类 - 提供前序遍历能力
 */
public class TreeWalker {
    
    /**
     * 前序遍历树结构
     * 
     * @param root 根节点
     * @param childrenProvider 子节点提供器
     * @param visitor 节点访问器
     * @param <T> 节点类型
     */
    public static <T> void traverse(T root, ChildProvider<T> childrenProvider, NodeVisitor<T> visitor) {
        // A null root, or a null entry in a child list, is skipped without calling the visitor.
        if (root == null) return;
        
        // 先处理当前节点
        visitor.visit(root);
        
        // 递归处理子节点
        List<? extends T> children = childrenProvider.children(root);
        // A null or empty child list ends this branch. Each level of depth adds one recursive
        // call.
        if (children != null && !children.isEmpty()) {
            for (T child : children) {
                traverse(child, childrenProvider, visitor);
            }
        }
    }
    
    /**
     * 子节点提供器接口
     */
    public interface ChildProvider<T> {
        List<? extends T> children(T parent);
    }
    
    /**
     * 节点访问器接口
     */
    public interface NodeVisitor<T> {
        void visit(T node);
    }
}
