/*
 * Click listener for the close button that calls the dialog's onClickCloseDialog. Its
 * DebouncingOnClickListener base drops clicks that arrive too soon after a previous one.
 */
package me.ele.component.web;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class ShareBottomSheetDialog_ViewBinding$1 extends DebouncingOnClickListener {
	public final ShareBottomSheetDialog_ViewBinding binding;
	public final ShareBottomSheetDialog dialog;

	public ShareBottomSheetDialog_ViewBinding$1(ShareBottomSheetDialog_ViewBinding binding, ShareBottomSheetDialog dialog) {
		InstantFixClassMap.get(20643, 104435);
		this.binding = binding;
		this.dialog = dialog;
	}

	@Override
	public void doClick(View p0) {
		// When InstantFixClassMap supplies a replacement for this method, the click goes there and
		// the dialog is not called.
		IncrementalChange $change = InstantFixClassMap.get(20643, 104436);
		if ($change != null) {
			$change._access$dispatch(104436, this, p0);
			return;
		}
		this.dialog.onClickCloseDialog();
	}
}
