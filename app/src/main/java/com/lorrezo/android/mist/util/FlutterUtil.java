/*
 * Answers whether a node event or a context runs in a Flutter environment by reading the env flag;
 * a null event, context or env yields false, and the event overload defers to the context
 * overload.
 */
package com.lorrezo.android.mist.util;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class FlutterUtil {
    public static boolean isFlutter(NodeEvent nodeEvent) {
        if (nodeEvent != null) {
            return isFlutter(nodeEvent.context);
        }
        return false;
    }

    public static boolean isFlutter(MistContext context) {
        if (context != null && context.env != null) {
            return context.env.isFlutter;
        }

        return false;
    }
}
