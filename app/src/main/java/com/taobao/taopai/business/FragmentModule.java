/*
 * Dagger module that derives a Context and the content View from a Fragment, reading both from the
 * fragment each time they are requested.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

@dagger.Module
public class FragmentModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1098320699);
    }

    @Provides
    public Context toContext(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138192")) {
            return (Context) change.ipc$dispatch("138192", new Object[]{this, fragment});
        }
        // Fragment.getContext() returns null while the fragment is not attached to a host.
        return fragment.getContext();
    }

    @Provides
    static View getContentView(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "138183")) {
            return (View) change.ipc$dispatch("138183", new Object[]{fragment});
        }
        // getView() is null before the view is created or after it is destroyed, which makes this
        // call throw. findViewById returns null if the fragment's view tree has no
        // android.R.id.content.
        return fragment.getView().findViewById(android.R.id.content);
    }
}
