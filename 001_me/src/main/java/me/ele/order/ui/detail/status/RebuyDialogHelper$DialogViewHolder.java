/*
 * Holds the views of the rebuy dialog's custom layout, bound from the dialog when the holder is
 * built. show and hide toggle one view's visibility and return the holder, so calls can be
 * chained.
 */
package me.ele.order.ui.detail.status;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.R;
import me.ele.base.widget.SpanTextView;
import me.ele.omniknight.ViewBinder;

class RebuyDialogHelper$DialogViewHolder {

	@InjectView(R.id.sub_title1)
	protected SpanTextView subTitle1TV;

	@InjectView(R.id.sub_title2_container)
	protected ViewGroup subTitle2Container;

	@InjectView(R.id.sub_title2)
	protected TextView subTitle2TV;

	@InjectView(R.id.rebuy_content)
	protected TextView rebuyContentTV;

	@InjectView(R.id.list)
	protected ListView foodListLV;

	public RebuyDialogHelper$DialogViewHolder(Dialog dialog) {
		// Fills the annotated fields at once, so they can be used as soon as the constructor
		// returns.
		ViewBinder.bind(this, dialog);
	}

	RebuyDialogHelper$DialogViewHolder show(View view) {
		view.setVisibility(View.VISIBLE);
		return this;
	}

	RebuyDialogHelper$DialogViewHolder hide(View view) {
		// GONE also removes the view from layout, so the space it took closes up.
		view.setVisibility(View.GONE);
		return this;
	}
}
