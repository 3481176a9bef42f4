/*
 * Performs authorization through the wallet plugin's cashier auth service with a direct
 * synchronous call, so no lock or callback is involved. startAuth sends the whole request JSON
 * with needLogin false, plus an environment string fetched from the INSIDE_ENV service.
 * handleAuthResult then post-processes a SUCCESS reply: it URL-decodes the memo, deletes the
 * current barcode seed, and saves the memo as channel info. It returns the result with its memo
 * field removed.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ThirdPartyAuthProvider extends AbstractAuthProvider {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-489251687);
    }

    @Override
    public Bundle startAuth(JSONObject authJson) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160165")) {
            return (Bundle) ipChange.ipc$dispatch("160165", new Object[]{this, authJson});
        }
        Bundle paramBundle = new Bundle();
        paramBundle.putString("args", authJson.toString());
        paramBundle.putString("insideEnv", getInsideEnv());
        paramBundle.putBoolean("needLogin", false);
        return handleAuthResult((Bundle) ServiceExecutor.execute("WALLET_PLUGIN_CASHIER_AUTH_SERVICE", paramBundle));
    }

    private String getInsideEnv() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160187")) {
            return (String) ipChange.ipc$dispatch("160187", new Object[]{this});
        }
        Bundle paramBundle = new Bundle();
        paramBundle.putString("biz", "barCodeAuth");
        // Any exception from the environment service propagates out of startAuth, since this
        // method does not catch it.
        return (String) ServiceExecutor.execute("com.alipay.android.phone.inside.INSIDE_ENV", paramBundle);
    }

    private Bundle handleAuthResult(Bundle result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160204")) {
            return (Bundle) ipChange.ipc$dispatch("160204", new Object[]{this, result});
        }
        // A null reply from the service throws here and propagates out of startAuth.
        String code = result.getString("code");
        if (!TextUtils.equals(code, "SUCCESS")) {
            // Any code other than SUCCESS is returned untouched, with no seed change.
            return result;
        }
        String authResult = result.getString("result");
        try {
            JSONObject authJSON = new JSONObject(authResult);
            String memo = authJSON.optString("memo", "");
            // A missing memo becomes an empty string. A memo of %7B%7Ba%7D%7D decodes to {{a}} and
            // the step below trims it to {a}.
            String memo2 = URLDecoder.decode(memo, "UTF-8");
            // strips one level of doubled braces
            if (memo2.startsWith("{{") && memo2.endsWith("}}")) {
                memo2 = memo2.substring(1, memo2.length() - 1);
            }
            // The old seed is deleted before the channel info is saved. If parsing or decoding
            // fails earlier, the catch skips both steps, and the result keeps its memo.
            ServiceExecutor.execute("BARCODE_PLUGIN_DELETE_SEED", new Bundle());
            new OtpSeedUpdate("Auth").saveChannelInfo(memo2);
            authJSON.remove("memo");
            // Replaces the result with the same JSON minus memo, so callers never see the channel
            // info.
            result.putString("result", authJSON.toString());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("inside", e);
        }
        return result;
    }
}
