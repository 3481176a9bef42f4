/*
 * Attaches screen-transition scenes to URL navigation and plays them when the target activity
 * starts. When light interaction is on and SplitSupportUtil.isSplitSupported2() is false, openUrl
 * builds a segmentation or shared-element scene from the marker. It stores the scene under a
 * random id in a small map, appends the id to the URL and hands the URL to the registered opener.
 * Later, findSceneByActivity finds the scene again from the activity intent's
 * "_scene_transition_id_" extra. A lifecycle callback registered once by lazyInit prepares and
 * decorates each matching activity, and config flags read on every call decide which steps run.
 */
package me.ele.elightinteraction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.elightinteraction.callbacks.ActionHandler;
import me.ele.elightinteraction.callbacks.ActivityLifecycleAdapter;
import me.ele.elightinteraction.callbacks.WindowCallbackWrapper;
import me.ele.elightinteraction.util.JsonUtil2;
import me.ele.elightinteraction.util.SplitSupportUtil;
import me.ele.lightinteraction.scene.segmentation.SegmentationScene;
import me.ele.lightinteraction.scene.transition.ChainableScene;
import me.ele.lightinteraction.scene.transition.SceneDecorator;
import me.ele.lightinteraction.scene.transition.SceneMarker;
import me.ele.lightinteraction.scene.transition2.ElementMap;
import me.ele.lightinteraction.scene.transition2.SharedElementScene;
import me.ele.lightinteraction.scene.segmentation.STSegmentationPrepareParam;

public class InteractionManager {

    private static final String TAG = "ELightInteraction";

    /**
     * Guards lazyInit: compareAndSet lets exactly one caller register the lifecycle callback, even
     * if several threads call it at once.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    // Keeps only the five most recently registered scenes
    private final Map<String, SceneDecorator> pendingScenes = new LinkedHashMap<String, SceneDecorator>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SceneDecorator> eldest) {
            // Eviction follows insertion order, because the map is built without access ordering
            // and a get does not refresh an entry. Putting a sixth scene drops the oldest, and an
            // activity later opened with that id finds no scene.
            return size() > 5;
        }
    };

    /**
     * Plain mutable flags read on every call, so a change affects the next openUrl or activity
     * creation but not work already posted.
     */
    @NonNull
    private final InteractionConfig config = new InteractionConfig();

