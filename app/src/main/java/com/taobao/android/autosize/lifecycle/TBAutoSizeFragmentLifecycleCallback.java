/*
 * Scales the host activity again when one of its fragments is created or started, using the
 * configured design width. The callback is registered only for listed FragmentActivity classes,
 * and recursively, so nested fragments trigger it too.
 */
package com.taobao.android.autosize.lifecycle;

import android.os.Bundle;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.autosize.TBAutoSize;
import com.taobao.android.autosize.TBAutoSizeConfig;

/**
 * TBAutoSize的Fragment生命周期回调，主要用于传递设计尺寸
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TBAutoSizeFragmentLifecycleCallback  extends FragmentManager.FragmentLifecycleCallbacks{

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        // This passes true on creation, as the activity callback does on activity creation.
        TBAutoSize.autoSize(f.getActivity(), TBAutoSizeConfig.getInstance().getDesignWidthInDp(),true);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        // This passes false on start, as the activity callback does on resume.
        TBAutoSize.autoSize(f.getActivity(), TBAutoSizeConfig.getInstance().getDesignWidthInDp(),false);
    }
}
