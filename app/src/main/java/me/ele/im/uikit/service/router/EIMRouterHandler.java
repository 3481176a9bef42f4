package me.ele.im.uikit.service.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.material.EIMCommonCallBack;
import me.ele.im.base.material.EIMCommonLoader;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.CommonLoaderHolder;
import me.ele.im.uikit.bean.OrderListBean;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.order.OrderUtils;

/**
 * eim://order
 */
public class EIMRouterHandler implements IRouterHandler {
    private static transient IpChange $ipChange;

    @Override
    public boolean route(Context context, String schemeUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18052")) {
            return (Boolean) change.ipc$dispatch("18052",
                    new Object[]{this, context, schemeUrl});
        }
        // Any Throwable from parsing, the conversation lookups or starting a request is printed
        // here, and route then returns false.
        try {
            if (!TextUtils.isEmpty(schemeUrl) && schemeUrl.startsWith("eim://order")) {
                Uri uri = Uri.parse(schemeUrl);

                String scene = uri.getQueryParameter("scene");

                String title = "";

                // Scenes "15", "11", "1" and "0" get titles for choosing an order to claim
                // against, invoice, change the phone number of, or change the address of. Any
                // other value gets a generic "choose the order to modify" title.
                switch (scene) {
                    case "15":
                        //理赔
                        title = "选择要理赔的订单";
                        break;
                    case "11":
                        // 开票
                        title = "选择要开发票的订单";
                        break;
                    case "1":
                        title = "选择要修改手机号的订单";
                        break;
                    case "0":
                        title = "选择要改地址的订单";
                        break;
                    default:
                        title = "请选择要修改的订单";
                        break;
                }

                // The switch selects the mtop order-list request; when it is off, the CouponHelper
                // request is used instead.
                if (LimooSwitchManager.beOrderList()) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("industryType", "TAKEOUT");
                    // The conversation id minus its last six characters is sent as cid, e.g. a
                    // 12-character id "abcdef123456" gives "abcdef". Ids of six or fewer
                    // characters send no cid.
                    if (EIMConvManager.getInstance().getConversation() != null
                            && EIMConvManager.getInstance().getConversation().getId() != null
                            && EIMConvManager.getInstance().getConversation().getId().length() > 6) {
                        params.put("cid", EIMConvManager.getInstance().getConversation().getId()
                                .substring(0, EIMConvManager.getInstance().getConversation().getId()
                                        .length() - 6)); //IM会话
                    }
                    params.put("imSdkVersion", "2.0");//sdk版本号
                    // scene goes in as an int only if it parses, so a non-numeric scene simply
                    // leaves the key out of the request.
                    try {
                        params.put("scene", Integer.parseInt(scene));//获取调用场景
                    } catch (NumberFormatException e) {

                    }
                    List<EIMGroupMember> eimGroupMembers = EIMConvManager.getInstance().getConversation()
                            .getEimGroupMembers();
                    if (eimGroupMembers != null && eimGroupMembers.size() > 0) {
                        // The first member whose id starts with "3" and is longer than two
                        // characters supplies eleStoreId, which is its id without the first two
                        // characters, e.g. "3_1024" gives "1024".
                        for (EIMGroupMember member : eimGroupMembers) {
                            if (member != null && !TextUtils.isEmpty(member.getId())) {
                                String id = member.getId();
                                if (id.startsWith("3") && id.length() > 2) {
                                    params.put("eleStoreId", id.substring(2));
                                    break;
                                }
                            }
                        }
                    }

                    EIMCommonLoader loader = CommonLoaderHolder.getInstance().getLoader();
                    // Without a shared loader no request can be made, so the link is reported as
                    // not handled.
                    if (loader == null) {
                        return false;
                    }

                    // title is reassigned in the switch, so a final copy is needed for the
                    // anonymous callback to capture it.
                    String finalTitle = title;
                    // The API name is only split across two literals in source; the request
                    // targets "mtop.alsc.impaas.queryUserOrderListWithAuth".
                    loader.load(RequestCommonBody.createBody(context, params, "mtop.alsc.impaas" +
                            ".queryUserOrderListWithAuth"), new EIMCommonCallBack() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(JSONObject result) {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "18039")) {
                                change1.ipc$dispatch("18039", new Object[]{this, result});
                                return;
                            }
                            // A null result shows nothing, and a result without "orderList" shows
                            // a no-valid-orders toast.
                            if (result == null) return;
                            if (result.get("orderList") == null) {
                                UI.showToast(context, "暂无有效订单～");
                            } else {
                                // The popup payload is {typeCode: "other_order_list", popupData:
                                // result}, with the picker title written into result itself.
                                JSONObject eleme_popup = new JSONObject();
                                eleme_popup.put("typeCode", "other_order_list");
                                result.put("title", finalTitle);
                                eleme_popup.put("popupData", result);

                                StringBuilder prefix = new StringBuilder(
                                        "eleme://waimai_popup_alert?type=4&close_on_disappear=1&scene_name=eleme_IM_main_popup&params=");

                                // The payload JSON is URL-encoded as UTF-8 into the params query
                                // value. If encoding throws, an encoded empty object is appended
                                // so the scheme still has a value there.
                                try {
                                    prefix.append(URLEncoder.encode(JSONObject.toJSONString(eleme_popup),
                                            "UTF-8"));
                                } catch (Throwable throwable) {
                                    prefix.append("%7B%7D");//{}
                                }

                                // A fixed, already URL-encoded popup style parameter follows
                                // params.
                                prefix.append("&popup" +
                                        "=%7B%22mask%22%3A%7B%22color%22%3A%22%237F000000%22%7D%2C%22contentBackgroundColor%22%3A%22%2300FFFFFF%22%2C%22maskColor%22%3A%22%237F000000%22%2C%22animationType%22%3A%22bottom%22%2C%22disableAutoClose%22%3Atrue%7D");

                                LIMRouter.excuteScheme(context, prefix.toString(), null);
                            }

                        }

                        @Override
                        public void onFail(JSONObject error) {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "18032")) {
                                change1.ipc$dispatch("18032", new Object[]{this, error});
                                return;
                            }
                            // Any failure reply is shown as the same no-valid-orders toast, not as
                            // an error.
                            UI.showToast(context, "暂无有效订单");
                        }
                    });
                } else {
                    String finalTitle = title;
                    // This path passes the raw scene string unparsed, so a non-numeric scene still
                    // reaches the request.
                    CouponHelper.requestOrderList(scene,
                            new EIMHttpService.ResponseCallback.DefaultResponseCallback<OrderListBean>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(int statusCode, OrderListBean data,
                                              Map<String, List<String>> headers) {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "18023")) {
                                change1.ipc$dispatch("18023",
                                        new Object[]{this, statusCode, data, headers});
                                return;
                            }
                            // The default callback's onSuccess runs first. A null bean or a null
                            // order list then ends the call without any UI.
                            super.onSuccess(statusCode, data, headers);
                            if (data == null || data.orderList == null) {
                                return;
                            }
                            // Title and scene are set on the bean before it is shown.
                            data.title = finalTitle;
                            data.scene = scene;

                            // The picker is skipped when AppUtils.isActive reports the context
                            // inactive, since the reply may arrive after the screen is gone.
                            if (AppUtils.isActive(context)) {
                                OrderUtils.showOrder(context, data);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String message) {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "18020")) {
                                change1.ipc$dispatch("18020",
                                        new Object[]{this, errorCode, message});
                                return;
                            }
                            super.onFailure(errorCode, message);
                            // Failures on this path show a generic toast saying the server seems
                            // to have a problem.
                            AppUtils.showToast("服务器好像出错了...");
                        }
                    });
                }
                // True means the link was taken and a request was started; the outcome arrives
                // later through the callbacks.
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