    /**
     * Stays null if BaseApplication.get() throws, and then lazyInit does nothing until
     * setApplication is called. It is also the context given to the segmentation builder.
     */
    private Application application;
    /**
     * When null, openUrl still builds and stores the scene but opens nothing.
     */
    private ActionHandler urlOpener;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final InteractionManager INSTANCE = new InteractionManager();
    }

    public static InteractionManager getInstance() {
        return InteractionManager.InstanceHolder.INSTANCE;
    }

    private InteractionManager() {
        try {
            application = BaseApplication.get();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setApplication(@NonNull Application app) {
        application = app;
    }

    public void setUrlOpener(ActionHandler urlOpener) {
        this.urlOpener = urlOpener;
    }

    @NonNull
    public InteractionConfig getConfig() {
        return config;
    }

    /**
     * Reads "url" and the optional "scene_transition" object. Only type "segmentation" yields a
     * marker, so JSON callers never get a shared-element scene. Null json returns null and opens
     * nothing.
     */
    public SceneDecorator openUrlFromJson(Context context, JSONObject json) {
        if (json == null) {
            return null;
        }
        String url = JsonUtil2.getString(json, "url");
        SceneMarker marker = parseTransitionParam(JsonUtil2.getJsonObject(json, "scene_transition"));
        return openUrl(context, url, marker);
    }

    public SceneDecorator openUrl(Context context, String url, SceneMarker marker) {
        boolean splitSupported = SplitSupportUtil.isSplitSupported2();

        LogUtil2.info(TAG, "openUrl context=" + context
                + " url=" + url
                + " useLightInteraction=" + getConfig().useLightInteraction
                + " isSplitSupported=" + splitSupported);

        // Runs before the URL is opened, so the lifecycle callback is in place by the time the
        // target activity is created.
        lazyInit();

        SceneDecorator scene = null;
        String realUrl = null;
        if (getConfig().useLightInteraction && !splitSupported) {
            // Any other marker type, including null, produces no scene, and the URL is opened
            // unchanged.
            if (marker instanceof STSegmentationPrepareParam) {
                scene = SegmentationScene.create((STSegmentationPrepareParam) marker);
            } else if (marker instanceof ElementMap) {
                scene = SharedElementScene.create((ElementMap) marker);
            }

            if (scene != null) {
                // The scene is stored even when url is empty. It can then be reached only through
                // the returned object or getSceneId, since no intent carries its id.
                String sceneId = UUID.randomUUID().toString();
                pendingScenes.put(sceneId, scene);
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // The id is added as one more query parameter, so a URL that already has a
                        // query gets "&_scene_transition_id_=<uuid>" appended. If parsing throws,
                        // realUrl stays null and the original url is used.
                        realUrl = Uri.parse(url).buildUpon()
                                .appendQueryParameter("_scene_transition_id_", sceneId)
                                .toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            try {
                if (urlOpener != null) {
                    // Falls back to the original url when the id could not be appended or no scene
                    // was made.
                    urlOpener.handle(context, TextUtils.isEmpty(realUrl) ? url : realUrl);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return scene;
    }

    /**
     * Used only when enter transitions are not postponed. In postponed mode the lifecycle callback
     * decorates the activity itself, so returning here keeps it from being decorated twice.
     */
    public void executeTransition(Activity activity) {
        LogUtil2.info(TAG, "execute activity=" + activity
                + " postponedEnterTransition=" + getConfig().postponedEnterTransition);

        if (getConfig().postponedEnterTransition) {
            return;
        }

        SceneDecorator scene = findSceneByActivity(activity);
        if (scene != null) {
            scene.decorateDefault(activity);
        }
    }

    /**
     * Returns null when the activity, its intent or the extra is missing, and also when the id was
     * evicted from pendingScenes.
     */
    public SceneDecorator findSceneByActivity(Activity activity) {
        if (activity == null) {
            return null;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }

        SceneDecorator scene = null;
        if (intent.hasExtra("_scene_transition_id_")) {
            String sceneId = intent.getStringExtra("_scene_transition_id_");
            scene = getScene(sceneId);
        }
        return scene;
    }

    public boolean hasScene(Activity activity) {
        return findSceneByActivity(activity) != null;
    }

    /**
     * The boxed color is passed to the scene as is, including null. Nothing happens unless
     * immersive status bar is enabled.
     */
    public void requireStatusBar(Activity activity, Integer color) {
        LogUtil2.info(TAG, "requireStatusBar activity=" + activity
                + " color=" + color
                + " useImmersiveStatusBar=" + getConfig().useImmersiveStatusBar);

        if (!getConfig().useImmersiveStatusBar) {
            return;
        }
        SceneDecorator scene = findSceneByActivity(activity);
        if (scene != null) {
            scene.setStatusBarColor(color);
        }
    }

    /**
     * Like requireStatusBar, this does nothing unless the immersive navigation-bar flag is set or
     * the activity has a scene.
     */
    public void requireNavigationBar(Activity activity, int color) {
        LogUtil2.info(TAG, "requireNavigationBar activity=" + activity
                + " color=" + color
                + " useImmersiveNavigationBar=" + getConfig().useImmersiveNavigationBar);

        if (!getConfig().useImmersiveNavigationBar) {
            return;
        }
        SceneDecorator scene = findSceneByActivity(activity);
        if (scene != null) {
            scene.setNavigationBarColor(activity, color);
        }
    }

    public void lazyInit() {
        if (application == null) {
            return;
        }

        if (initialized.compareAndSet(false, true)) {
            LogUtil2.info(TAG, "lazyInit");

            application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    // Runs for every activity in the app, and those without a matching scene are
                    // skipped at once.
                    SceneDecorator scene = findSceneByActivity(activity);

                    if (scene == null) {
                        return;
                    }

                    Window window = activity.getWindow();
                    if (window == null) {
                        return;
                    }

                    View decorView = window.getDecorView();
                    if (decorView == null) {
                        return;
                    }

                    // Window features must be requested before content is added. Each request is
                    // wrapped on its own, so if one throws (for example, when content already
                    // exists) the other is still tried.
                    try {
                        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    try {
                        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    LogUtil2.info(TAG, "ActivityLifecycle onActivityCreated useImmersiveStatusBar=" + getConfig().useImmersiveStatusBar
                            + " useImmersiveNavigationBar=" + getConfig().useImmersiveNavigationBar
                            + " postponedEnterTransition=" + getConfig().postponedEnterTransition);

                    if (getConfig().useImmersiveStatusBar || getConfig().useImmersiveNavigationBar) {
                        // The existing callback is wrapped, not replaced, so normal dispatch
                        // continues. onContentChanged fires after setContentView, when the bars
                        // can be styled on the real content.
                        Window.Callback callback = window.getCallback();
                        if (callback != null) {
                            final WeakReference<Activity> activityWeakRef = new WeakReference<Activity>(activity);
                            // The wrapper holds the activity only weakly, so applyBars may receive
                            // null once the activity has been collected.
                            window.setCallback(new WindowCallbackWrapper(callback) {
                                @Override
                                public void onContentChanged() {
                                    super.onContentChanged();

                                    LogUtil2.info(TAG, "WindowCallback onContentChanged activityWeakRef.get()="
                                            + activityWeakRef.get());

                                    scene.applyBars(activityWeakRef.get());
                                }
                            });
                        }
                    }

                    // Preparation runs in both modes, before the early return below.
                    scene.prepareScene(activity);

                    // In non-postponed mode, decoration is left to executeTransition.
                    if (!getConfig().postponedEnterTransition) {
                        return;
                    }

                    // Hold the enter transition until the first pre-draw after decorating
                    activity.postponeEnterTransition();

                    // Posting defers the work until onCreate has returned, so the content view and
                    // any execute param set in onCreate are already in place.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();

                            LogUtil2.info(TAG, "decorView.post viewTreeObserver=" + viewTreeObserver
                                    + " activity=" + activity);

                            // Without an observer there is no frame to wait for, so the transition
                            // resumes at once rather than staying postponed.
                            if (viewTreeObserver == null) {
                                activity.startPostponedEnterTransition();
                                return;
                            }

                            try {
                                // The second argument is whatever ChainableScene was stored on the
                                // content view through setExecuteParam, or null if none was
                                // stored.
                                scene.decorate(activity, getExecuteParam(activity));

                                final WeakReference<View> decorViewRef = new WeakReference<View>(decorView);
                                final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
                                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    // Ensures startPostponedEnterTransition runs only once, even
                                    // if the listener could not be removed and is called again.
                                    boolean started = false;

                                    @Override
                                    public boolean onPreDraw() {
                                        try {
                                            // Removing from a dead observer throws, so the branch
                                            // below gets the view's current observer and removes
                                            // the listener from that one.
                                            if (viewTreeObserver.isAlive()) {
                                                LogUtil2.info(TAG, "PreDrawListener onPreDraw isAlive=true removeOnPreDrawListener");

                                                viewTreeObserver.removeOnPreDrawListener(this);
                                            } else {
                                                LogUtil2.info(TAG, "PreDrawListener onPreDraw isAlive=false");

                                                View view = decorViewRef.get();
                                                if (view != null) {
                                                    ViewTreeObserver vto = view.getViewTreeObserver();
                                                    if (vto != null) {
                                                        LogUtil2.info(TAG, "PreDrawListener onPreDraw isAlive=false removeOnPreDrawListener");

                                                        vto.removeOnPreDrawListener(this);
                                                    }
                                                }
                                            }
                                        } catch (Throwable e) {
                                            LogUtil2.error(TAG, "PreDrawListener onPreDraw removeOnPreDrawListener failed, e=" + e);
                                            e.printStackTrace();
                                        }

                                        if (started) {
                                            return false;
                                        }

                                        Activity activityNow = activityRef.get();
                                        LogUtil2.info(TAG, "PreDrawListener onPreDraw startPostponedEnterTransition activityRef=" + activityNow);

                                        if (activityNow != null) {
                                            activityNow.startPostponedEnterTransition();
                                        }
                                        started = true;
                                        // Returning true lets this first decorated frame draw.
                                        return true;
                                    }
                                });
                            } catch (Throwable e) {
                                LogUtil2.error(TAG, "decorView.post exception, e=" + e);
                                e.printStackTrace();
                                // Any failure while decorating still resumes the transition, so
                                // the activity does not stay postponed.
                                activity.startPostponedEnterTransition();
                            }
                        }
                    });
                }

            });
        }
    }

    /**
     * Matches by identity, not equals. Returns an empty string when the scene was never stored or
     * has been evicted.
     */
    public String getSceneId(SceneDecorator scene) {
        for (Map.Entry<String, SceneDecorator> entry : pendingScenes.entrySet()) {
            if (entry == null) {
                continue;
            }

            if (scene == entry.getValue()) {
                return entry.getKey();
            }
        }

        return "";
    }

    /**
     * Returns null for unknown or evicted ids.
     */
    public SceneDecorator getScene(String sceneId) {
        if (pendingScenes.containsKey(sceneId)) {
            return pendingScenes.get(sceneId);
        }
        return null;
    }

    /**
     * Only type "segmentation" is recognised. Its optional region is read from a nested "param"
     * object inside the outer "param" and converted to a Rect, and "radius" is read as a float. A
     * missing param still builds a marker with builder defaults.
     */
    private SceneMarker parseTransitionParam(JSONObject json) {
        if (json == null) {
            return null;
        }

        String type = JsonUtil2.getString(json, "type");
        if (type == null || TextUtils.isEmpty(type)) {
            return null;
        }

        JSONObject param = null;
        if (JsonUtil2.hasKey(json, "param")) {
            param = JsonUtil2.getJsonObject(json, "param");
        }

        switch (type) {
            case "segmentation": {
                STSegmentationPrepareParam.Builder builder = STSegmentationPrepareParam.builder(application);
                if (param != null) {
                    if (JsonUtil2.hasKey(param, "param")) {
                        JSONObject region = JsonUtil2.getJsonObject(param, "param");
                        if (region != null) {
                            Rect regionRect = JsonUtil2.toJavaObject(region, Rect.class);
                            builder.setRegion(regionRect);
                        }
                    }
                    if (JsonUtil2.hasKey(param, "radius")) {
                        float radius = JsonUtil2.getFloat(param, "radius");
                        builder.setRadius(radius);
                    }
                }
                return builder.build();
            }

            default:
                break;
        }
        return null;
    }

    /**
     * Reads the tag that setExecuteParam stores on android.R.id.content, and returns null for a
     * missing view or a tag of any other type.
     */
    protected ChainableScene getExecuteParam(Activity activity) {
        if (activity == null) {
            return null;
        }

        Object obj = null;
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            obj = content.getTag(R.id.scene_transition_execute_param_builder);
        }

        if (obj instanceof ChainableScene) {
            return (ChainableScene) obj;
        } else {
            return null;
        }
    }

    /**
     * Takes effect only if called before the posted decoration runs, for example in onCreate after
     * setContentView. Without a content view, the call is silently ignored.
     */
    public void setExecuteParam(Activity activity, ChainableScene param) {
        if (activity == null) {
            return;
        }

        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }

        content.setTag(R.id.scene_transition_execute_param_builder, param);
    }

    /**
     * By default light interaction and postponed enter transitions are on, and both bar options
     * are off.
     */
    public static class InteractionConfig {
        public boolean useLightInteraction = true;

        public boolean useImmersiveStatusBar = false;

        public boolean useImmersiveNavigationBar = false;

        public boolean disableSegmentationTransition = false;

        public boolean postponedEnterTransition = true;
    }
}
