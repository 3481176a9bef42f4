/*
 * Turns the user-tracking interface into a base class whose interface methods are final and whose
 * subclasses must implement overloads that take one extra Object argument. Each final method
 * copies the shared static $ipChange hook into a local and asks AndroidInstantRuntime.support
 * whether that hook handles the method's own id string. If it does, the method passes the receiver
 * and all its arguments to ipc$dispatch; if not, the call returns having done nothing. The static
 * hook is the only state, shared by every instance and every method, and the shown code needs no
 * particular order of calls.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * Being abstract, a subclass must supply every extra-argument overload, and because the interface
 * methods are final, subclasses cannot override how they route to the hook.
 */
public abstract class IUserTrackExt implements IUserTrack {

    /**
     * Static and transient, so one hook serves all instances and Java serialization leaves it out;
     * every final method reads it, and no code shown here writes it.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public final void pageAppear(Context context, boolean isOpenPage) {
        // Reading the field once into a local means the support check and the dispatch use the
        // same hook, even if the static field is reassigned between them.
        IpChange ipChange = $ipChange;
        // Each final method in this class uses a different id string, so the hook decides method
        // by method; when support returns false, nothing else runs.
        if (AndroidInstantRuntime.support(ipChange, "150277")) {
            // The array holds the receiver first, then the parameters in declaration order, and
            // the dispatch result is discarded because the method is void.
            ipChange.ipc$dispatch("150277", new Object[]{this, context, isOpenPage});
        }
    }

    /**
     * Left to subclasses, this has the interface signature plus a trailing Object, which keeps it
     * distinct from the final two-argument form above.
     */
    public abstract void pageAppear(Context context, boolean isOpenPage, Object extra);

    @Override
    public final void pageAppearDoNotSkip(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150287")) {
            ipChange.ipc$dispatch("150287", new Object[]{this, context});
        }
    }

    public abstract void pageAppearDoNotSkip(Context context, Object extra);

    @Override
    public final void pageAppearDoNotSkip(Context context, @NonNull Uri pageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150293")) {
            ipChange.ipc$dispatch("150293", new Object[]{this, context, pageUrl});
        }
    }

    public abstract void pageAppearDoNotSkip(Context context, @NonNull Uri uri, Object extra);

    @Override
    public final void pageDisAppear(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150301")) {
            ipChange.ipc$dispatch("150301", new Object[]{this, context});
        }
    }

    public abstract void pageDisAppear(Context context, Object extra);

    @Override
    public final void sendControlHit(String event, String arg, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150308")) {
            ipChange.ipc$dispatch("150308", new Object[]{this, event, arg, map});
        }
    }

    public abstract void sendControlHit(String event, String arg, Map<String, String> map, Object extra);

    @Override
    public final void sendCustomHit(String event, int key, String arg1, String arg2, String arg3, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150320")) {
            // The int key is autoboxed to an Integer when it is placed in the Object array.
            ipChange.ipc$dispatch("150320", new Object[]{this, event, key, arg1, arg2, arg3, map});
        }
    }

    public abstract void sendCustomHit(String event, int key, String arg1, String arg2, String arg3, Map<String, String> map, Object extra);

    @Override
    public final void sendCustomHit(String event, String arg1, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150336")) {
            ipChange.ipc$dispatch("150336", new Object[]{this, event, arg1, map});
        }
    }

    public abstract void sendCustomHit(String event, String arg1, Map<String, String> map, Object extra);

    @Override
    public final void skipPage(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150345")) {
            ipChange.ipc$dispatch("150345", new Object[]{this, context});
        }
    }

    public abstract void skipPage(Context context, Object extra);

    @Override
    public final void updateNextPageParam(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150351")) {
            ipChange.ipc$dispatch("150351", new Object[]{this, arg});
        }
    }

    public abstract void updateNextPageParam(String arg, Object extra);

    @Override
    public final void updateNextPageProp(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150356")) {
            ipChange.ipc$dispatch("150356", new Object[]{this, map});
        }
    }

    public abstract void updateNextPageProp(Map<String, String> map, Object extra);

    @Override
    public final void updatePageName(Context context, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150362")) {
            ipChange.ipc$dispatch("150362", new Object[]{this, context, pageName});
        }
    }

    public abstract void updatePageName(Context context, String pageName, Object extra);

    @Override
    public final void updatePageParam(Context context, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150368")) {
            ipChange.ipc$dispatch("150368", new Object[]{this, context, arg});
        }
    }

    public abstract void updatePageParam(Context context, String arg, Object extra);

    @Override
    public final void updatePageProps(Context context, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150377")) {
            ipChange.ipc$dispatch("150377", new Object[]{this, context, map});
        }
    }

    public abstract void updatePageProps(Context context, Map<String, String> map, Object extra);

    @Override
    public final void updatePageStatusH5InWebView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150383")) {
            ipChange.ipc$dispatch("150383", new Object[]{this, context});
        }
    }

    public abstract void updatePageStatusH5InWebView(Context context, Object extra);

    @Override
    public final void updatePageUrl(Context context, @NonNull Uri pageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150388")) {
            ipChange.ipc$dispatch("150388", new Object[]{this, context, pageUrl});
        }
    }

    public abstract void updatePageUrl(Context context, @NonNull Uri uri, Object extra);
}
