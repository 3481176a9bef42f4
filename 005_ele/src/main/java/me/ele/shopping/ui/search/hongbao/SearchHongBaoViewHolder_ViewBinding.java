/*
 * Binds the four text views of a red packet row (amount, rule, end date and name) from the given
 * source view. Only a two-argument constructor exists, so the caller must pass the item view as
 * the source. Each lookup throws if its id is missing or has the wrong type. unbind nulls the four
 * fields and the target, and throws IllegalStateException if called again.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class SearchHongBaoViewHolder_ViewBinding implements Unbinder {
  private SearchHongBaoViewHolder target;

  @UiThread
  public SearchHongBaoViewHolder_ViewBinding(SearchHongBaoViewHolder target, View source) {
    this.target = target;

    // vMoney must be a SpanTextView in the layout, since setMoney relies on its piece-building
    // methods.
    target.vMoney = Utils.findRequiredViewAsType(source, R.id.hongbao_money, "field 'vMoney'", SpanTextView.class);
    target.vRule = Utils.findRequiredViewAsType(source, R.id.hongbao_rule, "field 'vRule'", TextView.class);
    target.vEndDate = Utils.findRequiredViewAsType(source, R.id.hongbao_end_date, "field 'vEndDate'", TextView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHongBaoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMoney = null;
    target.vRule = null;
    target.vEndDate = null;
    target.vName = null;
  }
}
