/*
 * A LayoutInflater that resolves tag names without a package by trying the android.widget,
 * android.webkit and android.app packages in order, then falling back to the base class lookup.
 * cloneInContext and newInflater both return this type, so inflaters derived from one keep the
 * same lookup.
 */
package me.ele.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EleLayoutInflater extends LayoutInflater {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Order matters: the first package in which createView finds the class wins. For example, a
     * WebView tag fails under android.widget and is built from android.webkit.
     */
    private static final String[] PACKAGE_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public EleLayoutInflater(Context context) {
        super(context);
    }

    protected EleLayoutInflater(LayoutInflater layoutInflater, Context context) {
        super(layoutInflater, context);
    }

    @Override // android.view.LayoutInflater
    protected View onCreateView(String str, AttributeSet attributeSet) throws ClassNotFoundException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99102")) {
            return (View) ipChange.ipc$dispatch("99102", new Object[]{this, str, attributeSet});
        }
        for (String str2 : PACKAGE_PREFIXES) {
            try {
                // A ClassNotFoundException only moves on to the next prefix; any other exception
                // propagates to the caller.
                View createView = createView(str, str2, attributeSet);
                if (createView != null) {
                    return createView;
                }
            } catch (ClassNotFoundException unused) {
            }
        }
        // Reached only when all three prefixes fail; the base method then tries the android.view
        // package.
        return super.onCreateView(str, attributeSet);
    }

    @Override // android.view.LayoutInflater
    public LayoutInflater cloneInContext(Context context) {
        IpChange ipChange = $ipChange;
        // Returns this subclass so that cloned inflaters resolve tags the same way.
        return AndroidInstantRuntime.support(ipChange, "99091") ? (LayoutInflater) ipChange.ipc$dispatch("99091", new Object[]{this, context}) : new EleLayoutInflater(this, context);
    }

    public static LayoutInflater newInflater(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "99096") ? (LayoutInflater) ipChange.ipc$dispatch("99096", new Object[]{context}) : new EleLayoutInflater(context);
    }
}
