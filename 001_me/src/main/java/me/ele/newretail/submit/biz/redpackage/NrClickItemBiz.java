/*
 * Turns a coupon error reported by the checkout page into user feedback, and writes the user's
 * choice back to the page. The error info is read from the page's component fields. Type 0 only
 * shows a toast. Any other type first copies the popup's latest selected coupon string into both
 * button payloads of data, then shows a two-button dialog. Either button passes its payload to
 * writeBackSelectedCoupon. That method recomputes selectedCoupon with RnCouponManager, writes the
 * result into the popup's component and asks the page to adjust. The activity and ultronContext
 * given to the constructor serve every step.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.app.Activity;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.action2.RetailErrorMsgUtil;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

/**
 * One instance is tied to a single page host, and its couponManager is reused for every button
 * click.
 */
public class NrClickItemBiz {
    private static final String TAG = "RetailNrClickItemBiz";
    private UltronPageHost ultronContext;
    private Activity activity;
    private RnCouponManager couponManager;

    public NrClickItemBiz(Activity activity, @NonNull @NotNull UltronPageHost ultronContext) {
        this.activity = activity;
        this.ultronContext = ultronContext;
        // RnCouponManager keeps no per-call state, so one instance can serve every writeback from
        // this object.
        this.couponManager = new RnCouponManager();
    }

