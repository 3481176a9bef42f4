/*
 * Binds ReportMasterActivity's category list and tips text by id, and sets both back to null on
 * reset.
 */
package me.ele.order.ui.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class ReportMasterActivity$$ViewInjector<T extends ReportMasterActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // A missing id or a view of another type makes the lookup fail during inject.
    target.categoryList = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.category_list, "field 'categoryList'"), R.id.category_list, "field 'categoryList'"));
    target.tips = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tips, "field 'tips'"), R.id.tips, "field 'tips'"));
  }
  
  @Override
  public void reset(T target)
  {
    target.categoryList = null;
    target.tips = null;
  }
}
