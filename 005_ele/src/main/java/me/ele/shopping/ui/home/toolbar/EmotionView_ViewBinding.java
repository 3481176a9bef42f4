/*
 * Fills EmotionView's info panel, order status panel and default image fields from views found by
 * id and cast to their types. unbind nulls the fields and rejects a second call.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class EmotionView_ViewBinding implements Unbinder {
  private EmotionView target;

  @UiThread
  public EmotionView_ViewBinding(EmotionView target) {
    this(target, target);
  }

  @UiThread
  public EmotionView_ViewBinding(EmotionView target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type. The string names the field in that error
    // message.
    target.infoAndIconView = Utils.findRequiredViewAsType(source, R.id.info_and_icon, "field 'infoAndIconView'", InfoAndIconView.class);
    target.orderStatusView = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatusView'", OrderStatusView.class);
    target.defaultBgView = Utils.findRequiredViewAsType(source, R.id.default_bg, "field 'defaultBgView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be cleared after this.target is nulled.
    EmotionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoAndIconView = null;
    target.orderStatusView = null;
    target.defaultBgView = null;
  }
}
