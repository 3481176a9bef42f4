/*
 * Turns a ModelContainer page into agent items and keeps them in step with later model edits.
 * updatePage copies the engine's shared key-value data into every cell's eventData, may check for
 * missing templates and pre-render, and then gives the body component keys to the AgentEngine. The
 * section and cell callbacks change page.bodyComponents or a registered component's cell list,
 * then report the changed range to the AgentEngine or rebuild the whole page. componentMap is
 * rebuilt on every updatePage and filled only when the items are set, so EngineContext.getLoader
 * returns null for a key until that render has reached setItems. Most collaborators are built in
 * initEngine, which does nothing when no page source is given.
 */
package me.ele.component.magex2.engine;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.orange.OrangeConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.agent.AgentEngine;
import me.ele.component.magex2.agent.AgentEngineBuilder;
import me.ele.component.magex2.agents.AgentClassRegistry;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.events.EventConfig;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.handlers.DefaultEventDispatcher;
import me.ele.component.magex2.host.MageXHost;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.page.mist.EmptyPageAgent;
import me.ele.component.magex2.page.mist.MistPageAgent;
import me.ele.component.magex2.registry.ComponentRenderer;
import me.ele.component.magex2.registry.ComponentRegistry;
import me.ele.component.magex2.util.MageXLog;
import me.ele.component.mist.config.MistRemoteConfig;

/**
 * Observes the lifecycle so that onDestroy runs, acts as the dispatcher's host through getConfig
 * and getContext, and receives the section and cell list callbacks that change the current page.
 */
public class MageXEngineV2 implements LifecycleObserver, EventDispatcher2.EventHost, CellListObserver, SectionListObserver {

    private static final String TAG = "MageXEngineV2";

    /**
     * Created once in initEngine and given to the AgentEngine as its agent context, so agents
     * reach this engine's collaborators through it.
     */
    private EngineContext engineContext;

    /**
     * The page currently rendered; updatePage replaces it, and the section callbacks change its
     * bodyComponents list and then render it again.
     */
    private ModelContainer page;

    private Context context;
    private DataCenter dataCenter;
    private Lifecycle lifecycle;
    /**
     * Returned by getConfig to the event dispatcher that uses this engine as its host.
     */
    private EventConfig templateCache;

    /**
     * Receives the renderers registered through registerRenderer, and is told about data changes
     * and removed cells when keep-notification is enabled remotely.
     */
    private ComponentRegistry renderListener;
    private EventDispatcher2 renderer;

    /**
     * Maps type strings to agent classes and is built on agentRuntime, which may be null.
     */
    private AgentClassRegistry componentRegistry;
    private AgentRegistry2 agentRuntime;
    private AgentEngine agentEngine;
    private LayoutTypeProvider pageSource;
    private RenderOptions options;

    /**
     * Body component key to model; replaced with an empty map on each updatePage and filled by
     * collectComponentNames.
     */
    private HashMap<String, ComponentModel> componentMap = new HashMap<>();
    private boolean preRenderEnabled = false;
    /**
     * Passed unchanged to PreRenderer.preRender.
     */
    private int renderMode = 1;
    private boolean destroyed;
    /**
     * Pending template check for the latest updatePage; disposed when a newer update starts or on
     * destroy.
     */
    private Disposable templateSubscription;
    /**
     * Pending pre-render; renderPage disposes it before it starts another, so only the newest one
     * sets items.
     */
    private Disposable preRenderSubscription;

    /**
     * 将数据保存在这里，注入到每个cell的eventData里
     */
    private final Map<String, Object> sharedData = new ConcurrentHashMap<>();
    /**
     * setExtraData stores the caller's map itself, so later changes made by the caller are visible
     * here.
     */
    private Map<String, Object> extraData = new HashMap<>();
    private Map<String, Object> pendingData = new HashMap<>();

