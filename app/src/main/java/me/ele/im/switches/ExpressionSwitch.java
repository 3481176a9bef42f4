/*
 * Holds one lazily created instance that reads the experiment value for the expression feature
 * once and reports whether the feature is on. The first getInstance call initializes
 * SingletonHolder, whose constructor call runs loadSwitch; loadSwitch stores the fetched string,
 * or "1" when the lookup gives no String, in values. isEnabled then compares that stored value
 * with "1". Nothing writes values after construction, so a later change in the experiment is not
 * seen by this instance.
 */
package me.ele.im.switches;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.ExperimentHelper;

public class ExpressionSwitch {
    private static transient IpChange $ipChange;
    public static final String EXPRESSION_KEY = "im_expression";

    /**
     * The first call triggers SingletonHolder's class initialization, which the JVM runs once, so
     * the experiment lookup happens on the thread of that first caller.
     */
    public static ExpressionSwitch getInstance() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime reports support for this method id on $ipChange, the call is
        // handed to ipc$dispatch and its result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "45772")) {
            return (ExpressionSwitch)ipChange.ipc$dispatch("45772", new Object[0]);
        }
        return ExpressionSwitch.SingletonHolder.INSTANCE;
    }

    /**
     * Filled only by loadSwitch, under the "im_expression" key.
     */
    private Map<String, Object> values = new HashMap<>();

    private ExpressionSwitch() {
        loadSwitch();
    }

    private void loadSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45793")) {
            ipChange.ipc$dispatch("45793", new Object[] { this });
            return;
        }
        // Defaults to "1", so the feature stays on when the lookup returns null or a non-String; a
        // Boolean true, for example, is ignored and "1" is kept.
        String value = "1";
        Object obj = ExperimentHelper.getExperimentValueNew("im_expression_switch", "im_expression", "1");
        if (obj != null && obj instanceof String) {
            value = (String)obj;
        }
        values.put("im_expression", value);
        if (values != null) {
            TLog.logd("im", "IMExpressionSwitch", "Javis value " + values.toString());
        } else {
            TLog.logd("im", "IMExpressionSwitch", "Javis value is null");
        }
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45807")) {
            return ((Boolean)ipChange.ipc$dispatch("45807", new Object[] { this })).booleanValue();
        }
        // Both fallbacks lean to enabled, matching the "1" default in loadSwitch.
        if (values == null) {
            return true;
        }
        if (!values.containsKey("im_expression")) {
            return true;
        }
        // Only the exact text "1" counts as on; "0", "true" or " 1" all give false.
        return TextUtils.equals(String.valueOf(values.get("im_expression")), "1");
    }

    static {
        ReportUtil.addClassCallTime(1214926810);
    }
    private static class SingletonHolder {
        private static final ExpressionSwitch INSTANCE;
        static {
            ReportUtil.addClassCallTime(187368621);
            INSTANCE = new ExpressionSwitch();
        }
    }
}
