/*
 * Sets an X-Shard header on PayManager's HTTP config when the shard is non-empty, then clears the
 * WeChat pay result listener in every case. A null or empty shard leaves the earlier HTTP config
 * in place.
 */
package me.ele.booking;

import java.util.HashMap;
import java.util.Map;

import me.ele.HttpConfig;
import me.ele.StringUtils2;
import me.ele.pay.PayManager;
import me.ele.pay.wxapi.WXPayEntryActivity;

public class PaymentShardHelper {

    private PaymentShardHelper() {

    }

    public static void applyShard(String shard) {
        if (StringUtils2.isNotEmpty(shard)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Shard", shard);
            PayManager.setHttpConfig(HttpConfig.newBuilder().headers(headers).build());
        }
        // Runs whether or not the shard was applied, so the listener is cleared even when the
        // headers stay unchanged.
        WXPayEntryActivity.setPayResultListener(null);
    }
}
