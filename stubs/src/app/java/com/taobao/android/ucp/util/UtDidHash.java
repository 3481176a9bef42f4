// Stand-in for the reach SDK's UtDidHash: whether this device falls in a plan's device sample.
package com.taobao.android.ucp.util;

import android.text.TextUtils;

import com.taobao.tao.Globals;
import com.ut.device.UTDevice;

/**
 * The device's utdid is hashed to a bucket 0..99. An expression lists the buckets that are in,
 * as numbers and ranges separated by commas ("0-49,75"); an empty expression takes every device.
 */
public class UtDidHash {

    public static boolean isHitUtdidHash(String utdidHashExpr) {
        if (TextUtils.isEmpty(utdidHashExpr)) {
            return true;
        }
        String utdid = UTDevice.getUtdid(Globals.getApplication());
        if (utdid == null) {
            return false;
        }
        int bucket = (utdid.hashCode() & Integer.MAX_VALUE) % 100;
        for (String part : utdidHashExpr.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            try {
                int dash = part.indexOf('-');
                int from = Integer.parseInt((dash < 0 ? part : part.substring(0, dash)).trim());
                int to = dash < 0 ? from : Integer.parseInt(part.substring(dash + 1).trim());
                if (bucket >= from && bucket <= to) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
