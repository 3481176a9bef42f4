/*
 * Describes one business log record built through Builder and written by log(), which turns the
 * fields into a flat parameter map and passes it to the inherited EBLook.paramsToDB. Every builder
 * field is optional, and the record is checked only when log() runs.
 */
package com.valravel.ebai.look;

import android.text.TextUtils;

import com.valravel.ebai.look.common.EBLogConfig;
import com.valravel.ebai.look.enums.LogLevel;
import com.valravel.ebai.look.enums.LogType;
import com.valravel.ebai.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class EBLookBu extends EBLook {
    final LogType logType;
    final String logName;
    final Map<String, Object> logDetail;
    final LogLevel logLevel;
    final String logTagStr;
    final String[] logTagArr;
    final String seriesId;
    final boolean justTLog;

    /**
     * Copies references from the builder, so the detail map and tag array stay shared with whoever
     * supplied them, and later changes to them show up in log().
     */
    EBLookBu(Builder builder) {
        logType = builder.logType;
        logName = builder.logName;
        logDetail = builder.logDetail;
        logLevel = builder.logLevel;
        logTagStr = builder.logTagStr;
        logTagArr = builder.logTagArr;
        seriesId = builder.seriesId;
        justTLog = builder.justTLog;
    }

    /**
     * A record with no type or with an empty name is dropped silently; the timestamp is taken
     * before those checks.
     */
    public void log() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(EBLogConfig.TIMESTAMP, TimeUtils.getCurTimeMills());

        if (logType == null) {
            return;
        }
        params.put(EBLogConfig.LOG_TYPE, logType.getType());

        if (TextUtils.isEmpty(logName)) {
            return;
        }
        params.put(EBLogConfig.LOG_NAME, logName);

        // A null or empty detail map leaves the LOG_DETAIL key out instead of storing an empty
        // map.
        if (logDetail != null && logDetail.size() > 0) {
            params.put(EBLogConfig.LOG_DETAIL, logDetail);
        }

        // LOG_LEVEL is always set, defaulting to Info, so isUseAnswer always finds a level entry
        // for records made here.
        if (logLevel != null) {
            params.put(EBLogConfig.LOG_LEVEL, logLevel.getLevel());
        } else {
            params.put(EBLogConfig.LOG_LEVEL, LogLevel.Info.getLevel());
        }

        // The tag array takes priority over the string tag; ["a","b"] is joined as "a,b" with no
        // trailing comma.
        if (logTagArr != null && logTagArr.length > 0) {
            StringBuilder logTagBd = new StringBuilder();
            for (int i = 0; i < logTagArr.length; i++) {
                logTagBd.append(logTagArr[i]);
                if (i < logTagArr.length - 1) {
                    logTagBd.append(",");
                }
            }
            params.put(EBLogConfig.LOG_TAG, logTagBd.toString());
        } else if (!TextUtils.isEmpty(logTagStr)) {
            params.put(EBLogConfig.LOG_TAG, logTagStr);
        }

        if (this.seriesId != null && !this.seriesId.equals("")) {
            params.put(EBLogConfig.SERIES_ID, this.seriesId);
        }

        // Nothing is stored unless EBLook.init has run.
        paramsToDB(params, justTLog);
    }

    public static final class Builder {
        LogType logType;
        String logName;
        Map<String, Object> logDetail;
        LogLevel logLevel;
        String logTagStr;
        String[] logTagArr;
        String seriesId;
        boolean justTLog;

        public Builder logType(LogType logType) {
            this.logType = logType;
            return this;
        }

        public Builder logName(String logName) {
            this.logName = logName;
            return this;
        }

        public Builder logDetail(Map<String, Object> logDetail) {
            this.logDetail = logDetail;
            return this;
        }

        public Builder logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder logTag(String logTagStr) {
            this.logTagStr = logTagStr;
            return this;
        }

        public Builder logTag(String[] logTagArr) {
            this.logTagArr = logTagArr;
            return this;
        }

        public Builder seriesId(String seriesId) {
            this.seriesId = seriesId;
            return this;
        }

        /**
         * When true the record skips the answer store and is written only to TLog.
         */
        public Builder justTLog(boolean justTLog) {
            this.justTLog = justTLog;
            return this;
        }

        public EBLookBu build() {
            return new EBLookBu(this);
        }
    }
}
