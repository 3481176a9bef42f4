/*
 * Manages one batch-order popup at a time. showDialog dismisses any current popup, builds a new
 * one through the factory and registers a render callback that fills or repeats section cells from
 * popup data. It keeps the new dialog only after its page update succeeds. The held dialog and its
 * container name are shared state read by the later update and query methods, which do nothing or
 * return null while no dialog is held. A single dismiss listener clears that reference when the
 * held dialog closes on its own.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.app.Activity;
import android.content.DialogInterface;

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

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.component.magex2.event.EventListener2;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.error.MageXException;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Layout2;
import me.ele.component.magex2.model.Section;
import me.ele.echeckout.ultronage.request.RenderModel;
import me.ele.echeckout.ultronage.base.PopupDialogFactory;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.biz.ultronpopup.model.GeneralPopupConfig;
import me.ele.echeckout.ultronage.biz.ultronpopup.events.EventFinder;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronView;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

/**
 * description: 批量下单弹窗助手
 */
public class BatchOrderPopupHelper extends UltronPopupWindowDialog.SimplePopupCallback {
    private static final String LOG_TAG = "BatchOrderUltronPopupWindowDialogHelper";
    /**
     * The popup currently held; it is set only in the success callback and cleared on dismiss, so
     * it is null both when nothing is open and while a new popup is still loading.
     */
    private UltronPopupWindowDialog dialog;
    /**
     * Container name of the component behind the last popup that was shown successfully; dismissal
     * does not clear it, so it can outlast the dialog.
     */
    private String containerName;
    /**
     * One listener instance shared by every dialog this helper creates, so onDialogDismissed must
     * check which dialog closed.
     */
    private DialogInterface.OnDismissListener dismissListener = di -> onDialogDismissed(di);

    /**
     * Selects how updatePageModeFields keys each section into the popup data: by the section
     * component's key, or by the "name" in its container info.
     */
    private enum LookupMode {
        COMPONENT_KEY,
        CONTAINER_NAME
    }

    /**
     * Inputs to showDialog; popupConfig is the only nullable field, and whether it is present
     * decides both the data lookup mode and where the dialog style comes from.
     */
    public static class PopupParams {
        @NonNull
        public final Activity activity;
        @NonNull
        public final UltronPageHost pageContext;
        @NonNull
        public final AlscUltronView host;
        @NonNull
        public final IDMComponent component;
        @NonNull
        public final IDMEvent event;
        @NonNull
        public final PopupDialogFactory bizService;
        @NonNull
        public final List<EventListener2> magexComponents;
        @NonNull
        public final String key;
        @Nullable
        public final GeneralPopupConfig popupConfig;

        public PopupParams(
                @NonNull Activity activity,
                @NonNull UltronPageHost pageContext,
                @NonNull AlscUltronView host,
                @NonNull IDMComponent component,
                @NonNull IDMEvent event,
                @NonNull PopupDialogFactory bizService,
                @NonNull List<EventListener2> magexComponents,
                @NonNull String key,
                @Nullable GeneralPopupConfig popupConfig) {
            this.activity = activity;
            this.pageContext = pageContext;
            this.host = host;
            this.component = component;
            this.event = event;
            this.bizService = bizService;
            this.magexComponents = magexComponents;
            this.key = key;
            this.popupConfig = popupConfig;
        }
    }

    public BatchOrderPopupHelper() {
    }

    /**
     * Ignores dismissals of any dialog other than the held one, so an older dialog closing late
     * cannot clear the reference to a newer popup.
     */
    private void onDialogDismissed(DialogInterface di) {
        if (this.dialog == null || this.dialog != di) {
            return;
        }
        this.dialog = null;
    }