    /**
     * Render flags passed to MistPageAgent; the first three setters return this so that calls can
     * be chained.
     */
    public static class RenderOptions {
        //默认不显示loading
        private boolean showLoading = false;
        //默认不重新拉取数据
        private boolean forceRefresh = false;
        //默认不使用缓存通知能力
        private boolean keepNotification = false;

        /**
         * Remote config value read on the first shouldKeepNotification call; null means it has not
         * been read yet.
         */
        Boolean keepNotificationCache = null;

        private boolean enableCache = true;
        private boolean enableLog = false;
        private boolean enableEvent = false;
        /**
         * Stays null until setIgnoredKeys is called.
         */
        private Set<String> ignoredKeys = null;

        public boolean isShowLoading() {
            return showLoading;
        }

        public RenderOptions setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public boolean isForceRefresh() {
            return forceRefresh;
        }

        public RenderOptions setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        /**
         * The remote switch is read once and cached, and "1" is also the default when the key is
         * absent. When it is "1" this returns false even if keepNotification was set to true, and
         * for any other value it returns keepNotification.
         */
        public boolean shouldKeepNotification() {
            if (null == this.keepNotificationCache) {
                this.keepNotificationCache = "1".equals(OrangeConfig.getInstance().getConfig("android_ele_mist", "mist_keep_notification_config", "1"));
            }
            if (this.keepNotificationCache) {
                return false;
            }
            return keepNotification;
        }


        public RenderOptions setKeepNotification(boolean keepNotification) {
            this.keepNotification = keepNotification;
            return this;
        }

        public void setEnableCache(boolean enableCache) {
            this.enableCache = enableCache;
        }

        public boolean isEnableCache() {
            return enableCache;
        }

        public boolean isEnableLog() {
            return enableLog;
        }

        public void setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
        }

        public boolean isEnableEvent() {
            return enableEvent;
        }

        public void setEnableEvent(boolean enableEvent) {
            this.enableEvent = enableEvent;
        }

        public Set<String> getIgnoredKeys() {
            return ignoredKeys;
        }

