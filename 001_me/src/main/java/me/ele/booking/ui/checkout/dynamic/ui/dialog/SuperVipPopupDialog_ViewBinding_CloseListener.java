/*
 * Click listener for the popup's close button that forwards a tap to
 * SuperVipPopupDialog.onClickBtnClose, which dismisses the dialog. It holds the binding and the
 * dialog so that doClick can reach the handler.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class SuperVipPopupDialog_ViewBinding_CloseListener extends DebouncingOnClickListener {
    public final SuperVipPopupDialog_ViewBinding binding;
    public final SuperVipPopupDialog target;

    public SuperVipPopupDialog_ViewBinding_CloseListener(SuperVipPopupDialog_ViewBinding binding, SuperVipPopupDialog target) {
        InstantFixClassMap.get(16390, 82840);
        this.binding = binding;
        this.target = target;
    }

    public void doClick(View view) {
        // When a replacement is registered, it receives the click and the dialog is not called.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16390, 82841);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(82841, this, view);
        } else {
            this.target.onClickBtnClose();
        }
    }
}
