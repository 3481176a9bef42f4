/*
 * Hosts one page of agent-driven cells: setPages turns a list of BlockState pages into lookup maps
 * keyed by page code, and the agent factory installed in the constructor reads those maps to pick
 * an agent class for each code before applyPageCodes hands the codes to the AgentManager.
 * Lifecycle events observed on the given Lifecycle are forwarded to the agents, and destroy or
 * ON_DESTROY tears down templates, postponed downloads, the data center and any pending template
 * check. When async refresh is enabled, the templates of the shown pages are re-checked off the
 * main thread, and the loaded ones are sent through the DataCenter under the event_async_refresh
 * key, which onCalled fans out to weakly held listeners. An engine created with no parent becomes
 * owner of a static group keyed by its Context, and an engine with a parent joins that group.
 * Template downloads can be postponed per engine, with the engine's hash code as the page id that
 * marks, clears and later downloads them.
 */
package me.ele.component.magex;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrezo.android.mist.api.TemplateModel;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.layout.StickyHoverHelper;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.log.BaseLogger;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.event.EventDispatcher;
import me.ele.component.magex.preload.PreloadManager;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.MistPostponeQueue;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.model.PageConfig2;
import me.ele.component.mist.util.MistLogger;
import me.ele.log.LogUtil2;

import rx.functions.Action1;

/**
 * Implements LifecycleObserver so that the annotated on...Event methods are driven by the
 * lifecycle passed to the constructor, and MessageCallback so that onCalled receives the
 * event_async_refresh messages the constructor registers for.
 */
public class MagexEngine implements LifecycleObserver, MessageCallback {
    /**
     * Set only by bindRecyclerView and returned by getContainer; it stays null until a
     * RecyclerView is bound.
     */
    private ViewGroup container;

    private FrameLayout frameContainer;

    private final Lifecycle lifecycle;

    private final AgentManager agentManager;

    private final StickyHoverHelper layoutController;

    private final CellContainer cellController;

    private final DataCenter dataCenter;

    private final Context context;

    private final MagexMonitor pageInfoTracker;

    /**
     * Replaced by the constructor's map when one is given, so a caller that passes a map shares it
     * with the engine; otherwise this empty map is kept.
     */
    private Map<String, Object> extraParams = new HashMap<>();

    private final EventDispatcher eventDispatcher;

    private final AgentRegistry resolverRegistry;

    /**
     * Page codes in the order of the list given to setPages, passed to the agent manager by
     * applyPageCodes; a repeated code appears here twice while the maps below keep only the last
     * page for it.
     */
    private ArrayList<String> pageCodes = new ArrayList<>();

    /**
     * Page code to page, rebuilt on every setPages and also scanned by getPageByBlockName.
     */
    private HashMap<String, BlockState> pagesByCode = new HashMap<>();

    /**
     * Holds only each page's block template, keyed by page code; the factory's getAgentClass reads
     * its type here, so a code with no block template gets no agent class at all.
     */
    private HashMap<String, MistTemplatePO> templatesByCode = new HashMap<>();

    /**
     * Keyed by the page's popup name rather than its code, and filled only for pages whose block
     * template has the popup type.
     */
    private HashMap<String, BlockState> popupPagesByName = new HashMap<>();

    private Map<String, Object> sharedData = new HashMap<>();

    private Map<String, Map<String, Object>> cellData = new HashMap<>();

    private final MagexEngine parentEngine;

    /**
     * Every template whose magexPage was set in setPages, kept so that releaseLoadedTemplates can
     * clear those back-references on the next setPages or on destroy.
     */
    private List<MistTemplatePO> loadedTemplates = new ArrayList<>();

    private boolean headerEnabled = false;

    private boolean footerEnabled = false;

    /**
     * Set once in onDestroyEvent; in this code it is read only when getAgentClass logs a failed
     * lookup.
     */
    private boolean destroyed = false;

    /**
     * Volatile because isPostponeActive also reads it inside the Observable.timer callback, which
     * RxJava runs off the main thread by default.
     */
    private volatile boolean postponeDownload = false;

    /**
     * Pages whose version check waits for postponed downloads; startDownloadPostponed checks them
     * once its download finishes, and a null value makes that check return at once.
     */
    private List<BlockState> pendingPages;

    /**
     * Only one version check runs at a time: a new check or destroy disposes the previous one, so
     * its results are never dispatched.
     */
    private Disposable templateCheckDisposable;

    /**
     * Read by the LinearLayoutManager that the one-argument bindRecyclerView creates, each time it
     * is asked whether it can scroll vertically.
     */
    private boolean verticalScrollEnabled = true;

