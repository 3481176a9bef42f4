package me.ele.orderdetail.popup;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.UriRequest;

public class AfterBuyPopup {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-122884480);
    }

    public static void openAfterBuyPopup(Context context, String orderId, String tblOrderId, String isNeedAfterSale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36825")) {
            ipChange.ipc$dispatch("36825", new Object[]{context, orderId, tblOrderId, isNeedAfterSale});
            return;
        }
        // Calling equalsIgnoreCase on the literal makes a null flag simply false; "0", "true" or
        // null show nothing.
        if ("1".equalsIgnoreCase(isNeedAfterSale)) {
            JSONObject queryData = new JSONObject();
            queryData.put("orderId", orderId);
            // The tblOrderId argument is sent under the key "tbOrderId".
            queryData.put("tbOrderId", tblOrderId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", queryData);
            jsonObject.put("code", "popup_window_page_after_buy_template");
            String data = jsonObject.toString();
            // The whole payload travels as one string param, for example
            // {"query":{"orderId":…,"tbOrderId":…},"code":"popup_window_page_after_buy_template"}.
            String url = UriRequest.builder(context, "eleme://poprequest").addParam("type", "lego").addParam("data", data).build().toString();
            SchemeDispatcher.dispatchUrl(context, url);
        }
    }
}
