/*
 * Opens pages through an optional transition scene and applies that scene when the target activity
 * is created. createScene turns a JSON payload into SceneData, and openUrl builds a segmentation
 * or shared-element scene from it. openUrl stores the scene under a random id in a small
 * insertion-ordered map, appends that id to the URL as a query parameter and hands the URL to the
 * navigator. lazyInit registers one activity lifecycle callback; for each created activity whose
 * intent holds the id extra, it requests window features, wraps the window callback for bar colors
 * and holds the enter transition until the first pre-draw after the scene attaches. Config flags
 * are reread on each call and decide which of these steps run.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.elightinteraction.callback.ActivityLifecycleCallbackAdapter;
import me.ele.elightinteraction.callback.SceneNavigator;
import me.ele.elightinteraction.callback.WindowCallbackWrapper;
import me.ele.elightinteraction.json.JsonUtil2;
import me.ele.elightinteraction.json.SplitSupport;
import me.ele.lightinteraction.scene.base.ChainableBase;
import me.ele.lightinteraction.scene.base.ImmersiveScene;
import me.ele.lightinteraction.scene.base.SceneData;
import me.ele.lightinteraction.scene.segmentation.STSegmentationPrepareParam;
import me.ele.lightinteraction.scene.segmentation.STSegmentationScene;
import me.ele.lightinteraction.scene.share.ShareScene;
import me.ele.lightinteraction.scene.share.SharedElementMap;

/**
 * Kept as one process-wide instance through SingletonHolder. Each method first asks
 * AndroidInstantRuntime.support about its own key; when that is true, it returns whatever
 * $ipChange.ipc$dispatch yields instead of running the body below.
 */
