/*
 * Intercepts the retail place-order step and reacts to the buttons of the dialog it may show.
 * Before an order is made, onInterceptMakeOrder looks for a server-provided dialog in the data
 * model. If one parses, it is shown through RetailErrorMsgUtil and the order is held; otherwise
 * the base interceptor continues. This handler is passed as the ErrorActionListener, so dialog
 * buttons reach onAction, which maps an action code to closing the page, rebuilding it in DIALOG
 * scope (sometimes after editing CheckoutCache), opening a routed URL, or retrying order creation.
 * The activity, presenter and submit params are fixed at construction and shared by every path.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.placeorder.api.config.callback.OrderInterceptor;
import me.ele.echeckout.placeorder.api.model.DataModelHolder;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.UpdateScope;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.monitor.NrLogger;
import me.ele.newretail.submit.RetailSubmitActivity;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.action2.ErrorActionListener;
import me.ele.newretail.submit.action2.RetailErrorMsgUtil;
import me.ele.newretail.submit.action.model.ActionBtnInfo;
import me.ele.newretail.submit.action.model.ActionBtnWrapper;
import me.ele.newretail.submit.action.model.DialogInfo;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.newretail.utils.ThreadUtil2;
import me.ele.router.UrlRouter;

/**
 * 零售下单 拦截下单拦截
 */
public class InterceptMakeOrderHandler extends OrderInterceptor implements ErrorActionListener {
    /**
     * Each method first asks AndroidInstantRuntime whether this object supports its string key; if
     * so, the arguments are forwarded to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange = null;
    /**
     * Tag used for both RetailLogUtils and NrLogger entries from this handler.
     */
    public static final String LOG_TAG = "REPInterceptMakOrder";
    /**
     * Used to show the dialog, to open routed URLs and to be finished by the close actions.
     */
    private final Activity activity;
    /**
     * Supplies the page builder for rebuilds, the writebacker for component updates and the order
     * error handler for retries.
     */
    private final PlaceOrderApi placeOrderPresenter;
    /**
     * Passed to the dialog utility, and its store id forms the self-pick component key in
     * onAction.
     */
    private final SubmitParams submitData;

    static {
        // Registers the class with ReportUtil when it is loaded.
        ReportUtil.addClassCallTime(-1664527468);
        ReportUtil.addClassCallTime(1782653853);
    }

    public InterceptMakeOrderHandler(PlaceOrderApi placeOrderApi, SubmitParams submitParams, Activity activity2) {
        this.submitData = submitParams;
        this.activity = activity2;
        this.placeOrderPresenter = placeOrderApi;
    }

    /**
     * Walks dmContext to the component "alscNrSubmit_alscNrSubmit", then its fields, then
     * "submitCommon", then the string "eleCommonDialogModel"; a missing link or an empty string
     * falls through. Only when that string parses into a DialogInfo is the dialog shown and the
     * method returns without calling super, so the runnable is not handed on from here.
     */
    @Override
    public void onInterceptMakeOrder(@NonNull DataModelHolder dataModelHolder, @NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16527")) {
            ipChange.ipc$dispatch("16527", new Object[]{this, dataModelHolder, runnable});
            return;
        }
        // Any exception during the lookup or parsing is logged and treated as "no dialog", so a
        // malformed payload falls back to the normal order path instead of stopping it.
        try {
            IDMComponent componentByName = dataModelHolder.dmContext.getComponentByName("alscNrSubmit_alscNrSubmit");
            if (componentByName != null) {
                JSONObject fields = componentByName.getFields();
                if (fields != null) {
                    JSONObject jsonObject = JsonUtils2.getJsonObject(fields, "submitCommon");
                    if (jsonObject != null) {
                        String string = JsonUtils2.getString(jsonObject, "eleCommonDialogModel");
                        if (StringUtils2.isNotEmpty(string)) {
                            DialogInfo dialogInfo = JsonUtils2.parseObjectAs(string, DialogInfo.class);
                            if (dialogInfo != null) {
                                // The dialog is handled as a create-order error type, and this
                                // handler is the listener that receives the button presses.
                                RetailErrorMsgUtil.handleError(this.activity, dialogInfo, this, this.submitData, RetailErrorMsgUtil.CREATE_ERROR_TYPE);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            RetailLogUtils.error(LOG_TAG, "onInterceptMakeOrder error：" + e);
        }
        // Reached when no dialog applied or an exception was caught; the base interceptor decides
        // what happens with the runnable.
        super.onInterceptMakeOrder(dataModelHolder, runnable);
    }

    /**
     * Wrappers without ActionBtnInfo are ignored. The code string is first mapped to an index and
     * then dispatched, and unknown codes map to -1 and do nothing. For example,
     * "ACTION_CODE_REFRESH_PAGE" maps to 4, which shares its branch with 3 and only rebuilds the
     * page.
     */
    @Override
    public void onAction(@NonNull ActionBtnWrapper actionBtnWrapper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16793")) {
            ipChange.ipc$dispatch("16793", new Object[]{this, actionBtnWrapper});
        } else if (actionBtnWrapper.getActionBtnInfoBean() != null) {
            ActionBtnInfo actionBtnInfoBean = actionBtnWrapper.getActionBtnInfoBean();
            String btnActionCode = actionBtnInfoBean.getBtnActionCode();
            int c;
            switch (btnActionCode) {
                case "ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE":
                    c = 2;
                    break;
                case "ACTION_CODE_REMOVE_AND_REFRESH_PAGE":
                    c = 3;
                    break;
                case "ACTION_CODE_CLOSE_PAGE":
                    c = 0;
                    break;
                case "ACTION_CODE_JUMP_PAGE":
                    c = 5;
                    break;
                case "ACTION_CODE_REFRESH_PAGE":
                    c = 4;
                    break;
                case "ACTION_CODE_SUBMIT_ORDER_PAGE":
                    c = 6;
                    break;
                case "ACTION_CODE_CLOSE_AND_OPEN_PAGE":
                    c = 8;
                    break;
                case "ACTION_CODE_REBUILD_BUY_PARAMS":
                    c = 1;
                    break;
                case "ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE":
                    c = 7;
                    break;
                default:
                    c = -1;
                    break;
            }
            switch (c) {
                case 0:
                    this.activity.finish();
                    return;
                case 1:
                    // The rebuild params are written into the shared CheckoutCache before build is
                    // called, so the cache is updated by the time the rebuild starts.
                    CheckoutCache.getInstance().setPayMethod(actionBtnInfoBean.getRebuildBuyParams());
                    // 重新构建页面，结果无需处理
                    getPlaceOrderPresenter().getBuilder().build(UpdateScope.DIALOG, new ValueCallback<Boolean>() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1883061471);
                            ReportUtil.addClassCallTime(2046855177);
                        }

                        @Override
                        public void onReceiveValue(Boolean bool) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16817")) {
                                ipChange.ipc$dispatch("16817", new Object[]{this, bool});
                            }
                        }
                    });
                    return;
                case 2:
                    // Drops "selectedId" from the cached params of every step, then rebuilds in
                    // DIALOG scope.
                    CheckoutCache.getInstance().removeParamFromAllSteps("selectedId");
                    getPlaceOrderPresenter().getBuilder().build(UpdateScope.DIALOG, new ValueCallback<Boolean>() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1883061470);
                            ReportUtil.addClassCallTime(2046855177);
                        }

