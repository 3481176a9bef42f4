/*
 * Provides an app context for an App embedded in a FragmentActivity. Pages are placed into a
 * caller-given container view through TRFragmentManager, and view specs are provided by
 * ViewSpecProviderImpl.
 */
package com.alibaba.triver.app;

import android.app.Activity;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.triver.content.ViewSpecProviderImpl;
import com.alibaba.triver.fragment.TRFragmentManager;

/**
 * Overrides {@link #createFragmentManager()}
 * and {@link #getViewSpecProvider()}.
 */
public abstract class TriverEmbedAppContext extends EmbedAppContext {

    private App mApp;
    private Activity mActivity;
    @IdRes
    private int mContainerId;

    /**
     * The container id is kept for createFragmentManager.
     */
    public TriverEmbedAppContext(App app, FragmentActivity activity, @IdRes int containerId) {
        super(app, activity);
        mActivity = activity;
        mApp = app;
        mContainerId = containerId;
    }

    @Override
    protected IFragmentManager createFragmentManager() {
        return new TRFragmentManager(getApp(), mContainerId, getActivity());
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        // Each call builds a new provider around a fresh TriverAppWrapper for the same App.
        return new ViewSpecProviderImpl(mActivity, new TriverAppWrapper(mApp));
    }
}
