/*
 * Connects the close button and the message text of the rating banner to RatingInfoBar's fields,
 * and reset sets both back to null.
 */
package me.ele.order.ui.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class RatingInfoBar$$ViewInjector<T extends me.ele.order.ui.home.RatingInfoBar> implements Injector<T> {

	@Override
	public void inject(Finder finder, T target, Object source) {
		// close is a plain View, so no castView step is needed.
		target.close = (View) finder.findRequiredView(source, R.id.close,
				"field 'close'");

		target.text = finder.castView((View) finder.findRequiredView(source,
				R.id.text, "field 'text'"), R.id.text, "field 'text'");
	}

	@Override
	public void reset(T target) {
		target.close = null;
		target.text = null;
	}

}
