/*
 * Receives TLog statistics callbacks and reports each one twice: as a typed monitor event and as a
 * generic SLS record. event() first calls dispatchToStat, which maps the stage string to a small
 * integer code and, for the twelve listed stages, fills one of five nested MonitorEvent classes
 * from the params map and hands it to MonitorHolder's monitor. It then calls reportToSls, which
 * splits the same params into a tags map and an extra map, logs the combined map through LogFacade
 * and counts it with APFAnswers. The class keeps no state between calls; every value comes from
 * the arguments.
 */
package me.ele.log;

import com.taobao.tao.log.statistics.ITLogStatistics;

import java.util.HashMap;
import java.util.Map;

import me.ele.monitor.Dimension2;
import me.ele.monitor.MeasureField;
import me.ele.monitor.MonitorEvent;
import me.ele.monitor.MonitorHolder;
import me.ele.monitor.MonitorPoint;
import me.ele.wp.apfanswers.APFAnswers;

/**
 * Forwards TLog statistics events to the monitor and to SLS.
 */
public class TlogStatisticsReporter implements ITLogStatistics {

    /**
     * Serves as every nested event's monitor module, the SLS record's id and the log tag, so
     * changing it moves all three at once.
     */
    private static final String STATISTICS_ID = "TlogStatistics";
    private static final String LOG_FILE_INFO_EVENT = "logFileInfo";
    private static final String INIT_ERROR_EVENT = "initError";
    private static final String ARUP_ERROR_EVENT = "arupError";
    private static final String PRE_UPLOAD_ERROR_EVENT = "preUploadError";
    private static final String UPLOAD_EVENT = "upload";

    /**
     * The monitor step runs before the SLS step, and an unrecognised stage skips only the monitor
     * step, so it still reaches SLS. stage and params must be non-null: a String switch and
     * containsKey on null throw NullPointerException.
     */
    @Override
    public void event(String stage, Map<String, String> params) {
        dispatchToStat(stage, params);
        reportToSls(stage, params);
    }

