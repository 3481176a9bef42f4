/*
 * Fills the pager and page indicator fields of a CategoryEntranceView by required lookups of their
 * ids, casting each view to its field type. reset nulls both fields again. The quoted field name
 * describes the failing field if a view is missing or of the wrong type.
 */
package me.ele.shopping.ui.home;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.base.widget.CirclePageIndicator;

public class CategoryEntranceView$$ViewInjector<T extends CategoryEntranceView>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.entrancesPager = ((ViewPager)finder.castView(finder.findRequiredView(source, R.id.entrance_pager, "field 'entrancesPager'"), R.id.entrance_pager, "field 'entrancesPager'"));
    target.entranceIndicator = ((CirclePageIndicator)finder.castView(finder.findRequiredView(source, R.id.entrance_pager_indicator, "field 'entranceIndicator'"), R.id.entrance_pager_indicator, "field 'entranceIndicator'"));
  }

  @Override
  public void reset(T target)
  {
    target.entrancesPager = null;
    target.entranceIndicator = null;
  }
}
