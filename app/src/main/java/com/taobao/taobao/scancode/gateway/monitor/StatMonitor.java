/*
 * Reports scan-code metrics to AppMonitor under the module "TaoBao_ScanCode". register() sets up
 * three stat monitors: recognition time, page-open time, and decode duration with album, preview
 * and lottery measures. The commit methods then send values to them using the same module, monitor
 * and measure names. Each registration is guarded by its own static flag, so repeated register()
 * calls register each monitor once per process. Recognition success or failure goes separately to
 * an AppMonitor alarm point.
 */
package com.taobao.taobao.scancode.gateway.monitor;

import com.alibaba.android.lottery.SimpleResult;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.android.scanui.util.ScanLog;
import com.taobao.taobao.scancode.v2.result.MaResult;

public class StatMonitor {

    /**
     * Each flag is set to true just before the matching AppMonitor.register call, so a second
     * register() skips that monitor; nothing here resets them to false.
     */
    private static boolean hasRegisterMaStatMonitor = false;
    private static boolean hasRegisterOpenPageStatMonitor = false;
    private static boolean hasRegisterDecodeUseTs = false;

    private static final String SCANCODE_MODULE = "TaoBao_ScanCode";
    /**
     * The measure key and the monitor name below share the text "recognitionTime";
     * commitRecognitionTime uses one as the monitor point and the other as the measure key.
     */
    private static final String MA_RECOGNITION_TIME_MEASURE_VALUE = "recognitionTime";
    private static final String MA_TYPE_DIMENSION = "maType";
    private static final String MA_RECOGNITION_TIME_MONITOR = "recognitionTime";
    /**
     * One monitor point is shared by all three decode-duration commits; each commit fills a
     * different one of the three measures registered for it.
     */
    private static final String decodeUseTs_TIME_MONITOR = "decodeUseTs";
    private static final String MA_ALBUM_DECODE_VALUE = "album_decode";
    private static final String MA_PREVIEW_DECODE_VALUE = "preview_decode";
    private static final String MA_LOTTERY_DECODE_VALUE = "lottery_decode";
    /**
     * This is used as a dimension name, not as a measure; commitPageOpen always sets it to "1".
     */
    private static final String MA_OPEN_PAGE_DECODE_VALUE = "open_page_time";
    private static final String PAGE_OPEN_MEASURE_VALUE = "page_open";
    private static final String OPEN_PAGE_STAT_MONITOR = "openPage";

    public static void register() {

        // The three registrations are independent of each other, and each is skipped after its
        // first run because of its flag.
        registerMaStatMonitor();
        registerOpenPageStatMonitor();
        registerDecodeUseTs();
    }

    private static void registerMaStatMonitor() {

        if (hasRegisterMaStatMonitor) {
            return;
        }

        // The flag is set before registering, so the guard holds even if this method is entered
        // again.
        hasRegisterMaStatMonitor = true;

        // 注册 DimensionSet
        DimensionSet dimensionSet = DimensionSet.create();
        // maType is the only dimension of the recognition-time monitor; commitRecognitionTime
        // fills it with the caller's type string.
        dimensionSet.addDimension(new Dimension(MA_TYPE_DIMENSION, "QR"));

        // 注册 MeasureSet
        MeasureSet measureSet = MeasureSet.create()
                                          .addMeasure(MA_RECOGNITION_TIME_MEASURE_VALUE);

        // 注册
        AppMonitor.register(SCANCODE_MODULE, MA_RECOGNITION_TIME_MONITOR, measureSet, dimensionSet);
    }

    private static void registerDecodeUseTs() {

        if (hasRegisterDecodeUseTs) {

            return;
        }

        hasRegisterDecodeUseTs = true;

        // 注册 DimensionSet
        DimensionSet dimensionSet = DimensionSet.create();
        // The decode-duration monitor has the same maType dimension; the commit methods set it
        // from the scan result or pass no dimension set at all.
        dimensionSet.addDimension(new Dimension(MA_TYPE_DIMENSION));

        // 注册 MeasureSet
        MeasureSet measureSet = MeasureSet.create()
                                          .addMeasure(MA_ALBUM_DECODE_VALUE)
                                          .addMeasure(MA_PREVIEW_DECODE_VALUE)
                                          .addMeasure(MA_LOTTERY_DECODE_VALUE);

        // 注册
        AppMonitor.register(SCANCODE_MODULE, decodeUseTs_TIME_MONITOR, measureSet, dimensionSet);
    }

    private static void registerOpenPageStatMonitor() {

        if (hasRegisterOpenPageStatMonitor) {
            return;
        }
        hasRegisterOpenPageStatMonitor = true;

        DimensionSet dimensionSet = DimensionSet.create();
        // Here the dimension is added by name only; it is the key that commitPageOpen fills.
        dimensionSet.addDimension(MA_OPEN_PAGE_DECODE_VALUE);

        // 注册 MeasureSet
        MeasureSet measureSet = MeasureSet.create().addMeasure(PAGE_OPEN_MEASURE_VALUE);

        // 注册
        AppMonitor.register(SCANCODE_MODULE, OPEN_PAGE_STAT_MONITOR, measureSet, dimensionSet);
    }

    public static void commitPageOpen(long time) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // Every page-open sample carries the same dimension value "1", so this dimension does not
        // split the data; only the measured time varies.
        dimensionValueSet.setValue(MA_OPEN_PAGE_DECODE_VALUE, "1");

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(PAGE_OPEN_MEASURE_VALUE, time);