    private void dispatchToStat(String stage, Map<String, String> params) {
        int event;
        // This first pass turns the stage name into a code so related stages can share one case
        // group below; for example "ut_tlog_accs_send_err" becomes 4 and lands in the InitStat
        // group for codes 1 to 5.
        switch (stage) {
            case "ut_tlog_init_err":
                event = 1;
                break;
            case "ut_tlog_cache_init_err":
                event = 2;
                break;
            case "ut_tlog_accs_init_err":
                event = 3;
                break;
            case "ut_tlog_accs_send_err":
                event = 4;
                break;
            case "ut_tlog_accs_receive_err":
                event = 5;
                break;
            case "ut_tlog_arup_err":
                event = 6;
                break;
            case "ut_tlog_file_upload_err":
                event = 7;
                break;
            case "ut_tlog_file_upload_one":
                event = 8;
                break;
            case "ut_tlog_file_upload_one_success":
                event = 9;
                break;
            case "ut_tlog_file_upload_one_err":
                event = 10;
                break;
            case "ut_tlog_file_upload_one_retry":
                event = 11;
                break;
            case "ut_tlog_file_size":
                event = 0;
                break;
            // Any other stage, including an empty string, gets -1, which matches no case below, so
            // no monitor event is sent.
            default:
                event = -1;
        }

        switch (event) {
            case 0:
                // Code 0 comes from "ut_tlog_file_size"; only keys present in params are copied,
                // so a missing key leaves that field null.
                LogFileInfoStat logFileInfoStat = new LogFileInfoStat();
                if (params.containsKey("fileDate")) {
                    logFileInfoStat.fileDate = params.get("fileDate");
                }
                if (params.containsKey("fileName")) {
                    logFileInfoStat.fileName = params.get("fileName");
                }
                if (params.containsKey("fileSize")) {
                    logFileInfoStat.fileSize = params.get("fileSize");
                }
                MonitorHolder.getMonitor().setMonitor(logFileInfoStat);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                InitStat initStat = new InitStat();
                // The raw stage name is kept as action so the five init and ACCS failure stages,
                // which share one monitor point, can still be told apart.
                initStat.action = stage;
                if (params.containsKey("errCode")) {
                    initStat.errCode = params.get("errCode");
                }
                if (params.containsKey("errMsg")) {
                    initStat.errMsg = params.get("errMsg");
                }
                MonitorHolder.getMonitor().setMonitor(initStat);
                break;
            case 6:
                ArupStat arupStat = new ArupStat();
                if (params.containsKey("uploadID")) {
                    arupStat.uploadID = params.get("uploadID");
                }
                if (params.containsKey("fileName")) {
                    arupStat.fileName = params.get("fileName");
                }
                if (params.containsKey("errCode")) {
                    arupStat.errCode = params.get("errCode");
                }
                if (params.containsKey("errMsg")) {
                    arupStat.errMsg = params.get("errMsg");
                }
                // fileSize is the only numeric field; if the key is absent it keeps the double
                // default 0.0.
                if (params.containsKey("fileSize")) {
                    String fileSize = params.get("fileSize");
                    // Catching Throwable also covers a null value, for which Double.parseDouble
                    // throws; "2048" becomes 2048.0, while "2KB" or null falls back to 0.0.
                    try {
                        arupStat.fileSize = Double.parseDouble(fileSize);
                    } catch (Throwable e) {
                        arupStat.fileSize = 0.0;
                    }
                }
                MonitorHolder.getMonitor().setMonitor(arupStat);
                break;
            case 7:
                PreUploadStat preUploadStat = new PreUploadStat();
                if (params.containsKey("uploadID")) {
                    preUploadStat.uploadID = params.get("uploadID");
                }
                // This reads a "stage" entry from params, not the stage argument, so the name
                // "ut_tlog_file_upload_err" itself is not stored on this event.
                if (params.containsKey("stage")) {
                    preUploadStat.stage = params.get("stage");
                }
                if (params.containsKey("fileType")) {
                    preUploadStat.fileType = params.get("fileType");
                }
                if (params.containsKey("reason")) {
                    preUploadStat.reason = params.get("reason");
                }
                if (params.containsKey("bizType")) {
                    preUploadStat.bizType = params.get("bizType");
                }
                if (params.containsKey("bizCode")) {
                    preUploadStat.bizCode = params.get("bizCode");
                }
                if (params.containsKey("errCode")) {
                    preUploadStat.errCode = params.get("errCode");
                }
                if (params.containsKey("errMsg")) {
                    preUploadStat.errMsg = params.get("errMsg");
                }
                MonitorHolder.getMonitor().setMonitor(preUploadStat);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
                UploadStat uploadStat = new UploadStat();
                // Codes 8 to 11 cover an upload attempt, its success, error and retry; action
                // holds the stage name, such as "ut_tlog_file_upload_one_retry", to separate them
                // under one point.
                uploadStat.action = stage;
                if (params.containsKey("uploadID")) {
                    uploadStat.uploadID = params.get("uploadID");
                }
                if (params.containsKey("fileType")) {
                    uploadStat.fileType = params.get("fileType");
                }
                if (params.containsKey("bizType")) {
                    uploadStat.bizType = params.get("bizType");
                }
                if (params.containsKey("bizCode")) {
                    uploadStat.bizCode = params.get("bizCode");
                }
                if (params.containsKey("errCode")) {
                    uploadStat.errCode = params.get("errCode");
                }
                if (params.containsKey("errMsg")) {
                    uploadStat.errMsg = params.get("errMsg");
                }
                MonitorHolder.getMonitor().setMonitor(uploadStat);
                break;
        }
    }

