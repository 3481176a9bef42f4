/*
 * Binds the four tile fields of TrendingView.TrendingViewHolder from a tile view, and nulls them
 * on unbind. mBackgroundView is looked up as a plain View with no type check, while the others
 * must be a TextView or an ImageView. A lookup fails when its id is missing, and unbind works once
 * before throwing.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class TrendingView$TrendingViewHolder_ViewBinding implements Unbinder {
  private TrendingView.TrendingViewHolder target;

  @UiThread
  public TrendingView$TrendingViewHolder_ViewBinding(TrendingView.TrendingViewHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionView'", TextView.class);
    target.mBackgroundView = Utils.findRequiredView(source, R.id.background, "field 'mBackgroundView'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingView.TrendingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mBackgroundView = null;
    target.mImageView = null;
  }
}
