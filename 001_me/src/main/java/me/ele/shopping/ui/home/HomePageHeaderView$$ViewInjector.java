/*
 * Assigns the header's four child views by required lookups of their ids: the banner, the system
 * notice, the category entrance and the activity entrance. Each view is cast to its own class, and
 * the quoted field name is the description for a failed lookup or cast. reset sets all four fields
 * back to null.
 */
package me.ele.shopping.ui.home;

import butterknife.ButterKnife;

import me.ele.R;

public class HomePageHeaderView$$ViewInjector<T extends HomePageHeaderView>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.bannerView = ((BannerView)finder.castView(finder.findRequiredView(source, R.id.banner, "field 'bannerView'"), R.id.banner, "field 'bannerView'"));
    target.systemNoticeView = ((SystemNoticeView)finder.castView(finder.findRequiredView(source, R.id.system_notice, "field 'systemNoticeView'"), R.id.system_notice, "field 'systemNoticeView'"));
    target.categoryEntranceView = ((CategoryEntranceView)finder.castView(finder.findRequiredView(source, R.id.category_entrance, "field 'categoryEntranceView'"), R.id.category_entrance, "field 'categoryEntranceView'"));
    target.activityEntranceView = ((ActivityEntranceView)finder.castView(finder.findRequiredView(source, R.id.activity_entrance, "field 'activityEntranceView'"), R.id.activity_entrance, "field 'activityEntranceView'"));
  }

  @Override
  public void reset(T target)
  {
    target.bannerView = null;
    target.systemNoticeView = null;
    target.categoryEntranceView = null;
    target.activityEntranceView = null;
  }
}
