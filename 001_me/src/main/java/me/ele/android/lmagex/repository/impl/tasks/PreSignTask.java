/*
 * Starts page and card data requests ahead of time and keeps their results in a static map keyed
 * by string, so a later page load can take a ready result instead of requesting again.
 * startPreSign loads the scene config on the work scheduler. A full request then prefetches under
 * the page's prefetch key, and a force-refresh request prefetches each partial refresh item under
 * a combined key. preSignByKey replaces any running request for the same key and stores the state
 * only when the request succeeds. takePreSignState removes the entry for the matching key, so each
 * stored result can be taken at most once.
 */
package me.ele.android.lmagex.repository.impl.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContextImpl;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.LMagexException2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.SceneConfig;
import me.ele.android.lmagex.repository.impl.ScenePageRepository;
import me.ele.android.lmagex.repository.impl.SceneConfigRepository;
import me.ele.android.lmagex.scheduler.MagexSchedulers;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.ParamUtils;

public class PreSignTask {
    /**
     * Concurrent because entries are added from request callbacks and removed by callers on other
     * threads.
     */
    private static Map<String, PreSignState> preSignStates = new ConcurrentHashMap<>();

    public static PreSignState takePreSignState(PageContext2 pageHost, PageStateModel scene) {
        String preSignKey;
        PreSignState preSignState;
        PageRequest request = scene.getRequest();

        // Blocking requests never use prefetched data and leave the map untouched.
        if (request.isNonBlocking()) {
            if (!request.isForceRefresh()) {
                preSignKey = getPrefetchKey(scene);
            } else {
                preSignKey = getCardPreSignKey(pageHost, scene);
            }
            if (!TextUtils.isEmpty(preSignKey)) {
                // The entry is removed even when it has no result yet, so a miss also drops it.
                preSignState = preSignStates.remove(preSignKey);
                if (preSignState != null && preSignState.result != null) {
                    MistLogger.logInfo("PreSign", "hit preSignState, preSignKey:" + preSignKey);
                    return preSignState;
                }
            }
            MistLogger.logInfo("PreSign", "not hit , preSignState is null, preSignKey:" + preSignKey);
        }
        return null;
    }

    private static String getPrefetchKey(PageStateModel scene) {
        PageConfig pageConfig = scene.getListener();
        PageRequest request = scene.getRequest();
        if (pageConfig.getPrefetch() != null
                && !TextUtils.isEmpty(pageConfig.getPrefetch().getKey())) {
            return pageConfig.getPrefetch().getKey();
        }
        return null;
    }

    /**
     * Only the first refresh item is used. If preSignCards stored "p_a" and "p_b" for items "a"
     * and "b" under prefetch key "p", this lookup asks for "p_a".
     */
    private static String getCardPreSignKey(PageContext2 pageHost, PageStateModel scene) {
        List<RefreshItem> refreshItems = scene.getPartialRefreshItems();
        PageConfig.PrefetchConfig2 prefetchConfig2 = scene.getListener().getPrefetch();
        if (prefetchConfig2 != null
                && refreshItems != null && refreshItems.size() > 0) {
            RefreshItem refreshItem = refreshItems.get(0);
            return buildPreSignKey(prefetchConfig2.key, refreshItem.getKey());
        }
        return null;

    }


    public static Disposable startPreSign(PageRequest request) {
        // Requests that are not forced refreshes are marked as preloads. Forced refreshes keep
        // their flag and instead get a single partial refresh item taken from the request's
        // listener.
        if (!request.isForceRefresh()) {
            request.setPreload(true);
        }
        PageStateModel scene = PageStateModel
                .fromRequest(request)
                .withPrefetch(true);
        if (request.isForceRefresh()) {
            scene.setPartialRefreshItems(Collections.singletonList(request.getListener()));
        }
        Map<String, Object> params = request.getParams();
        if (params != null) {
            // "lmagex_config" is taken out of the params and set as the request tag, so the bundle
            // below no longer holds it and the context gets it as its tag.
            String tagString = (String) params.remove("lmagex_config");
            request.setTag(tagString);
        }
        Bundle bundle = ParamUtils.toBundle(params);
        PageContext2 context = new PageContextImpl(request.getKey(), bundle, request.isPending(), request.getTag());
        return SceneConfigRepository.getInstance()
                .loadSceneConfig(context, scene)
                .subscribeOn(MagexSchedulers.getWorkScheduler())
                .map(sceneConfig -> identityMapScene(scene, sceneConfig))
                .subscribe(scenePageState -> onPreSignSuccess(request, context, scene, scenePageState),
                        throwable -> onPreSignError(request, throwable));
    }

    /**
     * The same request flag that shaped the scene in startPreSign decides whether the whole scene
     * or its refresh items are prefetched.
     */
    private static void onPreSignSuccess(PageRequest request, PageContext2 context,
                                         PageStateModel scene, PageStateModel scenePageState) throws Exception {
        if (!request.isForceRefresh()) {
            preSignScene(context, scene);
        } else {
            preSignCards(context, scene);
        }
    }

    private static void onPreSignError(PageRequest request, Throwable throwable) throws Exception {
        String sceneCode = request.getKey();
        MistLogger.logInfo("PreSign", "fail sceneCode is " + sceneCode);
    }

