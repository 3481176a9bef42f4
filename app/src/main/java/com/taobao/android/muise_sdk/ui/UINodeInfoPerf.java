/*
 * Keeps a UI node's frame, padding and event names in plain fields for quick reads, and mirrors
 * changes into the base class's property map through put. setFrame, addEvent and removeEvent write
 * to the map at once. The padding setters only mark padding dirty, and endUpdate writes one copy
 * of it, so endUpdate must follow a batch of padding calls before the map sees them. apply runs
 * the other way: the base class takes the props, the changed keys are sorted into flags, location,
 * padding and events are copied back into the fields, and target is then called in a fixed order.
 * Each overridden method first forwards to $ipChange when that static field is set and skips its
 * own body.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeInfo;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.widget.border.BorderProp;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * UINodeInfoPerf, {@link UINodeInfo}的perf实现
 * location/padding/events直接保存在内部字段中, padding的变更在endUpdate时统一提交
 */
public class UINodeInfoPerf extends UINodeInfo {
  /**
   * When set, each overridden method hands its signature string and arguments to ipc$dispatch and
   * returns what that gives, instead of running its own body.
   */
  public static transient volatile IpChange $ipChange;
  /**
   * Dirty flag for padding: set by any per-side setter that changes a value, and cleared only in
   * endUpdate after the map is written.
   */
  private boolean updatePadding;
  /**
   * Names of events the node listens to; this same set object, not a copy, is what gets put under
   * "events" and returned by getEvents.
   */
  @NonNull
  private final Set<String> events = new HashSet<>();

  static {
    // Registers the class with the reporting utility when the class loads.
    ReportUtil.addClassCallTime(-2118771788);
  }

  public UINodeInfoPerf(@NonNull UINode node) {
    super(node);
  }

