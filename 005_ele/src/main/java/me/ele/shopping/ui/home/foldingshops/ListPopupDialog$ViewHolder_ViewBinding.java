/*
 * Binds a ListPopupDialog.ViewHolder to an inflated row: the constructor finds the item container,
 * name text and info text by id and stores them in the holder's fields, and unbind clears those
 * fields along with the stored target.
 */
package me.ele.shopping.ui.home.foldingshops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class ListPopupDialog$ViewHolder_ViewBinding implements Unbinder {
  private ListPopupDialog.ViewHolder target;

  @UiThread
  public ListPopupDialog$ViewHolder_ViewBinding(ListPopupDialog.ViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.item, "field 'itemView'", ViewGroup.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoView'", SpanTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ListPopupDialog.ViewHolder target = this.target;
    // On a second unbind call the target is already null, so this throws; each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.nameView = null;
    target.infoView = null;
  }
}
