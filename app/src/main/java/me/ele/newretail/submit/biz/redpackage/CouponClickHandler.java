/*
 * Reacts to a coupon error reported by the checkout page, either with a toast or with a
 * confirmation dialog. updateNrCouponError reads the error component's errInfo to choose between
 * them. Before the dialog is shown, replaceLatestSelectedCouponStr copies the popup's latest
 * coupon string into both button payloads. Each dialog button then passes its payload to
 * writebackSelectedCoupon. That method merges coupons with RedPackageDataMerger, writes them to
 * the current popup component and triggers adjust.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.app.Activity;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.toast.AlscToast;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.error.RetailErrorMsgUtil;

import org.jetbrains.annotations.NotNull;

public class CouponClickHandler {

    private static final String TAG = "RetailNrClickItemBiz";

    /**
     * Used both as the toast context and as the dialog's host.
     */
    private Activity activity;

    private RedPackageDataMerger rnManager;

    /**
     * Gives access to the writebacker and popup presenter; every writeback and popup lookup in
     * this class goes through it.
     */
    private CheckoutPage ultronContext;

    public CouponClickHandler(Activity activity, @NonNull @NotNull CheckoutPage context) {
        this.activity = activity;
        this.ultronContext = context;
        rnManager = new RedPackageDataMerger();
    }

    /**
     * 错误提示弹窗
     */
    public void updateNrCouponError(JSONObject data) {
        // Nothing happens without error data or a page context; exceptions in the steps below are
        // logged and swallowed.
        if (data != null && ultronContext != null) {
            try {
                JSONObject result = ultronContext.getWritebacker().queryComponentFields("alscNrCouponErrorProtocal_elemeErrorInfo");
                if (result == null) {
                    return;
                }
                JSONObject elemeErrorInfo = JsonUtils2.getJsonObject(result, "errInfo");
                if (elemeErrorInfo == null) {
                    return;
                }
                // Type 0 means a plain message, shown only when non-empty. Any other type leads to
                // the two-button dialog, whose buttons carry their own writeback payloads.
                int type = JsonUtils2.getInteger(elemeErrorInfo, "type");
                if (type == 0) {
                    String msg = JsonUtils2.getString(elemeErrorInfo, "msg");
                    if (StringUtils.isNotEmpty(msg)) {
                        AlscToast.showText(activity, msg);
                    }
                } else {
                    //替换优惠券字符串
                    replaceLatestSelectedCouponStr(data);
                    //展示弹窗
                    showCouponErrorDialog(activity, data, elemeErrorInfo);
                }
            } catch (Exception e) {
                NrLog.error(TAG, "updateNrCouponError e=" + e);
            }
        }

    }

    private void replaceLatestSelectedCouponStr(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            // lastkeyInCommon names the popup whose stored JSON holds the latest selection;
            // without it both payloads are left untouched.
            String lastKey = JsonUtils2.getString(data, "lastkeyInCommon");
            if (StringUtils.isEmpty(lastKey)) {
                return;
            }
            JSONObject popupData = ultronContext.getPopupPresenter().getPopupJson(lastKey);
            if (popupData == null) {
                return;
            }
            String latestCouponStr = JsonUtils2.getString(popupData, "latestSelectedCouponStr");
            // The string is injected into the nested writeback of each button so either choice
            // writes back the most recent selection. A button whose payload or nested writeback is
            // missing is skipped, and an empty string changes nothing.
            if (StringUtils.isNotEmpty(latestCouponStr)) {
                JSONObject posBtnWriteback = JsonUtils2.getJsonObject(data, "posBtnWriteback");
                if (posBtnWriteback != null) {
                    JSONObject posWblist = JsonUtils2.getJsonObject(posBtnWriteback, "writeback");
                    if (posWblist != null) {
                        posWblist.put("latestSelectedCouponStr", latestCouponStr);
                    }
                }

                JSONObject negBtnWriteback = JsonUtils2.getJsonObject(data, "negBtnWriteback");
                if (negBtnWriteback != null) {
                    JSONObject negWblist = JsonUtils2.getJsonObject(negBtnWriteback, "writeback");
                    if (negWblist != null) {
                        negWblist.put("latestSelectedCouponStr", latestCouponStr);
                    }
                }
            }
        } catch (Exception e) {
            NrLog.error(TAG, "replaceLatestSelectedCouponStr e=" + e);
        }

    }

    private void showCouponErrorDialog(Activity activity, JSONObject data, JSONObject elemeErrInfo) {
        if (elemeErrInfo == null || data == null) {
            return;
        }
        String title = JsonUtils2.getString(data, "title");
        String neg = JsonUtils2.getString(data, "negBtnText");
        String pos = JsonUtils2.getString(data, "posBtnText");
        String subTitle = JsonUtils2.getString(data, "subTitle");
        String diffStr = JsonUtils2.getString(elemeErrInfo, "diffStr");
        JSONObject negBtnWriteback = JsonUtils2.getJsonObject(data, "negBtnWriteback");
        JSONObject posBtnWriteback = JsonUtils2.getJsonObject(data, "posBtnWriteback");
        // The dialog cannot be dismissed by back, outside touch or a close icon, so the user must
        // pick one of the two buttons. Empty server texts fall back to fixed defaults.
        DesignDialog.Builder dialogBuilder = DesignDialog.builder(activity).setTitle(StringUtils.isNotEmpty(title) ? title : "温馨提示").setCanceledOnTouchOutside(false).setCloseVisible(false).setCancelable(false);
        dialogBuilder.setNegativeText(StringUtils.isEmpty(neg) ? "取消修改" : neg);
        dialogBuilder.setPositiveText(StringUtils.isEmpty(pos) ? "确认修改" : pos);
        // The body is a price view built from the subtitle and the diffStr taken from errInfo, not
        // from data.
        dialogBuilder.setCustomView(RetailErrorMsgUtil.createPriceView(activity, subTitle, diffStr));
        dialogBuilder.setPositiveListener(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                //走确定writeback
                if (posBtnWriteback != null) {
                    // A missing payload still dismisses the dialog, just without any writeback.
                    writebackSelectedCoupon(posBtnWriteback);
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeListener(new DesignDialog.DialogClickListener() {
            @Override
            public void onClick(DesignDialog dialog) {
                //走取消
                if (negBtnWriteback != null) {
                    writebackSelectedCoupon(negBtnWriteback);
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    private void writebackSelectedCoupon(JSONObject wbData) {
        // Null or empty payloads are ignored, so an empty button payload results in no writeback.
        if (wbData == null || wbData.isEmpty()) {
            return;
        }
        // Updates wbData's selectedCoupon in place before it is read below, in the same way as
        // RedPackageConfirmHandler.
        rnManager.mergeSelectedCoupons(wbData, false, "");
        Map<String, Object> wbFields = new HashMap<>();
        JSONObject wb = wbData.getJSONObject("writeback");
        if (wb != null) {
            wbFields = JsonMapUtils.toMap(wb);
        }
        if (wbFields != null) {
            JSONArray selectedCoupon = JsonUtils2.getJsonArray(wbData, "selectedCoupon");
            if (selectedCoupon != null) {
                // Same field layout as the confirm handler: a JSON string under the payload's key,
                // or an empty JSONArray when no list exists.
                wbFields.put(wbData.getString("key"), selectedCoupon.toJSONString());
            } else {
                wbFields.put(wbData.getString("key"), new JSONArray());
            }
        }
        if (ultronContext == null) {
            return;
        }
        if (wbFields == null) {
            return;
        }
        // The target is the current popup id rather than a card's attachKey, so the writeback
        // always goes to whichever popup is open.
        String componentKey = ultronContext.getPopupPresenter().getCurrentPopupId();
        ultronContext.getWritebacker().writebackComponent(componentKey, wbFields);
        ultronContext.getWritebacker().adjust(componentKey, new ValueCallback() {
            @Override
            public void onReceiveValue(Object data) {
                handleResult((Boolean) data);
            }

            public void handleResult(Boolean datas) {
                // The adjust result is received but not acted on; neither success nor failure
                // changes the UI here.
                if (datas) {
                    //当前数据回写成功
                } else {
                    //当前数据回写失败
                }
            }
        });
    }

}
