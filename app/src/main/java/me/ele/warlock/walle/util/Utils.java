/*
 * Adds static helpers on top of the inherited WalleUtils: a debug-only toast, a session id string
 * and list chunking. They share no state apart from the $ipChange check that each method runs
 * first.
 */
package me.ele.warlock.walle.util;

import com.alibaba.analytics.AnalyticsMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.lwalle.util.WalleUtils;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.AppUtils2;
import me.ele.naivetoast.NaiveToast;

public class Utils extends WalleUtils {

    private static transient IpChange $ipChange;

    public static void debugToast(final String msg) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "144975")) {
            $ipChange.ipc$dispatch("144975", new Object[]{msg});
        } else {
            if (!DebugConfig.enabled) {
                return;
            }

            // runOnMainThread comes from WalleUtils. msg is final so the anonymous Runnable can
            // capture it, and the Runnable runs its own $ipChange check.
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "144944")) {
                        $ipChange.ipc$dispatch("144944", new Object[]{this});
                    } else {
                        NaiveToast.makeActivityToast(msg, 1500).cancel();
                    }
                }
            });
        }
    }

    public static String getUtSessionId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "144990")) {
            return (String) $ipChange.ipc$dispatch("144990", new Object[]{});
        } else {
            // Joins the utdid, the app key and the analytics session_timestamp value with
            // underscores; a null part appears as the text "null" through string concatenation.
            return AppUtils2.getUtdid(BaseApplication.get()) + "_" + AppUtils2.getAppKey() + "_" + AnalyticsMgr.getValue("session_timestamp");
        }
    }

    /**
     * 列表分割
     *
     * @param list1 数据源
     * @param count 分割基数
     */
    public static <T> List<List<T>> splitList(List<T> list1, int count) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "144997")) {
            return (List) $ipChange.ipc$dispatch("144997", new Object[]{list1, Integer.valueOf(count)});
        } else {
            // Chunks are subList views of list1, not copies, so they reflect later changes to
            // list1. count is used as a divisor and must be positive. With 5 items and count 2,
            // totalLen is 2 and the loop yields [0,2), [2,4) and [4,5). With 4 items the last
            // range [4,4) is empty and skipped, and an empty list gives an empty result.
            List<List<T>> targetList = new ArrayList<>();
            int totalLen = (list1.size() / count);
            List<T> c = new ArrayList<>();
            for (int i = 0; i <= totalLen; i++) {
                if (i != totalLen) {
                    c = list1.subList(i * count, (i + 1) * count);
                } else {
                    c = list1.subList(i * count, list1.size());
                }
                if (c.size() > 0) {
                    targetList.add(c);
                }
            }
            return targetList;
        }
    }
}
