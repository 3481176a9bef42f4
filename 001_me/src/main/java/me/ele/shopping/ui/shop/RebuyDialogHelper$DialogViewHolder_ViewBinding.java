/*
 * Assigns the five views of the rebuy dialog's custom layout to DialogViewHolder fields: the two
 * subtitles, the container of the second one, the rebuy content text and the food list. Only a
 * two-argument constructor exists, so the caller must supply the root to search. unbind nulls the
 * fields and may run only once.
 */
package me.ele.shopping.ui.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.SpanTextView;

public class RebuyDialogHelper$DialogViewHolder_ViewBinding implements Unbinder {
  private RebuyDialogHelper.DialogViewHolder target;

  public RebuyDialogHelper$DialogViewHolder_ViewBinding(RebuyDialogHelper.DialogViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming its field if the id is missing from
    // the source or the view has another type.
    target.subTitle1TV = Utils.findRequiredViewAsType(source, R.id.subtitle_1, "field 'subTitle1TV'", SpanTextView.class);
    target.subTitle2Container = Utils.findRequiredViewAsType(source, R.id.subtitle_2, "field 'subTitle2Container'", ViewGroup.class);
    target.subTitle2TV = Utils.findRequiredViewAsType(source, R.id.subtitle_2_main, "field 'subTitle2TV'", TextView.class);
    target.rebuyContentTV = Utils.findRequiredViewAsType(source, R.id.subtitle_3, "field 'rebuyContentTV'", TextView.class);
    target.foodListLV = Utils.findRequiredViewAsType(source, R.id.listView, "field 'foodListLV'", ListView.class);
  }

  @Override
  public void unbind() {
    RebuyDialogHelper.DialogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subTitle1TV = null;
    target.subTitle2Container = null;
    target.subTitle2TV = null;
    target.rebuyContentTV = null;
    target.foodListLV = null;
  }
}
