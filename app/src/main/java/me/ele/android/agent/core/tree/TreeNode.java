/*
 * A tree whose nodes each cover a span of positions. A node's length is the sum of its children's
 * lengths, and each child's offset is where it starts within its parent. Edits to the children
 * mark the node and every ancestor dirty. Lengths and offsets are then recomputed lazily when
 * getLength is next called, so getNodeAt can descend from any node by subtracting each child's
 * offset.
 */
package me.ele.android.agent.core.tree;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;

public class TreeNode<T> {

  /**
   * In every method, when this is set and supports the method's key, the call is handed to it and
   * the method's own body is skipped.
   */
  private static transient IpChange $ipChange;

  private TreeNode parent;

  /**
   * Order matters: offsets are assigned in list order, so position i starts where child i-1 ends.
   */
  private ArrayList<TreeNode> children = new ArrayList<>();

  private T data;

  /**
   * Start position relative to the parent's span, not the whole tree, because getNodeAt subtracts
   * it before recursing.
   */
  private int offset = 0;

  /**
   * Cached sum of the children's lengths, valid only while dirty is false.
   */
  private int length = 0;

  private boolean dirty = false;

  static {
    ReportUtil.addClassCallTime(47139253);
  }

  public void markDirty() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120063")) {
      ipChange.ipc$dispatch("120063", new Object[]{this});
      return;
    }
    // Setting the flag on every ancestor up to the root lets the next getLength on any of them
    // reach this node's change.
    this.dirty = true;

    if (parent != null) {
      parent.markDirty();
    }
  }

  public void setData(T data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120093")) {
      ipChange.ipc$dispatch("120093", new Object[]{this, data});
      return;
    }
    this.data = data;
  }

  public T getData() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120020")) {
      return (T) ipChange.ipc$dispatch("120020", new Object[]{this});
    }
    return data;
  }

  public TreeNode getNodeAt(int offset) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120039")) {
      return (TreeNode) ipChange.ipc$dispatch("120039", new Object[]{this, offset});
    }
    // Out-of-range positions, including any on a node whose length is zero, yield null rather than
    // throwing.
    if (offset < 0 || offset >= getLength()) {
      return null;
    }
    for (TreeNode child : children) {
      int childOffset = child.getOffset();
      int childLength = child.getLength();
      // Example: children at offsets 0 and 3 with lengths 3 and 5; position 4 falls in the second
      // child, and the search continues there with 4 - 3 = 1.
      if (offset >= childOffset && offset < childOffset + childLength) {
        return child.getNodeAt(offset - childOffset);
      }
    }
    return null;
  }

  public int getOffset() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120051")) {
      return ((Number) ipChange.ipc$dispatch("120051", new Object[]{this})).intValue();
    }
    return offset;
  }

  public int getLength() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120031")) {
      return ((Number) ipChange.ipc$dispatch("120031", new Object[]{this})).intValue();
    }
    // Recomputes before answering, so callers never see the stale cached length after an edit.
    if (dirty) {
      updateLength();
    }
    return length;
  }

  private void updateLength() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120097")) {
      ipChange.ipc$dispatch("120097", new Object[]{this});
      return;
    }
    // Remembers the first changed child, because children before it kept their lengths and their
    // offsets still hold.
    int firstDirty = -1;
    TreeNode child;
    length = 0;
    for (int i = 0; i < children.size(); i++) {
      child = children.get(i);
      if (child.dirty) {
        if (firstDirty < 0) {
          firstDirty = i;
        }
        // Refreshes the child first, so the cached child.length read next is current without
        // another dirty check.
        child.updateLength();
      }
      length += child.length;
    }
    if (firstDirty >= 0) {
      // Offsets are only rebuilt when some child changed, starting at the first changed index.
      updateOffsets(firstDirty);
    }
  }

  public TreeNode getChild(int i) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120058")) {
      return (TreeNode) ipChange.ipc$dispatch("120058", new Object[]{this, i});
    }
    return children.get(i);
  }

  public void setChild(int i, TreeNode child) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120086")) {
      ipChange.ipc$dispatch("120086", new Object[]{this, i, child});
      return;
    }
    // Detaches before attaching, so the old child loses its parent and the new one lands at the
    // same index; an out-of-range index throws in detachChild.
    detachChild(i);
    attachChild(i, child);
    markDirty();
  }

  /**
   * Handle adding a child
   */
  public void addChild(int i, TreeNode child) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "119982")) {
      ipChange.ipc$dispatch("119982", new Object[]{this, i, child});
      return;
    }
    // A null child is ignored and leaves the tree unmarked.
    if (child == null) {
      return;
    }
    attachChild(i, child);
    markDirty();
  }

  /**
   * bulk adding of children. This method doesn't update offsets and length.
   *
   * @param children - children to add
   */
  public void addChildren(int i, Collection<TreeNode> children) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "119990")) {
      ipChange.ipc$dispatch("119990", new Object[]{this, i, children});
      return;
    }
    if (children == null || children.isEmpty()) {
      return;
    }

    // An index below zero or past the end appends, as attachChild does.
    int index = (i < 0 || i >= this.children.size()) ? this.children.size() : i;
    this.children.addAll(index, children);
    markDirty();
  }

  public TreeNode removeChild(int i) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120069")) {
      return (TreeNode) ipChange.ipc$dispatch("120069", new Object[]{this, i});
    }
    TreeNode child = detachChild(i);
    markDirty();
    return child;
  }

  public void removeChild(TreeNode child) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120076")) {
      ipChange.ipc$dispatch("120076", new Object[]{this, child});
      return;
    }
    // If child is not in the list, indexOf returns -1 and the removal throws
    // IndexOutOfBoundsException before anything is marked dirty.
    detachChild(children.indexOf(child));
    markDirty();
  }

  /**
   * Assigns new parent and inserts the new child into our children array. Out-of-range positions
   * append at the end; no offset/length update
   */
  private void attachChild(int i, TreeNode child) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "119994")) {
      ipChange.ipc$dispatch("119994", new Object[]{this, i, child});
      return;
    }
    // Example: with 3 children, i = 7 or i = -1 both give index 3, an append.
    int index = (i < 0 || i >= children.size()) ? this.children.size() : i;
    child.parent = this;
    this.children.add(index, child);
  }

  /**
   * assigns new parents to children and inserts them to our children array. Out-of-range positions
   * append at the end; no offset/length update
   */
  private void attachChildren(int start, Collection<TreeNode> newChildren) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120004")) {
      ipChange.ipc$dispatch("120004", new Object[]{this, start, newChildren});
      return;
    }
    // The parent is set on each new child before the whole collection is inserted in one addAll
    // call, which keeps the given order.
    int i = (start >= 0 && start < children.size()) ? start : children.size();
    for (TreeNode child : newChildren) {
      child.parent = this;
    }
    children.addAll(i, newChildren);
  }

  /**
   * removes parent from child and removes child from children array. No position validation and no
   * offset/length update
   */
  private TreeNode detachChild(int i) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120080")) {
      return (TreeNode) ipChange.ipc$dispatch("120080", new Object[]{this, i});
    }
    // Throws IndexOutOfBoundsException for a bad index; callers pass it unchecked.
    TreeNode child = this.children.remove(i);
    child.parent = null;
    return child;
  }

  /**
   * updates children offsets of elements that follow given child
   */
  private void updateOffsets(int startIndex) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "120102")) {
      ipChange.ipc$dispatch("120102", new Object[]{this, startIndex});
      return;
    }
    // An index past the end has nothing after it to shift.
    if (startIndex >= children.size()) {
      return;
    }
    int i = startIndex < 0 ? 0 : startIndex;
    // Example: lengths 3, 5, 2 and startIndex 1 give start 0 + 3 = 3 for child 1, then 3 + 5 = 8
    // for child 2.
    int offset = i > 0 ? children.get(i - 1).getOffset() + children.get(i - 1).getLength() : 0;
    while (i < children.size()) {
      children.get(i).offset = offset;
      offset += children.get(i).getLength();
      i++;
    }
  }
}
