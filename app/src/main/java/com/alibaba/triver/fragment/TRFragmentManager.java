/*
 * Keeps DefaultFragmentManager's behaviour but makes each page fragment it creates a TRFragment,
 * passing app, container view id and activity up unchanged.
 */
package com.alibaba.triver.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

public class TRFragmentManager extends DefaultFragmentManager {

    public TRFragmentManager(App app, int containerId, FragmentActivity activity) {
        super(app, containerId, activity);
    }

    @Override
    public RVFragment createFragment() {
        return new TRFragment();
    }

}
