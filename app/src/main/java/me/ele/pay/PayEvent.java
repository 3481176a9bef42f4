/*
 * Carries one message from the payment flow to a PayCallback: an EventType plus an optional
 * payload. dispatch hands the event to its type, and each enum constant maps itself to one
 * callback method, casting the payload to the class that method expects. PayManager creates these
 * events, queues them and calls dispatch on the main thread. PAY_THIRDPARTY differs from the
 * others: it ignores the callback and starts a payment through the payload's pay method API, using
 * the activity held by PayManager.
 */
package me.ele.pay;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.pay.model.PasswordIncorrectMessage;
import me.ele.pay.model.PayBizCommonError;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayInfo;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayMethodInfo;
import me.ele.pay.model.PayOrder;

public class PayEvent {

    private static transient IpChange $ipChange;
    /**
     * Must be set for dispatch to work; a null type makes dispatch throw NullPointerException.
     */
    private EventType type;
    /**
     * Untyped payload whose required class depends on type; a mismatch shows up only as a
     * ClassCastException when the event is dispatched, not when it is created.
     */
    private Object data;

    public PayEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Leaves data null, which suits the types that never read it, such as PAY_CANCEL,
     * SHOW_PROGRESS or WONT_SET_PASSWORD.
     */
    public PayEvent(EventType type) {
        this.type = type;
    }

    /**
     * Delegates to the constant-specific body, so callers never switch on the type themselves.
     */
    public void dispatch(PayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132959")) {
            change.ipc$dispatch("132959", new Object[]{this, callback});
            return;
        }
        type.onEvent(callback, this);
    }

    /**
     * The cast in each constant's body fixes the payload class that must accompany it; for example
     * SUCCEED needs a PayMethod, QUERY_ORDER_FAILED a PayFailure and RETRY_PASSWORD a
     * PasswordIncorrectMessage.
     */
    public enum EventType {

        SUCCEED {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onSucceed((PayMethod) event.data);
            }
        },
        NEED_SET_PASSWORD {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                // The String payload is passed through unchanged; NEED_ENTER_PASSWORD and
                // NEED_RESET_PASSWORD follow the same rule.
                callback.toSetPassword((String) event.data);
            }
        },
        WONT_SET_PASSWORD {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.wontSetPassword();
            }
        },
        NEED_ENTER_PASSWORD {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.enterPassword((String) event.data);
            }
        },
        NEED_RESET_PASSWORD {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.resetPassword((String) event.data);
            }
        },
        WONT_RESET_PASSWORD {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.wontResetPassword();
            }
        },
        SHOW_PROGRESS {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.showProgressDialog();
            }
        },
        HIDE_PROGRESS {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.hideProgressDialog();
            }
        },
        QUERY_ORDER_SUCCESS {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onQueryOrderSucceed((PayOrder) event.data);
            }
        },
        QUERY_ORDER_FAILED {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onQueryOrderFailed((PayFailure) event.data);
            }
        },
        RETRY_PASSWORD {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.retryPassword((PasswordIncorrectMessage) event.data);
            }
        },
        PASSWORD_LOCKED {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onPasswordLocked((PasswordIncorrectMessage) event.data);
            }
        },
        TRANSACT_SUCCESS {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                // A null payload reaches the callback as null; any other payload must be a PayInfo
                // array.
                callback.onTransactSucceed(event.data == null ? null : (PayInfo[]) event.data);
            }
        },
        TRANSACT_FAIL {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onTransactFailure((PayFailure) event.data);
            }
        },
        TRANSACT_CANCEL {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onTransactCancelled();
            }
        },
        PAY_FAIL {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onFailed((PayFailure) event.data);
            }
        },
        PAY_CANCEL {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.onCancelled();
            }
        },
        PAY_BIZ_COMMON_ERROR {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                callback.commonPayBizError((PayBizCommonError) event.data);
            }
        },
        PAY_THIRDPARTY {
            @Override
            public void onEvent(PayCallback callback, PayEvent event) {
                // Requires a PayMethodInfo whose getPayMethod() is non-null. The callback argument
                // is never used. The payment is started with the activity last stored by
                // PayManager.init, so it is null after reset until init runs again.
                PayMethodInfo payMethodInfo = (PayMethodInfo) event.data;
                payMethodInfo.getPayMethod().getApi()
                        .pay2(PayManager.currentActivity(), payMethodInfo.getPayMethod().name(), payMethodInfo.getTitle(),
                                payMethodInfo.getDescription());
            }
        };

        /**
         * Default body does nothing; every constant above overrides it.
         */
        public void onEvent(PayCallback callback, PayEvent event) {

        }
    }
}
