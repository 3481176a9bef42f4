/*
 * Accessibility delegate attached to a TreeNode that it holds only weakly, so it does not keep the
 * node alive. Node-info setup defers entirely to the default behaviour. getNode returns the node
 * cast to a requested type, or null when the node has been collected or is of another type. A
 * shared static map links the type names "button", "text" and "image" to Android widget classes.
 */
package com.lorrezo.android.mist.accessibility;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TreeNode;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TreeNodeAccessibilityDelegateCompact extends AccessibilityDelegateCompat {

  private transient static IpChange $ipChange;
  /**
   * The node can be garbage-collected while this delegate still exists, so every read must handle
   * a null result.
   */
  private final WeakReference<TreeNode> nodeRef;

  /**
   * A key missing from this map gives null from get; being static, the map is shared across all
   * delegates.
   */
  public static HashMap<String, Class<?>> sACCESSIBILITY_CLASS = new HashMap<>();

  static {
    sACCESSIBILITY_CLASS.put("button", Button.class);
    sACCESSIBILITY_CLASS.put("text", TextView.class);
    sACCESSIBILITY_CLASS.put("image", ImageView.class);
  }

  public TreeNodeAccessibilityDelegateCompact(TreeNode rootTreeNode) {
    this.nodeRef = new WeakReference<>(rootTreeNode);
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "81120")) {
      ipChange.ipc$dispatch("81120", new Object[]{this, host, info});
      return;
    }
    // Nothing is added to the node info beyond what the default delegate fills in.
    super.onInitializeAccessibilityNodeInfo(host, info);
  }

  public <T> T getNode(Class<T> clazz) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "81114")) {
      return (T) ipChange.ipc$dispatch("81114", new Object[]{this, clazz});
    }
    TreeNode treeNode = nodeRef.get();

    // Returns null both after collection and on a type mismatch; for example,
    // getNode(TreeNode.class) returns the node, while an unrelated class gives null.
    if (treeNode != null && clazz.isInstance(treeNode)) {
      return clazz.cast(treeNode);
    }

    return null;
  }
}
