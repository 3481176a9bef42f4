/*
 * Event carrying a Context set at construction; with only a getter, that Context cannot be
 * replaced later.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PopupCloseEvent {

    private transient static IpChange $ipChange;

    private Context mContext = null;

    /**
     * The context is stored as given, null included. Nothing here checks it.
     */
    public PopupCloseEvent(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29970")) {
            return (Context) ipChange.ipc$dispatch("29970", new Object[]{this});
        }

        return mContext;
    }
}
