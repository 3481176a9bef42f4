/*
 * Decides from APP_INFO NetworkInfoCollector elements whether the network was bad, and reports
 * NetworkStatusError as no-net or OK. Either a weak-network flag or a no-net network type marks it
 * bad. The mark stays set whatever later elements say. Only the bad case fills the complex
 * reasons.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 网络状态判断。
 */
public class NetworkStatusAnalyzer implements IntelligentAnalyzer {

    private boolean isBadNetwork = false;

    @Override
    public void preAnalysis() {
        // do nothing
    }

    @Override
    public void postAnalysis() {
        // do nothing

    }

    @Override
    public void analysis(StageElement element) {
        String bizType = element.getBizType();
        String stageName = element.getStageName();
        if ("APP_INFO".equals(bizType) && "NetworkInfoCollector".equals(stageName)) {
            // 判断网络状态
            Map<String, Object> values = element.getValues();
            if (values != null) {
                // Values are compared through toString, so both a Boolean true and the string
                // "true" count. A missing key, a null values map or any other value leaves the
                // state unchanged.
                Object weekObj = values.get("isWeakNet");

                if (weekObj != null) {
                    String isWeekNet = weekObj.toString();
                    if ("true".equals(isWeekNet)) {
                        isBadNetwork = true;
                    }
                }

                Object networkObj = values.get("networkInfo");
                if (networkObj != null) {
                    String networkInfo = networkObj.toString();
                    if ("no-net".equals(networkInfo)) {
                        isBadNetwork = true;
                    }
                }

            }

        }

    }

    @Override
    public Reasons analysisResult() {
        // The result is no-net even when only the weak-network flag set it, so the two causes
        // cannot be told apart here.
        if (isBadNetwork) {
            Map<String, Object> errors = new HashMap<>();
            errors.put("NetworkStatusError", "no-net");
            return new Reasons(errors, errors);
        } else {
            // 明确一下，正常的话，没有错误
            Map<String, Object> errors = new HashMap<>();
            errors.put("NetworkStatusError", "OK");
            return new Reasons(errors, null);
        }

    }
}