public class SceneTransitionManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "ELightInteraction";
    /**
     * Set in the constructor from BaseApplication.get() or later by setApplication. While it is
     * null, lazyInit registers nothing and parseSceneParam hands null to the segmentation builder.
     */
    private Application application;
    @NonNull
    private final SceneTransitionConfig config = new SceneTransitionConfig();
    /**
     * Optional; when null, openUrl still builds and stores the scene but opens nothing.
     */
    private SceneNavigator navigator;
    /**
     * Guards lazyInit so the lifecycle callback is registered at most once, even when several
     * threads call openUrl at the same time.
     */
    private final AtomicBoolean lifecycleRegistered = new AtomicBoolean(false);
    /**
     * Scenes waiting for their target activity, keyed by the UUID that openUrl appends to the URL;
     * insertion order decides which entry is dropped first.
     */
    private final Map<String, ImmersiveScene> pendingScenes = new LinkedHashMap<String, ImmersiveScene>() {
        private static transient IpChange $ipChange;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ImmersiveScene> entry) {
            if (!AndroidInstantRuntime.support($ipChange, "112736")) {
                // Keep at most five pending scenes
                return size() > 5;
            }
            return ((Boolean) $ipChange.ipc$dispatch("112736", new Object[]{this, entry})).booleanValue();
        }
    };

    /**
     * Mutable switches read by the manager. useLightInteraction gates scene creation in openUrl,
     * and postponedEnterTransition chooses between attaching in executeSceneTransition and
     * attaching in the lifecycle callback. The two immersive flags gate the bar-color handling;
     * useSharedTransition is not read in this class.
     */
    public static class SceneTransitionConfig {
        public boolean postponedEnterTransition = true;
        public boolean useImmersiveNavigationBar = false;
        public boolean useImmersiveStatusBar = false;
        public boolean useLightInteraction = true;
        public boolean useSharedTransition = false;
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE the first time this class is accessed, so
     * getInstance creates the manager lazily and only once.
     */
    private static final class SingletonHolder {
        @SuppressLint({"StaticFieldLeak"})
        private static final SceneTransitionManager INSTANCE = new SceneTransitionManager();
    }

    public static SceneTransitionManager getInstance() {
        return (SceneTransitionManager) (AndroidInstantRuntime.support($ipChange, "112812") ? $ipChange.ipc$dispatch("112812", new Object[0]) : SingletonHolder.INSTANCE);
    }

    /**
     * Private so that only SingletonHolder creates the manager. If BaseApplication.get() throws,
     * the error is printed and application stays null until setApplication is called.
     */
    private SceneTransitionManager() {
        try {
            this.application = BaseApplication.get();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Replaces the application used for lifecycle registration and for segmentation builders. Once
     * the callback has been registered, a later application is not registered again, because
     * lifecycleRegistered is already true.
     */
    public void setApplication(@NonNull Application application2) {
        if (!AndroidInstantRuntime.support($ipChange, "112874")) {
            this.application = application2;
        } else {
            $ipChange.ipc$dispatch("112874", new Object[]{this, application2});
        }
    }

    /**
     * The navigator does the actual page opening in openUrl; replacing it affects only later
     * calls.
     */
    public void setNavigator(SceneNavigator sceneNavigator) {
        if (!AndroidInstantRuntime.support($ipChange, "112885")) {
            this.navigator = sceneNavigator;
        } else {
            $ipChange.ipc$dispatch("112885", new Object[]{this, sceneNavigator});
        }
    }

    @NonNull
    public SceneTransitionConfig getConfig() {
        if (AndroidInstantRuntime.support($ipChange, "112767")) {
            return (SceneTransitionConfig) $ipChange.ipc$dispatch("112767", new Object[]{this});
        }
        return this.config;
    }

    /**
     * Expects a payload with a url string and a scene_transition object; parseSceneParam turns the
     * latter into SceneData or null. A null payload returns null without opening anything.
     */
    public ImmersiveScene createScene(Context context, JSONObject jSONObject) {
        if (!AndroidInstantRuntime.support($ipChange, "112826")) {
            return jSONObject == null ? null : openUrl(context, JsonUtil2.getString(jSONObject, "url"), parseSceneParam(JsonUtil2.getJSONObject(jSONObject, "scene_transition")));
        }
        return (ImmersiveScene) $ipChange.ipc$dispatch("112826", new Object[]{this, context, jSONObject});
    }

    /**
     * Returns the created scene, or null when light interaction is off, SplitSupport reports
     * support, or the SceneData is of neither known type. In those cases the URL is still opened
     * when it is non-empty.
     */
    public ImmersiveScene openUrl(Context context, String str, SceneData sceneData) {
        Context context2 = context;
        String str2 = str;
        if (AndroidInstantRuntime.support($ipChange, "112842")) {
            return (ImmersiveScene) $ipChange.ipc$dispatch("112842", new Object[]{this, context2, str2, sceneData});
        }
        // When split support is reported, no scene is built and the URL is opened unchanged.
        boolean isSupported = SplitSupport.isSupported();
        Logger2.verbose("ELightInteraction", "openUrl context=" + context2 + " url=" + str2 + " useLightInteraction=" + getConfig().useLightInteraction + " isSplitSupported=" + isSupported);
        // Registers the lifecycle callback before navigation starts, so it is in place when the
        // target activity is created.
        lazyInit();
        ImmersiveScene immersiveScene = null;
        if (getConfig().useLightInteraction && !isSupported) {
            // Any other SceneData subtype, or null, leaves immersiveScene null, which skips
            // storing and leaves the URL untouched.
            if (sceneData instanceof STSegmentationPrepareParam) {
                immersiveScene = STSegmentationScene.create((STSegmentationPrepareParam) sceneData);
            } else if (sceneData instanceof SharedElementMap) {
                immersiveScene = ShareScene.create((SharedElementMap) sceneData);
            }
            if (immersiveScene != null) {
                // A fresh random id for each scene keeps two opens from sharing a map key.
                String uuid = UUID.randomUUID().toString();
                this.pendingScenes.put(uuid, immersiveScene);
                if (!TextUtils.isEmpty(str)) {
                    // The target page finds its scene through this query parameter
                    try {
                        // Example: the URL page?a=1 becomes page?a=1&_scene_transition_id_=<uuid>.
                        // If parsing throws, str2 keeps the original URL, and the scene stays
                        // stored but is not referenced by the URL.
                        str2 = Uri.parse(str).buildUpon().appendQueryParameter("_scene_transition_id_", uuid).toString();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                } else {
                    // With a scene but no URL there is nothing to open. The caller gets the stored
                    // scene and can read its id back through getSceneId.
                    return immersiveScene;
                }
            }
        }
        // Reached with the plain URL, with the rewritten URL, or when no scene was made. An
        // exception from the navigator is printed, and the scene is still returned.
        if (!TextUtils.isEmpty(str2)) {
            try {
                if (this.navigator != null) {
                    SceneNavigator sceneNavigator = this.navigator;
                    if (TextUtils.isEmpty(str2)) {
                        str2 = str;
                    }
                    sceneNavigator.navigate(context2, str2);
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
        return immersiveScene;
    }

    /**
     * Only acts when postponedEnterTransition is false: the scene then attaches here directly,
     * with no execute param. With postponement on, this method does nothing, and the lifecycle
     * callback attaches the scene through attachWithScene instead.
     */
    public void executeSceneTransition(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "112774")) {
            $ipChange.ipc$dispatch("112774", new Object[]{this, activity});
            return;
        }
        Logger2.verbose("ELightInteraction", "execute activity=" + activity + " postponedEnterTransition=" + getConfig().postponedEnterTransition);
        if (!getConfig().postponedEnterTransition) {
            ImmersiveScene findScene = findScene(activity);
            if (findScene != null) {
                findScene.attach(activity);
            }
        }
    }

    /**
     * Resolves the activity's scene from the _scene_transition_id_ string extra of its intent. A
     * null activity, a null intent, a missing extra or an id already dropped from pendingScenes
     * all give null.
     */
    public ImmersiveScene findScene(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "112790")) {
            return (ImmersiveScene) $ipChange.ipc$dispatch("112790", new Object[]{this, activity});
        } else if (activity == null) {
            return null;
        } else {
            Intent intent = activity.getIntent();
            if (intent == null) {
                return null;
            }
            if (intent.hasExtra("_scene_transition_id_")) {
                return getSceneById(intent.getStringExtra("_scene_transition_id_"));
            }
            return null;
        }
    }

    /**
     * Same lookup as findScene, so an evicted id makes this false.
     */
    public boolean hasScene(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "112889")) {
            return ((Boolean) $ipChange.ipc$dispatch("112889", new Object[]{this, activity})).booleanValue();
        }
        return findScene(activity) != null;
    }

    /**
     * Forwards the color to the activity's scene only when useImmersiveStatusBar is set; a null
     * num is passed on as is.
     */
    public void requireStatusBar(Activity activity, Integer num) {
        if (AndroidInstantRuntime.support($ipChange, "112855")) {
            $ipChange.ipc$dispatch("112855", new Object[]{this, activity, num});
            return;
        }
        Logger2.verbose("ELightInteraction", "requireStatusBar activity=" + activity + " color=" + num + " useImmersiveStatusBar=" + getConfig().useImmersiveStatusBar);
        if (getConfig().useImmersiveStatusBar) {
            ImmersiveScene findScene = findScene(activity);
            if (findScene != null) {
                findScene.setStatusBarColor(num);
            }
        }
    }

    /**
     * Same gating as requireStatusBar but on useImmersiveNavigationBar; the scene also receives
     * the activity along with the color.
     */
    public void requireNavigationBar(Activity activity, int i) {
        if (AndroidInstantRuntime.support($ipChange, "112851")) {
            $ipChange.ipc$dispatch("112851", new Object[]{this, activity, i});
            return;
        }
        Logger2.verbose("ELightInteraction", "requireNavigationBar activity=" + activity + " color=" + i + " useImmersiveNavigationBar=" + getConfig().useImmersiveNavigationBar);
        if (getConfig().useImmersiveNavigationBar) {
            ImmersiveScene findScene = findScene(activity);
            if (findScene != null) {
                findScene.setNavBarColor(activity, i);
            }
        }
    }

    /**
     * Does nothing while application is null. Because the flag is set only together with a
     * non-null application, a later call after setApplication can still register.
     */
    public void lazyInit() {
        if (!AndroidInstantRuntime.support($ipChange, "112820")) {
            Application application2 = this.application;
            // compareAndSet lets exactly one caller win when several reach this point at once.
            if (application2 != null && this.lifecycleRegistered.compareAndSet(false, true)) {
                Logger2.verbose("ELightInteraction", "lazyInit");
                application2.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle bundle) {
                        if (!AndroidInstantRuntime.support($ipChange, "112631")) {
                            final ImmersiveScene findScene = SceneTransitionManager.this.findScene(activity);
                            if (findScene != null) {
                                Window window = activity.getWindow();
                                if (window != null) {
                                    final View decorView = window.getDecorView();
                                    if (decorView != null) {
                                        try {
                                            // requestFeature throws once content has been added to
                                            // the window. Each request therefore has its own try,
                                            // so one failure does not skip the other request or
                                            // the later steps.
                                            window.requestFeature(13);
                                        } catch (Throwable th) {
                                            th.printStackTrace();
                                        }
                                        try {
                                            window.requestFeature(12);
                                        } catch (Throwable th2) {
                                            th2.printStackTrace();
                                        }
                                        Logger2.verbose("ELightInteraction", "ActivityLifecycle onActivityCreated useImmersiveStatusBar=" + SceneTransitionManager.this.getConfig().useImmersiveStatusBar + " useImmersiveNavigationBar=" + SceneTransitionManager.this.getConfig().useImmersiveNavigationBar + " postponedEnterTransition=" + SceneTransitionManager.this.getConfig().postponedEnterTransition);
                                        // Bar colors are applied again from onContentChanged,
                                        // after the activity has set its content view, instead of
                                        // now, before any content exists.
                                        if (SceneTransitionManager.this.getConfig().useImmersiveStatusBar || SceneTransitionManager.this.getConfig().useImmersiveNavigationBar) {
                                            Window.Callback callback = window.getCallback();
                                            if (callback != null) {
                                                // The weak reference keeps the long-lived window
                                                // callback from holding the activity. After the
                                                // activity is collected, applyBarColors receives
                                                // null.
                                                final WeakReference weakReference = new WeakReference(activity);
                                                // The wrapper first delegates to the original
                                                // callback through super, then adds the bar-color
                                                // step.
                                                window.setCallback(new WindowCallbackWrapper(callback) {
                                                    private static transient IpChange $ipChange;

                                                    @Override
                                                    public void onContentChanged() {
                                                        if (AndroidInstantRuntime.support($ipChange, "112710")) {
                                                            $ipChange.ipc$dispatch("112710", new Object[]{this});
                                                            return;
                                                        }
                                                        super.onContentChanged();
                                                        Logger2.verbose("ELightInteraction", "WindowCallback onContentChanged activityWeakRef.get()=" + weakReference.get());
                                                        findScene.applyBarColors((Activity) weakReference.get());
                                                    }
                                                });
                                            }
                                        }
                                        // Called before any postponement, so the scene prepares
                                        // the activity whatever the postponedEnterTransition flag
                                        // says.
                                        findScene.onActivityReady(activity);
                                        if (SceneTransitionManager.this.getConfig().postponedEnterTransition) {
                                            // Holds the enter transition until the scene is
                                            // attached. The attach itself runs later from the
                                            // decor view's message queue, after the rest of
                                            // activity creation.
                                            activity.postponeEnterTransition();
                                            decorView.post(new Runnable() {
                                                private static transient IpChange $ipChange;

                                                @Override
                                                public void run() {
                                                    if (!AndroidInstantRuntime.support($ipChange, "112661")) {
                                                        final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                                                        Logger2.verbose("ELightInteraction", "decorView.post viewTreeObserver=" + viewTreeObserver + " activity=" + activity);
                                                        // Without an observer, the transition starts at once
                                                        // so the activity does not stay postponed.
                                                        if (viewTreeObserver == null) {
                                                            activity.startPostponedEnterTransition();
                                                            return;
                                                        }
                                                        try {
                                                            // Uses the param stored on the content view by
                                                            // setExecuteParam, which must therefore be called
                                                            // before this posted task runs; a missing tag passes
                                                            // null.
                                                            findScene.attachWithScene(activity, SceneTransitionManager.this.getExecuteParam(activity));
                                                            final WeakReference weakReference = new WeakReference(decorView);
                                                            final WeakReference weakReference2 = new WeakReference(activity);
                                                            // Start the postponed transition on the first frame, then stop listening
                                                            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                                private static transient IpChange $ipChange;
                                                                // Set after the first pass. A later pre-draw then
                                                                // returns false, which cancels that draw pass
                                                                // instead of starting the transition again.
                                                                boolean transitionStarted = false;

                                                                @Override
                                                                public boolean onPreDraw() {
                                                                    if (AndroidInstantRuntime.support($ipChange, "112945")) {
                                                                        return ((Boolean) $ipChange.ipc$dispatch("112945", new Object[]{this})).booleanValue();
                                                                    }
                                                                    try {
                                                                        // The observer captured earlier may no longer be
                                                                        // alive. In that case the listener is removed from
                                                                        // the decor view's current observer, reached through
                                                                        // the weak reference.
                                                                        if (viewTreeObserver.isAlive()) {
                                                                            Logger2.verbose("ELightInteraction", "PreDrawListener onPreDraw isAlive=true removeOnPreDrawListener");
                                                                            viewTreeObserver.removeOnPreDrawListener(this);
                                                                        } else {
                                                                            Logger2.verbose("ELightInteraction", "PreDrawListener onPreDraw isAlive=false");
                                                                            View view = (View) weakReference.get();
                                                                            if (view != null) {
                                                                                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                                                                                if (viewTreeObserver != null) {
                                                                                    Logger2.verbose("ELightInteraction", "PreDrawListener onPreDraw isAlive=false removeOnPreDrawListener");
                                                                                    viewTreeObserver.removeOnPreDrawListener(this);
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Throwable th) {
                                                                        Logger2.error("ELightInteraction", "PreDrawListener onPreDraw removeOnPreDrawListener failed, e=" + th);
                                                                        th.printStackTrace();
                                                                    }
                                                                    // On the first pass, returning true lets the frame
                                                                    // draw with the transition started.
                                                                    if (this.transitionStarted) {
                                                                        return false;
                                                                    }
                                                                    // The activity is read back from a weak reference so
                                                                    // the listener does not keep it alive. If it was
                                                                    // collected, no transition starts, but the flag is
                                                                    // still set.
                                                                    Activity activity = (Activity) weakReference2.get();
                                                                    Logger2.verbose("ELightInteraction", "PreDrawListener onPreDraw startPostponedEnterTransition activityRef=" + activity);
                                                                    if (activity != null) {
                                                                        activity.startPostponedEnterTransition();
                                                                    }
                                                                    this.transitionStarted = true;
                                                                    return true;
                                                                }
                                                            });
                                                        } catch (Throwable th) {
                                                            // Any failure while attaching or adding the listener
                                                            // still starts the transition, so this path does not
                                                            // leave the activity postponed.
                                                            Logger2.error("ELightInteraction", "decorView.post exception, e=" + th);
                                                            th.printStackTrace();
                                                            activity.startPostponedEnterTransition();
                                                        }
                                                    } else {
                                                        $ipChange.ipc$dispatch("112661", new Object[]{this});
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } else {
                            $ipChange.ipc$dispatch("112631", new Object[]{this, activity, bundle});
                        }
                    }
                });
            }
        } else {
            $ipChange.ipc$dispatch("112820", new Object[]{this});
        }
    }

    /**
     * Searches by identity over at most five entries. Returns an empty string for a scene that was
     * never stored or has been evicted.
     */
    public String getSceneId(ImmersiveScene immersiveScene) {
        if (AndroidInstantRuntime.support($ipChange, "112806")) {
            return (String) $ipChange.ipc$dispatch("112806", new Object[]{this, immersiveScene});
        }
        for (Map.Entry next : this.pendingScenes.entrySet()) {
            if (next != null && immersiveScene == next.getValue()) {
                return (String) next.getKey();
            }
        }
        return "";
    }

    /**
     * A null or unknown id returns null. LinkedHashMap accepts a null key, so containsKey(null)
     * does not throw.
     */
    public ImmersiveScene getSceneById(String str) {
        if (AndroidInstantRuntime.support($ipChange, "112800")) {
            return (ImmersiveScene) $ipChange.ipc$dispatch("112800", new Object[]{this, str});
        } else if (this.pendingScenes.containsKey(str)) {
            return (ImmersiveScene) this.pendingScenes.get(str);
        } else {
            return null;
        }
    }

    /**
     * Only the type segmentation yields params; any other or missing type returns null, so openUrl
     * builds no scene for it.
     */
    private SceneData parseSceneParam(JSONObject jSONObject) {
        String str;
        if (AndroidInstantRuntime.support($ipChange, "112861")) {
            return (SceneData) $ipChange.ipc$dispatch("112861", new Object[]{this, jSONObject});
        } else if (jSONObject == null || (str = JsonUtil2.getString(jSONObject, "type")) == null || TextUtils.isEmpty(str)) {
            return null;
        } else {
            JSONObject jSONObject2 = JsonUtil2.hasKey(jSONObject, "param") ? JsonUtil2.getJSONObject(jSONObject, "param") : null;
            char c2 = 65535;
            // Compares the hash first and then uses equals, so c2 becomes 0 only for exactly
            // segmentation.
            if (str.hashCode() == 536552354 && str.equals("segmentation")) {
                c2 = 0;
            }
            if (c2 != 0) {
                return null;
            }
            // The builder gets the application; the optional param object may supply an area and a
            // radius.
            STSegmentationPrepareParam.Builder builder = STSegmentationPrepareParam.builder(this.application);
            if (jSONObject2 != null) {
                // The area Rect comes from an object also keyed param inside the outer param. For
                // example,
                // {type:segmentation,param:{param:{left:0,top:0,right:100,bottom:100},radius:8}}
                // gives the area 0,0 to 100,100 and the radius 8.
                if (JsonUtil2.hasKey(jSONObject2, "param")) {
                    JSONObject jSONObject3 = JsonUtil2.getJSONObject(jSONObject2, "param");
                    if (jSONObject3 != null) {
                        builder.setArea(JsonUtil2.toObject(jSONObject3, Rect.class));
                    }
                }
                if (JsonUtil2.hasKey(jSONObject2, "radius")) {
                    builder.setRadius(JsonUtil2.getFloat(jSONObject2, "radius"));
                }
            }
            return builder.build();
        }
    }

    /**
     * Reads the ChainableBase stored as a tag on the content view. A missing content view, no tag,
     * or a tag of another type yields null.
     */
    protected ChainableBase getExecuteParam(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "112782")) {
            return (ChainableBase) $ipChange.ipc$dispatch("112782", new Object[]{this, activity});
        } else if (activity == null) {
            return null;
        } else {
            View findViewById = activity.findViewById(android.R.id.content);
            if (findViewById == null) {
                return null;
            }
            Object tag = findViewById.getTag(R.id.scene_transition_execute_param_builder);
            if (tag instanceof ChainableBase) {
                return (ChainableBase) tag;
            }
            return null;
        }
    }

    /**
     * Stores the param on the activity's content view, so it lives as long as that view. With no
     * content view found, the value is dropped without any error, so call this once findViewById
     * can return it.
     */
    public void setExecuteParam(Activity activity, ChainableBase chainableBase) {
        if (!AndroidInstantRuntime.support($ipChange, "112877")) {
            if (activity != null) {
                View findViewById = activity.findViewById(android.R.id.content);
                if (findViewById != null) {
                    findViewById.setTag(R.id.scene_transition_execute_param_builder, chainableBase);
                }
            }
        } else {
            $ipChange.ipc$dispatch("112877", new Object[]{this, activity, chainableBase});
        }
    }
}