        // 提交统计数据
        AppMonitor.Stat.commit(SCANCODE_MODULE,
                OPEN_PAGE_STAT_MONITOR,
                dimensionValueSet,
                measureValueSet);
        ScanLog.i("Monitor:%s->[%s]:%s,[%s] + 1",
                PAGE_OPEN_MEASURE_VALUE, PAGE_OPEN_MEASURE_VALUE,
                time, MA_OPEN_PAGE_DECODE_VALUE);
    }

    /**
     * 提交识别时间
     *
     * @param time
     */
    public static void commitRecognitionTime(String type, long time) {

        // type is stored unchanged as the maType value, and time is recorded in whatever unit the
        // caller measured.
        DimensionValueSet dimensionValueSet = DimensionValueSet.create().setValue(MA_TYPE_DIMENSION, type);
        MeasureValueSet measureValueSet = MeasureValueSet.create().setValue(MA_RECOGNITION_TIME_MEASURE_VALUE, time);

        // 提交统计数据
        AppMonitor.Stat.commit(SCANCODE_MODULE,
                MA_RECOGNITION_TIME_MONITOR,
                dimensionValueSet,
                measureValueSet);
        ScanLog.i("Monitor:%s->[%s]:%s,[%s]:%s",
                MA_RECOGNITION_TIME_MONITOR, MA_RECOGNITION_TIME_MEASURE_VALUE,
                time, MA_TYPE_DIMENSION, type);
    }

    /**
     * 提交识别成功率
     *
     * @param isSuccess
     */
    public static void commitMaDecodeResult(boolean isSuccess) {

        // A successful decode counts as an alarm success. A failure is counted with a fixed error
        // code and message, so failures carry no per-case detail.
        if (isSuccess) {
            AppMonitor.Alarm.commitSuccess("tbscancode", "recognitionRate");
        } else {
            AppMonitor.Alarm.commitFail("tbscancode", "recognitionRate", "decode123", "decode fail");
        }
        ScanLog.i("Monitor:tbscancode.recognitionRate->%s", isSuccess);
    }

    public static void commitDecodeAlbumUseTs(long use, MaResult result) {
        DimensionValueSet dimensionValueSet = null;

        // Without a result or a result type, dimensionValueSet stays null and the sample is
        // committed with no maType. Otherwise the type's name() string becomes the maType value.
        if ((result != null) && (result.getType() != null)) {
            String mType = result.getType().name();
            dimensionValueSet = DimensionValueSet.create().setValue(MA_TYPE_DIMENSION, mType);
            ScanLog.i("Monitor:%s->[%s]:%s.", decodeUseTs_TIME_MONITOR, "type", mType);
        }

        MeasureValueSet measureValueSet = MeasureValueSet.create().setValue(MA_ALBUM_DECODE_VALUE, use);

        // 提交统计数据
        AppMonitor.Stat.commit(SCANCODE_MODULE, decodeUseTs_TIME_MONITOR, dimensionValueSet, measureValueSet);
        ScanLog.i("Monitor:%s->[%s]:%s", decodeUseTs_TIME_MONITOR, MA_ALBUM_DECODE_VALUE, use);
    }

    public static void commitDecodePreviewUseTs(long use, MaResult result) {
        MeasureValueSet measureValueSet = MeasureValueSet.create();

        DimensionValueSet dimensionValueSet = null;

        // The null handling is the same as in the album case; only the measure key differs.
        if ((result != null) && (result.getType() != null)) {
            String mType = result.getType().name();
            dimensionValueSet = DimensionValueSet.create().setValue(MA_TYPE_DIMENSION, mType);
            ScanLog.i("Monitor:%s->[%s]:%s.", decodeUseTs_TIME_MONITOR, "type", mType);
        }

        measureValueSet.setValue(MA_PREVIEW_DECODE_VALUE, use);

        // 提交统计数据
        AppMonitor.Stat.commit(SCANCODE_MODULE, decodeUseTs_TIME_MONITOR, dimensionValueSet, measureValueSet);
        ScanLog.i("Monitor:%s->[%s]:%s,", decodeUseTs_TIME_MONITOR, MA_PREVIEW_DECODE_VALUE, use);
    }

    public static void commitDecodeLotteryUseTs(long use, SimpleResult result) {
        DimensionValueSet dimensionValueSet = null;

        if (result != null) {
            String mType;

            // Type 1 maps to "DM", and every other value, such as 0 or 2, maps to "PDF417". A null
            // result leaves the dimension set null, as in the other decode commits.
            if (result.getType() == 1) {
                mType = "DM";
            } else {
                mType = "PDF417";
            }
            dimensionValueSet = DimensionValueSet.create().setValue(MA_TYPE_DIMENSION, mType);
            ScanLog.i("Monitor:%s->[%s]:%s.", decodeUseTs_TIME_MONITOR, "type", mType);
        }

        MeasureValueSet measureValueSet = MeasureValueSet.create().setValue(MA_LOTTERY_DECODE_VALUE, use);

        // 提交统计数据
        AppMonitor.Stat.commit(SCANCODE_MODULE, decodeUseTs_TIME_MONITOR, dimensionValueSet, measureValueSet);

        ScanLog.i("Monitor:%s->[%s]:%s", decodeUseTs_TIME_MONITOR, MA_LOTTERY_DECODE_VALUE, use);
    }
}
