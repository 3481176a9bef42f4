// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.point.activity): the kernel is not had here.
package com.alibaba.ariver.app.api.point.activity;

import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityHelperOnCreateFinishedPoint extends Extension {

    default void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle) { }
    default void onFinalized() { }
    default void onInitialized() { }
}