                        @Override
                        public void onReceiveValue(Boolean bool) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16806")) {
                                ipChange.ipc$dispatch("16806", new Object[]{this, bool});
                            }
                        }
                    });
                    return;
                // Remove-and-refresh and plain refresh both only rebuild in DIALOG scope, without
                // touching the cache.
                case 3:
                case 4:
                    getPlaceOrderPresenter().getBuilder().build(UpdateScope.DIALOG, new ValueCallback<Boolean>() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1883061469);
                            ReportUtil.addClassCallTime(2046855177);
                        }

                        @Override
                        public void onReceiveValue(Boolean bool) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "16470")) {
                                ipChange.ipc$dispatch("16470", new Object[]{this, bool});
                            }
                        }
                    });
                    return;
                case 5:
                    // Opens the URL only when it is non-empty; the current page stays open either
                    // way.
                    if (StringUtils2.isNotEmpty(actionBtnInfoBean.getBtnActionUrl())) {
                        UrlRouter.from(this.activity, actionBtnInfoBean.getBtnActionUrl()).open();
                        return;
                    }
                    return;
                case 6:
                    // Sets isSelfPickLicenseSelected to true on the component keyed by store id,
                    // then retries creation. For example, store id "123" gives the key
                    // "alscNrSelfPickLicenseArea_123".
                    HashMap hashMap = new HashMap();
                    hashMap.put("isSelfPickLicenseSelected", true);
                    this.placeOrderPresenter.getWritebacker().updateComponent("alscNrSelfPickLicenseArea_" + this.submitData.getStoreId(), hashMap);
                    // The retry is passed a null callback, so no result comes back here.
                    this.placeOrderPresenter.getOrderErrorHandler().retry((ValueCallback) null);
                    return;
                case 7:
                    // The book-time action retries creation with no component update.
                    this.placeOrderPresenter.getOrderErrorHandler().retry((ValueCallback) null);
                    return;
                case 8:
                    // Opens the URL if one is given, then finishes the current page only when it
                    // is a RetailSubmitActivity.
                    if (StringUtils2.isNotEmpty(actionBtnInfoBean.getBtnActionUrl())) {
                        UrlRouter.from(this.activity, actionBtnInfoBean.getBtnActionUrl()).open();
                    }
                    Activity activity2 = this.activity;
                    if (activity2 == null || !(activity2 instanceof RetailSubmitActivity)) {
                        return;
                    }
                    activity2.finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The rebuild branches of onAction get the presenter through this getter, while the other
     * branches read the field directly.
     */
    public PlaceOrderApi getPlaceOrderPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16514")) {
            return (PlaceOrderApi) ipChange.ipc$dispatch("16514", new Object[]{this});
        }
        return this.placeOrderPresenter;
    }

    /**
     * Runs the base handling and logs, then posts a UI task delayed by 500 ms that finishes the
     * given activity; exceptions thrown while posting are only printed.
     */
    @Override
    public void handlePayFinish(Activity activity2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16520")) {
            ipChange.ipc$dispatch("16520", new Object[]{this, activity2});
            return;
        }
        super.handlePayFinish(activity2);
        NrLogger.logInfo(LOG_TAG, "handlePayFinish");
        try {
            ThreadUtil2.postToUiDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1883061468);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16486")) {
                        ipChange.ipc$dispatch("16486", new Object[]{this});
                    } else if (activity2 != null && !activity2.isFinishing()) {
                        activity2.finish();
                    }
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
