/*
 * Receives a login scheme and its lifetime in a Bundle, logs whether a scheme came, and stores it
 * as an SsoTokenInfo on the shared TransferInfo. Only startForResult does work; both start
 * variants are empty, and the result is null in every case, including a null bundle.
 */
package com.alipay.mobile.transfer.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.transfer.Util.TransferBehaviorLog;
import com.alipay.mobile.transfer.Util.TransferCommonUtil;
import com.alipay.mobile.transfer.model.SsoTokenInfo;
import com.alipay.mobile.transfer.model.TransferInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录 token 保存服务
 * 保存传回的 scheme 及其有效时长
 */
public class TokenSaveService implements IInsideService<Bundle, Bundle> {

    private static final String TAG = "TokenSaveService";

    static {
        ReportUtil.addClassCallTime(1480711175);
        ReportUtil.addClassCallTime(-816137386);
    }

    @Override
    public void start(Bundle bundle) throws Exception {

    }

    @Override
    public void start(IInsideServiceCallback<Bundle> bundleIInsideServiceCallback, Bundle bundle) throws Exception {

    }

    @Override
    public Bundle startForResult(Bundle bundle) throws Exception {
        if (bundle != null) {
            String loginInfo = bundle.getString("loginInfo");
            // Bundle.getLong yields 0 when the key is absent, and a token saved with 0 reports
            // false from isInvalid straight away.
            long invalidTime = bundle.getLong("invalidTime");

            Map<String, String> params = new HashMap<String, String>();
            params.put("schemeUrl", String.valueOf(!TextUtils.isEmpty(loginInfo)));
            params.put("inValidTime", invalidTime + "");
            // Traced through newBehavior, this sets a to action, c to Save_TransferLoginInfo, g to
            // the biz source and h to the uuid when they are non-empty; the empty last string
            // leaves i unset.
            TransferBehaviorLog.logBehavor("action", "Save_TransferLoginInfo",
                    TransferCommonUtil.getBizFrom(), TransferInfo.getInstance().getUuid(), "", params,BehaviorType.EVENT);


            // scheme 内含登录 token，日志中只记录是否存在
            LoggerFactory.f().b(TAG, "transfer login save scheme present :" + !TextUtils.isEmpty(loginInfo) + " and time :" + invalidTime);

            // An empty or null loginInfo keeps any earlier token and login flag; a new token
            // replaces the old one and clears the flag.
            if (!TextUtils.isEmpty(loginInfo)) {
                TransferInfo.getInstance().setSsoTokenInfo(new SsoTokenInfo(loginInfo, invalidTime));
                // 将是否已经登陆的标识 重置為false
                TransferInfo.getInstance().setHasLogin(false);
            }
        }
        return null;
    }
}
