package io.unicorn.native_painting.graphics;

/**
 * Composition mode hinted at construction time by the call site.
 */
public enum CompositingStrategy {
  /**
   * Strategy is auto-selected by the impl.
   */
  Auto,

  /**
   * Force offscreen compositing.
   */
  Offscreen,

  /**
   * Alpha is modulated while drawing.
   */
  ModulateAlpha
}
