package me.ele.android.agent.core.h.a;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A node's count is the sum of its children's counts; a child's offset is where its range starts
 * among its siblings.
 */
public class TreeNode2<T> {
    private T value;
    private TreeNode2<T> parent;
    private ArrayList<TreeNode2<T>> children = new ArrayList<>();
    private int offset = 0;
    private int count = 0;

    private boolean dirty = false;

    /**
     * Marks every ancestor too, so getCount on any of them recomputes.
     */
    public void markDirty() {
        dirty = true;
        TreeNode2<T> p = this.parent;
        if (p != null) {
            p.markDirty();
        }
    }


    /**
     * Sets the node's value
     *
     * @param value
     *            The new value
     */
    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Gets the value
     *
     * @return The value
     */
    public T getValue() {
        return value;
    }

    /**
     * 根据索引获取TreeNode
     */
    public TreeNode2<T> getNodeAt(int index) {
        // Valid indexes run from 0 to count minus one; anything else gives null.
        if (index < 0 || index >= this.getCount()) {
            return null;
        }
        for (TreeNode2<T> c : this.children) {
            int childOffset = c.getOffset();
            int childCount = c.getCount();
            // A child covers indexes from its offset up to offset plus count minus one.
            if (index >= childOffset && index < (childOffset + childCount)) {
                index -= childOffset;
                return this.getNodeAt(index);
            }
        }
        return null;
    }



    public int getOffset() {
        return offset;
    }

    public int getCount() {
        if (dirty) {
            recount();
        }
        return count;
    }

    /**
     * Dirty children are recounted before their count is added. Only offsets from the first dirty
     * child on are recomputed; earlier siblings were not marked, so their ranges are kept.
     */
    private void recount() {
        count = 0;
        int from = -1;
        for (int i = 0; i < children.size(); i++) {
            TreeNode2<T> node = children.get(i);
            if (node.dirty) {
                if (from < 0) {
                    from = i;
                }
                node.recount();
            }
            count += node.count;
        }
        //重新计算部分offset
        if (from >= 0) {
            updateOffsetsFrom(from);
        }
    }


    public TreeNode2<T> getChild(int index) {
        return children.get(index);
    }


    /**
     * Replaces the child at the specified position among this tree node's children
     *
     * @param index
     *            The position of the child to replace
     * @param child
     *            The child to insert
     */
    public void insertChild(int index, TreeNode2<T> child) {
        // index must name an existing child or ArrayList throws, and child must not be null. After
        // the removal the index may equal the size, which appends at the same spot.
        detachAt(index);
        attachAt(index, child);
        markDirty();
    }

    /**
     * A null child is ignored; an index outside the current children appends.
     */
    public void attachChild(int index, TreeNode2<T> child) {
        if (child == null) return;
        attachAt(index, child);
        markDirty();
    }

    /**
     * Inserts a set of children at the specified position among this tree node's children
     *
     * @param index
     *            The position to insert the children
     * @param children
     *            The children to insert
     */
    public void insertChildren(int index, Collection<TreeNode2<T>> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        int size = this.children.size();
        // Any index outside the list, including one equal to its size, appends.
        if (index < 0 || index >= size) {
            index = size;
        }
        this.children.addAll(index, children);
        markDirty();
    }


    /**
     * Removes the specified child from this tree node's children list
     *
     * @param index
     *            The index of the child to remove
     * @return The removed child
     */
    public TreeNode2<T> removeChildAt(int index) {
        TreeNode2<T> child = detachAt(index);
        markDirty();
        return child;
    }

    /**
     * Removes the specified child from this tree node's children list
     *
     * @param child
     *            The child to remove
     */
    public void removeChild(TreeNode2<T> child) {
        // A child not in the list gives index -1, which makes ArrayList throw.
        detachAt(children.indexOf(child));
        markDirty();
    }

    /**
     * 追加child
     */
    private void attachAt(int index, TreeNode2<T> child) {
        int size = this.children.size();
        // Out-of-range indexes append rather than throw.
        if (index < 0 || index >= size) {
            index = size;
        }
        child.parent = this;
        this.children.add(index, child);
    }


    private void attachAll(int index, Collection<TreeNode2<T>> children) {
        int size = this.children.size();
        if (index < 0 || index >= size) {
            index = size;
        }
        for (TreeNode2<T> child : children) {
            child.parent = this;
        }
        this.children.addAll(index, children);
    }

    /**
     * 分离child
     */
    private TreeNode2<T> detachAt(int index) {
        TreeNode2<T> child = children.remove(index);
        // Cleared so later markDirty calls on the removed node no longer reach this parent.
        child.parent = null;
        return child;
    }


    //更新offset
    private void updateOffsetsFrom(int from) {
        // Each offset is the sum of the counts of the siblings before it; counts 3, 2, 4 give
        // offsets 0, 3, 5.
        if (from >= this.children.size()) {
            return;
        }
        if (from < 0) {
            from = 0;
        }

        int prevOffset = 0;
        if (from > 0) {
            TreeNode2<T> prev = children.get(from - 1);
            // Continues from the previous sibling's range end; its getCount may trigger a recount.
            prevOffset = prev.getOffset() + prev.getCount();
        }
        for (int i = from; i < this.children.size(); i++) {
            TreeNode2<T> node = children.get(i);
            node.offset = prevOffset;
            prevOffset += node.getCount();
        }
    }
}
