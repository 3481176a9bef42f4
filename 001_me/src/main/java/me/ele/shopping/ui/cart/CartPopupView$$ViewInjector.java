/*
 * Shows a popup listing either the current restaurant's cart items or a list driven by a
 * CouYiCouAdapter, chosen by a styled attribute read in the constructor. The constructor reads
 * that content type, inflates the layout, injects dependencies and binds views, then styles the
 * header for the chosen mode. While attached to a window the popup listens on the event bus, and
 * cart change and clear events call refreshContent or hide it. In cart mode refreshContent returns
 * item holders to a pool, rebuilds one 64dp row per cart item and hides the popup when the cart is
 * empty. restaurantContext must be set before any refresh, event or clear-cart click.
 */
package me.ele.shopping.ui.cart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

/**
 * Injector for CartPopupView: inject fills the popup's view fields from the inflated layout and
 * wires the clear-cart click, and reset drops those references.
 */
public class CartPopupView$$ViewInjector<T extends CartPopupView>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when the id is absent from source, and the quoted description is used
    // in that error message.
    target.headView = ((View)finder.findRequiredView(source, R.id.head, "field 'headView'"));
    target.foodTitleView = ((View)finder.findRequiredView(source, R.id.food_title, "field 'foodTitleView'"));
    target.couYiCouTitleView = ((View)finder.findRequiredView(source, R.id.cou_yi_cou_title, "field 'couYiCouTitleView'"));
    // The clear-cart view is looked up once and used twice, once for the typed field and once to
    // attach the click listener that serves onClickClearCart.
    View view = (View)finder.findRequiredView(source, R.id.clear_cart, "field 'clearCartView' and method 'onClickClearCart'");
    target.clearCartView = ((TextView)finder.castView(view, R.id.clear_cart, "field 'clearCartView'"));
    view.setOnClickListener(new ClearCartClickListener(this, target));
    target.scrollView = ((ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'"));
    target.contentContainerView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_container, "field 'contentContainerView'"), R.id.item_container, "field 'contentContainerView'"));
    target.dragView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.drag_view, "field 'dragView'"), R.id.drag_view, "field 'dragView'"));
    target.couYiCouListView = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.cou_yi_cou_list, "field 'couYiCouListView'"), R.id.cou_yi_cou_list, "field 'couYiCouListView'"));
  }

  @Override
  public void reset(T target)
  {
    // Nulling every bound field releases the popup's references to its view tree; the fields are
    // unusable until inject runs again.
    target.headView = null;
    target.foodTitleView = null;
    target.couYiCouTitleView = null;
    target.clearCartView = null;
    target.scrollView = null;
    target.contentContainerView = null;
    target.dragView = null;
    target.couYiCouListView = null;
  }
}
