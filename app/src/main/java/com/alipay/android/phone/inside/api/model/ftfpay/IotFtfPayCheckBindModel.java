/*
 * Request model for querying face-to-face payment sign-up state, with one flag that sets the query
 * scope. Its operation tags the request IOT_FTF_PAY_CHECK_BIND and parses the reply data into an
 * IotFtfPayCheckBindCode.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayCheckBindCode;

/**
 * 当面付签约状态查询模型
 * 
 *
 */
public class IotFtfPayCheckBindModel extends IotFtfPayBaseModel<IotFtfPayCheckBindCode> {

    // 是否只查询本地绑定库，不联网查询
    private boolean checkLocalOnly;

    /**
     * The flag defaults to false, so unless it is set, the query is not limited to the local
     * store.
     */
    public boolean isCheckLocalOnly() {
        return checkLocalOnly;
    }

    public void setCheckLocalOnly(boolean checkLocalOnly) {
        this.checkLocalOnly = checkLocalOnly;
    }

    @Override
    public IBizOperation<IotFtfPayCheckBindCode> getOperaion() {
        return new IBizOperation<IotFtfPayCheckBindCode>() {
            @Override
            public IotFtfPayCheckBindCode parseResultCode(String resultStatus, String resultData) {
                // The status argument is unused; only resultData decides the code.
                return IotFtfPayCheckBindCode.parse(resultData);

            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_FTF_PAY_CHECK_BIND;
            }
        };
    }

}