    public void showDialog(@NonNull PopupParams params) {
        // Closes the previous popup first so that at most one dialog is held.
        dismissDialog();

        // 新dialog实例
        final UltronPopupWindowDialog dialog = params.bizService.createPopupDialog(params.activity, new NameValue(params.component.getKey(), params.key));

        // 设置参数
        dialog.setEventListeners(params.magexComponents);
        dialog.setOnDismissListener(this.dismissListener);
        // The callback runs with the component and its layout before the layout is rendered, and
        // rewrites that layout's sections in place.
        dialog.setPopupCallback(new UltronPopupWindowDialog.SimplePopupCallback() {
            @Override
            public void onRenderModel(@NonNull IDMComponent component, @NonNull Layout2 layout) {
                LogUtils2.i(LOG_TAG, "showPopupWindowDialog onBeforeRenderer fields=" + JsonUtils2.toJsonString(component.getFields()));

                // 填装数据
                LookupMode mode = null;
                JSONObject batchOrderPopupConfig = null;
                JSONObject popupFieldsVisibility = null;
                // With a config, data comes from its popupData and no visibility map is used.
                // Without one, both the data and the visibility map are read from the component's
                // fields under "popup" and "popupCompoentsVisibility".
                if (params.popupConfig != null) {
                    mode = LookupMode.COMPONENT_KEY;
                    batchOrderPopupConfig = params.popupConfig.popupData;
                } else {
                    mode = LookupMode.CONTAINER_NAME;
                    batchOrderPopupConfig = JsonUtils2.getJsonObject(component.getFields(), "popup");
                    popupFieldsVisibility = JsonUtils2.getJsonObject(component.getFields(), "popupCompoentsVisibility");
                }
                updatePageModeFields(layout, mode, batchOrderPopupConfig, popupFieldsVisibility);
            }
        });

        // 配置
        AlscUltronMagex2Dialog.Style style = resolveDialogConfig(params);

        // 加载 Magex 能力, 初始化数据后显示
        dialog.show(params.pageContext.getDMContext(), params.component, params.event, style, new MageXEngineV2.UpdateCallback() {
            @Override
            public void onPageUpdateSuccess() {
                // The dialog is displayed and stored only here. On failure nothing is shown or
                // stored, and the previous popup has already been dismissed.
                DialogDisplayer.showDialog(dialog);
                BatchOrderPopupHelper.this.dialog = dialog;
                // The container name is read from the component's container info; it is null when
                // there is no "name" entry.
                BatchOrderPopupHelper.this.containerName = JsonUtils2.getString(params.component.getContainerInfo(), "name");
            }

            @Override
            public void onPageUpdateFail(MageXException e) {
            }
        });

    }

    /**
     * Clearing the field before the listener fires makes the listener's identity check return
     * early.
     */
    public void dismissDialog() {
        LogUtils2.i(LOG_TAG, "dismissPopupWindowDialog ultronPopupWindowDialog=" + this.dialog);
        if (this.dialog != null) {
            DialogDisplayer.dismissDialog(this.dialog);
            this.dialog = null;
        }
    }

    /**
     * Re-renders the showing popup from a new context. It finds the component by the name kept in
     * adjustLayout(), looks up the event matching the stored value, and shows it again with an
     * event-derived style and no callback. A popupConfig style is therefore not reapplied. If no
     * event is found, nothing changes.
     */
    public void updateDialog(DMContext ctx) {
        LogUtils2.i(LOG_TAG, "updateDialog ultronPopupWindowDialog=" + this.dialog);
        if (this.dialog != null && this.dialog.isShowing()) {
            IDMComponent component = ctx.getComponentByName(this.dialog.adjustLayout().name);
            IDMEvent event = EventFinder.findEvent(this.dialog.adjustLayout().value, component);
            if (event != null) {
                this.dialog.show(ctx, component, event, createDialogConfig(event), null);
            }
        }
    }

    public String getComponentName() {
        String name = null;
        if (this.dialog != null) {
            name = this.dialog.adjustLayout().name;
        }
        return name;
    }

    public String getContainerName() {
        return this.containerName;
    }

