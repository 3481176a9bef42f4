/*
 * Sends scanner failures to APFAnswers as an Info-level "Scanner" event, using the event type the
 * caller passes. One method reports a thrown error and the other a network response. Both catch
 * any exception raised while building or sending the event and only print its stack trace.
 */
package me.ele.scan.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;
import mtopsdk.mtop.domain.MtopResponse;

public class ScanErrorReporter {
    private static transient IpChange $ipChange;

    public static void reportError(Throwable throwable, String pageName, String type) {
        // When $ipChange supports this method's id, the arguments go to it and the body below is
        // skipped; every method in these files opens with this guard.
        if (AndroidInstantRuntime.support($ipChange, "134101")) {
            $ipChange.ipc$dispatch("134101", new Object[]{throwable, pageName, type});
            return;
        }
        try {

            final HashMap<String, String> tags = new HashMap<>();
            tags.put("pageName", pageName);
            // A null throwable makes getClass throw here, so the catch drops the report.
            tags.put("type", throwable.getClass().getName());

            HashMap<String, Object> properties = new HashMap<>();
            properties.put("msg", throwable.getMessage());
            APFAnswers.getInstance().trackClickWithBuilder("Scanner", properties, tags, type, LogLevel2.Info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportMtopResponse(MtopResponse response, String pageName, String type) {
        if (AndroidInstantRuntime.support($ipChange, "134114")) {
            $ipChange.ipc$dispatch("134114", new Object[]{response, pageName, type});
            return;
        }
        try {
            final HashMap<String, String> tags = new HashMap<>();
            tags.put("pageName", pageName);
            tags.put("api", response.getApi());
            tags.put("retCode", response.getRetCode());

            final HashMap<String, Object> properties = new HashMap<String, Object>();
            // Decodes the body with the platform default charset; a response without body bytes
            // throws here and nothing is sent.
            properties.put("data", new String(response.getBytedata()));
            properties.put("info", response.getResponseLog());

            APFAnswers.getInstance().trackClickWithBuilder("Scanner", properties, tags, type, LogLevel2.Info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
