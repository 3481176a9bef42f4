/*
 * Looks up the image, weather and promotion views of an InfoAndIconView by ID and assigns them to
 * its fields. A lookup fails with the field name if a view is missing or of the wrong type. unbind
 * nulls the three fields and throws if called twice.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class InfoAndIconView_ViewBinding implements Unbinder {
  private InfoAndIconView target;

  @UiThread
  public InfoAndIconView_ViewBinding(InfoAndIconView target) {
    // The view itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public InfoAndIconView_ViewBinding(InfoAndIconView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
    target.weatherInfoView = Utils.findRequiredViewAsType(source, R.id.weather_info, "field 'weatherInfoView'", WeatherInfoView.class);
    target.promotionInfoView = Utils.findRequiredViewAsType(source, R.id.promotion_info, "field 'promotionInfoView'", PromotionInfoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAndIconView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.weatherInfoView = null;
    target.promotionInfoView = null;
  }
}
