/*
 * Adapts a list of TemplateContext2 entries into cells whose views are rendered by the Mist
 * template engine, acting as section, multi-cell, exposure callback and async-refresh listener.
 * Each item's type is its entry's template id, which createViewHolder3 looks up in templatePOs to
 * build a MistCellViewHolder around an empty FrameLayout. bindViewHolder then calls
 * renderViewHolder, which reuses or builds a MistItem and places its view in that container.
 * Rendered items live in mistItemCache and are cleared when replaced or pruned by setDataList,
 * while holder events and onReceiveEvent_ actions are bridged through the DataCenter. When remote
 * config enables async refresh, holders are tracked by weak reference so onAsyncRefresh and
 * updateDataList can re-render them; setTemplatePOs and setDataList must be called before holders
 * are created or bound.
 */
package me.ele.component.magex.agent;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.android.agent.core.callback.CellExposureCallback;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.g.MultiCell;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.base.BaseApplication;
import me.ele.base.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.tracing.MagexTracer;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistManager.RenderResult;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.MistReporter;
import me.ele.component.mist.action.MistNodeUtils;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.exposure.ExpPresenter;
import me.ele.log.LogUtil;
import me.ele.service.address.SettingsController;

public class MistSection implements CellExposureCallback, Section, MultiCell, MagexEngine.AsyncRefreshListener {
    /**
     * Data center boolean key, read with a default of true, that decides whether a rendered view's
     * positive width and height are copied onto the cell container.
     */
    public static final String KEY_MESSAGE_HOLD_ITEM_SIZE = "MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE";
    /**
     * Data center boolean key checked only on the holder-template path; the zoom-in flag reaches
     * the new item only when both this key and the app's zoom-in setting are true.
     */
    public static final String KEY_USE_ZOOM_IN_MODE = "MAGEX_KEY_USE_ZOOM_IN_MODE";
    /**
     * Evaluated once at class load, so changing the log level later does not affect debugLog.
     */
    private static final boolean DEBUG = Log.isLoggable("MistSection", Log.VERBOSE);
    /**
     * One shared spec returned for every position while enabled is true.
     */
    private final CellSpec stickyConfig = new CellSpec(PinMode.ALWAYS, ScopeType.NONE, 0);
    /**
     * Forwards each cell event to the data center as a message named by key and carrying data;
     * index and event are ignored, and the event is dropped when no data center is set.
     */
    private MistCellViewHolder.FireEventListener eventListener = new MistCellViewHolder.FireEventListener() {
        @Override
        public void onFireEvent(int index, String key, Object data, Object event) {
            if (dataCenter != null) {
                dataCenter.sendMessage(key, data);
            }
        }
    };
    /**
     * Holders created while async refresh is enabled; weak references let released holders be
     * skipped when onAsyncRefresh and updateDataList walk the list.
     */
    private List<WeakReference<MistCellViewHolder>> viewHolders = new ArrayList<>();
    protected List<TemplateContext2> dataList;
    private boolean enabled;
    protected TabInfo tabAgent;
    private ExpPresenter expPresenter;
    private Context context;
    /**
     * Rendered items keyed by template id and position; an item is cleared before another replaces
     * it under the same key, and when removeStaleItems prunes it.
     */
    private Map<String, MistItem> mistItemCache;
    private String agentName;
    /**
     * Template definitions keyed by template id, the same string getItemType returns.
     */
    private Map<String, MistTemplatePO> templatePOs;
    private DataCenter dataCenter;
    private MagexPage magexPage;
    /**
     * List sizes for which a load-more message has already been sent.
     */
    private Set<Integer> preloadedSizes = new HashSet<>();
    private static final String TAG = "MistSection";

    public MistSection(Context context) {
        this.context = context;
        mistItemCache = new HashMap<>();
    }

    @Override
    public void bindViewHolder(Section.Holder holder, int position) {
        // The cast requires holders produced by createViewHolder3.
        renderViewHolder((MistCellViewHolder) holder, position);
    }

