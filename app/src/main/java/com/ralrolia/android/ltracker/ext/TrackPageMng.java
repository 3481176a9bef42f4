/*
 * Maps a tracking context to a page object. A context that ViewUtils treats as an activity is
 * returned as it is. Any other context gets a NULLActivity that is created once per context,
 * cached in a WeakHashMap and given each tracked view it is asked about. getTrackPageObject first
 * makes sure the calling thread has a Looper, then runs the lookup.
 */
package com.ralrolia.android.ltracker.ext;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.alibaba.analytics.utils.Logger;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * @Desc page 的处理
 **/
public enum TrackPageMng {

    inst;
    /**
     * key: page object (weakly held)
     * value: its NULLActivity
     */
    private final Map<Object, NULLActivity> pageObjList = new WeakHashMap<Object, NULLActivity>();


    public Object getTrackPageObject(Object trackContext, Object trackView) {
        try {
            // Constructing an Activity subclass such as NULLActivity creates a Handler, which
            // needs a Looper on the current thread; a thread that already has one is left as it
            // is.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        } catch (Throwable e) {
            // A failure here does not stop the lookup: a checked exception or Error goes to
            // SpmLogCator.handleThrowable, while a RuntimeException is only printed in debug mode.
            if (!(e instanceof RuntimeException)) {
                SpmLogCator.handleThrowable("TrackPageMng", e);
            } else {
                if (Logger.isDebug()) {
                    SpmLogCator.debug("TrackPageMng", "仅打印，不会crash：" + Log.getStackTraceString(e));
                }
            }
        }
        return getTrackPageObjectImpl(trackContext, trackView);
    }


    private Object getTrackPageObjectImpl(Object trackContext, Object trackView) {
        // A null context yields null; an activity is its own page object and records no view.
        if (trackContext == null) {
            return trackContext;
        }
        if (ViewUtils.isActivityInstance(trackContext)) {
            return trackContext;
        }

        // Repeated calls with the same context reuse one NULLActivity and add each trackView to
        // its weak set; the put stores a new instance, or rewrites the same value for an existing
        // one.
        NULLActivity nullActivity = getPageObjectByMap(trackContext);
        if (nullActivity == null) {
            nullActivity = new NULLActivity(trackContext);
        }
        nullActivity.addTrackView(trackView);
        putPageObjectToMap(trackContext, nullActivity);
        return nullActivity;
    }


    private NULLActivity getPageObjectByMap(Object object) {
        if (object != null) {
            return pageObjList.get(object);
        }
        return null;
    }

    private void putPageObjectToMap(Object object, NULLActivity nullActivity) {
        if (object != null) {
            pageObjList.put(object, nullActivity);
        }
    }

    /**
     * Created with new rather than launched by the system, so a context that is not an activity
     * can be passed around as an Activity-typed page object and later yield that context and its
     * tracked views.
     */
    public static class NULLActivity extends Activity {
        private static transient IpChange $ipChange;
        private final WeakReference<Object> trackContext;
        /**
         * A WeakHashMap used as a weak set: the "1" values carry no meaning, and views drop out
         * once collected.
         */
        private final Map<Object, String> trackViewSet;

        public NULLActivity(Object context) {
            trackContext = new WeakReference<Object>(context);
            trackViewSet = new WeakHashMap<Object, String>();
        }


        public void addTrackView(Object viewContext) {
            if (AndroidInstantRuntime.support($ipChange, "94274")) {
                $ipChange.ipc$dispatch("94274", new Object[]{this, viewContext});
                return;
            }
            trackViewSet.put(viewContext, "1");
        }

        public Object getTrackContext() {
            if (AndroidInstantRuntime.support($ipChange, "94284")) {
                return (Object) $ipChange.ipc$dispatch("94284", new Object[]{this});
            }
            return this.trackContext.get();
        }

        public Set<Object> getTrackViewSet() {
            if (AndroidInstantRuntime.support($ipChange, "94294")) {
                return (Set<Object>) $ipChange.ipc$dispatch("94294", new Object[]{this});
            }
            // This is the live key set, not a copy: it shrinks as views are collected, and
            // removing from it removes from the map.
            return this.trackViewSet.keySet();
        }
    }
}
