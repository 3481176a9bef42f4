/*
 * Keeps a process-wide pool of prebuilt views for later reuse. The pool is keyed by text, either a
 * layout id in decimal or a view class name. Enqueue posts a ViewAddTask to Scheduler2, which runs
 * a ViewSupplier's create and caches the resulting view under its key. Cache also groups the view
 * by the hash code of its context. Obtain pops the newest view for a key, logs a hit or miss, and
 * swaps the context of the leaf views to the caller's context by reflection. Destroying an
 * activity drops its context group, and every map access holds the lock.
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
import me.ele.base.log.Logger2;

public class ViewRecycler {
    /**
     * Reflective handle to View.mContext, looked up on first use in setViewContext and reused
     * afterwards.
     */
    private static Field mContextField;
    /**
     * Guards both maps; every read and write of pool and contextPool happens while holding it.
     */
    private final Object lock = new Object();
    /**
     * Views ready for reuse, keyed by layout id text or class name; each list is used as a stack.
     */
    private final Map<String, List<View>> pool = new HashMap<>();
    /**
     * Views grouped by String.valueOf(context.hashCode()) of the context they were built with; an
     * entry is dropped when an activity with that hash is destroyed.
     */
    private final Map<String, List<View>> contextPool = new HashMap<>();

    /**
     * Runs once, from ViewRecyclerHolder, so the lifecycle callback is registered on the
     * application a single time.
     */
    private ViewRecycler() {
        // activity遗弃，清除相应的view集合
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
                synchronized (lock) {
                    // The key must be built exactly as in cache, from String.valueOf of the hash
                    // code, or the entry would never match.
                    contextPool.remove(String.valueOf(activity.hashCode()));
                }
            }
        });
    }

    public static ViewRecycler getInstance() {
        return ViewRecyclerHolder.INSTANCE;
    }

    /**
     * 回收view
     *
     * @param key  view类型
     * @param view view
     */
    private void cache(String key, View view) {
        if (view == null) {
            return;
        }
        // A view with a null context is still pooled by key; it is only left out of contextPool.
        Context context = view.getContext();
        if (null != context) {
            synchronized (lock) {
                List<View> viewList = contextPool.get(String.valueOf(context.hashCode()));
                if (viewList == null) {
                    viewList = new ArrayList<>();
                    contextPool.put(String.valueOf(context.hashCode()), viewList);
                }
                viewList.add(view);
            }
        }

        synchronized (lock) {
            // Creates the list for a new key on first use; further views with the same key are
            // appended, so duplicates are kept.
            List<View> views = pool.get(key);
            if (views == null) {
                views = new ArrayList<>();
                pool.put(key, views);
            }
            views.add(view);
        }
    }

    /**
     * 获取已回收的view
     *
     * @param key view类型
     * @return view或null
     */
    public View obtain(String key, Context context) {
        View view = null;
        synchronized (lock) {
            List<View> viewList = pool.get(key);
            if (viewList != null && !viewList.isEmpty()) {
                // Takes the last added view, so the most recently created one is reused first; a
                // missing or empty list leaves view null.
                view = viewList.remove(viewList.size() - 1);
            }
        }

        // render monitor
        int id = 0;
        // Layout-id keys such as "42" parse to 42 and get their resource name logged; class-name
        // keys throw here and leave id at 0, which skips that log.
        try {
            id = Integer.parseInt(key);
        } catch (Throwable throwable) {
            // key is not a layout id
        }
        if (0 != id) {
            Logger2.error("RecycledViewPool",
                    key + ":" + BaseApplication.get().getResources().getResourceName(id));
        }
        if (null != view) {
            Logger2.error("RecycledViewPool", key + ":hit");
        } else {
            Logger2.error("RecycledViewPool", key + ":mist");
        }
        // The view was built with the supplier's context, which may differ from the caller's, so
        // it is rebound before being returned.
        if (null != context && null != view) {
            reattachContext(view, context);
        }
        return view;
    }

    /**
     * 创建view的任务队列
     */
    public void enqueue(ViewSupplier supplier) {
        // Creation is deferred: obtain can find the view only after Scheduler2 has run the task
        // and cache has stored it.
        Scheduler2.post(new ViewAddTask(supplier));
    }

    /**
     * view's context change
     */
    private static void reattachContext(View view, Context newContext) {
        if (null == view) {
            return;
        }

        // Identity check; when a ViewGroup already matches, none of its children are visited
        // either.
        if (view.getContext() == newContext) {
            // same context no need to change
            return;
        }

        // Only leaf views get the new context; a ViewGroup keeps its own while the recursion
        // reaches each descendant.
        if (view instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) view);
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                reattachContext(child, newContext);
            }
        } else {
            setViewContext(view, newContext);
        }
    }

    /**
     * Replaces View.mContext via reflection
     */
    private static void setViewContext(View view, Context context) {
        if (null == view) {
            return;
        }
        try {
            if (null == mContextField) {
                mContextField = View.class.getDeclaredField("mContext");
            }

            // The field is looked up only once, but setAccessible is repeated on every call.
            mContextField.setAccessible(true);
            mContextField.set(view, context);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            // Any failure is printed and swallowed, leaving that view on its old context.
            throwable.printStackTrace();
        }
    }

    /**
     * 创建view的接口
     */
    public interface ViewSupplier {
        Pair<String, View> create();
    }

    /**
     * 反射方式创建View
     */
    public static class ReflectiveViewSupplier implements ViewSupplier {
        /**
         * Matches the View(Context, AttributeSet) constructor shape that layout inflation uses.
         */
        final static Class<?>[] CONSTRUCTOR_SIGNATURE = new Class[]{Context.class, AttributeSet.class};
        /**
         * Shared by all suppliers and keyed by view class, so each class's constructor is looked
         * up once; the map is a plain HashMap with no locking.
         */
        private static final HashMap<Class, Constructor<? extends View>> CONSTRUCTOR_CACHE = new HashMap
                <>();
        private Class<? extends View> viewClass;
        /**
         * Held weakly so a queued task does not keep an activity alive; if it is cleared before
         * the task runs, create returns null and nothing is cached.
         */
        private WeakReference<Context> contextRef;

        public ReflectiveViewSupplier(Context context, Class<? extends View> viewClass) {
            this.viewClass = viewClass;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Pair<String, View> create() {
            Context context = contextRef.get();
            if (null == context) {
                return null;
            }

            Class<? extends View> clazz = viewClass;
            Constructor<? extends View> constructor = CONSTRUCTOR_CACHE.get(clazz);
            try {
                if (constructor == null) {
                    // getConstructor finds only a public (Context, AttributeSet) constructor;
                    // without one, the exception is printed and null is returned.
                    constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                    constructor.setAccessible(true);
                    CONSTRUCTOR_CACHE.put(clazz, constructor);
                }
                // A null AttributeSet gives the view default attributes; the pool key is the fully
                // qualified class name.
                Object[] constructorArgs = new Object[]{context, null};
                return new Pair<String, View>(viewClass.getName(), constructor.newInstance(constructorArgs));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            return null;
        }
    }

    public static class InflaterViewSupplier implements ViewSupplier {
        private int layoutId;
        private WeakReference<Context> contextRef;
        private WeakReference<ViewGroup> parentRef;

        public InflaterViewSupplier(Context context, int layoutId, ViewGroup parent) {
            this.layoutId = layoutId;
            this.contextRef = new WeakReference<>(context);
            this.parentRef = new WeakReference<>(parent);
        }

        @Override
        public Pair<String, View> create() {
            Context context = contextRef.get();
            if (null == context) {
                return null;
            }

            ViewGroup parent = parentRef.get();
            View view;
            // With no parent, the root's layout params are not generated; with one, params are
            // built for that parent, but attachToRoot false keeps the view detached.
            if (null == parent) {
                view = LayoutInflater.from(context).inflate(layoutId, null);
            } else {
                view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            }

            return new Pair<String, View>(String.valueOf(layoutId), view);
        }
    }

    public static class ViewAddTask implements Runnable {
        private ViewSupplier supplier;

        public ViewAddTask(ViewSupplier supplier) {
            this.supplier = supplier;
        }

        @Override
        public void run() {
            Pair<String, View> pair = supplier.create();
            // Both the pair and its fields are checked, so nothing with a missing key or view
            // reaches cache.
            if (null != pair && null != pair.first && null != pair.second) {
                ViewRecycler.getInstance().cache(pair.first, pair.second);
            }
        }
    }

    /**
     * INSTANCE is created when this holder class initializes on the first getInstance call, and
     * class initialization runs only once.
     */
    private static class ViewRecyclerHolder {
        private static final ViewRecycler INSTANCE = new ViewRecycler();
    }
}
