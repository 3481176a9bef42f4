/*
 * Holds the string keys for the app channel and two image-loader logging entries, so code that
 * writes them and code that reads them use the same text.
 */
package me.ele.base;

public class ConfigKeys {
    public static final String CHANNEL_KEY = "app_channel";
    public static final String IMAGE_LOADER_HAS_LOG_CRASHLYTICS_KEY = "image_loader_has_log_crashlytics";
    public static final String IMAGE_LOADER_LOG_VERSION_KEY = "image_loader_log_version";
}
