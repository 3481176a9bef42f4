/*
 * Turns a JSON template plus data into a tree of widget wrappers and keeps that tree in step with
 * later data. A render first feeds the template's dataStore section and the data into a
 * TemplateStore, merges store state into currentData and builds an ItemBinding layout tree. It
 * then walks the nodes recursively with buildWidget or createWidget, evaluating every property
 * against currentData. refreshWidgetTree then re-evaluates attributes, injects the shared
 * collaborators and calls onBind bottom-up. updateData and applyAction reuse the built tree, and
 * pageConfig, autoBind and strictMode reach the adapter only if set before setAdapter.
 */
package com.lorradex.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.lorradex.handler.AppLog;
import com.lorradex.handler3.AdapterFactory;
import com.lorradex.handler3.ChainedHandler;
import com.lorradex.render.RenderContext;
import com.lorradex.layout.AnimationContext;
import com.lorradex.layout.ContainerView;
import com.lorradex.extension.ActionHandler;
import com.lorradex.extension.TemplateStyle;
import com.lorradex.registry.GlobalRegistry;
import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 906, 108})
public class TemplateEngine {
    // Patch hook checked at the top of each method; when support(...) accepts the key, the call is
    // forwarded through ipc$dispatch and the local body does not run.
    private static transient IpChange $ipChange;
    // Container types that are filled from the layout tree's template nodes when their own node
    // declares no children; the set is static, so every engine shares it.
    public static final Set<String> containerWidgets = new HashSet(Arrays.asList(new String[]{"RecyclerLayout", "RecycleView"}));
    public Context androidContext;
    // Data every id and property expression is evaluated against: the caller's data after
    // attachStoreData merges store state in, plus any xNode entry written by attachI18n.
    public JSONObject currentData;
    public DataProvider dataSource;
    public DataBinder dataBinder;
    public TemplateStore dataStore;
    public EngineAdapter adapter;
    public ActionContext globalScope;
    public ItemBinding layoutTree;
    // strictMode, autoBind and pageConfig are copied into the wrapped adapter only inside
    // setAdapter, so they must be set before that call to take effect.
    public boolean strictMode = false;

    // Root of the built tree; buildWidget and createWidget also overwrite it for each widget they
    // finish, and the render methods then reassign it from the top-level return value.
    public AnimationContext<View> rootView;
    public String templateName;
    public float viewportWidth;
    public float viewportHeight;
    public RenderContext renderContext;

    public Interceptor2 interceptor;
    public ActionHandler actionHandler;
    public TemplateStyle templateStyle;
    public Monitor2 monitor;
    public Callback2 renderCallback;

    public boolean autoBind = true;
    public JSONObject pageConfig;

    public DataSource nodeListener;
    // Nothing in this class resets these, so they accumulate across renders on the same engine;
    // unknownWidgets stays null until the first unregistered type is met.
    public boolean unknownWidgetFound;
    public List<String> unknownWidgets;
    public boolean virtualNodeFound;

    public TemplateEngine(Context context) {
        this.androidContext = context;
    }