  @Override
  public void setDefaults() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setDefaults.()V", new Object[]{this});
      return;
    }
    // Registers defaults for the transform, transition and two aria keys only; location, padding
    // and events are held in fields.
    setDefault("transform", "");
    setDefault("transition", "");
    setDefault("ariaLabel", "");
    setDefault("ariaHidden", false);
  }

  @Override
  public void endUpdate() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("endUpdate.()V", new Object[]{this});
      return;
    }
    // padding缓存
    if (updatePadding) {
      // A fresh Rect is stored so later setter calls on padding don't alter the value already in
      // the map; resetting the flag keeps a second endUpdate from writing again.
      put("padding", new Rect(padding));
      updatePadding = false;
    }
  }

  @Override
  public void setFrame(int left, int top, int right, int bottom) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setFrame.(IIII)V", new Object[]{this, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
      return;
    }

    // Only sides that differ are written, e.g. a current frame (0,0,100,40) and
    // setFrame(0,0,100,50) change bottom alone, then a new Rect(0,0,100,50) is put under location;
    // equal input writes nothing.
    boolean needUpdate = false;
    if (getLeft() != left) {
      location.left = left;
      needUpdate = true;
    }
    if (getTop() != top) {
      location.top = top;
      needUpdate = true;
    }
    if (getRight() != right) {
      location.right = right;
      needUpdate = true;
    }
    if (getBottom() != bottom) {
      location.bottom = bottom;
      needUpdate = true;
    }
    if (needUpdate) {
      // Unlike padding, the location copy is put right away rather than waiting for endUpdate.
      put("location", new Rect(location));
    }
  }

  @Override
  public void setPadding(int left, int top, int right, int bottom) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setPadding.(IIII)V", new Object[]{this, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
      return;
    }

    // 逐边设置padding
    setPaddingLeft(left);
    setPaddingTop(top);
    setPaddingRight(right);
    setPaddingBottom(bottom);
  }

  @Override
  public void setPaddingLeft(int left) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setPaddingLeft.(I)V", new Object[]{this, new Integer(left)});
      return;
    }

    // An equal value leaves the dirty flag untouched, so a call that changes nothing causes no map
    // write in endUpdate.
    if (getPaddingLeft() != left) {
      padding.left = left;
      updatePadding = true;
    }
  }

  @Override
  public void setPaddingTop(int top) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setPaddingTop.(I)V", new Object[]{this, new Integer(top)});
      return;
    }

    if (getPaddingTop() != top) {
      padding.top = top;
      updatePadding = true;
    }
  }

  @Override
  public void setPaddingRight(int right) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setPaddingRight.(I)V", new Object[]{this, new Integer(right)});
      return;
    }

    if (getPaddingRight() != right) {
      padding.right = right;
      updatePadding = true;
    }

  }

  @Override
  public void setPaddingBottom(int bottom) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setPaddingBottom.(I)V", new Object[]{this, new Integer(bottom)});
      return;
    }

    if (getPaddingBottom() != bottom) {
      padding.bottom = bottom;
      updatePadding = true;
    }
  }

  @Override
  public void addEvent(String event) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addEvent.(Ljava/lang/String;)V", new Object[]{this, event});
      return;
    }

    // HashSet ignores a duplicate name, yet the set is still put again.
    events.add(event);
    put("events", events);
  }

  @Override
  public void removeEvent(String event) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("removeEvent.(Ljava/lang/String;)V", new Object[]{this, event});
      return;
    }

    // Removing an absent name leaves the set unchanged; it is put again either way.
    events.remove(event);
    put("events", events);
  }

  @Override
  @NonNull
  public Rect getLocation() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Rect) ipChange.ipc$dispatch("getLocation.()Landroid/graphics/Rect;", new Object[]{this});
    }

    // Returns the field's own Rect; changing it directly skips the map writes done by setFrame.
    return location;
  }

  @Override
  public int getLeft() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getLeft.()I", new Object[]{this})).intValue();
    }

    return location.left;
  }

  @Override
  public int getTop() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getTop.()I", new Object[]{this})).intValue();
    }

    return location.top;
  }

  @Override
  public int getRight() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getRight.()I", new Object[]{this})).intValue();
    }

    return location.right;
  }

  @Override
  public int getBottom() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getBottom.()I", new Object[]{this})).intValue();
    }

    return location.bottom;
  }

  @Override
  public int getPaddingLeft() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getPaddingLeft.()I", new Object[]{this})).intValue();
    }

    return padding.left;
  }

  @Override
  public int getPaddingTop() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getPaddingTop.()I", new Object[]{this})).intValue();
    }

    return padding.top;
  }

  @Override
  public int getPaddingRight() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getPaddingRight.()I", new Object[]{this})).intValue();
    }

    return padding.right;
  }

  @Override
  public int getPaddingBottom() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getPaddingBottom.()I", new Object[]{this})).intValue();
    }

    return padding.bottom;
  }

  @Override
  @NonNull
  public Rect getPadding() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Rect) ipChange.ipc$dispatch("getPadding.()Landroid/graphics/Rect;", new Object[]{this});
    }

    return padding;
  }

  @Override
  @NonNull
  public Set<String> getEvents() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Set<String>) ipChange.ipc$dispatch("getEvents.()Ljava/util/Set;", new Object[]{this});
    }

    return events;
  }

  @Override
  public int getWidth() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getWidth.()I", new Object[]{this})).intValue();
    }

    // Width is right minus left of the location, e.g. left 10 and right 110 give 100; height below
    // works the same way with top and bottom.
    return getLocation().width();
  }

  @Override
  public int getHeight() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getHeight.()I", new Object[]{this})).intValue();
    }

    return getLocation().height();
  }

  /**
   * 应用props, 先汇总变更的属性, 再统一通知target刷新
   */
  @Override
  public void apply(@NonNull Map<String, Object> props) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("apply.(Ljava/util/Map;)V", new Object[]{this, props});
      return;
    }

    // The base class handles the map first; the switch below only sets flags from which keys are
    // present, whatever their values.
    super.apply(props);
    boolean locationChanged = false;
    boolean invalidate = false;
    boolean paddingChanged = false;
    boolean backgroundChanged = false;
    boolean ariaPropChanged = false;
    boolean borderChanged = false;
    boolean transformChanged = false;
    boolean eventsChanged = false;
    // Example: props holding backgroundColor and padding set transformChanged, backgroundChanged,
    // paddingChanged and invalidate, so the background bounds are reset, padding is pushed to
    // target, target is invalidated and the transform is reapplied.
    for (String key : props.keySet()) {
      switch (key) {
        case "location":
          locationChanged = true;
          invalidate = true;
          break;
        case "opacity":
          transformChanged = true;
          invalidate = true;
          break;
        case "backgroundColor":
          transformChanged = true;
          // fall through
        case "backgroundImage":
          backgroundChanged = true;
          invalidate = true;
          break;
        case "padding":
          paddingChanged = true;
          invalidate = true;
          break;
        case "transition":
        case "transitionProperty":
        case "transitionDuration":
        case "transitionDelay":
        case "transitionTimingFunction":
        case "transform":
          transformChanged = true;
          break;
        case "translateX":
        case "translateY":
          invalidate = true;
          break;
        case "border":
          // The value must be a BorderProp; its fields are copied into this node's own border prop
          // rather than keeping the map's object.
          getBorderProp(true).copyFrom((BorderProp) props.get("border"));
          borderChanged = true;
          break;
        case "ariaHidden":
        case "ariaLabel":
          ariaPropChanged = true;
          break;
        case "events":
          eventsChanged = true;
          break;
      }
    }

    // Background bounds follow the node size from the origin, e.g. a 100 by 50 frame gives bounds
    // (0,0,100,50); skipped when there is no background.
    if ((locationChanged || backgroundChanged) && getBackground() != null) {
      getBackground().setBounds(0, 0, getWidth(), getHeight());
    }

    // Padding is handled before location is announced; a null value keeps the old field, and
    // target still receives setPadding.
    if (paddingChanged) {
      Rect padding = (Rect) props.get("padding");
      if (padding != null) {
        this.padding.set(padding);
      }

      target.setPadding(getPadding());
    }

    // As with padding, a null location keeps the old field, and target is notified anyway.
    if (locationChanged) {
      Rect location = (Rect) props.get("location");
      if (location != null) {
        this.location.set(location);
      }

      target.notifyLocationChange();
    }

    if (borderChanged) {
      target.onBorderChange();
    }

    // A border change alone still repaints, so both cases share one invalidate call, made after
    // onBorderChange.
    if (invalidate || borderChanged) {
      target.invalidate();
    }

    if (ariaPropChanged) {
      target.updateAriaLabel();
    }

    // Opacity, background color, transform and every transition key lead here.
    if (transformChanged) {
      target.tryApplyTransform(true);
    }

    if (eventsChanged) {
      // The field's contents are replaced rather than the reference, so the set already put in the
      // map and returned by getEvents stays the same object.
      Set<String> events = (Set<String>) props.get("events");
      if (events != null) {
        this.events.clear();
        this.events.addAll(events);
      }
    }
  }

  /**
   * 直接复制padding/location/events到目标, 其余属性交给父类
   */
  @Override
  public void cloneInto(@NonNull UINodeInfo target) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("cloneInto.(Lcom/taobao/android/muise_sdk/ui/UINodeInfo;)V", new Object[]{this, target});
      return;
    }

    // The target must be a UINodeInfoPerf or the cast throws ClassCastException. Padding and
    // location values go into the target's own Rects, while events are added to the target's set,
    // merging with any names it already holds.
    UINodeInfoPerf info = (UINodeInfoPerf) target;
    info.padding.set(padding);
    info.location.set(location);

    info.events.addAll(events);
    // Base-class state is cloned after the field copies.
    super.cloneInto(target);
  }

  /**
   * Lets dispatched code reach the base-class cloneInto and apply through the private bridges
   * below, choosing by the hash of the name; any other name throws InstantReloadException, and a
   * handled call returns null.
   */
  public static Object ipc$super(UINodeInfoPerf perf, String name, Object... args) throws InstantReloadException {
    switch (name.hashCode()) {
      case -1437156472:
        perf.super$cloneInto((UINodeInfo) args[0]);
        break;
      case 784437744:
        perf.super$apply((Map) args[0]);
        break;
      default:
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            name, Integer.valueOf(name.hashCode()), "com/taobao/android/muise_sdk/ui/UINodeInfoPerf"));
    }
    return null;
  }

  /**
   * Bridge so ipc$super can run the base cloneInto on this instance.
   */
  private void super$cloneInto(UINodeInfo info) {
    super.cloneInto(info);
  }

  /**
   * Bridge so ipc$super can run the base apply on this instance.
   */
  private void super$apply(Map props) {
    super.apply(props);
  }
}
