/*
 * Reads a switch and two timeouts from the persisted EConfig group flow_customs_ltraffic, passing
 * a default with each lookup. Numeric values that fail to parse fall back to that same default.
 */
package com.ralrolia.android.ltraffic.util;

import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EasyConfigUtil {
    private static transient IpChange $ipChange;
    private static final String FLOW_CUSTOMS_LTRAFFIC = "flow_customs_ltraffic";
    private static final String USE_FACADE_SERVICE = "use_facade_service";

    public static boolean useFacadeService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94492")){
            return (Boolean) ipChange.ipc$dispatch("94492", new Object[0]);
        }
        String useFacadeService = EConfig.instance().getPersistConfig(FLOW_CUSTOMS_LTRAFFIC, USE_FACADE_SERVICE, "0");
        // Only the exact text "0" turns the service off, and "0" is also the default passed in.
        // Any other text, such as "1" or "false", returns true.
        return !"0".equals(useFacadeService);
    }

    private static final String TIMEOUT_FACADE_SERVICE = "timeout_facade_service";
    public static int timeoutFacadeService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94486")){
            return (Integer) ipChange.ipc$dispatch("94486", new Object[0]);
        }
        // The default 1000 is passed as text, so a lookup that returns it parses back to 1000.
        // Text such as "abc" fails to parse and keeps 1000, while "0" or "-5" is returned
        // unchanged with no range check.
        int timeout = 1000;
        String fs = EConfig.instance().getPersistConfig(FLOW_CUSTOMS_LTRAFFIC, TIMEOUT_FACADE_SERVICE, timeout + "");
        try {
            timeout = Integer.parseInt(fs);
        } catch (NumberFormatException e) {
        }
        return timeout;
    }

    private static final String TIMEOUT_FACADE_SERVICE_HOME = "timeout_facade_service_home";
    public static int timeoutFacadeHomeService(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"94484")){
            return (Integer) ipChange.ipc$dispatch("94484", new Object[0]);
        }
        // Parses the same way as timeoutFacadeService but under a separate key, so the two
        // timeouts can be set independently. Both default to 1000.
        int timeout = 1000;
        String fs = EConfig.instance().getPersistConfig(FLOW_CUSTOMS_LTRAFFIC, TIMEOUT_FACADE_SERVICE_HOME, timeout + "");
        try {
            timeout = Integer.parseInt(fs);
        } catch (NumberFormatException e) {
        }
        return timeout;
    }
}
