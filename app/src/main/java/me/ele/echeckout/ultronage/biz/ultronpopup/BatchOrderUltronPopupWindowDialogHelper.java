/*
 * Keeps a stack of Ultron popup dialogs for a checkout page. showPopup builds a dialog from a
 * PopupRequest through its factory and renders the request's event into it. Only after the page
 * update succeeds is the dialog shown and pushed. While it renders, the body components are pruned
 * and filled with popup data, matched by component key when a general popup config is present and
 * by container name otherwise. The top-of-stack methods act on the newest dialog, while the event
 * and close methods search the whole stack for a dialog that has the given popup id.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.TemplateException;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.ModelContainer;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.base.PopupFactory;
import me.ele.echeckout.ultronage.biz.ultronpopup.data.GeneralPopupConfig;
import me.ele.echeckout.ultronage.biz.ultronpopup.lookup.EventLookup;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronBasePresenter;
import me.ele.echeckout.ultronage.entrypoint.UltronView;
import me.ele.echeckout.ultronage.mtop.PageRenderInfo;
import me.ele.wm.utils.WmLogger;

public class BatchOrderUltronPopupWindowDialogHelper extends UltronPopupWindowDialog.DialogEventAdapter {

    private static final String TAG = "BatchOrderUltronPopupWindowDialogHelper";

    /**
     * Chooses how updatePageModeFields matches a body component to its entry in the popup data: by
     * the component's own key, or by the name in its container info.
     */
    private enum PopupKeyType {
        COMPONENT_KEY,
        CONTAINER_NAME,
    }

    /**
     * Dialogs in the order they were shown, with the newest on top. Entries are added only in
     * onPageUpdateSuccess, so a failed render never leaves a dialog here.
     */
    private Stack<UltronPopupWindowDialog> dialogStack = new Stack<>();

    public void showPopup(@NonNull final PopupRequest request) {
        WmLogger.log(TAG, "showPopupWindowDialog");
        // The request's popup key becomes the dialog's tag and the page's ext config becomes its
        // render listener; checkoutPage must be an AlscUltronBasePresenter, or the cast throws
        // ClassCastException.
        final UltronPopupWindowDialog dialog = request.popupFactory.generate(request.activity, new PopupParams(request.component.getKey(), request.tag).setExtras(request.extraParams).setTag(request.popupKey).setRenderListener(((AlscUltronBasePresenter) request.checkoutPage).getExtConfig()));
        dialog.applyComponents(request.eventHandlers);
        // Sending dismissal through onDialogDismissed keeps the stack in step when the user closes
        // the dialog.
        dialog.setOnDismissListener((DialogInterface di) -> {
            onDialogDismissed(di);
        });

        dialog.setEventListener(new UltronPopupWindowDialog.DialogEventAdapter() {
            @Override
            public void onComponentRendered(@NonNull IDMComponent component, @NonNull ModelContainer model) {
                // Runs after a component render and before display, pruning and filling the body
                // components of the rendered model.
                PopupKeyType type;
                JSONObject popupData;
                JSONObject visibleMap = null;
                // With a general popup config, the data comes from the config and is matched by
                // component key, with no visibility map. Otherwise both the data and the
                // visibility map come from the triggering component's fields and are matched by
                // container name.
                if (request.generalPopupConfig != null) {
                    type = PopupKeyType.COMPONENT_KEY;
                    popupData = request.generalPopupConfig.popupData;
                } else {
                    type = PopupKeyType.CONTAINER_NAME;
                    popupData = JsonUtils2.getJsonObject(component.getFields(), "popup");
                    visibleMap = JsonUtils2.getJsonObject(component.getFields(), "popupCompoentsVisibility");
                }
                updatePageModeFields(model, type, popupData, visibleMap);
            }
        });

        // Resolved before rendering, so a persistent request has already switched off height
        // auto-adjusting.
        AlscUltronMagex2Dialog.Style modelStyle = resolveDialogStyle(request);

        dialog.renderEvent(request.checkoutPage.getDMContext(), request.component,
                request.event, modelStyle, new MageXEngineV2.PageUpdateCallback() {
                    @Override
                    public void onPageUpdateSuccess() {
                        // Persistent popups drop the window dim and paint their own backdrop,
                        // defaulting to #80000000 (black at half alpha). When another popup is
                        // already on the stack, the backdrop is removed and popup_right_in is used
                        // as the window animation. Color.parseColor throws on an unparsable
                        // bgColor.
                        if (request.isPersistent()) {
                            dialog.getWindow().setDimAmount(0);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(TextUtils.isEmpty(request.bgColor) ? "#80000000" : request.bgColor)));
                            if (!dialogStack.isEmpty()) {
                                dialog.getWindow().setBackgroundDrawable(null);
                                dialog.getWindow().setWindowAnimations(R.style.popup_right_in);
                            }
                        }
                        DialogDisplayer.showDialog(dialog);
                        // Pushed after the emptiness check above, so that check sees only the
                        // older dialogs.
                        dialogStack.push(dialog);
                        // The popup id comes from the triggering component's container info name.
                        String popupId = JsonUtils2.getString(request.component.getContainerInfo(), "name");
                        dialog.setPopupId(popupId);
                    }

                    @Override
                    public void onPageUpdateFail(TemplateException exception) {
                    }
                });
    }

    /**
     * Dismisses the dialog, then pops it only if it is the current top; a dismissed dialog lower
     * in the stack stays in it.
     */
    private void onDialogDismissed(DialogInterface di) {
        if (di != null) {
            di.dismiss();
        }
        if (!dialogStack.isEmpty() && dialogStack.peek() == di) {
            dialogStack.pop();
        }
    }

    /**
     * Closes the newest dialog and pops one entry; on an empty stack it only logs.
     */
    public void dismissPopup() {
        UltronPopupWindowDialog ultronPopupWindowDialog = null;
        if (!dialogStack.isEmpty()) {
            ultronPopupWindowDialog = dialogStack.peek();
        }
        CheckoutLogger.info(TAG, "dismissPopupWindowDialog ultronPopupWindowDialog=" + ultronPopupWindowDialog);
        if (ultronPopupWindowDialog != null) {
            DialogDisplayer.dismissDialog(ultronPopupWindowDialog);
        }
        if (!dialogStack.isEmpty()) {
            dialogStack.pop();
        }
    }

    /**
     * Re-renders the visible top dialog from a new data context. The component is looked up by the
     * sheet layout's source name and the event by its bizCode. No style or callback is passed, so
     * the dialog is neither shown again nor pushed; with no matching event nothing happens.
     */
    public void updateDialog(DMContext dmContext) {
        UltronPopupWindowDialog ultronPopupWindowDialog = null;
        if (!dialogStack.isEmpty()) {
            ultronPopupWindowDialog = dialogStack.peek();
        }
        CheckoutLogger.info(TAG, "updateDialog ultronPopupWindowDialog=" + ultronPopupWindowDialog);
        if (ultronPopupWindowDialog != null && ultronPopupWindowDialog.isShowing()) {
            final IDMComponent component = dmContext.getComponentByName(ultronPopupWindowDialog.updateSheetLayout().source);
            IDMEvent event = EventLookup.findEvent(ultronPopupWindowDialog.updateSheetLayout().bizCode, component);
            if (event != null) {
                ultronPopupWindowDialog.renderEvent(dmContext, component, event, null, null);
            }
        }
    }

    /**
     * 底部弹窗id，对应组件key
     */
    public String getTopPopupId() {
        UltronPopupWindowDialog ultronPopupWindowDialog = null;
        if (!dialogStack.isEmpty()) {
            ultronPopupWindowDialog = dialogStack.peek();
        }
        if (ultronPopupWindowDialog != null) {
            // This is the same source name updateDialog uses to find the component; null when no
            // dialog is on the stack.
            return ultronPopupWindowDialog.updateSheetLayout().source;
        }
        return null;
    }

    public JSONObject getTopPopupExtraInfo() {
        UltronPopupWindowDialog ultronPopupWindowDialog = null;
        if (!dialogStack.isEmpty()) {
            ultronPopupWindowDialog = dialogStack.peek();
        }
        if (ultronPopupWindowDialog != null) {
            // The extras stored in the top dialog's sheet layout; null when no dialog is on the
            // stack.
            return ultronPopupWindowDialog.updateSheetLayout().extras;
        }
        return null;
    }

    /**
     * Edits model.bodyComponents in place, using each component's popup key to pick its entry in
     * popupDataMap. A hidden component, or one mapped to an empty array, is removed. An array
     * fills the first cell with element 0 and appends a copy of that cell for each further
     * element. Otherwise the entry is read as an object and becomes the first cell's event data.
     * With no entry the component is left as is.
     */
    private void updatePageModeFields(@NonNull ModelContainer model, @NonNull PopupKeyType type,
                                      JSONObject popupDataMap, JSONObject visibleMap) {
        ArrayList<ComponentModel> components = model.bodyComponents;
        if (CollectionUtils2.isCollectionEmpty(components)) {
            return;
        }
        if (popupDataMap == null) {
            return;
        }
        // The size is read again on each pass because removals shrink the list.
        for (int indexOfComponent = 0; indexOfComponent < CollectionUtils2.collectionSize(components); indexOfComponent++) {
            ComponentModel component = components.get(indexOfComponent);
            if (component == null) {
                continue;
            }
            IDMComponent idmComponent = component.idmComponent;
            if (idmComponent == null) {
                continue;
            }
            String popupKey;
            if (type == PopupKeyType.COMPONENT_KEY) {
                popupKey = idmComponent.getKey();
            } else {
                popupKey = JsonUtils2.getString(idmComponent.getContainerInfo(), "name");
            }
            JSONArray popupData = JsonUtils2.getJsonArray(popupDataMap, popupKey);
            boolean popupVisible = true;
            if (visibleMap != null) {
                // Keys missing from the visibility map default to visible.
                popupVisible = JsonUtils2.getBoolean(visibleMap, popupKey, true);
            }
            CheckoutLogger.info(TAG, "updatePageModeFields fillData popupKey=" + popupKey + " visible=" + popupVisible);
            // A missing array (null) never removes the component; only a hidden flag or an empty
            // array does.
            if (!popupVisible || popupData != null && popupData.size() == 0) {
                CheckoutLogger.info(TAG, "updatePageModeFields hidden");
                components.remove(indexOfComponent);
                // the next component moved into this index
                indexOfComponent--;
            } else if (popupData != null) {
                /* 每条具体的数据 */
                CheckoutLogger.info(TAG, "updatePageModeFields loop");
                if (CollectionUtils2.collectionSize(component.cells) > 0) {
                    CellModel baseCell = component.cells.get(0);
                    JSONObject eventData = JsonUtils2.getJsonObject(popupData, 0);
                    if (baseCell != null) {
                        baseCell.eventData = eventData;
                        // Example: a three-element array sets element 0 on the base cell and
                        // appends two copies holding elements 1 and 2, placed after any cells the
                        // component already had.
                        for (int i = 1; i < popupData.size(); ++i) {
                            CellModel cell = new CellModel();
                            cell.key = baseCell.key;
                            cell.merge(baseCell);
                            cell.setComponent(component);
                            cell.eventData = JsonUtils2.getJsonObject(popupData, i);
                            // Each clone gets its own map, so writing to one cell's eventMap leaves
                            // the base cell's map untouched.
                            cell.eventMap = new HashMap<>(baseCell.eventMap);
                            component.cells.add(cell);
                        }
                    }
                }
            } else {
                CheckoutLogger.info(TAG, "updatePageModeFields fillFields");
                // Reached when the key has no array; a missing object leaves the cell's event data
                // untouched.
                JSONObject fieldData = JsonUtils2.getJsonObject(popupDataMap, popupKey);
                if (CollectionUtils2.collectionSize(component.cells) > 0 && fieldData != null) {
                    CellModel baseCell = component.cells.get(0);
                    if (baseCell != null) {
                        /* 填充单条数据结构 */
                        baseCell.eventData = fieldData;
                    }
                }
            }
        }
    }

    /**
     * Stack iteration runs from the oldest dialog to the newest, so only the lowest dialog having
     * this id receives the event; with no match nothing is sent.
     */
    public void sendEvent(String popupId, Map<String, Object> params) {
        for (UltronPopupWindowDialog dialog : dialogStack) {
            if (dialog.hasEvent(popupId)) {
                dialog.fireEvent(popupId, params);
                break;
            }
        }
    }

    /**
     * Returns null when no dialog on the stack has this id.
     */
    public JSONObject getPopupData(String popupId) {
        JSONObject data = null;
        for (UltronPopupWindowDialog dialog : dialogStack) {
            if (dialog.hasEvent(popupId)) {
                data = dialog.getComponentFields(popupId);
                break;
            }
        }
        return data;
    }

    public void postEvent(String popupId, Map<String, Object> params) {
        for (UltronPopupWindowDialog dialog : dialogStack) {
            if (dialog.hasEvent(popupId)) {
                dialog.dispatchEvent(popupId, params);
                break;
            }
        }
    }

    /**
     * Same oldest-first search as sendEvent, but the match gets a custom event instead.
     */
    public void notifyEvent(String nativePopupId, Map<String, Object> params) {
        for (UltronPopupWindowDialog dialog : dialogStack) {
            if (dialog.hasEvent(nativePopupId)) {
                dialog.fireCustomEvent(nativePopupId, params);
                break;
            }
        }
    }

    /**
     * Closes the oldest dialog that has this id; through the listener set in showPopup, it is
     * popped only if it was also the top.
     */
    public void closePopupByKey(String popupId) {
        for (UltronPopupWindowDialog dialog : dialogStack) {
            if (dialog.hasEvent(popupId)) {
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * Carries everything showPopup needs. The constructor takes the required parts, and chained
     * setters add the extras, popup key, background color and persistent flag.
     */
    public static class PopupRequest {

        @NonNull
        public final Activity activity;

        @NonNull
        public final CheckoutPage checkoutPage;

        @NonNull
        public final UltronView ultronView;

        @NonNull
        public final IDMComponent component;

        @NonNull
        public final IDMEvent event;

        @NonNull
        public final PopupFactory popupFactory;

        @NonNull
        public final List<EventHandler2> eventHandlers;

        @NonNull
        public final String tag;

        /**
         * When set, matching switches to component keys, and the config supplies the popup data
         * and, if present, the style with the highest priority.
         */
        @Nullable
        public final GeneralPopupConfig generalPopupConfig;

        /**
         * Used only when the general config has no style of its own.
         */
        @Nullable
        public final AlscUltronMagex2Dialog.Style styleOverride;

        @Nullable
        public JSONObject extraParams;

        @Nullable
        public String popupKey;

        /**
         * Color string for Color.parseColor, applied only to persistent popups; empty or null
         * means #80000000.
         */
        @Nullable
        public String bgColor;

        @NonNull
        public Boolean persistent;

        public PopupRequest(@NonNull Activity activity, @NonNull CheckoutPage checkoutPage, @NonNull UltronView ultronView, @NonNull IDMComponent component, @NonNull IDMEvent event, @NonNull PopupFactory factory, @NonNull List<EventHandler2> handlers, @NonNull String tag, @Nullable GeneralPopupConfig config, @Nullable AlscUltronMagex2Dialog.Style styleOverride) {
            this.activity = activity;
            this.checkoutPage = checkoutPage;
            this.ultronView = ultronView;
            this.component = component;
            this.event = event;
            this.popupFactory = factory;
            this.eventHandlers = handlers;
            this.tag = tag;
            this.generalPopupConfig = config;
            this.styleOverride = styleOverride;
        }

        /**
         * setPersistent must be called before showPopup, because this unboxes a field that starts
         * as null.
         */
        public boolean isPersistent() {
            return persistent;
        }

        public PopupRequest setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public PopupRequest setExtraParams(@Nullable JSONObject extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public PopupRequest setPopupKey(@Nullable String popupKey){
            this.popupKey = popupKey;
            return this;
        }

        public PopupRequest setBgColor(@Nullable String bgColor) {
            this.bgColor = bgColor;
            return this;
        }

    }

    /**
     * 弹层样式，优先级由高到底：通用弹层配置的style、外部设置的style、event级style
     */
    @NonNull
    private static AlscUltronMagex2Dialog.Style resolveDialogStyle(@NonNull PopupRequest request) {
        final AlscUltronMagex2Dialog.Style style;
        /* Model级别 */
        if (request.generalPopupConfig != null && request.generalPopupConfig.style != null) {
            style = request.generalPopupConfig.style;
        } else if (request.styleOverride != null) { /* 外部注入 */
            style = request.styleOverride;
            /* Event级别 */
        } else {
            style = createDialogStyle(request.event);
        }
        // The style object is changed in place, so a persistent request also clears
        // autoAdjustHeight on the config's or the override's own Style instance.
        if (request.isPersistent()) {
            style.autoAdjustHeight = false;
        }
        return style;
    }

    @NonNull
    private static AlscUltronMagex2Dialog.Style createDialogStyle(@NonNull IDMEvent evt) {
        // Defaults to 0.6 when the event has no css height or the height fails to parse. Example:
        // "0.8" gives 0.8, while "80%" throws NumberFormatException, which is logged, and keeps
        // 0.6.
        float height = 0.6f;
        PageRenderInfo info = JsonUtils2.toJavaObject(evt.getFields(), PageRenderInfo.class);
        if (info != null && info.getCss() != null && StringUtils2.isNotEmpty(info.getCss().getHeight())) {
            try {
                height = Float.parseFloat(info.getCss().getHeight());
            } catch (Exception e) {
                CheckoutLogger.warn(TAG, "update parseFloat error, e=" + e);
            }
        }
        return new AlscUltronMagex2Dialog.Style(height);
    }

    /**
     * Returns the live stack itself, so pushes and pops by callers change what this helper's
     * methods see.
     */
    public Stack<UltronPopupWindowDialog> getDialogStack() {
        return dialogStack;
    }
}
