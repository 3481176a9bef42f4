/*
 * Attaches the icon, name and count views of one sub-category grid cell to its holder's fields,
 * then clears them on unbind. The constructor looks each view up under the given source view by id
 * and type. unbind drops the holder reference before nulling its fields, so a second call fails.
 */
package me.ele.newretail.channel.widgets.category;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;

public final class CHLCategoryFilterView$SubCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
  private CHLCategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target;

  @UiThread
  public CHLCategoryFilterView$SubCategoryAdapter$SubCategoryViewHolder_ViewBinding(CHLCategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target,
      View source) {
    InstantFixClassMap.get(985, 4696);
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class, so the item layout must hold all three ids with these widget types.
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImgIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mTvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // When the lookup returns a change object, the call goes to it with this binding as the only
    // argument, and the clearing below is skipped.
    IncrementalChange localIncrementalChange = InstantFixClassMap.get(985, 4697);
    if (localIncrementalChange != null) {
      localIncrementalChange._access$dispatch(4697, new Object[] { this });
      return;
    }
    CHLCategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder localSubCategoryViewHolder = this.target;
    if (localSubCategoryViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes every later unbind call reach the exception above.
    this.target = null;

    localSubCategoryViewHolder.mImgIcon = null;
    localSubCategoryViewHolder.mTvName = null;
    localSubCategoryViewHolder.mTvCount = null;
  }
}