    static final String TAG = "MagexEngine";

    public static final String MIST_TYPE = "mist";
    public static final String MIST_HEADER_TYPE = "mist_header";
    public static final String MIST_FOOTER_TYPE = "mist_footer";
    public static final String MIST_POPUP_TYPE = "mist_popup";

    public static final String NATIVE_TYPE = "native";

    public static final String TAB_VIEWPAGER_AGENT_TYPE = "tab_viewpager_agent";

    /**
     * Listeners are held weakly, so the caller must keep its own reference; cleared entries are
     * pruned in onCalled.
     */
    private List<WeakReference<AsyncRefreshListener>> refreshListeners = new ArrayList<>();

    /**
     * Receives the refreshed templates from an async version check as a map keyed by template
     * name.
     */
    public interface AsyncRefreshListener {
        void onAsyncRefresh(Map<String, RefreshResult> data);

        class RefreshResult {
            public String name;
            public String downloadStrategy;
            public String version;
            public TemplateModel templateModel;
            public MistTemplate mistTemplate;

            /**
             * Name and version are read from the template model, so the model must not be null;
             * checkTemplateVersionAsync builds one per checked template.
             */
            public RefreshResult(TemplateModel mist, MistTemplate mistTemplate, String downloadStrategy) {
                this.name = mist.getName();
                this.downloadStrategy = downloadStrategy;
                this.version = mist.getActuallyVersion();
                this.templateModel = mist;
                this.mistTemplate = mistTemplate;
            }
        }
    }

    // engines grouped by the context they were created for
    private static final Map<Context, EngineGroup> engineGroups = new HashMap<>();

    /**
     * The owner is the engine created with no parent for a Context; engines holds the child
     * engines created later for the same Context.
     */
    public class EngineGroup {
        public MagexEngine owner;

        public List<MagexEngine> engines = new ArrayList<>();
    }

    // image fade in control
    public static final String IMAGE_FADE_WHEN_REFRESH_KEY = "imageFadeWhenRefresh";