    /**
     * Builds a map with id, stage, tags and extra from the same params, with no filtering by
     * stage. Keys absent from params are left out rather than stored as null.
     */
    private void reportToSls(String stage, Map<String, String> params) {
        HashMap<String, Object> extra = new HashMap<>();
        HashMap<String, Object> tags = new HashMap<>();
        // errCode, errMsg, bizType, bizCode, reason and fileType go to tags, while uploadID and
        // the file details go to extra below; the params "stage" entry is copied to neither.
        if (params.containsKey("errCode")) {
            tags.put("errCode", params.get("errCode"));
        }
        if (params.containsKey("errMsg")) {
            tags.put("errMsg", params.get("errMsg"));
        }
        if (params.containsKey("bizType")) {
            tags.put("bizType", params.get("bizType"));
        }
        if (params.containsKey("bizCode")) {
            tags.put("bizCode", params.get("bizCode"));
        }
        if (params.containsKey("reason")) {
            tags.put("reason", params.get("reason"));
        }
        if (params.containsKey("fileType")) {
            tags.put("fileType", params.get("fileType"));
        }
        if (params.containsKey("uploadID")) {
            extra.put("uploadID", params.get("uploadID"));
        }
        if (params.containsKey("fileName")) {
            extra.put("fileName", params.get("fileName"));
        }
        if (params.containsKey("fileSize")) {
            extra.put("fileSize", params.get("fileSize"));
        }
        if (params.containsKey("fileDate")) {
            extra.put("fileDate", params.get("fileDate"));
        }
        // For stage "ut_tlog_arup_err" and params {errCode="-1", fileName="a.log"}, the result is
        // id=TlogStatistics, stage=ut_tlog_arup_err, tags={errCode=-1}, extra={fileName=a.log}.
        HashMap<String, Object> sls = new HashMap<>();
        sls.put("id", STATISTICS_ID);
        sls.put("stage", stage);
        sls.put("tags", tags);
        sls.put("extra", extra);
        // The same map is first written as text through LogFacade.logLong and then passed as a map
        // to APFAnswers under the name "count".
        LogFacade.logLong(STATISTICS_ID, "slsTracker", 4, sls.toString());
        APFAnswers.getInstance().trackCount("count", sls);
    }

    @MonitorPoint(module = STATISTICS_ID, point = LOG_FILE_INFO_EVENT)
    public static class LogFileInfoStat extends MonitorEvent {

        @MeasureField
        String fileName;
        @MeasureField
        String fileSize;
        @MeasureField
        String fileDate;

        /**
         * Package-private constructor; instances are made by dispatchToStat, which then sets the
         * fields directly.
         */
        LogFileInfoStat() {
        }

        @Override
        public String toString() {
            return "LogFileInfoStat{" +
                    "fileName='" + fileName + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    ", fileDate='" + fileDate + '\'' +
                    '}';
        }
    }

    @MonitorPoint(module = STATISTICS_ID, point = INIT_ERROR_EVENT)
    public static class InitStat extends MonitorEvent {

        @Dimension2
        String action;
        @Dimension2
        String errCode;
        @Dimension2
        String errMsg;

        InitStat() {
        }

        @Override
        public String toString() {
            return "InitStat{" +
                    "action='" + action + '\'' +
                    ", errCode='" + errCode + '\'' +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    @MonitorPoint(module = STATISTICS_ID, point = ARUP_ERROR_EVENT)
    public static class ArupStat extends MonitorEvent {

        @Dimension2
        String uploadID;
        @Dimension2
        String fileName;
        @MeasureField
        double fileSize;
        @Dimension2
        String errCode;
        @Dimension2
        String errMsg;

        ArupStat() {
        }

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
     * Used for code 7 only; it holds the widest set of params keys of the five events.
     */
    @MonitorPoint(module = STATISTICS_ID, point = PRE_UPLOAD_ERROR_EVENT)
    public static class PreUploadStat extends MonitorEvent {

        @Dimension2
        String uploadID;
        @Dimension2
        String stage;
        @Dimension2
        String fileType;
        @Dimension2
        String reason;
        @Dimension2
        String bizType;
        @Dimension2
        String bizCode;
        @Dimension2
        String errCode;
        @Dimension2
        String errMsg;

        PreUploadStat() {
        }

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
     * Shared by codes 8 to 11; it carries PreUploadStat's fields minus stage and reason, plus
     * action.
     */
    @MonitorPoint(module = STATISTICS_ID, point = UPLOAD_EVENT)
    public static class UploadStat extends MonitorEvent {

        @Dimension2
        String action;
        @Dimension2
        String uploadID;
        @Dimension2
        String fileType;
        @Dimension2
        String bizType;
        @Dimension2
        String bizCode;
        @Dimension2
        String errCode;
        @Dimension2
        String errMsg;

        UploadStat() {
        }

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
}
