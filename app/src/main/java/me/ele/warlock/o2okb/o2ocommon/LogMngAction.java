/*
 * Turns loosely typed parameter maps into tracker calls: each method reads values stored under the
 * key constants below, casts them and passes them to the SPM or SEM monitor wrappers, keeping no
 * state between calls.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.content.Context;

import com.ralrolia.android.ltracker.utils.SemMonitorWrap;
import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;

import java.util.Map;

public final class LogMngAction {
    /**
     * Keys callers must use. Values under ID, TYPE and RPC must be Strings and EXTRA a Map of
     * Strings, or the casts throw ClassCastException.
     */
    public static final String ID = "ID";
    public static final String TYPE = "TYPE";
    public static final String POS = "POS";
    public static final String RPC = "RPC";
    public static final String EXTRA = "EXTRA";

    /**
     * spm点击事件接口封装
     */
    public static void spmClick(Context context, Map<String, Object> params) {
        final String spm = (String) params.get(ID);
        Map<String, String> extra = (Map<String, String>) params.get(EXTRA);
        SpmMonitorWrap.behaviorClick(context, spm, extra);
    }

    public static void spmExposure(Context context, Map<String, Object> params) {
        final String spm = (String) params.get(ID);
        Map<String, String> extra = (Map<String, String>) params.get(EXTRA);
        SpmMonitorWrap.behaviorExpose(context, spm, extra);
    }

    public static void semClick(Context context, Map<String, Object> params) {
        final String spm = (String) params.get(ID);
        String seed = "";
        // Only an absent key keeps the empty default; a key mapped to null passes null on.
        if (params.containsKey(TYPE)) {
            seed = (String) params.get(TYPE);
        }
        String rpc = "";
        if (params.containsKey(RPC)) {
            rpc = (String) params.get(RPC);
        }
        // -1 stays when POS is missing or not a Number; a Double 3.7 becomes 3.
        int pos = -1;
        if (params.get(POS) instanceof Number) {
            pos = ((Number) params.get(POS)).intValue();
        }
        Map<String, String> extra = (Map<String, String>) params.get(EXTRA);
        SemMonitorWrap.behaviorClick(context, spm, rpc, seed, pos, extra);
    }

    public static void semExposure(Context context, Map<String, Object> params) {
        final String spm = (String) params.get(ID);
        Map<String, String> extra = (Map<String, String>) params.get(EXTRA);
        // Like spmExposure, this ignores TYPE, RPC and POS and calls the SPM wrapper.
        SpmMonitorWrap.behaviorExpose(context, spm, extra);
    }
}
