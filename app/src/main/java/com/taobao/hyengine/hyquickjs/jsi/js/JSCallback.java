/*
 * Base class of hooks for native calls: function and constructor calls, indexed and named property
 * get, set, query, delete and enumerate, and a detach notice. Every hook here is a default that
 * does nothing and returns null, false or 0, so a subclass overrides only the hooks it needs.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

public class JSCallback extends JSValue {

  public JSCallback() {
  }

  public JSCallback(JSContext context, long ptr) {
    super(context, ptr);
  }

  /**
   * Returns null unless a subclass supplies an identifier.
   */
  public String getIdentifier() {
    return null;
  }

  public JSValue onCallConstructor(Arguments arguments) {
    return null;
  }

  /**
   * JSFunction.onCallFunction forwards here through getJSCallback with the Arguments of the call,
   * so if this is not overridden the call yields null.
   */
  public JSValue onCallFunction(Arguments arguments) {
    return null;
  }

  public boolean onDeleteIndexedProperty(JSContext context, JSValue thisValue, int index) {
    return false;
  }

  public boolean onDeleteNamedProperty(JSContext context, JSValue thisValue,  String name) {
    return false;
  }

  public void onDetached() {

  }

  public JSValue[] onEnumerateIndexedProperty(JSContext context, JSValue thisValue) {
    return null;
  }

  public JSValue[] onEnumerateNamedProperty(JSContext context, JSValue thisValue) {
    return null;
  }

  public JSValue onGetIndexedProperty(JSContext context, JSValue thisValue, int index) {
    return null;
  }

  public JSValue onGetNamedProperty(JSContext context, JSValue thisValue, String name) {
    return null;
  }

  public JSValue onGetProperty(JSContext context, JSValue thisValue, String name) {
    return null;
  }

  /**
   * The query hooks return an int, and both default to 0.
   */
  public int onQueryIndexedProperty(JSContext context, JSValue thisValue, int index) {
    return 0;
  }

  public int onQueryNamedProperty(JSContext context, JSValue thisValue, String name) {
    return 0;
  }

  public JSValue onSetIndexedProperty(JSContext context, JSValue thisValue, int index, JSValue value) {
    return null;
  }

  public JSValue onSetNamedProperty(JSContext context, JSValue thisValue, String name, JSValue value) {
    return null;
  }

  public void onSetProperty(JSContext context, JSValue thisValue, String name, JSValue value) {
  }

}
