/*
 * Reacts to a coupon-selection error reported by the checkout page: it reads the error component's
 * errInfo and either toasts its message or opens a blocking dialog whose two buttons each resubmit
 * a prepared coupon selection. Before the dialog opens, the latest selection string from the
 * popup's event fields is copied into both buttons' writeback data. A button press runs that
 * selection through CouponDataMerger, writes the merged result into the popup's component and asks
 * the writebacker to adjust it. Failures in the public entry point and in the string copy are
 * logged and swallowed.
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
import me.ele.design.dialog.ElemeDialog;
import me.ele.design.toast.IconToast;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.AppLogHolder;
import me.ele.newretail.submit.action.RetailErrorMsgUtil;
import me.ele.newretail.submit.tracking.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

public class CouponErrorHandler {

    private static final String TAG = "RetailNrClickItemBiz";
    private CheckoutPage ultronContext;
    private Activity activity;
    /**
     * Shared helper that reconciles the selection carried by a button's writeback before it is
     * submitted.
     */
    private CouponDataMerger dataHandler;

    public CouponErrorHandler(Activity activity, @NonNull @NotNull CheckoutPage ultronContext) {
        this.activity = activity;
        this.ultronContext = ultronContext;
        this.dataHandler = new CouponDataMerger();
    }

    /**
     * nrCouponSelectedInfo holds the dialog texts, lastkeyInCommon and the posBtnWriteback and
     * negBtnWriteback objects; a missing context, error component or errInfo ends the call
     * silently.
     */
    public void updateNrCouponError(JSONObject nrCouponSelectedInfo) {
        try {
            if (nrCouponSelectedInfo == null || ultronContext == null) {
                return;
            }
            JSONObject errorProtocal = ultronContext.getWritebacker()
                    .queryComponentFields("alscNrCouponErrorProtocal_elemeErrorInfo");
            if (errorProtocal == null) {
                return;
            }
            JSONObject errorInfo = JsonUtils2.getJsonObject(errorProtocal, "errInfo");
            if (errorInfo == null) {
                return;
            }
            int type = JsonUtils2.getInteger(errorInfo, "type");
            // Type 0 only shows msg and leaves the selection untouched, and an empty msg shows
            // nothing; any other type goes to the dialog path.
            if (type == 0) {  // toast
                String msg = JsonUtils2.getString(errorInfo, "msg");
                if (StringUtils2.isNotEmpty(msg)) {
                    IconToast.show(this.activity, msg);
                }
            } else {  //对话框
                // Runs before the dialog so that whichever button is pressed submits writeback
                // data that already carries the latest selection string.
                replaceLatestSelectedCouponStr(nrCouponSelectedInfo);
                showErrorDialog(this.activity, nrCouponSelectedInfo, errorInfo);
            }

        } catch (Exception e) {
            AppLogHolder.Logger2.error(TAG, "updateNrCouponError e=" + e);
        }
    }

    private void replaceLatestSelectedCouponStr(JSONObject nrCouponSelectedInfo) {
        if (nrCouponSelectedInfo == null) {
            return;
        }
        try {
            // lastkeyInCommon names the popup event whose fields hold latestSelectedCouponStr;
            // without it, or without that string, the writebacks are left as they are.
            String lastkeyInCommon = JsonUtils2.getString(nrCouponSelectedInfo, "lastkeyInCommon");
            if (StringUtils2.isEmpty(lastkeyInCommon)) {
                return;
            }

            JSONObject eventFields = this.ultronContext.getPopupPresenter().queryEventFields(lastkeyInCommon);
            if (eventFields == null) {
                return;
            }
            String latestSelectedCouponStr = JsonUtils2.getString(eventFields, "latestSelectedCouponStr");
            if (StringUtils2.isNotEmpty(latestSelectedCouponStr)) {
                JSONObject posBtnWriteback = JsonUtils2.getJsonObject(nrCouponSelectedInfo, "posBtnWriteback");
                if (posBtnWriteback != null) {
                    JSONObject posWriteBack = JsonUtils2.getJsonObject(posBtnWriteback, "writeback");
                    if (posWriteBack != null) {
                        // The string goes into the nested writeback object, which
                        // submitSelectedCoupon later turns into the map sent to the component.
                        posWriteBack.put("latestSelectedCouponStr", latestSelectedCouponStr);
                    }
                }

                JSONObject negBtnWriteback = JsonUtils2.getJsonObject(nrCouponSelectedInfo, "negBtnWriteback");
                if (negBtnWriteback != null) {
                    JSONObject negWriteBack = JsonUtils2.getJsonObject(negBtnWriteback, "writeback");
                    if (negWriteBack != null) {
                        negWriteBack.put("latestSelectedCouponStr", latestSelectedCouponStr);
                    }
                }
            }
        } catch (Exception e) {
            AppLogHolder.Logger2.error(TAG, "replaceLatestSelectedCouponStr e=" + e);
        }
    }

    private void showErrorDialog(Activity activity, JSONObject nrCouponSelectedInfo, JSONObject errorInfo) {
        if (errorInfo == null || nrCouponSelectedInfo == null) {
            return;
        }
        // Title and button texts come from nrCouponSelectedInfo with fixed defaults, while the
        // custom body is built from subTitle and errorInfo's diffStr.
        String title = JsonUtils2.getString(nrCouponSelectedInfo, "title");
        String negBtnText = JsonUtils2.getString(nrCouponSelectedInfo, "negBtnText");
        String posBtnText = JsonUtils2.getString(nrCouponSelectedInfo, "posBtnText");
        String subTitle = JsonUtils2.getString(nrCouponSelectedInfo, "subTitle");
        String diffStr = JsonUtils2.getString(errorInfo, "diffStr");

        JSONObject negBtnWriteBack = JsonUtils2.getJsonObject(nrCouponSelectedInfo, "negBtnWriteback");
        JSONObject posBtnWriteBack = JsonUtils2.getJsonObject(nrCouponSelectedInfo, "posBtnWriteback");

        if (!StringUtils2.isNotEmpty(title)) {
            title = "温馨提示";
        }

        // 对话框
        ElemeDialog.Builder builder = ElemeDialog.newBuilder(activity)
                .setTitle(title)
                .setCanceledOnTouchOutside2(false)
                .setCloseButtonVisible(false)
                .setCancelable3(false);

        if (!StringUtils2.isEmpty(negBtnText)) {
            builder.setNegativeText(negBtnText);
        } else {
            builder.setNegativeText("取消修改");
        }

        if (!StringUtils2.isEmpty(posBtnText)) {
            builder.setPositiveText(posBtnText);
        } else {
            builder.setPositiveText("确认修改");
        }

        builder.setCustomView(RetailErrorMsgUtil.buildPriceView(activity, subTitle, diffStr));
        builder.setPositiveListener(new ElemeDialog.ButtonClickListener() {
            @Override
            public void onClick(ElemeDialog dialog) {
                // A button without a writeback object only dismisses the dialog.
                if (posBtnWriteBack != null) {
                    CouponErrorHandler.this.submitSelectedCoupon(posBtnWriteBack);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeListener(new ElemeDialog.ButtonClickListener() {
            @Override
            public void onClick(ElemeDialog dialog) {
                if (negBtnWriteBack != null) {
                    CouponErrorHandler.this.submitSelectedCoupon(negBtnWriteBack);
                }
                dialog.dismiss();
            }
        });
        builder.show6();
    }

    /**
     * selectedInfoObj is one button's writeback object carrying allArr, selectedCoupon,
     * selectedCouponIdArr, a key and a nested writeback map. Example: with key k and writeback {a:
     * 1}, the map sent is {a: 1, k: "[...]"}, where the value is the merged selectedCoupon as a
     * JSON string.
     */
    private void submitSelectedCoupon(JSONObject selectedInfoObj) {
        if (selectedInfoObj == null || selectedInfoObj.isEmpty()) {
            return;
        }
        // Merges in place with no current id excluded, so the selectedCoupon read below is the
        // reconciled list.
        this.dataHandler.handleCouponData(selectedInfoObj, false, "");
        Map<String, Object> resultMap = new HashMap<>();
        JSONObject writebackJson = selectedInfoObj.getJSONObject("writeback");
        if (writebackJson != null) {
            resultMap = JsonMapUtils.jsonToMap(writebackJson);
        }

        if (resultMap != null) {
            JSONArray selectedCoupon = JsonUtils2.getJsonArray(selectedInfoObj, "selectedCoupon");
            if (selectedCoupon != null) {
                resultMap.put(selectedInfoObj.getString("key"), selectedCoupon.toJSONString());
            } else {
                // When no selectedCoupon array exists the key maps to an empty JSONArray object
                // rather than a string.
                resultMap.put(selectedInfoObj.getString("key"), new JSONArray());
            }
        }

        if (this.ultronContext == null) return;
        if (resultMap == null) return;
        // The target is the popup presenter's current component key, not a key from
        // selectedInfoObj, and adjust is requested only after the writeback.
        String componentKey = this.ultronContext.getPopupPresenter().getComponentKey();
        this.ultronContext.getWritebacker().writebackComponent(componentKey, resultMap);
        this.ultronContext.getWritebacker().adjust(componentKey, new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                if ((Boolean) value) {
                    return;
                }
            }
        });
    }
}
