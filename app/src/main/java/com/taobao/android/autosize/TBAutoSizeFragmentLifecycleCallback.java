/*
 * Re-applies design-width scaling to a fragment's host activity when the fragment is created,
 * passing true, and again when it starts, passing false. This mirrors the activity callback's
 * create and resume pair. The class keeps no state, so one instance can serve many fragment
 * managers.
 */
package com.taobao.android.autosize;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TBAutoSizeFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(498508309);
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142742")) {
            change.ipc$dispatch("142742", new Object[]{this, fm, f, savedInstanceState});
            return;
        }
        // The superclass hook runs first. Scaling targets f.getActivity(), so it applies to the
        // whole host activity, not only to this fragment.
        super.onFragmentCreated(fm, f, savedInstanceState);
        TBAutoSize.autoSize(f.getActivity(), TBAutoSizeConfig.getInstance().getDesignWidthInDp(),true);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142752")) {
            change.ipc$dispatch("142752", new Object[]{this, fm, f});
            return;
        }
        super.onFragmentStarted(fm, f);
        TBAutoSize.autoSize(f.getActivity(), TBAutoSizeConfig.getInstance().getDesignWidthInDp(),false);
    }
}
