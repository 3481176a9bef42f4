/*
 * Renders Mist templates into list cells. createAgent wraps an empty FrameLayout and a
 * MistTemplate, cached per key, in a ViewAgent. render then builds or reuses a MistItem for the
 * cell, attaches node actions and event data to the item's controller, renders through MistManager
 * and swaps the resulting view into the FrameLayout. The controllers, items and nodeActions maps
 * are shared by every render, and createAgent must run before render because render casts the
 * agent and reads its template.
 */
package me.ele.component.magex2.render;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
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
import me.ele.component.magex2.agent.Agent;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.mist.action.MageXMistEventData;
import me.ele.component.magex2.mist.action.PlaceholderEventAction;
import me.ele.component.magex2.mist.action.PlaceholderNodeAction;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.registry2.ComponentHandler;
import me.ele.component.mist.ItemController;
import me.ele.component.mist.MistItemRecycler;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageHolder;
import me.ele.component.mist.action.MistActionUtils;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.queue.MistTemplate;

public class MistRenderer implements ComponentHandler {
    /**
     * Flag put into the item's extra params when exposure tracking is on and either lazy loading
     * is on or the template name is whitelisted.
     */
    private static final String USE_ZOOM_IN_MODE_KEY = "_useZoomInMode_";

    /**
     * isMistId accepts only ids starting with the Mist type string followed by a dash.
     */
    private String idPrefix = TemplateInfo.TemplateType.MIST.getStr() + "-";
    private EventDispatcher2 engine;
    /**
     * Templates keyed by agent key, so each key builds its template from TemplateInfo only once.
     */
    private HashMap<String, MistTemplate> controllers = new HashMap<>();
    /**
     * Items keyed by cell key; renderItem stores them only while the remote keep-notification
     * switch is on.
     */
    private HashMap<String, MistItem> items = new HashMap<>();
    /**
     * Every action here is registered on each rendered item whose controller is an ItemController.
     */
    private ArrayList<NodeAction> nodeActions = new ArrayList<>();

    @NonNull
    final MageXEngineV2.RenderOptions config;

    @Override
    public void render(Context context, Agent agent, CellModel cell) {
        // The agent must come from this renderer's createAgent, otherwise the cast throws
        // ClassCastException.
        renderItem(context, (ViewAgent) agent, cell);
    }

    public class ViewAgent extends Agent {
        MistTemplate controller;
        /**
         * Time spent creating the agent, reported with the render time once a render completes.
         */
        long renderCost;

        public ViewAgent(View view, String key, MistTemplate template) {
            super(view, key);
            this.controller = template;
        }
    }

    @NonNull
    @Override
    public Agent createAgent(Context context, String tag, TemplateInfo info, ViewGroup parent) {
        return createViewAgent(context, tag, info, parent);
    }

    public MistRenderer(EventDispatcher2 engine, @NonNull MageXEngineV2.RenderOptions config) {
        this.engine = engine;
        this.config = config;
        // Exactly one placeholder action is installed, chosen by whether prefetch is enabled.
        addNodeAction(config.isPrefetchEnabled() ? new PlaceholderEventAction(engine, config) : new PlaceholderNodeAction(engine, config));
    }

    public MistRenderer(EventDispatcher2 engine) {
        this(engine, new MageXEngineV2.RenderOptions());
    }

    public void clearItems() {
        // Each non-null item is cleared before the map is emptied.
        for (Map.Entry<String, MistItem> item : items.entrySet()) {
            if (item.getValue() != null) {
                item.getValue().clear();
            }
        }
        items.clear();
    }

    public void removeUnusedItems(List<String> valids) {
        // Set difference of cached keys minus valids: with items {a, b, c} and valids [a], b and c
        // are untracked from the recycler and cleared, while ids in valids that are not cached are
        // ignored.
        Set<String> current = new HashSet<>(items.keySet());
        for (String id : valids) {
            current.remove(id);
        }
        MistItemRecycler recycler = MistManager.getInstance().getNodeListener();
        for (String id : current) {
            MistItem item = items.remove(id);
            if (item == null) {
                continue;
            }
            recycler.untrackItem(item.getMistContext().context, item);
            item.clear();
        }
    }

    public void removeItem(String key) {
        // Only drops the mapping and does not clear the item.
        items.remove(key);
    }

    public void addNodeAction(NodeAction nodeAction) {
        if (nodeAction != null && !nodeActions.contains(nodeAction)) {
            nodeActions.add(nodeAction);
        }
    }

    @Override
    public boolean isMistId(String id) {
        return id != null && id.startsWith(idPrefix);
    }

    @NonNull
    public ViewAgent createViewAgent(Context context, String key, TemplateInfo info, ViewGroup parent) {
        long start = SystemClock.uptimeMillis();
        MistTemplate template = controllers.get(key);
        // When nothing is cached and info is null, the agent is created with a null template.
        if (template == null && info != null) {
            template = info.buildModel();
            // The dispatcher's host must be a MageXEngineV2 or this cast throws.
            template.setMagexV2Page(((MageXEngineV2) engine.getHost()).getEngineContext());
            controllers.put(key, template);
        }
        FrameLayout layout = new FrameLayout(context);
        ViewAgent agent = new ViewAgent(layout, key, template);
        agent.renderCost = SystemClock.uptimeMillis() - start;
        return agent;
    }

