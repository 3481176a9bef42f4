/*
 * Turns a callback kind plus an optional payload into one call on a PayCallback listener. Each
 * EventType constant overrides onEvent to cast the event's data to the type its listener method
 * expects and then forward it. dispatch hands the event to its own type. PAY_THIRDPARTY is the
 * exception: instead of calling the listener, it starts a payment through the API attached to the
 * result's status, using the activity held by PayDispatcher.
 */
package me.ele.pay;

import me.ele.pay.model.PayFailure;
import me.ele.pay.model.OrderResult;
import me.ele.pay.model.PasswordIncorrectMessage;
import me.ele.pay.model.PayBizCommonError;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayResult2;
import me.ele.pay.model.TransactResult;

public class PayCallbackEvent {
    /**
     * The cast each constant applies is checked only at dispatch time, so a payload of the wrong
     * type builds fine but throws ClassCastException when replayed.
     */
    public enum EventType {
        SUCCEED {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                // data must be a PayMethod or null; a null payload passes the cast and reaches
                // onSucceed as null.
                listener.onSucceed((PayMethod) event.data);
            }
        },
        NEED_SET_PASSWORD {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                // Events built with the one-argument constructor leave data null, so toSetPassword
                // then receives null.
                listener.toSetPassword((String) event.data);
            }
        },
        WONT_SET_PASSWORD {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                // No payload is read, so this type is normally posted without data.
                listener.wontSetPassword();
            }
        },
        NEED_ENTER_PASSWORD {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.enterPassword((String) event.data);
            }
        },
        NEED_RESET_PASSWORD {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.resetPassword((String) event.data);
            }
        },
        WONT_RESET_PASSWORD {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.wontResetPassword();
            }
        },
        SHOW_PROGRESS {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.showProgressDialog();
            }
        },
        HIDE_PROGRESS {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.hideProgressDialog();
            }
        },
        QUERY_ORDER_SUCCESS {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.onQueryOrderSucceed((OrderResult) event.data);
            }
        },
        QUERY_ORDER_FAILED {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                // The same PayFailure payload type serves query, transaction and pay failures;
                // only the listener method differs.
                listener.onQueryOrderFailed((PayFailure) event.data);
            }
        },
        RETRY_PASSWORD {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.retryPassword((PasswordIncorrectMessage) event.data);
            }
        },
        PASSWORD_LOCKED {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.onPasswordLocked((PasswordIncorrectMessage) event.data);
            }
        },
        TRANSACT_SUCCESS {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                // A null payload reaches onTransactSucceed as null; any other payload must be a
                // TransactResult array or the cast throws.
                listener.onTransactSucceed(event.data == null ? null : (TransactResult[]) event.data);
            }
        },
        TRANSACT_FAIL {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.onTransactFailure((PayFailure) event.data);
            }
        },
        TRANSACT_CANCEL {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.onTransactCancelled();
            }
        },
        PAY_FAIL {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.onFailed((PayFailure) event.data);
            }
        },
        PAY_CANCEL {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.onCancelled();
            }
        },
        PAY_BIZ_COMMON_ERROR {
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                listener.commonPayBizError((PayBizCommonError) event.data);
            }
        },
        /**
         * The listener argument is not used here.
         */
        PAY_THIRDPARTY{
            @Override
            public void onEvent(PayCallback listener, PayCallbackEvent event) {
                // payResult2 must be non-null, because getStatus is called on it directly.
                PayResult2 payResult2 = (PayResult2)event.data;
                // The status value supplies both the PayMethodApi used and, through name(), the
                // string passed as the second pay argument.
                PayMethodApi api = payResult2.getStatus().getApi();
                // The activity is whatever PayDispatcher.init last stored, and it is null before
                // init or after reset.
                api.pay(PayDispatcher.getActivity(),payResult2.getStatus().name(),payResult2.getMessage(),payResult2.getTradeNo());
            }
        };

        /**
         * The base body is empty; each constant above supplies its own.
         */
        public void onEvent(PayCallback listener, PayCallbackEvent event) {

        }
    }

    private EventType type;

    /**
     * Stays null when the event is built without a payload.
     */
    private Object data;

    public PayCallbackEvent(EventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public PayCallbackEvent(EventType type) {
        this.type = type;
    }

    /**
     * There is no null check on listener; PayDispatcher calls this only from flushEvents after
     * confirming a listener is set.
     */
    public void dispatch(PayCallback listener) {
        this.type.onEvent(listener, this);
    }

}
