/*
 * Callbacks a payment flow uses to drive its UI. They cover showing and hiding progress, and the
 * password steps: enter, set or decline to set, reset or decline to reset, retry after a
 * PasswordIncorrectMessage, and locked. There are outcome callbacks for payment, order query and
 * transaction, each with success and failure, plus cancel for payment and transaction. A shared
 * business-error hook completes the set.
 */
package me.ele.pay;

import me.ele.pay.model.PasswordIncorrectMessage;
import me.ele.pay.model.PayBizCommonError;
import me.ele.pay.model.PayInfo;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayFailure;
import me.ele.pay.model.PayOrder;

/**
 * 支付过程中的回调
 */

public interface PayCallback {

    void showProgressDialog();

    void hideProgressDialog();

    void enterPassword(String data);

    void toSetPassword(String data);

    void wontSetPassword();

    void resetPassword(String data);

    void wontResetPassword();

    void onSucceed(PayMethod data);

    void onCancelled();

    void onFailed(PayFailure data);

    void onQueryOrderSucceed(PayOrder data);

    void onQueryOrderFailed(PayFailure data);

    void retryPassword(PasswordIncorrectMessage data);

    void onPasswordLocked(PasswordIncorrectMessage data);

    void onTransactSucceed(PayInfo[] data);

    void onTransactFailure(PayFailure data);

    void onTransactCancelled();

    void commonPayBizError(PayBizCommonError value);
}
