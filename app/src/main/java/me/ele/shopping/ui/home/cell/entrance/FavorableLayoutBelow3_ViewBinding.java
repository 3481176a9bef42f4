/*
 * Connects a FavorableLayoutBelow3 to its three cells and can later detach them. The constructor
 * finds each required cell by id in the source view and stores the cells as one array; unbind sets
 * the array back to null.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FavorableLayoutBelow3_ViewBinding implements Unbinder {
  private FavorableLayoutBelow3 target;

  @UiThread
  public FavorableLayoutBelow3_ViewBinding(FavorableLayoutBelow3 target) {
    this(target, target);
  }

  @UiThread
  public FavorableLayoutBelow3_ViewBinding(FavorableLayoutBelow3 target, View source) {
    this.target = target;

    // The array order is item_1, item_2, item_3, so index i matches entrance i in bindEntrances.
    // arrayFilteringNull drops any null entries.
    target.vCells = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_1, "field 'vCells'", FavorableBelowCell.class), Utils.findRequiredViewAsType(source, R.id.item_2, "field 'vCells'", FavorableBelowCell.class), Utils.findRequiredViewAsType(source, R.id.item_3, "field 'vCells'", FavorableBelowCell.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FavorableLayoutBelow3 target = this.target;
    // unbind works only once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCells = null;
  }
}
