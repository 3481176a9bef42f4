/*
 * Assigns the holder's grid container by a required lookup of its id, cast to GridLayout; reset
 * clears it back to null.
 */
package me.ele.shopping.ui.home;

import android.widget.GridLayout;

import butterknife.ButterKnife;

import me.ele.R;

public class DynamicTagViewHolder$$ViewInjector<T extends DynamicTagViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.container = ((GridLayout)finder.castView(finder.findRequiredView(source, R.id.dynamic_tags_container, "field 'container'"), R.id.dynamic_tags_container, "field 'container'"));
  }

  @Override
  public void reset(T target)
  {
    target.container = null;
  }
}
