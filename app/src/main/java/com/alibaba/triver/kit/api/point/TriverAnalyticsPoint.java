package com.alibaba.triver.kit.api.point;

import android.app.Activity;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

/** Extension point that shows the prefetch analysis page of an app. */
public interface TriverAnalyticsPoint extends Extension {

    void showPrefetchActivity(Activity activity, Node node);
}
