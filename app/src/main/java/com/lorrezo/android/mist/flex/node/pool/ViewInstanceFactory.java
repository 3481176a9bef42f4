/*
 * Turns a type name into a new View. Built-in names resolve through a fixed table of ViewCreator
 * instances filled in by the constructor. Any other name is looked up as an add-on registered with
 * MistCore, and that add-on's stub is built once and then cached by name. A name that matches
 * neither yields null.
 */
package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.node.button.ButtonViewCreator;
import com.lorrezo.android.mist.flex.node.container.StackViewCreator;
import com.lorrezo.android.mist.flex.node.edit.TextareaViewCreator;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientViewCreator;
import com.lorrezo.android.mist.flex.node.icon.IconViewCreator;
import com.lorrezo.android.mist.flex.node.image.ImageViewCreator;
import com.lorrezo.android.mist.flex.node.lazyscroll.LazyscrollViewCreator;
import com.lorrezo.android.mist.flex.node.paging.PagingViewCreator;
import com.lorrezo.android.mist.flex.node.picker.PickerViewCreator;
import com.lorrezo.android.mist.flex.node.progress.ProgressViewCreator;
import com.lorrezo.android.mist.flex.node.scroll.ScrollViewCreator;
import com.lorrezo.android.mist.flex.node.text.TextViewCreator;

import java.util.HashMap;
import java.util.Map;

public class ViewInstanceFactory {

  /**
   * Type names used as keys of the creator table; view and node share the same creator.
   */
  public static final String TYPE_VIEW = "view";
  public static final String TYPE_NODE = "node";
  public static final String TYPE_STACK = "stack";
  public static final String TYPE_TEXT = "text";
  public static final String TYPE_BUTTON = "button";
  public static final String TYPE_IMAGE = "image";
  public static final String TYPE_ICON = "icon";
  public static final String TYPE_TEXTAREA = "textarea";
  public static final String TYPE_GRADIENT = "gradient";
  public static final String TYPE_LAZYSCROLL = "lazyscroll";
  public static final String TYPE_HSCROLL = "hscroll";
  public static final String TYPE_VSCROLL = "vscroll";
  public static final String TYPE_PAGING = "paging";
  public static final String TYPE_PICKER = "picker";
  public static final String TYPE_PROGRESS = "progress";

  /**
   * Builds one View for the given context from a property map; every instance in the table is
   * shared across all calls.
   */
  public interface ViewCreator {
    View createView(Context context, Map<String, Object> props);
  }
  private final static ViewInstanceFactory INSTANCE = new ViewInstanceFactory();

  public static ViewInstanceFactory getInstance() {
    return INSTANCE;
  }

  /**
   * Written only in the constructor, so reads in create need no lock.
   */
  private final Map<String, ViewCreator> creatorMap;
  /**
   * Add-on stubs cached by name; every access is guarded by synchronized(this).
   */
  private final Map<String, AddonNodeStub> creatorAddonMap;

  ViewInstanceFactory() {
    creatorMap = new HashMap<>();
    creatorAddonMap = new HashMap<>();

    creatorMap.put(TYPE_VIEW, DisplayNode.CREATOR);
    creatorMap.put(TYPE_NODE, DisplayNode.CREATOR);
    creatorMap.put(TYPE_STACK, StackViewCreator.INSTANCE);
    creatorMap.put(TYPE_TEXT, TextViewCreator.INSTANCE);
    creatorMap.put(TYPE_BUTTON, ButtonViewCreator.INSTANCE);
    creatorMap.put(TYPE_IMAGE, ImageViewCreator.INSTANCE);
    creatorMap.put(TYPE_ICON, IconViewCreator.INSTANCE);
    creatorMap.put(TYPE_TEXTAREA, TextareaViewCreator.INSTANCE);
    creatorMap.put(TYPE_GRADIENT, LinearGradientViewCreator.INSTANCE);
    creatorMap.put(TYPE_LAZYSCROLL, LazyscrollViewCreator.INSTANCE);
    creatorMap.put(TYPE_HSCROLL, ScrollViewCreator.INSTANCE_HORIZONTAL);
    creatorMap.put(TYPE_VSCROLL, ScrollViewCreator.INSTANCE_VERTICAL);
    creatorMap.put(TYPE_PAGING, PagingViewCreator.INSTANCE);
    creatorMap.put(TYPE_PICKER, PickerViewCreator.INSTANCE);
    creatorMap.put(TYPE_PROGRESS, ProgressViewCreator.INSTANCE);
  }

  /**
   * Example: create(ctx, "hscroll", props) returns the view from
   * ScrollViewCreator.INSTANCE_HORIZONTAL, while a name that is neither in the table nor a
   * registered add-on returns null.
   */
  public View create(Context context, String name, Map<String, Object> props) {
    ViewCreator viewCreator = creatorMap.get(name);

    if (viewCreator != null) {
      return viewCreator.createView(context, props);
    }

    // 扩展组件处理
    Class addonClass = MistCore.findRegisteredAddonNodeStub(name);

    // Add-on views are created with null props, whatever the caller passed in.
    if (addonClass != null) {
      AddonNodeStub stub = null;
      synchronized (this) {
        stub = creatorAddonMap.get(name);
      }

      // A stub cached by an earlier call for this name is reused.
      if (stub != null) {
        return stub.createView(context, null);
      } else {
        // The stub is built outside the lock, so if two threads miss the cache together, both
        // build one and the later put replaces the earlier. A null stub means no view is created.
        stub = DisplayAddonNode.createAddonNodeStub(addonClass);
        if (stub != null) {
          synchronized (this) {
            creatorAddonMap.put(name, stub);
          }
          return stub.createView(context, null);
        }
      }
    }

    return null;
  }

}
