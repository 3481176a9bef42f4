package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * Tells the wallet side that the host account logged out or unbound its wallet. The call only
 * notifies: it has no result codes of its own, so none is parsed.
 */
public class McAccountStatusChangeModel extends BaseModel<ResultCode> {
    private MCAccountStatusEnum mcAccountStatus;

    public MCAccountStatusEnum getMcAccountStatus() {
        return mcAccountStatus;
    }

    public void setMcAccountStatus(MCAccountStatusEnum mcAccountStatus) {
        this.mcAccountStatus = mcAccountStatus;
    }

    @Override
    public IBizOperation<ResultCode> getOperaion() {
        return new IBizOperation<ResultCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.MC_ACCOUNT_STATUS_CHANGE;
            }

            @Override
            public ResultCode parseResultCode(String resultStatus, String result) {
                return null;
            }
        };
    }
}
