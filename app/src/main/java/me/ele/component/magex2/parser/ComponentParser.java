/*
 * Converts a server JSON response into a ModelContainer of component models by way of the Ultron
 * data model. parseResponseTimed builds a DMContext with ParseResponseHelper, then parsePage reads
 * page settings from the root component's fields and turns each direct child of the root into a
 * ComponentModel. Each ComponentModel's CellModels are the leaf components beneath it, and each
 * cell's container info becomes a ComponentTemplate that is added to container.templates and given
 * monitoring data. classifyCells then sorts the models into float, footer and body lists. Parse
 * success or failure is reported through MageXLog and timing through MistMonitor.
 */
package me.ele.component.magex2.parser;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ComponentTemplate;
import me.ele.component.magex2.model.EventModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.model.ViewModel2;
import me.ele.component.magex2.util.MageXLog;
import me.ele.component.magex2.util.ViewTreeWalker;
import me.ele.component.mist.config.MistMonitor;
import me.ele.component.mist.config.MistRemoteConfig;

public class ComponentParser {

    /**
     * useCache is passed only to the DMContext constructor; the response itself is parsed with
     * parseResponseWithoutCache.
     */
    public static DMContext parseDMContext(Context context, boolean useCache, JSONObject json) {
        final DMContext dmContext = new DMContext(useCache, context);
        new ParseResponseHelper(dmContext).parseResponseWithoutCache(json);
        return dmContext;
    }

    public static ModelContainer parseResponse(Context context, JSONObject json) {
        return parseResponseTimed(context, false, json);
    }

    /**
     * jt covers both building the context and parsing the page, and st is passed on so that
     * reportTiming measures the total from the same start.
     */
    public static ModelContainer parseResponseTimed(Context context, boolean useCache, JSONObject json) {
        final long st = SystemClock.uptimeMillis();
        final DMContext dmContext = parseDMContext(context, useCache, json);
        final ModelContainer modelContainer = parsePage(dmContext, json);
        final long jt = SystemClock.uptimeMillis() - st;
        final long st2 = SystemClock.uptimeMillis();
        final long st3 = SystemClock.uptimeMillis() - st2;
        reportTiming(modelContainer, st, jt, st3);
        return modelContainer;
    }

    /**
     * A null JSON reports code -1 and returns null. A root without children reports -2 but still
     * returns a container with empty lists, because classifyCells accepts a null list.
     */
    public static ModelContainer parsePage(DMContext dmContext, JSONObject jsonObject) {
        if (jsonObject == null) {
            reportError("-1", "nullPointer");
            MageXLog.logInfo("parseError", "nullPointer");
            return null;
        }
        final ModelContainer container = new ModelContainer();
        container.context = dmContext;
        container.layout = parsePageConfig(dmContext);
        // Only the root's direct children become ComponentModels; deeper components become cells
        // inside them.
        final List<IDMComponent> components = dmContext.getRootComponent() != null ? dmContext.getRootComponent().getChildren() : null;
        final ArrayList<ComponentModel> cells = parseCellList(container, dmContext, components);
        classifyCells(container, cells);
        if (CollectionUtils.isCollectionEmpty(cells)) {
            reportError("-2", "parseError");
            MageXLog.logInfo("parseError", jsonObject.toJSONString());
        } else {
            reportParseComplete();
        }
        return container;
    }

    /**
     * Works like parsePage but on a given component list, and does not set container.context.
     */
    public static ModelContainer parseComponents(DMContext dmContext, List<IDMComponent> components) {
        final ModelContainer container = new ModelContainer();
        container.layout = parsePageConfig(dmContext);
        final ArrayList<ComponentModel> cells = parseCellList(container, dmContext, components);
        classifyCells(container, cells);
        if (CollectionUtils.isCollectionEmpty(cells)) {
            reportError("-2", "parseError");
            MageXLog.logInfo("parseError", "list is empty");
        } else {
            reportParseComplete();
        }
        return container;
    }

    private static void reportParseComplete() {
        MageXLog.reportParseSuccess();
    }

    private static void reportError(String code, String msg) {
        MageXLog.reportParseFailure(code, msg);
    }

    /**
     * Any section other than FLOAT or FLOOR, including HEADER and FOOTER, is placed in
     * bodyComponents.
     */
    private static void classifyCells(ModelContainer container, ArrayList<ComponentModel> cells) {
        if (cells != null) {
            for (ComponentModel item : cells) {
                if (item.section == ComponentModel.Section.FLOAT) {//float
                    container.floatComponents.add(item);
                } else if (item.section == ComponentModel.Section.FLOOR) { //floor
                    container.footerComponents.add(item);
                } else {//body
                    container.bodyComponents.add(item);
                }
            }
        }
    }


