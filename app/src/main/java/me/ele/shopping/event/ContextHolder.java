/*
 * Wraps one Android Context, set by the constructor and returned unchanged by getContext.
 */
package me.ele.shopping.event;

import android.content.Context;

public class ContextHolder {
  private Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
