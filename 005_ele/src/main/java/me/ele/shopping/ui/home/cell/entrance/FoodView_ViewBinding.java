/*
 * Looks up the nine views that FoodView's header and content area use and assigns them to its
 * fields, then clears them again on unbind. The one-argument constructor searches the view itself;
 * the two-argument form takes any root that contains those ids.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.SimpleTimerView;

public class FoodView_ViewBinding implements Unbinder {
  private FoodView target;

  @UiThread
  public FoodView_ViewBinding(FoodView target) {
    this(target, target);
  }

  @UiThread
  public FoodView_ViewBinding(FoodView target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when an id is missing or the view has another
    // type, so a layout that drops one fails at construction.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.titleImageView = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImageView'", ImageView.class);
    // Plain View fields need no cast, so these use the untyped lookup.
    target.titleRootView = Utils.findRequiredView(source, R.id.title_root, "field 'titleRootView'");
    target.desView = Utils.findRequiredViewAsType(source, R.id.des, "field 'desView'", TextView.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timerView'", SimpleTimerView.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", FrameLayout.class);
    target.space1View = Utils.findRequiredView(source, R.id.space1, "field 'space1View'");
    target.space2View = Utils.findRequiredView(source, R.id.space2, "field 'space2View'");
  }

  @CallSuper
  public void unbind() {
    FoodView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    this.target = null;

    target.titleView = null;
    target.titleImageView = null;
    target.titleRootView = null;
    target.desView = null;
    target.timerView = null;
    target.moreView = null;
    target.contentView = null;
    target.space1View = null;
    target.space2View = null;
  }
}
