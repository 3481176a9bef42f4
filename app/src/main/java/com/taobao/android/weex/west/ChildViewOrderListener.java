/*
 * Keeps a given view drawn above its parent's other children: when any other child is added to the
 * watched parent, the view is brought to the front.
 */
package com.taobao.android.weex.west;

import android.view.View;
import android.view.ViewGroup;

public class ChildViewOrderListener implements ViewGroup.OnHierarchyChangeListener{
    final WeexRecordManager recordManager;
    final View view;

    ChildViewOrderListener(WeexRecordManager weexRecordManager, View screenshot) {
        recordManager = weexRecordManager;
        view = screenshot;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

        if (child != view) {
            view.bringToFront(); // 将某个子view放在最前面
            // The parent is laid out again so the new child order takes effect.
            parent.requestLayout();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
