/*
 * Wraps an arbitrary page object in a UTVirtualContainer whose Activity is null, and hands the
 * object back through trackPageObject.
 */
package com.ralrolia.android.ltracker.ext;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTVirtualContainer;

public class ETVirtualContainer extends UTVirtualContainer {
    private static transient IpChange $ipChange;

    private Object pageObj;

    /**
     * @hide
     */
    private ETVirtualContainer(final Activity activity) {
        super(activity);
    }

    public ETVirtualContainer(final Object pageObj) {
        // Passes null to the super constructor; pageObj may itself be null and is returned
        // unchanged.
        super(null);
        this.pageObj = pageObj;
    }

    public Object trackPageObject() {
        if (AndroidInstantRuntime.support($ipChange, "94415")) {
            return (Object) $ipChange.ipc$dispatch("94415", new Object[]{this});
        }
        return pageObj;
    }

}
