/*
 * Holds one process-wide instance that hands out a DPSEngine, creating it on the first request and
 * caching it for later calls.
 */
package me.ele.im.base.utils;

import com.alibaba.dingpaas.base.DPSEngine;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.im.base.log.LogMsg;


public class StatisticUtil {

    public static final boolean isOpen = false;

    private DPSEngine engine;

    private Map<String, Long> mStartMap = new ConcurrentHashMap<>();
    private Map<String, Long> mLoginMap = new ConcurrentHashMap<>();

    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault());

    /**
     * The nested holder defers creating the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static final class Holder {
        static final StatisticUtil INSTANCE = new StatisticUtil();
    }

    public static StatisticUtil getInstance() {
        return StatisticUtil.Holder.INSTANCE;
    }

    public DPSEngine getDPSEngine() {
        if (null != engine) {
            return engine;
        }

        // A creation failure is logged and swallowed, so the caller gets null and a later call
        // tries again.
        try {
            if (null == engine) {
                engine = DPSEngine.createDPSEngine();
            }
        }catch (Throwable e){
            e.printStackTrace();
            LogMsg.buildMsg("getDPSEngine error: " + e.getMessage()).e().submit();
        }


        return engine;
    }
}
