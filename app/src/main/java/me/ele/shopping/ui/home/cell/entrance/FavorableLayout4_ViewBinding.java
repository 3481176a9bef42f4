/*
 * Connects a FavorableLayout4 to its two child views and can later detach them. The constructor
 * finds each required view by id in the source view, casts it to the expected cell type and stores
 * it in the target's fields. unbind sets those fields back to null.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FavorableLayout4_ViewBinding implements Unbinder {
  private FavorableLayout4 target;

  @UiThread
  public FavorableLayout4_ViewBinding(FavorableLayout4 target) {
    // Searches the target's own view tree for the child views.
    this(target, target);
  }

  @UiThread
  public FavorableLayout4_ViewBinding(FavorableLayout4 target, View source) {
    this.target = target;

    target.vAboveLayout = Utils.findRequiredViewAsType(source, R.id.above_layout, "field 'vAboveLayout'", FavorableAboveCell1.class);
    target.vBelowLayout = Utils.findRequiredViewAsType(source, R.id.below_layout, "field 'vBelowLayout'", FavorableLayoutBelow3.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorableLayout4 target = this.target;
    // unbind works only once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAboveLayout = null;
    target.vBelowLayout = null;
  }
}
