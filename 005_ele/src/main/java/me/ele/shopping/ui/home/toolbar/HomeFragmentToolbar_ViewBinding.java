/*
 * Looks up the views of a HomeFragmentToolbar by ID and assigns them to its fields, and hooks the
 * address and search views to its click methods. Each required lookup throws an exception naming
 * the field if the view is missing or of the wrong type. unbind clears the fields and the two
 * listeners.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class HomeFragmentToolbar_ViewBinding implements Unbinder {
  private HomeFragmentToolbar target;

  /**
   * Kept so unbind can remove the click listener it installed on this view.
   */
  private View searchClickView;

  private View addressClickView;

  @UiThread
  public HomeFragmentToolbar_ViewBinding(HomeFragmentToolbar target) {
    // The toolbar serves as both the target and the root searched for views.
    this(target, target);
  }

  @UiThread
  public HomeFragmentToolbar_ViewBinding(final HomeFragmentToolbar target, View source) {
    this.target = target;

    View view;
    target.space1View = Utils.findRequiredView(source, R.id.space1, "field 'space1View'");
    target.space2View = Utils.findRequiredView(source, R.id.space2, "field 'space2View'");
    target.helloView = Utils.findRequiredViewAsType(source, R.id.hello, "field 'helloView'", HelloView.class);
    target.emotionView = Utils.findRequiredViewAsType(source, R.id.emotion, "field 'emotionView'", EmotionView.class);
    view = Utils.findRequiredView(source, R.id.address, "field 'addressView' and method 'onClickAddress'");
    target.addressView = Utils.castView(view, R.id.address, "field 'addressView'", AddressView.class);
    addressClickView = view;
    // The listener is debounced, so a rapid repeat tap is dropped. The toolbar's handler runs
    // first, then click tracking, whose exceptions are printed rather than propagated so a
    // tracking failure cannot break the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddress(clickedView);
        try {
          me.ele.ClickTracker.trackClick(clickedView, this);
        } catch (Exception ignored) {
          ignored.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'searchView' and method 'onClickSearch'");
    target.searchView = Utils.castView(view, R.id.search, "field 'searchView'", SearchView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSearch(clickedView);
        try {
          me.ele.ClickTracker.trackClick(clickedView, this);
        } catch (Exception ignored) {
          ignored.printStackTrace();
        }
      }
    });
    target.searchKeyWordsView = Utils.findRequiredViewAsType(source, R.id.search_key_words, "field 'searchKeyWordsView'", SearchKeyWordsView.class);
    target.bottomTagView = Utils.findRequiredView(source, R.id.bottom_tag, "field 'bottomTagView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragmentToolbar target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.space1View = null;
    target.space2View = null;
    target.helloView = null;
    target.emotionView = null;
    target.addressView = null;
    target.searchView = null;
    target.searchKeyWordsView = null;
    target.bottomTagView = null;

    // Listeners are cleared before the references are dropped, so the views no longer call back
    // into the released target.
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
