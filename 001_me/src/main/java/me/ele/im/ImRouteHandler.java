package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.im.core.setting.IMenuCallback;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.naivetoast.NaiveToast;

@Routable
@RouteKeys(names = {":S{order_id}", ":i{order_biz_type}", ":S{session_id}", ":i{im_version}", ":S{ShopInfoBean}", ":S{extra}"})
@RouterAlias("eleme://im")
public class ImRouteHandler implements RouteHandler {

    private static final String actionKey = "action";
    private static final String orderIdKey = "order_id";
    private static final String orderBizTypeKey = "order_biz_type";
    private static final String sessionIdKey = "session_id";
    private static final String fromSourceKey = "from_source";
    private static final String imVersionKey = "im_version";
    private static final String shopInfoBeanKey = "ShopInfoBean";
    private static final String extraKey = "extra";

    public ImRouteHandler() {

    }

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        Context context = uriRequest.getContext();
        String action = uriRequest.getString(actionKey);
        String orderId = uriRequest.getString(orderIdKey);
        String fromSource = uriRequest.getString(fromSourceKey);
        // With a default of 1, a request without order_biz_type can never take the 9901 shop
        // branch.
        int orderBizType = uriRequest.getInt(orderBizTypeKey, 1);
        String sessionId = uriRequest.getString(sessionIdKey);
        int imVersion = uriRequest.getInt(imVersionKey, 1);
        String shopInfoBean = uriRequest.getString(shopInfoBeanKey);
        String extra = uriRequest.getString(extraKey);
        // Written to shared static ChatManager state before branching, so every request, action
        // ones included, replaces the previous value.
        ChatManager.defaultText = uriRequest.getString(fromSourceKey);
        if (!TextUtils.isEmpty(action)) {
            handleAction(action, uriRequest);
        } else if (hasValidShopInfo(orderBizType, sessionId, extra)) {
            // Shop fields stay empty strings only when extra fails to parse entirely; a parsed
            // object missing a key gives null for that field.
            JSONObject shopInfo = parseShopInfo(extra);
            String shopName = "";
            String shopDetailUrl = "";
            String menuName = "";
            if (shopInfo != null) {
                shopName = shopInfo.getString("shopName");
                shopDetailUrl = shopInfo.getString("shopDetailUrl");
                menuName = shopInfo.getString("menuName");
            }
            ChatManager.startBySessionIdForLifeService(sessionId, shopName, shopDetailUrl, menuName, context);
        } else if (StringUtils2.isNotEmpty(orderId) && StringUtils2.isNotEmpty(fromSource) && ("orderList".equals(fromSource) || "detail".equals(fromSource))) {//来自于订单列表和订单详情的消息入口
            ChatManager.startByOrderType(orderId, orderBizType, imVersion, context);
        } else if (StringUtils2.isNotEmpty(orderId)) {
            ChatManager.startByOrderId(orderId, orderBizType, context);
        } else if (StringUtils2.isNotEmpty(sessionId) && StringUtils2.isEmpty(shopInfoBean)) {
            ChatManager.startBySessionId(sessionId, imVersion, context);
        } else if (StringUtils2.isNotEmpty(sessionId) && StringUtils2.isNotEmpty(shopInfoBean)) {
            ChatManager.startBySessionIdWithExtra(sessionId, imVersion, context, shopInfoBean);
        }
    }


    // Only "callphone" and "inviteshop" are handled; any other action is ignored silently, with no
    // fallback to the chat branches.
    private void handleAction(String action, UriRequest uriRequest) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Context context = uriRequest.getContext();
        if ("callphone".equals(action)) {
            // 打电话
            String phone = uriRequest.getString("phone");
            if (TextUtils.isEmpty(phone)) {
                NaiveToast.makeText("无法获取商家电话", 1500).show();
            } else {
                String orderid = uriRequest.getString("orderid");
                String ownerPhone = uriRequest.getString("ownerPhone");
                IMenuCallback.IMPhoneDialog phoneDialog = new IMenuCallback.IMPhoneDialog(context);
                // Reads orderid and ownerPhone under these exact keys, which differ from the
                // order_id key that execute uses.
                phoneDialog.bindPhones(orderid, "", phone, true, ownerPhone);

                Map<String, String> map = new HashMap<>();
                map.put("phonenumber", phone);
                // shopid
                String shopId = uriRequest.getString("shopid");

                if (!TextUtils.isEmpty(shopId)) {
                    map.put("shopid", shopId);
                }

                ImLogTracker.trackClickWithSpmDelimiter("IM", "Click_callshop", "a2ogi-bx24059-cx75915-dx67043", map, "-");
            }
        } else if ("inviteshop".equals(action)) {
            // The toast appears whether or not shopid is present; only the tracking event depends
            // on it.
            NaiveToast.makeText("邀请已发送", 1500).show();
            String shopId = uriRequest.getString("shopid");
            if (!TextUtils.isEmpty(shopId)) {
                Map<String, String> map = new HashMap<>();
                map.put("shopid", shopId);
                ImLogTracker.trackClickWithSpmDelimiter("IM", "Click_sendinvite", "a2ogi-bx24059-cx75915-dx67051", map, "-");
            }
        }
    }

    private boolean hasValidShopInfo(int orderBizType, String sessionId, String extra) {
        if (StringUtils2.isEmpty(sessionId)) {
            return false;
        }
        if (9901 != orderBizType) {
            return false;
        }
        if (StringUtils2.isEmpty(extra)) {
            return false;
        }

        return true;
    }

    // Returns null for empty input or when both parses fail; e.g. an extra of {\"shopName\":\"A\"}
    // with literal backslashes fails as raw JSON but parses once they are all removed.
    private JSONObject parseShopInfo(String shopInfo) {
        if (StringUtils2.isEmpty(shopInfo)) { //如果bean不存在
            return null;
        }

        JSONObject object = parseJsonRaw(shopInfo); //解析 raw string
        if (object != null) {
            return object;
        }

        shopInfo = shopInfo.replace("\\", "");  //去掉转义字符后再解析

        try {
            return JSONObject.parseObject(shopInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // Prints and swallows any parse exception and returns null, which parseShopInfo takes as the
    // cue to retry without backslashes.
    private JSONObject parseJsonRaw(String json) {
        try {
            return JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
