package com.lorradex.touch;

import android.view.MotionEvent;
import android.view.View;

import com.lorradex.annotation.VersionInfo;

import java.util.Map;

/**
 * 从透传 Map 中安全提取 MotionEvent / View / 视图可见性 / 视图 attach 时间
 */
@VersionInfo(value = {0, 1, 305, 39})
public final class EventArgs {
    
    /**
     * 从参数 Map 中提取 MotionEvent
     * 
     * @param args 透传参数
     * @return MotionEvent 或 null
     */
    public static MotionEvent getMotionEvent(Map<String, Object> args) {
        if (args == null) {
            return null;
        }
        // The MotionEvent must be the first element of an Object[] stored under "args"; any other
        // shape yields null.
        Object raw = args.get("args");
        if (!(raw instanceof Object[])) {
            return null;
        }
        Object[] arr = (Object[]) raw;
        if (arr.length == 0 || !(arr[0] instanceof MotionEvent)) {
            return null;
        }
        return (MotionEvent) arr[0];
    }
    
    /**
     * 从参数 Map 中提取 View（容器）
     * 
     * @param args 透传参数
     * @return View 或 null
     */
    public static View getView(Map<String, Object> args) {
        if (args == null) {
            return null;
        }
        Object raw = args.get("view");
        if (raw instanceof View) {
            return (View) raw;
        }
        return null;
    }
    
    /**
     * 从参数 Map 中获取最近一次事件是否在视图内
     * 
     * @param args 透传参数
     * @return true 表示在视图内（默认），false 表示不在
     */
    public static boolean isLastEventInView(Map<String, Object> args) {
        // A missing map or a non-Boolean value counts as inside the view.
        if (args == null) {
            return true;
        }
        Object raw = args.get("lastEventInView");
        if (raw instanceof Boolean) {
            return (Boolean) raw;
        }
        return true;
    }
    
    /**
     * 从参数 Map 中获取视图 attach 的时间戳（毫秒）
     * 
     * @param args 透传参数
     * @return 时间戳，未获取到返回 -1
     */
    public static long getViewAttachTime(Map<String, Object> args) {
        if (args == null) {
            return -1;
        }
        Object raw = args.get("viewAttachTime");
        if (raw instanceof Long) {
            return (Long) raw;
        }
        // Any Number is accepted. longValue() truncates fractions, so 1.9 becomes 1.
        if (raw instanceof Number) {
            return ((Number) raw).longValue();
        }
        // -1 signals "absent". The caller treats every value of 0 or less as absent.
        return -1;
    }
}
