/*
 * Binds the dialog holder's five view fields by resource id and clears them again. inject looks up
 * each id in the source, casts the view to the field's type and assigns it; reset sets every field
 * back to null.
 */
package me.ele.order.ui.detail.status;

import butterknife.ButterKnife;

import me.ele.R;

public class RebuyDialogHelper$DialogViewHolder$$ViewInjector<T extends RebuyDialogHelper$DialogViewHolder> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws if the id is missing from the source, and the field description
		// is used in that error message.
		target.subTitle1TV = finder.castView(finder.findRequiredView(source, R.id.sub_title1, "field 'subTitle1TV'"), R.id.sub_title1, "field 'subTitle1TV'");
		target.subTitle2Container = finder.castView(finder.findRequiredView(source, R.id.sub_title2_container, "field 'subTitle2Container'"), R.id.sub_title2_container, "field 'subTitle2Container'");
		target.subTitle2TV = finder.castView(finder.findRequiredView(source, R.id.sub_title2, "field 'subTitle2TV'"), R.id.sub_title2, "field 'subTitle2TV'");
		target.rebuyContentTV = finder.castView(finder.findRequiredView(source, R.id.rebuy_content, "field 'rebuyContentTV'"), R.id.rebuy_content, "field 'rebuyContentTV'");
		target.foodListLV = finder.castView(finder.findRequiredView(source, R.id.list, "field 'foodListLV'"), R.id.list, "field 'foodListLV'");
	}

	@Override
	public void reset(T target) {
		// Drops all references so the holder no longer keeps the dialog's views alive.
		target.subTitle1TV = null;
		target.subTitle2Container = null;
		target.subTitle2TV = null;
		target.rebuyContentTV = null;
		target.foodListLV = null;
	}
}