    /**
     * data carries the dialog texts, both button payloads and the lastkeyInCommon popup key. It
     * returns silently when data, the page host, the error fields or errInfo are absent.
     */
    public void updateNrCouponError(JSONObject data) {
        if (data == null || ultronContext == null) {
            return;
        }
        try {
            // The error comes from the page's own component fields, not from data, so data only
            // supplies what to show and what to write back.
            JSONObject elemeErrorInfo = ultronContext.getWritebacker().queryComponentFields("alscNrCouponErrorProtocal_elemeErrorInfo");
            if (elemeErrorInfo == null) {
                return;
            }
            JSONObject errInfo = JsonUtils2.getJsonObject(elemeErrorInfo, "errInfo");
            if (errInfo == null){
                return;
            }
            int type = JsonUtils2.getInteger(errInfo, "type");
            if (type == 0) {
                String msg = JsonUtils2.getString(errInfo, "msg");
                if (StringUtils2.isNotEmpty(msg)) {
                    IconToast.showText(activity, msg);
                }
            } else {
                // This must run before showErrorDialog. The dialog's listeners capture the same
                // negBtnWriteback and posBtnWriteback objects, so the string patched in here is
                // what the buttons later write back.
                replaceLatestSelectedCouponStr(data);
                showErrorDialog(activity, data, errInfo);
            }
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "updateNrCouponError e=" + e);
        }
    }

    /**
     * Updates both button payloads in place. For example, if the popup under lastkeyInCommon holds
     * latestSelectedCouponStr "x", then posBtnWriteback.writeback and negBtnWriteback.writeback
     * each get latestSelectedCouponStr "x".
     */
    private void replaceLatestSelectedCouponStr(JSONObject data) {
        if (data == null){
            return;
        }
        try {
            String lastKey = JsonUtils2.getString(data,"lastkeyInCommon");
            if (StringUtils2.isEmpty(lastKey)){
                return;
            }
            JSONObject popupData = ultronContext.getPopupPresenter().getPopupData(lastKey);
            if (popupData == null){
                return;
            }
            String latestCouponStr = JsonUtils2.getString(popupData,"latestSelectedCouponStr");
            // An empty or missing popup string leaves both payloads as they were.
            if (StringUtils2.isNotEmpty(latestCouponStr)) {
                //更新点成功按钮中的状态
                JSONObject posWriteback = JsonUtils2.getJsonObject(data, "posBtnWriteback");
                if (posWriteback != null) {
                    JSONObject posInner = JsonUtils2.getJsonObject(posWriteback, "writeback");
                    if (posInner != null) {
                        posInner.put("latestSelectedCouponStr", latestCouponStr);
                    }
                }

                //更新点取消按钮中的状态
                JSONObject negWriteback = JsonUtils2.getJsonObject(data, "negBtnWriteback");
                if (negWriteback != null) {
                    JSONObject negInner = JsonUtils2.getJsonObject(negWriteback, "writeback");
                    if (negInner != null) {
                        negInner.put("latestSelectedCouponStr", latestCouponStr);
                    }
                }
            }
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "replaceLatestSelectedCouponStr e=" + e);
        }
    }

    /**
     * Missing texts fall back to default Chinese labels. The custom body is built from subTitle
     * and the diffStr in errInfo.
     */
    private void showErrorDialog(Activity activity, JSONObject data, JSONObject errInfo) {
        if (errInfo == null || data == null) {
            return;
        }
        String title = JsonUtils2.getString(data, "title");
        String negBtnText = JsonUtils2.getString(data,"negBtnText");
        String posBtnText = JsonUtils2.getString(data,"posBtnText");
        String subTitle = JsonUtils2.getString(data, "subTitle");
        String diffStr = JsonUtils2.getString(errInfo, "diffStr");
        JSONObject negWriteback = JsonUtils2.getJsonObject(data,"negBtnWriteback");
        JSONObject positiveWriteback = JsonUtils2.getJsonObject(data,"posBtnWriteback");

        if (!StringUtils2.isNotEmpty(title)) {
            title = "温馨提示";
        }
        // Touching outside, the back key and the close icon are all disabled, so the dialog can
        // only end through one of its two buttons.
        DesignDialog.Builder builder = DesignDialog.builder(activity)
                .setTitle(title)
                .setCanceledOnTouchOutside2(false)
                .setCloseVisible(false)
                .setCancelable3(false);

        builder.setNegativeText(StringUtils2.isEmpty(negBtnText) ? "取消修改" : negBtnText);
        builder.setPositiveText(StringUtils2.isEmpty(posBtnText) ? "确认修改" : posBtnText);

        builder.setCustomView(RetailErrorMsgUtil.createPriceView(activity, subTitle, diffStr));
        builder.setPositiveListener(new DesignDialog.OnButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                // A button without a payload only dismisses the dialog and writes nothing back.
                if (positiveWriteback != null) {
                    writeBackSelectedCoupon(positiveWriteback);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeListener(new DesignDialog.OnButtonClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                if (negWriteback != null) {
                    writeBackSelectedCoupon(negWriteback);
                }
                dialog.dismiss();
            }
        });

        builder.show8();
    }

    /**
     * Builds the writeback map from the payload's writeback fields, plus one entry named by the
     * payload's key field that holds the recomputed coupon list. Empty or null payloads are
     * ignored.
     */
    private void writeBackSelectedCoupon(JSONObject data) {
        if (data == null || data.isEmpty()){
            return;
        }
        RnCouponManager rnCouponManager = this.couponManager;
        // handleData rewrites data's selectedCoupon in place, so it must run before selectedCoupon
        // is read below.
        rnCouponManager.handleData(data, false, ""); // 重新计算selectedCoupon
        Map<String, Object> map = new HashMap<>();
        JSONObject writeback = data.getJSONObject("writeback");
        if (writeback != null) {
            // The map starts as a copy of the payload's writeback fields, including any
            // latestSelectedCouponStr patched in earlier.
            map = JsonMapUtils.toMap(writeback);
        }
        if (map != null) {
            JSONArray selectedCoupons = JsonUtils2.getJsonArray(data, "selectedCoupon");
            if (selectedCoupons != null) {
                // The coupon list is stored as a JSON string. When handleData left no
                // selectedCoupon, an empty JSONArray object is stored instead.
                map.put(data.getString("key"), selectedCoupons.toJSONString());
            } else {
                map.put(data.getString("key"), new JSONArray());
            }
        }
        if (ultronContext == null) {
            return;
        }
        if (map == null) {
            return;
        }
        // The target component is the one the popup presenter currently reports, not one named in
        // the payload.
        String componentKey = ultronContext.getPopupPresenter().getComponentKey();
        ultronContext.getWritebacker().writebackComponent(componentKey, map);
        // adjust is called after writebackComponent so that the page recalculates from the freshly
        // written fields.
        ultronContext.getWritebacker().adjust(componentKey, new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                onAdjusted((Boolean) value);
            }

            public void onAdjusted(Boolean success) {
                if (success) {
                }
            }
        });
    }
}
