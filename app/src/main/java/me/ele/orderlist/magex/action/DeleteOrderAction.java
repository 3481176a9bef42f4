/*
 * Deletes an order from its card after the user confirms. invoke checks login and that the Context
 * is an Activity, then shows a confirmation dialog; only its positive button reaches
 * onConfirmDelete, which sends the delete request and closes the dialog. The request runs
 * asynchronously: on success a MessageEvent with the order id is posted on the default EventBus,
 * and on a failing result code a short failure toast is shown. A remote config switch picks which
 * business wrapper sends the request.
 */
package me.ele.orderlist.magex.action;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;
import me.ele.order.event.MessageEvent;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.TextViewFactory;
import me.ele.orderlist.logging.ToastUtils2;
import me.ele.orderlist.mtop.MtopCallback2;
import me.ele.orderlist.mtop.bean.MtopDeleteOrderResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class DeleteOrderAction extends BaseOrderAction {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String logTag = "DeleteOrderAction";

    public DeleteOrderAction(ItemController itemController) {
        super(itemController);
    }

    @Override
    public void invoke(NodeEvent event, String name, Object value) {
        IpChange $ipChange = DeleteOrderAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1475")) {
            $ipChange.ipc$dispatch("1475", new Object[]{this, event, name, value});
            return;
        }
        LogUtils2.logInfo(logTag, "invoke");
        if (!checkLogin(event)) {
            return;
        }
        // The dialog builder needs an Activity Context; if getContext fell back to the
        // application, the action logs an error and does nothing.
        if (!(getContext(event) instanceof Activity)) {
            LogUtils2.logError(logTag, "context is not a activity");
            return;
        }
        // Back press, outside touch and the close button are all disabled, so the dialog ends only
        // through its two buttons, and the negative one just dismisses it.
        DialogDisplayer.showDialog(DesignDialog.builder(getContext(event))
                .title("确认删除订单？")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowClose(false)
                .customView(TextViewFactory.createTextView(getContext(event), "删除的订单无法申请售后和评价"))
                .negativeText("取消")
                .negativeListener(DialogDisplayer::dismissDialog)
                .positiveText("继续删除")
                .positiveListener(dialog -> onConfirmDelete(event, dialog))
                .create());
    }

    private void onConfirmDelete(NodeEvent event, DesignDialog dialog) {
        IpChange $ipChange = DeleteOrderAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1483")) {
            $ipChange.ipc$dispatch("1483", new Object[]{this, event, dialog});
            return;
        }
        // The request is only queued here, so the dialog closes right away without waiting for the
        // outcome; a null bizData is passed through as is.
        deleteOrder(getBizData2(event));
        DialogDisplayer.dismissDialog(dialog);
    }

    /**
     * Builds a session-bound request whose data string holds orderId, orderCreateTime from the
     * card and the fixed sourceFrom value, then sends it asynchronously.
     */
    protected void deleteOrder(JSONObject bizData) {
        IpChange $ipChange = DeleteOrderAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1467")) {
            $ipChange.ipc$dispatch("1467", new Object[]{this, bizData});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.personal.deleteOrder");
        request.setVersion("1.0");
        request.setNeedSession(true);
        request.setNeedEcode(true);
        // Kept in a local so the success callback can still post it after this method has
        // returned.
        String orderId = JsonUtils2.getString(bizData, "orderId");
        Map<String, String> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("orderCreateTime", JsonUtils2.getString(bizData, "orderCreateTime"));
        data.put("sourceFrom", "ELEME");
        request.setData(ReflectUtil.convertMapToDataStr(data));
        MtopBusiness business;
        // The config default is "0"; only the exact string "1" selects innerBusiness, and any
        // other value, including a missing key, uses guideBusiness.
        String isUseShopping = OrangeConfig.getInstance().getConfig("OrderList", "isUseShopping", "0");
        if ("1".equals(isUseShopping)) {
            business = MtopManager.innerBusiness(request);
        } else {
            business = MtopManager.guideBusiness(request);
        }
        // Requests the raw JSON body over GET on whichever business was chosen.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        // MtopDeleteOrderResponse is the declared response class, while parseData below supplies
        // the JSONObject that handleData receives.
        MtopManager.asyncRequest(business, MtopDeleteOrderResponse.class, new MtopCallback2<JSONObject>() {
            @Override
            public void handleData(@NonNull JSONObject data, String api) {
                IpChange $ipChange = DeleteOrderAction.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "1530")) {
                    $ipChange.ipc$dispatch("1530", new Object[]{this, data, api});
                    return;
                }
                // The same MessageEvent type is posted by RemoveCardAction; here it carries the
                // orderId read when the request was built.
                EventBus.getDefault().post(new MessageEvent(orderId));
            }

            @Override
            public void handleResultCode(int code) {
                IpChange $ipChange = DeleteOrderAction.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "1518")) {
                    $ipChange.ipc$dispatch("1518", new Object[]{this, code});
                    return;
                }
                // Every code routed here shows the same toast; the code value itself is not
                // inspected.
                ToastUtils2.showShort("删除失败");
            }

            @Override
            public JSONObject parseData(BaseOutDo baseOutDo) {
                IpChange $ipChange = DeleteOrderAction.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "1505")) {
                    return (JSONObject) $ipChange.ipc$dispatch("1505", new Object[]{this, baseOutDo});
                }
                // Returns null when the outcome has no data or its data is not a JSONObject.
                if (baseOutDo != null && baseOutDo.getData() instanceof JSONObject) {
                    return (JSONObject) baseOutDo.getData();
                }
                return null;
            }
        });
    }

    @Override
    public String name() {
        IpChange $ipChange = DeleteOrderAction.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "1490") ? (String) $ipChange.ipc$dispatch("1490", new Object[]{this}) : "deleteOrder:";
    }
}
