/*
 * Connects a ShareBottomSheetDialog's title, list and close button to views found under source,
 * and undoes this in unbind. The constructor throws if any of the three views is missing. unbind
 * may run only once: a second call finds target null and throws.
 */
package me.ele.component.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.R;

public class ShareBottomSheetDialog_ViewBinding<T extends ShareBottomSheetDialog> implements Unbinder {
	public T target;

	public View closeDialogView;

	@UiThread
	public ShareBottomSheetDialog_ViewBinding(final T target, View source) {
		InstantFixClassMap.get(20644, 104437);
		this.target = target;

		target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
		// The close view is kept here rather than on the dialog so that unbind can detach its
		// listener.
		closeDialogView = Utils.findRequiredView(source, R.id.close_dialog, "method 'onClickCloseDialog'");
		closeDialogView.setOnClickListener(new ShareBottomSheetDialog_ViewBinding$1(this, target));
	}

	@Override
	@CallSuper
	public void unbind() {
		IncrementalChange $change = InstantFixClassMap.get(20644, 104438);
		if ($change != null) {
			$change._access$dispatch(104438, this);
			return;
		}
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleView = null;
		target.listView = null;

		closeDialogView.setOnClickListener(null);
		closeDialogView = null;

		// Clearing target last marks this binding as used up.
		this.target = null;
	}
}
