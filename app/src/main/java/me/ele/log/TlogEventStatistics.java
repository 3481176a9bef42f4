/*
 * Turns log-library statistic events into typed monitor events and also sends each one as a
 * generic tracked event. `event` is the single entry point. It first passes the event name and its
 * string map to `dispatchStat`, which picks one of five nested `MonitorEvent` classes by name,
 * copies over the keys that are present, and hands the object to `Monitor2.getListener().onStat`.
 * It then calls `reportToSls`, which copies a fixed set of keys into a nested map whatever the
 * name was, logs that map, and passes it to `APFAnswers.trackEvent`. No state is kept between
 * calls.
 */
package me.ele.log;

import android.util.Log;

import com.taobao.tao.log.statistics.ITLogStatistics;

import java.util.HashMap;
import java.util.Map;

import me.ele.monitor.DimensionField;
import me.ele.monitor.MeasureField;
import me.ele.monitor.Monitor2;
import me.ele.monitor.MonitorEvent;
import me.ele.monitor.MonitorPoint;
import me.ele.wp.apfanswers.APFAnswers;

/**
 * 处理Tlog内部的点位, 同时上报到Monitor和SLS
 */
public class TlogEventStatistics implements ITLogStatistics {
    private static final String TAG = "TlogStatistics";

    /**
     * Built only for "ut_tlog_file_size". All three fields stay as the raw strings from the map,
     * so `fileSize` is never parsed here.
     */
    @MonitorPoint(module = TAG, point = LOG_FILE_INFO)
    public static class LogFileInfoStat extends MonitorEvent {
        @MeasureField
        String fileName;
        @MeasureField
        String fileSize;
        @MeasureField
        String fileDate;

        LogFileInfoStat() {}

        @Override
        public String toString() {
            return "LogFileInfoStat{" +
                    "fileName='" + fileName + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    ", fileDate='" + fileDate + '\'' +
                    '}';
        }
    }

    /**
     * Shared by five different failure names in `dispatchStat`. The `action` field keeps the exact
     * name, so those events stay apart even though they use one point.
     */
    @MonitorPoint(module = TAG, point = INIT_ERROR)
    public static class InitStat extends MonitorEvent {
        @DimensionField
        String action;
        @DimensionField
        String errCode;
        @DimensionField
        String errMsg;

        InitStat() {}

