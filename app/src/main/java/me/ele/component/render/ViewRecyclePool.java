/*
 * Keeps a pool of pre-built views keyed by string, so screens can take ready views instead of
 * inflating or constructing them. Suppliers create views when their ViewAddTask, posted through
 * LooperScheduler, runs. cacheView files each result under its key in activeViews and under its
 * context's hash in contextViews. acquire pops the most recently added view for a key. When a host
 * Context is given, it rewrites the mContext field of the view's leaf views to that context by
 * reflection. A lifecycle callback drops the contextViews entry of each destroyed activity, and
 * all map access goes through one lock.
 */
package me.ele.component.render;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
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
import me.ele.base.log.LogUtil2;

public class ViewRecyclePool {
    private static Field mContextField;
    private final Object lock = new Object();
    /**
     * Maps a key to a stack of ready views; the key is either a layout id as text or a view class
     * name, depending on the supplier.
     */
    private final Map<String, List<View>> activeViews = new HashMap<>();

    /**
     * Views grouped by the hash code of their context, written as a string; only cacheView adds to
     * it and only activity destruction removes from it.
     */
    private final Map<String, List<View>> contextViews = new HashMap<>();

    private ViewRecyclePool() {
        BaseApplication.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (lock) {
                    // This matches the key that cacheView builds from a view's Context, so only
                    // views created with the activity itself as context fall under this entry;
                    // activeViews is not touched.
                    contextViews.remove(String.valueOf(activity.hashCode()));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });
    }

    /**
     * A null view is ignored; a view with no Context is still pooled under its key but not grouped
     * by context.
     */
    private void cacheView(String key, View view) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        if (context != null) {
            synchronized (lock) {
                List<View> catchViews = contextViews.get(String.valueOf(context.hashCode()));
                if (catchViews == null) {
                    catchViews = new ArrayList<>();
                    contextViews.put(String.valueOf(context.hashCode()), catchViews);
                }
                catchViews.add(view);
            }
        }

        synchronized (lock) {
            List<View> views = activeViews.get(key);
            if (views == null) {
                views = new ArrayList<>();
                activeViews.put(key, views);
            }
            views.add(view);
        }
    }

    public static ViewRecyclePool getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ViewRecyclePool INSTANCE = new ViewRecyclePool();
    }

    public View acquire(String key, Context hostContext) {
        View item = null;
        synchronized (lock) {
            List<View> values = activeViews.get(key);
            if (values != null && !values.isEmpty()) {
                // Takes from the end of the list, so the most recently cached view for a key is
                // handed out first; the view leaves the pool for good.
                item = values.remove(values.size() - 1);
            }
        }

        // A LayoutInflateSupplier key is a layout id, so a key such as "2131492900" parses and its
        // resource name is logged; a class-name key fails to parse, id stays 0 and that log is
        // skipped.
        int id = 0;
        try {
            id = Integer.parseInt(key);
        } catch (Throwable tx) {
        }

        if (id != 0) {
            LogUtil2.error("RecycledViewPool", key + ":" + BaseApplication.get().getResources().getResourceName(id));
        }

        if (item != null) {
            LogUtil2.error("RecycledViewPool", key + ":hit");
        } else {
            LogUtil2.error("RecycledViewPool", key + ":mist");
        }

        // Only a hit with a host context is reattached; with a null context the view keeps the
        // context it was built with.
        if (hostContext != null) {
            if (item != null) {
                reattachContext(item, hostContext);
            }
        }

        return item;
    }

    /**
     * Creation is deferred: the supplier runs when the posted ViewAddTask runs, and only then does
     * its view reach the pool.
     */
    public void enqueue(ViewSupplier supplier) {
        LooperScheduler.post(new ViewAddTask(supplier));
    }

    /**
     * Returns early when the view already uses the target context. A ViewGroup's own context is
     * not changed; the method recurses through nested groups and rewrites only non-group
     * descendants.
     */
    private static void reattachContext(View item, Context currentContext) {
        if (item == null) {
            return;
        }

        if (item.getContext() == currentContext) {
            return;
        }

        if (item instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) item;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                reattachContext(childAt, currentContext);
            }
            return;
        }

        setViewContext(item, currentContext);
    }

    /**
     * Any reflection failure, such as the field being absent, is printed, and the view keeps its
     * old context.
     */
    private static void setViewContext(View item, Context context) {
        if (item == null) {
            return;
        }

        try {
            if (mContextField == null) {
                mContextField = View.class.getDeclaredField("mContext");
            }
            mContextField.setAccessible(true);
            mContextField.set(item, context);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    public interface ViewSupplier {
        Pair<String, View> supply();
    }

    public static class ViewAddTask implements Runnable {
        private ViewSupplier supplier;

        public ViewAddTask(ViewRecyclePool.ViewSupplier supplier) {
            this.supplier = supplier;
        }

        @Override
        public void run() {
            // Only a non-null pair with both a key and a view is pooled, so a supplier that
            // returns null, for example after its context was collected, adds nothing.
            Pair<String, View> item = supplier.supply();
            if (item != null && item.first != null && item.second != null) {
                getInstance().cacheView(item.first, item.second);
            }
        }
    }

    public static class ReflectiveViewSupplier implements ViewSupplier {
        /**
         * Shared by all suppliers and keyed by view class, so each class looks up its (Context,
         * AttributeSet) constructor once.
         */
        private static final HashMap<Class, Constructor<? extends View>> constructorCache = new HashMap<>();
        static final Class<?>[] CONSTRUCTOR_SIGNATURE = new Class[] {Context.class, AttributeSet.class};
        private Class<? extends View> viewClass;
        private WeakReference<Context> contextRef;

        public ReflectiveViewSupplier(Context context, Class<? extends View> viewClass) {
            this.viewClass = viewClass;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Pair<String, View> supply() {
            // Returns null when the context was collected. Reflection errors, including a class
            // without a public (Context, AttributeSet) constructor, are printed and also yield
            // null.
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            Class<? extends View> name = viewClass;
            Constructor<? extends View> constructor = constructorCache.get(name);
            try {
                if (constructor == null) {
                    constructor = name.getConstructor(CONSTRUCTOR_SIGNATURE);
                    constructor.setAccessible(true);
                    constructorCache.put(name, constructor);
                }
                Object[] args = {context, null};
                // The AttributeSet argument is null, as when a view is built in code, and the pool
                // key is the class's full name.
                View view = constructor.newInstance(args);
                return new Pair<>(viewClass.getName(), view);
            } catch (Throwable thr) {
                thr.printStackTrace();
                return null;
            }
        }
    }

    public static class LayoutInflateSupplier implements ViewSupplier {
        private WeakReference<Context> contextRef;
        private int layoutRes;
        private WeakReference<ViewGroup> parentRef;

        public LayoutInflateSupplier(Context context, int layoutRes, ViewGroup parent) {
            this.layoutRes = layoutRes;
            this.contextRef = new WeakReference<>(context);
            this.parentRef = new WeakReference<>(parent);
        }

        @Override
        public Pair<String, View> supply() {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            // With a live parent, inflation uses the parent for layout params but does not attach
            // the view. Without one, the root's layout attributes are not applied. The key is the
            // layout id as text, which acquire can parse.
            ViewGroup parent = parentRef.get();
            View stub;
            if (parent == null) {
                stub = LayoutInflater.from(context).inflate(layoutRes, null);
            } else {
                stub = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            }

            return new Pair<>(String.valueOf(layoutRes), stub);
        }
    }
}
