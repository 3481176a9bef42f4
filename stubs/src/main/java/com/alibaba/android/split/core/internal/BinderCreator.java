/* Stand-in for the dynamic-feature (split install) SDK: turns a bound service's binder into its interface. */
package com.alibaba.android.split.core.internal;

import android.os.IBinder;
import android.os.IInterface;

public interface BinderCreator {
    IInterface createBinder(IBinder binder);
}
