/*
 * Binds the four views of a pay method row onto a PaymethodViewHolder: inject looks up each id in
 * the given source and assigns the cast view to the matching field, and reset sets those same
 * fields back to null.
 */
package me.ele.booking.ui.pay.viewholder;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class PaymethodViewHolder$$ViewInjector<T extends PaymethodViewHolder> implements ButterKnife$Injector<T> {
  @Override public void inject(ButterKnife$Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not found in the source, so
    // every listed id must exist in the row layout.
    view = finder.findRequiredView(source, R.id.online_paymethod_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.online_paymethod_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.online_paymethod_msg, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.online_paymethod_msg, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.online_paymethod_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.online_paymethod_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.online_paymethod_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.online_paymethod_checkbox, "field 'checkBox'");
  }

  @Override public void reset(T target) {
    target.nameView = null;
    target.messageView = null;
    target.iconView = null;
    target.checkBox = null;
  }
}
