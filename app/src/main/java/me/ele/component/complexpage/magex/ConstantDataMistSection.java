/*
 * Supplies a list section that shows one Mist template view per data entry and keeps the rendered
 * items, their view holders and event wiring in step with a shared data center. A caller sets the
 * data list, template map, data center, exposure holder and engine, then the list host asks for
 * counts, types, holders and binds through the Section and cell interfaces. Rendered items are
 * cached in mistItems under a "templateId-position" key, filled either during a bind on the main
 * thread or ahead of time on an io thread once the main thread goes idle after a holder of that
 * type is made. When the engine reports newer template versions, tracked holders swap their
 * template and are bound again.
 */
package me.ele.component.complexpage.magex;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.android.agent.core.base.CellInterface;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.g.MultiCell;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.base.AppLog;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.MistCellViewHolder;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.MistReporter;
import me.ele.component.mist.action.MistNodeUtils;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.exposure.ExpPresenter;
import me.ele.log.LogUtil2;
import me.ele.service.address.SettingsController;

public class ConstantDataMistSection implements CellInterface, Section, MultiCell, MagexEngine.AsyncRefreshListener {
    /**
     * Each method first asks the runtime whether it supports its method id; if so the call goes to
     * the dispatcher with this and the arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Data center flag, read with a default of true, that lets a rendered view's fixed positive
     * size be copied onto its holder's frame.
     */
    public static final String MESSAGE_HOLD_ITEM_SIZE_KEY = "MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE";
    /**
     * Data center flag that, together with the global zoom-in setting, adds the zoom-in entry to
     * the config map used when creating an item.
     */
    public static final String USE_ZOOM_IN_MODE_KEY = "MAGEX_KEY_USE_ZOOM_IN_MODE";
    private static final String TAG = "MistSection";

    /**
     * Read once when the class loads, so changing the log level later has no effect on logDebug.
     */
    private static final boolean LOGGABLE = Log.isLoggable(TAG, Log.VERBOSE);