    /**
     * Returns null at the first missing link: the context, the root component or its fields.
     * fastjson's getBooleanValue and getIntValue give false and 0 for absent keys.
     */
    public static ViewModel2 parsePageConfig(DMContext dmContext) {
        if (dmContext == null) {
            return null;
        }
        final IDMComponent rootComponent = dmContext.getRootComponent();
        if (rootComponent == null) {
            return null;
        }
        final JSONObject rootObj = rootComponent.getFields();
        if (rootObj == null) {
            return null;
        }
        final ViewModel2 pageModel = new ViewModel2();
        pageModel.expanded = rootObj.getBooleanValue("pullToRefresh");
        pageModel.nodeId = rootObj.getString("pageId");
        pageModel.selected = rootObj.getBooleanValue("sync");
        pageModel.depth = rootObj.getIntValue("syncTimeout");
        pageModel.visible = rootObj.getBooleanValue("requireNewTemplate");
        return pageModel;
    }

    /**
     * The output keeps the input order and size; a null component becomes a null entry because
     * parseCell returns null for it.
     */
    public static ArrayList<ComponentModel> parseCellList(ModelContainer container, IDMContext dmContext, List<IDMComponent> components) {
        if (components == null) {
            return null;
        }
        final ArrayList<ComponentModel> cells = new ArrayList<>(components.size());
        for (int i = 0; i < components.size(); i++) {
            final IDMComponent component = components.get(i);
            cells.add(parseCell(container, dmContext, component));
        }
        return cells;
    }


    /**
     * A missing hasMore flag leaves collapsed false, and the component's ext map is converted to a
     * JSONObject through fastjson. Each leaf under the component becomes a CellModel in the order
     * the tree walker visits it.
     */
    public static ComponentModel parseCell(ModelContainer container, IDMContext dmContext, IDMComponent component) {
        if (component == null) {
            return null;
        }

        final ComponentModel m = new ComponentModel();
        m.context = dmContext;
        m.idmComponent = component;
        m.groupId = component.getKey();
        m.groupName = component.getFields().getString("componentName");
        Boolean flag = component.getFields().getBoolean("hasMore");
        m.collapsed = flag != null ? flag : false;
        m.templateData = component.getFields();
        m.props = (JSONObject) JSONObject.toJSON(component.getExtMap());
        m.section = parsePosition(component);
        m.events = parseEvents(component.getEventMap());
        final ArrayList<IDMComponent> leafList = flattenLeafComponents(component);
        for (IDMComponent leaf : leafList) {
            m.addCell(parseItem(container, m, dmContext, leaf));
        }
        return m;
    }

    /**
     * String.valueOf turns a null position into the string "null", so the switch never receives
     * null. Matching is case-sensitive, and any value not listed, including a missing one, gives
     * BODY.
     */
    private static ComponentModel.Section parsePosition(IDMComponent component) {
        String position = String.valueOf(component != null ? component.getPosition() : null);
        switch (position) {
            case "header":
                return ComponentModel.Section.HEADER;
            case "floor":
                return ComponentModel.Section.FLOOR;
            case "footer":
                return ComponentModel.Section.FOOTER;
            case "float":
                return ComponentModel.Section.FLOAT;
            default:
                return ComponentModel.Section.BODY;
        }
    }

    /**
     * Status 0 gives visible true, and status 1 gives loaded false. For example, status 2 gives
     * visible false and loaded true. A non-null template is added to container.templates and,
     * through attachContainerInfo, receives monitoring data.
     */
    public static CellModel parseItem(ModelContainer container, ComponentModel parent, IDMContext dmContext, IDMComponent component) {
        if (component == null) {
            return null;
        }

        final CellModel m = new CellModel();
        m.context = dmContext;
        m.idmComponent = component;
        m.key = component.getId();
        m.visible = component.getStatus() == 0;
        m.loaded = component.getStatus() != 1;
        m.extraData = component.getData();
        m.eventData = component.getFields();
        m.layoutData = (JSONObject) JSONObject.toJSON(component.getExtMap());
        m.template = parseContainerInfo(component.getContainerInfo());
        if (m.template != null) {
            container.templates.add(m.template);
        }
        attachContainerInfo(container, parent, m.template);
        m.eventMap = parseEvents(component.getEventMap());
        return m;
    }