    private static void preSignScene(@NonNull PageContext2 context,
                                     @NonNull PageStateModel scene) throws Exception {
        PageConfig pageConfig = scene.getListener();
        PageRequest pageRequest = scene.getRequest();
        SceneConfig sceneConfig = pageConfig.getRequest();
        // Prefetching needs a main request config, and a forced refresh also needs a partial one.
        // Otherwise it throws before any request starts.
        if (sceneConfig == null || sceneConfig.getMain() == null || (pageRequest.isForceRefresh() && sceneConfig.getPartial() == null)) {
            throw new LMagexException2("scene config requestModel is null");
        }
        // With no prefetch config the key passed on is null.
        preSignByKey(context, scene, pageConfig.getPrefetch() != null ? pageConfig.getPrefetch().getKey() : null,
                new SingleObserver<PageStateModel>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull PageStateModel pageState) {
                        handleResult(pageState);
                    }

                    public void handleResult(@NonNull PageStateModel pageState) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
    }

    private static void preSignCards(@NonNull PageContext2 context,
                                     @NonNull PageStateModel scene) {
        List<RefreshItem> refreshItems = scene.getPartialRefreshItems();
        // Nothing is prefetched unless there are refresh items and a prefetch config.
        if (refreshItems == null || refreshItems.size() <= 0) {
            return;
        }
        PageConfig.PrefetchConfig2 prefetchConfig2 = scene.getListener().getPrefetch();
        if (prefetchConfig2 == null) {
            return;
        }
        for (RefreshItem refreshItem : scene.getPartialRefreshItems()) {
            preSignByKey(context, scene, buildPreSignKey(prefetchConfig2.key, refreshItem.getKey()), null);
        }
    }

    /**
     * Joins the two keys with an underscore: "home" and "banner" give "home_banner".
     */
    private static String buildPreSignKey(String key1, String key2) {
        return key1 + "_" + key2;
    }

    private static void preSignByKey(@NonNull PageContext2 context,
                                     @NonNull PageStateModel scene,
                                     String key,
                                     @Nullable SingleObserver<PageStateModel> observer) {
        MistLogger.logInfo("PreSign", "preSignByKey is " + key);
        // Any earlier request for the same key is removed and cancelled first, so at most one
        // state per key is tracked by this method.
        PreSignState oldState = preSignStates.remove(key);
        if (oldState != null) {
            oldState.dispose();
        }
        PreSignState stateModel = new PreSignState(key, scene);
        // The page context used for the request travels with the state.
        stateModel.context = context;
        Single<PageStateModel> sceneSingle = ScenePageRepository.getInstance()
                .requestPageData(context, scene)
                .doOnSuccess(scene2 -> cachePreSignResult(stateModel, scene, key, observer, scene2))
                .doOnError(throwable -> notifyPreSignError(observer, throwable));
        // doFinally disposes the state's subscription once the request ends, whether it succeeded
        // or failed. Only the logging runs in subscribe.
        Disposable tmp = sceneSingle.doFinally(stateModel::dispose)
                .subscribe(scene2 -> logPreSignCompleted(key, scene2), throwable -> logPreSignFailed(key, throwable));
        stateModel.setDisposable(tmp);
    }

    private static void cachePreSignResult(PreSignState preSignState, PageStateModel pageState, String key, SingleObserver observer, PageStateModel scene) throws Exception {
        // The stored result is the user data of the scene passed to preSignByKey.
        preSignState.setResult(pageState.getUserData());
        // Only a successful request puts a state into the map; a failed one leaves no entry under
        // its key.
        preSignStates.put(key, preSignState);
        // preSignState缓存完再回调
        if (observer != null) {
            observer.onSuccess(pageState);
        }
    }

    /**
     * A null observer, as preSignCards passes, means errors are only logged.
     */
    private static void notifyPreSignError(SingleObserver observer, Throwable throwable) throws Exception {
        if (observer != null) {
            observer.onError(throwable);
        }
    }

    private static void logPreSignCompleted(String key, PageStateModel scene2) throws Exception {
        MistLogger.logInfo("PreSign", "completed preSignByKey is " + key);
    }

    private static void logPreSignFailed(String key, Throwable throwable) throws Exception {
        MistLogger.logError("PreSign", "fail preSignByKey is " + key, throwable);
    }

    private static PageStateModel identityMapScene(PageStateModel scene, PageConfig config) throws Exception {
        return scene;
    }

    public static class PreSignState {
        public final PageStateModel scene;
        public final String key;
        public PageContext2 context;
        public PageContext2 callerContext;
        public Disposable disposable;
        public Object result;

        public PreSignState(String key, PageStateModel scene) {
            this.key = key;
            this.scene = scene;
        }

        /**
         * Only for forced refreshes: the callback card name and callback from the caller's first
         * refresh item are copied onto the stored scene's first item. Both lists must have at
         * least one item.
         */
        public void mergeCallbackCards(PageStateModel pageState) {
            if (pageState.getRequest().isForceRefresh()) {
                RefreshItem callbackRefreshItem = pageState.getPartialRefreshItems().get(0);

                RefreshItem refreshItem = scene.getPartialRefreshItems().get(0);

                refreshItem.setCallbackCardName(callbackRefreshItem.getCallbackCardName());
                refreshItem.setCallback(callbackRefreshItem.getCallback());
            }
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public PreSignState setDisposable(Disposable disposable) {
            this.disposable = disposable;
            return this;
        }

        /**
         * Safe to call twice: the subscription is cancelled once and then cleared, so later calls
         * do nothing.
         */
        public void dispose() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }
    }
}
