/*
 * Fills the category view holder's text field from the item view by id and clears it on reset; the
 * lookup fails if R.id.text is absent or not a TextView.
 */
package me.ele.order.ui.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class ReportMasterActivity$CategoryViewHolder$$ViewInjector<T extends ReportMasterActivity$CategoryViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.text = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'"));
  }
  
  @Override
  public void reset(T target)
  {
    target.text = null;
  }
}