    private void updatePageModeFields(
            @NonNull Layout2 layout,
            @NonNull LookupMode mode,
            JSONObject batchOrderPopupConfig,
            JSONObject popupFieldsVisibility) {

        ArrayList<Section> sections = layout.bodySections;
        if (CollectionUtils2.isEmpty(sections) || batchOrderPopupConfig == null) {
            return;
        }

        // The size is read again on every pass because sections can be removed inside the loop.
        // The index advances only when a section is kept.
        for (int i = 0; i < CollectionUtils2.size(sections); ) {
            Section section = sections.get(i);
            if (section == null || section.component == null) {
                i++;
                continue;
            }

            boolean isMatched = false;
            // 匹配容器 popup数据
            String popupKey = null;
            if (mode == LookupMode.COMPONENT_KEY) {
                popupKey = section.component.getKey();
            } else {
                popupKey = JsonUtils2.getString(section.component.getContainerInfo(), "name");
            }
            JSONArray dataArr = JsonUtils2.getJsonArray(batchOrderPopupConfig, popupKey);
            // Keys that are missing from the visibility map count as visible.
            if (popupFieldsVisibility != null) {
                isMatched = JsonUtils2.getBoolean(popupFieldsVisibility, popupKey, true);
            } else {
                isMatched = true;
            }
            LogUtils2.i(LOG_TAG, "updatePageModeFields fillData popupKey=" + popupKey + " visible=" + isMatched);
            // A section is kept when it is visible and its data is not an empty array. For
            // example, with popup {"a":[x,y,z],"b":{k},"c":[]}, section a gets x in its first cell
            // plus two copies bound to y and z, section b's first cell gets {k}, and section c is
            // removed.
            if (isMatched && (dataArr == null || dataArr.size() != 0)) {
                if (dataArr != null) {
                    LogUtils2.i(LOG_TAG, "updatePageModeFields loop");
                    // 循环渲染
                    if (CollectionUtils2.size(section.cells) > 0) {
                        // Only the first existing cell serves as the template; other cells already
                        // in the section stay as they are and the copies are appended after them.
                        Cell2 originCell = section.cells.get(0);
                        JSONObject firstData = JsonUtils2.getJsonObject(dataArr, 0);
                        if (originCell != null) {
                            originCell.bindData = firstData;
                            for (int j = 1; j < dataArr.size(); j++) {
                                // Each copy takes the template's key and merged properties, is
                                // attached to the same section, gets its own data element, and
                                // gets its own copy of the event map, so changing one cell's
                                // events leaves the template unchanged.
                                Cell2 copyCell = new Cell2();
                                copyCell.cellKey = originCell.cellKey;
                                copyCell.merge(originCell);
                                copyCell.setSection(section);
                                copyCell.bindData = JsonUtils2.getJsonObject(dataArr, j);
                                copyCell.eventMap = new HashMap<>(originCell.eventMap);
                                section.cells.add(copyCell);
                            }
                        }
                    }
                } else {
                    // 填充数据
                    LogUtils2.i(LOG_TAG, "updatePageModeFields fillFields");
                    // This branch runs when no array is found for the key. The value is then read
                    // as an object, and the first cell is left unchanged if that is null too.
                    JSONObject jsonData = JsonUtils2.getJsonObject(batchOrderPopupConfig, popupKey);
                    if (CollectionUtils2.size(section.cells) > 0 && jsonData != null) {
                        Cell2 firstCell = section.cells.get(0);
                        if (firstCell != null) {
                            firstCell.bindData = jsonData;
                        }
                    }
                }
                i++;
            } else {
                //隐藏
                LogUtils2.i(LOG_TAG, "updatePageModeFields hidden");
                // The index is not incremented, because the next section moves into slot i.
                sections.remove(i);
            }
        }
    }

    /**
     * Forwards a field update to the held dialog; it does nothing if no popup is held.
     */
    public void updateFields(String componentKey, Map<String, Object> data) {
        if (this.dialog != null) {
            this.dialog.updateFields(componentKey, data);
        }
    }

    /**
     * Returns null if no popup is held.
     */
    public JSONObject getComponentData(String componentKey) {
        return this.dialog != null ? this.dialog.getComponentFields(componentKey) : null;
    }

    /**
     * The style from a supplied config takes priority; otherwise the style is derived from the
     * event's fields.
     */
    @NonNull
    private static AlscUltronMagex2Dialog.Style resolveDialogConfig(@NonNull PopupParams params) {
        if (params.popupConfig != null && params.popupConfig.style != null) {
            return params.popupConfig.style;
        }
        return createDialogConfig(params.event);
    }

    @NonNull
    private static AlscUltronMagex2Dialog.Style createDialogConfig(@NonNull IDMEvent event) {
        // The default of 0.6 is used when the event has no css height or the height fails to
        // parse. For example, "0.8" gives 0.8f, while "abc" logs a warning and keeps 0.6f.
        float heightOfScreen = 0.6f;
        RenderModel popupRenderModel = JsonUtils2.toJavaObject(event.getFields(), RenderModel.class);
        if (popupRenderModel != null && popupRenderModel.getCss() != null && StringUtils2.isNotEmpty(popupRenderModel.getCss().getHeight())) {
            try {
                heightOfScreen = Float.parseFloat(popupRenderModel.getCss().getHeight());
            } catch (Exception e) {
                LogUtils2.warnTracked(LOG_TAG, "update parseFloat error, e=" + e);
            }
        }
        return new AlscUltronMagex2Dialog.Style(heightOfScreen);
    }
}
