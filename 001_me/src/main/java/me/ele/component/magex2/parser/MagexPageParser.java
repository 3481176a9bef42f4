/*
 * Turns a page response JSON into a Layout2 model. The response is first parsed into an Ultron
 * DMContext: its root component supplies the page-level Attribute settings, and each of the root's
 * children becomes a Section. Each Section holds Cell2 items built from the leaf components
 * beneath it, with converted events and an optional TemplateInfo that is also collected on the
 * layout and given monitoring data. Sections are then split into float, floor and body lists. The
 * page Attribute is set on the layout before sections are built, because the monitoring data
 * attached to each template reads its pageId; success, failure and timing are reported through
 * Magex2Logger and MistMonitor.
 */
package me.ele.component.magex2.parser;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex2.model.Attribute;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Event2;
import me.ele.component.magex2.model.Layout2;
import me.ele.component.magex2.model.Section;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.util.Magex2Logger;
import me.ele.component.magex2.util.TreeWalker;
import me.ele.component.mist.provider.MistMonitor;
import me.ele.component.mist.provider.MistRemoteConfig;

public class MagexPageParser {
    /**
     * Every method below first passes this field and its own string key to
     * AndroidInstantRuntime.support. When that returns true, the arguments are forwarded to
     * ipc$dispatch, its result is returned or cast, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1237665375);
    }

    /**
     * Builds a DMContext that carries the useCache flag and fills it from data through
     * ParseResponseHelper.parseResponseWithoutCache. The populated context's root component is
     * what parseDMContext and buildPageConfig read afterwards.
     */
    public static DMContext createDMContext(Context context, boolean useCache, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50265")) {
            return (DMContext) ipChange.ipc$dispatch("50265", new Object[]{context,useCache,data});
        }

        DMContext dmContext = new DMContext(useCache, context);
        ParseResponseHelper parseHelper = new ParseResponseHelper(dmContext);
        parseHelper.parseResponseWithoutCache(data);