        @Override
        public String toString() {
            return "InitStat{" +
                    "action='" + action + '\'' +
                    ", errCode='" + errCode + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * This is the only stat class with a numeric field. `fileSize` is parsed from the map's string
     * in `dispatchStat`, and the value defaults to 0 when it cannot be read.
     */
    @MonitorPoint(module = TAG, point = ARUP_ERROR)
    public static class ArupStat extends MonitorEvent {
        @DimensionField
        String uploadID;
        @DimensionField
        String fileName;
        @MeasureField
        double fileSize;
        @DimensionField
        String errCode;
        @DimensionField
        String errMsg;

        ArupStat() {}

        @Override
        public String toString() {
            return "ARUPStat{" +
                    "uploadID='" + uploadID + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", fileSize=" + fileSize +
                    ", errCode='" + errCode + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Filled only for "ut_tlog_file_upload_err". It is the only class that takes the map's "stage"
     * and "reason" entries.
     */
    @MonitorPoint(module = TAG, point = PRE_UPLOAD_ERROR)
    public static class PreUploadStat extends MonitorEvent {
        @DimensionField
        String uploadID;
        @DimensionField
        String stage;
        @DimensionField
        String fileType;
        @DimensionField
        String reason;
        @DimensionField
        String bizType;
        @DimensionField
        String bizCode;
        @DimensionField
        String errCode;
        @DimensionField
        String errMsg;

        PreUploadStat() {}

        @Override
        public String toString() {
            return "PreUploadStat{" +
                    "uploadID='" + uploadID + '\'' +
                    ", stage='" + stage + '\'' +
                    ", fileType='" + fileType + '\'' +
                    ", reason='" + reason + '\'' +
                    ", bizType='" + bizType + '\'' +
                    ", bizCode='" + bizCode + '\'' +
                    ", errCode='" + errCode + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Shared by the four "ut_tlog_file_upload_one*" names. The `action` field holds which of the
     * four arrived.
     */
    @MonitorPoint(module = TAG, point = UPLOAD)
    public static class UploadStat extends MonitorEvent {
        @DimensionField
        String action;
        @DimensionField
        String uploadID;
        @DimensionField
        String fileType;
        @DimensionField
        String bizType;
        @DimensionField
        String bizCode;
        @DimensionField
        String errCode;
        @DimensionField
        String errMsg;

        UploadStat() {}

        @Override
        public String toString() {
            return "UploadStat{" +
                    "action='" + action + '\'' +
                    ", uploadID='" + uploadID + '\'' +
                    ", fileType='" + fileType + '\'' +
                    ", bizType='" + bizType + '\'' +
                    ", bizCode='" + bizCode + '\'' +
                    ", errCode='" + errCode + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * These point names are referenced by the annotations above. Because they are compile-time
     * constants, those annotations can use them before they are declared.
     */
    private static final String LOG_FILE_INFO = "logFileInfo";
    private static final String INIT_ERROR = "initError";
    private static final String ARUP_ERROR = "arupError";
    private static final String PRE_UPLOAD_ERROR = "preUploadError";
    private static final String UPLOAD = "upload";


    /**
     * @param s         点位信息
     * @param stringMap 点位参数, 不定的
     */
    @Override
    public void event(String s, Map<String, String> stringMap) {
        // Monitor dispatch runs first. If it throws, for example on a null name in the switch or a
        // null map, the `reportToSls` call below is never reached.
        dispatchStat(s, stringMap);

        // Runs for every event name, including names that `dispatchStat` ignores.
        reportToSls(s, stringMap);
    }

    /**
     * 处理单点统计
     */
    private void dispatchStat(String s, Map<String, String> stringMap) {
        // A `String` switch matches with `equals`, so names must match exactly and in case. A name
        // with no case falls to `default`, and no monitor stat is sent for it.
        switch (s) {
            case "ut_tlog_file_size": {
                // Each field is set only when its key is present, so a missing key leaves the
                // field null. A key that is present but mapped to null also leaves null.
                LogFileInfoStat map = new LogFileInfoStat();
                // 文件日期
                if (stringMap.containsKey("fileDate")) {
                    map.fileDate = stringMap.get("fileDate");
                }
                // 文件名称
                if (stringMap.containsKey("fileName")) {
                    map.fileName = stringMap.get("fileName");
                }
                // 文件大小
                if (stringMap.containsKey("fileSize")) {
                    map.fileSize = stringMap.get("fileSize");
                }
                Monitor2.getListener().onStat(map);
            }
            break;
            // All five names fall through to one block. Any of them produces the same `InitStat`
            // shape, with only `action` differing.
            case "ut_tlog_init_err":
                // fall-through to handle init stat
            case "ut_tlog_cache_init_err":
                // fall-through to handle init stat
            case "ut_tlog_accs_init_err":
                // fall-through to handle init stat
            case "ut_tlog_accs_send_err":
                // fall-through to handle init stat
            case "ut_tlog_accs_receive_err": {
                // Only errCode and errMsg are read here. Other keys in the map, such as uploadID,
                // are ignored for these names.
                InitStat initStat = new InitStat();
                initStat.action = s;
                // 日志服务初始化异常
                // 缓存服务初始化异常
                // 云推送服务初始化异常
                // 上报异常
                // 响应异常
                if (stringMap.containsKey("errCode")) {
                    initStat.errCode = stringMap.get("errCode");
                }
                if (stringMap.containsKey("errMsg")) {
                    initStat.errMsg = stringMap.get("errMsg");
                }
                Monitor2.getListener().onStat(initStat);
            }
            break;
            case "ut_tlog_arup_err": {
                ArupStat arupStat = new ArupStat();
                if (stringMap.containsKey("uploadID")) {
                    arupStat.uploadID = stringMap.get("uploadID");
                }
                if (stringMap.containsKey("fileName")) {
                    arupStat.fileName = stringMap.get("fileName");
                }
                if (stringMap.containsKey("errCode")) {
                    arupStat.errCode = stringMap.get("errCode");
                }
                if (stringMap.containsKey("errMsg")) {
                    arupStat.errMsg = stringMap.get("errMsg");
                }
                // When the key is absent, `fileSize` keeps its default of 0.0. When it is present,
                // "2048" gives 2048.0, while "", "abc" or a null value makes `parseDouble` throw,
                // and the catch sets 0. So a bad value and a real zero look the same.
                if (stringMap.containsKey("fileSize")) {
                    // 异常处理, 防止string是空, 格式异常
                    String fileSize = stringMap.get("fileSize");
                    try {
                        arupStat.fileSize = Double.parseDouble(fileSize);
                    } catch (Throwable t) {
                        arupStat.fileSize = 0;
                    }
                }
                Monitor2.getListener().onStat(arupStat);
            }
            break;
            // Unlike the upload block below, this one also copies "stage" and "reason", but it has
            // no `action`. The event name itself is not stored on the object.
            case "ut_tlog_file_upload_err": {
                PreUploadStat preUploadStat = new PreUploadStat();
                // uuid
                if (stringMap.containsKey("uploadID")) {
                    preUploadStat.uploadID = stringMap.get("uploadID");
                }
                // stage
                if (stringMap.containsKey("stage")) {
                    preUploadStat.stage = stringMap.get("stage");
                }
                // 上传文件的类型
                if (stringMap.containsKey("fileType")) {
                    preUploadStat.fileType = stringMap.get("fileType");
                }
                // 合并阶段或者上传前错误原因标识
                if (stringMap.containsKey("reason")) {
                    preUploadStat.reason = stringMap.get("reason");
                }
                if (stringMap.containsKey("bizType")) {
                    preUploadStat.bizType = stringMap.get("bizType");
                }
                if (stringMap.containsKey("bizCode")) {
                    preUploadStat.bizCode = stringMap.get("bizCode");
                }
                // 错误码
                if (stringMap.containsKey("errCode")) {
                    preUploadStat.errCode = stringMap.get("errCode");
                }
                // 错误内容
                if (stringMap.containsKey("errMsg")) {
                    preUploadStat.errMsg = stringMap.get("errMsg");
                }

                Monitor2.getListener().onStat(preUploadStat);
            }
            break;
            case "ut_tlog_file_upload_one":
                // fall-through
            case "ut_tlog_file_upload_one_success":
                // fall-through
            case "ut_tlog_file_upload_one_err":
                // fall-through
            case "ut_tlog_file_upload_one_retry": {
                UploadStat uploadStat = new UploadStat();
                // The name is stored so that the start, success, error and retry variants can be
                // told apart under the single `UPLOAD` point.
                uploadStat.action = s;
                if (stringMap.containsKey("uploadID")) {
                    uploadStat.uploadID = stringMap.get("uploadID");
                }
                // 上传文件的类型
                if (stringMap.containsKey("fileType")) {
                    uploadStat.fileType = stringMap.get("fileType");
                }
                if (stringMap.containsKey("bizType")) {
                    uploadStat.bizType = stringMap.get("bizType");
                }
                if (stringMap.containsKey("bizCode")) {
                    uploadStat.bizCode = stringMap.get("bizCode");;
                }
                // 错误码
                if (stringMap.containsKey("errCode")) {
                    uploadStat.errCode = stringMap.get("errCode");;
                }
                // 错误内容
                if (stringMap.containsKey("errMsg")) {
                    uploadStat.errMsg = stringMap.get("errMsg");;
                }

                Monitor2.getListener().onStat(uploadStat);
            }
            break;
            // Unknown names are still reported through `reportToSls`, because `event` calls it
            // whatever the name.
            default:
                // nothing do here
                break;
        }
    }

    /**
     * Splits the map's known keys into two groups. errCode, errMsg, bizType, bizCode, reason and
     * fileType go into "tags", while uploadID, fileName, fileSize and fileDate go into "extra".
     * Any other key, "stage" included, is dropped.
     */
    private void reportToSls(String s, Map<String, String> stringMap) {
        Map<String, String> tags = new HashMap<>();
        Map<String, Object> extra = new HashMap<>();
        if (stringMap.containsKey("errCode")) {
            tags.put("errCode", stringMap.get("errCode"));
        }
        if (stringMap.containsKey("errMsg")) {
            tags.put("errMsg", stringMap.get("errMsg"));
        }
        if (stringMap.containsKey("bizType")) {
            tags.put("bizType", stringMap.get("bizType"));
        }
        if (stringMap.containsKey("bizCode")) {
            tags.put("bizCode", stringMap.get("bizCode"));
        }
        if (stringMap.containsKey("reason")) {
            tags.put("reason", stringMap.get("reason"));
        }
        if (stringMap.containsKey("fileType")) {
            tags.put("fileType", stringMap.get("fileType"));
        }
        // The "extra" values are copied as the raw strings. So fileSize stays a string here, even
        // though `ArupStat` parses it to a double.
        if (stringMap.containsKey("uploadID")) {
            extra.put("uploadID", stringMap.get("uploadID"));
        }
        if (stringMap.containsKey("fileName")) {
            extra.put("fileName", stringMap.get("fileName"));
        }
        if (stringMap.containsKey("fileSize")) {
            extra.put("fileSize", stringMap.get("fileSize"));
        }
        if (stringMap.containsKey("fileDate")) {
            extra.put("fileDate", stringMap.get("fileDate"));
        }

        // Worked example: the name "ut_tlog_arup_err" with {errCode:"1", fileSize:"20"} becomes
        // {id:"TlogStatistics", stage:"ut_tlog_arup_err", tags:{errCode:"1"},
        // extra:{fileSize:"20"}}. The two inner maps are always added, even when they are empty.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", TAG);
        // "stage" here is the event name, not the map's own "stage" entry. That entry is not
        // forwarded in either group.
        params.put("stage", s);
        params.put("tags", tags);
        params.put("extra", extra);
        // Logs the whole `params` map through `HashMap.toString`, so the key order in the line is
        // not fixed.
        LogUtil2.log(TAG, "slsTracker", Log.INFO, params.toString());
        // Every event is tracked under the same event name "count". Different events are told
        // apart only by the "stage" entry inside `params`.
        APFAnswers.getInstance().trackEvent("count", params);
    }
}
