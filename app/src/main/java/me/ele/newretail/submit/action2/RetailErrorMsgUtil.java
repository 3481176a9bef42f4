package me.ele.newretail.submit.action2;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.toast.AlscToast;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.action.model.ActionBtnInfo;
import me.ele.newretail.submit.action.model.ActionBtnWrapper;
import me.ele.newretail.submit.action.model.ClickTrackInfo;
import me.ele.newretail.submit.action.model.DialogInfo;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.newretail.widget.MaxHeightScrollView;

public class RetailErrorMsgUtil {

    private static final String TAG = "RetailErrorMsgUtil";
    private static final String ORDER_ERROR_EVENT = "submit_order_server_error";
    public static int BUILD_ERROR_TYPE = 1;
    public static int ADJUST_ERROR_TYPE = 2;
    public static int CREATE_ERROR_TYPE = 3;
    public static void handleError(Activity activity, DialogInfo info, @NonNull ErrorActionListener listener, SubmitParams params, int errorType) {
        if (info == null) {
            return;
        }
        RetailLogUtils.warn(ORDER_ERROR_EVENT, JsonUtils2.toJsonString(info));
        RetailLogUtils.warnWithReport(ORDER_ERROR_EVENT, JsonUtils2.toJsonString(info));
        // An empty error code is reported as the literal "error_code", so the alarm always has a
        // non-empty code.
        AppMonitor.Alarm.commitFail("NewRetail", ORDER_ERROR_EVENT, StringUtils2.isEmpty(info.getErrCode()) ? "error_code" : info.getErrCode(), JsonUtils2.toJsonString(info));
        // A toast is used only when it is requested and there is text to show. In every other case
        // a dialog is shown instead.
        if (info.isShowToast() && StringUtils2.isNotEmpty(info.getContent())) {
            AlscToast.showText(activity, info.getContent());
        } else {
            showErrorDialog(activity, info, listener, params);
        }
        // Error tracking runs whether a toast or a dialog was shown.
        dispatchErrorTrack(errorType, info, params);
    }


