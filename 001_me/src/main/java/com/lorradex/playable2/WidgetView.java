/*
 * Renders an ad widget into a container and keeps it in step with carousel playback. render checks
 * the material and container, then fetches a template; the callback parses it, and renderWithJson
 * posts to the container to build a FetchConfig, swap in a fresh holder (nested for render mode 3)
 * and render it. A successful render is attached to the container but kept GONE until the state
 * listener reports onShow. The shared stateListener forwards playback events to the holder on the
 * main thread and records them in ready and displayState, so a holder created later can catch up
 * through applyDisplayState. close and release tear the view and holder down.
 */
package com.lorradex.playable2;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorradex.action.ActionHandler;
import com.lorradex.action.ActionRequest;
import com.lorradex.adconfig3.AdData;
import com.lorradex.adconfig3.LoadListener;
import com.lorradex.adconfig3.SlotConfig;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.layout.AnimationContext;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdItem;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.BaseKind;
import com.lorradex.autotest.SpecialTypeChecker;
import com.lorradex.banner2.DefaultFetchHandler;
import com.lorradex.cache.CacheDirs;
import com.lorradex.carousel.AdView;
import com.lorradex.carousel.BaseCarouselView;
import com.lorradex.carousel.CloseListener;
import com.lorradex.carousel.EasyPlayableContainer;
import com.lorradex.carousel.WidgetChecker;
import com.lorradex.carousel.WidgetMonitor;
import com.lorradex.carousel.WidgetStateListener;
import com.lorradex.init2.AppConfig2;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.exposure.AdViewBase;
import com.lorradex.exposure.FetchConfig;
import com.lorradex.exposure.NestedAdView;
import com.lorradex.fetch.FetchHandler;
import com.lorradex.erj.GestureParam;
import com.lorradex.mediaplayer.LoadTracker;
import com.lorradex.mediaplayer.PageNames;
import com.lorradex.component.LoadCallback;
import com.lorradex.page.MagexPageContract;
import com.lorradex.request.AdRequest;
import com.lorradex.secondpage.PageTypeHandler;
import com.lorradex.template2.DataHelper;
import com.lorradex.template4.TemplateHelper;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.trace.AdCategory;
import com.lorradex.trace.Context2;
import com.lorradex.uri.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Widget广告视图
 */
@VersionInfo(value = {0, 1, 919, 39})
public class WidgetView extends AdView implements ActionHandler {

    // Rebuilt on each renderWithJson run, with the previous one released first; it is null before
    // the first render and after releaseHolder.
    public AdViewBase widgetHolder;
    public AdItem material;

    // Set only after a successful render and cleared by release; clearView works on whatever this
    // holds at call time.
    public View renderedView;
    // Set by onShow and onHide; showRenderedView makes the view VISIBLE only while this is true.
    public boolean visible = false;
    // Becomes true only in onStart and is never reset here; until then applyDisplayState does
    // nothing.
    public boolean ready = false;
    // Holds the last playback command, so it can be replayed onto a holder that did not exist when
    // the command arrived.
    public int displayState = 0; // 0: nothing, 1: play, 2: pause, 3: stop
    // Passed to PageTypeHandler in reportPageType; it stays null unless setWidgetListener is
    // called.
    public AdRequest widgetListener;
    public Context context;

    // carouselView may be null, as the shorter constructor passes; every use in this class checks
    // for null first.
    public WidgetView(AdInfo adInfo, BaseCarouselView carouselView, AdItem material) {
        super(adInfo, carouselView);
        this.material = material;
    }


    public WidgetView(AdInfo adInfo, AdItem material) {
        this(adInfo, null, material);
    }

    /**
     * set material
     */
    public void setMaterial(AdItem material) {
        this.material = material;
    }

