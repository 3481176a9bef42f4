/*
 * Returns null from createView for any name and style map, unless the static dispatch hook accepts
 * the key, in which case the View produced by ipc$dispatch is returned.
 */
package com.lorradex.animation2;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Map;

@VersionInfo(value = {0, 1, 292, 396})
public class ViewFactory {
    private static transient IpChange $ipChange;

    public View createView(String str, Map<String, Object> styles) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228114")) {
            return null;
        }
        return (View) ipChange.ipc$dispatch("228114", new Object[]{this, str, styles});
    }
}
