/*
 * Fills the four view fields of an entrance cell holder from a layout, and clears them again.
 * inject looks up each id in source as a required view, casts it to the field's type and assigns
 * it. The quoted field name is the description used when a lookup or cast fails. reset sets the
 * same four fields back to null.
 */
package me.ele.shopping.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;

public class ActivityEntranceView$EntranceCellViewHolder$$ViewInjector<T extends ActivityEntranceView$EntranceCellViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.icon = ((ImageView)finder.castView(finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'"));
    target.image = ((ImageView)finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'"));
    target.title = ((TextView)finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'"));
    target.desc = ((TextView)finder.castView(finder.findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'"));
  }

  @Override
  public void reset(T target)
  {
    target.icon = null;
    target.image = null;
    target.title = null;
    target.desc = null;
  }
}
