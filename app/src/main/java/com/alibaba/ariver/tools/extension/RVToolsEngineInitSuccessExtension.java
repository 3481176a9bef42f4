/*
 * Captures the running App's identity and start parameters when the node is attached, then hands
 * them to RVTools once the engine reports a successful init. setNode must run before
 * onInitSuccess, since it fills all three fields that onInitSuccess passes on.
 */
package com.alibaba.ariver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.tools.RVTools;

import java.lang.ref.WeakReference;

public class RVToolsEngineInitSuccessExtension implements EngineInitSuccessPoint, NodeAware<App> {

    private App mApp;

    private Activity mActivity;

    private StartClientBundle mStartClientBundle;

    @Override
    public void onInitSuccess(){
        // If setNode has not run yet, all three arguments are still null.
        RVTools.runIfNeeded(mApp, mActivity, mStartClientBundle);
    }

    @Override
    public void setNode(WeakReference<App> node) {
        mApp = node.get();
        String appId = mApp.getAppId();
        String appType = mApp.getAppType();
        long startToken = mApp.getStartToken();
        Bundle startParams = mApp.getStartParams();
        Bundle sceneParams = mApp.getSceneParams();

        // A new bundle is built on each setNode call, copying the App's id, type, start token,
        // start params and scene params.
        mStartClientBundle = new StartClientBundle();
        mStartClientBundle.appId = appId;
        mStartClientBundle.appType = appType;
        mStartClientBundle.startToken = startToken;
        mStartClientBundle.startParams = startParams;
        mStartClientBundle.sceneParams = sceneParams;

        Context context = mApp.getAppContext().getContext();
        // Only an Activity context is kept, so mActivity stays null (on the first attach) when the
        // app runs on another kind of context.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
