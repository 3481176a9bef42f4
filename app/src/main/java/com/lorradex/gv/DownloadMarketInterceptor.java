package com.lorradex.gv;

import java.util.Map;

/** May change the parameters with which a download is sent to the app market. */
public interface DownloadMarketInterceptor {

    Map<String, Object> interceptObmMarket(Map<String, Object> params);
}
