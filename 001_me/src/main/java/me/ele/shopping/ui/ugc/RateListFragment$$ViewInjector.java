/*
 * Binds the rate list and fast scroller views found in the source onto a RateListFragment's
 * fields, and clears both fields on reset.
 */
package me.ele.shopping.ui.ugc;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class RateListFragment$$ViewInjector<T extends RateListFragment> implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The optional lookup passes no description, so an absent view is tolerated and the field
		// can be left null, matching the @Optional fields.
		view = finder.findOptionalView(source, R.id.rate_list, null);
		target.recyclerView = finder.castView(view, R.id.rate_list, "field 'recyclerView'");
		view = finder.findOptionalView(source, R.id.fastscroller, null);
		target.scroller = finder.castView(view, R.id.fastscroller, "field 'scroller'");
	}

	@Override
	public void reset(T target) {
		target.recyclerView = null;
		target.scroller = null;
	}
}
