/*
 * Renders Mist-template components as standalone pages, each inside its own FrameLayout.
 * createComponent parses a view type's template once and caches it. render then builds or reuses a
 * MistItem for the cell, wires in the registered node actions, the dispatcher callback and the
 * event data, and asks MistManager to render into the holder's root. When pre-render is enabled,
 * items for cells with an idmComponent key are kept in mistItems so that clearItems,
 * removeItemsExcept and removeItem can release them later. Parse and render times go to
 * MistMonitor after a complete render.
 */
package me.ele.component.magex2.page.mist;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.component.magex2.agent.ComponentViewHolder;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.action.MageXCallbackEventAction;
import me.ele.component.magex2.event.action.MageXEventAction;
import me.ele.component.magex2.event.action.MageXEventData;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.registry.ComponentRenderer;
import me.ele.component.mist.ItemController;
import me.ele.component.mist.MistItemRecycler;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.action.MistNodeUtils;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.MistTemplate;

/**
 * 将mist类型的组件作为page单独渲染
 */
public class MistPageAgent implements ComponentRenderer {
    private static transient IpChange $ipChange;
    /**
     * Prefix that canRender requires: the MIST type string followed by a hyphen, so the bare type
     * string without the hyphen does not match.
     */
    private String mistIdPrefix = ComponentTemplate.TemplateType.MIST.getStr() + "-";
    /**
     * Parsed page templates keyed by view type; filled by createItemView on first use and not
     * cleared by this class.
     */
    private HashMap<String,MistTemplate> controllerCache = new HashMap<>();
    /**
     * Items keyed by the cell's idmComponent key, added by renderItem only when pre-render is
     * enabled.
     */
    private HashMap<String,MistItem> mistItems = new HashMap<>();
    /**
     * Actions registered on each ItemController-backed item at render time; addNodeAction keeps
     * nulls and duplicates out.
     */
    private ArrayList<NodeAction> nodeActions = new ArrayList<>();
    /**
     * Param set to true by createMistItem when logging is on and either events are enabled or the
     * template name is among the ignored keys.
     */
    private static final String ZOOM_IN_MODE_KEY = "_useZoomInMode_";
    /**
     * Fixed at construction; picks the event action type and drives the caching, notification and
     * logging choices in createMistItem.
     */
    final @NonNull MageXEngineV2.RenderOptions engineSettings;


    private EventDispatcher2 engineHost;

