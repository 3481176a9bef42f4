/*
 * Manages one popup dialog for a takeout order component. showPopup closes any open dialog, builds
 * a new one from the component and its event, and keeps it in popupDialog until it is dismissed or
 * replaced. When the dialog renders its page, fillPopupFields drops hidden or empty blocks and
 * fills or clones cells from the component's "popup" fields. updateDialog re-applies the owning
 * component's "openPopupWindow" events to the open dialog after a context refresh. For the
 * "batchOrderCouponSelect" container, showing posts any preselected coupons on the event bus, and
 * the back key is consumed and posts a closing exchange event.
 */
package me.ele.ebatchorder.biz.customized.takeout.popup;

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

import me.ele.base.AppEventBus;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.model.BlockModel;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.PageModel;
import me.ele.ebatchorder.biz.customized.takeout.components.TakeoutComponents;
import me.ele.ebatchorder.biz.customized.takeout.event.ExchangeEvent;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderPresenter;
import me.ele.echeckout.util.JsonUtils;

/**
 * Each dialog this helper builds gets the helper itself as the listener passed to
 * TakeoutComponents.create.
 */
public class TakeoutPopupHelper extends TakeoutPopupWindowDialog.ComponentListenerAdapter {
    private static final String LOG_TAG = "TakeoutPopupHelper";
    /**
     * At most one dialog is tracked: showPopup replaces it, and dismissPopup or the dismiss
     * callback clear it.
     */
    private TakeoutPopupWindowDialog popupDialog;

    /**
     * One shared listener, so onDialogDismiss can compare the dismissed dialog with the one
     * currently tracked.
     */
    private DialogInterface.OnDismissListener dismissListener = di -> onDialogDismiss(di);

    /**
     * Set from the shown component's container info on each showPopup and not cleared on dismiss,
     * so it keeps the last shown container's name.
     */
    private String containerName;

    @NonNull
    private final PlaceOrderPresenter presenter;

