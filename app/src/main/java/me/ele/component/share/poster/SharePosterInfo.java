/*
 * Parses a poster-share JSON string into an immutable description of a share poster: template
 * type, background or head image URL, intro image, QR code data, title and description texts, and
 * a save flag. fromJson is the entry point and returns null instead of throwing on bad input. The
 * nested helpers parse each sub-object with defaults, so every @NonNull field is populated. The
 * image holders carry mutable bitmaps that callers fill later with setBitmap, so checks such as
 * isPosterAvailable depend on when they run relative to loading.
 */
package me.ele.component.share.poster;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.ColorUtils;
import me.ele.component.log.ComponentLogger;

public final class SharePosterInfo {

    private static final String TAG = "SharePosterInfo";

    //@formatter:off
    private static final String KEY_TEMPLATE_ID =             "templateId";
    private static final String KEY_BACKGROUND_IMAGE =        "backgroundImage";
    private static final String KEY_HEAD_IMAGE =              "headImage";

    private static final String KEY_INTRO_IMAGE =             "introImage";
    private static final String KEY_QR_CODE =                 "qrCode";

    /**
     * The value under this key is a string that parseCode parses again as a JSON object holding
     * the image and qrCode entries.
     */
    private static final String KEY_CODE =                    "code";

    private static final String KEY_TEXTS =                   "texts";

    private static final String KEY_TITLE =                   "title";
    private static final String KEY_DESC =                    "desc";

    /**
     * Read only inside the nested code object, not at the top level.
     */
    private static final String KEY_IMAGE =                   "image";

    /**
     * These three keys are read from each text item, texts.title and texts.desc.
     */
    private static final String KEY_TEXT =                    "text";
    private static final String KEY_COLOR =                   "color";
    private static final String KEY_BOLD =                    "bold";

    private static final String KEY_ENABLE_SAVE_POSTER =      "enableSavePoster";
    //@formatter:on


    /**
     * {@link TemplateType#ACTIVITY}时有效
     */
    public final String headImage;

    /**
     * {@link TemplateType#GENERAL}时有效
     */
    public final String backgroundImage;

    /**
     * Never null, because TemplateType.from falls back to UNKNOW for missing or unrecognised ids.
     */
    @NonNull
    public final TemplateType templateType;

    @NonNull
    public final IntroImage introImage;

    @NonNull
    public final PosterCode qrCode;

    @NonNull
    public final PosterTexts texts;

    public final boolean enableSavePoster;


    /**
     * Starts empty. The composed poster is set on it later, and isPosterAvailable stays false
     * until it holds a usable bitmap.
     */
    @NonNull
    public final BitmapImage posterBitmap;


    /**
     * Fields are read independently. A missing key gives a null URL, an UNKNOW template, or empty
     * code and text holders, never an exception from these helpers.
     */
    private SharePosterInfo(@NonNull JSONObject jsonObject) {
        templateType = TemplateType.from(jsonObject.getString(KEY_TEMPLATE_ID));
        backgroundImage = jsonObject.getString(KEY_BACKGROUND_IMAGE);
        headImage = jsonObject.getString(KEY_HEAD_IMAGE);
        introImage = new IntroImage(jsonObject.getString(KEY_INTRO_IMAGE));
        qrCode = PosterCode.parseCode(jsonObject.getString(KEY_CODE), jsonObject.getString(KEY_QR_CODE));
        texts = PosterTexts.parseTexts(jsonObject.getJSONObject(KEY_TEXTS));
        // A missing or null enableSavePoster value yields false.
        enableSavePoster = Boolean.TRUE == jsonObject.getBoolean(KEY_ENABLE_SAVE_POSTER);

        posterBitmap = new BitmapImage();
    }


    /**
     * Only the image relevant to the template is checked: backgroundImage for GENERAL and
     * headImage for ACTIVITY. UNKNOW always yields false.
     */
    public boolean hasTemplateImage() {
        return ((templateType == TemplateType.GENERAL) && !TextUtils.isEmpty(backgroundImage))/* 通用模板 */ ||
                ((templateType == TemplateType.ACTIVITY) && !TextUtils.isEmpty(headImage))/* 活动模板 */;
    }


    public boolean isTemplateSupported() {
        return (templateType == TemplateType.GENERAL) ||
                (templateType == TemplateType.ACTIVITY);
    }

    /**
     * Unlike hasTemplateImage, this ignores the URLs and requires the rendered posterBitmap to be
     * non-null, unrecycled and of non-zero size.
     */
    public boolean isPosterAvailable() {
        return ((templateType == TemplateType.GENERAL) || (templateType == TemplateType.ACTIVITY))/* 当前支持的模板 */ &&
                posterBitmap.hasBitmap();
    }

    /**
     * Null-safe wrapper, so callers can test an unparsed result directly.
     */
    public static boolean isTemplateImageValid(@Nullable SharePosterInfo sharePosterInfo) {
        return (sharePosterInfo != null) && sharePosterInfo.hasTemplateImage();
    }


    public static boolean isPosterValid(@Nullable SharePosterInfo sharePosterInfo) {
        return (sharePosterInfo != null) && sharePosterInfo.isPosterAvailable();
    }


    /**
     * Returns null on empty or unparsable input and logs a warning instead of propagating the
     * error.
     */
    @Nullable
    public static SharePosterInfo fromJson(@Nullable String json) {
        // Throwable is caught, so errors from both JSON parsing and the constructor end up as a
        // null result.
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (jsonObject == null) {
                logError("---[from]---json-is-null---");
                return null;
            }

            return new SharePosterInfo(jsonObject);

        } catch (Throwable throwable) {
            logError("---[from]---error---" + throwable);
        }

