/*
 * Implements the activity-helper create-finished point, the finalize hook and the initialize hook
 * with empty bodies, so registering it runs no code.
 */
package com.alibaba.ariver.tools.extension;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;

public class RVToolsActivityHelperOnCreateFinishedExtension implements
        ActivityHelperOnCreateFinishedPoint {

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle) {
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