    public void setAgentName(String name) {
        agentName = name;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setTabAgent(TabInfo tabAgent) {
        this.tabAgent = tabAgent;
    }

    /**
     * Calls size() on the argument before storing it, then prunes cached items whose keys no
     * longer match a position and template of the new list.
     */
    public MistSection setDataList(List<TemplateContext2> dataList) {
        logAsyncRefresh("MistAgent", "Set dataList ", String.valueOf(dataList.size()));
        // The field must be set before pruning, because removeStaleItems resolves template ids
        // through the field rather than through its argument.
        this.dataList = dataList;
        removeStaleItems(dataList);
        return this;
    }

    public MistSection setTemplatePOs(Map<String, MistTemplatePO> templatePOs) {
        this.templatePOs = templatePOs;
        return this;
    }

    @Override
    public int getCount2() {
        // An unset list counts as zero cells.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public String getItemType(int sectionPosition) {
        // Both the view type and the item key are the entry's template id, so holders are shared
        // among cells of the same template.
        return getItemKey(sectionPosition);
    }

    @Override
    public String getItemKey(int sectionPosition) {
        return getTemplateType(sectionPosition);
    }

    /**
     * Returns null for an out-of-range index, a missing list or a null entry.
     */
    private String getTemplateType(int index) {
        if (dataList != null && index >= 0 && index < dataList.size()) {
            TemplateContext2 templateContext = dataList.get(index);
            if (templateContext != null) {
                return templateContext.getTemplateId();
            }
        }
        logAsyncRefresh("MistAgent", "Can not find type for position ", String.valueOf(index));
        return null;
    }

    /**
     * Reads the fields' code string, used only for logs, tracing tags and error reports; null
     * under the same conditions as getTemplateType, or when fields are missing.
     */
    private String getTemplateCode(int index) {
        if (dataList != null && index >= 0 && index < dataList.size()) {
            TemplateContext2 templateContext = dataList.get(index);
            if (templateContext != null && templateContext.getFields() != null) {
                return templateContext.getFields().getString("code");
            }
        }
        logAsyncRefresh("MistAgent", "Can not find type for position " + index);
        return null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the live cache map itself, so callers see later puts and removals.
     */
    public Map<String, MistItem> getMistItems() {
        return mistItemCache;
    }

    @NonNull
    @Override
    public Section.Holder createViewHolder(String key, ViewGroup parent) {
        return createViewHolder3(key, parent);
    }

    @NonNull
    public MistCellViewHolder createViewHolder3(String key, ViewGroup parent) {
        // Measures only holder construction; the duration is kept in holder.timestamp and reported
        // later together with the bind time.
        long startTime = SystemClock.uptimeMillis();
        // templatePOs must already be set; the key is the template id from getItemType, and an
        // unknown id is reported and yields null.
        MistTemplatePO template = templatePOs.get(key);
        if (template == null) {
            LogUtil2.info("MistSection", "mist onCreateViewHolder type: " + key);
            MistReporter.reportMistItemError("", "mistTemplate is null type:" + key, "2");
            return null;
        }
        MistCellViewHolder holder = null;
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setTag(agentName);
        holder = new MistCellViewHolder(template.toMistTemplate(), container);
        holder.setListener(eventListener);
        holder.timestamp = SystemClock.uptimeMillis() - startTime;
        // Only tracked when async refresh is enabled, so onAsyncRefresh and updateDataList reach
        // no holders otherwise.
        if (MistRemoteConfig.isAsyncRefreshEnabled()) {
            viewHolders.add(new WeakReference<>(holder));
        }
        return holder;
    }

    /**
     * Swaps in the stored template only when its version is strictly newer than the holder's; e.g.
     * holder version 2 and stored version 3 replace it, while equal versions or a null conversion
     * keep the current one.
     */
    private void refreshTemplate(MistCellViewHolder holder, int position) {
        int currentVersion = holder.cellVO.getVersion();
        MistTemplatePO template = templatePOs.get(getItemType(position));
        if (template != null && template.version > currentVersion) {
            MistTemplate mistTemplate = template.toMistTemplate();
            if (mistTemplate != null) {
                holder.cellVO = mistTemplate;
            }
        }
    }

    /**
     * Builds an item and renders its view; any thrown failure, or a null item or view, yields null
     * instead of an exception.
     */
    public static RenderResult createMistView(Context context, TemplateContext2 templateContext, boolean useZoomInMode) {
        RenderResult renderResult = null;
        try {
            MistItem mistItem = buildMistItem(context, templateContext, useZoomInMode);
            if (mistItem != null) {
                View convertView = mistItem.renderConvertView(context);
                if (convertView != null) {
                    renderResult = new RenderResult(convertView, mistItem);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return renderResult;
    }

    /**
     * Builds the item with width and height 0 and always sets the zoom-in flag. LogUtil2 is reset
     * after the catch, so tags are cleared even when building fails.
     */
    public static MistItem buildMistItem(Context context, TemplateContext2 templateContext, boolean useZoomInMode) {
        me.ele.base.log.LogUtil2.setTag("WSM01");
        MistItem mistItem = null;
        try {
            Map<String, Object> customExtData = new HashMap<>();
            // Passed as custom extension data under the _useZoomInMode_ key, whether true or
            // false.
            customExtData.put("_useZoomInMode_", useZoomInMode);
            me.ele.base.log.LogUtil2.setTag("WSM02");
            // A null block template throws here and is swallowed by the catch, so the method
            // returns null.
            TemplateModel templateModel = MistManager.createTemplateModel(templateContext.getBlockTemplate().toMistTemplate());
            me.ele.base.log.LogUtil2.init();
            me.ele.base.log.LogUtil2.setTag("WSM03");
            mistItem = MistManager.getInstance().createMistItem(context, templateModel, 0, 0, templateContext.getFields(), customExtData);
            me.ele.base.log.LogUtil2.init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        me.ele.base.log.LogUtil2.init();
        return mistItem;
    }

    /**
     * Precondition: when dataList is set, index must be a valid position in it, since get throws
     * otherwise.
     */
    public void renderViewHolder(MistCellViewHolder holder, int index) {
        MagexTracer.getInstance().begin();
        long startTime = SystemClock.uptimeMillis();
        TemplateContext2 templateContext = dataList != null ? dataList.get(index) : null;
        final JSONObject data = templateContext == null ? null : templateContext.getFields();
        String templateCode = getTemplateCode(index);
        if (data == null) {
            LogUtil2.info("MistSection", "updateViewHolder mist " + templateCode + " data is null");
            MistReporter.reportMistItemError(templateCode, "data is null", "3");
            MagexTracer.getInstance().endSection("data is null");
            return;
        }
        // Writes the position into the shared fields object, so the template sees its index and a
        // later bind at another position overwrites it.
        data.put("sort_index", Integer.valueOf(index));
        MagexTracer.getInstance().addTag("sort_index", index);
        MagexTracer.getInstance().addTag("templateName", templateCode);
        FrameLayout container = (FrameLayout) holder.getView();
        // Cache key made of template id, dash and position; e.g. template shop at index 3 gives
        // shop-3.
        final String itemKey = getItemType(index) + "-" + index;
        MistTemplate mistTemplate;
        // Entries carrying a block template take a separate path that uses the prerendered result
        // and item held by the context, and returns without updating the holder's key, version or
        // position.
        if (templateContext.getBlockTemplate() != null) {
            RenderResult result = templateContext.getListener();
            MistItem mistItem = templateContext.getItem();
            View reusableView = container.getChildAt(0);
            // Rebuilds when there is no prerendered result, when it is incomplete, or when the
            // context holds an item other than the one the result was rendered for.
            if (result == null || !result.isComplete() || (mistItem != null && result.item != mistItem)) {
                me.ele.base.log.LogUtil2.setTag("WSM1#" + templateCode);
                me.ele.base.log.LogUtil2.error("MyMIST>>>", "render_new3   " + templateContext.getBlockTemplate().name + "   ");
                // Builds from the block template only when the context has no item yet, and stores
                // it back so later binds reuse it.
                if (mistItem == null) {
                    boolean useZoomInMode = BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled();
                    mistItem = buildMistItem(context, templateContext, useZoomInMode);
                    templateContext.setItem(mistItem);
                }
                // Drops the prerendered result, so a later bind of this entry cannot take the
                // reuse branch with it.
                templateContext.setListener(null);
                if (mistItem != null) {
                    // The item is rendered into a MistContainerView; any other first child causes
                    // the container to be emptied and given a fresh one.
                    if (!(reusableView instanceof MistContainerView)) {
                        reusableView = new MistContainerView(context);
                        container.removeAllViews();
                        container.addView(reusableView, 0);
                    }

                    // Clears the item previously cached for this key unless it is the same object,
                    // then caches the new one.
                    MistItem preMistItem = mistItemCache.get(itemKey);
                    if (preMistItem != null && preMistItem != mistItem) {
                        preMistItem.clear();
                    }
                    mistItemCache.put(itemKey, mistItem);
                    mistItem.renderConvertView(context, null, reusableView);
                    LogUtil2.info("MistSection", "mist " + templateCode + " addView success");
                    AppMonitor.Alarm.commitSuccess("mist", "mist_show");
                    LogUtil.log("mist", "mist error", 2, "mist " + getTemplateCode(index) + " addView success");
                } else {
                    MistReporter.reportMistItemError(templateCode, " mistItem is null", "1");
                }
                me.ele.base.log.LogUtil2.init();
            } else {
                // Nothing to do when the container already shows the prerendered view.
                if (reusableView != null && reusableView == result.view) {
                    me.ele.base.log.LogUtil2.error("MyMIST>>>", "render_reused3   " + templateContext.getBlockTemplate().name + "   ");
                    LogUtil2.info("MistSection", "mist " + templateCode + " mistItem is reused!");
                } else {
                    // A view can have only one parent, so it is detached before being added here;
                    // addView would otherwise throw.
                    ViewParent parentView = result.view.getParent();
                    if (parentView != null) {
                        ((ViewGroup) parentView).removeView(result.view);
                    }
                    me.ele.base.log.LogUtil2.error("MyMIST>>>", "render_reused4   " + templateContext.getBlockTemplate().name + "   ");
                    container.removeAllViews();
                    bindCellData(result, data, index, holder.eventBridge);
                    container.addView(result.view, 0);

                    // Keeps the context's item in step with the view now shown, which the rebuild
                    // condition compares against on the next bind.
                    templateContext.setItem(result.item);
                    MistItem preMistItem = mistItemCache.get(itemKey);
                    if (preMistItem != null && preMistItem != result.item) {
                        preMistItem.clear();
                    }
                    mistItemCache.put(itemKey, result.item);
                }
            }
            MagexTracer.getInstance().endTrace();
            return;
        }
        me.ele.base.log.LogUtil2.setTag("WSM1#" + templateCode);
        // Remote config may let a newer stored template replace the holder's template before
        // rendering.
        if (MistRemoteConfig.isVersionCheckEnabled()) {
            refreshTemplate(holder, index);
        }
        mistTemplate = holder.cellVO;
        if (mistTemplate != null) {
            if (mistTemplate.type != null) {
                MagexTracer.getInstance().addTag("mistTemplateType", mistTemplate.type.toString());
            }
            MagexTracer.getInstance().addTag("mistTemplateName", mistTemplate.name);
            MagexTracer.getInstance().addTag("mistTemplateVersion", mistTemplate.version);
            MagexTracer.getInstance().addTag("mistTemplateUrl", mistTemplate.url);
            MagexTracer.getInstance().addTag("mistTemplateMd5", mistTemplate.md5);
            MagexTracer.getInstance().addTag("mistTemplateAgentName", mistTemplate.agentName);
            MagexTracer.getInstance().addTag("mistTemplatePageId", mistTemplate.pageId);
        }
        MagexTracer.getInstance().addTag("key", itemKey);
        MagexTracer.getInstance().startMistItem();

        // An item prebuilt on the context is used once; otherwise a new item is created from the
        // holder's template at the holder's size.
        MistItem mistItem = templateContext.getItem();
        if (mistItem == null) {
            me.ele.base.log.LogUtil2.setTag("WSM2#" + templateCode);
            MagexTracer.getInstance().addTag("pre_draw_mist_data", "Online");
            AltriaXLaunchTime.v("[MistSection] pre draw mist data ONLINE >>");
            // Clears whatever was cached under this key before creating its replacement.
            MistItem preMistItem = mistItemCache.get(itemKey);
            if (preMistItem != null) {
                preMistItem.clear();
            }
            Map<String, Object> customExtData = new HashMap<>();
            boolean useZoomInMode = BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled();
            // Zoom-in requires both the app setting and the data center flag; otherwise no flag is
            // passed at all.
            if (useZoomInMode && dataCenter != null && dataCenter.getBoolean(KEY_USE_ZOOM_IN_MODE)) {
                customExtData.put("_useZoomInMode_", true);
            }
            TemplateModel templateModel = MistManager.createTemplateModel(mistTemplate);
            mistItem = MistManager.getInstance().createMistItem(context, templateModel,
                    holder.width, holder.height, data, customExtData);
            if (!TextUtils.isEmpty(agentName)) {
                AltriaXLaunchTime.v("[MistSection] pre draw mist data ONLINE", agentName);
            } else {
                AltriaXLaunchTime.v("[MistSection] pre draw mist data ONLINE", "null");
            }
            // A failed creation adds nothing to the cache.
            if (mistItem != null) {
                mistItemCache.put(itemKey, mistItem);
            }
            AltriaXLaunchTime.v("[MistSection] pre draw mist data ONLINE <<");
            me.ele.base.log.LogUtil2.init();
        } else {
            me.ele.base.log.LogUtil2.setTag("WSM3#" + templateCode);
            MagexTracer.getInstance().addTag("pre_draw_mist_data", "Cache");
            AltriaXLaunchTime.v("[MistSection] pre draw mist data CACHE >>");
            // Clearing the context's item means the next bind of this entry creates a fresh item.
            templateContext.setItem(null);
            // put returns the item it replaced, which is then cleared.
            MistItem preMistItem = mistItemCache.put(itemKey, mistItem);
            if (preMistItem != null) {
                preMistItem.clear();
            }
            if (!TextUtils.isEmpty(agentName)) {
                AltriaXLaunchTime.v("[MistSection] pre draw mist data", agentName);
            } else {
                AltriaXLaunchTime.v("[MistSection] pre draw mist data", "null");
            }

            if (mistItem != null) {
                // Attaches this section's page and agent name to the template stored in the model
                // extras, when present.
                MistTemplate template = getMistTemplate(mistItem);
                if (template != null) {
                    template.setMagexPage(magexPage);
                    template.setAgentName(agentName);
                }
            }
            AltriaXLaunchTime.v("[MistSection] pre draw mist data CACHE <<");
            AltriaXTrace.endSection();
            me.ele.base.log.LogUtil2.init();
        }
        MagexTracer.getInstance().endMistItem();
        // cellKey and cellType hold the template name and its actual version for onAsyncRefresh; a
        // null cellType marks the version as unknown, which forces a re-render on any refresh
        // result that has a version.
        if (mistItem != null && mistItem.getTemplateModel() != null) {
            holder.cellKey = mistItem.getTemplateModel().getName();
            holder.cellType = mistItem.getTemplateModel().getActuallyVersion();

        } else {
            holder.cellKey = holder.cellVO.getName();
            holder.cellType = null;//获取真实版本号失败给个null
            logAsyncRefresh("AsyncRefresh", holder.cellKey, " mistItem is null ", String.valueOf(holder.hashCode()), "  viewholder version ", holder.cellType);
        }
        // The last position bound through this path, used when the holder is re-rendered outside
        // the adapter.
        holder.position = index;
        MagexTracer.getInstance().addTag("templateActualVersion", holder.cellType);

        // Without an item the container is emptied and no data center callbacks are registered.
        if (mistItem == null) {
            LogUtil2.info("MistSection", "mist " + templateCode + " mistItem is null");
            MistReporter.reportMistItemError(templateCode, " mistItem is null", "1");
            container.removeAllViews();
            me.ele.base.log.LogUtil2.init();
            return;
        } else if (mistItem instanceof MistPageView) {
            if (expPresenter != null) {
                ((MistPageView) mistItem).setExpPresenter(expPresenter.getExpPresenter());
            }
            MistPageView pageView = (MistPageView) mistItem;
            pageView.setDataCenter(dataCenter);
            pageView.setMagexPresenter(magexPage);
            pageView.setTemplateKey(agentName);
        }

        View defaultConvertView = mistItem.getConvertView();
        View reusableView = container.getChildAt(0);
        View convertView = null;

        // Prefers the container's current child as the view to render into, falling back to the
        // item's own view.
        if (reusableView != null) {
            convertView = reusableView;
        } else if (defaultConvertView != null) {
            convertView = defaultConvertView;
        }

        MagexTracer.getInstance().startView();
        long startTime2 = SystemClock.elapsedRealtime();
        // The container is passed as size parent only for fixed-size holders.
        RenderResult renderResult = MistManager.getInstance().renderTemplate(context,
                mistTemplate, data, convertView, holder.fixedSize ? container : null, holder.width, holder.height, mistItem);
        debugLog("---[updateViewHolder]---createView---cost---" + (SystemClock.elapsedRealtime() - startTime2));
        MagexTracer.getInstance().endView();

        // A null or incomplete result leaves the container's current children in place.
        if (renderResult != null && renderResult.isComplete()) {
            me.ele.base.log.LogUtil2.setTag("WSM4#" + templateCode);
            container.removeAllViews();

            MistNodeUtils.setBizData(renderResult, data);

            ViewParent parentView = renderResult.view.getParent();
            if (parentView != null) {
                ((ViewGroup) parentView).removeView(renderResult.view);
            }

            // Defaults to true when there is no data center.
            boolean useItemIfSizeChange = dataCenter != null ? dataCenter.getBoolean(KEY_MESSAGE_HOLD_ITEM_SIZE, true) : true;

            // Only explicit positive sizes are copied; e.g. 300 by 200 pixels resize the
            // container, while MATCH_PARENT (-1) or WRAP_CONTENT (-2) leave it untouched.
            if (useItemIfSizeChange && renderResult.view.getLayoutParams() != null
                    && renderResult.view.getLayoutParams().width > 0
                    && renderResult.view.getLayoutParams().height > 0) {
                if (container.getLayoutParams() != null) {
                    container.getLayoutParams().width = renderResult.view.getLayoutParams().width;
                    container.getLayoutParams().height = renderResult.view.getLayoutParams().height;
                } else {
                    container.setLayoutParams(new ViewGroup.LayoutParams(
                            renderResult.view.getLayoutParams().width,
                            renderResult.view.getLayoutParams().height));
                }
            }

            // Binding before attaching puts this position's data in the item's cache and in the
            // holder's bridge.
            bindCellData(renderResult, data, index, holder.eventBridge);
            container.addView(renderResult.view);
            long sessionRenderTimestamp = SystemClock.uptimeMillis() - startTime;
            // Reports the holder creation time together with the time elapsed since this bind
            // started.
            MistMonitor.reportCreateItem(renderResult.item.getTemplateModel(), holder.timestamp, sessionRenderTimestamp);
            LogUtil2.info("MistSection", "mist " + templateCode + " addView success");
            // Alarm success
            AppMonitor.Alarm.commitSuccess("mist", "mist_show");
            LogUtil.log("mist", "mist error", 2, "mist " + getTemplateCode(index) + " addView success");

            MagexTracer.getInstance().endTrace();
            me.ele.base.log.LogUtil2.init();
        }

        // Runs whether or not the render above completed, as long as an item exists.
        if (this.dataCenter != null && mistItem != null) {
            TemplateModel templateModel = mistItem.getTemplateModel();
            if (templateModel instanceof MistTemplateModelImpl) {
                TemplateObject value = ((MistTemplateModelImpl)templateModel).getActionsList();
                if (CollectionUtils2.isMapNotEmpty(value)) {
                    // Forward data center messages to the item's "onReceiveEvent_" actions
                    for (Map.Entry<String, Object> entry : value.entrySet()) {
                        if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                            final String actionName = entry.getKey();
                            if (actionName.startsWith("onReceiveEvent_")) {
                                // A final copy is needed because mistItem is reassigned above and
                                // so cannot be captured by the anonymous callback.
                                final MistItem targetItem = mistItem;
                                MessageCallback callback = new MessageCallback() {
                                    @Override
                                    public Object onCalled(String name, Object message) {
                                        // Only Map messages run the action; other messages are
                                        // ignored, and the callback returns null either way.
                                        if (message instanceof Map) {
                                            targetItem.runAction(actionName, (Map) message);
                                        }
                                        return null;
                                    }
                                };
                                // Registered under the action name itself, so a data center
                                // message with that name triggers the action; each bind registers
                                // again.
                                this.dataCenter.registerCallback(actionName, callback);
                            }
                        }
                    }
                }
            }

        }
        me.ele.base.log.LogUtil2.init();
    }

    /**
     * Reads the template stored in the model's mist_template extra; null when there is no model or
     * the extra is not a MistTemplate.
     */
    private MistTemplate getMistTemplate(MistItem mistItem) {
        TemplateModel templateModel = mistItem.getTemplateModel();
        if (templateModel == null) {
            return null;
        }
        Object element = templateModel.getExtraValue("mist_template");
        if (element != null && element instanceof MistTemplate) {
            return (MistTemplate) element;
        }
        return null;
    }

    /**
     * Stores the data, position and event bridge in the item's common cache under fixed keys, and
     * points the bridge at the same data so it holds this position's fields.
     */
    private void bindCellData(RenderResult result, JSONObject data, int index, MistCellViewHolder.EventBridge bridge) {
        result.item.commonCache.put("bizData", data);
        result.item.commonCache.put("CachedKey_Index", index);
        result.item.commonCache.put("CachedKey_OnFireEventListener", bridge);
        bridge.data = data;
    }

    @Override
    public void onCellExposure(int sectionPosition) {
        // Looks the item up with buildItemKey, made of position, at sign and template id; e.g.
        // position 3 with template shop gives 3@shop. A miss is logged and ignored.
        String key = buildItemKey(sectionPosition, getTemplateType(sectionPosition));
        MistItem mistItem = mistItemCache.get(key);
        if (mistItem == null) {
            LogUtil.log("MistSection", "onCellExposure", 6, "invalid index: " + sectionPosition);
            return;
        }
        // Only page views start exposure; other items are left alone.
        if (mistItem instanceof MistPageView) {
            ((MistPageView) mistItem).startExposure();
        }
    }

    /**
     * Keeps only cache entries whose key equals buildItemKey for some position and template of the
     * new list, clearing and removing every other entry.
     */
    private void removeStaleItems(List<TemplateContext2> dataList) {
        // A null list is treated as empty, so every cached item is cleared.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            String key = buildItemKey(i, getTemplateType(i));
            if (mistItemCache.containsKey(key)) {
                keys.add(key);
            }
        }
        // Removing through the iterator avoids ConcurrentModificationException while deleting
        // during iteration.
        Iterator<Map.Entry<String, MistItem>> iterator = mistItemCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MistItem> entry = iterator.next();
            if (keys.contains(entry.getKey())) {
                continue;
            }
            MistItem mistItem = entry.getValue();
            if (mistItem != null) {
                mistItem.clear();
            }
            iterator.remove();
        }
    }

    private String buildItemKey(int index, String type) {
        return index + "@" + type;
    }

    public void setExpPresenter(ExpPresenter expPresenter) {
        this.expPresenter = expPresenter;
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * With async refresh enabled, registers as a refresh listener only when going from no page to
     * a page; later calls just replace the field.
     */
    public void setMagexPage(MagexPage magexPage) {
        if (MistRemoteConfig.isAsyncRefreshEnabled()) {
            if (this.magexPage == null && magexPage != null) {
                magexPage.getEngine().addRefreshListener(this);
            }
        }
        this.magexPage = magexPage;
    }

    private static void debugLog(@NonNull String message) {
        if (!DEBUG) {
            return;
        }
        me.ele.base.log.LogUtil2.error(TAG, message);
    }

    /**
     * Sends one load-more message per list size when position is within five of the end; e.g. with
     * 20 items, position 15 triggers it, and positions 16 to 19 do not resend until the size
     * changes.
     */
    public void checkLoadMore(int position) {
        if (dataList != null) {
            final int listSize = dataList.size();
            // The remote switch defaults to 1, so loading is on unless config sets another value;
            // no data center means no message.
            if (listSize - position <= 5 && !preloadedSizes.contains(listSize) && dataCenter != null && "1".equals(OrangeConfig.getInstance().getConfig
                    ("tech_work", "enablePreload", "1"))) {
                dataCenter.sendMessage("event_page_load_more", null);
                preloadedSizes.add(listSize);
            }
        }
    }

    @Override
    public CellSpec getCellSpec(int sectionPosition) {
        // Every position gets the same pinned spec while enabled; otherwise null.
        if (enabled) {
            return stickyConfig;
        }
        return null;
    }

    @Override
    public void onAsyncRefresh(Map<String, MagexEngine.AsyncRefreshListener.RefreshResult> refreshResultMap) {
        if (refreshResultMap == null) {
            return;
        }
        for (WeakReference<MistCellViewHolder> reference : viewHolders) {
            MistCellViewHolder mistCellViewHolder = reference.get();
            if (mistCellViewHolder == null) {
                continue;
            }
            if (mistCellViewHolder.cellKey == null) {
                continue;
            }
            MagexEngine.AsyncRefreshListener.RefreshResult result = refreshResultMap.get(mistCellViewHolder.cellKey);
            if (result == null || result.version == null) {
                continue;
            }
            // An unknown current version always takes the new template and re-renders at the
            // holder's stored position.
            if (mistCellViewHolder.cellType == null) {
                logAsyncRefresh("AsyncRefresh", "downloadStrategy ", result.downloadStrategy, ": viewholder:", String.valueOf(mistCellViewHolder.hashCode()), " =>", ": update ", mistCellViewHolder.cellKey, " from version null to version ", result.version);
                mistCellViewHolder.cellVO = result.mistTemplate;
                int position = mistCellViewHolder.position;
                renderViewHolder(mistCellViewHolder, position);
            } else if ("asyncRefresh".equals(result.downloadStrategy) && !mistCellViewHolder.cellType.equals(result.version)) {
                logAsyncRefresh("AsyncRefresh", "downloadStrategy ", result.downloadStrategy, ": viewholder:", String.valueOf(mistCellViewHolder.hashCode()), " =>", ": update ", mistCellViewHolder.cellKey, " from version ", mistCellViewHolder.cellType, " to version ", result.version);
                mistCellViewHolder.cellVO = result.mistTemplate;
                int position = mistCellViewHolder.position;
                renderViewHolder(mistCellViewHolder, position);
            } else {
                logAsyncRefresh("AsyncRefresh", "downloadStrategy ", result.downloadStrategy, ": viewholder:", String.valueOf(mistCellViewHolder.hashCode()), " =>", mistCellViewHolder.cellKey, " currentVersion: ", mistCellViewHolder.cellType, "  refreshVersion: ", result.version, "   no need to update ");
            }
        }
    }

    /**
     * Accepts the new list only when both lists are non-empty and of equal size, then re-renders
     * every live holder at its stored position; the cache is not pruned here.
     */
    public void updateDataList(List<TemplateContext2> localDataList) {
        if (CollectionUtils2.isCollectionNotEmpty(dataList) && CollectionUtils2.isCollectionNotEmpty(localDataList) && dataList.size() == localDataList.size()) {
            dataList = localDataList;
            for (WeakReference reference : viewHolders) {
                MistCellViewHolder cellViewHolder = (MistCellViewHolder) reference.get();
                if (cellViewHolder != null) {
                    renderViewHolder(cellViewHolder, cellViewHolder.position);
                }
            }
        }
    }

    // Logging is disabled; intentionally a no-op.
    private static void logAsyncRefresh(String key, String... messages) {
    }
}
