/*
 * Reports live-video text events to a timing log: registerListener attaches one static callback to
 * the shared TextRegistry. On each event the callback reads an "a_result" value from the event
 * text and logs it with the event type and key.
 */
package me.ele.shopdetailv2.live;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.service.text.TextRegistry;
import me.ele.wm.utils.SlsUtils;

public class VideoTrackingRegistry {

    /**
     * A single static instance lets unregisterListener remove the same callback object that
     * registerListener added.
     */
    private static final TextRegistry.TextCallback trackingListener = new TextRegistry.TextCallback() {
        @Override
        public void onEvent(String key, String type, String text) {
            super.onEvent(key, type, text);
            try {
                String result = BaseApplication.getInstance(TextRegistry.class).resolve(text, "a_result");
                HashMap<String, String> args = new HashMap<>();
                args.put("type", type);
                args.put("result", result);

                HashMap<String, Object> extra = new HashMap<>();
                extra.put("url", key);
                extra.put("data", text);

                // The flag is 1 only when the result parses to zero: "0" gives 1, "5" gives 0. A
                // null or non-numeric result makes parseInt throw, so nothing is logged.
                SlsUtils.slsTrackTimingBase(
                        "shopLiveVideo",
                        Integer.parseInt(result) == 0 ? 1 : 0,
                        args,
                        extra,
                        true
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static void registerListener() {
        BaseApplication.getInstance(TextRegistry.class)
                .add(trackingListener);
    }

    public static void unregisterListener() {
        BaseApplication.getInstance(TextRegistry.class)
                .remove(trackingListener);
    }
}
