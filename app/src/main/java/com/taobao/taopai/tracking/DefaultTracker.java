/*
 * Connects the Tracker hooks to two reporting back ends: errors and messages go to
 * BizErrorReporter, and events and device reports go to the default UTTracker. Both error paths
 * fill a BizErrorModule with the same business type and differ in how entries are grouped. The
 * reporter and tracker instances are fetched once, in the constructor. The send context comes from
 * SendService at each call.
 */
package com.taobao.taopai.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Map;

public final class DefaultTracker extends Tracker {

    protected static final String BIZ_ERROR_TYPE_TAOPAI = "TAOPAI_ERROR";
    private static final String EVENT_ID_EXPOSURE = "2201";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TYPE = "type";

    private static final String PAGE_TIXEL2 = "Tixel2";

    private static final String TAG = "TRACKER";

    private static final String EVENT_NAME_DEVICE_REPORT = "DeviceReport";

    private final BizErrorReporter reporter;
    private final UTTracker tracker;

    public DefaultTracker() {
        this.reporter = BizErrorReporter.getInstance();
        this.tracker = UTAnalytics.getInstance().getDefaultTracker();
    }

    @Override
    protected void guardedSendThrowable(int type, @NonNull Throwable throwable, @Nullable String businessCode, @Nullable String businessMessage) throws Throwable {
        BizErrorModule bizErrorModule = new BizErrorModule();
        bizErrorModule.aggregationType = AggregationType.STACK;
        bizErrorModule.businessType = BIZ_ERROR_TYPE_TAOPAI;
        bizErrorModule.exceptionCode = businessCode;
        bizErrorModule.exceptionId = type + "";
        bizErrorModule.exceptionDetail = businessMessage;
        bizErrorModule.thread = Thread.currentThread();
        bizErrorModule.exceptionArg1 = null;
        bizErrorModule.throwable = throwable;
        Context mContext = SendService.getInstance().context;
        reporter.send(mContext, bizErrorModule);
    }

    @Override
    protected void guardedSendMessage(@NonNull String businessCode, @Nullable String businessMessage, @Nullable Throwable throwable, @Nullable String businessLevel) throws Throwable {
        BizErrorModule bizErrorModule = new BizErrorModule();
        bizErrorModule.aggregationType = AggregationType.CONTENT;
        bizErrorModule.businessType = BIZ_ERROR_TYPE_TAOPAI;
        bizErrorModule.exceptionCode = businessCode;
        bizErrorModule.exceptionId = businessMessage;
        bizErrorModule.exceptionDetail = businessLevel;
        bizErrorModule.thread = Thread.currentThread();
        bizErrorModule.throwable = throwable;
        Context mContext = SendService.getInstance().context;
        reporter.send(mContext, bizErrorModule);
    }

    @Override
    protected void guardedSendEvent(String pageName, String... customData) throws Throwable {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(null).setEventPage(pageName).setProperty("_field_event_id", EVENT_ID_EXPOSURE);
        // customData holds alternating key/value pairs
        for (int i = 0; i < customData.length; i += 2) {
            builder.setProperty(customData[i], customData[i + 1]);
        }

        tracker.send(builder.build());
    }

    @Override
    protected void guardedSendDeviceReport(String type, String customData) {
        Map<String, String> params =
                new UTHitBuilders.UTCustomHitBuilder(EVENT_NAME_DEVICE_REPORT)
                        .setEventPage(PAGE_TIXEL2)
                        .setProperty("_field_event_id", EVENT_ID_EXPOSURE)
                        .setProperty(KEY_TYPE, type)
                        .setProperty(KEY_SDK_VERSION, "")
                        .setProperty(KEY_CONTENT, customData)
                        .build();
        tracker.send(params);
    }

}
