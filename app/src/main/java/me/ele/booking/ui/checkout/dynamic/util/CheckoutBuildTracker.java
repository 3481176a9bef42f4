/*
 * Sends checkout build and order-submission events to the "buy2Checkout" SLS log, each tagged by a
 * "state" value. Start-build and create-order calls serialize the whole request into
 * "requestExParams". Build results also attach the takeout component's current and recommended
 * addresses, read from the checkout data context. Every route ends in sendTrack, and each public
 * method catches and prints its own exceptions, so tracking never throws into the checkout flow.
 */
package me.ele.booking.ui.checkout.dynamic.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.CheckoutDMContext;

import java.util.HashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.wm.utils.SlsUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckoutBuildTracker {

    /**
     * These are the values sent as the "state" parameter. changeAddress marks a failed build whose
     * triggering event came from the takeout address component.
     */
    private static final String EVENT_USER_ACTION = "userAction";//用户交互
    private static final String EVENT_START_BUILD = "startBuild";//开始build
    private static final String EVENT_BUILD_SUCC = "buildSucc";//build成功
    private static final String EVENT_CHANGE_ADDRESS = "changeAddress";//build失败地址接口
    private static final String EVENT_CREATE_ORDER = "createOrder";//提交订单

    public static void trackStartBuild(IMTOPDataObject startBuildRequest) {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("requestExParams", JSON.toJSONString(startBuildRequest));
            sendTrack(EVENT_START_BUILD, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an event in only two cases: success sends buildSucc, and failure sends changeAddress
     * only when the event's component key equals the takeout key, ignoring case. For example,
     * isSuccess false with a null event, or with any other key, leaves tag empty and nothing is
     * sent. dmContext must be non-null, or the exception lands in the catch and no event goes out.
     */
    public static void trackBuildResult(boolean isSuccess, final CheckoutDMContext dmContext, ActionCodeEvent event) {
        try {
            String tag = "";
            if (isSuccess) {
                tag = EVENT_BUILD_SUCC;
            } else {
                if (event != null
                        && "elemeCheckoutTakeout_elemeCheckoutTakeout".equalsIgnoreCase(event.getComponentKey())) {
                    tag = EVENT_CHANGE_ADDRESS;
                }
            }
            if (StringUtils2.isNotEmpty(tag)) {
                HashMap<String, Object> properties = new HashMap<>();

                //获取外卖地址信息
                IDMComponent component = dmContext.getComponentByName("elemeCheckoutTakeout_elemeCheckoutTakeout");
                if (component != null && component.getFields().containsKey("takeout")) {
                    final JSONObject takeoutData = component.getFields().getJSONObject("takeout");
                    if (takeoutData != null) {
                        //获取currentAddress
                        if (takeoutData.containsKey("currentAddress")) {
                            final JSONObject addressVO = takeoutData.getJSONObject("currentAddress");
                            if (addressVO != null) {
                                properties.put("currentAddress", addressVO.toJSONString());
                            }
                        }
                        //获取recommendAddress
                        if (takeoutData.containsKey("recommendAddress")) {
                            final JSONObject addressVO = takeoutData.getJSONObject("recommendAddress");
                            if (addressVO != null) {
                                properties.put("recommendAddress", addressVO.toJSONString());
                            }
                        }
                    }
                }

                //上次提交的参数
                if (event != null) {
                    properties.put("requestExParams", JSON.toJSONString(event));
                }

                sendTrack(tag, properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackCreateOrder(IMTOPDataObject createOrderRequest) {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("requestExParams", JSON.toJSONString(createOrderRequest));
            sendTrack(EVENT_CREATE_ORDER, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the shared exit for the class: tag2 goes into the string map as "state", and
     * properties travel as the object map of the same SLS call.
     */
    public static void sendTrack(String tag2, final HashMap<String, Object> properties) {
        try {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("state", tag2);
            SlsUtils.slsTrack("buy2Checkout", paramMap, properties, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
