/*
 * Keeps one XSListModule per mount inside a frame. mount builds a module for the node and fills
 * the frame with its view. unmount removes that view, destroys the module and clears it, so
 * getModule returns null between mounts.
 */
package com.taobao.android.alimuise.xslist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

public class XSListView extends FrameLayout {

  private XSListModule mModule;

  public XSListView(@NonNull Context context) {
    super(context);
  }

  public void mount(MusXSList node) {
    mModule = new XSListModule(node, getContext());
    addView(mModule.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  public void unmount() {
    removeAllViews();
    mModule.destroy();
    mModule = null;
  }

  public XSListModule getModule() {
    return mModule;
  }
}
