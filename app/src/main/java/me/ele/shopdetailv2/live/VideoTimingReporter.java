/*
 * Reports the results of DataBridge item events as shop-live video timing entries through
 * SlsUtils. One shared static callback is added by register and handed back to DataBridge by
 * unregister.
 */
package me.ele.shopdetailv2.live;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.service.bridge.DataBridge;
import me.ele.wm.utils.SlsUtils;

public class VideoTimingReporter {


    private static final DataBridge.Callback2 callback = new DataBridge.Callback2() {
        @Override
        public void onEvent(String pageName, String dataName, String data) {
            super.onEvent(pageName, dataName, data);
            // The a_result value of each event becomes the result dimension and decides success: a
            // code parsing to 0 counts as 1 and anything else as 0. A missing or non-numeric code
            // throws and is only printed, so that event is not reported.
            try {
                String resultCode = BaseApplication.getInstance(DataBridge.class)
                    .resolveValue(data, "a_result");
                HashMap<String, String> map = new HashMap<>();
                map.put("type", dataName);
                map.put("result", resultCode);
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("url", pageName);
                extras.put("data", data);
                SlsUtils.slsTrackTimingBase("shopLiveVideo", Integer.parseInt(resultCode) == 0 ? 1 : 0, map, extras, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 注册监听器
     */
    public static void register() {
        DataBridge dataBridge = BaseApplication.getInstance(DataBridge.class);
        dataBridge.onItemAdded(callback);
    }

    /**
     * 移除监听器
     */
    public static void unregister() {
        // Passes the same static callback instance that register added.
        DataBridge dataBridge = BaseApplication.getInstance(DataBridge.class);
        dataBridge.onItemRemoved(callback);
    }
}