        public void setIgnoredKeys(Set<String> ignoredKeys) {
            this.ignoredKeys = ignoredKeys;
        }


    }

    /**
     * Passes a null agent runtime, and options stay null, so MistPageAgent gets a fresh
     * RenderOptions.
     */
    public MageXEngineV2(Context context,
                         Lifecycle lifecycle,
                         LayoutTypeProvider pageSource) {
        this(context, lifecycle, pageSource, null);
    }

    /**
     * Leaves options null; registerAgentHandlers then uses the RenderOptions defaults.
     */
    public MageXEngineV2(Context context,
                         Lifecycle lifecycle,
                         LayoutTypeProvider pageSource,
                         AgentRegistry2 runtime) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.agentRuntime = runtime;
        this.pageSource = pageSource;
        this.initEngine();
    }

    public MageXEngineV2(Context context,
                         Lifecycle lifecycle,
                         LayoutTypeProvider pageSource,
                         AgentRegistry2 runtime,
                         RenderOptions options) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.agentRuntime = runtime;
        this.pageSource = pageSource;
        this.options = options;
        this.initEngine();
    }

    public EngineContext getEngineContext() {
        return this.engineContext;
    }

    public boolean getPreRenderEnabled() {
        return this.preRenderEnabled;
    }

    /**
     * Takes effect on the next renderPage, and pre-rendering also needs
     * MistRemoteConfig.isPreRenderEnabled.
     */
    public void setPreRenderEnabled(boolean enabled) {
        this.preRenderEnabled = enabled;
    }

    public int getRenderMode() {
        return this.renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Replaces the page, copies shared data into its cells, and renders it, possibly after an
     * asynchronous template check. The callback runs on the main thread when the check runs, and
     * otherwise on the calling thread or the pre-render thread.
     */
    public void updatePage(final ModelContainer pageModel, final PageUpdateCallback callback) {
        // The old page is kept so that it is refreshed only once the new page has rendered
        // successfully.
        final ModelContainer previousPage = page;
        page = pageModel;
        // The static published page changes before rendering starts, even if the update later
        // fails.
        publishPage();
        // A fresh map keeps getLoader from returning components of the previous page;
        // collectComponentNames fills it again.
        componentMap = new HashMap<>();

        // A check still running for an earlier page could otherwise render over this one.
        cancelTemplateSubscription();
        // Shared data is copied at this moment; putData calls made later reach these cells only
        // through another updatePage.
        registerPage(pageModel);
        // Wraps the caller's callback so that a success first refreshes the previous page and,
        // with keep-notification on, tells the registry that the page data changed; a failure is
        // only passed on.
        final PageUpdateCallback wrappedCallback = new PageUpdateCallback() {

            @Override
            public void onPageUpdateSuccess() {
                if (null != previousPage) {
                    previousPage.refresh();
                }

                if (MistRemoteConfig.isKeepNotificationEnabled() && renderListener != null) {
                    renderListener.notifyDataChanged(pageModel);
                }

                if (callback != null) {
                    callback.onPageUpdateSuccess();
                }

            }

            @Override
            public void onPageUpdateFail(TemplateException ex) {
                if (callback != null) {
                    callback.onPageUpdateFail(ex);
                }
            }
        };

        // The template check runs only when the global sync-load switch is on and the layout asks
        // for it. Its result is delivered on the main thread, and otherwise rendering starts at
        // once on the calling thread.
        // ComponentParser.parsePageConfig keeps the page's "sync" flag in layout.selected and its
        // "requireNewTemplate" flag in layout.visible.
        if (MistRemoteConfig.isMagex2GlobalSyncLoad() && pageModel != null && pageModel.layout != null && pageModel.layout.selected) {
            // The check emits the templates that are missing. For example, with layout.visible set
            // and two templates missing, the update fails with code 1 and agentEngine keeps its
            // old items. With layout.visible clear, the page renders anyway.
            templateSubscription = TemplateChecker.filterMissingTemplates(pageModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<ComponentTemplate>>() {
                        @Override
                        public void onNext(@NonNull List<ComponentTemplate> templates) {
                            if (pageModel.layout.visible) {
                                if (templates != null && templates.size() > 0) {
                                    notifyPageUpdateFail(new TemplateException("Page requireNewTemplate is true, but there are some templates not exist, not exist templatelist is " + templates.toString(), 1), wrappedCallback);
                                    return;
                                }
                            }

                            renderPage(wrappedCallback);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A failed check blocks rendering only when layout.visible is set;
                            // otherwise the page renders as if no template were missing.
                            if (pageModel.layout.visible) {
                                notifyPageUpdateFail(new TemplateException("Page requireNewTemplate is true, but check template error", 1), wrappedCallback);
                                return;
                            }

                            renderPage(wrappedCallback);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            renderPage(wrappedCallback);
        }
    }

    /**
     * Sets the agent items from the body component keys and reports success; with pre-render on,
     * this waits for the pre-render to finish.
     */
    private void renderPage(final PageUpdateCallback callback) {
        if (null != this.preRenderSubscription && !this.preRenderSubscription.isDisposed()) {
            this.preRenderSubscription.dispose();
            this.preRenderSubscription = null;
        }

        // Either switch being off skips the pre-render, and the items are set at once on the
        // current thread.
        if (!this.preRenderEnabled || !MistRemoteConfig.isPreRenderEnabled()) {
            // collectComponentNames must run before the callback because it fills componentMap,
            // which the cell callbacks use for lookups.
            agentEngine.setItems(collectComponentNames());
            notifyPageUpdateSuccess(callback);
            return;
        }

        final long now = System.currentTimeMillis();
        // Success and error are handled the same way, so a failed pre-render is logged and never
        // fails the page update.
        this.preRenderSubscription = PreRenderer.preRender(this.context, this.page, this.renderMode)
                .subscribe(ret -> {
                    MagexLogger.logWarn(TAG, "preRender completed: cost " + (System.currentTimeMillis() - now));
                    agentEngine.setItems(collectComponentNames());
                    notifyPageUpdateSuccess(callback);
                }, ex -> {
                    MagexLogger.logWarn(TAG, "preRender error: " + ex);
                    agentEngine.setItems(collectComponentNames());
                    notifyPageUpdateSuccess(callback);
                });
    }

    /**
     * Covers the body, header, footer and float lists; a null page does nothing.
     */
    private void registerPage(ModelContainer page) {
        if (null == page) {
            return;
        }

        this.injectSharedData(page.bodyComponents);
        this.injectSharedData(page.headerComponents);
        this.injectSharedData(page.footerComponents);
        this.injectSharedData(page.floatComponents);
    }


    /**
     * putAll overwrites any eventData entry that has the same key as a shared entry; cells with
     * null eventData and components with no cells are skipped.
     */
    private void injectSharedData(ArrayList<ComponentModel> components) {
        if (null == components || components.size() == 0) {
            return;
        }
        for (ComponentModel component : components) {
            ArrayList<CellModel> cellModels = component.cells;
            if (null == cellModels || cellModels.size() == 0) {
                continue;
            }

            for (CellModel cellModel : cellModels) {
                if (cellModel != null && cellModel.eventData != null) {
                    cellModel.eventData.putAll(this.sharedData);
                }
            }
        }
    }

    /**
     * sharedData is a ConcurrentHashMap, so a null key or value throws NullPointerException;
     * putAllData behaves the same way for null entries.
     */
    public void putData(String key, Object value) {
        this.sharedData.put(key, value);
    }

    public void putAllData(Map<String, Object> kvs) {
        this.sharedData.putAll(kvs);
    }

    public void removeData(String key) {
        this.sharedData.remove(key);
    }

    public void clearData() {
        this.sharedData.clear();
    }

    public Map<String, Object> getSharedData() {
        return this.sharedData;
    }

    /**
     * The cast is unchecked, so a stored value of another type fails with ClassCastException where
     * the caller assigns it.
     */
    public <T> T getData(String key) {
        return getData(key, null);
    }

    /**
     * When the default is an empty CharSequence, that default is returned even when a value is
     * stored. For example, getData("k", "") gives "" while "k" maps to "abc", but getData("k",
     * "x") gives "abc".
     */
    public <T> T getData(String key, T defaultValue) {
        Object val = this.sharedData.get(key);
        if (val != null) {
            if (defaultValue instanceof CharSequence
                    && TextUtils.isEmpty((CharSequence) defaultValue)) {
                return defaultValue;
            } else {
                return (T)val;
            }
        } else {
            return defaultValue;
        }
    }


    public void setExtraData( Map<String, Object> extraData) {
        this.extraData = extraData;
    }

    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public void updatePage(ModelContainer pageModel) {
        updatePage(pageModel, null);
    }


    /**
     * Looks up the agent by the prefixed tag and changes the first cell section at the given
     * position; returns false when there is no such agent or it has no cells.
     */
    public boolean notifyItemChanged(String tag, int position) {
        BaseAgent agent = this.agentEngine.getAgent().getAgent(ComponentModel.withPrefix(tag));
        if (agent == null || agent.getCells() == null || agent.getCells().size() <= 0) {
            return false;
        }
        this.agentEngine.getAgent().changeCell(agent, (Section) agent.getCells().get(0), position);
        return true;
    }


    private void publishPage() {
        ModelContainer.published = this.page;
    }

    /**
     * Only body components are collected, and null entries and entries with null keys are skipped.
     * For a duplicate key, the list contains it twice but componentMap keeps the later component.
     */
    private ArrayList<String> collectComponentNames() {
        ArrayList<String> found = new ArrayList<>();

        if (null == page || null == page.bodyComponents) {
            return found;
        }

        for (ComponentModel pageComponent : page.bodyComponents) {
            if (null == pageComponent) {
                continue;
            }

            String tag = pageComponent.getKey();
            if (null == tag) {
                continue;
            }

            componentMap.put(tag, pageComponent);
            found.add(tag);
        }

        return found;
    }


    /**
     * Does the same as onRefresh.
     */
    public void refreshAgents() {
        agentEngine.setEnabled();
    }

    /**
     * 注册自定义的AgentClazz
     *
     * @param type  type与object
     * @param clazz 对应的agentClazz
     */
    public void registerViewClass(String type, Class<? extends BaseAgent> clazz) {
        // componentRegistry is null only when initEngine returned early, and then the registration
        // is dropped.
        if (this.componentRegistry != null) {
            this.componentRegistry.put(type, clazz);
        }
    }

    /**
     * 注册自定义的Render
     */
    public void registerRenderer(ComponentRenderer render) {
        // Does nothing when initEngine returned early, and that is also the case for the built-in
        // renderers.
        if (this.renderListener != null) {
            this.renderListener.register(render);
        }
    }


    /**
     * Adds the handler to the dispatcher alongside any earlier handlers rather than replacing
     * them.
     */
    public void setAgentEventHandler(EventHandler2 handler) {
        if (null != this.renderer) {
            this.renderer.addHandler(handler);
        }
    }

    public EventDispatcher2 getRenderer() {
        return this.renderer;
    }

    /**
     * The order matters: engineContext and componentRegistry must exist before the AgentEngine is
     * built from them, and renderListener and renderer must exist before registerAgentHandlers
     * uses them.
     */
    protected void initEngine() {
        if (this.pageSource == null) {
            return;
        }
        if (null != this.lifecycle) {
            this.lifecycle.addObserver(this);
        }
        this.componentRegistry = new AgentClassRegistry(this.agentRuntime);
        this.engineContext = new EngineContext();
        this.dataCenter = new DataCenter();
        this.templateCache = new EventConfig();
        this.renderListener = new ComponentRegistry();
        this.renderer = new DefaultEventDispatcher(this);
        this.agentEngine = new AgentEngineBuilder()
                .setAgentContext(this.engineContext)
                .setConfig(this.componentRegistry)
                .setLifecycle(this.lifecycle)
                .setContainer(this.pageSource)
                .build();
        this.registerAgentHandlers();
    }

    /**
     * MistPageAgent gets the constructor's options, or default RenderOptions when none were given.
     */
    private void registerAgentHandlers() {
        this.registerRenderer(
                new MistPageAgent(getRenderer(), this.options != null ? this.options : new RenderOptions()));
        this.registerRenderer(new EmptyPageAgent(getRenderer()));
    }

    @Override
    public void onRefresh() {
        this.agentEngine.setEnabled();
    }

    /**
     * Copies each incoming section into the body component at index + i, so keys and componentMap
     * entries stay the same, and reports all of its cells. The loop stops at the first position
     * outside the body list. For example, index 2 with three sections and four body components
     * updates positions 2 and 3. A page must already be set.
     */
    @Override
    public void onSectionsUpdated(int index, List<? extends ComponentModel> sections) {
        if (sections == null) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            int jsIndex = index + i;
            if (jsIndex < 0 || jsIndex >= page.bodyComponents.size()) {
                break;
            }
            ComponentModel section = page.bodyComponents.get(jsIndex);
            if (section != null) {
                ComponentModel current = sections.get(i);

                section.copyFrom(current);
                int count = section.cells.size();
                String key = section.getKey();
                this.agentEngine.addItemAt(key, 0, 0, count);
            }
        }
    }

    /**
     * Inserts into a copy in order, then renders the whole page again without a callback. For
     * example, index 1 with [A, B] on [X, Y] gives [X, A, B, Y]. An index past the end throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onSectionsInserted(int index, List<? extends ComponentModel> sections) {
        if (sections == null) {
            return;
        }
        ArrayList<ComponentModel> items = new ArrayList<>(page.bodyComponents);
        for (int i = 0; i < sections.size(); i++) {
            int jsIndex = index + i;
            items.add(jsIndex, sections.get(i));
        }
        page.bodyComponents = items;
        updatePage(page);
    }

    @Override
    public void onSectionsRemoved(int index, List<? extends ComponentModel> sections) {
        if (sections == null) {
            return;
        }
        int changed = 0;
        int removed = 0;
        // A body entry is removed only when its groupId matches the incoming section at the same
        // position. For example, index 1 and two matching sections remove positions 1 and 2 of the
        // original list, both taken at index 1 of the copy.
        ArrayList<ComponentModel> items = new ArrayList<>(page.bodyComponents);
        for (int i = 0; i < sections.size(); i++) {
            int jsIndex = index + i;
            ComponentModel section = page.bodyComponents.get(jsIndex);
            ComponentModel current = sections.get(i);
            if (section != null && current != null
                    && StringUtils2.equalsIgnoreNull(section.groupId, current.groupId)) {
                // earlier removals shift the remaining items of the copy
                items.remove(jsIndex - removed);
                removed++;
                changed = 1;
            }
        }
        // The page is rendered again only when at least one entry was removed.
        if (changed != 0) {
            page.bodyComponents = items;
            updatePage(page);
        }
    }

    @Override
    public void onSectionMoved(int from, int to) {
        // Example for [A, B, C]: moving 0 to 2 gives [A, B, A, C] after the add and [B, A, C]
        // after removing index 0; moving 2 to 0 gives [C, A, B, C] and then [C, A, B] after
        // removing index 3.
        ArrayList<ComponentModel> sections = new ArrayList<>(page.bodyComponents);
        ComponentModel section = page.bodyComponents.get(from);
        sections.add(to, section);
        // inserting before the original position shifts it by one
        sections.remove(to < from ? from + 1 : from);
        page.bodyComponents = sections;
        updatePage(page);
    }

    /**
     * Every body component whose groupId matches is overwritten with the section's fields, and all
     * of its cells are reported as items.
     */
    @Override
    public void onCellsReset(ComponentModel section) {
        for (int i = 0; i < page.bodyComponents.size(); i++) {
            ComponentModel component = page.bodyComponents.get(i);
            if (StringUtils2.equalsIgnoreNull(component.groupId, section.groupId)) {
                component.copyFrom(section);
                int count = component.cells.size();
                String key = component.getKey();
                this.agentEngine.addItemAt(key, 0, 0, count);
            }
        }
    }

    /**
     * Acts only on a key registered by the latest render; the cell list is not changed here, and
     * only one item at index is reported.
     */
    @Override
    public void onCellInserted(ComponentModel section, int index) {
        if (section == null) {
            return;
        }
        ComponentModel component = this.getEngineContext().getLoader(section.getKey());
        if (component == null) {
            return;
        }
        this.agentEngine.addItemAt(section.getKey(), 0, index, 1);
    }

    /**
     * The range is inclusive, so index 2 and max 5 report 4 items.
     */
    @Override
    public void onCellRangeInserted(ComponentModel section, int index, int max) {
        if (section == null) {
            return;
        }
        ComponentModel component = this.getEngineContext().getLoader(section.getKey());
        if (component == null) {
            return;
        }
        this.agentEngine.addItemAt(section.getKey(), 0, index, max - index + 1);
    }

    /**
     * section.cells is not resized. Each incoming cell is merged into the cell at offset + i when
     * their keys match, and cells.size() items from offset are then reported.
     */
    @Override
    public void onCellsInserted(ComponentModel section, int offset, List<? extends CellModel> cells) {
        if (section == null || cells == null) {
            return;
        }
        ComponentModel component = this.getEngineContext().getLoader(section.getKey());
        if (component == null) {
            return;
        }
        if (section.cells == null) {
            return;
        }
        offset = offset < 0 ? 0 : offset;
        for (int i = 0; i < section.cells.size(); i++) {
            int insertIndex = i + offset;
            if (insertIndex >= section.cells.size()) {
                break;
            }
            CellModel current = section.cells.get(insertIndex);
            CellModel data = cells.get(i);
            if (current != null && data != null
                    && StringUtils2.equalsIgnoreNull(current.key, data.key)) {
                current.merge(data);
            }
        }
        this.agentEngine.addItemAt(section.getKey(), 0, offset, cells.size());
    }

    /**
     * The registered lookup only checks that the key is known; the cells are added to the section
     * argument. The offset is clamped to between 0 and cells.size(), so offset 5 with three cells
     * inserts at 3.
     */
    @Override
    public void onCellsChanged(ComponentModel section, int offset, List<? extends CellModel> cells) {
        if (section == null || cells == null) {
            return;
        }
        ComponentModel component = this.getEngineContext().getLoader(section.getKey());
        if (component == null) {
            return;
        }
        if (offset < 0) {
            offset = 0;
        } else if (offset >= cells.size()) {
            offset = cells.size();
        }
        if (section.cells == null) {
            section.cells = new ArrayList<>();
        }
        section.cells.addAll(offset, cells);
        this.agentEngine.updateItemAt(section.getKey(), 0, offset, cells.size());
    }

    /**
     * Removes up to max cells from the registered component, and reports only the number actually
     * removed. For example, five cells with offset 3 and max 4 remove two cells and report 2.
     */
    @Override
    public void onCellRangeRemoved(ComponentModel section, int offset, int max) {
        if (section == null || max <= 0) {
            return;
        }
        ComponentModel component = this.getEngineContext().getLoader(section.getKey());
        if (component == null || component.cells == null) {
            return;
        }
        offset = offset < 0 ? 0 : offset;
        int count = 0;
        for (int i = 0; i < max; i++) {
            // each removal shifts the following cells down to the offset
            int deleteIndex = offset;
            if (deleteIndex >= component.cells.size()) {
                break;
            }
            CellModel cell = component.cells.remove(deleteIndex);
            count++;
            // With keep-notification on, each removed cell notifies the registry with its IDM key,
            // and its MistItem is detached before it is cleared so that the cell no longer holds a
            // cleared item.
            if (MistRemoteConfig.isKeepNotificationEnabled()) {
                if (cell != null) {
                    if (this.renderListener != null && cell.idmComponent != null) {
                        this.renderListener.notifyEvent(cell.idmComponent.getKey());
                    }
                    MistItem mistItem = cell.getMistItem();
                    if (mistItem != null) {
                        cell.setMistItem(null);
                        mistItem.clear();
                    }
                }
            }
        }
        this.agentEngine.addItemAt(section.getKey(), 0, offset, count);
    }

    /**
     * Removes from the highest index downwards so that lower indices stay valid. For example, five
     * cells with offset 1 and length 2 remove index 2 and then index 1. When offset + length - 1
     * is past the end, the first index checked is out of range and nothing is removed.
     */
    @Override
    public void onCellRangeChanged(ComponentModel section, int offset, int length) {
        if (section == null || length <= 0) {
            return;
        }
        ComponentModel component = this.getEngineContext().getLoader(section.getKey());
        if (component == null || component.cells == null) {
            return;
        }
        offset = offset < 0 ? 0 : offset;
        int count = 0;
        for (int i = length - 1; i >= 0; i--) {
            int index = i + offset;
            if (index >= component.cells.size()) {
                break;
            }
            CellModel cell = component.cells.remove(index);
            count++;
            if (MistRemoteConfig.isKeepNotificationEnabled()) {
                if (cell != null) {
                    if (this.renderListener != null && cell.idmComponent != null) {
                        this.renderListener.notifyEvent(cell.idmComponent.getKey());
                    }
                    MistItem mistItem = cell.getMistItem();
                    if (mistItem != null) {
                        cell.setMistItem(null);
                        mistItem.clear();
                    }
                }
            }
        }
        // Reports the removed cells with the count actually removed; the removed cells get the
        // same keep-notification cleanup as in onCellRangeRemoved.
        this.agentEngine.removeItem(section.getKey(), 0, offset, count);
    }

    @Override
    public void onCellRangeMoved(ComponentModel section, int from, int to) {
        if (section == null) {
            return;
        }
        ComponentModel component = this.getEngineContext().getLoader(section.getKey());
        if (component == null || component.cells == null) {
            return;
        }

        // Both indices must be within the registered component's cells and must differ; otherwise
        // the call does nothing.
        if (from >= 0 && to >= 0
                && from < component.cells.size() && to < component.cells.size() && from != to) {
            CellModel cellModel = component.cells.get(from);
            component.cells.add(to, cellModel);
            // inserting before the original position shifts it by one
            component.cells.remove(to < from ? from + 1 : from);
            this.agentEngine.insertItemAt(component.getKey(), 0, from, to);
        }
    }

    @Override
    public EventConfig getConfig() {
        return this.templateCache;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * The registry and the page's components are cleared only when keep-notification is enabled
     * remotely; otherwise only the template check is cancelled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.destroyed = true;
        this.cancelTemplateSubscription();
        if (!MistRemoteConfig.isKeepNotificationEnabled()) {
            return;
        }
        this.renderListener.clear();
        if (page != null) {
            page.clearComponents(true);
        }
    }

    private void cancelTemplateSubscription() {
        if (null != this.templateSubscription && !this.templateSubscription.isDisposed()) {
            this.templateSubscription.dispose();
            this.templateSubscription = null;
        }
    }

    /**
     * Logs, then calls the callback if one was given; used for both the pre-rendered and the
     * direct render path.
     */
    final void notifyPageUpdateSuccess(PageUpdateCallback callback) {
        MageXLog.logInfo(TAG, "pageUpdateSuccess");
        if (callback != null) {
            callback.onPageUpdateSuccess();
        }
    }

    final void notifyPageUpdateFail(TemplateException exception, PageUpdateCallback callback) {
        MageXLog.logInfo(TAG, exception.getMessage());
        if (callback != null) {
            callback.onPageUpdateFail(exception);
        }
    }

    /**
     * Resolves the tag through the current page's context; returns null when there is no page, the
     * page has no context, or no component has that name.
     */
    public JSONObject getComponentData(final String tag) {
        ModelContainer yoda = this.page;
        if (yoda == null || yoda.context == null) {
            return null;
        }
        IDMComponent component = this.page.context.getComponentByName(tag);
        if (component != null) {
            return component.getData();
        }
        return null;
    }

    /**
     * Only the engine can create it, and each getter reads the engine's field at call time, so a
     * componentMap replaced by updatePage is seen at once.
     */
    public class EngineContext implements MageXHost {
        private EngineContext() {
        }

        @Override
        public Context getContext() {
            return MageXEngineV2.this.context;
        }

        @Override
        public DataCenter getDataCenter() {
            return MageXEngineV2.this.dataCenter;
        }

        @Override
        public ComponentRegistry getRegistry() {
            return MageXEngineV2.this.renderListener;
        }

        @Override
        public EventDispatcher2 getEventDispatcher() {
            return MageXEngineV2.this.renderer;
        }

        /**
         * Returns null for unknown keys and for every key of a new page until
         * collectComponentNames has run for it.
         */
        @Override
        public ComponentModel getLoader(String componentId) {
            if (MageXEngineV2.this.componentMap == null) {
                return null;
            }
            return MageXEngineV2.this.componentMap.get(componentId);
        }

        @Override
        public MageXEngineV2 getEngine() {
            return MageXEngineV2.this;
        }
    }

    /**
     * Success is reported after the agent items are set; failure comes only from the template
     * check in updatePage.
     */
    public interface PageUpdateCallback {

        void onPageUpdateSuccess();

        void onPageUpdateFail(TemplateException exception);
    }

}
