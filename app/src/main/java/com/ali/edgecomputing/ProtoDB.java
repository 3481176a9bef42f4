/*
 * Records location, touch, page, click and motion-sensor events as timestamped records appended to
 * named ProtoDB Series, through one shared ProtoDB instance returned by instance(). Each event
 * method opens its Series on first use, keys the record by the current time in milliseconds as a
 * decimal string, and formats it as a type word followed by name:format pairs. init prepares
 * AliNNPython and loads the ProtoDBBridge native library when native support is reported. A
 * static, replaceable ILog receives the messages ProtoDB writes itself.
 */
package com.ali.edgecomputing;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alivfsadapter.utils.AVFSApplicationUtils;
import com.taobao.android.alinnpython.AliNNPython;
import com.taobao.android.protodb.Key;
import com.taobao.android.protodb.Series;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 将定位、触摸、页面和传感器事件以记录形式写入ProtoDB的各个Series
 */

public class ProtoDB {
    /**
     * When this holds an IpChange, every public method of ProtoDB boxes its arguments into an
     * Object array, hands them to ipc$dispatch, and returns without running its own body.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * Passed as the second tag in init's log line, so DefaultLog prints it under the tag
     * "EC|ProtoDBW".
     */
    private final static String TAG = "ProtoDBW";
    /**
     * Static, so one logger serves the whole process; setLogger swaps it, and init reads it at
     * call time.
     */
    private static ILog logger;
    /**
     * Each of the five Series fields stays null until the first event of its kind, when the
     * matching method opens it once and keeps it for later appends.
     */
    private Series mLocationSeries;
    private Series mAcceSensorSeries;
    private Series mGyroSensorSeries;
    private Series mBehaviorSeries;
    private Series mPageAndClickSeries;

    static {
        ReportUtil.addClassCallTime(289896335);
        // Starting with DefaultLog means init can log before any setLogger call.
        logger = new DefaultLog();
    }

    /**
     * INSTANCE is built when this nested class is first initialized, which happens on first
     * access, such as the first instance() call; class initialization runs once, so every caller
     * gets the same object.
     */
    public static final class SingleHolder {
        public static transient volatile /* synthetic */ IpChange $ipChange;

