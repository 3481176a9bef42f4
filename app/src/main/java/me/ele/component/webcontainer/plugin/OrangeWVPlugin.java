/*
 * Extends the WindVane develop-tool bridge with two extra actions. One returns the config center's
 * index and configs to the page. The other replaces the WindVane domain pattern and the
 * third-party domain pattern with a match-all pattern, but only when DebugConfig.debug is set.
 * Otherwise the call is logged and committed as a failure alarm carrying the page URL. Any other
 * action falls through to the parent's handling.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.ConfigCenter;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.ele.base.DebugConfig;
import me.ele.naivetoast.NaiveToast;

public class OrangeWVPlugin extends WVDevelopTool {

    @Override
    public boolean execute(String action, String params, WVCallBackContext jsCallback) {
        // Actions are matched by exact string, and returning true tells the bridge the call was
        // handled here.
        if ("configCenterData".equals(action)) {
            configCenterData(jsCallback);
            return true;
        }

        if ("updateConfig".equals(action)) {
            eleUpdateConfig(jsCallback, params);
            return true;
        }

        // Unknown actions keep the inherited develop-tool behaviour.
        return super.execute(action, params, jsCallback);
    }

    public final void configCenterData(WVCallBackContext jsCallback) {
        WVResult result = new WVResult();
        // Whatever getIndexAndConfigs returns is passed unchanged to the page as the result data.
        result.setData(ConfigCenter.getInstance().getIndexAndConfigs());
        jsCallback.success(result);
    }


    /**
     * 取消 WindVane 域名白名单和三方域名白名单的校验，只在调试包中生效，此方法只能用于后门测试；
     * 线上正式包调用时只记录告警。
     *
     * @param jsCallback  js 上下文实例对象
     * @param configValue 未使用
     */
    private void eleUpdateConfig(WVCallBackContext jsCallback, String configValue) {
        try {
            if (DebugConfig.debug) {
                //取消白名单校验机制
                WVServerConfig.DOMAIN_PATTERN = ".*";
                // The compiled Pattern has to be rebuilt after the string changes, because
                // assigning DOMAIN_PATTERN alone would leave domainPat matching the old domains.
                // These are static fields, so the new patterns apply process-wide.
                WVServerConfig.domainPat = Pattern.compile(WVServerConfig.DOMAIN_PATTERN, Pattern.CASE_INSENSITIVE);
                WVServerConfig.THIRD_PARTY_DOMAIN_PATTERN = ".*";
                WVServerConfig.thirdPartyDomain = Pattern.compile(WVServerConfig.THIRD_PARTY_DOMAIN_PATTERN, Pattern.CASE_INSENSITIVE);
                NaiveToast.makeText(getContext(), "域名白名单校验机制已暂时取消，此操作只能用于后门测试，线上请勿调用!", 2500)
                        .cancel();
            } else {
                String errorTip = "Exception!!!线上正式包非法调用了后门jsBridge: WVDevelopTool.updateConfig";
                String url;
                // A null callback or WebView falls back to the placeholder "error_url", so the
                // alarm always has a URL value.
                if (jsCallback == null || jsCallback.getWebview() == null) {
                    url = "error_url";
                } else {
                    url = jsCallback.getWebview().getUrl();
                }
                TaoLog.e("OrangeWVPlugin", errorTip);
                AppMonitor.Alarm.commitFail("Page_WebContainer", "PageError", url, "400", errorTip); // 400 代表非法调用后门
            }
        } catch (PatternSyntaxException e) {
            TaoLog.e("OrangeWVPlugin", " PatternSyntaxException pattern:" + e.getMessage());
        }
    }
}
