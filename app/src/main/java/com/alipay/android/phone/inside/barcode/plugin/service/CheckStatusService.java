/*
 * Reports as a Boolean whether the shared OtpManager holds a seed; the incoming Bundle is cast but
 * never read.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

@SuppressWarnings("unused")
public class CheckStatusService extends AbstractInsideService {

    @Override
    public Object startForResult(Object param) throws Exception {
        // A non-Bundle param throws ClassCastException before the query runs.
        return queryOtpStatus((Bundle) param);
    }

    /**
     * query otp密钥下发状态
     *
     * @return true 表示已下发密钥,false表示未下发密钥
     */
    public Boolean queryOtpStatus(Bundle param) throws Exception {
        return OtpManager.getInstance().hasSeed();
    }
}
