/*
 * Renders Mist templates as list cells. supports accepts template URIs that start with the MIST
 * type prefix. create builds a MistAgent around an empty FrameLayout and a template model, caching
 * that model per URI. bind then renders the cell's data into that frame. During rendering a
 * MistItem is built or reused, the registered node actions and the cell's event data are attached
 * to it, and MistManager renders it; the resulting view then replaces the frame's children, or the
 * frame is cleared when nothing renders. The template cache and the action list are per-factory
 * state shared by every agent, and bind relies on the model that create stored on the agent.
 */
package me.ele.component.magex2.render.mist;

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
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.ele.R;
import me.ele.component.magex2.actions.mistevent.MageXEventData;
import me.ele.component.magex2.actions.mistevent.MageXEventNodeAction;
import me.ele.component.magex2.actions.mistevent.MageXNodeAction;
import me.ele.component.magex2.agent.TypedViewHolder;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.handler.ComponentHandler;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.ItemController;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.MistNodeActionHelper;
import me.ele.component.mist.provider.MistMonitor;
import me.ele.component.mist.provider.MistRemoteConfig;
import me.ele.component.mist.download2.MistTemplate;

public class MistAgentFactory implements ComponentHandler {
    private static transient IpChange $ipChange;
    /**
     * Supplies the engine stored in each item's common cache and the data center given to
     * exposable items.
     */
    private EventCenter eventListener;
    /**
     * The type string plus a dash, so a URI matches only when the type is followed by "-", not
     * merely when it begins with the type.
     */
    private String prefix = TemplateInfo.TemplateType.MIST.getStr() + "-";
    /**
     * Keyed by template URI and filled lazily by createAgent; no method here removes entries, so
     * each model lives as long as the factory.
     */
    private HashMap<String, MistTemplate> templateCache = new HashMap<>();
    /**
     * Holds no nulls and no duplicates, because addAction filters both; every action is registered
     * on each item at bind time.
     */
    private ArrayList<NodeAction> actions = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-1959194788);
        ReportUtil.addClassCallTime(2090858577);
    }

    /**
     * Uses a default PreRenderConfig, so whether async event handling applies depends on that
     * default.
     */
    public MistAgentFactory(EventCenter eventListener) {
        this(eventListener, new MageXEngineV2.PreRenderConfig());
    }

    public MistAgentFactory(EventCenter eventListener, @NonNull MageXEngineV2.PreRenderConfig preRenderConfig) {
        this.eventListener = eventListener;
        // Exactly one built-in action is added: the async event variant when the config enables
        // it, otherwise the plain one.
        this.addAction(preRenderConfig.isAsyncEnabled() ? new MageXEventNodeAction(eventListener, preRenderConfig) : new MageXNodeAction(eventListener, preRenderConfig));
    }

    public void addAction(NodeAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50152")) {
            ipChange.ipc$dispatch("50152", new Object[]{this, action});
        } else if (action != null && !actions.contains(action)) {
            this.actions.add(action);
        }
    }

    @Override
    public boolean supports(String templateUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50143")) {
            return ((Boolean) ipChange.ipc$dispatch("50143", new Object[]{this, templateUri})).booleanValue();
        }
        // A null URI returns false rather than throwing.
        return templateUri != null && templateUri.startsWith(prefix);
    }

    @NonNull
    @Override
    public TypedViewHolder create(Context context, String templateUri, TemplateInfo templateInfo, ViewGroup parent) {
        return createAgent(context, templateUri, templateInfo, parent);
    }

    @Override
    public void bind(Context context, TypedViewHolder holder, Cell2 cell) {
        // The cast requires a holder made by this factory's create; any other TypedViewHolder
        // throws ClassCastException.
        render(context, (MistAgent) holder, cell);
    }

    @NonNull
    public MistAgent createAgent(Context context, String templateUri, TemplateInfo templateInfo, ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50150")) {
            return (MistAgent) ipChange.ipc$dispatch("50150", new Object[]{this, context, templateUri, templateInfo, container});
        }
        // Uptime clock, so the measured cost is unaffected by wall-clock changes.
        long startTime = SystemClock.uptimeMillis();
        MistTemplate model = templateCache.get(templateUri);
        // If there is no cached model and templateInfo is null, model stays null and the agent is
        // built without a template.
        if (model == null && templateInfo != null) {
            model = templateInfo.buildTemplateModel();
            templateCache.put(templateUri, model);
        }

        FrameLayout itemView = new FrameLayout(context);
        MistAgent agent = new MistAgent(itemView, templateUri, model);
        // Stores the creation time in milliseconds so render can report it next to the bind time.
        agent.renderCost = SystemClock.uptimeMillis() - startTime;
        return agent;
    }

    public void render(Context context, MistAgent agent, Cell2 cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50158")) {
            ipChange.ipc$dispatch("50158", new Object[]{this, context, agent, cell});
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        JSONObject data = cell.bindData;
        // Built on every bind so the event data always reflects the current cell and its event
        // map.
        MageXEventData mageXEventData = new MageXEventData(cell, cell.eventMap);
        MistTemplate model = agent.itemCache;
        FrameLayout itemView = (FrameLayout) agent.getView();
        MistItem mistItem = buildItem(context, cell, data, model);
        if (mistItem != null) {
            // Actions must be registered before rendering so the nodes in the rendered view can
            // resolve them.
            registerActions(mistItem);
            // Lets Mist-fired events reach the engine through the item's shared cache under this
            // fixed key.
            mistItem.commonCache.put("CachedKey_OnFireEventListener", eventListener.getEngine());
            if (mistItem.getController() != null) {
                mistItem.getController().setValue("MageXMistEventData", mageXEventData);
            }
            View convertView = resolveView(itemView, mistItem);
            MistManager.RenderResult result = MistManager.getInstance().renderByTemplate(context, model, data, convertView, mistItem);
            // The frame's children are swapped only when an item was actually rendered; otherwise
            // the frame is left empty rather than showing stale content.
            if (result != null && result.hasRenderedItem()) {
                itemView.removeAllViews();
                MistNodeActionHelper.setBizData(result, data);
                // A View can have only one parent, and addView would throw IllegalStateException
                // if a reused view were still attached elsewhere.
                ViewParent oldParent = result.view.getParent();
                if (oldParent != null) {
                    ((ViewGroup) oldParent).removeView(result.view);
                }
                itemView.addView(result.view);
                long renderCost = SystemClock.uptimeMillis() - startTime;
                // Reports the agent's one-time creation cost together with this bind's cost; for
                // example, 3 ms at create and 12 ms here yields (3, 12).
                MistMonitor.reportSectionTime(model, agent.renderCost, renderCost);
            } else {
                clearLayout(itemView);
            }
        } else {
            clearLayout(itemView);
        }
        // The convert view is tagged even when rendering failed, so event data can be recovered
        // from it as long as the item has one.
        if (mistItem != null && mistItem.getConvertView() != null) {
            mistItem.getConvertView().setTag(R.id.mist_event_data_holder, mageXEventData);
        }
    }

    private void clearLayout(FrameLayout itemView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50146")) {
            ipChange.ipc$dispatch("50146", new Object[]{this, itemView});
        } else if (itemView != null) {
            itemView.removeAllViews();
        }
    }

    private View resolveView(FrameLayout itemView, MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50148")) {
            return (View) ipChange.ipc$dispatch("50148", new Object[]{this, itemView, mistItem});
        }
        // itemView is not consulted; the convert view comes only from the item, or is null when
        // there is no item.
        return mistItem != null ? mistItem.getConvertView() : null;
    }

    private void registerActions(MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50155")) {
            ipChange.ipc$dispatch("50155", new Object[]{this, mistItem});
        } else if (!(mistItem.getController() instanceof ItemController)) {
        } else {
            Iterator it = this.actions.iterator();
            while (true) {
                Iterator it2 = it;
                if (!it2.hasNext()) {
                    return;
                }
                NodeAction action = (NodeAction) it2.next();
                if (action != null) {
                    ((ItemController) mistItem.getController()).registerAction(action);
                }
                it = it2;
            }
        }
    }

    private MistItem buildItem(Context context, Cell2 cell, JSONObject data, MistTemplate model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50156")) {
            return (MistItem) ipChange.ipc$dispatch("50156", new Object[]{this, context, cell, data, model});
        }
        // Converts the cached template once per build, whether or not a new item is created.
        TemplateModel model1 = MistManager.toTemplateModel(model);
        MistItem item = null;
        // Only visible cells keep their item: a reused or newly built item is stored on the cell,
        // while a hidden or null cell gets a fresh item that is never cached.
        if (cell != null && cell.visible) {
            // reuse the pre-rendered item when it was built from the same data
            if (MistRemoteConfig.isPreRenderEnabled() && cell.getMistItem() != null && cell.matchesBizData(data)) {
                // Reuse requires three conditions together: remote pre-rendering is enabled, an
                // item already exists, and the cell's data matches the current data.
                item = cell.getMistItem();
            } else {
                item = MistManager.getInstance().createItem(context, model1, data);
                cell.setMistItem(item);
            }

        } else {
            item = MistManager.getInstance().createItem(context, model1, data);
        }
        // Exposable items receive the data center so they can report exposure.
        if (item instanceof ExposableMistItem) {
            ((ExposableMistItem) item).setDataCenter(eventListener.getDataCenter5());
        }
        return item;
    }

    /**
     * An inner, non-static class, so every agent keeps a reference to the factory that created it.
     */
    public class MistAgent extends TypedViewHolder {
        /**
         * Milliseconds spent in createAgent, read by render for reporting.
         */
        long renderCost;
        /**
         * The template model chosen at creation; render uses it for every later bind of this
         * holder.
         */
        MistTemplate itemCache;

        static {
            ReportUtil.addClassCallTime(1603590134);
        }

        public MistAgent(View view, String templateUri, MistTemplate model) {
            super(view, templateUri);
            this.itemCache = model;
        }
    }
}
