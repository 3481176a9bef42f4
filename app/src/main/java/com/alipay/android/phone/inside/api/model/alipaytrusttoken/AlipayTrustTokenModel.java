/*
 * Request model for the Alipay trust-token action that carries a site value. Its operation tags
 * the request ALIPAY_TRUST_TOKEN and maps the reply data to an AlipayTrustTokenCode.
 */
package com.alipay.android.phone.inside.api.model.alipaytrusttoken;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;

/**
 * 支付宝信任Token模型
 *
 */
public class AlipayTrustTokenModel extends BaseOpenAuthModel {
    /**
     * Site string for the request. Site.TAOBAO is the one constant offered for it, but the setter
     * accepts any string.
     */
    private String site;

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    @Override
    public IBizOperation getOperaion() {
        return new IBizOperation<AlipayTrustTokenCode>() {
            @Override
            public AlipayTrustTokenCode parseResultCode(String resultStatus, String resultData) {
                // Only resultData is passed to the parser; resultStatus goes unused.
                return AlipayTrustTokenCode.parse(resultData);

            }

            @Override
            public ActionEnum getAction() {
                return ActionEnum.ALIPAY_TRUST_TOKEN;
            }
        };
    }

}
