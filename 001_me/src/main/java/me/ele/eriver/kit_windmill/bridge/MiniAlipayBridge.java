/*
 * Exposes tradePay, which takes the orderStr value from the mini-app's params and passes it, with
 * an Activity and a callback, to a on the API from o.ALI_PAY. Success replies with msg and code.
 * Failure and abort both reply as failed with the same two keys, and a missing Activity fails at
 * once with a fixed message.
 */
package me.ele.eriver.kit_windmill.bridge;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

import me.ele.pay.b.b;
import me.ele.pay.c.o;

public class MiniAlipayBridge extends JSBridge {

    private static final String PAY_PARAMS = "orderStr";
    private static final String CALLBACK_MSG = "msg";
    private static final String CALLBACK_CODE = "code";

    @JSBridgeMethod
    public void tradePay(final Map<String, String> params, final JSInvokeContext<Map> invokeContext) {

        // Prefers the top activity held by the environment service. The invoke context is used
        // only when that yields null and the context is itself an Activity.
        Activity context = (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        if (null == context && invokeContext.getContext() instanceof Activity) {
            context = (Activity) invokeContext.getContext();
        }

        // One map is shared by every reply path, and each callback writes msg and code into it
        // before replying.
        final Map results = new HashMap(1);
        if (null == context) {
            results.put(CALLBACK_MSG, "pay failed, context is null");
            invokeContext.failed(results);
        } else {
            // A missing orderStr key gives null, which is passed on as is.
            final String payParams = params.get(PAY_PARAMS);

            o.ALI_PAY.getApi().a(context, "miniApp", null,
                    payParams, new b() {
                        @Override
                        public void onPaySuccess(String s, String s1, String message) {
                            results.put(CALLBACK_MSG, message);
                            results.put(CALLBACK_CODE, s1);
                            invokeContext.success(results);
                        }

                        @Override
                        public void onPayFailure(String s, String s1, String message) {
                            results.put(CALLBACK_MSG, message);
                            results.put(CALLBACK_CODE, s1);
                            invokeContext.failed(results);
                        }

                        @Override
                        public void onPayAbort(String s, String s1, String message) {
                            results.put(CALLBACK_MSG, message);
                            results.put(CALLBACK_CODE, s1);
                            invokeContext.failed(results);
                        }
                    });
        }
    }

}
