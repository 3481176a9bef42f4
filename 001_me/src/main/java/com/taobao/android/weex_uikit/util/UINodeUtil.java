/*
 * Static helpers that copy a UINode's settings onto a mounted Android View or drawable, and take
 * them off again. setViewAttributes stores the node under the mus_view_tag key and adds click and
 * long-press handlers only for events the node declares. It also applies the node's padding and
 * content description, and hides the view from accessibility services when the node is
 * aria-hidden. unsetViewAttributes clears these so a reused view keeps no listeners, padding or
 * labels from its earlier node. mountDrawable links a drawable's visibility and redraws to its
 * host view.
 */
package com.taobao.android.weex_uikit.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.event.UIClickHandler;
import com.taobao.android.weex_framework.event.UILongClickHandler;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeLifecycle;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.UIDrawable;

import me.ele.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UINodeUtil {
  /**
   * Checked at the start of each method: when AndroidInstantRuntime.support accepts it for that
   * method's string key, ipc$dispatch gets the arguments and the method returns without running
   * its own body.
   */
  private static transient IpChange $ipChange;

  public static boolean isMountViewSpec(@Nullable final UINodeLifecycle spec) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128844")) {
      return (Boolean) ipChange.ipc$dispatch("128844", new Object[]{spec});
    }
    // True only for a non-null spec whose type is VIEW; a DRAWABLE spec gives false here, unlike
    // isMountSpec.
    return spec != null && spec.getNodeType() == UINodeType.VIEW;
  }

  public static boolean isMountSpec(@Nullable UINodeLifecycle spec) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128827")) {
      return (Boolean) ipChange.ipc$dispatch("128827", new Object[]{spec});
    }
    // Both VIEW and DRAWABLE count; a null spec or any other node type gives false.
    return spec != null && (spec.getNodeType() == UINodeType.DRAWABLE ||
        spec.getNodeType() == UINodeType.VIEW);
  }

  public static void setPadding(Object object, Rect padding) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128877")) {
      ipChange.ipc$dispatch("128877", new Object[]{object, padding});
      return;
    }
    // A View takes the four Rect sides as values, while a Drawable is cast to UIDrawable, which
    // keeps the Rect object itself; objects of any other type are left unchanged.
    if (object instanceof View) {
      ((View) object).setPadding(padding.left, padding.top, padding.right, padding.bottom);
    } else if (object instanceof Drawable) {
      UIDrawable drawable = (UIDrawable) object;
      drawable.setPadding(padding);
    }
  }

  public static void unsetViewAttributes(View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128913")) {
      ipChange.ipc$dispatch("128913", new Object[]{view});
      return;
    }
    // Clearing the tag detaches the node stored by setViewAttributes, so a lookup through
    // mus_view_tag on the reused view returns null.
    view.setTag(R.string.mus_view_tag, null);
    view.setOnClickListener(null);
    view.setOnLongClickListener(null);
    // The listeners are cleared before the flags because setOnClickListener can switch clickable
    // back on; in the reverse order the view could stay clickable.
    view.setClickable(false);
    view.setLongClickable(false);
    unsetViewPadding(view);
    // 0 is IMPORTANT_FOR_ACCESSIBILITY_AUTO, which undoes the NO set for aria-hidden nodes; the
    // method exists only from API 16.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setImportantForAccessibility(0);
    }
    view.setContentDescription(null);
  }

  private static void unsetScale(View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128903")) {
      ipChange.ipc$dispatch("128903", new Object[]{view});
      return;
    }
    view.setScaleX(1);
    view.setScaleY(1);
  }

  private static void unsetAlpha(View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128895")) {
      ipChange.ipc$dispatch("128895", new Object[]{view});
      return;
    }
    view.setAlpha(1f);
  }

  private static void unsetRotation(View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128899")) {
      ipChange.ipc$dispatch("128899", new Object[]{view});
      return;
    }
    view.setRotationX(0);
    view.setRotationY(0);
  }

  private static void unsetViewPadding(View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128928")) {
      ipChange.ipc$dispatch("128928", new Object[]{view});
      return;
    }
    view.setPadding(0, 0, 0, 0);
  }

  /**
   * These attributes are only applied to native view.
   */
  public static void setViewAttributes(UINode nodeInfo, View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128883")) {
      ipChange.ipc$dispatch("128883", new Object[]{nodeInfo, view});
      return;
    }
    // Stores the node under mus_view_tag so code holding only the View can reach its UINode;
    // unsetViewAttributes puts null back.
    view.setTag(R.string.mus_view_tag, nodeInfo);
    // Handlers are only added, never removed, here, so a reused view needs unsetViewAttributes
    // first or listeners from its earlier node remain.
    setClickHandler(nodeInfo, view);
    setLongClickHandler(nodeInfo, view);
    setPadding(view, nodeInfo.getPadding());

    // The aria label becomes the text that accessibility services read for the view.
    view.setContentDescription(nodeInfo.getAriaLabel());

    // Only the hidden case is written; for a visible node the view keeps its current importance,
    // which unsetViewAttributes resets to 0.
    if (nodeInfo.getNodeInfo().isAriaHidden() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
  }

  public static void setClickHandler(UINode node, View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128859")) {
      ipChange.ipc$dispatch("128859", new Object[]{node, view});
      return;
    }
    if (node.hasEvent("click")) {
      // The listener gets the node's instance and node id rather than the node itself, and the
      // clickable flag makes the view react to taps.
      view.setOnClickListener(new UIClickHandler(node.getInstance(), node.getNodeId()));
      view.setClickable(true);
    }
  }

  public static void setLongClickHandler(UINode node, View view) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128864")) {
      ipChange.ipc$dispatch("128864", new Object[]{node, view});
      return;
    }
    // Same pattern as setClickHandler, keyed on the event name longtap and setting the
    // long-clickable flag.
    if (node.hasEvent("longtap")) {
      view.setOnLongClickListener(new UILongClickHandler(node.getInstance(), node.getNodeId()));
      view.setLongClickable(true);
    }
  }

  public static void mountDrawable(View view, Drawable drawable) {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "128849")) {
      ipChange.ipc$dispatch("128849", new Object[]{view, drawable});
      return;
    }
    // Visibility follows the view at mount time: VISIBLE gives true, while INVISIBLE or GONE give
    // false; the second argument false means no restart.
    drawable.setVisible(view.getVisibility() == View.VISIBLE, false);
    // With the view as callback, invalidateSelf on the drawable reaches this view so it redraws.
    drawable.setCallback(view);
  }
}
