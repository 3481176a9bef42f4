/*
 * Sends scanner failures to APFAnswers as "Scanner" events at Info level, tagged with the page
 * name and either the exception class or the API name and return code. Any error while building or
 * sending a report is caught and printed, so reporting never throws into the caller.
 */
package me.ele.scan.config;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.MtopResponse;

public class ScanErrorReporter {

    public static void reportError(Throwable e, String page, String action) {
        try {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("pageName", page);
            tags.put("type", e.getClass().getName());
            HashMap<String, Object> log = new HashMap<>();
            log.put("msg", e.getMessage());
            APFAnswers.getInstance().recordSimpleWithModifier("Scanner", log, tags, action, LogLevel2.Info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportMtopResponse(MtopResponse response, String page, String action) {
        try {
            HashMap<String, String> tags = new HashMap<>();
            tags.put("pageName", page);
            tags.put("api", response.getApi());
            tags.put("retCode", response.getRetCode());
            HashMap<String, Object> log = new HashMap<>();
            // The response body is decoded with the platform default charset.
            log.put("data", new String(response.getBytedata()));
            log.put("info", response.getResponseLog());
            APFAnswers.getInstance().recordSimpleWithModifier("Scanner", log, tags, action, LogLevel2.Info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
