/*
 * Describes an OAuth account-uniformity request that holds one extra value, mcBindAlipayUid,
 * beside the base open-auth fields. getOperaion returns a fresh operation on each call that names
 * the OAUTH_ACCOUNT_UNIFORMITY action and turns the raw result into an OAuthAccountUniformityCode.
 */
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.account.OAuthAccountUniformityCode;

public class OAuthAccountUniformityModel extends BaseOpenAuthModel<OAuthAccountUniformityCode> {

    public OAuthAccountUniformityModel() {
        super();
    }

    private String mcBindAlipayUid;

    public String getMcBindAlipayUid() {
        return mcBindAlipayUid;
    }

    public void setMcBindAlipayUid(String mcBindAlipayUid) {
        this.mcBindAlipayUid = mcBindAlipayUid;
    }

    @Override
    public IBizOperation<OAuthAccountUniformityCode> getOperaion() {
        return new IBizOperation<OAuthAccountUniformityCode>() {
            @Override
            public OAuthAccountUniformityCode parseResultCode(String resultStatus, String resultStr) {
                // Only resultStr is passed to the code parser, so resultStatus plays no part in
                // choosing the code.
                return OAuthAccountUniformityCode.parse(resultStr);
            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.OAUTH_ACCOUNT_UNIFORMITY;
            }
        };
    }
}
