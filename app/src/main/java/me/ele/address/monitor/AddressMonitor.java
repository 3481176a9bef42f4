package me.ele.address.monitor;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event2.EventType;

/**
 * Reports the outcome of saving and deleting a delivery address: the page or scene, whether it
 * worked and the server's code.
 */
public final class AddressMonitor {

    private AddressMonitor() {
    }

    public static void reportSave(String pageType, boolean success, String code) {
        report("地址保存", pageType, success, code);
    }

    public static void reportDelete(String scene, boolean success, String code) {
        report("地址删除", scene, success, code);
    }

    public static void reportDeleteOutcome(String scene, boolean success, String code) {
        reportDelete(scene, success, code);
    }

    private static void report(String event, String scene, boolean success, String code) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("scene", scene == null ? "" : scene);
        values.put("success", success ? "1" : "0");
        values.put("code", code == null ? "" : code);
        APFAnswers.getInstance().logEvent(EventType.Default, event, values);
    }
}
