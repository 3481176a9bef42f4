/*
 * Binds RefundArbitrateActivity's input field and submit view from the layout by id, and sets both
 * back to null on reset.
 */
package me.ele.order.ui.detail;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.ele.R;

public class RefundArbitrateActivity$$ViewInjector<T extends RefundArbitrateActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails if the id is absent from source, and castView fails if the view found
    // is not an EditText.
    target.inputEditText = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.input_content, "field 'inputEditText'"), R.id.input_content, "field 'inputEditText'"));
    target.submitView = ((View)finder.findRequiredView(source, R.id.submit, "field 'submitView'"));
  }
  
  @Override
  public void reset(T target)
  {
    target.inputEditText = null;
    target.submitView = null;
  }
}
