/*
 * Turns a newline-separated "key: value" snapshot of real-time statistics into one StatObject and
 * commits it to AppMonitor as a single stat for module RTQ, point taoapm_realtime. service_name
 * and quic_id are dimensions; every other field is a measure filled by a switch case that parses
 * the text to that field's int, long or double type. Lines that cannot be applied leave their
 * field at its default rather than aborting the report.
 */
package com.taobao.android.rtqandroid.monitor;

import androidx.annotation.Keep;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.Dimension;
import anet.channel.statist.Measure;
import anet.channel.statist.Monitor;
import anet.channel.statist.StatObject;

import com.taobao.android.rtqandroid.RTQLog;

@Monitor(module = "RTQ", monitorPoint = "taoapm_realtime")
public class RTQTaoApmRealtimeMonitor extends StatObject {
    private static final String TAG = "RTQTaoApmRealtimeMonitor";

    /** ---------- Dimension ---------- **/
    @Dimension
    public String service_name;

    @Dimension
    public String quic_id;

    /** ---------- Measure ---------- **/
    @Measure
    public int aecfdm;

    @Measure
    public int echst;

    @Measure
    public int echrdl;

    @Measure
    public int aecnfd;

    @Measure
    public long echrm;

    @Measure
    public double echrr;

    @Measure
    public double echnlg;

    @Measure
    public long echrc;

    @Measure
    public double ansde;

    @Measure
    public int agcgain;

    @Measure
    public double slbeagc;

    @Measure
    public double albeagc;

    @Measure
    public double slafagc;

    @Measure
    public double alafagc;

    @Measure
    public double nlbe3a;

    @Measure
    public double nlbeagc;

    @Measure
    public double nlafagc;

    @Measure
    public double alrender;

    @Keep
    public static void recordAndCommit(String rtStr) {
        // Empty input returns before logging or committing; any other text leads to exactly one
        // commit attempt, even if no line matched.
        if (rtStr == null || rtStr.isEmpty()) {
            return;
        }

        // Logged with newlines flattened to ", " before parsing, so the raw input appears even
        // when lines are later rejected.
        RTQLog.i(TAG, "recordAndCommit: " + rtStr.replace("\n", ", "));

        RTQTaoApmRealtimeMonitor monitor = new RTQTaoApmRealtimeMonitor();

        // Only \n splits lines; a line ending in "\r" still parses because trim later removes the
        // trailing \r.
        String[] lines = rtStr.split("\n");
        for (String line : lines) {
            if (line == null || line.trim().isEmpty()) {
                continue;
            }

            // Only the first ": " separates key from value; a line without it, such as a bare
            // "stats", is skipped.
            String[] kv = line.split(": ", 2);
            if (kv.length != 2) {
                continue;
            }

            String key = kv[0].trim();
            String value = kv[1].trim();

            try {
                // Matching is exact and case-sensitive: "AgcGain" falls through with no effect.
                switch (key) {
                    case "service_name":
                        monitor.service_name = value;
                        break;

                    case "quic_id":
                        monitor.quic_id = value;
                        break;

                    case "aecfdm":
                        monitor.aecfdm = Integer.parseInt(value);
                        break;

                    case "echst":
                        monitor.echst = Integer.parseInt(value);
                        break;

                    case "echrdl":
                        monitor.echrdl = Integer.parseInt(value);
                        break;

                    case "aecnfd":
                        monitor.aecnfd = Integer.parseInt(value);
                        break;

                    case "echrm":
                        monitor.echrm = Long.parseLong(value);
                        break;

                    case "echrr":
                        monitor.echrr = Double.parseDouble(value);
                        break;

                    case "echrc":
                        monitor.echrc = Long.parseLong(value);
                        break;

                    case "echnlg":
                        monitor.echnlg = Double.parseDouble(value);
                        break;

                    case "ansde":
                        monitor.ansde = Double.parseDouble(value);
                        break;

                    case "agcgain":
                        // agcgain is an int, unlike the neighbouring double measures, so "-3"
                        // parses but "-3.5" throws and leaves the field unchanged.
                        monitor.agcgain = Integer.parseInt(value);
                        break;

                    case "slbeagc":
                        monitor.slbeagc = Double.parseDouble(value);
                        break;

                    case "albeagc":
                        monitor.albeagc = Double.parseDouble(value);
                        break;

                    case "slafagc":
                        monitor.slafagc = Double.parseDouble(value);
                        break;

                    case "alafagc":
                        monitor.alafagc = Double.parseDouble(value);
                        break;

                    case "nlbe3a":
                        monitor.nlbe3a = Double.parseDouble(value);
                        break;

                    case "nlbeagc":
                        monitor.nlbeagc = Double.parseDouble(value);
                        break;

                    case "nlafagc":
                        monitor.nlafagc = Double.parseDouble(value);
                        break;

                    case "alrender":
                        monitor.alrender = Double.parseDouble(value);
                        break;

                }
            } catch (NumberFormatException e) {
                // The value is quoted so empty text shows, e.g. "echst: " logs value='' after
                // parseInt fails; the loop then moves on to the next line.
                RTQLog.e(TAG, "recordAndCommit parse failed, key=" + key + ", value='" + value + "'");
            }
        }

        // commitStat runs inside try so an exception from AppMonitor is logged, not thrown to the
        // caller.
        try {
            RTQLog.d(TAG, "recordAndCommit -> commitStat");
            AppMonitor.getInstance().commitStat(monitor);
        } catch (Exception e) {
            RTQLog.e(TAG, "recordAndCommit failed", e);
        }
    }
}
