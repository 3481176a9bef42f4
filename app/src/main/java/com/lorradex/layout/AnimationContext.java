package com.lorradex.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.extension.ActionHandler;
import com.lorradex.extension.TemplateStyle;
import com.lorradex.render.RenderContext;
import com.lorradex.template.ActionContext;
import com.lorradex.template.Callback2;
import com.lorradex.template.DataProvider;
import com.lorradex.template.EngineAdapter;
import com.lorradex.template.EventNode;
import com.lorradex.template.Interceptor2;
import com.lorradex.template.ItemBinding;
import com.lorradex.template.Monitor2;
import com.lorradex.template.TemplateStore;
import com.lorradex.util.ColorParser;
import com.lorradex.util.DimenUtils;
import com.lorradex.util.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A widget of a rendered template: it owns one Android view, made by {@link #createView()} when
 * the widget is constructed, and the attributes that the engine evaluates for it. The engine sets
 * the attributes with {@link #setAttribute}, then {@link #onBind()} pushes them to the view
 * through {@link #onReset()}; list adapters call {@link #onReset()} themselves.
 * <p>
 * Sizes are in pixels; -1 is match_parent and -2 wrap_content.
 */
public class AnimationContext<T extends View> {
    public Context context;
    public T view;
    public String id;
    public String name;
    public String widgetType;
    public JSONObject properties = new JSONObject();
    public ItemBinding.DynamicNode node;
    public JSONObject data;
    public boolean renderable = true;
    public boolean initialized;
    public boolean inited;
    public TemplateStore store;
    public RenderContext renderContext;
    public ContainerView parentContainer;
    public ViewGroup.LayoutParams layoutParams;

    public float width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public float height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    public boolean hasPadding;
    public int backgroundColor = Color.TRANSPARENT;
    public boolean hasBackgroundColor;
    public float alpha = 1f;
    public int visibility = View.VISIBLE;

    public ActionContext actionContext;
    public EngineAdapter engineAdapter;
    public DataProvider dataProvider;
    public Monitor2 monitor;
    public Interceptor2 interceptor;
    public ActionHandler actionHandler;
    public TemplateStyle templateStyle;
    public Callback2 renderCallback;

    public AnimationContext(Context context) {
        this(context, null);
    }

    public AnimationContext(Context context, ContainerView parent) {
        this.context = context;
        this.parentContainer = parent;
        this.view = (T) createView();
    }

    // A plain view; widgets with their own view override this.
    public View createView() {
        return new View(context);
    }

    public T getView() {
        return view;
    }

    // Walks up the containers to the root widget of the tree.
    public static AnimationContext find(AnimationContext widget) {
        AnimationContext current = widget;
        while (current != null && current.getParentContainer() != null) {
            current = current.getParentContainer();
        }
        return current;
    }

    // The widget with this id in this subtree; a plain widget can only match itself.
    public AnimationContext findView(String tag) {
        if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, id)) {
            return this;
        }
        return null;
    }

    public AnimationContext findByName(String name) {
        if (!TextUtils.isEmpty(name) && TextUtils.equals(name, this.name)) {
            return this;
        }
        return null;
    }

    // The widget that declares an attribute under this key.
    public AnimationContext findByKey(String key) {
        if (!TextUtils.isEmpty(key) && getByKey(key) != null) {
            return this;
        }
        return null;
    }

    public Object getByKey(String key) {
        return properties != null ? properties.opt(key) : null;
    }

    /**
     * Reads the attributes common to all widgets; subclasses read their own after calling this.
     */
    public void setAttribute(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "name":
                this.name = value;
                break;
            case "width":
                this.width = parseSize(value);
                break;
            case "height":
                this.height = parseSize(value);
                break;
            case "padding":
                float padding = DimenUtils.parseDimen(context, value);
                this.paddingLeft = padding;
                this.paddingTop = padding;
                this.paddingRight = padding;
                this.paddingBottom = padding;
                this.hasPadding = true;
                break;
            case "paddingLeft":
                this.paddingLeft = DimenUtils.parseDimen(context, value);
                this.hasPadding = true;
                break;
            case "paddingTop":
                this.paddingTop = DimenUtils.parseDimen(context, value);
                this.hasPadding = true;
                break;
            case "paddingRight":
                this.paddingRight = DimenUtils.parseDimen(context, value);
                this.hasPadding = true;
                break;
            case "paddingBottom":
                this.paddingBottom = DimenUtils.parseDimen(context, value);
                this.hasPadding = true;
                break;
            case "backgroundColor":
                this.backgroundColor = ColorParser.parseColor(value);
                this.hasBackgroundColor = true;
                break;
            case "alpha":
                this.alpha = NumberUtils.parseFloat(value, 1f);
                break;
            case "visibility":
                if (TextUtils.equals(value, "gone")) {
                    this.visibility = View.GONE;
                } else if (TextUtils.equals(value, "invisible")) {
                    this.visibility = View.INVISIBLE;
                } else {
                    this.visibility = View.VISIBLE;
                }
                break;
            default:
                break;
        }
    }

    private float parseSize(String value) {
        if (TextUtils.equals(value, "match_parent")) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (TextUtils.equals(value, "wrap_content")) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return DimenUtils.parseDimen(context, value);
    }

    // Sets each key of the object as an attribute.
    public void applyJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            setAttribute(key, json.optString(key));
        }
    }

    /**
     * Pushes the common attributes to the view.
     */
    public void applyAttributes() {
        if (view == null) {
            return;
        }
        if (hasBackgroundColor) {
            view.setBackgroundColor(backgroundColor);
        }
        if (hasPadding) {
            view.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
        }
        view.setAlpha(alpha);
        view.setVisibility(visibility);
        if (layoutParams != null) {
            view.setLayoutParams(layoutParams);
        }
    }

    // Widget-specific state pushed to the view after the common attributes.
    public void applyProperties() {
    }

    // Widgets that play media connect their player here.
    public void bindPlayer() {
    }

    // Runs once, the first time the widget is applied.
    public void onInit() {
    }

    /**
     * Applies the attributes set so far to the view.
     */
    public void onReset() {
        applyAttributes();
        applyProperties();
        bindPlayer();
        if (!inited) {
            inited = true;
            onInit();
        }
    }

    // Called by the engine once the attributes of this widget are evaluated.
    public void onBind() {
        this.initialized = true;
        onReset();
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    public void onDestroy() {
    }

    public void requestLayout() {
        if (view != null) {
            view.requestLayout();
        }
    }

    // Templates of version 3 and above use the newer attribute rules.
    public boolean useNewAttributes() {
        String version = node != null ? node.getVersion() : null;
        return version != null && "3".compareTo(version) <= 0;
    }

    public void bindData(JSONObject data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public String getNodeName() {
        return widgetType;
    }

    // A virtualNode is built with its subtree but holds no view in its parent.
    public boolean isVirtual() {
        return TextUtils.equals("virtualNode", widgetType);
    }

    public boolean isAttachable() {
        return !isVirtual() && view != null;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties != null ? properties : new JSONObject();
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setNode(ItemBinding.DynamicNode node) {
        this.node = node;
    }

    public ItemBinding.DynamicNode getNode() {
        return node;
    }

    public boolean hasI18n() {
        return node != null && node.getI18n() != null;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setRenderable(boolean renderable) {
        this.renderable = renderable;
    }

    public boolean isRenderable() {
        return renderable;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setStore(TemplateStore store) {
        this.store = store;
    }

    public TemplateStore getStore() {
        return store;
    }

    public void setRenderContext(RenderContext renderContext) {
        this.renderContext = renderContext;
    }

    public void setParentContainer(ContainerView parentContainer) {
        this.parentContainer = parentContainer;
    }

    public ContainerView getParentContainer() {
        return parentContainer;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        if (view != null && layoutParams != null) {
            view.setLayoutParams(layoutParams);
        }
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getLayoutWidth() {
        return (int) width;
    }

    public int getLayoutHeight() {
        return (int) height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setActionContext(ActionContext actionContext) {
        this.actionContext = actionContext;
    }

    public void setAdapter(EngineAdapter engineAdapter) {
        this.engineAdapter = engineAdapter;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setMonitor(Monitor2 monitor) {
        this.monitor = monitor;
    }

    public void setInterceptor(Interceptor2 interceptor) {
        this.interceptor = interceptor;
    }

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setTemplateStyle(TemplateStyle templateStyle) {
        this.templateStyle = templateStyle;
    }

    public void setRenderCallback(Callback2 renderCallback) {
        this.renderCallback = renderCallback;
    }

    // A named action that the engine applies to every widget of a tree; widgets that answer to
    // actions override this.
    public void dispatchAction(String action, Object... params) {
    }

    // Reports an event of this widget, such as "loadMore", to the host as an event node of type 0
    // whose event object holds the name under "type".
    public void fireEvent(String event, Object... params) {
        if (engineAdapter == null) {
            return;
        }
        EventNode node = new EventNode();
        JSONObject json = new JSONObject();
        try {
            json.put("type", event);
        } catch (JSONException e) {
            return;
        }
        node.setEvent(json);
        node.setWidget(this);
        engineAdapter.dispatch(node, null, null);
    }
}