        /**
         * ProtoDB实例
         */
        public static final ProtoDB INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1432375511);
            INSTANCE = new ProtoDB();
        }

        private SingleHolder() {
        }
    }

    /**
     * Returns the holder's instance unless a dispatcher is installed, in which case the
     * dispatcher's result is cast to ProtoDB.
     */
    public static ProtoDB instance() {
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? SingleHolder.INSTANCE : (ProtoDB) ipChange.ipc$dispatch("4880f59e", new Object[0]);
    }

    private ProtoDB() {
    }

    /**
     * @param path       路径，仅用于日志输出
     * @param appVersion app版本，仅用于日志输出
     */
    public void init(String path, String appVersion) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c6b2572b", new Object[]{this, path, appVersion});
            return;
        }
        // Runs on every init call, before the native library check.
        AliNNPython.initialize(AVFSApplicationUtils.getApplication());
        try {
            // ProtoDBBridge is loaded only when AliNNPython reports native support; otherwise init
            // just logs.
            if (AliNNPython.nativeAvailable()) {
                System.loadLibrary("ProtoDBBridge");
            }
        } catch (Throwable e) {
            // Catching Throwable also covers errors raised by loadLibrary, so a failed load is
            // logged through android.util.Log rather than the ILog and init still finishes.
            Log.e("ProtoDB", "load ProtoDBBridge failed");
        }
        // path and appVersion appear only in this message; nothing else in init uses them.
        logger.i("EC", TAG, "init called! path:" + path + ",appVersion:" + appVersion);
    }

    /**
     * 注入logger句柄，替换默认的日志实现
     */
    public void setLogger(ILog logger) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cc771e98", new Object[]{this, logger});
            return;
        }
        // Assigns the static field, so the new logger also applies to any later init call.
        ProtoDB.logger = logger;
    }

    /**
     * 记录定位信息，城市编码记为0
     */
    public void location(float latitude, float longitude, float accuracy,
                         String wifiSSID, int wifiStrength) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("de2c8775", new Object[]{this, new Float(latitude), new Float(longitude), new Float(accuracy), wifiSSID, new Integer(wifiStrength)});
            return;
        }
        // The Series is opened by name with a null second argument; later calls reuse the opened
        // object.
        if (mLocationSeries == null) {
            mLocationSeries = Series.open("location", null);
        }
        // Shares the "locationV2" layout with the six-argument overload, passing 0 as cityCode;
        // for example location(30.5f, 120.1f, 15f, "ap", -60) appends one record with those five
        // values and cityCode 0, keyed by the current millisecond count as a string.
        mLocationSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "locationV2 latitude:%f,longitude:%f,accuracy:%f,wifiSSID:%s,wifiStrength:%i4,cityCode:%i4",
                latitude, longitude, accuracy, wifiSSID, wifiStrength, 0);
    }

    /**
     * 记录定位信息，包含当前城市编码
     *
     * @param cityCode 城市编码
     */
    public void location(float latitude, float longitude, float accuracy,
                         String wifiSSID, int wifiStrength, int cityCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e764da2e", new Object[]{this, new Float(latitude), new Float(longitude), new Float(accuracy), wifiSSID, new Integer(wifiStrength), new Integer(cityCode)});
            return;
        }
        if (mLocationSeries == null) {
            mLocationSeries = Series.open("location", null);
        }
        // Same record as the five-argument overload, except that the caller's cityCode is stored
        // in place of 0.
        mLocationSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "locationV2 latitude:%f,longitude:%f,accuracy:%f,wifiSSID:%s,wifiStrength:%i4,cityCode:%i4",
                latitude, longitude, accuracy, wifiSSID, wifiStrength, cityCode);
    }

    /**
     * 触摸滑动开始信息
     */
    public void swipeBegin(float x, float y) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("327a8d16", new Object[]{this, new Float(x), new Float(y)});
            return;
        }
        // swipeBegin, swipeEnd, tapEvent and pageEvent all append to this one "behavior" series,
        // told apart by the leading word of the format: swipe_begin, swipe_end, tap or
        // page_change.
        if (mBehaviorSeries == null) {
            mBehaviorSeries = Series.open("behavior", null);
        }
        mBehaviorSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "swipe_begin x:%f,y:%f", x, y);
    }

    /**
     * 触摸滑动结束信息
     */
    public void swipeEnd(float x, float y) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("96641148", new Object[]{this, new Float(x), new Float(y)});
            return;
        }
        if (mBehaviorSeries == null) {
            mBehaviorSeries = Series.open("behavior", null);
        }
        mBehaviorSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "swipe_end x:%f,y:%f", x, y);
    }

    /**
     * Records a tap position in the shared "behavior" series under the word "tap".
     */
    public void tapEvent(float x, float y) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3c42e23e", new Object[]{this, new Float(x), new Float(y)});
            return;
        }
        if (mBehaviorSeries == null) {
            mBehaviorSeries = Series.open("behavior", null);
        }
        mBehaviorSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "tap x:%f,y:%f", x, y);
    }

    /**
     * Records a page change, with the event name and the page, in the "behavior" series.
     */
    public void pageEvent(String event, String page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("92003c66", new Object[]{this, event, page});
            return;
        }
        if (mBehaviorSeries == null) {
            mBehaviorSeries = Series.open("behavior", null);
        }
        mBehaviorSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "page_change event:%s,page:%s", event, page);
    }

    /**
     * Unlike pageEvent, writes to its own "pageAndClick" series, storing the page, the event id
     * and three free string arguments.
     */
    public void pageAndClickEvent(String page, String eventId, String arg1, String arg2, String arg3) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3d470d13", new Object[]{this, page, eventId, arg1, arg2, arg3});
            return;
        }
        if (mPageAndClickSeries == null) {
            mPageAndClickSeries = Series.open("pageAndClick", null);
        }
        mPageAndClickSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "pageAndClick page:%s,eventId:%s,arg1:%s,arg2:%s,arg3:%s", page, eventId, arg1, arg2, arg3);
    }

    /**
     * Appends one accelerometer sample of three float axes to the "acce" series.
     */
    public void acceEvent(float x, float y, float z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("50e71c23", new Object[]{this, new Float(x), new Float(y), new Float(z)});
            return;
        }
        if (mAcceSensorSeries == null) {
            mAcceSensorSeries = Series.open("acce", null);
        }
        mAcceSensorSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "acce x:%f,y:%f,z:%f", x, y, z);
    }

    /**
     * Appends one gyroscope sample of three float axes to the "gyro" series, laid out like
     * acceEvent.
     */
    public void gyroEvent(float x, float y, float z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e04a824e", new Object[]{this, new Float(x), new Float(y), new Float(z)});
            return;
        }
        if (mGyroSensorSeries == null) {
            mGyroSensorSeries = Series.open("gyro", null);
        }
        mGyroSensorSeries.appendRecord(new Key(String.valueOf(System.currentTimeMillis())),
                "gyro x:%f,y:%f,z:%f", x, y, z);
    }

    /**
     * ProtoDB使用的log接口
     */
    public interface ILog {
        /**
         * Each level takes two tags and a message; inside ProtoDB only init calls the logger, and
         * only i.
         */
        public void i(String tag1, String tag2, String msg);

        public void d(String tag1, String tag2, String msg);

        public void v(String tag1, String tag2, String msg);

        public void e(String tag1, String tag2, String msg);
    }

    /**
     * 默认的log实现，可通过setLogger替换
     */
    public static class DefaultLog implements ILog {
        public static transient volatile /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1679709800);
            ReportUtil.addClassCallTime(-1444048336);
        }

        @Override
        public void i(String tag1, String tag2, String msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("1849364e", new Object[]{this, tag1, tag2, msg});
                return;
            }
            // The two tags are joined with "|" into one Android log tag, so i("EC", "ProtoDBW",
            // msg) logs under "EC|ProtoDBW"; d, v and e build their tag the same way.
            Log.i(tag1 + "|" + tag2, msg);
        }

        @Override
        public void d(String tag1, String tag2, String msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c4bc3689", new Object[]{this, tag1, tag2, msg});
                return;
            }
            Log.d(tag1 + "|" + tag2, msg);
        }

        @Override
        public void v(String tag1, String tag2, String msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("f1849c1b", new Object[]{this, tag1, tag2, msg});
                return;
            }
            Log.v(tag1 + "|" + tag2, msg);
        }

        @Override
        public void e(String tag1, String tag2, String msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d572034a", new Object[]{this, tag1, tag2, msg});
                return;
            }
            Log.e(tag1 + "|" + tag2, msg);
        }
    }
}
