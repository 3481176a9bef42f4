package me.ele.pay.model;

import java.util.Map;

/**
 * The answer to a merged payment: the payment's status and message, the parts still to pay with
 * third parties and their urls and data, and the new token.
 */
public interface MergePayData extends TokenInfo {
    PayStatusProvider[] getPayInfos();

    PayStatusProvider.PayStatus getPayStatus();

    String getPayResultMsg();

    Map getPayUrls();

    Map getPayData();

    /** Payment password attempts left. */
    int getRestAttempts();
}
