/*
 * Keeps track of at most one popup dialog for a place-order flow and feeds it with component data.
 * showPopup first dismisses any current dialog. It then builds a NRPopupWindowDialog with handlers
 * from PopupComponentFactory and installs a hook that rewrites the page model from the component's
 * "popup" and "popupCompoentsVisibility" fields before rendering. After that it shows and records
 * the dialog. refreshPopup re-applies "openPopupWindow" events from the component that has the
 * shown dialog's container name. For the coupon select container, opening posts a selection event,
 * and the back key posts a closing event instead of dismissing the dialog.
 */
package me.ele.ebatchorder.biz.customized.newretail.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.EventCenter;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.model.ItemModel;
import me.ele.component.magex2.model.PageModel;
import me.ele.component.magex2.model.SectionModel;
import me.ele.ebatchorder.biz.customized.newretail.components.PopupComponentFactory;
import me.ele.ebatchorder.biz.customized.newretail.event.CouponSelectEvent;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.context.PlaceOrderContext;
import me.ele.echeckout.utils.JsonUtils;

/**
 * 弹窗辅助类，提供弹窗的初始化、重新渲染、订阅事件的函数
 */
public class NRPopupHelper extends NRPopupWindowDialog.RenderListenerAdapter {
    private static final String TAG = "NRPopupHelper";
    @NonNull
    private final PlaceOrderContext placeOrderContext;

    /**
     * One listener instance is shared by every dialog this helper shows, and onDialogDismissed
     * tells them apart by identity.
     */
    private DialogInterface.OnDismissListener dismissListener = this::onDialogDismissed;
    private NRPopupWindowDialog dialog;
    /**
     * Set in showPopup and never cleared on dismiss, so it can outlive the dialog, unlike
     * getDialogContainerName.
     */
    private String containerName;

    public NRPopupHelper(
            @NonNull PlaceOrderContext placeOrderContext
    ) {
        this.placeOrderContext = placeOrderContext;
    }

    private void onDialogDismissed(DialogInterface dialog) {
        NRPopupWindowDialog current = this.dialog;
        // The identity check means a late dismiss callback from an older dialog leaves a newer
        // current dialog in place.
        if (current != null && current == dialog) {
            this.dialog = null;
        }
    }

    public void showPopup(
            @NonNull Context context,
            IDMComponent dmComponent,
            IDMEvent dmEvent
    ) {
        CheckoutLog.i(TAG, "showPopupWindowDialog context=" + context
                + " component=" + dmComponent + " dmEvent=" + dmEvent);

        // If either argument is null, nothing happens and any dialog already shown stays open.
        if (dmComponent != null && dmEvent != null) {
            // The old dialog is dismissed first so that only one dialog is ever tracked.
            // dismissPopup nulls the field itself, so the old dialog's later dismiss callback
            // finds no match.
            dismissPopup();
            NRPopupWindowDialog dialog = new NRPopupWindowDialog(
                    context,
                    dmComponent.getKey(),
                    PopupComponentFactory.createComponents(this));
            dialog.setOnDismissListener(this.dismissListener);
            dialog.setRenderListener(new RenderListenerAdapter() {
                @Override
                public void onBeforeRender(@NonNull IDMComponent component, @NonNull PageModel data) {
                    CheckoutLog.i(TAG, "showPopupWindowDialog onBeforeRenderer fields=" + JsonUtils.toJsonString(component.getFields()));
                    // Only containers named in "popup" get new data, and containers marked false
                    // in the visibility object are dropped from the page.
                    updateComponentFields(data
                            , JsonUtils.getJSONObject(component.getFields(), "popup")
                            , JsonUtils.getJSONObject(component.getFields(), "popupCompoentsVisibility"));
                }
            });
            dialog.updateWithEvent(dmComponent, dmEvent);
            dialog.show();
            // This must be assigned before onPopupShown, which calls setOnKeyListener on
            // this.dialog.
            this.dialog = dialog;
            this.containerName = JsonUtils.getString(dmComponent.getContainerInfo(), "name");

            onPopupShown(dmComponent);
        }
    }

