package com.alipay.mobile.common.netsdkextdependapi.misc;

import java.util.ArrayList;

/**
 * Miscellaneous host services of the network SDK.
 */
public interface MiscManager {

    /**
     * The high-availability URLs to try for {@code frontUrl} in business {@code bizType}, or null
     * when there are none.
     */
    ArrayList<String> getHighAvailUrl(String frontUrl, String bizType);
}
