/*
 * Gives each component a unique id and maps drawable classes to singleton components, filling in
 * the built-in mappings lazily on the first lookup. ComponentPools uses the id as the key for a
 * component's pool and poolSize as that pool's capacity.
 */
package com.lorrezo.android.mist.flex.node.pool;

import android.graphics.drawable.Drawable;

import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.flex.node.icon.IconComponent;
import com.lorrezo.android.mist.flex.node.icon.IconDrawable;
import com.lorrezo.android.mist.flex.node.image.ImageDrawable;
import com.lorrezo.android.mist.flex.node.text.TextDrawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Component {

  protected static final int DEFAULT_MAX_PREALLOCATION = 15;
  private final int mId;
  /**
   * Shared counter; incrementAndGet makes ids start at 1 and stay distinct across threads.
   */
  protected static final java.util.concurrent.atomic.AtomicInteger sComponentId =
          new java.util.concurrent.atomic.AtomicInteger();

  static Map<Class<?>, Component> componentMap = new ConcurrentHashMap<Class<?>, Component>();
  volatile static boolean hasInit = false;

  protected Component() {
    mId = sComponentId.incrementAndGet();
  }

  public int getId() {
    return mId;
  }

  public static void init () {
    componentMap.put(TextDrawable.class, TextComponent.get());
    componentMap.put(ImageDrawable.class, ImageComponent.get());
    componentMap.put(NodeDrawable.class, ViewComponent.get());
    componentMap.put(NodeDrawable.RestoreClipDrawable.class, RestoreClipComponent.get());
    componentMap.put(IconDrawable.class, IconComponent.get());
    hasInit = true;
    return;
  }

  /**
   * Keeps the first component registered for a class; later calls for the same class are ignored.
   */
  public static void registerComponent(Class<? extends Drawable> class1, Component component) {
    if (!componentMap.containsKey(class1)) {
      componentMap.put(class1, component);
    }
    return;
  }

  /**
   * Runs init on first use, so callers need not call it; returns null for a class with no mapping.
   */
  public static Component getComponent(Class<?> class1) {
    Component component;
    if (!hasInit) {
      init();
    }
    component = componentMap.get(class1);
    return component;
  }

  public int poolSize() {
    return DEFAULT_MAX_PREALLOCATION;
  }
}
