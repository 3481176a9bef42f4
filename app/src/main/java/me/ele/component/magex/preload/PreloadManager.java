/*
 * Records which Mist templates each page uses and parses them in advance on the page's next visit.
 * registerPage creates an empty template map for a page name, and preload fills it from the
 * engine's block states. When an activity is destroyed, ActivityDestroyTask posts SaveTask through
 * LooperScheduler, and SaveTask writes the map as JSON to the "wm_opt" SharedPreferences under the
 * activity class name. schedulePreload posts PreloadTask, which reads that JSON back and calls
 * MistManager.createTemplateModel for each template. Every entry point except register,
 * registerPage and unregisterPage first checks the AB flag in isPreloadEnabled.
 */
package me.ele.component.magex.preload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.MainHandler2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.render.LooperScheduler;

public class PreloadManager {

    private final static boolean PRELOAD_ENABLED = true;

    /**
     * compareAndSet ensures the lifecycle listener is added at most once, even when register is
     * called repeatedly or from several threads.
     */
    private final static AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * The outer key is the page name, which preload derives from the context's class name; the
     * inner key is the template name. SaveTask and PreloadTask read this map from runnables posted
     * through LooperScheduler while main-thread methods write it.
     */
    private final Map<String, Map<String, MistTemplate>> preloadCache = new ConcurrentHashMap<>();

    private PreloadManager() {

    }

    public static PreloadManager getInstance() {
        return PreloadManagerHolder.INSTANCE;
    }

    private static class PreloadManagerHolder {
        private static final PreloadManager INSTANCE = new PreloadManager();
    }

    public void register(Application application) {
        if (application == null) {
            return;
        }
        if (registered.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
    }

    @MainThread
    public void registerPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // put replaces any existing map, so registering the same page again discards the templates
        // collected for it so far.
        preloadCache.put(pageName, new ConcurrentHashMap<String, MistTemplate>());
    }

