/*
 * Parses a newline-separated "key: value" report of statistics into one StatObject and commits it
 * to AppMonitor as a single stat. Three string fields act as dimensions and the rest as numeric
 * measures, each filled by a switch case that parses the text into the field's own type. Lines
 * that are blank, lack ": ", name an unknown key or fail to parse leave their field at its
 * default, while the other lines still apply.
 */
package com.taobao.android.rtqandroid.monitor;

import androidx.annotation.Keep;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.Dimension;
import anet.channel.statist.Measure;
import anet.channel.statist.Monitor;
import anet.channel.statist.StatObject;

import com.taobao.android.rtqandroid.RTQLog;

/**
 * The annotation ties instances to module RTQ and point taoapm_base when commitStat submits them.
 */
@Monitor(module = "RTQ", monitorPoint = "taoapm_base")
public class RTQTaoApmBaseMonitor extends StatObject {
    private static final String TAG = "RTQTaoApmBaseMonitor";

    /** ---------- Dimension ---------- **/
    @Dimension
    public String service_name;

    @Dimension
    public String quic_id;

    @Dimension
    public String apmver;

    /** ---------- Measure ---------- **/
    @Measure
    public int enableaec;

    @Measure
    public int aecnm;

    @Measure
    public int aecndm;

    @Measure
    public int enableans;

    @Measure
    public int ansl;

    @Measure
    public int enableagc;

    @Measure
    public int agcam;

    @Measure
    public int agctgtl;

    /**
     * Counts are long, so values beyond int range such as 3000000000 parse instead of failing.
     */
    @Measure
    public long afrcnt;

    @Measure
    public double apmtc;

    @Measure
    public double aectc;

    @Measure
    public double anstc;

    @Measure
    public double agctc;

    @Measure
    public long echrm;

    @Measure
    public double echrr;

    @Measure
    public long echrc;

    @Measure
    public double echnlg;

    @Measure
    public long bomcnt;

    @Measure
    public long bmutecnt;

    @Measure
    public double bomrate;

    @Measure
    public double bmuterate;

    @Keep
    public static void recordAndCommit(String apmDataStr) {
        // Null or empty input commits nothing, but non-empty text with no usable line still
        // commits a monitor with null dimensions and zero measures.
        if (apmDataStr == null || apmDataStr.isEmpty()) {
            return;
        }

        // Newlines become ", " so the whole report logs on one line.
        RTQLog.i(TAG, "recordAndCommit: " + apmDataStr.replace("\n", ", "));

        RTQTaoApmBaseMonitor monitor = new RTQTaoApmBaseMonitor();

        String[] lines = apmDataStr.split("\n");
        for (String line : lines) {
            if (line == null || line.trim().isEmpty()) {
                continue;
            }

            // Limit 2 splits only at the first ": ", so "quic_id: a: b" keeps value "a: b"; a line
            // like "ansl:3" without the space is skipped.
            String[] kv = line.split(": ", 2);
            if (kv.length != 2) {
                continue;
            }
            // Trimming both parts lets " agcam : 2 " match case agcam with value 2.
            String key = kv[0].trim();
            String value = kv[1].trim();

            try {
                // Keys with no case are ignored; a repeated key overwrites the earlier value, so
                // the last line wins.
                switch (key) {
                    case "service_name":
                        monitor.service_name = value;
                        break;
                    case "quic_id":
                        monitor.quic_id = value;
                        break;
                    case "apmver":
                        monitor.apmver = value;
                        break;
                    case "enableaec":
                        // Integer fields reject decimals and out-of-range text, e.g. "1.0" or
                        // "3000000000", by throwing NumberFormatException.
                        monitor.enableaec = Integer.parseInt(value);
                        break;
                    case "aecnm":
                        monitor.aecnm = Integer.parseInt(value);
                        break;
                    case "aecndm":
                        monitor.aecndm = Integer.parseInt(value);
                        break;
                    case "enableans":
                        monitor.enableans = Integer.parseInt(value);
                        break;
                    case "ansl":
                        monitor.ansl = Integer.parseInt(value);
                        break;
                    case "enableagc":
                        monitor.enableagc = Integer.parseInt(value);
                        break;
                    case "agcam":
                        monitor.agcam = Integer.parseInt(value);
                        break;
                    case "agctgtl":
                        monitor.agctgtl = Integer.parseInt(value);
                        break;
                    case "afrcnt":
                        monitor.afrcnt = Long.parseLong(value);
                        break;
                    case "apmtc":
                        monitor.apmtc = Double.parseDouble(value);
                        break;
                    case "aectc":
                        monitor.aectc = Double.parseDouble(value);
                        break;
                    case "anstc":
                        monitor.anstc = Double.parseDouble(value);
                        break;
                    case "agctc":
                        monitor.agctc = Double.parseDouble(value);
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
                    case "bomcnt":
                        monitor.bomcnt = Long.parseLong(value);
                        break;
                    case "bmutecnt":
                        monitor.bmutecnt = Long.parseLong(value);
                        break;
                    case "bomrate":
                        monitor.bomrate = Double.parseDouble(value);
                        break;
                    case "bmuterate":
                        monitor.bmuterate = Double.parseDouble(value);
                        break;

                }
            } catch (NumberFormatException e) {
                // A bad number only logs and skips that line; the field keeps its previous value,
                // 0 unless an earlier line set it.
                RTQLog.e(TAG, "recordAndCommit parse failed, key=" + key + ", value='" + value + "'");
            }
        }

        // Any exception from commitStat is logged and not passed to the caller.
        try {
            RTQLog.d(TAG, "recordAndCommit -> commitStat");
            AppMonitor.getInstance().commitStat(monitor);
        } catch (Exception e) {
            RTQLog.e(TAG, "recordAndCommit failed", e);
        }
    }
}
