/*
 * Binds PhotoViewActivity's image view and progress wheel by id, casting each to its field type,
 * and reset nulls both fields again. A missing id makes findRequiredView throw.
 */
package me.ele.app.ui;

import android.view.View;

import me.ele.R;

@SuppressWarnings("unchecked")
public class PhotoViewActivity$$ViewInjector<T extends PhotoViewActivity> implements butterknife.ButterKnife.Injector<T> {
	@Override
	public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.photoview_iv, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.photoview_iv, "field 'imageView'");
		view = finder.findRequiredView(source, R.id.photoview_pb, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.photoview_pb, "field 'progressBar'");
	}

	@Override
	public void reset(T target) {
        target.imageView = null;
        target.progressBar = null;
	}
}
