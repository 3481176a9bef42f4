/*
 * Supplies the statistics-event parts of a log sender built on BaseLogSender: a filter that passes
 * only events AppLogUtils classifies as stats events, a factory that builds a StatsEvent, and the
 * event table name.
 */
package com.lorradex.stats;

import android.content.Context;

import com.lorradex.adevent.BaseEvent;
import com.lorradex.adevent.StatsEvent;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.xfl.RequestRange;
import com.lorradex.logging.AdLogContext;
import com.lorradex.logging.Config2;
import com.lorradex.logging.EventData;
import com.lorradex.proxy.CsjSettings;
import com.app.utils.AppLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  统计用的日志
 */
@VersionInfo(value = {0, 1, 2130, 67})
public class StatsLogSender extends BaseLogSender {

    private static final String SQL_CREATE_NAME = "logstats";

    public StatsLogSender(Context context, Config2 config, AdLogContext adLogContext, CsjSettings csjSettings) {
        // A null config is replaced by the result of RequestRange.defaultRange(). The parent takes
        // the context first and the config third.
        super(context, adLogContext, config == null ? RequestRange.defaultRange() : config, csjSettings);
    }

    @Override
    public boolean shouldSend(EventData event) {
        return AppLogUtils.isStatsEvent(event);
    }

    @Override
    public BaseEvent createEvent(JSONObject obj, String method, int eventType) throws JSONException {
        // Only the method name and JSON object are used, and the eventType argument is ignored.
        return new StatsEvent(method, obj);
    }

    @Override
    public String getEventTableName() {
        return SQL_CREATE_NAME;
    }

}
