/*
 * Binds the required web view and window content view of an AppWebActivity on top of the base
 * toolbar binding. Unbind clears both fields before the base clears the toolbar, and a second
 * unbind throws.
 */
package me.ele.component.web;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import me.ele.component.BaseContainerActivity_ViewBinding;
import me.ele.component.R;

public class AppWebActivity_ViewBinding extends BaseContainerActivity_ViewBinding {
  private AppWebActivity target;

  @UiThread
  public AppWebActivity_ViewBinding(AppWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppWebActivity_ViewBinding(AppWebActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", AppWebView.class);
    // android.R.id.content is the framework's content container, so this lookup depends only on
    // the activity having a window.
    target.contentView = Utils.findRequiredView(source, android.R.id.content, "field 'contentView'");
  }

  @Override
  public void unbind() {
    AppWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.contentView = null;

    super.unbind();
  }
}
