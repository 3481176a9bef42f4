/*
 * Declares a contract for a view that exposes an Android Context and can be dismissed.
 */
package me.ele.newbooking.address;

import android.content.Context;

public interface IWMAddressListView {
    Context getContext();

    void dismiss();
}