    public void dismissPopup() {
        CheckoutLog.i(TAG, "dismissPopupWindowDialog ultronPopupWindowDialog=" + dialog);
        NRPopupWindowDialog current = this.dialog;
        if (current != null) {
            // The field is also nulled here rather than left to the dismiss listener, so the
            // helper reports no dialog as soon as this returns.
            DialogUtils.dismissSafely(current);
            this.dialog = null;
        }
    }

    public void refreshPopup(IDMContext context) {
        CheckoutLog.i(TAG, "updateDialog ultronPopupWindowDialog=" + dialog);
        NRPopupWindowDialog currentDialog = this.dialog;
        // Refreshing only applies to a dialog that is still showing. A missing component for its
        // container name leaves the dialog unchanged.
        if (currentDialog != null && currentDialog.isShowing()) {
            IDMComponent component = context.getComponentByName(currentDialog.getContainerName());
            if (component == null) {
                return;
            }

            Map<String, List<IDMEvent>> eventMap = component.getEventMap();
            if (eventMap != null) {
                // Every event type with a non-empty key is scanned. Each "openPopupWindow" event
                // found is applied to the dialog in turn, and events of other types are ignored.
                for (String eventType : eventMap.keySet()) {
                    if (StringUtils.isNotEmpty(eventType)) {
                        List<IDMEvent> dmEvents = eventMap.get(eventType);
                        if (dmEvents != null) {
                            for (IDMEvent dmEvent : dmEvents) {
                                if (dmEvent != null && "openPopupWindow".equals(dmEvent.getType())) {
                                    currentDialog.updateWithEvent(component, dmEvent);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public String getDialogContainerName() {
        // Reads from the live dialog, so the result is null once the dialog is dismissed or before
        // any dialog is shown.
        NRPopupWindowDialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.getContainerName();
        }
        return null;
    }

    public String getContainerName() {
        return containerName;
    }

    /**
     * 弹窗展示的生命周期监听
     */
    private void onPopupShown(@NonNull IDMComponent component) {
        String containerName = JsonUtils.getString(component.getContainerInfo(), "name");
        CheckoutLog.i(TAG, "handleCouponBizOnShow containerName=" + containerName);
        // Only the coupon select container gets the selection broadcast and the back-key handling.
        // Other popups keep the default key behavior.
        if (StringUtils.isEqual(containerName, PopupComponentFactory.COUPON_SELECT_CONTAINER)) {
            // 优惠券相关接口
            publishCouponSelection(component);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> handleKeyEvent(component, dialog1, keyCode, event));
        }
    }

    /**
     * 弹窗键盘事件监听
     */
    private static boolean handleKeyEvent(IDMComponent component, DialogInterface dialog, int keyCode, KeyEvent event) {
        CheckoutLog.i(TAG, "handleCouponBizOnShow onKey keyCode=" + keyCode);
        // Back posts a CouponSelectEvent with action type "0" and needClose set to true, and
        // returns true so the dialog does not handle the key itself. Any other key returns false
        // and gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CouponSelectEvent couponSelectEvent = new CouponSelectEvent(component.getKey());
            couponSelectEvent.setActionType("0");
            couponSelectEvent.setNeedClose(true);
            EventCenter.getInstance().post(couponSelectEvent);
            return true;
        }
        return false;
    }

    /**
     * 弹窗展示时，存在已选优惠券则发送选择事件
     */
    private void publishCouponSelection(@NonNull IDMComponent component) {
        // Action type "1" with needClose set to false and openState 1 marks this event as
        // reporting the current selection when the popup opens, without closing it.
        CouponSelectEvent couponSelectEvent = new CouponSelectEvent(component.getKey());
        couponSelectEvent.setNeedClose(false);
        couponSelectEvent.setActionType("1");
        couponSelectEvent.setOpenState(1);
        JSONObject newData = couponSelectEvent.applySelection(component.getFields());
        // A null or empty result from applySelection means there is nothing to report, so no event
        // is posted.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean selected = false;
        Set<String> keys = newData.keySet();
        // A single non-empty array among the values counts as a selection. For example,
        // {"a":[],"b":[x]} is posted, while {"a":[]} is not.
        for (String key : keys) {
            JSONArray jsonArray = newData.getJSONArray(key);
            if (jsonArray != null && !jsonArray.isEmpty()) {
                selected = true;
                break;
            }
        }
        boolean finalSelected = selected;
        if (finalSelected) {
            EventCenter.getInstance().post(couponSelectEvent);
        }
    }

    /**
     * 组件更新之后，重新更新部件的属性，以及可见性
     */
    private void updateComponentFields(@NonNull PageModel data, JSONObject popupFields, JSONObject oldVisibility) {
        // 移除子view, 真实渲染组件之前移除为空的子view.
        ArrayList<SectionModel> engineComponents = data.sections;
        if (CollectionUtils.isEmpty(engineComponents)) {
            return;
        }
        if (popupFields == null) {
            return;
        }

        // The size is re-read on every pass because sections are removed during the loop.
        for (int i = 0; i < CollectionUtils.size(engineComponents); i++) {
            SectionModel section = (SectionModel) engineComponents.get(i);
            if (section == null) {
                continue;
            }
            IDMComponent magexComp = section.component;
            if (magexComp == null) {
                continue;
            }
            String containerName = JsonUtils.getString(magexComp.getContainerInfo(), "name");
            JSONArray fieldsArray = JsonUtils.getJSONArray(popupFields, containerName);
            // A container missing from the visibility object defaults to visible.
            boolean visible = JsonUtils.getBoolean(oldVisibility, containerName, true);
            CheckoutLog.i(TAG, "updatePageModeFields fillData containerName=" + containerName
                    + " visible=" + visible);
            // A hidden section, or one whose "popup" entry is an empty array, is removed. For
            // example, with sections [A,B,C] and B hidden, B is removed at index 1, i drops to 0
            // and then steps to 1, so C is checked next.
            if (!visible || (fieldsArray != null && fieldsArray.size() == 0)) {
                CheckoutLog.i(TAG, "updatePageModeFields hidden");
                engineComponents.remove(i);
                // 移除后下一个元素前移到当前下标
                i--;
                continue;
            }

            // With an array, the first item takes element 0, and each further element gets a copy
            // of the first item appended to the section. For example, three elements give the
            // first item e0, followed by two new items holding e1 and e2.
            if (fieldsArray != null) {
                CheckoutLog.i(TAG, "updatePageModeFields loop");
                if (CollectionUtils.size(section.items) > 0) {
                    ItemModel viewNode = (ItemModel) section.items.get(0);
                    JSONObject itemData = JsonUtils.getJSONObjectAt(fieldsArray, 0);
                    if (viewNode != null) {
                        viewNode.data = itemData;
                        // Copies are appended after any items the section already had, and they
                        // take their type, parent and extras from the first item.
                        for (int j = 1; j < fieldsArray.size(); j++) {
                            ItemModel tmpViewNode = new ItemModel();
                            tmpViewNode.type = viewNode.type;
                            tmpViewNode.copyFrom(viewNode);
                            tmpViewNode.setParent(section);
                            tmpViewNode.data = JsonUtils.getJSONObjectAt(fieldsArray, j);
                            // 拷贝一份，共用同一个 Map 会导致共同修改
                            tmpViewNode.extras = new HashMap<>(viewNode.extras);
                            section.items.add(tmpViewNode);
                        }
                    }
                }
            } else {
                // Without an array, the container's entry is read as a single object and replaces
                // the first item's data. If there is no such object, the section stays as it was.
                CheckoutLog.i(TAG, "updatePageModeFields fillFields");
                JSONObject dataObj = JsonUtils.getJSONObject(popupFields, containerName);
                if (CollectionUtils.size(section.items) > 0 && dataObj != null) {
                    ItemModel viewNode = (ItemModel) section.items.get(0);
                    if (viewNode != null) {
                        viewNode.data = dataObj;
                    }
                }
            }
        }
    }

    @NonNull
    public PlaceOrderContext getPlaceOrderContext() {
        return placeOrderContext;
    }
}
