/*
 * Process-wide singleton holding the application Context and a clock offset. initContext stores
 * the first usable Context. setSystemTime records how far a supplied time differs from the device
 * clock, and getCurrentTimeMillis and its string form apply that offset to every later reading.
 * setDebug passes its flag straight to UtdidLogger.
 */
package com.ta.audid;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.audid.utils.UtdidLogger;

/**
 * 说明: 系统变量管理类
 */
public class Variables {

    private static transient IpChange $ipChange;

    private static final Variables mInstance = new Variables();
    private Context mContext = null;
    private volatile boolean bInit = false;
    // 与系统时间的偏差
    private long mDeltaTime = 0L;

    private Variables() {
    }

    public static Variables getInstance() {
        IpChange change = $ipChange;
        // Each method first checks $ipChange. When AndroidInstantRuntime.support returns true for
        // it and the method's id string, the call goes to ipc$dispatch with the receiver and
        // arguments packed into an Object array, and the body below is skipped; otherwise the
        // plain body runs.
        if (AndroidInstantRuntime.support(change, "166975")) {
            return (Variables) change.ipc$dispatch("166975", new Object[0]);
        }
        return mInstance;
    }

    public synchronized void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166989")) {
            change.ipc$dispatch("166989", new Object[]{this});
            return;
        }
        if (!bInit) {
            bInit = true;
        }
    }

    public synchronized void initContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167001")) {
            change.ipc$dispatch("167001", new Object[]{this, context});
            return;
        }
        // Only the first non-null context is kept, so later calls and calls with null leave
        // mContext unchanged. The application context is preferred so the singleton does not hold
        // a shorter-lived Activity.
        if (mContext == null) {
            if (context == null) {
                return;
            }
            if (context.getApplicationContext() != null) {
                mContext = context.getApplicationContext();
            } else {
                mContext = context;
            }
        }
    }

    public void setDebug(boolean debug) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167008")) {
            change.ipc$dispatch("167008", new Object[]{this, debug});
            return;
        }
        UtdidLogger.setDebug(debug);
    }

    /**
     * 获取Context
     */
    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166929")) {
            return (Context) change.ipc$dispatch("166929", new Object[]{this});
        }
        return mContext;
    }

    /**
     * 设置系统时间
     * @param curTime
     */
    public void setSystemTime(long curTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167018")) {
            change.ipc$dispatch("167018", new Object[]{this, curTime});
            return;
        }
        // Stores the offset rather than the time itself, so readings keep advancing: if curTime is
        // 5000 ms ahead of the device clock, mDeltaTime becomes 5000 and every later
        // getCurrentTimeMillis reads 5000 ms ahead as well.
        mDeltaTime = curTime - System.currentTimeMillis();
    }

    public long getCurrentTimeMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166950")) {
            return (Long) change.ipc$dispatch("166950", new Object[]{this});
        }
        return (System.currentTimeMillis() + mDeltaTime);
    }

    public String getCurrentTimeMillisString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "166959")) {
            return (String) change.ipc$dispatch("166959", new Object[]{this});
        }
        // Decimal text of the offset-adjusted time from getCurrentTimeMillis.
        return getCurrentTimeMillis() + "";
    }
}
