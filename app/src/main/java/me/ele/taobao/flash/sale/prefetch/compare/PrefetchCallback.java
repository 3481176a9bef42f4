/*
 * Receives the prefetch library's callback for prefetch events and only logs the event key; the
 * context map is not read.
 */
package me.ele.taobao.flash.sale.prefetch.compare;

import java.util.HashMap;

import me.ele.taobao.flash.sale.log.Logger2;
import mtopsdk.mtop.intf.MtopPrefetch;

//实现预请求队列回调
public class PrefetchCallback implements MtopPrefetch.IPrefetchCallback {

    private static final String TAG = "ETPrefetchCallback";

    @Override
    public void onPrefetch(String key, HashMap<String, String> context) {
        Logger2.log(TAG, "onPrefetch, type:" + key);
    }
}
