/*
 * Connects TablewareDialog to its inflated layout: the constructor fills the recycler view field
 * and sends clicks on the close view to onClickCloseDialog through a debouncing listener. unbind
 * undoes this by clearing the field, the listener and the target, and it throws if called a second
 * time.
 */
package me.ele.booking.ui.checkout.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.booking.R;

public class TablewareDialog_ViewBinding<T extends TablewareDialog> implements Unbinder {
  public T target;

  public View dismissDialogView;

  @UiThread
  public TablewareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.numberRecyclerView = Utils.findRequiredViewAsType(source, R.id.tableware_selection_rv, "field 'numberRecyclerView'", RecyclerView.class);
    // findRequiredView throws with the given description when the id is missing from the layout.
    dismissDialogView = Utils.findRequiredView(source, R.id.dismiss_dialog, "method 'onClickCloseDialog'");
    dismissDialogView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCloseDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");

    t.numberRecyclerView = null;
    dismissDialogView.setOnClickListener(null);
    dismissDialogView = null;

    this.target = null;
  }
}
