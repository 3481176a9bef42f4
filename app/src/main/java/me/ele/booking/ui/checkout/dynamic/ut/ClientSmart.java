/*
 * Reports checkout-page behaviour events to BehaviRTracker under the page name "Page_Check":
 * leaving and entering the page, the main page request with coupon, shop and membership details,
 * and the tap on the pay button. Every reporting method catches any Throwable and logs it through
 * LogUtil2, so a tracking failure never reaches the caller. getAvailableCount reads the coupon
 * component's available count from the Ultron data context and returns 0 when it is absent. Each
 * method first checks the static $ipChange hook. When the hook handles that method's key, the
 * method forwards its arguments and skips its own body.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.net.URLEncoder;

import javax.inject.Singleton;

import me.ele.android.lwalle.BehaviRTracker;
import me.ele.base.BaseApplication;
import me.ele.booking.ui.checkout.dynamic.model.makeorder.MakeOrderData;
import me.ele.log.LogUtil2;
import me.ele.warlock.walle.handler.CheckoutPvLeaveHandler;

@Singleton
public class ClientSmart {

    /**
     * All static methods here share this hook, and each checks it against its own string key
     * before running its body.
     */
    private static transient IpChange $ipChange;
    private static String TAG = "ClientSmart";

    public static ClientSmart getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30726")) {
            return (ClientSmart) ipChange.ipc$dispatch("30726", new Object[0]);
        }
        return BaseApplication.getInstance(ClientSmart.class);
    }

    /**
     * Records leaving the checkout page; the str argument is not read.
     */
    public static void onPause(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30768")) {
            ipChange.ipc$dispatch("30768", new Object[]{context, str});
            return;
        }
        try {
            BehaviRTracker.getInstance().commitAppOut2("Page_Check", context);
        } catch (Throwable th) {
            LogUtil2.logError2("ElemWalle", TAG, "onPause error", th);
        }
    }

    /**
     * Counterpart of onPause that records entry to the checkout page; str is likewise not read.
     */
    public static void onResume(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30780")) {
            ipChange.ipc$dispatch("30780", new Object[]{context, str});
            return;
        }
        try {
            BehaviRTracker.getInstance().commitAppIn2("Page_Check", context);
        } catch (Throwable th) {
            LogUtil2.logError2("ElemWalle", TAG, "onResume error", th);
        }
    }

    /**
     * Builds one comma-separated key=value string and reports it as a "checkoutMain" request on
     * "Page_Check".
     */
    public static void renderPage(Integer num, String str, JSONObject jSONObject, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30793")) {
            ipChange.ipc$dispatch("30793", new Object[]{num, str, jSONObject, z});
            return;
        }
        try {
            String jSONObject2 = jSONObject == null ? "" : jSONObject.toString();
            // Only a positive count marks hongbao as present; null, 0 or a negative count give
            // false.
            boolean z2 = num != null && num.intValue() > 0;
            // The uptime in milliseconds, as text, is the request identifier passed identically to
            // both calls below.
            String str2 = "" + SystemClock.uptimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("hasHongBao=");
            sb.append(z2);
            sb.append(",shopId=");
            sb.append(str);
            sb.append(",isSuperVip=");
            sb.append(z);
            sb.append(",data=");
            // URL-encoding keeps the JSON's own commas and equals signs from splitting the
            // key=value list, and a null object encodes as empty. Example: num 2, shop "123", z
            // true and null JSON give "hasHongBao=true,shopId=123,isSuperVip=true,data=".
            sb.append(URLEncoder.encode(jSONObject2, "UTF-8"));
            String sb2 = sb.toString();
            // Runs before commitRequest2 and receives the same page, event name, id and parameter
            // string.
            CheckoutPvLeaveHandler.tryFixCurrentShopParams("Page_Check", "checkoutMain", str2, sb2);
            BehaviRTracker.getInstance().commitRequest2("Page_Check", "checkoutMain", str2, new String[]{sb2});
        } catch (Throwable th) {
            LogUtil2.logError2("ElemWalle", TAG, "pageRequest error", th);
        }
    }

    /**
     * Reports a tap on "Button-topay" and passes the restaurant id from the comment model, or an
     * empty string when that model is null; a null makeOrderData throws inside the try and is only
     * logged.
     */
    public static void makeOrder(MakeOrderData makeOrderData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30740")) {
            ipChange.ipc$dispatch("30740", new Object[]{makeOrderData});
            return;
        }
        try {
            String str = "";
            if (!(makeOrderData.getCheckoutCommentModel() == null)) {
                str = makeOrderData.getCheckoutCommentModel().getRestaurantId();
            }
            BehaviRTracker.getInstance().commitTap2("Page_Check", "Button-topay", null, str, new String[0]);
        } catch (Throwable th) {
            LogUtil2.logError2("ElemWalle", TAG, "makeOrder error", th);
        }
    }

    /**
     * Unlike the reporting methods, this has no try/catch, so a null context throws to the caller.
     */
    public static Integer getAvailableCount(IDMContext iDMContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30708")) {
            return (Integer) ipChange.ipc$dispatch("30708", new Object[]{iDMContext});
        }
        IDMComponent componentByName = iDMContext.getComponentByName("elemeCheckoutCoupon_elemeCheckoutCoupon");
        if (componentByName != null) {
            JSONObject fields = componentByName.getFields();
            if (fields != null && fields.containsKey("availableCount")) {
                return fields.getInteger("availableCount");
            }
        }
        // Reached when the coupon component, its fields or the "availableCount" key is missing.
        return 0;
    }
}