    // Each check that fails reports its own code to WidgetMonitor and returns false, so a
    // rejection can be traced to one cause. The null check runs first, so the later checks can
    // dereference material and both views.
    public boolean checkRenderable(ViewGroup adContainer, View widgetView) {
        if (material == null || widgetView == null || adContainer == null) {
            WidgetMonitor.reportLoad(adInfo, material, false, 5);
            return false;
        }

        // Check material validity
        if (!material.isValid()) {
            WidgetMonitor.reportLoad(adInfo, material, false, 6);
            return false;
        }

        // Restricted containers are reported with the container class name and the layout-restrict
        // flag as extra JSON.
        if (WidgetChecker.isRestrictedContainer(adContainer)) {
            String cls = adContainer.getClass().getName();
            JSONObject json = new JSONObject();
            try {
                json.put("container_name", cls);
                json.put("enable_layout_restrict", AppContext2.getInstance().isLayoutRestrictEnabled());
            } catch (JSONException ignored) {
            }
            WidgetMonitor.reportLoadWithExtra(adInfo, material, false, 1, json);
            return false;
        }


        if (!WidgetChecker.isAvailable(adInfo, true)) {
            WidgetMonitor.reportLoad(adInfo, material, false, 2);
            return false;
        }

        // When the legacy-disabled flag is set, API level 25 and below are rejected.
        if (AppContext2.getInstance().isLegacyDisabled() && Build.VERSION.SDK_INT <= 25) {
            WidgetMonitor.reportLoad(adInfo, material, false, 9);
            return false;
        }

        if (material.getLayoutType() == 1) {
            WidgetMonitor.reportLoad(adInfo, material, false, 11);
            return false;
        }

        // size check
        if (!material.isSizeSupported(widgetView.getWidth(), widgetView.getHeight())) {
            JSONObject json = new JSONObject();
            try {
                json.put("view_width", widgetView.getWidth());
                json.put("view_height", widgetView.getHeight());
            } catch (JSONException ignored) {
            }
            WidgetMonitor.reportLoadWithExtra(adInfo, material, false, 10, json);
            return false;
        }

        return true;
    }

    // Maps the material kind to a type code (kind 1 to 2, kind 3 to 4) and returns what
    // TemplateHelper.shouldDowngradeLottie says for it. Any other kind, or a null info, gives
    // false. For example, kind 3 leads to shouldDowngradeLottie(4, info).
    private boolean isLottieSupported(AdInfo info) {
        if (info == null) {
            return false;
        }

        int type = -1;
        BaseKind material = getMaterial();
        if (material != null) {
            int kind = material.getKind();
            if (kind == 1) type = 2;
            if (kind == 3) type = 4;
        }
        if (type != -1) {
            return TemplateHelper.shouldDowngradeLottie(type, info);
        }

        return false;
    }

    /**
     * render Widget
     */
    public void render(final ViewGroup adContainer, final View widgetView) {
        if (!checkRenderable(adContainer, widgetView)) {
            LoadTracker.dispatchLoaded(PageNames.getPageName(adInfo), 2);
            onRenderFailed(adContainer);
            return;
        }

        loadTemplate(adContainer, widgetView);
    }

    // Material is checked again here because setMaterial can replace or clear it after
    // checkRenderable ran.
    private void loadTemplate(final ViewGroup adContainer, final View widgetView) {
        if (material == null) {
            onRenderFailed(adContainer);
            return;
        }
        String ugenUrl = material.getUgenUrl();
        MagexPageContract.fetchTemplate(material.getTemplateName(), ugenUrl, new LoadCallback() {
            @Override
            public void onLoaded(String json) {
                try {
                    // A template whose raw text contains "Lottie" is refused with code 12 whenever
                    // isLottieSupported returns true. The test is done on the string before it is
                    // parsed.
                    if (json != null && json.contains("Lottie") && isLottieSupported(adInfo)) {
                        LoadTracker.dispatchLoaded(PageNames.getPageName(adInfo), 2);
                        WidgetMonitor.reportLoad(adInfo, material, false, 12);
                        onRenderFailed(adContainer);
                        return;
                    }

                    // Loaded status 1 and the success report are sent before parsing, so a
                    // template that then fails to parse also dispatches status 2 and code 3 in the
                    // catch.
                    LoadTracker.dispatchLoaded(PageNames.getPageName(adInfo), 1);
                    WidgetMonitor.reportLoadState(adInfo, material, true);

                    JSONObject jsonObject = new JSONObject(json);
                    renderWithJson(jsonObject, adContainer, widgetView);
                } catch (JSONException e) {
                    LoadTracker.dispatchLoaded(PageNames.getPageName(adInfo), 2);
                    WidgetMonitor.reportLoad(adInfo, material, false, 3);
                    onRenderFailed(adContainer);
                }
            }

            @Override
            public void onFailed() {
                LoadTracker.dispatchLoaded(PageNames.getPageName(adInfo), 2);
                WidgetMonitor.reportLoad(adInfo, material, false, 4);
                onRenderFailed(adContainer);
            }
        });
    }

