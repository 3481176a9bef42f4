/*
 * Request that holds one payment code and maps it to the QUERY_PAY action; its operation turns the
 * result text into one of the eight QueryPayCode constants.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.QueryPayCode;

/**
 * Asks for the payment state of one payment code.
 */
public class QueryPayModel extends BaseModel<QueryPayCode> {
    private String payCode;

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    @Override
    public IBizOperation<QueryPayCode> getOperaion() {
        return new IBizOperation<QueryPayCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.QUERY_PAY;
            }

            @Override
            public QueryPayCode parseResultCode(String resultStatus, String result) {
                // resultStatus is not read; for example result "QUERY_EXPIRED" gives
                // QueryPayCode.QUERY_EXPIRED, while "expired" or null gives null.
                return QueryPayCode.parse(result);
            }
        };
    }
}
