/*
 * Accumulates timing and count figures for template fetching and parsing, display-node building,
 * layout and rendering in public mutable fields, tagged with a token fixed at construction. The
 * static helpers currentTime and timeCost give millisecond readings from a monotonic clock for
 * filling those fields. init zeroes the counters so one instance can be reused, collectAsMap
 * condenses several figures into three string entries, and toString prints most of them on one
 * line.
 */
package com.lorrezo.android.mist.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Performance {

    public double templateTotal = 0;
    public int templateCount = 0;

    public double templateGetLocal = 0;
    public double templateGetRemote = 0;
    public double templateGetRemoteDownload = 0;
    public double templateLoad = 0;
    public double templateLoadParse= 0;
    public double templateLoadParseJson= 0;
    public double templateLoadParseCrossPlatform= 0;
    public double templateLoadParseXml= 0;

    public int mistItemCount = 0;
    public double totalDisplayNode = 0;
    public double buildDisplayNode = 0;

    public double calculateLayout = 0;
    public int renderCount = 0;
    public double renderDisplayNode = 0;
    public double inflateLayout = 0;
    public double bindLayout = 0;
    public double processResolver = 0;
    public double blockSystem = 0;

    /**
     * Lazily created on the first collectAsMap call and then reused, so each call overwrites the
     * same three entries in the map instance returned earlier.
     */
    private Map<String, String> collection;

    public final long token;

    public Performance(long token) {
        this.token = token;
    }

    /**
     * Resets all numeric counters to zero but leaves token and the cached collection map
     * untouched.
     */
    public void init() {
        templateTotal = 0;
        templateCount = 0;

        templateGetLocal = 0;
        templateGetRemote = 0;
        templateGetRemoteDownload = 0;
        templateLoad = 0;
        templateLoadParse= 0;
        templateLoadParseJson= 0;
        templateLoadParseCrossPlatform = 0;
        templateLoadParseXml = 0;

        mistItemCount = 0;
        totalDisplayNode = 0;
        buildDisplayNode = 0;

        calculateLayout = 0;

        renderCount = 0;
        renderDisplayNode = 0;
        inflateLayout = 0;
        bindLayout = 0;
        processResolver = 0;
        blockSystem = 0;
    }

    /**
     * Converts System.nanoTime to milliseconds as a double, e.g. 2,500,000 ns gives 2.5; the value
     * has no fixed origin, so only differences between readings are meaningful.
     */
    public static double currentTime() {
        return System.nanoTime() / 1000000d;
    }

    public static double timeCost(double startTime) {
        return currentTime() - startTime;
    }

    public Map<String, String> collectAsMap() {
        if (collection == null) {
            collection = new HashMap<String, String>();
        }
        this.collection.put("load", String.valueOf((int)(templateGetRemote)));
        // The int cast drops fractions, e.g. templateLoad 3.7 plus blockSystem 1.6 is 5.3, stored
        // as "5".
        this.collection.put("parse", String.valueOf((int)(templateLoad + blockSystem)));
        this.collection.put("render", String.valueOf(
                (int)(renderDisplayNode + inflateLayout + bindLayout + processResolver)));

        return collection;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "MIST-Performance >> templateCount=%d, templateTotal=%.3f, " +
                        "templateGetLocal=%.3f, templateGetRemote=%.3f, templateGetRemoteDownload=%.3f, " +
                        "templateLoad=%.3f, templateLoadParse=%.3f, templateLoadParseJson=%.3f, " +
                        "templateLoadParseCrossPlatform=%.3f, templateLoadParseXml=%.3f, " +
                        "mistItemCount=%d, totalDisplayNode=%.3f, buildDisplayNode=%.3f, " +
                        "calculateLayout=%.3f, renderCount=%d, renderDisplayNode=%.3f, " +
                        "inflateLayout=%.3f, bindLayout=%.3f, processResolver=%.3f",
                templateCount, templateTotal, templateGetLocal, templateGetRemote, templateGetRemoteDownload,
                templateLoad, templateLoadParse, templateLoadParseJson,
                templateLoadParseCrossPlatform, templateLoadParseXml,
                mistItemCount, totalDisplayNode, buildDisplayNode,
                calculateLayout, renderCount, renderDisplayNode,
                inflateLayout,bindLayout,processResolver);
    }

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale, e.g. 1.23456 becomes
     * "1.235".
     */
    public static String formatCost(double cost) {
        return String.format(Locale.US, "%.3f", cost);
    }

}
