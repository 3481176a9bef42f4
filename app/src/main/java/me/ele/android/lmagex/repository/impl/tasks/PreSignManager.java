/*
 * Prefetches page or card data ahead of display and hands the finished result to a later load that
 * asks for it. preSign builds a prefetch scene and context from a request and loads its scene
 * config on the work scheduler. It then starts one fetch per key: a single prefetch key for a
 * whole page, or one joined key per refresh item for a partial refresh. preSignByKey runs each
 * fetch and, on success, stores a PreSignState holding the payload in the static concurrent map.
 * takePreSignState later removes the matching state, so each stored result is handed out at most
 * once.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.PageContextImpl;
import me.ele.android.lmagex.error.SceneConfigError;
import me.ele.android.lmagex.model.ActionConfig;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.impl.SceneConfigRepository;
import me.ele.android.lmagex.repository.impl.SceneRepositoryImpl;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.MagexLogger;

public class PreSignManager {
    // Finished pre-sign results, keyed by pre-sign key.
    private static Map<String, PreSignState> preSignStates = new ConcurrentHashMap<>();

    /**
     * Only immediate requests look for a stored result; others get null. The key is built the way
     * preSignByKey stored it: the prefetch key for full pages, or the prefetch key, an underscore
     * and the first refresh item's key for partial refreshes. The entry is removed even when it
     * has no result, so such a state is dropped and reported as a miss.
     */
    public static PreSignState takePreSignState(PageContext2 sceneContext, PageStateModel scene) {
        PageRequest request = scene.getRequest();
        if (request.isImmediate()) {
            String key;
            if (!request.isPartialRefresh()) {
                key = getPrefetchKey(scene);
            } else {
                key = getCardPreSignKey(sceneContext, scene);
            }

            if (!TextUtils.isEmpty(key)) {
                PreSignState state = preSignStates.remove(key);
                if (state != null && state.result != null) {
                    MagexLogger.logInfo("PreSign", "hit preSignState, preSignKey:" + key);
                    return state;
                }
            }
            MagexLogger.logInfo("PreSign", "not hit , preSignState is null, preSignKey:" + key);
        }
        return null;
    }

    private static String getPrefetchKey(PageStateModel scene) {
        PageConfig lmagexConfig = scene.getPageListener();
        scene.getRequest();

        // Returns null when the page config has no prefetch section or its key is empty, which
        // takePreSignState treats as a miss.
        if (lmagexConfig.getPrefetch() != null && !TextUtils.isEmpty(lmagexConfig.getPrefetch().getKey())) {
            return lmagexConfig.getPrefetch().getKey();
        }
        return null;
    }

    private static String getCardPreSignKey(PageContext2 sceneContext, PageStateModel scene) {
        List<RefreshItem> refreshItems = scene.getComponents();
        PageConfig lmagexConfig = scene.getPageListener();
        PageConfig.PrefetchConfig2 prefetch = lmagexConfig.getPrefetch();

        // Only the first refresh item is used here, while preSignCards stores one entry per item.
        // For example, with prefetch key home and items banner and feed, a later partial refresh
        // hits only if its first item is banner (home_banner) or feed (home_feed).
        if (prefetch != null && refreshItems != null && refreshItems.size() > 0) {
            RefreshItem item = refreshItems.get(0);
            return joinPreSignKey(prefetch.key, item.getKey());
        }

        return null;
    }

    public static Disposable preSign(final PageRequest request) {
        // Full-page prefetches are flagged on the request itself; partial ones are told apart by
        // the refresh item list set below.
        if (!request.isPartialRefresh()) {
            request.setPrefetch(true);
        }

        final PageStateModel scene = PageStateModel.create(request).setPrefetched(true);

        if (request.isPartialRefresh()) {
            // A partial prefetch targets the single layout item carried by the request.
            scene.setComponents(Collections.singletonList(request.getLayout()));
        }
        Map<String, Object> params = request.getParams();
        if (params != null) {
            // The config entry is taken out of the caller's params map before that map becomes the
            // context bundle, so the bundle no longer holds it.
            request.setScene((String) params.remove("lmagex_config"));
        }
        Bundle params1 = BundleUtil.mapToBundle(params);
        final PageContext2 sceneContext = new PageContextImpl(request.getPageName(), params1, request.isPreload(), request.getScene());

        // keepScene passes on the scene built here rather than the loaded config, so the success
        // callback works on this scene and starts the fetches from it.
        return SceneConfigRepository.getInstance().loadSceneConfig(sceneContext, scene)
                .subscribeOn(LMagexSchedulers.workScheduler())
                .map(scene1 -> keepScene(scene, scene1))
                .subscribe(scene2 -> onPreSignSuccess(request, sceneContext, scene, scene2),
                    throwable -> onPreSignFailure(request, throwable));

    }

    private static void onPreSignSuccess(PageRequest request, PageContext2 sceneContext, PageStateModel scene, PageStateModel scene2) throws Exception {
        if (!request.isPartialRefresh()) {
            preSignScene(sceneContext, scene);
        } else {
            preSignCards(sceneContext, scene);
        }
    }

    private static void onPreSignFailure(PageRequest request, Throwable throwable) throws Exception {
        // A failed config load is only logged. Nothing is stored, so a later take for this page
        // misses.
        MagexLogger.logInfo("PreSign", "fail sceneCode is " + request.getPageName());
    }

    private static void preSignScene(PageContext2 sceneContext, PageStateModel scene) throws Exception {
        PageConfig lmagexConfig = scene.getPageListener();
        PageRequest request = scene.getRequest();

        // Requires a request config with a main item, or throws SceneConfigError. The fetch key
        // comes from the page config's prefetch section.
        ActionConfig requestConfig = lmagexConfig.getRequest();
        if (requestConfig == null || requestConfig.getMain() == null) {
            throw new SceneConfigError("scene config requestModel is null");
        }

        if (request.isPartialRefresh() && requestConfig.getPartial() == null) {
            throw new SceneConfigError("scene config requestModel is null");
        }

        String key = null;
        if (lmagexConfig.getPrefetch() != null)
            key = lmagexConfig.getPrefetch().getKey();

        preSignByKey(sceneContext, scene, key, new SingleObserver<PageStateModel>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull PageStateModel scene) {
                handleSuccess(scene);
            }

            public void handleSuccess(@NonNull PageStateModel scene) {
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    /**
     * Starts one fetch per refresh item, each under the prefetch key, an underscore and the item
     * key. Without a prefetch section nothing is fetched.
     */
    private static void preSignCards(PageContext2 sceneContext, PageStateModel scene) {
        List<RefreshItem> models = scene.getComponents();
        if (models != null && models.size() > 0) {
            PageConfig lmagexConfig = scene.getPageListener();

            PageConfig.PrefetchConfig2 prefetch = lmagexConfig.getPrefetch();
            if (prefetch == null)
                return;

            for (RefreshItem item : scene.getComponents()) {
                String key = joinPreSignKey(prefetch.key, item.getKey());
                preSignByKey(sceneContext, scene, key, null);
            }
        }
    }

    private static String joinPreSignKey(String preSignKey, String name) {
        // For example, home and banner give home_banner.
        return preSignKey + "_" + name;
    }

    private static void preSignByKey(PageContext2 sceneContext, final PageStateModel scene, final String key, final SingleObserver<PageStateModel> outerObserver) {
        MagexLogger.logInfo("PreSign", "preSignByKey is " + key);

        // A new pre-sign for the same key replaces the running one.
        PreSignState oldState = preSignStates.remove(key);
        if (oldState != null) {
            oldState.dispose();
        }

        // The state holds the prefetch scene and context; its result stays null until the fetch
        // succeeds.
        final PreSignState preSignState = new PreSignState(key, scene);
        preSignState.lmagexContext = sceneContext;

        // The state enters the map only in doOnSuccess, after its result is set, so only finished
        // fetches are stored for takePreSignState.
        preSignState.setDisposable(SceneRepositoryImpl.getInstance().fetchPage(sceneContext, scene)
                .doOnSuccess(new Consumer<PageStateModel>() {
                    @Override
                    public void accept(PageStateModel scene2) throws Exception {
                        // The stored result is the payload of the original prefetch scene, and
                        // outerObserver also receives that scene rather than scene2.
                        preSignState.setResult(scene.getPayload());
                        preSignStates.put(key, preSignState);
                        if (outerObserver != null) {
                            outerObserver.onSuccess(scene);
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (outerObserver != null) {
                            outerObserver.onError(throwable);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // After success or error the subscription is disposed, while a stored
                        // state stays in the map with its result.
                        preSignState.dispose();
                    }
                })
                .subscribe(new Consumer<PageStateModel>() {
                    @Override
                    public void accept(PageStateModel scene) throws Exception {
                        MagexLogger.logInfo("PreSign", "completed preSignByKey is " + key);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MagexLogger.logDebugThrowable("PreSign", "fail preSignByKey is " + key, throwable);
                    }
                }));
    }

    private static PageStateModel keepScene(PageStateModel oldScene, PageConfig sceneNew) throws Exception {
        return oldScene;
    }

    /**
     * Holds one prefetch run: its key, scene and context, the fetched payload, and the
     * subscription that can cancel it.
     */
    public static class PreSignState {
        public final PageStateModel scene;
        public final String key;
        public PageContext2 context;
        public Object result;
        public PageContext2 lmagexContext;
        public Disposable disposable;

        public PreSignState(String key, PageStateModel scene) {
            this.key = key;
            this.scene = scene;
        }

        // Copies the callback of the first refresh item of a partial refresh onto the stored scene.
        public void syncCallbacks(PageStateModel newScene) {
            // Assumes both scenes have at least one refresh item on a partial refresh; otherwise
            // get(0) throws.
            if (newScene.getRequest().isPartialRefresh()) {
                RefreshItem model = newScene.getComponents().get(0);
                RefreshItem model1 = scene.getComponents().get(0);
                model1.setCallbackCardName(model.getCallbackCardName());
                model1.setCallback(model.getCallback());
            }
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public PreSignState setDisposable(Disposable disposable) {
            this.disposable = disposable;
            return this;
        }

        public void dispose() {
            // Later calls find a null or already disposed handle and do nothing.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }
    }
}