    /**
     * Null input returns null, which the agent checks before reading events. Entries with a null
     * key or a null or empty list are dropped, and the events in each list keep their original
     * order.
     */
    private static HashMap<String, List<EventModel>> parseEvents(Map<String, List<IDMEvent>> eventMap) {
        if (eventMap == null) {
            return null;
        }
        HashMap<String, List<EventModel>> eventModels = new HashMap<>();
        for (Map.Entry<String, List<IDMEvent>> entry : eventMap.entrySet()) {
            if (entry == null || entry.getKey() == null
                    || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            final ArrayList<EventModel> models = new ArrayList<>();
            for (IDMEvent origin : entry.getValue()) {
                final EventModel instance = parseEvent(origin);
                models.add(instance);
            }
            eventModels.put(entry.getKey(), models);

        }
        return eventModels;
    }

    private static EventModel parseEvent(IDMEvent origin) {
        final EventModel eventModel = new EventModel();
        eventModel.event = origin;
        eventModel.name = origin.getType();
        eventModel.params = origin.getFields();
        return eventModel;
    }


    /**
     * containerType is compared case-insensitively, and a missing or unknown type gives NATIVE.
     */
    public static ComponentTemplate parseContainerInfo(JSONObject containerObj) {
        if (containerObj == null) {
            return null;
        }
        final ComponentTemplate container = new ComponentTemplate();
        String containerType = containerObj.getString("containerType");
        if ("DinamicX".equalsIgnoreCase(containerType)) {
            container.type = ComponentTemplate.TemplateType.DINAMICX;
        } else if ("mist".equalsIgnoreCase(containerType)) {
            container.type = ComponentTemplate.TemplateType.MIST;
        } else {
            container.type = ComponentTemplate.TemplateType.NATIVE;
        }
        container.name = containerObj.getString("name");
        container.url = containerObj.getString("url");
        container.version = containerObj.getString("version");
        container.md5 = containerObj.getString("md5");
        return container;
    }


    // Collects the leaf components (those without children) under the given component.
    public static ArrayList<IDMComponent> flattenLeafComponents(IDMComponent component) {
        final ArrayList<IDMComponent> leaves = new ArrayList<>();
        ViewTreeWalker.traverse(component, new ViewTreeWalker.ChildProvider<IDMComponent>() {

            @Override
            public List<IDMComponent> getChildren(IDMComponent component) {
                return component == null ? null : component.getChildren();
            }
        }, new ViewTreeWalker.Consumer2<IDMComponent>() {
            @Override
            public void accept(IDMComponent tree) {
                // Both a null child list and an empty one count as a leaf.
                if (tree.getChildren() == null || tree.getChildren().isEmpty()) {
                    leaves.add(tree);
                }
            }
        });
        return leaves;
    }

    /**
     * Needs container.layout to be set already; parsePage and parseComponents set it before
     * parsing cells. The page id comes from layout.nodeId, which holds the root's pageId field,
     * and falls back to the fixed label when it is empty or when there is no layout.
     */
    private static void attachContainerInfo(ModelContainer container, ComponentModel component, ComponentTemplate containerInfo) {
        if (containerInfo != null && component != null) {
            final ViewModel2 page = container.layout;
            final Map<String, Object> monitorData = new HashMap<>();
            if (page != null) {
                monitorData.put("sceneName", "unknow v2");
                monitorData.put("pageId", TextUtils.isEmpty(page.nodeId) ? "unknow v2" : page.nodeId);
                monitorData.put("pageName", "unknow v2");
            } else {
                monitorData.put("sceneName", "unknow v2");
                monitorData.put("pageId", "unknow v2");
                monitorData.put("pageName", "unknow v2");
            }
            monitorData.put("moduleName", component.getKey());
            monitorData.put("mistName", containerInfo.name);
            monitorData.put("mistVersion", containerInfo.version);
            monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());
            containerInfo.monitorData = monitorData;

        }
    }

    /**
     * Skipped when the result or its layout is null, so a null JSON or a root without fields
     * reports no timing. totalTime is measured here, so it covers everything since st.
     */
    private static void reportTiming(ModelContainer result, long st, long jt, long rt) {
        if (result != null && result.layout != null) {
            long totalTime = SystemClock.uptimeMillis() - st;
            MistMonitor.reportProtocolParse("unknow v2", "unknow v2", result.layout.nodeId, jt, rt, totalTime);
        }
    }
}
