package com.alibaba.triver.kit.api.point;

import android.app.Activity;
import com.alibaba.ariver.kernel.api.node.Node;

public class TriverAnalyticsPoint {

    public Object showPrefetchActivity(Activity p0, Node p1) { return null; }
}
