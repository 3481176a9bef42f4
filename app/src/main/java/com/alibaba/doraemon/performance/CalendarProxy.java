/*
 * Hands out a Calendar in the default locale through a lazily built SoftReferenceProxy.
 * getCalendar first calls makeSureSoftProxy, which creates the single static proxy under a class
 * lock and gives it a creator whose create builds a default-locale Calendar and whose validate
 * returns its argument unchanged; getCalendar then reads the Calendar from that proxy.
 */
package com.alibaba.doraemon.performance;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.Locale;

public class CalendarProxy {
    private static transient IpChange $ipChange;

    private static SoftReferenceProxy<Calendar> mCalendar;

    static {
        ReportUtil.addClassCallTime(1064330724);
        mCalendar = null;
    }

    /**
     * 获取Calendar实例,会在不再使用时允许被回收,下次使用时重新创建
     */
    public static Calendar getCalendar() {
        IpChange change = $ipChange;
        // When the runtime reports that the hook handles this method, the call is routed to it and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(change, "154704")) {
            return (Calendar) change.ipc$dispatch("154704", new Object[0]);
        }
        makeSureSoftProxy();

        // The fallback covers a null proxy, for example when makeSureSoftProxy was routed to the
        // hook and never assigned mCalendar.
        return (mCalendar != null) ? mCalendar.get() : Calendar.getInstance(Locale.getDefault());
    }

    private static void makeSureSoftProxy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154707")) {
            change.ipc$dispatch("154707", new Object[0]);
            return;
        }
        // The outer check skips locking once the proxy exists; the inner one keeps a second thread
        // that waited on the lock from replacing the first thread's proxy.
        if (mCalendar == null) {
            synchronized (CalendarProxy.class) {
                if (mCalendar == null) {
                    mCalendar = new SoftReferenceProxy<Calendar>();
                    mCalendar.setCreator(new SoftReferenceProxy.Creator<Calendar>() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(619610481);
                            ReportUtil.addClassCallTime(-1455514751);
                        }

                        @Override
                        public Calendar create() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "154775")) {
                                return (Calendar) change.ipc$dispatch("154775", new Object[]{this});
                            }
                            return Calendar.getInstance(Locale.getDefault());
                        }

                        @Override
                        public Calendar validate(Calendar rawObject) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "154777")) {
                                return (Calendar) change.ipc$dispatch("154777", new Object[]{this, rawObject});
                            }
                            return rawObject;
                        }
                    });
                }
            }
        }
    }
}
