/*
 * Looks up the icon, name and count views inside one sub-category cell and stores them in the
 * given holder's fields, then clears those fields again when unbind is called.
 */
package me.ele.newretail.channel.widgets.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.R;

public final class NRCategoryFilterView$SubCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
  private NRCategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target;

  @UiThread
  public NRCategoryFilterView$SubCategoryAdapter$SubCategoryViewHolder_ViewBinding(NRCategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImgIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mTvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    NRCategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared, so each
    // binding instance can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIcon = null;
    target.mTvName = null;
    target.mTvCount = null;
  }
}
