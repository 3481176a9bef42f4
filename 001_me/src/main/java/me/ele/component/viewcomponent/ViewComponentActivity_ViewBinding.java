/*
 * Extends the base binding to also bind the required componentView of a ViewComponentActivity.
 * Construction binds the base toolbar first and then this field, while unbind clears this field
 * before delegating to the base.
 */
package me.ele.component.viewcomponent;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import me.ele.component.BaseContainerActivity_ViewBinding;
import me.ele.component.R;
import me.ele.viewcomponent.ViewComponentView;

public class ViewComponentActivity_ViewBinding extends BaseContainerActivity_ViewBinding {
  private ViewComponentActivity target;

  @UiThread
  public ViewComponentActivity_ViewBinding(ViewComponentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewComponentActivity_ViewBinding(ViewComponentActivity target, View source) {
    super(target, source);

    this.target = target;

    // This is a required lookup that fails immediately if the layout lacks component_view, unlike
    // the optional toolbar in the base binding.
    target.componentView = Utils.findRequiredViewAsType(source, R.id.component_view, "field 'componentView'", ViewComponentView.class);
  }

  @Override
  public void unbind() {
    ViewComponentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentView = null;

    super.unbind();
  }
}