    public TakeoutPopupHelper(@NonNull PlaceOrderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clears the reference only when the dismissed dialog is the current one, so a late callback
     * from a replaced dialog does not drop the newer dialog.
     */
    private void onDialogDismiss(DialogInterface di) {
        if (popupDialog != null && popupDialog == di) {
            popupDialog = null;
        }
    }

    public void showPopup(@NonNull Context context, IDMComponent dmComponent, IDMEvent dmEvent) {
        CheckoutLog.info(LOG_TAG, "showPopupWindowDialog context=" + context + " component=" + dmComponent + " dmEvent=" + dmEvent);
        if (dmComponent == null || dmEvent == null) {
            return;
        }
        // Closes any previous dialog first, so only one is open and its reference is not
        // overwritten while it is still showing.
        dismissPopup();
        TakeoutPopupWindowDialog dialog = new TakeoutPopupWindowDialog(context,
                dmComponent.getKey(),
                TakeoutComponents.create(this));
        dialog.setOnDismissListener(dismissListener);
        // After each render, fills the page from the component's "popup" object, using
        // "popupCompoentsVisibility" (key spelled as it stands) for per-container visibility.
        dialog.setListener(new TakeoutPopupWindowDialog.ComponentListenerAdapter() {
            @Override
            public void onComponentRendered(@NonNull IDMComponent component, @NonNull PageModel pageModel) {
                CheckoutLog.info(LOG_TAG, "showPopupWindowDialog onBeforeRenderer fields=" + JsonUtils.toJson(component.getFields()));
                fillPopupFields(pageModel,
                        JsonUtils.getObject(component.getFields(), "popup"),
                        JsonUtils.getObject(component.getFields(), "popupCompoentsVisibility"));
            }
        });
        dialog.updateWithEvent(dmComponent, dmEvent);
        dialog.show();
        popupDialog = dialog;
        containerName = JsonUtils.getString(dmComponent.getContainerInfo(), "name");
        // Must run after popupDialog is assigned, because handleOnShow sets the key listener on
        // that field.
        handleOnShow(dmComponent);
    }

    public void dismissPopup() {
        CheckoutLog.info(LOG_TAG, "dismissPopupWindowDialog ultronPopupWindowDialog=" + popupDialog);
        if (popupDialog != null) {
            DialogUtils.safeDismiss(popupDialog);
            // Cleared here as well, so the field is already null if the dismiss callback arrives
            // later.
            popupDialog = null;
        }
    }

    /**
     * Looks up the owner component by the dialog's owner key and applies every "openPopupWindow"
     * event found under any non-empty key of its event map, in map order. Does nothing if no
     * dialog is showing or the component is missing.
     */
    public void updateDialog(IDMContext context) {
        CheckoutLog.info(LOG_TAG, "updateDialog ultronPopupWindowDialog=" + popupDialog);
        if (popupDialog != null && popupDialog.isShowing()) {
            final IDMComponent component = context.getComponentByName(popupDialog.getOwnerKey());
            if (component == null) {
                return;
            }

            final Map<String, List<IDMEvent>> eventMap = component.getEventMap();
            if (eventMap != null) {
                Set<String> keys = eventMap.keySet();
                for (String key : keys) {
                    if (StringUtils.isNotEmpty(key)) {
                        final List<IDMEvent> events = eventMap.get(key);
                        if (events != null) {
                            for (IDMEvent idmEvent : events) {
                                if (idmEvent != null) {
                                    if ("openPopupWindow".equals(idmEvent.getType())) {
                                        popupDialog.updateWithEvent(component, idmEvent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Owner key of the tracked dialog, or null when none is tracked.
     */
    public String getDialogName() {
        return popupDialog != null ? popupDialog.getOwnerKey() : null;
    }

    public String getContainerName() {
        return containerName;
    }

    private void handleOnShow(@NonNull IDMComponent dmComponent) {
        String containerName = JsonUtils.getString(dmComponent.getContainerInfo(), "name");
        CheckoutLog.info(LOG_TAG, "handleCouponBizOnShow containerName=" + containerName);
        // Only the coupon-select container gets the initial selection event and the back-key
        // handling.
        if (StringUtils.isEqual(containerName, "batchOrderCouponSelect")) {
            publishSelectionIfAny(dmComponent);
            popupDialog.setOnKeyListener((di, keyCode, event) -> handleBackKey(dmComponent, di, keyCode, event));
        }
    }

    /**
     * Returning true consumes the back key, so the dialog does not handle it; an ExchangeEvent
     * with action "0" and needClose true is posted in its place. Other keys return false and keep
     * their default handling.
     */
    private static boolean handleBackKey(IDMComponent dmComponent, DialogInterface di, int keyCode, KeyEvent event) {
        CheckoutLog.info(LOG_TAG, "handleCouponBizOnShow onKey keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExchangeEvent exchangeEvent = new ExchangeEvent(dmComponent.getKey());
            exchangeEvent.setActionType("0");
            exchangeEvent.setNeedClose(true);
            AppEventBus.getInstance().post(exchangeEvent);
            return true;
        }
        return false;
    }

    /**
     * Posts a non-closing ExchangeEvent with action "1" and openMode 1 only if at least one entry
     * in the selected coupon map holds a non-empty array. For example, {"a":[],"b":["x"]} posts
     * the event, but {"a":[]} does not.
     */
    private void publishSelectionIfAny(@NonNull IDMComponent dmComponent) {
        ExchangeEvent exchangeEvent = new ExchangeEvent(dmComponent.getKey());
        exchangeEvent.setNeedClose(false);
        exchangeEvent.setActionType("1");
        exchangeEvent.setOpenMode(1);
        JSONObject selectedCouponMap = exchangeEvent.extractSelectedCouponMap(dmComponent.getFields());
        if (selectedCouponMap != null && !selectedCouponMap.isEmpty()) {
            boolean hasSelection = false;
            for (String key : selectedCouponMap.keySet()) {
                final JSONArray array = selectedCouponMap.getJSONArray(key);
                if (array != null && !array.isEmpty()) {
                    hasSelection = true;
                    break;
                }
            }
            if (hasSelection) {
                AppEventBus.getInstance().post(exchangeEvent);
            }
        }
    }

    /**
     * Each block's container name is used as a key into fields. A block is removed when it is
     * hidden or its array is empty. An array of n items puts item 0 into the first cell and
     * appends n-1 copies of that cell holding items 1..n-1. A plain object goes into the first
     * cell. For example, one cell and a 3-item array give 3 cells.
     */
    private void fillPopupFields(@NonNull PageModel pageModel, JSONObject fields, JSONObject visibles) {
        final ArrayList<BlockModel> nodes = pageModel.blocks;
        if (!CollectionUtils.isEmpty(nodes) && fields != null) {
            // Size is re-read on every pass because removing blocks shrinks the list.
            for (int i = 0; i < CollectionUtils.size(nodes); i++) {
                final BlockModel node = nodes.get(i);
                if (node == null) {
                    continue;
                }
                final IDMComponent dmComponent = node.component;
                if (dmComponent == null) {
                    continue;
                }
                final String containerName = JsonUtils.getString(dmComponent.getContainerInfo(), "name");
                final JSONArray jsonArray = JsonUtils.getArray(fields, containerName);
                // A missing visibility flag defaults to visible.
                final boolean visible = JsonUtils.getBoolean(visibles, containerName, true);
                CheckoutLog.info(LOG_TAG, "updatePageModeFields fillData containerName=" + containerName + " visible=" + visible);
                // Because && binds tighter, this reads as "hidden, or array present but empty"; a
                // missing array never removes the block.
                if (!visible || jsonArray != null && jsonArray.size() == 0) {
                    CheckoutLog.info(LOG_TAG, "updatePageModeFields hidden");
                    nodes.remove(i);
                    // the next node has moved into slot i
                    i--;
                    continue;
                }
                if (jsonArray != null) {
                    CheckoutLog.info(LOG_TAG, "updatePageModeFields loop");
                    if (CollectionUtils.size(node.cells) > 0) {
                        final CellModel field = node.cells.get(0);
                        final JSONObject data = JsonUtils.getObjectAt(jsonArray, 0);
                        if (field != null) {
                            field.data = data;
                            // Copies are appended after any cells already in the block, not placed
                            // right after the first cell.
                            for (int j = 1; j < jsonArray.size(); ++j) {
                                final CellModel newField = new CellModel();
                                newField.type = field.type;
                                newField.copyFrom(field);
                                newField.setParent(node);
                                newField.data = JsonUtils.getObjectAt(jsonArray, j);
                                // Each copy gets its own extras map, so adding or removing keys on
                                // it does not change the template's map.
                                newField.extras = new HashMap<>(field.extras);
                                node.cells.add(newField);
                            }
                        }
                    }
                } else {
                    //for page mode showing
                    CheckoutLog.info(LOG_TAG, "updatePageModeFields fillFields");
                    // Used when the value is not an array; if it is not an object either, the
                    // block stays unchanged.
                    final JSONObject dict = JsonUtils.getObject(fields, containerName);
                    if (CollectionUtils.size(node.cells) > 0 && dict != null) {
                        //set the first cell's data
                        final CellModel field = node.cells.get(0);
                        if (field != null) {
                            field.data = dict;
                        }
                    }
                }
            }
        }
    }

    @NonNull
    public PlaceOrderPresenter getPresenter() {
        return presenter;
    }
}
