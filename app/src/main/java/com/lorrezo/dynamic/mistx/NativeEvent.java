/*
 * Holds a native model-event handle along with the item API, an integer ref and a name fixed at
 * construction; freeing releases it through jni_FreeModelEvent.
 */
package com.lorrezo.dynamic.mistx;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NativeEvent extends JNIPointerHolder {
    private static transient IpChange $ipChange;
    public final MistItemApi ctx;
    public final String name;
    public final int ref;

    public NativeEvent(long handle, MistItemApi ctx, int ref, String name) {
        super(handle);
        this.ctx = ctx;
        this.ref = ref;
        this.name = name;
    }

    @Override
    protected void freePointer(long handle) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "82438")) {
            // The native event is freed only when no replacement is reported.
            MistNative.jni_FreeModelEvent(handle);
        } else {
            ipChange.ipc$dispatch("82438", new Object[]{this, handle});
        }
    }
}
