/*
 * Reads two on/off switches of the android_mcenter_del experiment through JarvisTools and keeps
 * them in a static cache, plus a brand switch that is read again on every call. The first call to
 * either delete check fetches both variables in one call and stores both, so the other check then
 * finds its value cached. A variable counts as on only when its value prints as "1".
 */
package me.ele.message.conversation;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;

public final class DelExperiment {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG;
    // Experiment values keyed by "experiment/variable"
    private static final Map<String, Object> cache;

    static {
        ReportUtil.addClassCallTime(845300832);
        TAG = DelExperiment.class.getSimpleName();
        cache = new HashMap();
    }

    /**
     * Holds the class lock for the whole lookup; the inner block takes the same lock again, which
     * Java allows because monitors are reentrant.
     */
    public static synchronized boolean isImDeleted() {
        boolean booleanValue;
        synchronized (DelExperiment.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46221")) {
                booleanValue = ((Boolean) ipChange.ipc$dispatch("46221", new Object[0])).booleanValue();
            } else {
                // Values, once stored, are reused for the rest of the process, since nothing in
                // this class removes entries.
                Object obj = cache.get("android_mcenter_del/imDel");
                if (obj == null) {
                    Map hashMap = new HashMap();
                    // Both variables are requested with "0" as their supplied value.
                    hashMap.put("imDel", "0");
                    hashMap.put("msgDel", "0");
                    Map activatedExprimentByCode = JarvisTools.activatedExprimentByCode("android_mcenter_del", hashMap);
                    Map map = cache;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("android_mcenter_del/");
                    stringBuilder.append("imDel");
                    // String.valueOf turns a missing key into "null", which gives FALSE; only a
                    // value printing exactly "1" turns the switch on.
                    Object obj2 = ("1".equals(String.valueOf(activatedExprimentByCode.get("imDel"))) ? 1 : 0) != 0 ? Boolean.TRUE : Boolean.FALSE;
                    map.put(stringBuilder.toString(), obj2);
                    map = cache;
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("android_mcenter_del/");
                    stringBuilder.append("msgDel");
                    Object obj3 = ("1".equals(String.valueOf(activatedExprimentByCode.get("msgDel"))) ? 1 : 0) != 0 ? Boolean.TRUE : Boolean.FALSE;
                    map.put(stringBuilder.toString(), obj3);
                    // Returns the freshly computed imDel value; the msgDel value stays cached for
                    // isMsgDeleted.
                    obj = obj2;
                }
                // Logged on every call, whether the value was cached or not.
                Log.i(TAG, String.format(Locale.getDefault(), "android_mcenter_del实验 %s: %s", new Object[]{"imDel", obj}));
                booleanValue = ((Boolean) obj).booleanValue();
            }
        }
        return booleanValue;
    }

    public static boolean isMsgDeleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46229")) {
            return ((Boolean) ipChange.ipc$dispatch("46229", new Object[0])).booleanValue();
        }
        // Same fill logic keyed on msgDel, so whichever delete check runs first stores both
        // values.
        Object obj = cache.get("android_mcenter_del/msgDel");
        if (obj == null) {
            Map hashMap = new HashMap();
            hashMap.put("imDel", "0");
            hashMap.put("msgDel", "0");
            Map activatedExprimentByCode = JarvisTools.activatedExprimentByCode("android_mcenter_del", hashMap);
            Map map = cache;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("android_mcenter_del/");
            stringBuilder.append("imDel");
            map.put(stringBuilder.toString(), ("1".equals(String.valueOf(activatedExprimentByCode.get("imDel"))) ? 1 : 0) != 0 ? Boolean.TRUE : Boolean.FALSE);
            map = cache;
            stringBuilder = new StringBuilder();
            stringBuilder.append("android_mcenter_del/");
            stringBuilder.append("msgDel");
            obj = ("1".equals(String.valueOf(activatedExprimentByCode.get("msgDel"))) ? 1 : 0) != 0 ? Boolean.TRUE : Boolean.FALSE;
            map.put(stringBuilder.toString(), obj);
        }
        Log.i(TAG, String.format(Locale.getDefault(), "android_mcenter_del实验 %s: %s", new Object[]{"msgDel", obj}));
        return ((Boolean) obj).booleanValue();
    }

    public static boolean isBrandEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46213")) {
            return ((Boolean) ipChange.ipc$dispatch("46213", new Object[0])).booleanValue();
        }
        Map hashMap = new HashMap();
        hashMap.put("brand_enable", "1");
        // Not cached: JarvisTools is asked on each call with "1" supplied for brand_enable, and
        // only a value printing as "1" enables the brand.
        return "1".equals(String.valueOf(JarvisTools.activatedExprimentByCode("messageCenter_brand", hashMap).get("brand_enable")));
    }
}