    public void renderItem(Context context, ViewAgent agent, CellModel cell) {
        long start = SystemClock.uptimeMillis();
        // The cell's styles serve as the business data bound to the template.
        JSONObject dataObject = cell.styles;
        MageXMistEventData eventData = new MageXMistEventData(cell, cell.eventMap);
        MistTemplate template = agent.controller;
        FrameLayout layout = (FrameLayout) agent.getView();
        MistItem mistItem = createItem(context, cell, dataObject, template);
        if (mistItem != null && cell.key != null) {
            String id = cell.key;
            // drop a different item previously cached under the same key
            MistItem preItem = items.get(id);
            // Leaves the entry untouched when the same item is rendered again under that key.
            if (mistItem != preItem && preItem != null) {
                preItem.clear();
                items.remove(id);
            }
            if (MistRemoteConfig.isKeepNotificationEnabled()) {
                items.put(id, mistItem);
            }
        }
        if (mistItem != null) {
            registerActions(mistItem);
            // Exposes the engine config to the item under a fixed cache key.
            mistItem.commonCache.put("CachedKey_OnFireEventListener", engine.getConfig());
            if (mistItem.getController() != null) {
                mistItem.getController().setValue("MageXMistEventData", eventData);
                if (cell != null && cell.extras != null) {
                    // For tag "shop" and id "12" the key becomes "shop_12"; a missing value
                    // appears as the text "null".
                    mistItem.getController().setValue("ultron_component_key", cell.extras.getString("tag") + "_" + cell.extras.getString("id"));
                }
            }
            View convertView = getItemView(layout, mistItem);
            MistManager.RenderResult result = MistManager.getInstance().renderIntoView(context, template, dataObject, convertView, mistItem);
            // The layout's children are replaced only when rendering completes; an incomplete or
            // null result leaves the layout empty.
            if (result != null && result.isComplete()) {
                layout.removeAllViews();
                MistActionUtils.setBizData(result, dataObject);
                // A view can have only one parent, so it is detached before addView, which would
                // otherwise throw.
                if (result.view.getParent() != null) {
                    ((ViewGroup) result.view.getParent()).removeView(result.view);
                }
                layout.addView(result.view);
                long renderCost = SystemClock.uptimeMillis() - start;
                MistMonitor.commitSectionTime(template, agent.renderCost, renderCost);
            } else {
                clearLayout(layout);
            }
            View target = mistItem.getConvertView();
            if (target != null) {
                // The event data is tagged on the convert view whether or not rendering completed.
                target.setTag(R.id.mist_event_data_holder, eventData);
            }
        } else {
            clearLayout(layout);
        }
    }

    private void clearLayout(FrameLayout layout) {
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    private View getItemView(FrameLayout layout, MistItem mistItem) {
        return mistItem != null ? mistItem.getConvertView() : null;
    }

    private void registerActions(MistItem mistItem) {
        // Controllers that are not ItemController receive no actions.
        if (!(mistItem.getController() instanceof ItemController)) {
            return;
        }
        for (NodeAction action : nodeActions) {
            if (action != null) {
                ((ItemController) mistItem.getController()).registerAction(action);
            }
        }
    }

    private MistItem createItem(Context context, CellModel cell, JSONObject bizData, MistTemplate template) {
        TemplateModel model = MistManager.createTemplateModel(template);
        MistItem item;
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("key_notification_bind_attach", config.isAnimated());
        extraParams.put("__magexEngineV2__", engine.getHost());
        // Any exception from this check is printed and the zoom flag is simply left unset.
        try {
            if (config.isTrackExposure() && (config.isLazyLoad() || config.getWhitelist() != null && config.getWhitelist().contains(template.getName()))) {
                extraParams.put(USE_ZOOM_IN_MODE_KEY, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flagged cells reuse their pre-rendered item only when pre-rendering is enabled and the
        // data is unchanged; otherwise they build a new one, as unflagged cells do.
        if (cell != null && cell.flag) {
            // reuse the pre-rendered item while its data is unchanged
            if (MistRemoteConfig.isMagex2PreRenderEnabled() && cell.getMistItem() != null && cell.hasSameData(bizData)) {
                item = cell.getMistItem();
            } else {
                item = MistManager.getInstance().createMistItemWithParams(context, model, 0, 0, bizData, extraParams);
                // With keep-notification on, the old item is cleared before being replaced on the
                // cell.
                if (config.isKeepNotification() && cell.getMistItem() != null) {
                    cell.getMistItem().clear();
                }
                cell.setMistItem(item);
            }
        } else {
            item = MistManager.getInstance().createMistItemWithParams(context, model, 0, 0, bizData, extraParams);
            if (cell != null) {
                if (config.isKeepNotification() && cell.getMistItem() != null) {
                    cell.getMistItem().clear();
                }
                cell.setMistItem(item);
            }
        }
        if (item instanceof MistPageHolder) {
            MistPageHolder pageHolder = (MistPageHolder) item;
            pageHolder.setDataCenter(engine.getDataCenter6());
            ((MistPageHolder) item).setMagexV2Page(((MageXEngineV2) engine.getHost()).getEngineContext());
            // Without animation, notifications are unregistered first so that re-registering does
            // not add them twice.
            if (!config.isAnimated()) {
                pageHolder.unregisterNotifications();
                pageHolder.registerNotifications();
            }
        }
        return item;
    }
}
