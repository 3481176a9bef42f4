/*
 * Assigns the title bar's four views by required lookups. The address and loading text views are
 * cast to TextView, while the search icon and the content container are taken as plain View
 * without a cast. The quoted field name describes the failing field, and reset clears all four
 * fields to null.
 */
package me.ele.shopping.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class HomePageTitleView$$ViewInjector<T extends HomePageTitleView>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.addressTextView = ((TextView)finder.castView(finder.findRequiredView(source, R.id.home_action_bar_current_address_text_view, "field 'addressTextView'"), R.id.home_action_bar_current_address_text_view, "field 'addressTextView'"));
    target.searchActionView = ((View)finder.findRequiredView(source, R.id.home_action_bar_search_icon, "field 'searchActionView'"));
    target.content = ((View)finder.findRequiredView(source, R.id.home_action_bar_custom_view, "field 'content'"));
    target.loadingView = ((TextView)finder.castView(finder.findRequiredView(source, R.id.home_action_bar_custom_view_loading, "field 'loadingView'"), R.id.home_action_bar_custom_view_loading, "field 'loadingView'"));
  }

  @Override
  public void reset(T target)
  {
    target.addressTextView = null;
    target.searchActionView = null;
    target.content = null;
    target.loadingView = null;
  }
}
