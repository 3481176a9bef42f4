package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the local image picker for a result. The picked paths come back under
 * {@link #EXTRA_RESULT} as a string array list.
 */
public class ImageSelector {
    public static final String EXTRA_RESULT = "select_result";

    /**
     * The config of the picker being opened. It holds the caller's loader, which an intent can't
     * carry, so the picker page reads it from here.
     */
    private static ImageConfig sConfig;

    public static void open(Activity activity, ImageConfig config) {
        if (config == null) {
            return;
        }
        sConfig = config;
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        activity.startActivityForResult(intent, config.requestCode);
    }

    static ImageConfig getConfig() {
        return sConfig;
    }
}
