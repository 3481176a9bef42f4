/*
 * Gives uniform child access over a wrapped target that is either an Android ViewGroup or a
 * non-View node object. Each public method other than the constructor first checks
 * AndroidInstantRuntime.support for its key. If that key is supported, it hands its arguments to
 * $ipChange.ipc$dispatch and returns that result instead. Otherwise isInstanceOfView picks the
 * path: either a direct ViewGroup call, or a method looked up by name on getGroupClass and invoked
 * through the inherited getMethod and invokeMethod helpers. Results are wrapped with from.
 */
package com.lorrezo.android.mist.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewGroupDelegate extends ViewDelegate {
    private static transient IpChange $ipChange;

    public ViewGroupDelegate(Object obj) {
        super(obj);
    }

    public int getChildCount() {
        if (AndroidInstantRuntime.support($ipChange, "78761")) {
            return ((Integer) $ipChange.ipc$dispatch("78761", new Object[]{this})).intValue();
        } else if (isInstanceOfView()) {
            return ((ViewGroup) this.mTarget).getChildCount();
        } else {
            // On the node path the result is requested as Integer.TYPE and unboxed, so the call
            // must return a non-null int.
            return invokeMethod(getMethod(getGroupClass(), "getChildCount"), Integer.TYPE).intValue();
        }
    }

    public ViewDelegate getChildAt(int i) {
        if (AndroidInstantRuntime.support($ipChange, "78759")) {
            return (ViewDelegate) $ipChange.ipc$dispatch("78759", new Object[]{this, Integer.valueOf(i)});
        } else if (isInstanceOfView()) {
            return from(((ViewGroup) this.mTarget).getChildAt(i));
        } else {
            Object invokeMethod = invokeMethod(getMethod(getGroupClass(), "getChildAt", Integer.TYPE), getRawClass(), Integer.valueOf(i));
            // A null child from the reflective call is returned as null rather than wrapped, while
            // the ViewGroup path above passes getChildAt's result straight to from.
            return invokeMethod != null ? from(invokeMethod) : null;
        }
    }

    public void removeAllChildren() {
        if (AndroidInstantRuntime.support($ipChange, "78767")) {
            $ipChange.ipc$dispatch("78767", new Object[]{this});
        } else if (isInstanceOfView()) {
            // A ViewGroup that is also an instance of sAsyncViewClazz holds its children as nodes,
            // so removeAllViews is skipped for it. sAsyncViewClazz may be null, and then every
            // ViewGroup takes the removeAllViews path.
            if (sAsyncViewClazz == null || !sAsyncViewClazz.isInstance(getTarget())) {
                ((ViewGroup) this.mTarget).removeAllViews();
                return;
            }
            Object invokeMethod = invokeMethod(getMethod(sAsyncViewClazz, "asNode"), sNodeClazz);
            // removeAllNodes runs only if asNode returned an sNodeGroupClazz instance; otherwise
            // nothing is removed.
            if (sNodeGroupClazz.isInstance(invokeMethod)) {
                invokeMethod(invokeMethod, getMethod(sNodeClazz, "removeAllNodes"), null);
            }
        } else {
            invokeMethod(getMethod(getGroupClass(), "removeAllNodes"), null);
        }
    }

    public ViewDelegate findViewWithTag(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "78751")) {
            return (ViewDelegate) $ipChange.ipc$dispatch("78751", new Object[]{this, obj});
        } else if (isInstanceOfView()) {
            if (sAsyncViewClazz != null && sAsyncViewClazz.isInstance(getTarget())) {
                Object invokeMethod = invokeMethod(getMethod(sAsyncViewClazz, "asNode"), sNodeClazz);
                // The search runs on the node returned by asNode, and null is returned when
                // findNodeWithTag finds nothing.
                Object invokeMethod2 = invokeMethod(invokeMethod, getMethod(sNodeGroupClazz, "findNodeWithTag", Object.class), sNodeClazz, obj);
                if (invokeMethod2 != null) {
                    return from(invokeMethod2);
                }
                return null;
            }
            View findViewWithTag = ((ViewGroup) this.mTarget).findViewWithTag(obj);
            if (findViewWithTag != null) {
                return from(findViewWithTag);
            }
            return null;
        } else {
            Object invokeMethod3 = invokeMethod(getMethod(getGroupClass(), "findNodeWithTag", Object.class), sNodeClazz, obj);
            if (invokeMethod3 != null) {
                return from(invokeMethod3);
            }
            return null;
        }
    }
}
