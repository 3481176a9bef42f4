/*
 * Supplies the app-event parts of a log sender built on its parent class: a filter that passes
 * only events AppLogUtils classifies as app events, a factory that wraps an event type and JSON
 * payload in a MediationEvent, and the event table name.
 */
package com.lorradex.stats;

import android.content.Context;

import com.lorradex.adevent.BaseEvent;
import com.lorradex.adevent.MediationEvent;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.logging.AdLogContext;
import com.lorradex.logging.Config2;
import com.lorradex.logging.EventData;
import com.lorradex.proxy.CsjSettings;
import com.app.utils.AppLogUtils;

import org.json.JSONObject;

/**
 *  上报的日志
 */
@VersionInfo(value = {0, 1, 2130, 72})
public class AppLogSender extends DownloadStatusControllerImpl {

    // This differs from the stats sender's table name, so the two senders name separate tables.
    private static final String SQL_CREATE_NAME = "adevent_applog";

    public AppLogSender(Context context, Config2 config, AdLogContext adLogContext, CsjSettings csjSettings) {
        super(context, config, adLogContext, csjSettings);
    }

    @Override
    public boolean shouldSend(EventData event) {
        return AppLogUtils.isAppEvent(event);
    }

    @Override
    public BaseEvent createEvent(String eventType, JSONObject eventData) {
        return new MediationEvent(eventType, eventData);
    }

    @Override
    public String getEventTableName() {
        return SQL_CREATE_NAME;
    }

}
