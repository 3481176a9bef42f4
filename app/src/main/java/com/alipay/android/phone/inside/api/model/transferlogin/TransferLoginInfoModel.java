/*
 * Carries a URL for a transfer-login info request and supplies, through getOperaion, the operation
 * object that pairs the request with ActionEnum.ALIPAY_TRANSFER_LOGIN_INFO and turns the returned
 * result code string into a TransferLoginInfoCode.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.TransferLoginInfoCode;

public class TransferLoginInfoModel extends BaseModel<TransferLoginInfoCode> {
    private String url;

    @Override
    public IBizOperation<TransferLoginInfoCode> getOperaion() {
        // Each call builds a new operation object that holds no fields of its own.
        return new IBizOperation<TransferLoginInfoCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.ALIPAY_TRANSFER_LOGIN_INFO;
            }

            @Override
            public TransferLoginInfoCode parseResultCode(String resultUrl, String resultCode) {
                return TransferLoginInfoCode.parse(resultCode);
            }
        };
    }

    /**
     * 获取URL地址。
     *
     * @return URL地址。
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
