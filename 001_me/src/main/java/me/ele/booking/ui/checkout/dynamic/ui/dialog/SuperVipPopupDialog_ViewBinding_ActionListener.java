/*
 * Click listener for the popup's action container that forwards a tap to
 * SuperVipPopupDialog.onClickBtnAction. The debouncing base class can drop a click that arrives
 * while an earlier one is still being handled, so doClick runs only for the clicks it passes on.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class SuperVipPopupDialog_ViewBinding_ActionListener extends DebouncingOnClickListener {
    public final SuperVipPopupDialog_ViewBinding binding;
    public final SuperVipPopupDialog target;

    public SuperVipPopupDialog_ViewBinding_ActionListener(SuperVipPopupDialog_ViewBinding binding, SuperVipPopupDialog target) {
        InstantFixClassMap.get(16389, 82838);
        this.binding = binding;
        this.target = target;
    }

    public void doClick(View view) {
        // A registered replacement takes the click instead of the dialog.
        IncrementalChange incrementalChange = InstantFixClassMap.get(16389, 82839);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(82839, this, view);
        } else {
            this.target.onClickBtnAction();
        }
    }
}
