/*
 * Binds the view pager, title and description views of a ShopImagesDisplayActivity from a source
 * view into the target's fields, and clears them again on unbind.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.banner.BannerLayout;
import me.ele.shopping.R;

public class ShopImagesDisplayActivity_ViewBinding<T extends ShopImagesDisplayActivity> implements Unbinder {
	public T target;

	@UiThread
	public ShopImagesDisplayActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when a view is absent or of another type, so a layout
		// missing any of these ids fails here.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", BannerLayout.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, since the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.viewPager = null;
		target.title = null;
		target.description = null;

		this.target = null;
	}
}
