/*
 * Forwards Phenix realtime log reports to APFAnswers at Error level, copying both info maps into
 * new HashMaps and passing type, the copies and code to trackClickWithBuilder.
 */
package me.ele.base.image.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.common.UnitedLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 以 Error 级别上报 Phenix 的实时日志
 */
public class ApfRealtimeLog implements UnitedLog.RealtimeLog {
    // 热修复补丁分发入口
    private static transient IpChange $ipChange;

    @Override
    public void report(String type, String code, Map<String, String> info,Map<String, Object> info2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98064")) {
            change.ipc$dispatch("98064", new Object[]{this, type, code, info, info2});
            return;
        }
        // new HashMap throws NullPointerException on a null map, so a null info or info2 fails
        // here before anything is tracked.
        HashMap<String, Object> info2Copy = new HashMap<>(info2);
        HashMap<String, String> infoCopy = new HashMap<>(info);
        APFAnswers.getInstance().trackClickWithBuilder(type, info2Copy, infoCopy, code, LogLevel2.Error);
    }
}
