/*
 * Dagger module with static helpers that read TaopaiParams, either from a fragment's host activity
 * or from the fragment itself, by casting it to ObjectLocator.
 */
package com.taobao.taopai.inject;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;

@dagger.Module
public class FragmentModule {

    /**
     * Requires the fragment to be attached and its activity to implement ObjectLocator, or the
     * cast fails.
     */
    public static TaopaiParams getActivityLaunchParameters(Fragment fragment) {
        ObjectLocator locator = (ObjectLocator) fragment.getActivity();
        return (TaopaiParams) locator.locate(null, TaopaiParams.class);
    }

    /**
     * Here the fragment itself must implement ObjectLocator.
     */
    public static TaopaiParams getFragmentLaunchParameters(Fragment fragment) {
        ObjectLocator locator = (ObjectLocator) fragment;
        return (TaopaiParams) locator.locate(null, TaopaiParams.class);
    }
}
