/*
 * Fills an InformationViewHolder's introduction text and picture list fields by id from the
 * inflated view, and unbind sets them back to null. The list view must be a RecyclerView for the
 * typed lookup to succeed.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoViewHolder$InformationViewHolder_ViewBinding implements Unbinder {
  private ShopInfoViewHolder.InformationViewHolder target;

  @UiThread
  public ShopInfoViewHolder$InformationViewHolder_ViewBinding(
      ShopInfoViewHolder.InformationViewHolder target, View source) {
    this.target = target;

    target.introductionText = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introductionText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoViewHolder.InformationViewHolder target = this.target;
    // target is cleared before the fields, so calling unbind twice reports the already-cleared
    // state instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introductionText = null;
    target.listView = null;
  }
}
