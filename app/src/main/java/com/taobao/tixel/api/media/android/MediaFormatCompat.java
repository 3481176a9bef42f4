/*
 * Gathers string keys and MIME type names for media formats as constants. These are crop keys
 * matching android.media.MediaFormat, codec-specific data keys, image MIME types, and
 * tixel-prefixed keys for display size and EXIF orientation.
 */
package com.taobao.tixel.api.media.android;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Media format definition for tixel
 */
public class MediaFormatCompat {

    /**
     * @see android.media.MediaFormat#KEY_CROP_LEFT
     */
    public static final String KEY_CROP_LEFT = "crop-left";

    /**
     * @see android.media.MediaFormat#KEY_CROP_RIGHT
     */
    public static final String KEY_CROP_RIGHT = "crop-right";

    /**
     * @see android.media.MediaFormat#KEY_CROP_BOTTOM
     */
    public static final String KEY_CROP_BOTTOM = "crop-bottom";

    /**
     * @see android.media.MediaFormat#KEY_CROP_TOP
     */
    public static final String KEY_CROP_TOP = "crop-top";

    public static final String MIMETYPE_IMAGE_HEIC = "image/heic";
    /**
     * Unlike the other MIME constants, the sequence values carry no image/ prefix.
     */
    public static final String MIMETYPE_IMAGE_HEIC_SEQUENCE = "heic-sequence";

    public static final String MIMETYPE_IMAGE_HEIF = "image/heif";
    public static final String MIMETYPE_IMAGE_HEIF_SEQUENCE = "heif-sequence";

    public static final String MIMETYPE_IMAGE_JPEG = "image/jpeg";

    public static final String MIMETYPE_IMAGE_PNG = "image/png";

    /**
     * For decoder, which require PPS or SPS as parameter will read this key
     */
    public static final String KEY_CSD0 = "csd-0";

    /**
     * Further codec-specific data keys, following csd-0 in the MediaFormat numbering.
     */
    public static final String KEY_CSD1 = "csd-1";

    public static final String KEY_CSD2 = "csd-2";

    /**
     * Application Common Key
     */
    public static final String KEY_DISPLAY_WIDTH = "tixel-display-width";
    /**
     * The tixel- prefix keeps these keys apart from the platform's own MediaFormat key names.
     */
    public static final String KEY_DISPLAY_HEIGHT = "tixel-display-height";
    public static final String KEY_EXIF_ORIENTATION = "tixel-exif-orientation";

    static {
        ReportUtil.addClassCallTime(-741038491);
    }
}