    /**
     * Order matters here: the page context must get this engine and go to the agent manager before
     * the factory config is set, and the empty agent list starts the manager with no agents until
     * setPages supplies codes.
     */
    public MagexEngine(Context context, Lifecycle lifecycle, DataCenter dataCenter,
                       CellContainer cellContainer, StickyHoverHelper layoutController,
                       PageContext2 pageContext,
                       AgentRegistry2 agentConfig, AgentManager agentManager,
                       AgentRegistry resolverRegistry,
                       EventDispatcher eventDispatcher,
                       MagexEngine parentEngine,
                       Map<String, Object> extraParams) {
        if (extraParams != null) {
            this.extraParams = extraParams;
        }
        this.context = context;
        // A root engine always puts a fresh group, replacing any group already stored for the same
        // Context; a child whose Context has no group is not recorded anywhere.
        if (parentEngine == null) {
            EngineGroup engineGroup = new EngineGroup();
            engineGroup.owner = this;
            engineGroups.put(this.context, engineGroup);
        } else {
            EngineGroup engineGroup = engineGroups.get(this.context);
            if (engineGroup != null) {
                engineGroup.engines.add(this);
            }
        }

        this.lifecycle = lifecycle;
        this.dataCenter = dataCenter;
        this.layoutController = layoutController;
        this.cellController = cellContainer;
        this.agentManager = agentManager;
        this.pageInfoTracker = new MagexMonitor();
        this.agentManager.setErrorListener(pageInfoTracker);
        this.eventDispatcher = eventDispatcher;
        this.resolverRegistry = resolverRegistry;

        this.parentEngine = parentEngine;

        if (this.lifecycle != null) {
            this.lifecycle.addObserver(this);
        }

        // Messages that dispatchAsyncRefresh sends under this key are handled by onCalled below.
        this.dataCenter.registerCallback("event_async_refresh", this);
        pageContext.setEngine(this);
        agentManager.setContext(pageContext);

        // resolves agent classes from the template type first, then falls back to the given config
        AgentRegistry2 agentConfigWrapper = new AgentRegistry2() {
            // Registrations pass straight to the given config; with no config they are dropped.
            @Override
            public void put(String s, Class<? extends BaseAgent> aClass) {
                if (agentConfig != null) {
                    agentConfig.put(s, aClass);
                }
            }

            // Resolution runs in three steps: the block template's type picks a class from the
            // resolver registry, a native template is looked up by its name, and only then is the
            // given config asked by code. For example, a mist_header template with headers
            // disabled resolves to the class registered for mist.
            @Override
            public Class<? extends BaseAgent> getAgentClass(@NonNull String s) {
                MistTemplatePO template = getTemplateByCode(s);
                // With no block template for this code the method returns here, so the fallback
                // config is never asked for it.
                if (template == null) {
                    MistLogger.logError(TAG, "getAgentClass template is null, code = " + s);
                    return null;
                }
                Class clazz = null;
                String templateType = template.type;
                if (MIST_TYPE.equals(templateType)) {
                    clazz = MagexEngine.this.resolverRegistry.getAgentClass(MIST_TYPE);
                } else if (MIST_HEADER_TYPE.equals(templateType)) {
                    if (MagexEngine.this.headerEnabled) {
                        clazz = MagexEngine.this.resolverRegistry.getAgentClass(MIST_HEADER_TYPE);
                    } else {
                        clazz = MagexEngine.this.resolverRegistry.getAgentClass(MIST_TYPE);
                    }
                } else if (MIST_FOOTER_TYPE.equals(templateType)) {
                    if (MagexEngine.this.footerEnabled) {
                        clazz = MagexEngine.this.resolverRegistry.getAgentClass(MIST_FOOTER_TYPE);
                    } else {
                        clazz = MagexEngine.this.resolverRegistry.getAgentClass(MIST_TYPE);
                    }
                } else if (MIST_POPUP_TYPE.equals(templateType)) {
                    clazz = MagexEngine.this.resolverRegistry.getAgentClass(MIST_POPUP_TYPE);
                }
                if (clazz != null) {
                    MistLogger.logInfo(TAG, "getAgentClass success, code = " + s);
                    return clazz;
                }

                // Native templates are registered in the resolver under the template name, not
                // under a type.
                if (NATIVE_TYPE.equals(templateType)) {
                    clazz = MagexEngine.this.resolverRegistry.getAgentClass(template.name);
                }
                if (clazz != null) {
                    MistLogger.logInfo(TAG, "getAgentClass success, code = " + s);
                    return clazz;
                }
                MistLogger.logError(TAG, "getAgentClass from mResolverRegistry is null, code = " + s + ", isDestroy = " + destroyed);

                // The config's answer is returned as is, including null.
                if (agentConfig != null) {
                    clazz = agentConfig.getAgentClass(s);
                    if (clazz == null) {
                        MistLogger.logError(TAG, "getAgentClass agentMap to get clazz is null, code = " + s);
                    } else {
                        MistLogger.logInfo(TAG, "getAgentClass success, code = " + s);
                    }
                    return clazz;
                } else {
                    MistLogger.logError(TAG, "getAgentClass agentMap is null, code = " + s);
                    return null;
                }
            }
        };

        // All agent class lookups now go through the wrapper above, which reads templatesByCode as
        // it stands when the manager asks.
        agentManager.setFactoryConfig(agentConfigWrapper);
        agentManager.updateAgentList(new ArrayList<String>());

        PreloadManager.getInstance().register(BaseApplication.get());
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    // Hands the agents another page context, as the constructor hands them the first one.
    public void setPageContext(PageContext2 pageContext) {
        agentManager.setContext(pageContext);
    }

    public DataCenter getDataCenter() {
        return this.dataCenter;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public AgentRegistry getResolverRegistry() {
        return resolverRegistry;
    }

    public MagexMonitor getPageInfoTracker() {
        return pageInfoTracker;
    }

    /**
     * Scrolls to the agent's first cell, cast to Section, at the given position inside it; returns
     * false when the agent does not exist or has no cells.
     */
    public boolean scrollPageTo(String pageCode, int cellPosition) {
        BaseAgent agent = agentManager.getAgent(pageCode);
        if (agent != null && agent.getCells() != null && agent.getCells().size() > 0) {
            Section section = (Section) agent.getCells().get(0);
            this.agentManager.getCellManager().scrollToSection(section, cellPosition);
            return true;
        }
        return false;
    }

    public void setSharedData(Map<String, Object> sharedData) {
        this.sharedData = sharedData;
    }

    public Map<String, Object> getSharedData() {
        return sharedData;
    }

    /**
     * Postponing needs both the remote switch and this engine's own flag; every postpone step
     * below checks it first.
     */
    public boolean isPostponeActive() {
        return MistRemoteConfig.isDownloadPostponeEnabled() && this.postponeDownload;
    }

    /**
     * Clears queued postponed downloads under this engine's page id, the same id
     * markPostponedTemplates stamps on templates.
     */
    private void cancelPostponedDownload() {
        if (this.isPostponeActive()) {
            MistPostponeQueue.clearPage(String.valueOf(this.hashCode()));
        }
    }

    /**
     * Flags each template of the given pages for a postponed download and stamps it with this
     * engine's page id, so the queue can later clear or download them by engine; null pages and
     * templates are skipped.
     */
    private void markPostponedTemplates(List<BlockState> pages) {
        if (this.isPostponeActive() && pages != null) {
            for (BlockState page : pages) {
                if (page == null) continue;
                Map<String, MistTemplatePO> templatePOMap = page.getTemplatePOMap();
                if (templatePOMap != null) {
                    for (MistTemplatePO poJ : templatePOMap.values()) {
                        if (poJ == null) continue;
                        poJ.downloadPostpone = true;
                        poJ.pageId = String.valueOf(this.hashCode());
                    }
                }
            }
        }
    }

    /**
     * Waits 2000 ms, then, if postponing is still active, downloads the templates queued under
     * this engine's page id and, once that finishes with or without an error, runs the version
     * check on the pages kept in pendingPages.
     */
    public void startDownloadPostponed() {
        if (DebugConfig.DEBUG) {
            BaseLogger.verbose("MistPostponeQueue", "MagexEngine startDownloadPostponedMist in 2s");
        }

        // The timer and the download are subscribed without keeping a Disposable, so neither is
        // cancelled by destroy.
        Observable.timer(2000, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isPostponeActive()) {
                            if (DebugConfig.DEBUG) {
                                BaseLogger.verbose("MistPostponeQueue", "MagexEngine startDownloadPostponedMist");
                            }
                            MistPostponeQueue.downloadPostponed(String.valueOf(MagexEngine.this.hashCode()))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doFinally(() -> checkPostponedTemplates())
                                    .subscribe();
                        }
                    }

                    private void checkPostponedTemplates() throws Exception {
                        checkTemplateVersionAsync(pendingPages);
                    }
                })
                .subscribe();
    }

    public void setPostponeDownload(boolean postponeDownload) {
        this.postponeDownload = postponeDownload;
    }

    /**
     * Replaces all pages: postponed downloads of the old pages are cancelled and the new templates
     * marked first, then the old templates are released and every map cleared before it is
     * rebuilt, so no lookup mixes old and new pages. A null or empty list leaves the engine with
     * no pages and an empty agent list.
     */
    public void setPages(List<BlockState> pages) {
        cancelPostponedDownload();
        markPostponedTemplates(pages);

        // release loaded templates
        releaseLoadedTemplates();

        pageCodes.clear();
        pagesByCode.clear();
        templatesByCode.clear();
        popupPagesByName.clear();

        if (pages != null && !pages.isEmpty()) {
            for (int i = 0; i < pages.size(); i++) {
                BlockState vo = pages.get(i);
                String agentName = vo.getCode();
                pageCodes.add(agentName);
                pagesByCode.put(agentName, vo);

                AgentHost agentHost = agentManager.getContext();
                MagexPage magexPage = null;
                if (agentHost != null && agentHost instanceof MagexPage) {
                    magexPage = (MagexPage) agentHost;
                }
                // The block template decides the agent class and the popup registration; the cell
                // and empty templates are only bound to the page and tracked for release.
                MistTemplatePO m = vo.getBlockTemplate();

                Map<String, MistTemplatePO> mistTemplatePOMap = vo.getTemplatePOMap();
                if (mistTemplatePOMap != null) {
                    String cellTemplateId = vo.getCellTemplateId();

                    // The cell template is looked up by the page's cell template id in the page's
                    // own template map.
                    MistTemplatePO templatePO = mistTemplatePOMap.get(cellTemplateId);
                    if (templatePO != null) {
                        templatePO.setAgentName(agentName);
                        templatePO.setMagexPage(magexPage);
                        loadedTemplates.add(templatePO);
                    }

                    TemplateContext2 emptyVO = vo.getEmptyVO();
                    if (emptyVO != null) {
                        String emptyTemplateId = emptyVO.getTemplateId();
                        MistTemplatePO emptyTemplatePO = mistTemplatePOMap.get(emptyTemplateId);
                        if (emptyTemplatePO != null) {
                            emptyTemplatePO.setAgentName(agentName);
                            emptyTemplatePO.setMagexPage(magexPage);
                            loadedTemplates.add(emptyTemplatePO);
                        }
                    }
                }

                // A page without a block template is still listed in pageCodes and pagesByCode,
                // but getAgentClass returns null for its code.
                if (m != null) {
                    m.setAgentName(agentName);
                    m.setMagexPage(magexPage);
                    templatesByCode.put(agentName, m);
                    loadedTemplates.add(m);
                    // Popup pages stay in pagesByCode too; this map adds a lookup by popup name.
                    if (MIST_POPUP_TYPE.equals(m.getType())) {
                        popupPagesByName.put(vo.getPopName(), vo);
                    }
                } else {
                    LogUtil2.error2(TAG, "setData template empty key=" + agentName);
                }

                // Page info for the tracker comes from the first page only; each value goes
                // through String.valueOf, so a missing value is stored as the text null.
                if (i == 0) {
                    PageConfig2 pageInfoModel = vo.getPageInfoModel();
                    if (pageInfoModel != null) {
                        Map<String, String> pageInfo = new HashMap<>();
                        pageInfo.put("pageId", String.valueOf(pageInfoModel.getPageId()));
                        pageInfo.put("pageName", String.valueOf(pageInfoModel.getPageCode()));
                        pageInfo.put("sceneName", String.valueOf(pageInfoModel.getSceneCode()));

                        pageInfoTracker.setPageInfo(pageInfo);
                    }
                }
            }
        }

        // The check is queued for the next idle moment of the main looper and only when called on
        // the main thread; from any other thread no async check is scheduled.
        if (MistRemoteConfig.isAsyncRefreshEnabled() && Looper.getMainLooper() == Looper.myLooper()) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // while downloads are still postponed, keep the pages for the check after they finish
                    if (isPostponeActive() && !MistPostponeQueue.isPostponed(String.valueOf(MagexEngine.this.hashCode()))) {
                        MagexEngine.this.pendingPages = pages;
                    } else {
                        checkTemplateVersionAsync(pages);
                    }

                    // Returning false removes the idle handler, so it runs once per setPages call.
                    return false;
                }
            });
        }

        // Agents are updated last, after templatesByCode is complete, because the factory reads
        // that map when the manager creates agents for these codes.
        applyPageCodes(pageCodes);
    }

    /**
     * Collects every template of the given pages, keeps those of type mist, builds a template
     * model for each on the io scheduler, and sends the loaded ones to dispatchAsyncRefresh on the
     * main thread as one list; errors are only logged.
     */
    private void checkTemplateVersionAsync(List<BlockState> pages) {
        if (pages == null) {
            return;
        }

        if (DebugConfig.DEBUG) {
            LogUtil2.debug2("MistPostponeQueue", "checkTemplateVersionAsync");
        }

        // Disposing the running check stops its results from arriving after the newer pages have
        // been set.
        if (templateCheckDisposable != null) {
            templateCheckDisposable.dispose();
        }

        // Pages with no template map add nothing; if no templates remain, the list is empty and an
        // empty result is still dispatched.
        List<MistTemplatePO> ps = new ArrayList<>();
        for (BlockState state : pages) {
            Map<String, MistTemplatePO> mistTemplatePOMap = state.getTemplatePOMap();
            if (mistTemplatePOMap == null || mistTemplatePOMap.values() == null) {
                continue;
            }

            ps.addAll(mistTemplatePOMap.values());
        }

        // Each template is delayed by 3 * 16 ms before its model is built; toList waits until all
        // templates have been handled before anything is dispatched.
        templateCheckDisposable = Observable.fromIterable(ps)
                .filter(po -> isMistTemplate(po))
                .delay(3 * 16, TimeUnit.MILLISECONDS)
                .flatMap(new Function<MistTemplatePO, ObservableSource<AsyncRefreshListener.RefreshResult>>() {
                    @Override
                    public ObservableSource<AsyncRefreshListener.RefreshResult> apply(MistTemplatePO po) throws Exception {
                        MistTemplate template = po.toMistTemplate();
                        return Observable.just(new AsyncRefreshListener.RefreshResult(
                                MistManager.createTemplateModel(template, true),
                                template,
                                po.downloadStrategy
                        ));
                    }
                })
                .filter(result -> isTemplateLoaded(result))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> dispatchAsyncRefresh(list),
                        error -> logRefreshError(error));
    }

    private static boolean isMistTemplate(MistTemplatePO po) throws Exception {
        return MIST_TYPE.equals(po.type);
    }

    private static boolean isTemplateLoaded(AsyncRefreshListener.RefreshResult result) throws Exception {
        return result != null && result.templateModel != null && result.templateModel.isLoaded();
    }

    /**
     * Results are keyed by template name, so two results with the same name leave only the later
     * one.
     */
    private void dispatchAsyncRefresh(List<AsyncRefreshListener.RefreshResult> result) throws Exception {
        Map<String, AsyncRefreshListener.RefreshResult> results = new HashMap<>();
        for (AsyncRefreshListener.RefreshResult refreshResult : result) {
            results.put(refreshResult.name, refreshResult);
        }

        this.getDataCenter().sendMessage("event_async_refresh", results);
    }

    private static void logRefreshError(Throwable throwable) throws Exception {
        LogUtil2.debug2("AsyncRefresh", "error occur " + "throwable:" + throwable);
    }

    /**
     * The listener is wrapped in a WeakReference, so registering does not keep it alive.
     */
    public void addRefreshListener(AsyncRefreshListener listener) {
        refreshListeners.add(new WeakReference<AsyncRefreshListener>(listener));
    }

    /**
     * Copies the new page's items into the list of the page already stored, so anything holding
     * that list sees the new items, then rebuilds every agent's cells; an unknown key does
     * nothing.
     */
    public void updatePageVoList(String pageKey, BlockState vo) {
        BlockState pageVo = getPageByCode(pageKey);
        if (pageVo == null) {
            return;
        }
        List<TemplateContext2> templateVOList = pageVo.getVoList();
        templateVOList.clear();
        templateVOList.addAll(vo.getVoList());
        refreshAgents();
    }

    /**
     * Appends data to the stored page and takes its extend block, lets the optional callback
     * update the page's templates before the agent rebuilds its cells from the merged page, then
     * refreshes the cells. An unknown key does nothing.
     */
    public void appendPageData(String pageKey, BlockState data, Action1<BlockState> updateTemplate) {
        BlockState page = getPageByCode(pageKey);
        if (page == null) {
            return;
        }

        // The count is taken before the append, while the page still holds only its old data.
        int oldCount = page.getDataSize();
        page.append(data);
        page.setExtendBlockPO(data.getExtendBlockPO());
        if (updateTemplate != null) {
            updateTemplate.call(page);
        }
        BaseAgent agent = getAgent(pageKey);
        if (agent instanceof CellSource) {
            CellSource source = (CellSource) agent;
            source.rebuildCells();
        }

        // When nothing was appended, all agents are refreshed at once.
        if (data.getDataSize() == 0) {
            refreshAgents();
        } else {
            notifyCellRangeRemoved(pageKey, 0, oldCount, data.getDataSize());
        }
    }

    public void appendPage(String pageKey, BlockState data) {
        appendPageData(pageKey, data, null);
    }

    public BlockState getPageByCode(String pageCode) {
        return pagesByCode.get(pageCode);
    }

    public BlockState getPopupPage(String name) {
        return popupPagesByName.get(name);
    }

    /**
     * Scans all pages for a block template with this name; pagesByCode is a HashMap, so if several
     * pages match, the one returned is not fixed by insertion order. A null or empty name gives
     * null.
     */
    public BlockState getPageByBlockName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (Map.Entry<String, BlockState> entry : pagesByCode.entrySet()) {
            if (entry == null) {
                continue;
            }

            BlockState pageVo = entry.getValue();
            if (pageVo == null) {
                continue;
            }

            MistTemplatePO blockTemplate = pageVo.getBlockTemplate();
            if (blockTemplate == null) {
                continue;
            }

            if (name.equals(blockTemplate.name)) {
                return pageVo;
            }
        }

        return null;
    }

    public String getPageCodeByBlockName(String name) {
        BlockState pageVO = getPageByBlockName(name);
        if (pageVO == null) {
            return null;
        }
        return pageVO.getCode();
    }

    private MistTemplatePO getTemplateByCode(String name) {
        return this.templatesByCode.get(name);
    }

    /**
     * Agents are attached before they are created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreateEvent() {
        agentManager.attach();
        agentManager.create();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStartEvent() {
        agentManager.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeEvent() {
        agentManager.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPauseEvent() {
        agentManager.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStopEvent() {
        agentManager.stop();
    }

    public void saveInstanceState(@NonNull Bundle outState) {
        dataCenter.onSaveInstanceState(outState);
    }

    /**
     * Runs on the lifecycle's ON_DESTROY or through destroy; after it the data center and resolver
     * registry are cleared, so the engine cannot be reused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyEvent() {
        destroyed = true;
        removeFromEngineGroup();
        releaseLoadedTemplates();
        cancelPostponedDownload();
        dataCenter.onDestroy();
        agentManager.unbind();
        resolverRegistry.clear();
        if (templateCheckDisposable != null) {
            templateCheckDisposable.dispose();
        }
        PreloadManager.getInstance().preload(this);
    }

    /**
     * A root engine drops the whole group for its Context, children included; a child removes only
     * itself from the group.
     */
    private void removeFromEngineGroup() {
        if (parentEngine == null) {
            engineGroups.remove(this.getContext());
        } else {
            EngineGroup engineGroup = MagexEngine.getEngineGroup(this.getContext());
            if (engineGroup != null) {
                engineGroup.engines.remove(this);
            }
        }
    }

    /**
     * Clears the page back-reference on every tracked template and on its last converted template,
     * then forgets them all.
     */
    private void releaseLoadedTemplates() {
        for (MistTemplatePO po : loadedTemplates) {
            po.magexPage = null;
            if (po.lastConvertMistTemplate != null) {
                po.lastConvertMistTemplate.magexPage = null;
            }
        }
        loadedTemplates.clear();
    }

    public static EngineGroup getEngineGroup(Context context) {
        return engineGroups.get(context);
    }

    public AgentHost getCurrentAgent() {
        return agentManager.getContext();
    }

    /**
     * The observer is removed first, so the lifecycle cannot call these handlers a second time
     * after they are run directly below.
     */
    public void destroy() {
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }

        if (eventDispatcher != null) {
            eventDispatcher.onDestroy();
            if (lifecycle != null) {
                lifecycle.removeObserver(eventDispatcher);
            }
        }

        // Pause and stop are sent before destroy, in the order the lifecycle itself would send
        // them.
        onPauseEvent();
        onStopEvent();
        onDestroyEvent();
    }

    public void resetAgents() {
        this.agentManager.detach();
    }

    /**
     * Passes the config straight to the agent manager's factory setter, the same setter the
     * constructor used for its resolving wrapper.
     */
    public void addAgentClassMap(AgentRegistry2 config) {
        this.agentManager.setFactoryConfig(config);
    }

    public void addAgentListener(AgentHost host) {
        this.agentManager.setContext(host);
    }

    public BaseAgent getAgent(String name) {
        return agentManager.getAgent(name);
    }

    /**
     * The agent manager gets the code list itself, and setPages passes the engine's own pageCodes
     * list here.
     */
    public void applyPageCodes(ArrayList<String> agentNames) {
        this.agentManager.updateAgentList(agentNames);
    }

    public void refreshAgents() {
        this.agentManager.refreshCellsImmediately();
    }

    /**
     * The notify methods forward cell changes for one agent to the agent manager with the same
     * positions and counts.
     */
    public void notifyCellChanged(String agentName, int sectionPosition, int cellPosition) {
        this.agentManager.changeAgentCell(agentName, sectionPosition, cellPosition);
    }

    public void notifyCellRangeChanged(String agentName, int sectionPosition, int startPosition, int count) {
        this.agentManager.changeAgentCellRange(agentName, sectionPosition, startPosition, count);
    }

    public void notifyCellInserted(String agentName, int sectionPosition, int cellPosition) {
        this.agentManager.insertAgentCell(agentName, sectionPosition, cellPosition);
    }

    public void notifyCellRangeInserted(String agentName, int sectionPosition, int startPosition, int count) {
        this.agentManager.insertAgentCellRange(agentName, sectionPosition, startPosition, count);
    }

    public void notifyCellRangeRemoved(String agentName, int sectionPosition, int startPosition, int count) {
        this.agentManager.removeAgentCellRange(agentName, sectionPosition, startPosition, count);
    }

    public void notifyCellRemoved(String agentName, int sectionPosition, int cellPosition) {
        this.agentManager.removeAgentCell(agentName, sectionPosition, cellPosition);
    }

    public void notifyCellMoved(String agentName, int sectionPosition, int fromPosition, int toPosition) {
        this.agentManager.moveAgentCellRange(agentName, sectionPosition, fromPosition, toPosition);
    }

    /**
     * The container is recorded for any cell controller, but the RecyclerView is handed to the
     * cell manager, sticky layout helper and scroll listener only when the controller is a
     * RecyclerViewCellManager.
     */
    public void bindRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        container = recyclerView;
        if (cellController instanceof RecyclerViewCellManager) {
            ((RecyclerViewCellManager) cellController).setRecyclerView(recyclerView);

            layoutController.attachRecyclerView(recyclerView);
            eventDispatcher.addScrollListener(recyclerView);
        }

        // The layout manager is set after the controller gets the view.
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The layout manager asks verticalScrollEnabled on each call, so setVerticalScrollEnabled
     * takes effect without binding again.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        bindRecyclerView(recyclerView, new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return verticalScrollEnabled;
            }
        });
    }

    public void setVerticalScrollEnabled(boolean enabled) {
        this.verticalScrollEnabled = enabled;
    }

    /**
     * Only a LinearLayoutCellManager takes the header layout; any other controller ignores the
     * call.
     */
    public void attachHeaderLayout(LinearLayout headerLayout, FrameLayout frameLayout) {
        if (cellController instanceof LinearLayoutCellManager) {
            ((LinearLayoutCellManager) cellController).setContainer(headerLayout);
        }
    }

    /**
     * Only an AppBarCellManager takes the app bar, its content container and its pinned container.
     */
    public void attachAppBarLayout(AppBarLayout appBarLayout, LinearLayout layout, LinearLayout stickyLayout, FrameLayout frameLayout) {
        if (cellController instanceof AppBarCellManager) {
            ((AppBarCellManager) cellController).setAppBarLayout(appBarLayout);
            ((AppBarCellManager) cellController).setContainer(layout);
            ((AppBarCellManager) cellController).setPinnedContainer(stickyLayout);
        }
    }

    /**
     * The header views go before the cells and the footer views after them.
     */
    public void attachHeaderFooter(LinearLayout header, LinearLayout footer) {
        if (cellController != null) {
            cellController.setStartCells(header);
            cellController.setEndCells(footer);
        }
    }

    /**
     * The frame container is stored and also given to the layout controller when there is one.
     */
    public void setFrameContainer(FrameLayout frameContainer) {
        this.frameContainer = frameContainer;
        if (layoutController != null) {
            layoutController.setContainer(frameContainer);
        }
    }

    public void setLayoutOffset(int offsetY) {
        layoutController.setTopOffset(offsetY);
    }

    public void setHeaderEnabled(boolean isEnabled) {
        this.headerEnabled = isEnabled;
    }

    public void setFooterEnabled(boolean isEnabled) {
        this.footerEnabled = isEnabled;
    }

    public void setStableIdsEnabled(boolean isEnabled) {
        if (cellController instanceof RecyclerViewCellManager) {
            ((RecyclerViewCellManager) cellController).setStableIds(isEnabled);
        }
    }

    /**
     * Builds a view through a public constructor that takes one Context; a class that is not a
     * View, lacks that constructor or throws gives null.
     */
    private static View createView(Class<?> clazz, Object[] constructorParams) {
        try {
            if (clazz != null && View.class.isAssignableFrom(clazz)) {
                Constructor constructor = clazz.getConstructor(contextConstructorParams);
                constructor.setAccessible(true);
                View view = (View) constructor.newInstance(constructorParams);
                return view;
            }
        } catch (Exception e) {
            // views that cannot be created this way yield null
        }
        return null;
    }

    /**
     * A name with no registered class gives a plain empty View, while a registered class that
     * cannot be built gives null.
     */
    public View createViewByName(String name, Context context) {
        Class clazz = resolverRegistry.getViewClass(name);
        if (clazz == null) {
            return new View(context);
        }

        return createView(clazz, new Object[]{context});
    }

    /**
     * Parameter types of the constructor createView looks for.
     */
    private static final Class<?>[] contextConstructorParams = new Class[]{Context.class};

    public <T> T resolve(Class<T> service) {
        return resolverRegistry.getInstance(service);
    }

    public MagexEngine getParentEngine() {
        return parentEngine;
    }

    /**
     * Forwards async refresh results to every live listener and drops listeners whose reference
     * was cleared; any other method or a null map does nothing, and null is always returned.
     */
    @Override
    public Object onCalled(String method, Object params) {
        if ("event_async_refresh".equals(method)) {
            Map<String, AsyncRefreshListener.RefreshResult> data = (Map<String, AsyncRefreshListener.RefreshResult>) params;
            if (data != null) {
                // Removing through the iterator lets cleared entries be dropped during the loop
                // without a ConcurrentModificationException.
                for (Iterator<WeakReference<AsyncRefreshListener>> iterator = refreshListeners.iterator(); iterator.hasNext(); ) {
                    WeakReference<AsyncRefreshListener> weakReference = iterator.next();
                    AsyncRefreshListener listener = weakReference.get();
                    if (listener != null) {
                        listener.onAsyncRefresh(data);
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the engine's own list, not a copy, so changes by the caller affect it.
     */
    public ArrayList<String> getPageCodes() {
        return pageCodes;
    }

    /**
     * Replaces the list itself; a later setPages clears and refills whatever list was set here.
     */
    public void setPageCodes(ArrayList<String> blockCodes) {
        this.pageCodes = blockCodes;
    }

    public HashMap<String, BlockState> getPagesByCode() {
        return pagesByCode;
    }

    /**
     * A null or empty map removes the cell's entry rather than storing an empty one.
     */
    public void putCellData(String cellKey, Map<String, Object> data) {
        if (data == null || data.isEmpty()) {
            cellData.remove(cellKey);
        } else {
            cellData.put(cellKey, data);
        }
    }

    public Map<String, Map<String, Object>> getCellData() {
        return cellData;
    }

    public void onRefresh() {
        //do nothing
    }
}
