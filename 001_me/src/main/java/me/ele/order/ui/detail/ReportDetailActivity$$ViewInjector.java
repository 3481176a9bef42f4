/*
 * Binds ReportDetailActivity's item container, other-input container and other-input field by id,
 * and wires the submit view to a ReportDetailSubmitClickListener holding this injector and the
 * target.
 */
package me.ele.order.ui.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.ele.R;

public class ReportDetailActivity$$ViewInjector<T extends ReportDetailActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup fails during inject if its id is missing from source or the view found has a
    // different type.
    target.itemContainer = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_container, "field 'itemContainer'"), R.id.item_container, "field 'itemContainer'"));
    target.otherInputContainer = ((View)finder.findRequiredView(source, R.id.other_input_container, "field 'otherInputContainer'"));
    target.otherInput = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.other_input, "field 'otherInput'"), R.id.other_input, "field 'otherInput'"));
    ((View)finder.findRequiredView(source, R.id.submit, "method 'onSubmit'")).setOnClickListener(new ReportDetailSubmitClickListener(this, target));
  }
  
  /**
   * Only the three view fields are cleared; the click listener set on the submit view stays
   * attached to that view.
   */
  @Override
  public void reset(T target)
  {
    target.itemContainer = null;
    target.otherInputContainer = null;
    target.otherInput = null;
  }
}
