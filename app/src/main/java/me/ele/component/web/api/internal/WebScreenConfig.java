/*
 * Shared constants: the immutable PendingIntent flag used for reminder notifications, and the
 * screen-capture callback config names.
 */
package me.ele.component.web.api.internal;

import android.app.PendingIntent;

public class WebScreenConfig {

    public static final int immutableFlag = PendingIntent.FLAG_IMMUTABLE;

    public static final String configName = "web_screen_callback_config";

    public static final String captureCallbackKey = "enable_screen_capture_callback";
}
