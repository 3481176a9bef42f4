/*
 * Walks a view tree and sends an "on-view-recycle" event for every view to the template action
 * listener of the item's MistContext, handling a view before its children, depth first. If the
 * item, its context, env or listener is null, no event is sent and no children are visited.
 */
package com.lorrezo.android.mist.util;

import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;

public class ViewLifecycleUtil {

    public static void recycleViewRecursive(MistItem item, View view) {
        if (item != null) {
            MistContext mistContext = item.getMistContext();
            if (mistContext != null && mistContext.env != null && mistContext.env.templateActionListener != null) {
                mistContext.env.templateActionListener.onEvent(mistContext, view, "on-view-recycle", null, null);
                // Only ViewGroups have children, so a plain view ends the recursion.
                if (view instanceof ViewGroup) {
                    ViewGroup group = ((ViewGroup) view);
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View child = group.getChildAt(i);
                        recycleViewRecursive(item, child);
                    }
                }
            }
        }

    }
}
