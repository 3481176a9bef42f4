// Stand-in for the mini-app kernel's fragment manager (com.alibaba.ariver.app.activity): the kernel is not had here.
package com.alibaba.ariver.app.activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

/** Shows an app's pages as fragments in one container view of its activity. */
public class DefaultFragmentManager implements IFragmentManager {

    protected final App mApp;
    protected final int mContainerId;
    protected final FragmentActivity mActivity;

    public DefaultFragmentManager(App app, int containerId, FragmentActivity activity) {
        mApp = app;
        mContainerId = containerId;
        mActivity = activity;
    }

    /** The fragment that a new page is put in. */
    public RVFragment createFragment() {
        return new RVFragment();
    }
}