        return dmContext;
    }

    /**
     * Convenience entry point that always parses with useCache set to false and keeps the timing
     * report.
     */
    public static Layout2 parseResponse(Context context, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50284")) {
            return (Layout2) ipChange.ipc$dispatch("50284", new Object[]{context,data});
        }

        return parseResponseTimed(context, false, data);
    }

    /**
     * Runs the full pipeline: createDMContext, then parseDMContext, then reportPerformance. The
     * report is sent only when the resulting layout and its attribute are non-null.
     */
    public static Layout2 parseResponseTimed(Context context, boolean useCache, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50286")) {
            return (Layout2) ipChange.ipc$dispatch("50286", new Object[]{context,useCache,data});
        }

        // Taken before the context is created, so parseTime covers both the DMContext parse and
        // the Layout2 build.
        long startTime = SystemClock.uptimeMillis();

        DMContext dmContext = createDMContext(context, useCache, data);
        Layout2 layout2 = parseDMContext(dmContext, data);

        long parseTime = SystemClock.uptimeMillis() - startTime;
        long buildStartTime = SystemClock.uptimeMillis();

        reportPerformance(layout2, startTime, parseTime, SystemClock.uptimeMillis() - buildStartTime);

        return layout2;
    }

    /**
     * Builds a layout from an already parsed context. The only null return is for null data.
     * Otherwise a Layout2 is returned even when no sections were produced, so callers must check
     * its lists rather than rely on null.
     */
    public static Layout2 parseDMContext(DMContext dmContext, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50290")) {
            return (Layout2) ipChange.ipc$dispatch("50290", new Object[]{dmContext,data});
        }

        if (data == null) {
            reportError("-1", "nullPointer");
            Magex2Logger.logInfo("parseError", "nullPointer");
            return null;
        }

        Layout2 layout = new Layout2();

        // Must run before buildComponentList: attachMonitorInfo, reached through
        // buildContainerItem, reads layout.attribute to fill the pageId of each template's monitor
        // data.
        layout.attribute = buildPageConfig(dmContext);

        ArrayList<Section> sections = buildComponentList(layout, dmContext, dmContext.getRootComponent().getChildren());
        classifyComponents(layout, sections);
        // An empty section result is reported as failure code -2 and the whole response JSON is
        // logged, but the partly filled layout is still returned.
        if (CollectionUtils2.isEmpty(sections)) {
            reportError("-2", "parseError");
            Magex2Logger.logInfo("parseError", data.toJSONString());
        } else {
            reportSuccess();
        }

        return layout;
    }

    /**
     * Same build as parseDMContext but over a caller-supplied child list instead of the root's
     * children, so part of a page can be rebuilt. There is no null check on the data here, and an
     * empty result is logged as "list is empty" instead of the full response.
     */
    public static Layout2 parseComponents(DMContext dmContext, List<IDMComponent> children) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50298")) {
            return (Layout2) ipChange.ipc$dispatch("50298", new Object[]{dmContext,children});
        }

        Layout2 layout = new Layout2();

        layout.attribute = buildPageConfig(dmContext);

        ArrayList<Section> sections = buildComponentList(layout, dmContext, children);
        classifyComponents(layout, sections);
        if (CollectionUtils2.isEmpty(sections)) {
            reportError("-2", "parseError");
            Magex2Logger.logInfo("parseError", "list is empty");
        } else {
            reportSuccess();
        }

        return layout;
    }


    //region monitor
    private static void reportSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50241")) {
            ipChange.ipc$dispatch("50241", new Object[0]);
            return;
        }

        Magex2Logger.reportParseSuccess();
    }

    /**
     * The first argument is sent as the failure code ("-1" or "-2" in this class) and the second
     * as its message.
     */
    private static void reportError(String parseError, String nullpointer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50239")) {
            ipChange.ipc$dispatch("50239", new Object[]{parseError,nullpointer});
            return;
        }

        Magex2Logger.reportParseFailure(parseError, nullpointer);

    }

    // float and floor sections get their own lists, everything else goes to the body
    private static void classifyComponents(Layout2 layout, ArrayList<Section> sections) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50341")) {
            ipChange.ipc$dispatch("50341", new Object[]{layout,sections});
            return;
        }

        // HEADER, FOOTER and BODY sections all land in layout.sections, and each list keeps the
        // order the sections arrived in.
        if (sections != null) {
            for (Section section : sections) {
                if (section.position == Section.SectionType.FLOAT) {
                    layout.floatSections.add(section);
                } else if (section.position == Section.SectionType.FLOOR) {
                    layout.floorSections.add(section);
                } else {
                    layout.sections.add(section);
                }
            }
        }
    }

    //endregion

    //region config
    public static Attribute buildPageConfig(DMContext dmContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50311")) {
            return (Attribute) ipChange.ipc$dispatch("50311", new Object[]{dmContext});
        }

        if(dmContext==null){
            return null;
        }

        IDMComponent rootComponent = dmContext.getRootComponent();
        if(rootComponent == null){
            return null;
        }

        JSONObject rootFields = rootComponent.getFields();
        if (rootFields == null) {
            return null;
        }

        Attribute attribute = new Attribute();
        attribute.pullToRefresh = rootFields.getBooleanValue("pullToRefresh");
        attribute.pageId = rootFields.getString("pageId");
        attribute.sync = rootFields.getBooleanValue("sync");
        attribute.syncTimeout = rootFields.getIntValue("syncTimeout");
        attribute.requireNewTemplate = rootFields.getBooleanValue("requireNewTemplate");

        return attribute;
    }

    //endregion

    //region Section

    public static ArrayList<Section> buildComponentList(Layout2 layout, IDMContext dmContext, List<IDMComponent> children) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50255")) {
            return (ArrayList<Section>) ipChange.ipc$dispatch("50255", new Object[]{layout,dmContext,children});
        }

        if(children ==null){
            return null;
        }

        ArrayList<Section> sections = new ArrayList<Section>(children.size());
        for (int i = 0; i < children.size(); ++i) {
            IDMComponent child = children.get(i);
            Section section = buildComponent(layout, dmContext, child);
            sections.add(section);
        }

        return sections;
    }

    /**
     * Copies key, componentName, hasMore, fields and ext from the component, maps its position,
     * converts its events, and then builds one cell per leaf component found under it.
     */
    public static Section buildComponent(Layout2 layout, IDMContext dmContext, IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50258")) {
            return (Section) ipChange.ipc$dispatch("50258", new Object[]{layout,dmContext,component});
        }

        if (component == null) {
            return null;
        }

        // 1. basic info
        Section section = new Section();
        section.dmContext = dmContext;
        section.idmComponent = component;
        section.key = component.getKey();
        section.componentName = component.getFields().getString("componentName");
        // Read as a boxed Boolean, so a missing hasMore field becomes false instead of failing on
        // unboxing.
        Boolean hasMore =  component.getFields().getBoolean("hasMore") ;
        section.hasMore = hasMore == null ?  false : hasMore;
        section.fields = component.getFields();
        // fastjson converts the ext map into a JSONObject; the cast relies on the result being a
        // map-shaped JSON value.
        section.ext = (JSONObject) JSONObject.toJSON(component.getExtMap());

        // 2. position
        section.position = resolvePosition(component);

        // 3. events
        section.events = convertEvents(component.getEventMap());

        // 4. cells
        ArrayList<IDMComponent> idmComponents = flattenLeafComponents(component);
        for (IDMComponent idmComponent : idmComponents) {
            Cell2 containerItem = buildContainerItem(layout, section, dmContext, idmComponent);
            section.addCell(containerItem);
        }

        return section;
    }

    private static Section.SectionType resolvePosition(IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50236")) {
            return (Section.SectionType) ipChange.ipc$dispatch("50236", new Object[]{component});
        }

        // String.valueOf turns a null component or a null position into the text "null", which
        // falls through to BODY instead of making the String switch throw. For example, a position
        // of "float" maps to FLOAT and an unrecognised "sidebar" maps to BODY.
        switch (String.valueOf(component != null ? component.getPosition() : null)) {
            case "header":
                return Section.SectionType.HEADER;
            case "footer":
                return Section.SectionType.FOOTER;
            case "floor":
                return Section.SectionType.FLOOR;
            case "float":
                return Section.SectionType.FLOAT;
            default:
                return Section.SectionType.BODY;
        }
    }

    //endregion

    //region Cell

    public static Cell2 buildContainerItem(Layout2 layout, Section section, IDMContext dmContext, IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50243")) {
            return (Cell2) ipChange.ipc$dispatch("50243", new Object[]{layout,section,dmContext,component});
        }

        if (component == null) {
            return null;
        }

        // 1. basic info
        Cell2 cell2 = new Cell2();
        cell2.dmContext = dmContext;
        cell2.idmComponent = component;

        cell2.id = component.getId();
        // Status maps as follows: 0 gives hidden and abnormal, 1 gives neither, and any other
        // value such as 2 gives abnormal but visible.
        cell2.hidden = component.getStatus() == 0;
        cell2.abnormal = component.getStatus() != 1;
        cell2.data = component.getData();
        cell2.fields = component.getFields();
        cell2.ext = (JSONObject) JSONObject.toJSON(component.getExtMap());

        // 2. templateInfo
        cell2.templateInfo = parseContainerInfo(component.getContainerInfo());
        // Cells without containerInfo are left with a null templateInfo and are not added to the
        // layout's template list.
        if (cell2.templateInfo != null) {
            layout.templateInfos.add(cell2.templateInfo);
        }

        // 2.1 monitor
        attachMonitorInfo(layout, section, cell2.templateInfo);

        // 3. events
        cell2.events = convertEvents(component.getEventMap());

        return cell2;
    }

    // entries with a null key or a null or empty event list are skipped
    private static HashMap<String, List<Event2>> convertEvents(Map<String, List<IDMEvent>> events) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50278")) {
            return (HashMap<String, List<Event2>>) ipChange.ipc$dispatch("50278", new Object[]{events});
        }

        // A null map returns null, while a non-null map always returns a map, which can be empty.
        // Each kept event list preserves the original event order.
        if(events ==null){
            return null;
        }

        HashMap<String, List<Event2>> eventMap = new HashMap<>();
        for (Map.Entry<String, List<IDMEvent>> e : events.entrySet()) {
            if (e == null || e.getKey() == null || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }

            List<Event2> eventList = new ArrayList<>();
            for (IDMEvent idmEvent : e.getValue()) {
                eventList.add(convertEvent(idmEvent));
            }
            eventMap.put(e.getKey(), eventList);
        }

        return eventMap;
    }

    private static Event2 convertEvent(IDMEvent idmEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50270")) {
            return (Event2) ipChange.ipc$dispatch("50270", new Object[]{idmEvent});
        }

        // Keeps a reference to the source IDMEvent next to the copied type and fields, so handlers
        // can still reach the Ultron event.
        Event2 event2 = new Event2();
        event2.event = idmEvent;
        event2.type = idmEvent.getType();
        event2.fields = idmEvent.getFields();
        return event2;
    }

    /**
     * Returns null for null data. Any containerType other than "DinamicX" or "mist", compared
     * without case, and including a missing one, becomes NATIVE. For example, "MIST" yields MIST
     * and "weex" yields NATIVE.
     */
    public static TemplateInfo parseContainerInfo(JSONObject data) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50326")) {
            return (TemplateInfo) ipChange.ipc$dispatch("50326", new Object[]{data});
        }

        if (data == null) {
            return null;
        }

        TemplateInfo info = new TemplateInfo();

        String containerType = data.getString("containerType");
        if ("DinamicX".equalsIgnoreCase(containerType)) {
            info.type = TemplateInfo.TemplateType.DINAMICX;
        } else if ("mist".equalsIgnoreCase(containerType)) {
            info.type = TemplateInfo.TemplateType.MIST;
        } else {
            info.type = TemplateInfo.TemplateType.NATIVE;
        }

        info.name = data.getString("name");
        info.url = data.getString("url");
        info.version = data.getString("version");
        info.md5 = data.getString("md5");

        return info;
    }

    //endregion

    // collects every component below the given one that has no children
    public static ArrayList<IDMComponent> flattenLeafComponents(IDMComponent rootComponent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50234")) {
            return (ArrayList<IDMComponent>) ipChange.ipc$dispatch("50234", new Object[]{rootComponent});
        }

        // Filled from inside the anonymous visitor, which is why it is final. Its order is the
        // order in which TreeWalker visits nodes.
        final ArrayList<IDMComponent> leaves = new ArrayList<>();
        TreeWalker.walk(
                rootComponent,
                new TreeWalker.ChildProvider<IDMComponent>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-309514452);
                        ReportUtil.addClassCallTime(1024001442);
                    }

                    @Override
                    public List<IDMComponent> getChildren(IDMComponent component) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"50216")) {
                            return (List<IDMComponent>) ipChange.ipc$dispatch("50216", new Object[]{this,component});
                        }

                        // Returning null here ends the descent for a null node.
                        if (component == null) {
                            return null;
                        }
                        return component.getChildren();
                    }
                },
                new TreeWalker.NodeVisitor<IDMComponent>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-309514451);
                        ReportUtil.addClassCallTime(-1867939331);
                    }

                    @Override
                    public void visit(IDMComponent node) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"50205")) {
                            ipChange.ipc$dispatch("50205", new Object[]{this,node});
                            return;
                        }

                        // A node counts as a leaf when its child list is either null or empty.
                        if (node.getChildren() == null || node.getChildren().isEmpty()) {
                            leaves.add(node);
                        }
                    }
                }
        );

        return leaves;
    }

    //region monitor
    private static void attachMonitorInfo(Layout2 layout, Section section, TemplateInfo ownerTemplateInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50347")) {
            ipChange.ipc$dispatch("50347", new Object[]{layout,section,ownerTemplateInfo});
            return;
        }

        if (ownerTemplateInfo == null || section == null) {
            return;
        }

        Attribute pageConfig = layout.attribute;

        Map<String, Object> info = new HashMap<>();

        if (pageConfig != null) {
            String sceneName = "unknow v2";
            info.put("sceneName", sceneName);

            // With a page config present, only pageId can be real; an empty or null pageId falls
            // back to the same "unknow v2" placeholder.
            String pageId = TextUtils.isEmpty(pageConfig.pageId) ? "unknow v2" : pageConfig.pageId;
            info.put("pageId", pageId);

            String pageName = "unknow v2";
            info.put("pageName", pageName);
        } else {
            String sceneName = "unknow v2";
            info.put("sceneName", sceneName);

            String pageId = "unknow v2";
            info.put("pageId", pageId);

            String pageName = "unknow v2";
            info.put("pageName", pageName);
        }

        String moduleName = section.getModuleName();
        info.put("moduleName", moduleName);

        String mistName = ownerTemplateInfo.name;
        info.put("mistName", mistName);

        String mistVersion = ownerTemplateInfo.version;
        info.put("mistVersion", mistVersion);

        // Read once per template while the layout is built, so the stored flag reflects the remote
        // setting at parse time.
        boolean isEnableOptimization = MistRemoteConfig.isOptimizationEnabled();
        info.put("isEnableOptimization", isEnableOptimization);

        ownerTemplateInfo.monitorInfo = info;
    }

    /**
     * Sends parse, build and total durations to MistMonitor with placeholder scene and page names,
     * and skips the report entirely when the layout or its attribute is null.
     */
    private static void reportPerformance(Layout2 layout, long startTime, long parseTime, long buildTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"50331")) {
            ipChange.ipc$dispatch("50331", new Object[]{layout,startTime,parseTime,buildTime});
            return;
        }

        if (layout != null && layout.attribute != null) {
            String sceneName = "unknow v2";
            String pageName = "unknow v2";
            String pageId = layout.attribute.pageId;

            // Total time runs from the caller's start reading to this moment, so it also includes
            // the time spent in reportPerformance before this call.
            long totalTime = SystemClock.uptimeMillis() - startTime;
            MistMonitor.reportProtocolParseTime(sceneName, pageName, pageId, parseTime, buildTime, totalTime);
        }
    }
    //endregion

}
