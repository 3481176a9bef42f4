/*
 * Connects a FavorableLayout5 to its lower part and its two upper cells, and can later detach
 * them. The constructor finds each required view by id in the source view and stores it in the
 * target's fields; unbind sets them back to null.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FavorableLayout5_ViewBinding implements Unbinder {
  private FavorableLayout5 target;

  @UiThread
  public FavorableLayout5_ViewBinding(FavorableLayout5 target) {
    this(target, target);
  }

  @UiThread
  public FavorableLayout5_ViewBinding(FavorableLayout5 target, View source) {
    this.target = target;

    target.vBelowLayout = Utils.findRequiredViewAsType(source, R.id.below_layout, "field 'vBelowLayout'", FavorableLayoutBelow3.class);
    // The array is built from cell_1 then cell_2, so index 0 is cell_1 and index 1 is cell_2.
    // arrayFilteringNull drops any null entries.
    target.vAboveCells = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.cell_1, "field 'vAboveCells'", FavorableAboveCell2.class), Utils.findRequiredViewAsType(source, R.id.cell_2, "field 'vAboveCells'", FavorableAboveCell2.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorableLayout5 target = this.target;
    // unbind works only once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBelowLayout = null;
    target.vAboveCells = null;
  }
}
