/*
 * Binds the three header child views of SpdShopHeaderContainer from a source view by id and
 * releases them in unbind.
 */
package me.ele.shopdetail.v2.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.widget.HeaderPostView;
import me.ele.shopping.ui.home.cell.mist.MistView;

public class SpdShopHeaderContainer_ViewBinding<T extends SpdShopHeaderContainer> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or the view has another type; the quoted
   * text names the field in that error.
   */
  @UiThread
  public SpdShopHeaderContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.mStoreInfoMistView = Utils.findRequiredViewAsType(source, R.id.store_info_mist, "field 'mStoreInfoMistView'", MistView.class);
    target.mHeaderPostView = Utils.findRequiredViewAsType(source, R.id.header_post_view, "field 'mHeaderPostView'", HeaderPostView.class);
    target.mAttractsMistView = Utils.findRequiredViewAsType(source, R.id.attracts_toolbar_mist, "field 'mAttractsMistView'", MistView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStoreInfoMistView = null;
    target.mHeaderPostView = null;
    target.mAttractsMistView = null;

    this.target = null;
  }
}
