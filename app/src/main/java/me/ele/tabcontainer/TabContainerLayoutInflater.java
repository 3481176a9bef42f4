/*
 * Layout inflater that resolves bare view tag names against android.widget., android.webkit. and
 * android.app., in that order, before deferring to the base lookup. cloneInContext keeps this
 * behaviour for inflaters derived from it.
 */
package me.ele.tabcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TabContainerLayoutInflater extends LayoutInflater {
    private static transient IpChange $ipChange;

    final private static String[] WIDGET_PACKAGE_PREFIXES = {
        "android.widget.", "android.webkit.", "android.app."
    };

    public TabContainerLayoutInflater(Context context) {
        super(context);
    }

    protected TabContainerLayoutInflater(LayoutInflater original, Context context) {
        super(original, context);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60843")) {
            return (View) change.ipc$dispatch("60843", new Object[]{this, name, attrs});
        }
        // A tag such as WebView fails as android.widget.WebView; that ClassNotFoundException is
        // swallowed, and android.webkit.WebView is then created.
        for (String prefix : WIDGET_PACKAGE_PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // In this case we want to let the base class take a crack
                // at it.
            }
        }

        // Reached only when every prefix failed or yielded null; the base implementation tries its
        // own default package and throws if that fails too.
        return super.onCreateView(name, attrs);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "60840")) {
            return (LayoutInflater) change.ipc$dispatch("60840", new Object[]{this, newContext});
        }
        // Returning this subclass instead of a plain clone keeps the prefix search for inflaters
        // obtained per context.
        return new TabContainerLayoutInflater(this, newContext);
    }
}