    // With a non-null store, currentData becomes the store's state with store data attached. A
    // null store clears the field and leaves currentData as it was.
    public void bindTemplate(String templateName, TemplateStore dataStore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225991")) {
            ipChange.ipc$dispatch("225991", new Object[]{this, templateName, dataStore});
            return;
        }
        this.dataStore = dataStore;
        this.templateName = templateName;
        if (this.dataStore != null) {
            this.currentData = attachStoreData(this.dataStore.getState());
        }
    }

    // Order matters here. The store is fed before currentData is derived, the RenderContext is
    // fresh per render, and the adapter status is set to the template version before any widget is
    // built. Callbacks fire as onPrepare, onCreated and onRefresh. After refreshWidgetTree has
    // attached collaborators and bound every widget, onTarget fires with the root at order 0.
    public AnimationContext<View> renderPage(JSONObject template, JSONObject data, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225995")) {
            return (AnimationContext) ipChange.ipc$dispatch("225995", new Object[]{this, template, data, options});
        }
        // Creates the store if needed, loads the template's dataStore section into it and applies
        // data, so the following attachStoreData already sees the new state.
        prepareData(template, data);
        this.currentData = attachStoreData(data);
        if (this.renderCallback != null) {
            this.renderCallback.onPrepare();
        }
        // Rebuilt on every render; buildWidget reads its renderable flag and its template nodes
        // while building.
        this.layoutTree = new ItemBinding(template, data, options);
        this.layoutTree.setViewport(this.viewportWidth, this.viewportHeight);
        this.renderContext = new RenderContext();
        if (this.adapter instanceof ChainedHandler) {
            ((ChainedHandler) this.adapter).setStatus(this.layoutTree.getVersion());
        }
        this.rootView = buildWidget(this.layoutTree.getRootNode(), null);
        // Runs after buildWidget, so attribute reports made during the build reach the monitor
        // before reset is called on it.
        if (this.monitor != null) {
            this.monitor.reset();
            if (this.monitor.isEnabled()) {
                this.monitor.setDataBinder(this.dataBinder);
            }
            this.monitor.setRenderCallback(this.renderCallback);
        }
        if (this.renderCallback != null) {
            this.renderCallback.onCreated();
            this.rootView.setRenderCallback(this.renderCallback);
            this.renderCallback.onRefresh();
        }
        refreshWidgetTree(this.rootView);
        if (this.renderCallback != null) {
            // Hands the finished, bound root to the callback as a target with order 0.
            AnimationTarget target = new AnimationTarget();
            target.setOrder(0);
            target.setContext(this.rootView);
            this.renderCallback.onTarget(target);
        }
        return this.rootView;
    }

    // Builds from an already parsed node without creating a layout tree, so a layoutTree left from
    // an earlier render still supplies the renderable flag and template nodes. The adapter status
    // is fixed to "3.0" instead of a template version. Unlike renderPage there is no monitor
    // setup, no onRefresh and no onTarget.
    public AnimationContext<View> renderWithNode(ItemBinding.DynamicNode node, JSONObject data, JSONObject options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226001")) {
            return (AnimationContext) ipChange.ipc$dispatch("226001", new Object[]{this, node, data, options});
        }
        ensureDataStore();
        this.currentData = attachStoreData(data);
        if (this.renderCallback != null) {
            this.renderCallback.onPrepare();
        }
        this.renderContext = new RenderContext();
        if (this.adapter instanceof ChainedHandler) {
            ((ChainedHandler) this.adapter).setStatus("3.0");
        }
        this.rootView = buildWidget(node, null);
        if (this.renderCallback != null) {
            this.renderCallback.onCreated();
            this.rootView.setRenderCallback(this.renderCallback);
        }
        refreshWidgetTree(this.rootView);
        return this.rootView;
    }

    // Builds one widget and, recursively, its subtree. It returns null for an invalid node or when
    // neither the type nor the View fallback is registered. Each property is evaluated against
    // currentData and applied both as a widget attribute and, under a ContainerView parent, to the
    // layout params that parent creates. Children are sorted by order and attached with their
    // layout params unless virtual.
    public AnimationContext<View> buildWidget(ItemBinding.DynamicNode nodeInfo, AnimationContext<View> parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226006")) {
            return (AnimationContext) ipChange.ipc$dispatch("226006", new Object[]{this, nodeInfo, parent});
        } else if (!ItemBinding.isValid(nodeInfo)) {
            return null;
        } else {
            if (this.nodeListener != null) {
                this.nodeListener.onNodeBuild(nodeInfo);
            }
            String widgetType = nodeInfo.getType();
            ComponentRef componentRef = WidgetRegistry.lookup(widgetType);
            if (componentRef == null) {
                // The type name is recorded before the node's type is overwritten, so the list
                // names what the template asked for. Because the node itself is changed, building
                // the same node again no longer reports it as unknown.
                this.unknownWidgetFound = true;
                if (this.unknownWidgets == null) {
                    this.unknownWidgets = new ArrayList();
                }
                this.unknownWidgets.add(widgetType);
                // unknown widget types fall back to a plain View
                nodeInfo.setType("View");
                componentRef = WidgetRegistry.lookup("View");
                if (componentRef == null) {
                    return null;
                }
                widgetType = "View";
            }
            AnimationContext<View> v = componentRef.createView(this.androidContext);
            if (v == null) {
                return null;
            }
            JSONObject props = nodeInfo.getProperties();
            // The id is itself an expression and is evaluated against currentData just like the
            // properties.
            v.setId(ExpressionEvaluator.evaluate(nodeInfo.getId(), this.currentData));
            v.setWidgetType(widgetType);
            v.setProperties(props);
            v.setNode(nodeInfo);
            v.setData(this.currentData);
            // Without a layout tree, as in renderWithNode before any renderPage, every widget
            // defaults to renderable.
            if (this.layoutTree == null) {
                v.setRenderable(true);
            } else {
                v.setRenderable(this.layoutTree.isRenderable());
            }
            v.setStore(this.dataStore);
            v.setRenderContext(this.renderContext);
            ContainerView.LayoutParams pb = null;
            Iterator<String> props_iter = props.keys();
            // Only a ContainerView parent supplies layout params; for the root or any other parent
            // pb stays null and no layout params are set.
            if (parent instanceof ContainerView) {
                ContainerView c = (ContainerView) parent;
                pb = c.newLayoutParams();
                v.setParentContainer(c);
            }
            while (props_iter.hasNext()) {
                String key = props_iter.next();
                // optString turns non-string property values into their string form, so numbers
                // and booleans also pass through the evaluator before being applied.
                String val = ExpressionEvaluator.evaluate(props.optString(key), this.currentData);
                v.setAttribute(key, val);
                if (this.monitor != null) {
                    this.monitor.onAttribute(key, val);
                }
                if (pb != null) {
                    pb.applyAttribute(this.androidContext, key, val);
                }
            }
            if (pb != null) {
                v.setLayoutParams(pb.build());
            }
            // The flag is set only for a virtual widget directly under a node named virtualNode;
            // the widget is still returned, but its parent skips it when attaching children.
            if (parent != null && TextUtils.equals("virtualNode", parent.getNodeName()) && v.isVirtual()) {
                this.virtualNodeFound = true;
            }
            if (v instanceof ContainerView) {
                List<ItemBinding.DynamicNode> children = nodeInfo.getChildren();
                // A childless container returns early: it is not sorted, rootView is not set, and
                // template nodes are attached only when isAttachable allows, without layout
                // params. With no layout tree or no template nodes the container stays empty.
                if (children == null || children.size() <= 0) {
                    if (containerWidgets.contains(v.getWidgetType())) {
                        List<ItemBinding.DynamicNode> declChildren = this.layoutTree != null ? this.layoutTree.getTemplateNodes() : null;
                        if (declChildren != null && declChildren.size() > 0) {
                            for (ItemBinding.DynamicNode child : declChildren) {
                                AnimationContext<View> childWidget = buildWidget(child, v);
                                if (childWidget != null && childWidget.isAttachable()) {
                                    ((ContainerView) v).addChild(childWidget);
                                }
                            }
                        }
                    }
                    return v;
                } else if (TextUtils.equals(v.getWidgetType(), "Swiper") && children.size() != 1) {
                    AppLog.logError("UGTemplateEngine", "Swiper must be only one widget");
                }
                // Any failure while sorting is swallowed, and the children are then built in
                // whatever order the list is left in.
                try {
                    // children are ordered by their "order" property
                    Collections.sort(children, new Comparator<Object>() {
                        // The comparator's own patch hook, separate from the engine's.
                        private static transient IpChange $ipChange;

                        @Override
                        public int compare(Object obj, Object obj2) {
                            // Bridges the raw Comparator signature to the typed overload below.
                            return compare((ItemBinding.DynamicNode) obj, (ItemBinding.DynamicNode) obj2);
                        }

                        public int compare(ItemBinding.DynamicNode dynamicNode, ItemBinding.DynamicNode dynamicNode2) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "226114")) {
                                return ((Integer) ipChange.ipc$dispatch("226114", new Object[]{this, dynamicNode, dynamicNode2})).intValue();
                            }
                            // Ascending by order, with a missing value counting as 0. For orders
                            // 2, none and 1 the result is none, 1, 2. Collections.sort is stable,
                            // so equal orders keep their template order. The node's own list is
                            // sorted in place.
                            return dynamicNode.getProperties().optInt("order", 0) - dynamicNode2.getProperties().optInt("order", 0);
                        }
                    });
                } catch (Throwable th) {
                }
                // Children are built with this widget as parent so they receive its layout params;
                // virtual ones are built but not attached.
                for (ItemBinding.DynamicNode child2 : children) {
                    AnimationContext<View> childWidget2 = buildWidget(child2, v);
                    if (childWidget2 != null && !childWidget2.isVirtual()) {
                        ((ContainerView) v).addChild(childWidget2, childWidget2.getLayoutParams());
                    }
                }
            }
            // Every finished widget overwrites rootView, so once the outermost call returns it
            // holds the top widget.
            this.rootView = v;
            return v;
        }
    }

    // Here data is the template. Its dataStore section is loaded into the store and the existing
    // currentData is applied, so currentData must already hold the data, for example from
    // bindTemplate. Widgets come from createWidget, and refreshWidgetTree is not run, so no
    // collaborators are attached and onBind is not called.
    public AnimationContext<View> renderTemplate(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226016")) {
            return (AnimationContext) ipChange.ipc$dispatch("226016", new Object[]{this, data});
        } else {
            if (this.renderCallback != null) {
                this.renderCallback.onPrepare();
            }
            prepareData(data, this.currentData);
            this.currentData = attachStoreData(this.currentData);
            this.layoutTree = new ItemBinding(data, this.currentData);
            if (this.adapter instanceof ChainedHandler) {
                ((ChainedHandler) this.adapter).setStatus(this.layoutTree.getVersion());
            }
            this.rootView = createWidget(this.layoutTree.getRootNode(), null);
            if (this.renderCallback != null) {
                this.renderCallback.onCreated();
                this.rootView.setRenderCallback(this.renderCallback);
            }
            return this.rootView;
        }
    }

    // Builds from a parsed node with createWidget only: no callbacks fire, no layout tree is
    // built, and currentData is used as it stands.
    public AnimationContext<View> renderFromNode(ItemBinding.DynamicNode root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226019")) {
            return (AnimationContext) ipChange.ipc$dispatch("226019", new Object[]{this, root});
        } else {
            ensureDataStore();
            this.rootView = createWidget(root, null);
            return this.rootView;
        }
    }

    // A lighter sibling of buildWidget. An unknown type is recorded and yields null instead of a
    // View. No monitor report, data, renderable flag or render context is set, and children keep
    // their template order. Each child is attached without layout params and only if attachable.
    // The widget's own layout params are built after its children, from values evaluated before
    // them.
    public AnimationContext<View> createWidget(ItemBinding.DynamicNode nodeInfo, AnimationContext<View> parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225922")) {
            return (AnimationContext) ipChange.ipc$dispatch("225922", new Object[]{this, nodeInfo, parent});
        } else if (!ItemBinding.isValid(nodeInfo)) {
            return null;
        } else {
            if (this.nodeListener != null) {
                this.nodeListener.onNodeCreate(nodeInfo);
            }
            String widgetType = nodeInfo.getType();
            ComponentRef componentRef = WidgetRegistry.lookup(widgetType);
            if (componentRef == null) {
                this.unknownWidgetFound = true;
                if (this.unknownWidgets == null) {
                    this.unknownWidgets = new ArrayList();
                }
                this.unknownWidgets.add(widgetType);
                return null;
            }
            AnimationContext<View> v = componentRef.createView(this.androidContext);
            if (v == null) {
                return null;
            }
            v.setId(ExpressionEvaluator.evaluate(nodeInfo.getId(), this.currentData));
            v.setWidgetType(widgetType);
            v.setProperties(nodeInfo.getProperties());
            v.setNode(nodeInfo);
            v.setStore(this.dataStore);
            ContainerView.LayoutParams pb = null;
            if (parent instanceof ContainerView) {
                ContainerView c = (ContainerView) parent;
                v.setParentContainer(c);
                pb = c.newLayoutParams();
            }
            Iterator<String> props = nodeInfo.getProperties().keys();
            while (props.hasNext()) {
                String key = props.next();
                String val = ExpressionEvaluator.evaluate(nodeInfo.getProperties().optString(key), this.currentData);
                v.setAttribute(key, val);
                if (pb != null) {
                    pb.applyAttribute(this.androidContext, key, val);
                }
            }
            if (v instanceof ContainerView) {
                List<ItemBinding.DynamicNode> children = nodeInfo.getChildren();
                if (children == null || children.size() <= 0) {
                    if (containerWidgets.contains(v.getWidgetType())) {
                        List<ItemBinding.DynamicNode> declChildren = this.layoutTree != null ? this.layoutTree.getTemplateNodes() : null;
                        if (declChildren != null && declChildren.size() > 0) {
                            for (ItemBinding.DynamicNode child : declChildren) {
                                AnimationContext<View> childWidget = createWidget(child, v);
                                if (childWidget != null && childWidget.isAttachable()) {
                                    ((ContainerView) v).addChild(childWidget);
                                }
                            }
                        }
                    }
                    // This early return comes before the layout params below, so a childless
                    // container under a ContainerView parent gets no layout params from this call.
                    return v;
                } else if (TextUtils.equals(v.getWidgetType(), "Swiper") && children.size() != 1) {
                    AppLog.logError("UGTemplateEngine", "Swiper must be only one widget");
                }
                for (ItemBinding.DynamicNode child2 : children) {
                    AnimationContext<View> childWidget2 = createWidget(child2, v);
                    if (childWidget2 != null && childWidget2.isAttachable()) {
                        ((ContainerView) v).addChild(childWidget2);
                    }
                }
            }
            if (pb != null) {
                v.setLayoutParams(pb.build());
            }
            this.rootView = v;
            return v;
        }
    }

    // re-evaluates the widget's attributes into its parent's layout params, for the whole subtree
    public void applyLayoutParams(AnimationContext widget) {
        // A widget without a parent container is left unchanged, yet its children are still
        // visited, so calling this on the root refreshes every descendant that has a container
        // parent.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226023")) {
            ipChange.ipc$dispatch("226023", new Object[]{this, widget});
        } else if (widget != null) {
            ContainerView c = widget.getParentContainer();
            if (c != null) {
                ContainerView.LayoutParams pb = c.newLayoutParams();
                Iterator<String> keys = widget.getProperties().keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = ExpressionEvaluator.evaluate(widget.getProperties().optString(key), this.currentData);
                    widget.setAttribute(key, val);
                    pb.applyAttribute(this.androidContext, key, val);
                }
                widget.setLayoutParams(pb.build());
            }
            if (widget instanceof ContainerView) {
                List<AnimationContext> children = ((ContainerView) widget).getChildren();
                if (children != null && children.size() > 0) {
                    for (AnimationContext<View> child : children) {
                        applyLayoutParams(child);
                    }
                }
            }
        }
    }

    // Reuses the existing tree. The store takes the new data, currentData is re-derived, every
    // widget rebinds, then refreshWidgetTree re-evaluates attributes and calls onBind. onRefresh
    // fires before all of this and onTarget after. With no tree built yet, both walks see a null
    // root and do nothing.
    public void updateData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225938")) {
            ipChange.ipc$dispatch("225938", new Object[]{this, data});
        } else {
            if (this.renderCallback != null) {
                this.renderCallback.onRefresh();
            }
            ensureDataStore();
            this.dataStore.applyTemplate(data);
            this.currentData = attachStoreData(data);
            applyDataToWidget(this.rootView, this.currentData);
            refreshWidgetTree(this.rootView);
            if (this.renderCallback != null) {
                AnimationTarget target = new AnimationTarget();
                target.setOrder(0);
                target.setContext(this.rootView);
                this.renderCallback.onTarget(target);
            }
        }
    }

    // A null template leaves the store's template untouched while data is still applied; a
    // template without a dataStore object passes null to setTemplate.
    private void prepareData(JSONObject template, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226027")) {
            ipChange.ipc$dispatch("226027", new Object[]{this, template, data});
            return;
        }
        ensureDataStore();
        if (template != null) {
            this.dataStore.setTemplate(template.optJSONObject("dataStore"));
        }
        this.dataStore.applyTemplate(data);
    }

    // Null data or no store returns data itself; otherwise the result of attachStores on it.
    private JSONObject attachStoreData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225977")) {
            return (JSONObject) ipChange.ipc$dispatch("225977", new Object[]{this, data});
        } else if (data == null || this.dataStore == null) {
            return data;
        } else {
            return this.dataStore.attachStores(data);
        }
    }

    // Creates the store lazily so every render path has one; a store set earlier through
    // bindTemplate is kept.
    private void ensureDataStore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225974")) {
            ipChange.ipc$dispatch("225974", new Object[]{this});
        } else if (this.dataStore == null) {
            this.dataStore = new TemplateStore();
            this.dataStore.setContext(this.androidContext);
        }
    }

    // Binds parents before their children, passing the same data object to every widget in the
    // subtree.
    public void applyDataToWidget(AnimationContext widget, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226029")) {
            ipChange.ipc$dispatch("226029", new Object[]{this, widget, data});
        } else if (widget != null) {
            if (widget instanceof ContainerView) {
                widget.bindData(data);
                List<AnimationContext> children = ((ContainerView) widget).getChildren();
                if (children != null && children.size() > 0) {
                    for (AnimationContext<View> child : children) {
                        applyDataToWidget(child, data);
                    }
                    return;
                }
                return;
            }
            widget.bindData(data);
        }
    }

    // For each widget, in order: publish its i18n into currentData, re-evaluate its properties and
    // attach the collaborators. Then recurse into its children, apply layout params from its
    // container and call onBind, so children bind before their parent. globalScope, adapter and
    // dataSource are set even when null. Monitor, interceptor, actionHandler and templateStyle are
    // set only when non-null, leaving any earlier value on the widget otherwise.
    public void refreshWidgetTree(AnimationContext<View> root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "225960")) {
            ipChange.ipc$dispatch("225960", new Object[]{this, root});
        } else if (root != null) {
            JSONObject properties = root.getProperties();
            Iterator<String> keys = properties.keys();
            ContainerView.LayoutParams pb = null;
            ContainerView c = root.getParentContainer();
            if (c != null) {
                pb = c.newLayoutParams();
            }
            // Runs before evaluation so this widget's expressions can read xNode.i18n.
            attachI18n(root);
            while (keys.hasNext()) {
                String key = keys.next();
                String val = ExpressionEvaluator.evaluate(properties.optString(key), this.currentData);
                root.setAttribute(key, val);
                if (pb != null) {
                    pb.applyAttribute(this.androidContext, key, val);
                }
            }
            root.setActionContext(this.globalScope);
            root.setAdapter(this.adapter);
            root.setDataProvider(this.dataSource);
            if (this.monitor != null) {
                root.setMonitor(this.monitor);
            }
            if (this.interceptor != null) {
                root.setInterceptor(this.interceptor);
            }
            if (this.actionHandler != null) {
                root.setActionHandler(this.actionHandler);
            }
            if (this.templateStyle != null) {
                root.setTemplateStyle(this.templateStyle);
            }
            if (root instanceof ContainerView) {
                List<AnimationContext> children = ((ContainerView) root).getChildren();
                if (children != null && children.size() > 0) {
                    for (AnimationContext<View> child : children) {
                        refreshWidgetTree(child);
                    }
                }
            }
            if (pb != null) {
                root.setLayoutParams(pb.build());
            }
            root.onBind();
        }
    }

    // Writes the node's i18n under xNode in currentData when the widget reports having i18n.
    // Nothing here removes the entry, so later widgets without i18n still see the last value.
    // Errors, including a null currentData, are swallowed.
    private void attachI18n(AnimationContext widget) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "225981")) {
            try {
                if (widget.hasI18n() && widget.getNode() != null && widget.getNode().getI18n() != null) {
                    JSONObject xNode = new JSONObject();
                    xNode.put("i18n", widget.getNode().getI18n());
                    this.currentData.put("xNode", xNode);
                }
            } catch (Exception e) {
            }
        } else {
            ipChange.ipc$dispatch("225981", new Object[]{this, widget});
        }
    }

    public void setGlobalScope(ActionContext scope) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226032")) {
            ipChange.ipc$dispatch("226032", new Object[]{this, scope});
            return;
        }
        this.globalScope = scope;
    }

    // When the global registry's factory wraps the adapter, the wrapper is given pageConfig,
    // autoBind, strictMode and the layout version if a tree exists, and is stored in place of the
    // adapter. With no factory or a null wrapper the adapter is stored as given. Later renders
    // update the wrapper's status again.
    public void setAdapter(EngineAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226033")) {
            ipChange.ipc$dispatch("226033", new Object[]{this, adapter});
            return;
        }
        AdapterFactory dispatcher = GlobalRegistry.getInstance().getAdapterFactory();
        if (dispatcher == null) {
            this.adapter = adapter;
            return;
        }
        ChainedHandler handler = dispatcher.wrap(adapter);
        if (handler == null) {
            this.adapter = adapter;
            return;
        }
        handler.setPayload(this.pageConfig);
        handler.setEnabled(this.autoBind);
        handler.setActive(this.strictMode);
        if (this.layoutTree != null) {
            handler.setStatus(this.layoutTree.getVersion());
        }
        this.adapter = handler;
    }

    public void setDataSource(DataProvider dataSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226037")) {
            ipChange.ipc$dispatch("226037", new Object[]{this, dataSource});
            return;
        }
        this.dataSource = dataSource;
    }

    // Dispatches the action to the widget and then to every descendant, parents first, passing the
    // same params array to each.
    public void applyAction(AnimationContext widget, String action, Object... params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226038")) {
            ipChange.ipc$dispatch("226038", new Object[]{this, widget, action, params});
        } else if (widget != null) {
            widget.dispatchAction(action, params);
            if (widget instanceof ContainerView) {
                List<AnimationContext> children = ((ContainerView) widget).getChildren();
                if (children != null && !children.isEmpty()) {
                    for (AnimationContext<View> child : children) {
                        applyAction(child, action, params);
                    }
                }
            }
        }
    }

    // True once any build on this engine has met an unregistered type.
    public boolean getUnknownWidgetFound() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "226042") ? ((Boolean) ipChange.ipc$dispatch("226042", new Object[]{this})).booleanValue() : this.unknownWidgetFound;
    }

    public List<String> getUnknownWidgets() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "225968") ? (List) ipChange.ipc$dispatch("225968", new Object[]{this}) : this.unknownWidgets;
    }

    public boolean getVirtualNodeFound() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "225987") ? ((Boolean) ipChange.ipc$dispatch("225987", new Object[]{this})).booleanValue() : this.virtualNodeFound;
    }

    // The listener hears about each valid node before its widget is created: onNodeBuild from
    // buildWidget, onNodeCreate from createWidget.
    public void setNodeListener(DataSource listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226044")) {
            ipChange.ipc$dispatch("226044", new Object[]{this, listener});
            return;
        }
        this.nodeListener = listener;
    }

    public void setInterceptor(Interceptor2 interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226045")) {
            ipChange.ipc$dispatch("226045", new Object[]{this, interceptor});
            return;
        }
        this.interceptor = interceptor;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226046")) {
            ipChange.ipc$dispatch("226046", new Object[]{this, actionHandler});
            return;
        }
        this.actionHandler = actionHandler;
    }

    public void setTemplateStyle(TemplateStyle templateStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226047")) {
            ipChange.ipc$dispatch("226047", new Object[]{this, templateStyle});
            return;
        }
        this.templateStyle = templateStyle;
    }

    // True only when a store exists and has a listener; a store created lazily by this engine
    // counts only after a listener is set on it.
    public boolean hasData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "225913") ? ((Boolean) ipChange.ipc$dispatch("225913", new Object[]{this})).booleanValue() : this.dataStore != null && this.dataStore.getListener() != null;
    }
}