    public static void showErrorDialog(final Activity activity, final DialogInfo dialogInfo, @NonNull final ErrorActionListener listener, final SubmitParams params) {

        if (dialogInfo == null) {
            return;
        }

        // Runs before the dialog is shown, so the cache is written even if no button is ever
        // pressed. It is not tied to the button the user picks.
        removeButtonActions(dialogInfo);

        if (StringUtils2.isEmpty(dialogInfo.getTitle())) {
            dialogInfo.setTitle("温馨提示");
        }

        DesignDialog.Builder builder = DesignDialog
                .builder(activity)
                .setTitle((CharSequence) dialogInfo.getTitle())
                .setContent(dialogInfo.getSubtitle())
                .setCanceledOnTouchOutside2(false)
                .setCloseVisible(false)
                .setCancelable3(false);
        // With showDetail set, content is parsed as a JSON array of detail items; otherwise it is
        // shown as plain text.
        if (StringUtils2.isNotEmpty(dialogInfo.getContent())) {
            if (dialogInfo.isShowDetail() && StringUtils2.isNotEmpty(dialogInfo.getContent())) {
                builder.setCustomView(createDetailList(activity, dialogInfo.getContent()));
            } else {
                builder.setCustomView(createDetailTextView(activity, dialogInfo.getContent()));
            }
        }


        if (dialogInfo.getNegativeBtn() != null) {
            builder.setNegativeText(dialogInfo.getNegativeBtn().getBtnText());
            builder.setNegativeListener(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // Dismisses first, then tracks the click, then runs the action, so any
                            // screen the action opens appears without the dialog on top.
                            dialog.dismiss();

                            trackButtonClick(dialogInfo.getNegativeBtn().getClickData(), params);

                            handleButtonAction(activity, dialogInfo.getNegativeBtn(), listener);
                        }
                    });
        }

        if (dialogInfo.getPositiveBtn() != null) {
            builder.setPositiveText(dialogInfo.getPositiveBtn().getBtnText());
            builder.setPositiveListener(new DesignDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            dialog.dismiss();
                            trackButtonClick(dialogInfo.getPositiveBtn().getClickData(), params);
                            handleButtonAction(activity, dialogInfo.getPositiveBtn(), listener);
                        }
                    });
        }

        builder.build().show();

        // Exposure is tracked after show(), so it is recorded only once the dialog has been
        // displayed.
        trackButtonExpose(dialogInfo.getExposeData(), params);
    }

    public static TextView createPriceView(Context context, String price, String unit) {
        // Null or empty price becomes "" so the span offsets below start at 0.
        if (StringUtils2.isEmpty(price)) {
            price = "";
        }

        TextView textView = createTextView(context);

        SpannableString spannableString = new SpannableString(price + unit + "元");
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(15.0F)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors only the unit; the trailing "元" keeps the default color. For example, price "12"
        // and unit "x" give "12x元" (length 4): grey covers 0..2, red covers 2..3.
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.red3)), price.length(), spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        return textView;
    }

    private static TextView createDetailTextView(Context context, String msg) {
        TextView textView = createTextView(context);

        SpannableString spannableString = new SpannableString(msg);
        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils2.sp2px(15.0F)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_666)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        return textView;
    }

    private static TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        // Shared base for both text views: full width, centered, with vertical margins in dp.
        textView.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtils2.dp2px(6.0F), 0, ScreenUtils2.dp2px(7.0F));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private static View createDetailList(Context context, String jsonObject) {
        MaxHeightScrollView scrollView = new MaxHeightScrollView(context);
        scrollView.setFillViewport(true);
        // These paddings are raw pixels, not dp.
        scrollView.setPadding(0, 10, 0, 0);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(0, 10, 0, 10);
        // Any parse or build failure leaves an empty scroll view, because the container is added
        // only after every item succeeds.
        try {
            JSONArray array = JsonUtils2.parseArray(jsonObject);
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject item = JsonUtils2.getJsonObject(array, i);
                    // Null array elements are skipped.
                    if (item != null) {
                        String type = item.getString("type");
                        // Items with type "1" use the layout with icon and quantity; any other or
                        // missing type uses the plain key/value layout.
                        View itemView = StringUtils2.isNotEmpty(type) && "1".equals(type) ? createMedDetailItemView(context, item) : createDetailItemView(context, item);
                        container.addView(itemView);
                    }
                }
            }
            scrollView.addView(container);
        } catch (Exception ignore) {
        }
        return scrollView;
    }

    private static View createDetailItemView(Context context, JSONObject jsonObject) {
        View view = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_msg_item, null);
        try {
            TextView titleTV = (TextView) view.findViewById(R.id.tv_err_detail_msg_item_title);
            TextView descTV = (TextView) view.findViewById(R.id.tv_err_detail_msg_item_desc);
            String title = JsonUtils2.getString(jsonObject, "key");
            String desc = JsonUtils2.getString(jsonObject, "value");
            titleTV.setText(title == null ? "" : title);
            descTV.setText(desc == null ? "" : desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private static View createMedDetailItemView(Context context, JSONObject jsonObject) {
        View view = LayoutInflater.from(context).inflate(R.layout.newretail_err_detail_med_msg_item, null);
        try {
            TextView titleTV = (TextView) view.findViewById(R.id.tv_err_detail_med_msg_item_title);
            TextView descTV = (TextView) view.findViewById(R.id.tv_err_detail_med_msg_item_desc);
            TextView numTV = (TextView) view.findViewById(R.id.tv_err_detail_med_msg_item_num);
            TUrlImageView icon = (TUrlImageView) view.findViewById(R.id.iv_err_detail_med_msg_item_icon);
            String title = JsonUtils2.getString(jsonObject, "key");
            String desc = JsonUtils2.getString(jsonObject, "value");
            String num = JsonUtils2.getString(jsonObject, "num");
            String iconUrl = JsonUtils2.getString(jsonObject, "img");
            // A missing quantity is shown as "-" rather than being left blank.
            numTV.setText(StringUtils2.isNotEmpty(num) ? "数量：x " + num : "数量：x -");
            titleTV.setText(StringUtils2.isNotEmpty(title) ? title : "");
            descTV.setText(StringUtils2.isNotEmpty(desc) ? desc : "");
            // If there is no image URL, the icon keeps whatever the layout defines.
            if (StringUtils2.isNotEmpty(iconUrl)) {
                icon.setImageUrl(iconUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private static void handleButtonAction(Activity activity, ActionBtnInfo btnInfo, @NonNull ErrorActionListener listener) {
        if (btnInfo == null) {
            return;
        }

        // An action code takes precedence over a URL. If the button has neither, pressing it only
        // dismisses the dialog.
        if (StringUtils2.isNotEmpty(btnInfo.getBtnActionCode())) {
            listener.onAction(new ActionBtnWrapper(btnInfo));
        } else if (StringUtils2.isNotEmpty(btnInfo.getBtnActionUrl())) {
            SchemeDispatcher.dispatchUrl(activity, btnInfo.getBtnActionUrl());
        }
    }

    public static void removeButtonActions(DialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        if (dialogInfo.getPositiveBtn() != null) {
            if (StringUtils2.isNotEmpty(dialogInfo.getPositiveBtn().getRemoveData())) {
                CheckoutCache.getInstance().putParam("rmvAct", dialogInfo.getPositiveBtn().getRemoveData());
            }
            if (StringUtils2.isNotEmpty(dialogInfo.getPositiveBtn().getRemoveBuyParam())) {
                CheckoutCache.getInstance().setSelectedIdList(dialogInfo.getPositiveBtn().getRemoveBuyParam());
            }
        }

        // The negative button is handled after the positive one, so when both carry data, the
        // negative button's values are written last.
        if (dialogInfo.getNegativeBtn() != null) {
            if (StringUtils2.isNotEmpty(dialogInfo.getNegativeBtn().getRemoveData())) {
                CheckoutCache.getInstance().putParam("rmvAct", dialogInfo.getNegativeBtn().getRemoveData());
            }
            if (StringUtils2.isNotEmpty(dialogInfo.getNegativeBtn().getRemoveBuyParam())) {
                CheckoutCache.getInstance().setSelectedIdList(dialogInfo.getNegativeBtn().getRemoveBuyParam());
            }
        }
    }

    private static void trackButtonExpose(final ClickTrackInfo clickTrackInfo, SubmitParams params) {
        if (clickTrackInfo == null) {
            return;
        }

        Map<String, String> mergedParams = clickTrackInfo.getTrackInfoParams();
        // Base params are added last, so they override any tracking param with the same key.
        mergedParams.putAll(params.getBaseParams());

        UTTrackerUtil.trackExpo(clickTrackInfo.getEventName(), mergedParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return clickTrackInfo.getSpmc();
            }

            @Override
            public String getSpmd() {
                return null;
            }
        });
    }


    private static void trackButtonClick(final ClickTrackInfo clickTrackInfo, SubmitParams params) {
        if (clickTrackInfo == null) {
            return;
        }

        Map<String, String> mergedParams = clickTrackInfo.getTrackInfoParams();
        // Base params are added last, so they override any tracking param with the same key.
        mergedParams.putAll(params.getBaseParams());

        UTTrackerUtil.trackClick(clickTrackInfo.getEventName(), mergedParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return clickTrackInfo.getSpmc();
            }

            @Override
            public String getSpmd() {
                return null;
            }
        });

    }

    /**
     * Any error type other than the three constants records no exposure event.
     */
    private static void dispatchErrorTrack(int errorType, DialogInfo info, SubmitParams params) {
        if (errorType == BUILD_ERROR_TYPE) {
            trackBuildError(info, params);
        } else if (errorType == ADJUST_ERROR_TYPE) {
            trackAdjustError(info, params);
        } else if (errorType == CREATE_ERROR_TYPE) {
            trackCreateError(info, params);
        }
    }

    private static void trackBuildError(DialogInfo info, SubmitParams params) {
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_build_error--expose", buildTrackParams(info, params), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "na_submit_build_error";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private static void trackAdjustError(DialogInfo info, SubmitParams params) {
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_adjust_error--expose", buildTrackParams(info, params), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "na_submit_adjust_error";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private static void trackCreateError(DialogInfo info, SubmitParams params) {
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.checkout.na_submit_create_error--expose", buildTrackParams(info, params), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "na_submit_create_error";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private static Map<String, String> buildTrackParams(DialogInfo info, SubmitParams params) {
        Map<String, String> trackParams = new HashMap<>();
        if (params != null) {
            trackParams.putAll(params.getMergedParams());
            // Scheme error price params are added after the merged params, so they win on shared
            // keys.
            trackParams.putAll(params.getSchemeErrorPriceParams());
        }
        if (info != null) {
            // Added even when the error code is null; HashMap accepts null values.
            trackParams.put("errorCode", info.getErrCode());
            // errorMsg is preferred; content is the fallback, and the key is omitted when both are
            // empty.
            if (StringUtils2.isNotEmpty(info.getErrorMsg())) {
                trackParams.put("errorMsg", info.getErrorMsg());
            } else if (StringUtils2.isNotEmpty(info.getContent())) {
                trackParams.put("errorMsg", info.getContent());
            }
        }
        return trackParams;
    }
}
