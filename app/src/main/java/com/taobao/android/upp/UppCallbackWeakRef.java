/*
 * Holds a Callback2 weakly, so get returns null once the callback is garbage collected.
 */
package com.taobao.android.upp;

import java.lang.ref.WeakReference;

class UppCallbackWeakRef extends WeakReference<UppProtocol.Callback2> implements IUppCallbackRef {
    public UppCallbackWeakRef(UppProtocol.Callback2 referent) {
        super(referent);
    }

}
