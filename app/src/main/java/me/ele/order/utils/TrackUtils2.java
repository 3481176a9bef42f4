/*
 * Sends analytics events to the UT library in two ways. trackClick splits a dotted spm string into
 * at most four parts and hands them, with a copy of the extra data, to UTTrackerUtil.
 * trackCustomHit puts the whole spm string into a copy of the data, sends it through the default
 * tracker and ignores any failure.
 */
package me.ele.order.utils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;

public final class TrackUtils2 {

    public static void trackClick(String utKey, String utPage, String utParams, Map<String, String> map) {
        String spma;
        String spmb;
        String spmc;
        String spmd;
        // The regex splits on a literal dot. For "a.b.c", spma to spmc become "a", "b" and "c",
        // and spmd is "". Parts after the fourth are dropped, and null or empty input leaves all
        // four empty.
        String[] spmArray = StringUtils2.isEmpty(utParams) ? null : utParams.split("\\.");
        spma = spmArray == null || spmArray.length < 1 ? "" : spmArray[0];
        spmb = spmArray == null || spmArray.length < 2 ? "" : spmArray[1];
        spmc = spmArray == null || spmArray.length < 3 ? "" : spmArray[2];
        spmd = spmArray == null || spmArray.length < 4 ? "" : spmArray[3];


        HashMap<String, String> data = CollectionUtils2.isEmpty(map) ? new HashMap<String, String>() : new HashMap<>(map);
        UTTrackerUtil.trackClick(utKey, utPage, data, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return spma;
            }

            @Override
            public String getSpmb() {
                return spmb;
            }

            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    public static void trackCustomHit(String utKey, String utPage, String utParams, Map<String, String> map) {
        try {
            Map<String, String> params = CollectionUtils2.isEmpty(map) ? new HashMap<String, String>() : new HashMap<>(map);
            // The key goes into a fresh copy, so the caller's map never gains "spm". A null
            // utParams is stored as a null value.
            params.put("spm", utParams);

            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(utKey,
                    2201, utPage, "", "", params);
            // Every Throwable from building or sending, errors included, is swallowed, so tracking
            // never breaks the caller.
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable ignored) {
        }
    }

}
