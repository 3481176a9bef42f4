/*
 * Handles the clickGetTask event from the order detail page. It submits one mission id for the
 * order through OrderApi, then shows any toast text the server returns. It posts an order refresh
 * event on the event bus when the response calls for one. The OrderApi field is set from outside
 * by the Dagger member injector before the handler is used.
 */
package me.ele.orderdetail.event;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import javax.inject.Inject;

import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.action.model.MistParams;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.exception.OrderBizException;
import me.ele.order.biz.model.MissionResponse;
import me.ele.orderdetail.model.OrderRefreshEvent;

public class ClickGetTaskEventHandler extends OrderDetailEventHandler {

    private static final String EVENT_NAME = "clickGetTask";

    @Inject
    protected OrderApi orderService;

    @Override
    public void onEvent(Context context, MistParams params, JSONObject data) {
        super.onEvent(context, params, data);
        if (EVENT_NAME.equalsIgnoreCase(params.getName())) {
            // Falls back to an empty order id when data is null or has no orderId key; the request
            // is still sent with that empty id.
            String orderId = data != null && data.containsKey("orderId") ? data.getString("orderId") : "";
            // A missing target_mission_ids value gives 0, so the list below always holds exactly
            // one id.
            int targetMissionId = params.getInt("target_mission_ids", 0);
            final int action = params.getInt("action",0);
            ArrayList<Integer> ids = new ArrayList<Integer>();
            ids.add(targetMissionId);
            ErrorToastCallback<MissionResponse> callback = new ErrorToastCallback<MissionResponse>() {

                @Override
                protected void onResult(MissionResponse response) {
                    super.onResult(response);
                    if (response != null) {
                        if (StringUtils2.isNotEmpty(response.getToast())) {
                            NaiveToast.makeText(response.getToast(), 1).show();
                        }

                        // refresh only on success with missions, or when the server asks for it
                        if ((!response.isSuccess() || response.getMissions() == null)
                            && !("REFRESH".equalsIgnoreCase(response.getNextAction()))) {
                            // Example: isSuccess false with nextAction "Refresh" still reaches the
                            // post, because the REFRESH request overrides the failure. isSuccess
                            // true with null missions and no REFRESH returns here without
                            // refreshing.
                            return;
                        }

                        EventBusManager.getDefault().post(new OrderRefreshEvent("refresh"));
                    }
                }

                @Override
                protected void showErrorToast(boolean isWarn, OrderBizException e) {
                    super.showErrorToast(isWarn, e);
                }
            };
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException before the request is made.
            callback.withLoading((Activity) context).bind((Activity) context);
            orderService.submitItems(orderId, ids, action, callback);

        }
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