    // The work is posted to adContainer so that view creation runs on that view's message queue,
    // whatever thread delivered the template. adInfo and material are checked again inside the
    // runnable because either may change before it runs.
    private void renderWithJson(JSONObject jsonObject, final ViewGroup adContainer, View widgetView) {
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                if (adInfo == null || material == null) {
                    WidgetMonitor.reportLoadError(adInfo, material, false, 100, "materialMeta or ugenComponent is null");
                    onRenderFailed(adContainer);
                    return;
                }

                int mode = material.getRenderMode();
                JSONObject json = adjustJson(mode, jsonObject, widgetView);
                FetchConfig fetchConfig = buildFetchConfig(widgetView, json);
                // The old holder is released before a new one is made, so its listeners are
                // detached and repeated renders never leave two holders driving the same
                // stateListener.
                releaseHolder();
                widgetHolder = createWidgetHolder(mode, fetchConfig, adContainer);

                bindListeners();

                // The render type stored in the tracker context is 3 for mode 3 and 2 for every
                // other mode.
                final int renderType = (mode == 3) ? 3 : 2;
                LoadTracker.getTracker().fetchContext(
                        PageNames.getPageName(adInfo),
                        new ContextRegistry.ContextCallback() {
                            @Override
                            public void onContext(Context2 u1) {
                                if (u1 instanceof AdCategory) {
                                    ((AdCategory) u1).renderType = renderType;
                                }
                            }
                        });
                LoadTracker.dispatchRenderStarted(PageNames.getPageName(adInfo));


                WidgetMonitor.reportRenderStart(adInfo, material);
                widgetHolder.render(new LoadListener() {
                    @Override
                    public void onRendered(View renderView, AdData data) {
                        onViewRendered(renderView, adContainer, widgetView, data);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // On a render error the carousel gets the container back through
                        // addToContainer before failure is reported.
                        if (carouselView != null) {
                            carouselView.addToContainer(adContainer);
                        }
                        LoadTracker.dispatchRendered(PageNames.getPageName(adInfo), 2);
                        WidgetMonitor.reportLoadError(adInfo, material, false, errorCode, message);
                        onRenderFailed(adContainer);
                    }

                });

            }
        });
    }

    // Only mode 3 merges data built from widgetView and the second-page flag into the template
    // JSON; every other mode returns the parsed template unchanged.
    private JSONObject adjustJson(int mode, JSONObject jsonObject, View widgetView) {
        if (mode == 3) {
            JSONObject viewData = DataHelper.buildViewData(widgetView);
            return DataHelper.mergeData(adInfo, viewData, jsonObject, isSecondPage(), null, false);
        }

        return jsonObject;
    }

    // Sizes come from widgetView at render time: its height goes to setHeight and its width to
    // setScale.
    private FetchConfig buildFetchConfig(View widgetView, JSONObject json) {
        FetchConfig.Builder fetchBuilder = new FetchConfig.Builder();
        fetchBuilder.setPageParams(MagexPageContract.buildPageParams(adInfo, widgetView, isSecondPage()));
        fetchBuilder.setData(json);
        fetchBuilder.setFetchHandler((FetchHandler) new DefaultFetchHandler());
        fetchBuilder.setHeight((float) widgetView.getHeight());
        fetchBuilder.setScale((float) widgetView.getWidth());
        fetchBuilder.setRenderOptions(AppConfig2.getInstance().getRenderOptions());
        fetchBuilder.setRequestId(adInfo.getRequestId());

        fetchBuilder.setWidgetType(getWidgetType());

        // A cache directory is set only for cache modes 3 and 4; otherwise the builder keeps its
        // default.
        int cacheMode = AdUtils.getCacheMode(adInfo);
        if (cacheMode == 3 || cacheMode == 4) {
            fetchBuilder.setCacheDir(CacheDirs.getCacheDir());
        }

        return fetchBuilder.build3();
    }

    // The holder type chosen here also decides how deep isRenderedViewVisible looks for the first
    // child.
    private AdViewBase createWidgetHolder(int mode, FetchConfig fetchConfig, ViewGroup adContainer) {
        if (mode == 3) {
            return new NestedAdView(AppContext2.getContext(), adInfo, fetchConfig, adContainer);
        }

        return new AdViewBase(AppContext2.getContext(), adInfo, fetchConfig, adContainer);
    }

    // Wires the holder back to this view. applyDisplayState runs last, so a holder created after
    // playback events catches up to the recorded state.
    private void bindListeners() {
        widgetHolder.setStateListener(stateListener);
        widgetHolder.setCarouselView(carouselView);
        widgetHolder.setActionHandler(getWidget());
        widgetHolder.setSlotConfig(new SlotConfig() {
            @Override
            public void onPrimaryClick(View view, int clickId, GestureParam data, int expressionId) {
                LoadTracker.dispatchClicked(PageNames.getPageName(adInfo));
                if (carouselView != null) {
                    carouselView.onWidgetClick(view, clickId, data, material);
                }
            }

            @Override
            public void onSecondaryClick(View view, int clickId, GestureParam data, int expressionId) {
                LoadTracker.dispatchClicked(PageNames.getPageName(adInfo));
                if (carouselView != null) {
                    carouselView.onWidgetClick(view, clickId, data, material);
                }
            }
        });
        widgetHolder.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                LoadTracker.dispatchEnd(PageNames.getPageName(adInfo), 1);
                close();
            }
        });

        applyDisplayState();
    }

    // The holder is always started first and then moved to the recorded state. For example, if
    // onStart and then onPause arrived before the holder existed, ready is true and displayState
    // is 2, so the holder gets start() then pause(). States 0 and 1 get only start().
    private void applyDisplayState() {
        if (widgetHolder == null || !ready) return;

        widgetHolder.start();

        if (displayState == 2) {
            widgetHolder.pause();
        } else if (displayState == 3) {
            widgetHolder.stop();
        }
    }

    @Override
    public boolean handleAction(String event, AnimationContext ctx, ActionRequest req) {
        switch (event) {
            case "closeWidget":
                close();
                return true;
        }
        return false;
    }

    @Override
    public void onEvent(String event) {
        switch (event) {
            // Clicks and conversions give the same interaction report.
            case "clickEvent":
            case "convert":
                WidgetMonitor.reportInteraction(adInfo, this.material, false, null, false);
                break;
        }
    }

    /**
     * Handles the rendered view callback.
     */
    private void onViewRendered(View renderView, ViewGroup adContainer, View widgetView, AdData data) {

        if (renderView == null) {
            onRenderFailed(adContainer);
            LoadTracker.dispatchRendered(PageNames.getPageName(adInfo), 2);
            WidgetMonitor.reportLoadError(adInfo, material, false, 101, "renderView is null");
            return;
        }

        LoadTracker.dispatchRendered(PageNames.getPageName(adInfo), 1);
        WidgetMonitor.reportRenderResult(adInfo, material, true);
        renderedView = renderView;

        // Stays hidden until the widget is shown.
        renderedView.setVisibility(View.GONE);

        if (!isRenderedViewVisible(renderView)) {
            onRenderFailed(adContainer);
            LoadTracker.dispatchShowed(PageNames.getPageName(adInfo), 2);
            WidgetMonitor.reportRenderError(adInfo, material, false, 103, new JSONObject());
            return;
        }

        float[] coords = widgetHolder != null ? widgetHolder.getCoordinates() : null;
        attachView(adContainer, widgetView, renderedView, coords, data);
        showRenderedView();
    }

    // Hands attaching to the inherited attachToContainer; subclasses can override this to place
    // the view differently.
    public void attachView(ViewGroup adContainer, View widgetView, View renderedView, float[] coords, AdData data) {
        attachToContainer(adContainer, widgetView, renderedView, coords);
    }

    // Returns true only when the first child, or for a NestedAdView the first grandchild, is
    // VISIBLE. It returns false for a view that is not a ViewGroup, for a view with no children,
    // or when the nested child has no children. For example, a root holding a VISIBLE FrameLayout
    // gives true in the plain holder case.
    private boolean isRenderedViewVisible(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() > 0) {
                View childView = viewGroup.getChildAt(0);
                if (widgetHolder instanceof NestedAdView && childView != null) {
                    ViewGroup childViewGroup = (ViewGroup) childView;
                    if (childViewGroup.getChildCount() > 0) {
                        childView = childViewGroup.getChildAt(0);
                        return childView != null && childView.getVisibility() == View.VISIBLE;
                    }
                } else {
                    return childView != null && childView.getVisibility() == View.VISIBLE;
                }
            }
        }
        return false;
    }


    // renderedView is copied into a final local so the posted runnable removes the view that was
    // current at call time, even if the field changes later. Off the main thread, removal is
    // posted to the view's own queue.
    public void clearView() {
        final View view = renderedView;
        if (view == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeView2(view);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    removeView2(view);
                }
            });
        }
    }

    // The view is hidden and emptied before it is detached. If its parent is an
    // EasyPlayableContainer, that wrapper is also removed from its own parent, so no empty wrapper
    // stays in the layout.
    private void removeView2(View view) {
        if (view == null) {
            return;
        }

        view.setVisibility(View.INVISIBLE);

        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        ViewParent parent = view.getParent();
        if (parent instanceof EasyPlayableContainer) {
            ViewParent grandParent = parent.getParent();
            ((ViewGroup) parent).removeView(view);
            if (grandParent instanceof ViewGroup) {
                ((ViewGroup) grandParent).removeView((View) parent);
            }
        } else if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Release resources associated with this view.
     */
    public void release() {
        close();
        renderedView = null;
        releaseHolder();
    }

    // Listeners are detached before destroy(true), so nothing the destroyed holder sends reaches
    // this view. Calling it again does nothing once the field is null.
    public void releaseHolder() {
        if (widgetHolder != null) {
            widgetHolder.setStateListener((WidgetStateListener) null);
            widgetHolder.setSlotConfig((SlotConfig) null);
            widgetHolder.setCloseListener((CloseListener) null);
            widgetHolder.destroy(true);
            widgetHolder = null;
        }
    }

    /**
     * Retrieves the associated ad material.
     */
    @Override
    public BaseKind getMaterial() {
        return material;
    }

    @Override
    public WidgetStateListener getStateListener() {
        return stateListener;
    }

    // One final instance is given to every holder. Start, play, pause, stop and progress are moved
    // onto the main thread and update ready and displayState there. Show, hide, activation and
    // state changes run on the caller's thread.
    public final WidgetStateListener stateListener = new WidgetStateListener() {
        @Override
        public void onShow() {
            visible = true;
            showRenderedView();
        }

        @Override
        public void onHide() {
            visible = false;
            if (renderedView != null) {
                renderedView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onActivate() {
            // Activation does nothing unless SpecialTypeChecker is enabled; only then are the ad
            // listener and holder told.
            if (!SpecialTypeChecker.isEnabled()) {
                return;
            }
            if (adListener != null) {
                adListener.onAdActivated(adInfo);
            }
            if (widgetHolder != null) {
                widgetHolder.setActive(true);
            }
        }


        @Override
        public void onClose() {
            close();
        }

        // Reports the page type as JSON, then hands it to PageTypeHandler with whatever context
        // and widgetListener have been set.
        @Override
        public void onSecondPage(int pageType) {
            JSONObject json = new JSONObject();
            try {
                json.put("second_page_type", pageType);
            } catch (JSONException ignored) {
            }
            WidgetMonitor.reportSecondPage(adInfo, material, false, json);
            reportPageType(pageType);
        }

        @Override
        public void onActiveChanged(boolean active) {
            if (widgetHolder != null) {
                widgetHolder.setActive(active);
            }
        }

        @Override
        public void onEnterChanged(boolean entered) {
        }

        @Override
        public void onStart() {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Setting ready lets applyDisplayState replay state onto any holder created
                    // after this point.
                    ready = true;
                    displayState = 1; // play
                    if (widgetHolder != null) {
                        widgetHolder.start();
                    }
                }
            });
        }

        @Override
        public void onPlay() {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    displayState = 1; // play
                    if (widgetHolder != null) {
                        // Play resumes the holder rather than starting it; only onStart and
                        // applyDisplayState call start().
                        widgetHolder.resume();
                    }
                }
            });
        }

        @Override
        public void onPause() {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    displayState = 2; // pause
                    if (widgetHolder != null) {
                        widgetHolder.pause();
                    }
                }
            });
        }

        @Override
        public void onStop() {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    displayState = 3; // stop
                    if (widgetHolder != null) {
                        widgetHolder.stop();
                    }
                }
            });
        }

        @Override
        public void onProgress(long position, long duration) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (widgetHolder != null) {
                        widgetHolder.updateProgress(position, duration);
                    }
                }
            });
        }

        @Override
        public void onStateChanged(int state, long totalTimeMillis) {
            // Unlike the playback callbacks, this update is not moved to the main thread.
            if (widgetHolder != null) {
                widgetHolder.updateState(state, totalTimeMillis);
            }
        }
    };


    // Does nothing in this class. Every failure path calls it with the container, so subclasses
    // can override it to react.
    public void onRenderFailed(ViewGroup adContainer) {
    }

    /**
     * Triggers the view to become visible.
     */
    public void showRenderedView() {
        if (renderedView != null && visible) {
            renderedView.setVisibility(View.VISIBLE);
        }

        stateListener.onActiveChanged(true);
    }

    private boolean isSecondPage() {
        // Counts as a second page only when AdMaterialLoader reports page index 1.
        return AdMaterialLoader.getPageIndex(adInfo) == 1;
    }

    public void setWidgetListener(AdRequest listener) {
        widgetListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void reportPageType(int pageType) {
        PageTypeHandler handler = new PageTypeHandler(adInfo, context);
        handler.handle(pageType, widgetListener);
    }

    // Dispatches end status 2 when the object is finalized, on the collector's thread, separate
    // from the status 1 that close sends.
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        LoadTracker.dispatchEnd(PageNames.getPageName(adInfo), 2);
    }

    // Passed to FetchConfig as the widget type; subclasses can return another value.
    public int getWidgetType() {
        return 2;
    }

    // Supplies the action handler given to each holder, which is this view unless a subclass
    // overrides it.
    public ActionHandler getWidget() {
        return this;
    }

    // Reached from closeWidget actions, the state listener, the holder's close listener and
    // release. Each call clears the view, dispatches end status 1 and notifies adListener if one
    // is set.
    public void close() {
        clearView();
        LoadTracker.dispatchEnd(PageNames.getPageName(adInfo), 1);
        if (adListener != null) adListener.onWidgetClosed();
    }
}