    /**
     * Shared by every position when caching is on: pinned always, no scope, and zero as the last
     * argument.
     */
    private final CellSpec cacheStrategy = new CellSpec(PinMode.ALWAYS, ScopeType.NONE, 0);
    protected TabInfo tabAgent;
    /**
     * Entries in list order; the index into this list is the position used for types, cache keys
     * and binds.
     */
    protected List<TemplateContext2> dataList;
    /**
     * Keyed by template id, the same string returned as the item type, so holder creation and
     * version checks look templates up by type.
     */
    private Map<String, MistTemplatePO> templates;
    private ExpPresenter expHolder;
    private DataCenter dataCenter;
    private String sectionTag;
    private MagexPage engineHolder;
    /**
     * Rendered items keyed "templateId-position"; a concurrent map because the io-thread
     * pre-creation and main-thread binds both read and write it.
     */
    private ConcurrentHashMap<String, MistItem> mistItems;
    private Context context;
    private boolean cacheEnabled;
    /**
     * Forwards each view event to the data center as a message named by the view id; events are
     * dropped while no data center is set.
     */
    private MistCellViewHolder.FireEventListener fireEventListener = new MistCellViewHolder.FireEventListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onFireEvent(int type, String viewId, Object event, Object item) {
            IpChange innerChange = $ipChange;
            if (AndroidInstantRuntime.support(innerChange, "35805")) {
                innerChange.ipc$dispatch("35805", new Object[]{this, type, viewId, event, item});
                return;
            }
            if (dataCenter != null) {
                dataCenter.sendMessage(viewId, event);
            }
        }
    };
    /**
     * Holders recorded only when async refresh is on at creation time; weak so onAsyncRefresh can
     * skip holders that were collected.
     */
    private List<WeakReference<MistCellViewHolder>> holders = new ArrayList<>();
    /**
     * map<type, holderReference>
     * 通过typeCode找到对应的holder
     * 用于异步创建的时候创建异步mistItem
     */
    private HashMap<String, WeakReference<MistCellViewHolder>> holderMap = new HashMap<>();

    /**
     * Types already scheduled for pre-creation; entries are only added, so each type starts at
     * most one background pass.
     */
    private List<String> pendingKeys = new LinkedList<>();


    private Disposable disposable;
    //判断是否这个size下已经发送过了
    private Set<Integer> preloadedSizes = new HashSet<>();

    @Override
    public void bindViewHolder(Section.Holder holder, int position) {
        bindViewHolder((MistCellViewHolder) holder, position);
    }

    @Override
    @NonNull
    public Section.Holder createViewHolder(String type, ViewGroup parent) {
        return createViewHolder2(type, parent);
    }

    public ConstantDataMistSection(Context context) {
        this.context = context;
        this.mistItems = new ConcurrentHashMap<>();
    }

    public void setSectionTag(String sectionTag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36018")) {
            change.ipc$dispatch("36018", new Object[]{this, sectionTag});
            return;
        }
        this.sectionTag = sectionTag;
    }

    public String getSectionTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35879")) {
            return (String) change.ipc$dispatch("35879", new Object[]{this});
        }
        return sectionTag;
    }

    public void setTabAgent(TabInfo agent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36051")) {
            change.ipc$dispatch("36051", new Object[]{this, agent});
            return;
        }
        this.tabAgent = agent;
    }

    @Override
    public int getCount2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35884")) {
            return (Integer) change.ipc$dispatch("35884", new Object[]{this});
        }
        // A null list counts as empty, so the section then shows no cells.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public CellSpec getCellSpec(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35930")) {
            return (CellSpec) change.ipc$dispatch("35930", new Object[]{this, Integer.valueOf(position)});
        }
        // Null when caching is off, leaving the choice of strategy to the host.
        return cacheEnabled ? cacheStrategy : null;
    }

    @Override
    public String getItemType(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35895")) {
            return (String) change.ipc$dispatch("35895", new Object[]{this, position});
        }
        // Type and key are both the template id of the entry, so views are recycled only between
        // entries of the same template.
        return getItemKey(position);
    }

    private String getItemType2(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35908")) {
            return (String) change.ipc$dispatch("35908", new Object[]{this, position});
        }
        // Out-of-range positions and null entries give a null type rather than an exception.
        if (dataList != null && position >= 0 && position < dataList.size()) {
            TemplateContext2 data = dataList.get(position);
            if (data != null) {
                return data.getTemplateId();
            }
        }
        logMessage("MistAgent", "Can not find type for position ", String.valueOf(position));
        return null;
    }

    /**
     * 数据中的 type code
     */
    private String getTypeCode(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35921")) {
            return (String) change.ipc$dispatch("35921", new Object[]{this, position});
        }
        if (dataList != null && position >= 0 && position < dataList.size()) {
            TemplateContext2 data = dataList.get(position);
            if (data != null && data.getFields() != null) {
                return data.getFields().getString("code");
            }
        }
        logMessage("MistAgent", "Can not find type for position " + position);
        return null;
    }

    public ConstantDataMistSection setDataList(List<TemplateContext2> mTemplates) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36031")) {
            return (ConstantDataMistSection) change.ipc$dispatch("36031", new Object[]{this, mTemplates});
        }
        // dataList is assigned before pruning, because pruning computes each position's type from
        // the new list.
        logMessage("MistAgent", "Set dataList ", String.valueOf(mTemplates.size()));
        this.dataList = mTemplates;
        // 清理 mistItems 中不再需要的数据
        pruneMistItems(mTemplates);
        return this;
    }

    public ConstantDataMistSection setTemplates(Map<String, MistTemplatePO> templates) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36055")) {
            return (ConstantDataMistSection) change.ipc$dispatch("36055", new Object[]{this, templates});
        }
        this.templates = templates;
        return this;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36036")) {
            change.ipc$dispatch("36036", new Object[]{this, Boolean.valueOf(cacheEnabled)});
            return;
        }
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Returns the live cache map, so changes made by the caller affect later binds and exposure.
     */
    public Map<String, MistItem> getMistItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35903")) {
            return (Map) change.ipc$dispatch("35903", new Object[]{this});
        }
        return mistItems;
    }

    /**
     * @see #getItemType(int)
     */
    @Override
    public String getItemKey(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35889")) {
            return (String) change.ipc$dispatch("35889", new Object[]{this, Integer.valueOf(position)});
        }
        return getItemType2(position);
    }

    @NonNull
    public MistCellViewHolder createViewHolder2(String type, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35992")) {
            return (MistCellViewHolder) change.ipc$dispatch("35992", new Object[]{this, type, parent});
        }
        long start = SystemClock.uptimeMillis();
        // An unknown type is reported and null is returned instead of a holder.
        MistTemplatePO templatePO = templates.get(type);
        if (templatePO == null) {
            AppLog.error(TAG, "mist onCreateViewHolder type: " + type);
            MistReporter.reportMistItemError("", "mistTemplate is null type:" + type, "2");
            return null;
        }
        // The frame is the holder's root; the rendered Mist view is later placed in it as the only
        // child, and the tag lets code find the section by tag.
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setTag(sectionTag);
        MistCellViewHolder viewHolder = new MistCellViewHolder(templatePO.toMistTemplate(), frameLayout);
        viewHolder.setListener(fireEventListener);
        // Records how long holder creation took so it can be reported with the bind time.
        viewHolder.timestamp = SystemClock.uptimeMillis() - start;
        if (MistRemoteConfig.isAsyncRefreshEnabled()) {
            holders.add(new WeakReference<MistCellViewHolder>(viewHolder));
        }
        holderMap.put(type, new WeakReference<MistCellViewHolder>(viewHolder));
        // 空闲时异步预创建该类型的 MistItem
        scheduleAsyncCreate(type);
        return viewHolder;
    }

    private void refreshTemplate(MistCellViewHolder cellViewHolder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35862")) {
            change.ipc$dispatch("35862",
                    new Object[]{this, cellViewHolder, Integer.valueOf(position)});
            return;
        }
        // local version
        int version = cellViewHolder.cellVO.getVersion();
        // remote version
        MistTemplatePO templatePO = templates.get(getItemType(position));
        if (null != templatePO && templatePO.version > version) {
            MistTemplate mistTemplate = templatePO.toMistTemplate();
            if (mistTemplate != null) {
                cellViewHolder.cellVO = mistTemplate;
            }
        }
    }

    public void bindViewHolder(final MistCellViewHolder viewHolder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36080")) {
            change.ipc$dispatch("36080", new Object[]{this, viewHolder, Integer.valueOf(position)});
            return;
        }
        long start = SystemClock.uptimeMillis();

        // A null list or entry, or an entry without fields, is reported and leaves the holder
        // unchanged.
        TemplateContext2 data = dataList != null ? dataList.get(position) : null;
        JSONObject fields = data == null ? null : data.getFields();
        if (fields == null) {
            AppLog.error(TAG, "updateViewHolder mist " + getTypeCode(position) + " data is null");
            MistReporter.reportMistItemError(getTypeCode(position), "data is null", "3");
            return;
        }
        // 注入 position
        fields.put("sort_index", Integer.valueOf(position));
        FrameLayout frameLayout = (FrameLayout) viewHolder.getView();
        if (MistRemoteConfig.isVersionCheckEnabled()) {
            refreshTemplate(viewHolder, position);
        }

        MistTemplate template = viewHolder.cellVO;
        MistItem mistItem = null;
        // Same format as buildCacheKey, e.g. template id T at position 3 gives "T-3".
        String index = getItemType(position) + "-" + position;
        // Lookup order: the item attached to the entry, then the cache, and only then a
        // synchronous create that is stored in the cache on success.
        mistItem = data.getItem();
        if (mistItem == null) {
            // pre draw data with online
            AltriaXLaunchTime.v("[MistSection] pre draw mist data ONLINE >>");
            mistItem = mistItems.get(index);
            if (mistItem == null) {
                boolean useZoomIn = BaseApplication.getInstance(SettingsController.class)
                        .isZoomInModeEnabled();
                Map<String, Object> configsMap = new HashMap<>();
                // The zoom-in entry is added only when both the global setting and the data center
                // flag are true.
                if (useZoomIn && dataCenter != null && dataCenter
                        .getBoolean(USE_ZOOM_IN_MODE_KEY)) {
                    configsMap.put("_useZoomInMode_", true);
                }
                mistItem = MistManager.getInstance().createMistItem(context,
                        MistManager.createTemplateModel(template), viewHolder.width,
                        viewHolder.height, fields, configsMap);
                if (mistItem != null) {
                    MistManager.getInstance().getItemHelper().trackItem(context, mistItem);
                    mistItems.put(index, mistItem);
                }
                LogUtil.info(TAG, "updateViewHolder: new mistItem");
            } else {
                LogUtil.info(TAG, "updateViewHolder: old mistItem");
            }
            AltriaXLaunchTime.v("[MistSection] pre draw mist data ONLINE", TextUtils.isEmpty(sectionTag) ? "null" : sectionTag);
            AltriaXLaunchTime.v("[MistSection] pre draw mist data ONLINE <<");
        } else {
            LogUtil.info(TAG, "updateViewHolder: data.getMistItem != null");
        }
        // cellKey and cellType are what onAsyncRefresh compares against; a null cellType marks the
        // holder as needing a rebind on any later refresh that carries a version.
        if (null != mistItem && mistItem.getTemplateModel() != null) {
            viewHolder.cellKey = mistItem.getTemplateModel().getName();
            viewHolder.cellType = mistItem.getTemplateModel().getActuallyVersion();
        } else {
            viewHolder.cellKey = viewHolder.cellVO.getName();
            viewHolder.cellType = null;
            logMessage("AsyncRefresh", viewHolder.cellKey, " mistItem is null ", String.valueOf
                    (viewHolder.hashCode()), "  viewholder version ", viewHolder.cellType);
        }
        viewHolder.position = position;
        // Without an item the frame is emptied so no stale view from an earlier position stays
        // visible.
        if (mistItem == null) {
            AppLog.error(TAG, "mist " + getTypeCode(position) + " mistItem is null");
            MistReporter.reportMistItemError(getTypeCode(position), " mistItem is null", "1");
            frameLayout.removeAllViews();
            return;
        }

        // Page items get the exposure presenter, data center, engine and section tag so they can
        // report exposure and send messages.
        if (mistItem instanceof MistPageView) {
            if (expHolder != null) {
                ((MistPageView) mistItem).setExpPresenter(expHolder.getExpPresenter());
            }
            MistPageView mistPageView = (MistPageView) mistItem;
            mistPageView.setDataCenter(dataCenter);
            mistPageView.setMagexPresenter(engineHolder);
            mistPageView.setTemplateKey(sectionTag);
        }

        View convertView = mistItem.getConvertView();

        // An existing child of the frame is passed as the convert view so the renderer can reuse
        // it instead of building a new view.
        if (frameLayout.getChildAt(0) != null) {
            convertView = frameLayout.getChildAt(0);
        }
        long timeA = SystemClock.elapsedRealtime();
        MistManager.RenderResult result = MistManager
                .getInstance()
                .renderTemplate(context, template, fields, convertView, viewHolder.fixedSize ? frameLayout : null, viewHolder.width,
                        viewHolder.height, mistItem);
        logDebug("---[updateViewHolder]---createView---cost---" + (SystemClock.elapsedRealtime() - timeA));
        // The frame is only replaced on a complete render; an incomplete result leaves the
        // previous content in place.
        if (result != null && result.isComplete()) {
            frameLayout.removeAllViews();
            MistNodeUtils.setBizData(result, fields);

            // A view can have only one parent, so it is detached from any earlier frame before
            // being added here.
            ViewParent parentTemp = result.view.getParent();
            if (parentTemp != null) {
                ((ViewGroup) parentTemp).removeView(result.view);
            }

            // 动态修改预设尺寸
            boolean switchOnData = dataCenter == null ? true : dataCenter.getBoolean(MESSAGE_HOLD_ITEM_SIZE_KEY, true);
            // Only positive sizes are copied; for example 300 by 200 sets the frame to 300 by 200,
            // while match or wrap values, which are negative, leave the frame as it is.
            if (switchOnData && result.view.getLayoutParams() != null && result.view.getLayoutParams().width > 0 && result.view.getLayoutParams().height > 0) {
                if (frameLayout.getLayoutParams() != null) {
                    frameLayout.getLayoutParams().width = result.view.getLayoutParams().width;
                    frameLayout.getLayoutParams().height = result.view.getLayoutParams().height;
                } else {
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(result.view.getLayoutParams().width, result.view.getLayoutParams().height));
                }
            }

            attachBizData(result, fields, position, viewHolder.eventBridge);
            frameLayout.addView(result.view);
            long totalCost = SystemClock.uptimeMillis() - start;
            MistMonitor.reportSectionTime(template, viewHolder.timestamp, totalCost);
            AppLog.error(TAG,"mist " + getTypeCode(position) + " addView success");
            AppMonitor.Alarm.commitSuccess("mist","mist_show");
            LogUtil2.log("mist", "mist error", 2, "mist " + getTypeCode(position) + " addView success");
        }

        // For each template action whose key starts with "onReceiveEvent_", a data center callback
        // is registered under that same key, so a message with that name runs the action on this
        // item.
        if (null != dataCenter && null != mistItem) {
            TemplateModel templateModel = mistItem.getTemplateModel();
            if (templateModel instanceof MistTemplateModelImpl) {
                TemplateObject actionsList = ((MistTemplateModelImpl) templateModel).getActionsList();
                if (CollectionUtils2.isMapNotEmpty(actionsList)) {
                    for (Map.Entry<String, Object> entry : actionsList.entrySet()) {
                        if (null != entry && null != entry.getKey() && null != entry.getValue()) {
                            String key = entry.getKey();
                            if (key.startsWith("onReceiveEvent_")) {
                                final MistItem currentItem = mistItem;
                                MessageCallback mcb = new MessageCallback() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public Object onCalled(String event, Object data) {
                                        IpChange innerChange = $ipChange;
                                        if (AndroidInstantRuntime.support(innerChange, "35823")) {
                                            return innerChange.ipc$dispatch("35823", new Object[]{this, event, data});
                                        }
                                        // Only map payloads are passed on; other data is ignored
                                        // and the callback returns null.
                                        if (data instanceof Map) {
                                            currentItem.runAction(key, (Map) data);
                                        }
                                        return null;
                                    }
                                };
                                dataCenter.registerCallback(key, mcb);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the template stored in the model's extra values under "mist_template", or null when
     * there is no model or the stored value is not a template.
     */
    private MistTemplate extractTemplate(MistItem mistItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35872")) {
            return (MistTemplate) change.ipc$dispatch("35872", new Object[]{this, mistItem});
        } else if (null == mistItem.getTemplateModel()) {
            return null;
        } else {
            Object templateObj = mistItem.getTemplateModel().getExtraValue("mist_template");
            if (null != templateObj && templateObj instanceof MistTemplate) {
                return (MistTemplate) templateObj;
            } else {
                return null;
            }
        }
    }

    // 设置业务数据，同时挂载事件分发器
    private void attachBizData(MistManager.RenderResult result, JSONObject data, int position,
                               MistCellViewHolder.EventBridge eventBridge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36065")) {
            change.ipc$dispatch("36065", new Object[]{this, result, data, Integer.valueOf(position), eventBridge});
            return;
        }
        // Stores the data, position and event bridge in the item's common cache so actions run
        // later by the item can reach them, and points the bridge at the same data.
        result.item.commonCache.put("bizData", data);
        result.item.commonCache.put("CachedKey_Index", position);
        result.item.commonCache.put("CachedKey_OnFireEventListener", eventBridge);
        eventBridge.data = data;
    }

    /**
     * 传入曝光点的位置
     */
    @Override
    public void onCellExposure(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35980")) {
            change.ipc$dispatch("35980", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Uses the same key format as binding, so exposure only starts for items already rendered
        // or pre-created at this position with its current type.
        String index = buildCacheKey(position, getItemType2(position));
        MistItem item = mistItems.get(index);
        if (item == null) {
            LogUtil2.log(TAG, "onCellExposure", 6, "invalid index: " + position);
        } else if (item instanceof MistPageView) {
            ((MistPageView) item).startExposure();
        }
    }

    private void pruneMistItems(List<TemplateContext2> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36073")) {
            change.ipc$dispatch("36073", new Object[]{this, items});
            return;
        }
        // A null list is treated as empty, which clears and removes every cached item.
        if (items == null) {
            items = new ArrayList<>();
        }

        List<String> keys = new ArrayList<>();
        // build key set to save
        for (int i = 0; i < items.size(); i++) {
            String mKey = buildCacheKey(i, getItemType2(i));
            if (mistItems.containsKey(mKey)) {
                keys.add(mKey);
            }
        }

        // iterator remove unnecessary items
        Iterator<Map.Entry<String, MistItem>> iterator = mistItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MistItem> entry = iterator.next();
            if (keys.contains(entry.getKey())) {
                continue;
            }

            MistItem item = entry.getValue();
            if (item != null) {
                // Cleared before removal so a dropped item releases what it holds.
                item.clear();
            }
            iterator.remove();
        }
    }

    /**
     * 主线程空闲时异步创建该类型的 MistItem
     */
    private void scheduleAsyncCreate(final String renderType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36062")) {
            change.ipc$dispatch("36062", new Object[]{this, renderType});
            return;
        }
        // Idle handlers are added to the current thread's queue, so this check ties the work to
        // the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                private static transient IpChange $ipChange;

                @Override
                public boolean queueIdle() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "36123")) {
                        return (Boolean) innerChange.ipc$dispatch("36123", new Object[]{this});
                    }
                    startAsyncCreate(renderType);
                    // Returning false removes the handler, so it runs once per call.
                    return false;
                }
            });
        }
    }

    private void startAsyncCreate(String renderType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35848")) {
            change.ipc$dispatch("35848", new Object[]{this, renderType});
            return;
        }
        // Empty types and types already pending are skipped.
        if (!pendingKeys.contains(renderType) && !TextUtils.isEmpty(renderType)) {
            pendingKeys.add(renderType);
            // Creation runs on an io thread; the subscription has no handlers, so the pass runs
            // only for its effect of filling mistItems.
            Observable.create(e -> createMistItemsAsync(renderType, e))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * io线程创建MistItem 对象
     */
    private void createMistItemsAsync(String renderType, ObservableEmitter emitter) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35934")) {
            change.ipc$dispatch("35934",
                    new Object[]{this, renderType, emitter});
            return;
        }
        // Walks the whole list and fills only positions of the given type that have no cached item
        // yet.
        for (int position = 0; dataList != null && position < dataList.size(); position++) {
            final String itemViewType = getItemType(position);
            final String index = itemViewType + "-" + position;
            if (renderType.equals(itemViewType) && mistItems.get(index) == null) {//双重检查
                // Creation needs a holder of this type for its template and size; without one the
                // position is skipped.
                if (holderMap.get(itemViewType) == null) {
                    LogUtil.info(TAG, "asyncCreateMistItem: failed holder == null" + position);
                    continue;
                }
                WeakReference<MistCellViewHolder> holderRef = holderMap.get(itemViewType);
                if (holderRef != null && holderRef.get() != null) {
                    MistCellViewHolder holder = holderRef.get();
                    TemplateContext2 data = dataList.get(position);
                    JSONObject fields = data == null ? null : data.getFields();
                    boolean useZoomIn = BaseApplication.getInstance(SettingsController.class).isZoomInModeEnabled();
                    Map<String, Object> configsMap = new HashMap<>();
                    if (useZoomIn && dataCenter != null && dataCenter.getBoolean(USE_ZOOM_IN_MODE_KEY)) {
                        configsMap.put("_useZoomInMode_", true);
                    }
                    MistItem mistItem = MistManager.getInstance().createMistItem(context, MistManager
                                    .createTemplateModel(holder.cellVO),
                            holder.width, holder.height, fields, configsMap);
                    LogUtil.info(TAG, "asyncCreateMistItem: success" + position);
                    MistManager.getInstance().getItemHelper().trackItem(context,
                            mistItem);
                    // A bind on the main thread may have cached an item for this key while this
                    // one was being made; the cached one is kept and a null result is dropped.
                    if (mistItem == null || mistItems.get(index) != null) {
                        continue;
                    }
                    mistItems.put(index, mistItem);
                }
            } else {
                LogUtil.info(TAG, "asyncCreateMistItem: failed" + (renderType.equals
                        (getItemType(position)) ? "" : "ItemViewType\u4e0d\u540c") + (mistItems.get
                        (index) != null ? "mistItem\u5df2\u521b\u5efa" : "") + position);
            }
        }
    }

    // 与 bindViewHolder 和 createMistItemsAsync 中 mistItems 的 key 格式一致
    private String buildCacheKey(int position, String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35853")) {
            return (String) change.ipc$dispatch("35853", new Object[]{this, Integer.valueOf(position), type});
        }
        // For example position 2 with template id T gives "T-2".
        return type + "-" + position;
    }

    public void setExpHolder(ExpPresenter expHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36035")) {
            change.ipc$dispatch("36035", new Object[]{this, expHolder});
            return;
        }
        this.expHolder = expHolder;
    }

    public void setDataCenter(DataCenter dataCenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36024")) {
            change.ipc$dispatch("36024", new Object[]{this, dataCenter});
            return;
        }
        this.dataCenter = dataCenter;
    }

    public void setMagexEngine(MagexPage magexEngine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36041")) {
            change.ipc$dispatch("36041", new Object[]{this, magexEngine});
            return;
        }
        // Registers for refresh callbacks only on the first non-null engine and only when async
        // refresh is enabled.
        if (MistRemoteConfig.isAsyncRefreshEnabled() && this.engineHolder == null && magexEngine != null) {
            magexEngine.getEngine().addRefreshListener(this);
        }
        this.engineHolder = magexEngine;
    }

    private static void logDebug(@NonNull String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35959")) {
            change.ipc$dispatch("35959", new Object[]{text});
            return;
        }
        // Writes nothing unless verbose logging was on for the tag when the class loaded.
        if (!LOGGABLE) {
            return;
        }
        LogUtil.error(TAG, text);
    }

    @Override
    public void onCellAppear(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36007")) {
            change.ipc$dispatch("36007", new Object[]{this, position});
            return;
        }
        if (dataList != null) {
            final int size = dataList.size();
            // Sends load-more when the cell is within the last five entries, once per list size,
            // and only while the remote switch reads "1" (the default when unset); with 20
            // entries, position 15 sends it, and positions 16 to 19 do not send again.
            if ((size - position <= 5)&& !preloadedSizes.contains(size)&& dataCenter != null && "1".equals(OrangeConfig.getInstance().getConfig("tech_work", "enablePreload", "1"))) {
                dataCenter.sendMessage("event_page_load_more", null);
                preloadedSizes.add(size);
            }
        }
    }

    // MagexEngine.AsyncRefreshListener
    @Override
    public void onAsyncRefresh(Map<String, MagexEngine.AsyncRefreshListener.RefreshResult> refreshData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35968")) {
            change.ipc$dispatch("35968", new Object[]{this, refreshData});
            return;
        }
        if (refreshData == null) {
            return;
        }
        // Only holders recorded at creation are checked, each matched to the refresh result by its
        // cellKey.
        for (WeakReference<MistCellViewHolder> ref : holders) {
            MistCellViewHolder holder = ref.get();
            if (holder != null && holder.cellKey != null) {
                MagexEngine.AsyncRefreshListener.RefreshResult refreshResult = refreshData.get(holder.cellKey);
                if (null == refreshResult || null == refreshResult.version) {
                    continue;
                }
                // A holder that rendered no item is always rebound with the new template.
                if (holder.cellType == null) {
                    logMessage("AsyncRefresh", "downloadStrategy ", refreshResult.downloadStrategy, ": viewholder:", String.valueOf(holder.hashCode()), " =>", ": update ", holder.cellKey, " from version null to version ", refreshResult.version);
                    holder.cellVO = refreshResult.mistTemplate;
                    bindViewHolder(holder, holder.position);
                } else if ("asyncRefresh".equals(refreshResult.downloadStrategy) && !holder.cellType.equals(refreshResult.version)) {
                    logMessage("AsyncRefresh", "downloadStrategy ", refreshResult.downloadStrategy, ": viewholder:", String.valueOf(holder.hashCode()), " =>", ": update ", holder.cellKey, " from version ", holder.cellType, " to version ", refreshResult.version);
                    holder.cellVO = refreshResult.mistTemplate;
                    bindViewHolder(holder, holder.position);
                } else {
                    logMessage("AsyncRefresh", "downloadStrategy ", refreshResult.downloadStrategy, ": viewholder:", String.valueOf(holder.hashCode()), " =>", holder.cellKey, " currentVersion: ", holder.cellType, "  refreshVersion: ", refreshResult.version, "   no need to update ");
                }
            }

        }
    }

    /**
     * Takes a tag and message parts; the body only forwards them to the dispatcher when the
     * runtime supports it.
     */
    private static void logMessage(String tag, String... values) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35951")) {
            change.ipc$dispatch("35951", new Object[]{tag, values});
        }
    }
}
