/*
 * Builds and sends a chain of router requests that open the home page, then the order page, then,
 * if asked, the payment page. `PayLauncher.newBuilder` returns a `PayLaunchBuilder`, the setters
 * fill its fields, and one launch method checks those fields and dispatches. Each later page is
 * dispatched from the `onDispatched` callback of the request before it, so home always goes out
 * first, and the order and pay requests only go out once that listener is called. Most methods
 * first ask `AndroidInstantRuntime` whether a replacement is registered for their key; if so, they
 * forward the call through `ipc$dispatch` and skip their own body.
 */
package me.ele.booking.biz;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.RiskTracker;
import me.ele.router.UriRequest;
import me.ele.service.booking.model.OrderBrief;
import me.ele.wm.utils.LogUtils2;

public class PayLauncher {
    private static transient IpChange $ipChange;

    /**
     * Log tag shared by the four launch methods that write to `LogUtils2`; `launchOrder` does not
     * log.
     */
    private static String tag = "BizPayLauncher";

    public static PayLaunchBuilder newBuilder(Context context) {
        IpChange ipChange = $ipChange;
        // Returns a fresh builder for each call, so values set for one launch do not leak into
        // another.
        return AndroidInstantRuntime.support(ipChange, "20450") ? (PayLaunchBuilder) ipChange.ipc$dispatch("20450", new Object[]{context}) : new PayLaunchBuilder(context);
    }

    static {
        ReportUtil.addClassCallTime(584417999);
    }

    /**
     * Collects the values for one launch. A launch method reads the fields when each request is
     * built, some of them later inside callbacks, so the builder must stay alive and unchanged
     * until the chain has finished dispatching.
     */
    public static class PayLaunchBuilder {
        private static transient IpChange $ipChange;
        private Context context;
        private String merchantId;
        /**
         * Starts as an empty list, so a pay launch without `setOrderBriefs` fails
         * `checkPayFields`; the setter may replace it with null.
         */
        private List<OrderBrief> orderBriefs = new ArrayList();
        private String orderId;
        /**
         * Stays 0 unless set, and is sent as `pay_result_code` on every order request.
         */
        private int payResultCode;
        private String shopId;

        static {
            ReportUtil.addClassCallTime(-1724365323);
        }

        /**
         * Private, so instances come only from `newBuilder`.
         */
        private PayLaunchBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each setter stores its value without any check and returns `this` for chaining; null
         * values are accepted here and only rejected when a launch method runs its field check.
         */
        public PayLaunchBuilder setShopId(String shopId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20404")) {
                return (PayLaunchBuilder) ipChange.ipc$dispatch("20404", new Object[]{this, shopId});
            }
            this.shopId = shopId;
            return this;
        }