        return null;
    }


    private static void logError(@NonNull String line) {
        ComponentLogger.warn(TAG, line);
    }


    public static class PosterCode {

        public final String image;

        public final String qrCode;


        public PosterCode(String image, String qrCode) {
            this.image = image;
            this.qrCode = qrCode;
        }

        public boolean isValid() {
            return hasImage() || hasQrCode()/* 二维码信息有效 */;
        }

        public boolean hasImage() {
            return !TextUtils.isEmpty(image)/* 二维码图片URL有效(优先) */;
        }

        public boolean hasQrCode() {
            return !TextUtils.isEmpty(qrCode)/* 二维码信息有效 */;
        }


        /**
         * The qrCode argument comes from the top-level qrCode key and takes precedence. The nested
         * value is used only when it is empty. Example: code {"image":"u","qrCode":"a"} with
         * argument "b" gives image "u", qrCode "b". With an empty argument it gives qrCode "a".
         */
        @NonNull
        static PosterCode parseCode(String code, String qrCode) {
            // Remains empty when code is absent or not a JSON object, so hasImage is then false.
            String parsedImageUrl = "";
            try {
                JSONObject jsonObject = JSONObject.parseObject(code);
                if (jsonObject != null) {
                    parsedImageUrl = jsonObject.getString(KEY_IMAGE);
                    if (TextUtils.isEmpty(qrCode)) {
                        qrCode = jsonObject.getString(KEY_QR_CODE);
                    }
                }

            } catch (Throwable throwable) {
                logError("---Code---[from]---error---" + throwable);
            }

            return new PosterCode(parsedImageUrl, qrCode);
        }

        @NonNull
        @Override
        public String toString() {
            return "Code{" + "image='" + image + '\'' + ", qrCode='" + qrCode +
                    '\'' + '}';
        }
    }


    public static class PosterTexts {

        @NonNull
        public final TextItem title;

        @NonNull
        public final TextItem desc;


        /**
         * The defaults #333333 for the title and #666666 for the description apply only when the
         * whole item object is missing.
         */
        public PosterTexts(JSONObject title, JSONObject desc) {
            this.title = TextItem.parseTextItem(title, ColorUtils.parseColor("#333333"));
            this.desc = TextItem.parseTextItem(desc, ColorUtils.parseColor("#666666"));
        }


        @NonNull
        public static PosterTexts parseTexts(JSONObject texts) {
            JSONObject title = null;
            JSONObject desc = null;
            if (texts != null) {
                title = texts.getJSONObject(KEY_TITLE);
                desc = texts.getJSONObject(KEY_DESC);
            }

            return new PosterTexts(title, desc);
        }
    }


    public static class TextItem {

        /**
         * 文本
         */
        public final String text;

        /**
         * 文本颜色
         */
        public final int color;

        /**
         * 文本增粗
         */
        public final boolean bold;


        public TextItem(String text, int color, boolean bold) {
            this.text = text;
            this.color = color;
            this.bold = bold;
        }


        /**
         * When jsonObj is present, the color always comes from parsing its color string, and the
         * default is not used. The text may then be null if the text key is absent. A missing or
         * null bold value gives false.
         */
        @NonNull
        public static TextItem parseTextItem(JSONObject jsonObj, int defaultColor) {
            String text = "";
            int color = defaultColor;
            boolean bold = false;
            if (jsonObj != null) {
                text = jsonObj.getString(KEY_TEXT);
                color = ColorUtils.parseColor(jsonObj.getString(KEY_COLOR));
                bold = jsonObj.getBoolean(KEY_BOLD) == Boolean.TRUE;
            }

            return new TextItem(text, color, bold);
        }

        public boolean hasText() {
            return !TextUtils.isEmpty(text);
        }
    }


    public static class IntroImage extends UrlImage {

        public IntroImage(String url) {
            super(url);
        }


        /**
         * Rejects images narrower than half their height. A 500x1000 image (ratio 0.5) passes,
         * while 400x900 (about 0.44) fails even though it holds a valid bitmap.
         */
        @Override
        public boolean hasBitmap() {
            if (super.hasBitmap()) {
                return Float.compare((getBitmap().getWidth() * 1.0f) / getBitmap().getHeight(), 0.5f) >= 0;
            }

            return false;
        }
    }


    public static class UrlImage extends BitmapImage {

        public final String url;


        public UrlImage(String url) {
            this.url = url;
        }


        public boolean hasUrl() {
            return !TextUtils.isEmpty(url);
        }
    }


    /**
     * Mutable holder whose hasBitmap accepts only a non-null, unrecycled bitmap with positive
     * width and height.
     */
    public static class BitmapImage {

        private Bitmap bitmap;


        public boolean hasBitmap() {
            return bitmap != null &&
                    !bitmap.isRecycled() &&
                    (bitmap.getWidth() > 0) &&
                    (bitmap.getHeight() > 0);
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public BitmapImage setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }


        /**
         * The reference is kept after recycling, but hasBitmap then reports false because the
         * bitmap is recycled.
         */
        public void recycle() {
            if (hasBitmap()) {
                bitmap.recycle();
            }
        }
    }


    public enum TemplateType {
        UNKNOW("unknow", "未知模板"),
        GENERAL("general", "通用模板"),
        ACTIVITY("activity", "活动模板");

        @NonNull
        public final String value;

        @NonNull
        public final String description;


        TemplateType(@NonNull String value, @NonNull String description) {
            this.value = value;
            this.description = description;
        }

        @Override
        public String toString() {
            return "{value: " + value + ", description: "
                    + description + '}';
        }

        /**
         * Matching is exact and case-sensitive against value. A null or unlisted string yields
         * UNKNOW.
         */
        @NonNull
        public static TemplateType from(@Nullable String value) {
            for (TemplateType type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }

            return UNKNOW;
        }
    }

}
