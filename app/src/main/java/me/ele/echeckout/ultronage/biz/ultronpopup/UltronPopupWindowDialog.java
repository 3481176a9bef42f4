/*
 * Shows a popup whose content comes from the components carried by an Ultron event and renders
 * them with the MageX 2.0 engine. setup creates a DMContext that belongs to this popup alone.
 * renderEvent parses the event's components against that context into a ModelContainer, optionally
 * overrides its layout from the component named by the event's nextRenderRoot field, swaps it in
 * as the page and loads it, notifying an optional listener around the load. Events fired from the
 * popup are also written back into the private context, and getComponentFields reads from the last
 * rendered component list.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.component.magex2.parser.ComponentParser;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.component.magex2.model.ViewModel2;
import me.ele.echeckout.ultronage.utils.ComponentDataUtil;
import me.ele.echeckout.json.JsonUtils2;

/**
 * 定制化的popup，ultron-page数据源，使用MageX-2.0渲染
 */
public class UltronPopupWindowDialog extends AlscUltronMagex2Dialog {

    /**
     * Gives empty bodies for both callbacks, so callers override only the one they need.
     */
    public abstract static class DialogEventAdapter implements DialogEventListener {
        @Override
        public void onComponentRendered(@NonNull IDMComponent component, @NonNull ModelContainer model) {
        }

        @Override
        public void onRenderFinished() {
        }
    }

    private static final String TAG = "UltronPopupWindowDialog";

    /**
     * 仅针对二级窗创建的DMContext，不能与父级混用
     */
    private DMContext dmContext;
    /**
     * Holds the components of the most recent renderEvent and is cleared on every render and on
     * dismiss.
     */
    private List<IDMComponent> components = new ArrayList<>();
    protected final @NonNull PopupParams params;
    private String popupId;
    private DialogEventListener eventListener;

    public interface DialogEventListener {
        void onComponentRendered(@NonNull IDMComponent component, @NonNull ModelContainer model);

        void onRenderFinished();
    }

    public UltronPopupWindowDialog(@NonNull final Context context, @NonNull final PopupParams params) {
        super(context, params.renderListener);
        this.params = params;
    }

    @Override
    protected void setup() {
        super.setup();
        // renderEvent and both fire methods use this context, so setup must have run before any of
        // them is called.
        dmContext = new DMContext(false, getContext());
    }

    /**
     * The context parameter is the caller's Ultron context and is used only to look up the
     * nextRenderRoot component; parsing uses this popup's own dmContext.
     */
    public void renderEvent(IDMContext context, @NonNull IDMComponent component, @NonNull IDMEvent event, @NonNull Style style, final MageXEngineV2.PageUpdateCallback callback) {
        // The list is replaced rather than appended to, so an event with null or empty components
        // leaves the popup with no components.
        components.clear();
        if (event.getComponents() != null && !event.getComponents().isEmpty()) {
            components.addAll(event.getComponents());
        }
        ModelContainer model = ComponentParser.parseComponents(dmContext, components);
        // For example, if nextRenderRoot is "x" and component x has sync true, requireNewTemplate
        // false and syncTimeout 300, the layout gets selected true, visible false and depth 300.
        ViewModel2 style1 = buildRenderOptions(context, event);
        if (style1 != null) {
            model.layout = style1;
        }

        // Refreshes the previous page model before it is replaced; this step is skipped on the
        // first render, when page is null.
        if (page != null && page != model) {
            page.refresh();
        }

        page = model;
        if (null != eventListener) {
            // Fires before loadPage, so the listener sees the parsed model before it is loaded;
            // onRenderFinished runs after loadPage returns.
            eventListener.onComponentRendered(component, model);
        }
        loadPage(model, style, callback);
        if (null != eventListener) {
            eventListener.onRenderFinished();
        }
    }

    @Override
    public void dismiss() {
        // Drops the components and refreshes the current page before the superclass dismiss runs.
        components.clear();

        if (page != null) {
            page.refresh();
        }
        super.dismiss();
    }

    public @NonNull PopupParams updateSheetLayout() {
        return params;
    }

    public void setEventListener(DialogEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Searches only the components from the last renderEvent and returns null when no component
     * matches.
     */
    public JSONObject getComponentFields(String id) {
        IDMComponent component = ComponentDataUtil.findComponentInList(components, id);
        if (null != component) {
            return component.getFields();
        }
        return null;
    }

    /**
     * 从 nextRenderRoot 指向的组件读取渲染选项
     *
     * @param context ultron context
     * @param event   event
     * @return 指定的样式，没有时为 null
     */
    private static ViewModel2 buildRenderOptions(IDMContext context, @NonNull IDMEvent event) {
        // Returns null, which leaves the parsed layout unchanged, when the context is null, the
        // event has no nextRenderRoot, or that component or its fields are missing.
        if (context != null) {
            String nextRender = JsonUtils2.getString(event.getFields(), "nextRenderRoot");
            if (!TextUtils.isEmpty(nextRender)) {
                IDMComponent component = context.getComponentByName(nextRender);
                if (null != component && null != component.getFields()) {
                    ViewModel2 options = new ViewModel2();
                    // Missing boolean keys default to false, and a missing syncTimeout defaults to
                    // 0.
                    options.selected = JsonUtils2.getBoolean(component.getFields(), "sync", false);
                    options.visible = JsonUtils2.getBoolean(component.getFields(), "requireNewTemplate", false);
                    options.depth = JsonUtils2.getInteger(component.getFields(), "syncTimeout", 0);
                    return options;
                }
            }
        }
        return null;
    }

    @Override
    public void fireCustomEvent(String eventType, Map<String, Object> fields) {
        super.fireCustomEvent(eventType, fields);
        // After the superclass handles the event, the fields are also stored in this popup's own
        // DMContext under the event type name.
        ComponentDataUtil.putWritebackByName(dmContext, eventType, fields);
    }

    @Override
    public void fireEvent(String eventName, Map<String, Object> fields) {
        super.fireEvent(eventName, fields);
        ComponentDataUtil.writeFieldsByName(dmContext, eventName, fields);
    }

    @Override
    public void refreshEngine() {
        super.refreshEngine();
    }

    /**
     * Returns the id stored by setPopupId, or null if none was set.
     */
    public String setupWindow() {
        return popupId;
    }

    public void setPopupId(String id) {
        this.popupId = id;
    }
}