        public PayLaunchBuilder setOrderId(String orderId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20374")) {
                return (PayLaunchBuilder) ipChange.ipc$dispatch("20374", new Object[]{this, orderId});
            }
            this.orderId = orderId;
            return this;
        }

        public PayLaunchBuilder setMerchantId(String merchantId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20356")) {
                return (PayLaunchBuilder) ipChange.ipc$dispatch("20356", new Object[]{this, merchantId});
            }
            this.merchantId = merchantId;
            return this;
        }

        public PayLaunchBuilder setPayResultCode(int payResultCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20384")) {
                return (PayLaunchBuilder) ipChange.ipc$dispatch("20384", new Object[]{this, payResultCode});
            }
            this.payResultCode = payResultCode;
            return this;
        }

        public PayLaunchBuilder setOrderBriefs(List<OrderBrief> orderBriefs) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20362")) {
                return (PayLaunchBuilder) ipChange.ipc$dispatch("20362", new Object[]{this, orderBriefs});
            }
            // Keeps the caller's list reference as given, so later changes the caller makes to
            // that list show up in the `order_brief` parameter of the pay request.
            this.orderBriefs = orderBriefs;
            return this;
        }

        /**
         * Opens home, and from home's dispatch callback opens the order page with `order_id`,
         * `shop_id` and `pay_result_code`; the optional `callback` is attached to the order
         * request. The pay launch methods pass their own listener here to continue the chain.
         */
        public void launchHomeAndOrderWithCallback(@Nullable final UriRequest.DispatchListener callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20317")) {
                ipChange.ipc$dispatch("20317", new Object[]{this, callback});
                return;
            }
            LogUtils2.log(PayLauncher.tag, "launchHomeNOrder");
            // Validates before any dispatch, so a missing order or shop id throws before the home
            // page is requested.
            checkOrderFields();
            launchHome(new UriRequest.DispatchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(742302018);
                    ReportUtil.addClassCallTime(-1342337344);
                }

                @Override
                public void onDispatched() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20238")) {
                        ipChange.ipc$dispatch("20238", new Object[]{this});
                        return;
                    }
                    // Fields are read when the callback runs, not when the launch method was
                    // called.
                    UriRequest.Builder builder = UriRequest.builder(PayLaunchBuilder.this.context, "eleme://order").appendParam("order_id", PayLaunchBuilder.this.orderId).appendParam("shop_id", PayLaunchBuilder.this.shopId).addParam("pay_result_code", Integer.valueOf(PayLaunchBuilder.this.payResultCode));
                    // Without a caller callback the order request is sent with no listener, which
                    // ends the chain there.
                    if (callback != null) {
                        builder.setListener(callback);
                    }
                    builder.dispatch();
                }
            });
            // Called directly after `launchHome` returns rather than inside the listener, so the
            // tracking call does not depend on the order page being dispatched.
            RiskTracker.trackPay(this.orderId, this.merchantId);
        }

        /**
         * Same home-then-order sequence and tracking as the callback variant, but the order
         * request never carries a listener.
         */
        public void launchHomeAndOrder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20326")) {
                ipChange.ipc$dispatch("20326", new Object[]{this});
                return;
            }
            LogUtils2.log(PayLauncher.tag, "launchHomeThenOrder");
            checkOrderFields();
            launchHome(new UriRequest.DispatchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(742302019);
                    ReportUtil.addClassCallTime(-1342337344);
                }

                @Override
                public void onDispatched() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20269")) {
                        ipChange.ipc$dispatch("20269", new Object[]{this});
                        return;
                    }
                    UriRequest.builder(PayLaunchBuilder.this.context, "eleme://order").appendParam("order_id", PayLaunchBuilder.this.orderId).appendParam("shop_id", PayLaunchBuilder.this.shopId).addParam("pay_result_code", Integer.valueOf(PayLaunchBuilder.this.payResultCode)).dispatch();
                }
            });
            RiskTracker.trackPay(this.orderId, this.merchantId);
        }

        /**
         * Checks the pay fields, then hands its own listener to `launchHomeAndOrderWithCallback`,
         * so the order is home → order → pay, each dispatched from the previous request's
         * callback. Order fields are checked again inside that call, and risk tracking happens
         * there once per launch. The caller's `callback` is attached to the pay request.
         */
        public void launchPayWithCallback(@Nullable final UriRequest.DispatchListener callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20335")) {
                ipChange.ipc$dispatch("20335", new Object[]{this, callback});
                return;
            }
            LogUtils2.log(PayLauncher.tag, "launchHomeThenOrderThenPay");
            checkPayFields();
            launchHomeAndOrderWithCallback(new UriRequest.DispatchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(742302020);
                    ReportUtil.addClassCallTime(-1342337344);
                }

                @Override
                public void onDispatched() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20461")) {
                        ipChange.ipc$dispatch("20461", new Object[]{this});
                        return;
                    }
                    UriRequest.builder(PayLaunchBuilder.this.context, "eleme://pay").appendParam("merchant_id", PayLaunchBuilder.this.merchantId).appendParam("merchant_order_no", PayLaunchBuilder.this.orderId).addParam("order_brief", PayLaunchBuilder.this.orderBriefs).appendParam("return_url", UriRequest.builder(PayLaunchBuilder.this.context, "eleme://order_pay_result").appendParam("order_id", PayLaunchBuilder.this.orderId).appendParam("shop_id", PayLaunchBuilder.this.shopId).build().toString()).setListener(callback).dispatch();
                }
            });
        }

        /**
         * Same chain as `launchPayWithCallback`, but the pay request is dispatched with no
         * listener.
         */
        public void launchPay() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20342")) {
                ipChange.ipc$dispatch("20342", new Object[]{this});
                return;
            }
            // Logs the same text as `launchPayWithCallback`, so log lines do not tell the two
            // apart.
            LogUtils2.log(PayLauncher.tag, "launchHomeThenOrderThenPay");
            checkPayFields();
            launchHomeAndOrderWithCallback(new UriRequest.DispatchListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(742302021);
                    ReportUtil.addClassCallTime(-1342337344);
                }

                @Override
                public void onDispatched() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20432")) {
                        ipChange.ipc$dispatch("20432", new Object[]{this});
                    } else {
                        UriRequest.builder(PayLaunchBuilder.this.context, "eleme://pay").appendParam("merchant_id", PayLaunchBuilder.this.merchantId).appendParam("merchant_order_no", PayLaunchBuilder.this.orderId).addParam("order_brief", PayLaunchBuilder.this.orderBriefs).appendParam("return_url", UriRequest.builder(PayLaunchBuilder.this.context, "eleme://order_pay_result").appendParam("order_id", PayLaunchBuilder.this.orderId).appendParam("shop_id", PayLaunchBuilder.this.shopId).build().toString()).dispatch();
                    }
                }
            });
        }

        /**
         * First link of every launch chain; the listener, when given, is where the next page gets
         * dispatched.
         */
        private void launchHome(@Nullable UriRequest.DispatchListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20311")) {
                ipChange.ipc$dispatch("20311", new Object[]{this, listener});
                return;
            }
            UriRequest.Builder builder = UriRequest.builder(this.context, "eleme://home");
            if (listener != null) {
                builder.setListener(listener);
            }
            builder.dispatch();
        }

        /**
         * Opens the order page on its own: no home request first and no `RiskTracker` call, but it
         * still needs the order and shop ids.
         */
        public void launchOrder(@Nullable UriRequest.DispatchListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20346")) {
                ipChange.ipc$dispatch("20346", new Object[]{this, listener});
                return;
            }
            checkOrderFields();
            UriRequest.Builder builder = UriRequest.builder(this.context, "eleme://order").appendParam("order_id", this.orderId).appendParam("shop_id", this.shopId).addParam("pay_result_code", Integer.valueOf(this.payResultCode));
            if (listener != null) {
                builder.setListener(listener);
            }
            builder.dispatch();
        }

        /**
         * Checks `orderId` before `shopId`, so when both are null the message names the order id
         * only.
         */
        private void checkOrderFields() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20294")) {
                ipChange.ipc$dispatch("20294", new Object[]{this});
            } else if (this.orderId == null) {
                throw new IllegalArgumentException("order id is null");
            } else if (this.shopId == null) {
                throw new IllegalArgumentException("shop id is null");
            }
        }

        /**
         * Checks in this order: merchant, then order id or order briefs, then shop. The first
         * missing value decides which exception is thrown. A null or empty brief list fails even
         * when the order id is present.
         */
        private void checkPayFields() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20303")) {
                ipChange.ipc$dispatch("20303", new Object[]{this});
            } else if (this.merchantId == null) {
                throw new IllegalArgumentException("merchant is null");
            } else if (this.orderId == null || CollectionUtils2.isEmpty(this.orderBriefs)) {
                // The parts are joined without spaces. For example, a null `orderId` gives a
                // message that starts "order id isnull; order list size is".
                throw new IllegalArgumentException("order id is" + this.orderId + "; order list size is" + CollectionUtils2.size(this.orderBriefs));
            } else if (this.shopId == null) {
                throw new IllegalArgumentException("shop id is null");
            }
        }
    }
}
