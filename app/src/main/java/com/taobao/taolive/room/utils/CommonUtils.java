/*
 * Small helpers: a clock-seeded random delay, plus object reads and writes through TLiveAdapter's
 * cache adapter. Cache failures are logged and turned into null or false instead of being thrown.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.Random;

public class CommonUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1765174424);
    }

    /**
     * Returns a value from 0 to maxTime − 1; Random.nextInt throws IllegalArgumentException when
     * maxTime is 0 or negative. Because the seed comes from the clock, two calls in the same
     * millisecond return the same value.
     */
    public static int getSwitchRoomRandomTime(int maxTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93670")) {
            return ((Integer) ipChange.ipc$dispatch("93670", new Object[]{Integer.valueOf(maxTime)})).intValue();
        }
        Random random = new Random(System.currentTimeMillis());
        int randomTime = random.nextInt(maxTime);
        return randomTime;
    }

    /**
     * Returns null after logging any exception; a NullPointerException is handled the same way as
     * every other exception.
     */
    public static Object readObjectFromFileCache(Context context, String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93675")) {
            return ipChange.ipc$dispatch("93675", new Object[]{context, fileName});
        }
        Object resultObj = null;
        try {
            return TLiveAdapter.getInstance().getCacheAdapter().readData(context, fileName);
        } catch (NullPointerException e) {
            e.printStackTrace();
            TLiveAdapter.getInstance().getTLogAdapter().loge("CommonUtils", e);
            return resultObj;
        } catch (Exception e2) {
            e2.printStackTrace();
            TLiveAdapter.getInstance().getTLogAdapter().loge("CommonUtils", e2);
            return resultObj;
        }
    }

    /**
     * false means either the adapter reported failure or the call threw; the caller cannot tell
     * which.
     */
    public static boolean writeObjectToFileCache(Context context, String fileName, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93679")) {
            return ((Boolean) ipChange.ipc$dispatch("93679", new Object[]{context, fileName, obj})).booleanValue();
        }
        try {
            return TLiveAdapter.getInstance().getCacheAdapter().writeData(context, fileName, obj);
        } catch (Exception e) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("CommonUtils", e);
            return false;
        }
    }
}
