/*
 * Keeps a process-wide pool of pre-built views keyed by a type string, so callers can take a ready
 * view instead of creating one. Views enter only through prefetch: a ViewSupplier, wrapped in a
 * ViewPutTask and posted via LooperScheduler, builds a view by inflating a layout or by reflective
 * construction. recycle then files the view under its type and under its context's hash. obtain
 * pops the newest view for a type and can rewrite the context of the leaf views beneath it.
 */
package me.ele.component.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;

public class ViewRecyclePool {

    /**
     * Guards both maps; every read and write of them happens inside synchronized (lock).
     */
    private final Object lock = new Object();
    /**
     * Maps a type key to its pooled views; each list acts as a stack, so the last view added is
     * handed out first.
     */
    private final Map<String, List<View>> viewsByType = new HashMap<>();
    /**
     * Maps a context hash, as a decimal string, to the views built with that context; a whole list
     * is dropped when its activity is destroyed.
     */
    private final Map<String, List<View>> viewsByContext = new HashMap<>();

    /**
     * Holds the reflected View.mContext, looked up on first use and reused afterwards.
     */
    private static Field contextField;

    /**
     * Runs once, when the holder class is first loaded by getInstance; BaseApplication.get() must
     * already return the application, because the lifecycle callbacks are registered on it.
     */
    private ViewRecyclePool() {
        BaseApplication.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The key matches the one recycle builds from context.hashCode(), so views created
                // with this activity drop out of the per-context map.
                synchronized (lock) {
                    viewsByContext.remove(String.valueOf(activity.hashCode()));
                }
            }
        });
    }

    private void recycle(String viewType, View view) {
        if (view == null) {
            return;
        }

        // A view with no context is still pooled by type but not tracked per context.
        Context context = view.getContext();
        if (context != null) {
            synchronized (lock) {
                List<View> ctxViews = viewsByContext.get(String.valueOf(context.hashCode()));
                if (ctxViews == null) {
                    ctxViews = new ArrayList<>();
                    viewsByContext.put(String.valueOf(context.hashCode()), ctxViews);
                }
                ctxViews.add(view);
            }
        }

        synchronized (lock) {
            List<View> list = viewsByType.get(viewType);
            if (list == null) {
                list = new ArrayList<>();
                viewsByType.put(viewType, list);
            }
            list.add(view);
        }
    }

    /**
     * Returns null when the type has no pooled view; a hit is removed from viewsByType only.
     */
    public View obtain(String viewType, Context ctx) {
        View hit = null;
        synchronized (lock) {
            List<View> list = viewsByType.get(viewType);
            if (list != null && !list.isEmpty()) {
                // Taking from the end makes removal cheap and reuses the newest view first.
                hit = list.remove(list.size() - 1);
            }
        }
        // Layout keys are decimal resource ids, so parsing one yields a non-zero id whose resource
        // name is logged; a class-name key such as "android.widget.TextView" throws, id stays 0,
        // and only hit or miss is logged.
        int id = 0;
        try {
            id = Integer.parseInt(viewType);
        } catch (Throwable throwable) {
        }
        if (id != 0) {
            Log.e("RecycledViewPool", viewType + ":" + BaseApplication.get().getResources().getResourceName(id));
        }
        if (hit != null) {
            Log.e("RecycledViewPool", viewType + ":hit");
        } else {
            Log.e("RecycledViewPool", viewType + ":mist");
        }

        // On a miss, or with no context given, rebinding is skipped and the view keeps the context
        // it was built with.
        if (ctx != null && hit != null) {
            rebindContext(hit, ctx);
        }
        return hit;
    }

    /**
     * Nothing is built here; the view becomes obtainable only after the posted task runs.
     */
    public void prefetch(ViewSupplier supplier) {
        LooperScheduler.post(new ViewPutTask(supplier));
    }

    /**
     * The holder pattern creates INSTANCE lazily on the first getInstance call, and class
     * initialization guarantees that happens once.
     */
    private static class ViewPoolHolder {
        private static final ViewRecyclePool INSTANCE = new ViewRecyclePool();
    }

    public static ViewRecyclePool getInstance() {
        return ViewPoolHolder.INSTANCE;
    }

    public static class ViewPutTask implements Runnable {
        private ViewSupplier supplier;

        public ViewPutTask(ViewSupplier supplier) {
            this.supplier = supplier;
        }

        @Override
        public void run() {
            // A supplier whose context was collected returns null, and the task then does nothing.
            Pair<String, View> pair = supplier.supply();
            if (pair != null && pair.first != null && pair.second != null) {
                getInstance().recycle(pair.first, pair.second);
            }
        }
    }

    public interface ViewSupplier {
        Pair<String, View> supply();
    }

    public static class InflateViewSupplier implements ViewSupplier {

        private int layoutId;
        /**
         * Weak references keep a pending prefetch from holding the context or parent alive.
         */
        private WeakReference<Context> contextRef;
        private WeakReference<ViewGroup> parentRef;

        public InflateViewSupplier(Context context, int layoutId, ViewGroup parent) {
            this.layoutId = layoutId;
            this.contextRef = new WeakReference<>(context);
            this.parentRef = new WeakReference<>(parent);
        }

        @Override
        public Pair<String, View> supply() {
            Context ctx = contextRef.get();
            if (ctx == null) {
                return null;
            }

            ViewGroup parent = parentRef.get();
            // With a parent, the parent's layout params are applied but the view is not attached;
            // without one, the root gets no generated layout params.
            View v = parent == null ? LayoutInflater.from(ctx).inflate(layoutId, null) : LayoutInflater.from(ctx).inflate(layoutId, parent, false);
            // The key is the layout id in decimal, which is the string obtain must be called with.
            return new Pair<>(String.valueOf(layoutId), v);
        }
    }

    public static class ReflectViewSupplier implements ViewSupplier {

        private WeakReference<Context> contextRef;
        private Class<? extends View> viewClass;

        public ReflectViewSupplier(Context context, Class<? extends View> clz) {
            this.viewClass = clz;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Pair<String, View> supply() {
            Context ctx = contextRef.get();
            if (ctx == null) {
                return null;
            }

            Class<? extends View> cls = viewClass;
            // Constructors are cached per class in one static map shared by all instances.
            Constructor<? extends View> constructor = CONSTRUCTOR_CACHE.get(cls);
            try {
                if (constructor == null) {
                    constructor = cls.getConstructor(CONSTRUCTOR_ARGS);
                    constructor.setAccessible(true);
                    CONSTRUCTOR_CACHE.put(cls, constructor);
                }
                // Passing null attributes is the same as constructing the view in code; a class
                // with no public (Context, AttributeSet) constructor lands in the catch and yields
                // null.
                Object[] args = new Object[]{ctx, null};
                View v = constructor.newInstance(args);
                // The key is the fully qualified class name, so obtain must be called with
                // viewClass.getName().
                return new Pair<>(viewClass.getName(), v);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        static final Class<?>[] CONSTRUCTOR_ARGS = new Class<?>[]{
                Context.class,
                AttributeSet.class
        };

        private static final HashMap<Class, Constructor<? extends View>> CONSTRUCTOR_CACHE = new HashMap<>();
    }

    /**
     * Stops at any view whose context is already the target; otherwise a ViewGroup only passes the
     * context down to its children, and leaf views are rewritten by forceViewContext.
     */
    private static void rebindContext(View parent, Context context) {
        if (parent == null) {
            return;
        }

        if (parent.getContext() == context) {
            return;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            for (int i = 0, count = vg.getChildCount(); i < count; i++) {
                rebindContext(vg.getChildAt(i), context);
            }
        } else {
            forceViewContext(parent, context);
        }
    }

    // Replaces the view's private mContext via reflection so a pooled view can be reused in another context
    private static void forceViewContext(View v, Context context) {
        // Every failure below is printed and swallowed, leaving the view with its old context.
        if (v == null) {
            return;
        }
        try {
            if (contextField == null) {
                contextField = View.class.getDeclaredField("mContext");
            }
            contextField.setAccessible(true);
            contextField.set(v, context);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
