/*
 * Builds a shop-card chat message from the JSON string held in a custom message body. The
 * constructor parses that JSON through the shared Gson instance into a temporary ShopInfoMessage,
 * then copies the shop fields and the inherited targetUrls, urlDispatchModels and extra values
 * onto this instance. Parsing happens only once, here; afterwards each getter just reads a field,
 * after first letting a registered IpChange handler answer instead. getShowOriginPrice formats the
 * original price for display with a currency sign.
 */
package me.ele.im.uikit.message.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.internal.Utils;

public class ShopInfoMessage extends CustomMessage {
    /**
     * When this handler is set and reports support for a getter's key, the getter forwards the
     * call to it and returns its result in place of the field.
     */
    private static transient IpChange $ipChange;
    private String shopId;// 店铺id
    private String shopIcon;// 店铺icon
    private String shopName;// 店铺名
    private String saleCount;// 月售数量
    private String goodEvaluationRate;// 好评率
    private String realPrice;// 展示价钱
    private String originPrice;

    public ShopInfoMessage(MemberInfo from, EIMMessage message) {
        // Passes message type 12 to CustomMessage.
        super(from, message, 12);
        // The icon is requested as a square of 40 dp converted to pixels for the app context, e.g.
        // 80 x 80 px at a density of 2.
        int width = Utils.dp2px(AppContext.singleton().getContext(), 40);
        iconQuality = new EIMImageLoaderAdapter.Quality(width, width);
        String content = null;
        if (message != null) {
            // The cast assumes every non-null message passed here has EIMCustomContentImpl
            // content; any other content type throws ClassCastException.
            EIMCustomContentImpl eimCustomContent = (EIMCustomContentImpl) message.getContent();
            if (!TextUtils.isEmpty(eimCustomContent.getData())) {
                content = eimCustomContent.getData();
            }
        }
        ShopInfoMessage temp = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                // Malformed JSON is caught and logged, leaving temp null so every field keeps its
                // default. Since the class declares no no-argument constructor, Gson creates temp
                // without running this constructor and fills only fields whose names match JSON
                // keys.
                temp = GsonUtils.singleton().fromJson(content, ShopInfoMessage.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (temp != null) {
            shopId = temp.getShopId();
            shopIcon = temp.getShopIcon();
            shopName = temp.getShopName();
            saleCount = temp.getSaleCount();
            goodEvaluationRate = temp.getGoodEvaluationRate();
            realPrice = temp.getRealPrice();
            originPrice = temp.getOriginPrice();
            // These inherited link, dispatch and extra values come from the same JSON as the shop
            // fields.
            targetUrls = temp.getTargetUrls();
            urlDispatchModels = temp.urlDispatchModels;
            extra = temp.getExtra();
        }
    }

    public String getShopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18378")) {
            return (String) change.ipc$dispatch("18378", new Object[]{this});
        }
        return shopId;
    }

    public String getShopIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18367")) {
            return (String) change.ipc$dispatch("18367", new Object[]{this});
        }
        return shopIcon;
    }

    public String getShopName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18387")) {
            return (String) change.ipc$dispatch("18387", new Object[]{this});
        }
        return shopName;
    }

    public String getSaleCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18340")) {
            return (String) change.ipc$dispatch("18340", new Object[]{this});
        }
        return saleCount;
    }

    public String getGoodEvaluationRate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18301")) {
            return (String) change.ipc$dispatch("18301", new Object[]{this});
        }
        return goodEvaluationRate;
    }

    public String getRealPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18332")) {
            return (String) change.ipc$dispatch("18332", new Object[]{this});
        }
        return realPrice;
    }

    public String getOriginPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18313")) {
            return (String) change.ipc$dispatch("18313", new Object[]{this});
        }
        return originPrice;
    }

    public String getShowOriginPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18407")) {
            return (String) change.ipc$dispatch("18407", new Object[]{this});
        }
        // Null or empty gives "", a value that already starts with ¥ is returned unchanged, and
        // anything else gets ¥ prepended, e.g. "12.5" becomes "¥12.5".
        if (TextUtils.isEmpty(originPrice)) {
            return "";
        }
        if (originPrice.startsWith("¥")) {
            return originPrice;
        }
        return "¥" + originPrice;
    }

}
