/*
 * Base type for adapters that show ads in a view of type T; subclasses supply bind, and getType
 * returns the fixed value 1 unless a runtime patch overrides it.
 */
package com.lorradex.adconfig3;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 950, 39})
public abstract class ViewAdapter<T extends View> implements AdSource {
    private static transient IpChange $ipChange;

    // SimpleLoader.show passes its request straight to this method.
    public abstract void bind(AdRequest adRequest);

    @Override // com.lorradex.adconfig3.AdSource
    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212117")) {
            return ((Integer) change.ipc$dispatch("212117", new Object[]{this})).intValue();
        }
        return 1;
    }
}