    @MainThread
    public void unregisterPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        preloadCache.remove(pageName);
    }

    public static boolean isPreloadEnabled() {
        // Only the exact value "1" turns preloading on; the default "0" and any other value keep
        // it off.
        return "1".equals(AbTestHelper.getActivatedValue("android_ele_wm_config", "wm_opt_preload", "0"));
    }

    @MainThread
    public void preload(MagexEngine magexEngine) {

        if (!isPreloadEnabled()) {
            return;
        }

        try {
            if (preloadCache.isEmpty() || magexEngine == null) return;
            Context context = magexEngine.getContext();
            if (context == null) return;
            // The key is the context's class name, so registerPage must have been called with that
            // same name or nothing is collected.
            String pageName = context.getClass().getName();
            Map<String, MistTemplate> tmp = preloadCache.get(pageName);

            if (tmp == null) return;

            HashMap<String, BlockState> blockStateHashMap = magexEngine.getPagesByCode();
            if (blockStateHashMap == null) return;

            for (Map.Entry<String, BlockState> entry : blockStateHashMap.entrySet()) {
                BlockState state = entry.getValue();
                if (state == null) continue;
                MistTemplatePO tpo1 = state.getBlockTemplate();
                // The block's own "mist" template always overwrites an entry of the same name.
                // Entries from getTemplatePOMap are added only when that name is not yet present.
                if (tpo1 != null && "mist".equals(tpo1.type)) {
                    tmp.put(tpo1.name, tpo1.toMistTemplate());
                }

                Map<String, MistTemplatePO> map = state.getTemplatePOMap();
                if (map == null) continue;
                for (Map.Entry<String, MistTemplatePO> pe : map.entrySet()) {
                    MistTemplatePO tpo = pe.getValue();
                    if (tpo != null && "mist".equals(tpo.type) && !tmp.containsKey(tpo.name)) {
                        tmp.put(tpo.name, tpo.toMistTemplate());
                    }
                }

            }
        } catch (Throwable e) {
            // Failures are printed and swallowed, and any entries already put into the map stay
            // there.
            e.printStackTrace();
        }
    }

    public void schedulePreload(String pageName) {
        if (!isPreloadEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(pageName)) return;
        LooperScheduler.post(new PreloadTask(pageName));
    }

    private static SharedPreferences getPrefs() {
        return BaseApplication.get().getSharedPreferences("wm_opt", Context.MODE_PRIVATE);
    }

    /**
     * Lists match only when they have equal length and every pair in order has equal md5. A cached
     * element with a null md5 never matches. Example: cached [A(x)] against current [A(x), B(y)]
     * returns false because of the leftover element, so SaveTask rewrites the list.
     */
    private static boolean isSameList(List<MistTemplate> list1, List<MistTemplate> list2) {
        if (list1 == list2) {
            return true;
        }
        if (!(list1 instanceof List)) {
            return false;
        }

        ListIterator<MistTemplate> it1 = list2.listIterator();
        ListIterator<MistTemplate> it2 = list1.listIterator();

        while (it1.hasNext() && it2.hasNext()) {
            MistTemplate tpo1 = it1.next();
            MistTemplate tpo2 = it2.next();
            boolean eq = tpo1 == null ? tpo2 == null : (tpo1.md5 != null && tpo1.md5.equals(tpo2.md5));
            if (!eq) {
                return false;
            }
        }

        return !it1.hasNext() && !it2.hasNext();
    }

    /**
     * Returns null for an empty name, a missing entry or JSON that fails to parse; callers treat
     * all three as "nothing cached".
     */
    private static List<MistTemplate> loadCached(String pageName) {
        try {
            if (TextUtils.isEmpty(pageName)) {
                return null;
            }
            String json = getPrefs().getString(pageName, "");
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseArray(json, MistTemplate.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class PreloadTask implements Runnable {

        private final String pageName;

        public PreloadTask(String pageName) {
            this.pageName = pageName;
        }

        @Override
        public void run() {
            try {
                if (TextUtils.isEmpty(pageName)) return;

                // If the page is no longer registered, its stored list is deleted instead of
                // preloaded, so entries for unregistered pages do not linger in the preferences.
                boolean checked = PreloadManager.getInstance().preloadCache.containsKey(pageName);
                if (!checked) {

                    boolean contains = getPrefs().contains(pageName);
                    if (contains) {
                        getPrefs().edit().remove(pageName).commit();
                    }
                    return;
                }

                List<MistTemplate> list = loadCached(pageName);
                if (list == null || list.isEmpty()) return;

                // Each cached template is parsed in turn, and its parse time in milliseconds is
                // logged under "MagexPreload".
                for (MistTemplate mt : list) {
                    long ts = System.currentTimeMillis();
                    MistManager.createTemplateModel(mt);
                    LogUtil2.error("MagexPreload", "preload name=" + mt.name + ", duration=" + (System.currentTimeMillis() - ts));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        private ActivityLifecycleListener() {

        }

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
            if (!PreloadManager.isPreloadEnabled()) {
                return;
            }
            // The key is the destroyed activity's class name, the same key preload uses for that
            // page. The save is first posted to the UI handler and only then handed to
            // LooperScheduler, so it runs after the current main-thread message.
            MainHandler2.UiHandler.post(new ActivityDestroyTask(activity.getClass().getName()));
        }

        public static class ActivityDestroyTask implements Runnable {

            private final String pageName;

            public ActivityDestroyTask(String pageName) {
                this.pageName = pageName;
            }

            @Override
            public void run() {
                LooperScheduler.post(new SaveTask(pageName));
            }
        }
    }

    public static class SaveTask implements Runnable {

        private final String pageName;

        public SaveTask(String pageName) {
            this.pageName = pageName;
        }

        /**
         * commit writes synchronously on whichever thread runs this task, which is why the
         * ApplySharedPref lint warning is suppressed.
         */
        @SuppressLint("ApplySharedPref")
        @Override
        public void run() {

            try {
                if (TextUtils.isEmpty(pageName)) return;

                List<MistTemplate> list = new ArrayList<>();
                Map<String, MistTemplate> map = PreloadManager.getInstance().preloadCache.get(pageName);
                if (map == null) return;

                for (Map.Entry<String, MistTemplate> e : map.entrySet()) {
                    MistTemplate tp = e.getValue();
                    if (tp != null) {
                        list.add(tp);
                    }
                }

                // An empty or missing map returns early, so a previously stored list is never
                // overwritten with an empty one.
                if (list.isEmpty()) return;

                List<MistTemplate> cached = loadCached(pageName);
                // When the current templates match the cached list by md5 in the same order, the
                // write is skipped to avoid an unnecessary disk commit.
                if (cached != null && isSameList(list, cached)) {
                    return;
                }

                getPrefs().edit()
                        .putString(pageName, JSON.toJSONString(list))
                        .commit();

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