    public void clearItems(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55514")) {
            ipChange.ipc$dispatch("55514", new Object[]{this});
            return;
        }
        for(Map.Entry<String,MistItem> entry : mistItems.entrySet()){
            // Null values are skipped, not dereferenced; the map is emptied afterwards either way.
            if(entry.getValue()!= null){
                entry.getValue().clear();
            }
        }
        mistItems.clear();
    }

    public void removeItemsExcept(List<String> viewTypeList){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55530")) {
            ipChange.ipc$dispatch("55530", new Object[]{this, viewTypeList});
            return;
        }
        // Keys are copied first so the map can be changed while looping. Example: with keys a, b,
        // c and a list holding b, items a and c are untracked from the shared recycler and
        // cleared, and b stays. Names in the list that are absent from the map have no effect.
        Set<String> clearKeys = new HashSet<>(mistItems.keySet());

        for(String viewType : viewTypeList){
            clearKeys.remove(viewType);
        }

        MistItemRecycler itemRecycler = MistManager.getInstance().getItemHelper();
        for(String key : clearKeys){
            MistItem item = mistItems.remove(key);
            if(item == null) continue;
            itemRecycler.untrackItem(item.getMistContext().context, item);
            item.clear();
        }
    }

    public void removeItem(String id){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55586")) {
            ipChange.ipc$dispatch("55586", new Object[]{this, id});
            return;
        }
        // Unlike removeItemsExcept, the item is neither cleared nor untracked here.
        mistItems.remove(id);
    }

    public MistPageAgent(EventDispatcher2 engine,@NonNull MageXEngineV2.RenderOptions renderOptions) {
        this.engineHost = engine;
        engineSettings = renderOptions;
        // 添加MageX支持的MistAction
        if (renderOptions.isShowLoading()) {
            addNodeAction(new MageXCallbackEventAction(engine, renderOptions));
        } else {
            addNodeAction(new MageXEventAction(engine, renderOptions));
        }
    }

    public MistPageAgent(EventDispatcher2 engine) {
        this(engine, new MageXEngineV2.RenderOptions());
    }

    public void addNodeAction(NodeAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55555")) {
            ipChange.ipc$dispatch("55555", new Object[]{this, action});
            return;
        }
        // contains uses equals, so an action equal to one already added is ignored; addition order
        // is kept for registration.
        if (action != null && !nodeActions.contains(action)) {
            nodeActions.add(action);
        }
    }

    @Override
    public boolean canRender(String viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55492")) {
            return (Boolean) ipChange.ipc$dispatch("55492", new Object[]{this, viewType});
        }
        // A null view type returns false instead of throwing.
        return viewType != null && viewType.startsWith(mistIdPrefix);
    }

    @Override
    @NonNull
    public ComponentViewHolder createComponent(final Context context, final String viewType,
                                               final ComponentTemplate template, final ViewGroup parent) {
        return createItemView(context,viewType,template,parent);
    }

    @Override
    public void render(Context context,ComponentViewHolder holder, CellModel cell) {
        // The cast expects a holder made by this agent's createComponent, since only PageViewAgent
        // carries the parsed template.
        renderItem(context,(PageViewAgent)holder, cell);
    }



    /**
     * Holder carrying its view type's parsed template and the time createItemView spent building
     * it, which renderItem later reports.
     */
    public class PageViewAgent extends ComponentViewHolder {
        MistTemplate pageTemplate;
        long elapsedMillis;
        public PageViewAgent(View object, String id, MistTemplate template) {
            super(object, id);
            pageTemplate = template;
        }
    }

    @NonNull
    public PageViewAgent createItemView(Context context, final String viewType,
                                         ComponentTemplate componentTemplate, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55541")) {
            return (PageViewAgent) ipChange.ipc$dispatch("55541", new Object[]{this, context, viewType, componentTemplate, parent});
        }
        long beginMillis = SystemClock.uptimeMillis();
        // 进行缓存,仅在第一次进行时解析
        MistTemplate pageTemplate = controllerCache.get(viewType);
        // With no cached entry and no componentTemplate, pageTemplate stays null and the holder
        // gets no template. The engine host is cast to MageXEngineV2 to attach its engine context.
        if(pageTemplate == null && componentTemplate != null){
            pageTemplate = componentTemplate.toTemplateModel();
            pageTemplate.setMagexV2Page(((MageXEngineV2)engineHost.getHost()).getEngineContext());
            controllerCache.put(viewType, pageTemplate);
        }

        // Each holder gets its own empty FrameLayout; renderItem later adds the rendered Mist view
        // to it.
        View root = new FrameLayout(context);
        PageViewAgent viewAgent = new PageViewAgent(root,viewType,pageTemplate);

        // Covers only lookup or parse plus holder setup, in uptime milliseconds: begin 1000 and
        // end 1004 store 4.
        viewAgent.elapsedMillis =(SystemClock.uptimeMillis() - beginMillis);
        return viewAgent;
    }

    public void renderItem(Context context, PageViewAgent holder, CellModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55627")) {
            ipChange.ipc$dispatch("55627", new Object[]{this, context, holder, model});
            return;
        }
        long beginTime = SystemClock.uptimeMillis();
        //设置数据
        JSONObject cellData = model.eventData;
        MageXEventData mageXMistEventData = new MageXEventData(model, model.eventMap);
        MistTemplate mistPageTemplate = holder.pageTemplate;
        FrameLayout itemRoot = (FrameLayout) holder.getView();

        MistItem item = createMistItem(context, model, cellData, mistPageTemplate);

        // A different item already held under the same key is cleared and removed before the new
        // one is considered, so a replaced item is released rather than left behind. The new one
        // is stored only when pre-render is enabled.
        if (item != null && model.idmComponent != null) {
            String preRenderKey = model.idmComponent.getKey();
            MistItem old = mistItems.get(preRenderKey);
            if  (item != old && old != null) {
                old.clear();
                mistItems.remove(preRenderKey);
            }
            if (MistRemoteConfig.isPreRenderEnabled()) {
                mistItems.put(preRenderKey, item);
            }
        }

        if (item != null) {
            registerActions(item);

            // The dispatcher callback goes into the item's common cache under a fixed key before
            // rendering.
            item.commonCache.put("CachedKey_OnFireEventListener", engineHost.getCallback());
            if (item.getController() != null) {
                item.getController().setValue("MageXMistEventData", mageXMistEventData);

                if (model != null && model.extraData != null) {
                    // With tag "shop" and id "12" the key is "shop_12"; a missing field appears as
                    // "null" in the string.
                    item.getController().setValue("ultron_component_key", model.extraData.getString("tag") + "_" + model.extraData.getString("id"));
                }
            }
            //生成视图
            View convertView = getItemView(itemRoot, item);
            MistManager.RenderResult result = MistManager.getInstance().renderTemplate(context, mistPageTemplate, cellData, convertView, item);

            if (result != null && result.isComplete()) {
                //渲染成功
                itemRoot.removeAllViews();
                MistNodeUtils.setBizData(result, cellData);
                // The root's earlier content is removed, and the rendered view is detached from
                // any previous parent first, since a view that still has a parent cannot be added
                // to another.
                ViewParent p = result.view.getParent();
                if (p != null){
                    ((ViewGroup)p).removeView(result.view);
                }
                itemRoot.addView(result.view);

                long rendTime = (SystemClock.uptimeMillis() - beginTime);
                // Reports the holder's creation time together with this render's time, and only
                // after a complete render.
                MistMonitor.reportSectionTime(mistPageTemplate,holder.elapsedMillis,rendTime);
            } else {
                //清空旧数据
                clearLayout(itemRoot);
            }

            //将事件数据保存到视图上
            View cView = item.getConvertView();
            if (cView != null) {
                // Stored even when the render was incomplete, as long as the item has a convert
                // view.
                cView.setTag(R.id.mist_event_data_holder, mageXMistEventData);
            }
        } else {
            // No item was produced, so the root is emptied.
            clearLayout(itemRoot);
        }
    }

    private void clearLayout(FrameLayout root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55504")) {
            ipChange.ipc$dispatch("55504", new Object[]{this, root});
            return;
        }
        if (root != null) {
            root.removeAllViews();
        }
    }

    private View getItemView(FrameLayout root, MistItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55522")) {
            return (View) ipChange.ipc$dispatch("55522", new Object[]{this, root, item});
        }
        // Returns the item's own convert view; root is not consulted.
        if (item != null) {
            return item.getConvertView();
        }
        return null;
    }

    private void registerActions(MistItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55565")) {
            ipChange.ipc$dispatch("55565", new Object[]{this, item});
            return;
        }
        // Only ItemController controllers get actions; other types or a null controller get none.
        if (!(item.getController() instanceof ItemController)) {
            return;
        }
        for (NodeAction action : nodeActions) {
            if (action != null) {
                ((ItemController) item.getController()).registerAction(action);
            }
        }
    }

    private MistItem createMistItem(Context context, CellModel cellModel, JSONObject value, MistTemplate mistTemplateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55603")) {
            return (MistItem) ipChange.ipc$dispatch("55603", new Object[]{this, context, cellModel, value, mistTemplateModel});
        }
        TemplateModel model = MistManager.createTemplateModel(mistTemplateModel);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key_notification_bind_attach", engineSettings.isEnableCache());
        params.put("__magexEngineV2__", engineHost.getHost());
        // Any exception while checking options or reading the template name is printed, and the
        // zoom-in flag is left unset.
        try {
            if(engineSettings.isEnableLog() && (engineSettings.isEnableEvent() || (engineSettings.getIgnoredKeys() != null && engineSettings.getIgnoredKeys().contains(mistTemplateModel.getName())))){
                params.put(ZOOM_IN_MODE_KEY,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MistItem result = null;

        // A cached cell reuses its stored item only when item reuse is enabled remotely and
        // matchesData accepts the new value. Otherwise, as for uncached cells, a new item is
        // created, the old one is cleared first when shouldKeepNotification is set, and the new
        // item is stored on the cell.
        if(cellModel != null && cellModel.cacheMistItem){
            // 复用保存在cell中的item
            if(MistRemoteConfig.isItemReuseEnabled() && cellModel.getMistItem() != null && cellModel.matchesData(value)){
                result = cellModel.getMistItem();
            } else {
                result = MistManager.getInstance().createMistItem(context, model, 0, 0, value, params);
                if(engineSettings.shouldKeepNotification() && cellModel.getMistItem() != null) {
                    cellModel.getMistItem().clear();
                }
                cellModel.setMistItem(result);
            }
        } else {
            result = MistManager.getInstance().createMistItem(context, model, 0, 0, value, params);
            if(cellModel != null) {
                if(engineSettings.shouldKeepNotification() && cellModel.getMistItem() != null) {
                    cellModel.getMistItem().clear();
                }
                cellModel.setMistItem(result);
            }
        }


        // Page views get the dispatcher's data center and engine context. With caching off, their
        // notifications are unregistered and registered again on every creation.
        if (result instanceof MistPageView) {
            MistPageView pageView = (MistPageView) result;

            pageView.setDataCenter(engineHost.getDataCenter());
            pageView.setMagexV2Page(((MageXEngineV2) engineHost.getHost()).getEngineContext());

            if(!engineSettings.isEnableCache()){
                pageView.unregisterNotifications();
                pageView.registerNotifications();
            }
        }
        return result;
    }
}
