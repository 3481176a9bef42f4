/*
 * Turns a routed scheme into a server call: every query parameter of the request URI is copied
 * into a map and passed to OrderDetailApi.cancelOrder, optionally after a loading dialog is shown.
 * The callback closes that dialog on either outcome. It then acts on the returned
 * OrderCancelScheme by posting an animation event, showing a toast, dispatching a follow-up scheme
 * or an error message, and posting a silent refresh. showLoading and dismissLoading share the
 * loadingDialog field, so the dialog opened before the request is the one the callback closes.
 */
package me.ele.orderdetail.action;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.design.loading.LoadingDialog2;
import me.ele.naivetoast.NaiveToast;
import me.ele.orderdetail.api.OrderDetailApi;
import me.ele.orderdetail.api.OrderDetailApiImpl;
import me.ele.orderdetail.model.OrderCancelScheme;
import me.ele.orderdetail.model.RefreshEvent;
import me.ele.orderdetail.model.StringPair;
import me.ele.orderdetail.mtop.callback.ResultCallback;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

import mtopsdk.mtop.domain.MtopResponse;

@Params(value = {":S{orderId}+", ":S{action}+", ":B{loading}"})
@RouterAlias("eleme://wm_order_detail_redirect_operation_scheme")
public class RedirectOperationHandler implements Executor2 {
    private static transient IpChange $ipChange;

    protected OrderDetailApi orderDetailService = BaseApplication.getInstance(OrderDetailApiImpl.class);
    // Set by showLoading when it is given an Activity, and cleared by dismissLoading after a
    // successful dismiss; null means no dialog is tracked.
    private LoadingDialog2 loadingDialog;


    @Override
    public void execute(final RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "958")) {
            ipChange.ipc$dispatch("958", new Object[]{this, request});
            return;
        }
        boolean loading = true;
        if (request.hasParam("loading"))    //发起服务器请求时是否需要显示loading，默认显示
            loading = request.getBoolean("loading", true);
        ResultCallback<OrderCancelScheme> orderCancelCallback = new ResultCallback<OrderCancelScheme>() {
            private static transient IpChange $ipChange;

            @Override
            public void onData(OrderCancelScheme orderCancelScheme) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "900")) {
                    ipChange.ipc$dispatch("900", new Object[]{this, orderCancelScheme});
                    return;
                }
                // The dialog is closed before the null check, so a null result still ends the
                // loading state. The steps below run independently in order, except that a
                // non-empty scheme suppresses the error toast.
                dismissLoading();
                if (orderCancelScheme == null)
                    return;

                if (StringUtils2.isNotEmpty(orderCancelScheme.getAnimation()))
                    EventBusWrapper.getDefault().post(new StringPair("animation", orderCancelScheme.getAnimation()));

                if (StringUtils2.isNotEmpty(orderCancelScheme.getToast()))
                    NaiveToast.makeActivityToast(orderCancelScheme.getToast(), 1500).cancel();

                if (StringUtils2.isNotEmpty(orderCancelScheme.getScheme()))
                    SchemeDispatcher.dispatchUrl(request.getContext(), orderCancelScheme.getScheme());
                else if (StringUtils2.isNotEmpty(orderCancelScheme.getErrorMsg()))
                    NaiveToast.makeActivityToast(orderCancelScheme.getErrorMsg(), 1500).cancel();

                // The scheme object is serialized to JSON and parsed back, so the refresh event
                // carries a JSONObject of its fields rather than the model instance.
                if (orderCancelScheme.isRefresh())
                    EventBusWrapper.getDefault().post(new RefreshEvent("silent_refresh", JSONObject.parseObject(JSONObject.toJSONString(orderCancelScheme))));
            }

            @Override
            public void onFailure(int code, MtopResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "884")) {
                    ipChange.ipc$dispatch("884", new Object[]{this, code, response});
                    return;
                }
                dismissLoading();
                // The server's retMsg is shown when the response exists and the message is
                // non-empty; otherwise a fixed fallback text is used.
                NaiveToast.makeActivityToast(response != null && !TextUtils.isEmpty(response.getRetMsg()) ? response.getRetMsg() : "服务器未知异常", 1500).cancel();
            }
        };

        Map<String, String> params = new HashMap<>();
        Uri uri = request.getUri();
        // With no URI nothing happens: no dialog is shown and no request is made.
        if (uri != null) {
            // Each name appears once and getQueryParameter returns its first value, so
            // ?action=a&action=b sends action=a; orderId, action and loading are forwarded along
            // with any other parameters.
            Set<String> nameSet = uri.getQueryParameterNames();
            if (CollectionUtils2.isCollectionNotEmpty(nameSet))
                for (String name : nameSet) {
                    params.put(name, uri.getQueryParameter(name));
                }

            if (loading)    //先显示loading，再发起服务器请求
                showLoading(request.getContext(), true, null);

            orderDetailService.cancelOrder(params, orderCancelCallback);
        }
    }

    protected void showLoading(Context context, boolean cancelable, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "965")) {
            ipChange.ipc$dispatch("965", new Object[]{this, context, cancelable, title});
            return;
        }
        // Only an Activity context creates a new dialog; for any other context, a dialog still
        // held from an earlier undismissed call is shown again.
        if (context instanceof Activity) {
            loadingDialog = LoadingDialog2.createBuilder(((Activity) context))
                    .setMessage(null)
                    .build();
            loadingDialog.setCancelable(cancelable);
        }
        if (loadingDialog != null) {
            SoftKeyboardHelper.hideKeyboardForActivity(context);
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "951")) {
            ipChange.ipc$dispatch("951", new Object[]{this});
            return;
        }
        // If dismiss throws, the error is printed and loadingDialog keeps its reference.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

}
