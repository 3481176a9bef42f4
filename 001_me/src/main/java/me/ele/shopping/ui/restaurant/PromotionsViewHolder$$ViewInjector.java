/*
 * Fills the four view fields of a PromotionsViewHolder from its row layout and clears them again.
 * inject finds each required view by id and casts it to the field's type; the field name is used
 * in the error if the lookup or cast fails. reset sets every field to null, so the holder no
 * longer references the views.
 */
package me.ele.shopping.ui.restaurant;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.component.widget.IconView;

public class PromotionsViewHolder$$ViewInjector<T extends PromotionsViewHolder> implements Injector<T> {
      @Override
      public void inject(Finder finder, T holder, Object source) {
            holder.title = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.promotion_title, "field 'title'"), R.id.promotion_title, "field 'title'");
            holder.msg = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.promotion_msg, "field 'msg'"), R.id.promotion_msg, "field 'msg'");
            holder.indicator = (View)finder.findRequiredView(source, R.id.promotion_icon_indicator, "field 'indicator'");
            holder.iconTextView = (IconView)finder.castView((View)finder.findRequiredView(source, R.id.promotion_icon, "field 'iconTextView'"), R.id.promotion_icon, "field 'iconTextView'");
      }

      @Override
      public void reset(T holder) {
            holder.title = null;
            holder.msg = null;
            holder.indicator = null;
            holder.iconTextView = null;
      }
}
