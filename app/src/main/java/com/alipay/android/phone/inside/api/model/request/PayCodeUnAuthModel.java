/*
 * Request model on the open-auth base that carries the current user's phone number and supplies a
 * PayCodeUnAuthOp typed to PayCodeUnAuthCode results.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.PayCodeUnAuthOp;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;

public class PayCodeUnAuthModel extends BaseOpenAuthModel<PayCodeUnAuthCode> {

    /**
     * Stays null until setCurrentUserPhoneNo is called; the setter stores the value as given, with
     * no format check.
     */
    private String currentUserPhoneNo;

    public String getCurrentUserPhoneNo() {
        return currentUserPhoneNo;
    }

    public void setCurrentUserPhoneNo(String currentUserPhoneNo) {
        this.currentUserPhoneNo = currentUserPhoneNo;
    }

    @Override
    public IBizOperation<PayCodeUnAuthCode> getOperaion() {
        // Unlike ReportDeviceEnvModel, this operation gets no reference to the model, and a new
        // one is created on each call.
        return new PayCodeUnAuthOp();
    }
}
