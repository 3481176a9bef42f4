/*
 * Parses a JSON string into a fixed description of a share poster: its template, background and
 * head image URLs, an intro image, a code given as an image URL or QR text, title and description
 * text styles, and a save flag. fromJson is the entry point. It returns null and logs a warning
 * when parsing fails or yields no object. Bitmaps are attached later to the mutable PosterBitmap
 * holders (introImage and placeholder). The availability checks combine the template with either
 * the image URLs or those holders.
 */
package me.ele.component.share.poster;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.logging.ComponentLogger;

public final class PosterInfo {
    private static final String TAG = "SharePosterInfo";

    @NonNull
    public final Template2 template;

    public final String backgroundImage;
    public final String headImage;
    @NonNull
    public final IntroImage introImage;
    @NonNull
    public final PosterCode posterCode;
    @NonNull
    public final PosterTexts texts;

    public final boolean enableSavePoster;

    @NonNull
    public final PosterBitmap placeholder;

    private static final String KEY_TEMPLATE_ID = "templateId";
    private static final String KEY_BACKGROUND_IMAGE = "backgroundImage";
    private static final String KEY_HEAD_IMAGE = "headImage";
    private static final String KEY_INTRO_IMAGE = "introImage";
    private static final String KEY_QR_CODE = "qrCode";
    private static final String KEY_CODE = "code";
    private static final String KEY_TEXTS = "texts";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TEXT = "text";
    private static final String KEY_COLOR = "color";
    private static final String KEY_BOLD = "bold";
    private static final String KEY_ENABLE_SAVE_POSTER = "enableSavePoster";


    private PosterInfo(@NonNull JSONObject json) {
        // Template2.from maps a missing or unrecognised id to UNKNOW, so template is never null.
        template = Template2.from(json.getString(KEY_TEMPLATE_ID));
        backgroundImage = json.getString(KEY_BACKGROUND_IMAGE);
        headImage = json.getString(KEY_HEAD_IMAGE);
        introImage = new IntroImage(json.getString(KEY_INTRO_IMAGE));
        // The top-level qrCode wins. The qrCode inside the code object is used only when the
        // top-level value is empty.
        posterCode = PosterCode.fromJson(json.getString(KEY_CODE), json.getString(KEY_QR_CODE));
        texts = PosterTexts.fromJson(json.getJSONObject(KEY_TEXTS));
        // A missing key gives null here, which compares unequal to Boolean.TRUE and so reads as
        // false.
        enableSavePoster = (json.getBoolean(KEY_ENABLE_SAVE_POSTER) == Boolean.TRUE);

        // The placeholder starts with no bitmap, so canSavePoster is false until a caller sets
        // one.
        placeholder = new PosterBitmap();
    }

    /**
     * Each known template needs its own image URL. For example, "general" with an empty
     * backgroundImage is unavailable even if headImage is set, and UNKNOW is never available.
     */
    public boolean isAvailable() {
        return ((template == Template2.GENERAL && !TextUtils.isEmpty(backgroundImage))
                || (template == Template2.ACTIVITY && !TextUtils.isEmpty(headImage)));
    }

    public boolean hasTemplate() {
        return (template == Template2.GENERAL || template == Template2.ACTIVITY);
    }

    /**
     * Needs a known template plus a usable placeholder bitmap.
     */
    public boolean canSavePoster() {
        return (template == Template2.GENERAL || template == Template2.ACTIVITY)
                && placeholder.isAvailable();
    }

    public enum Template2 {
        UNKNOW("unknow", "未知模板"),
        GENERAL("general", "通用模板"),
        ACTIVITY("activity", "活动模板");

        @NonNull
        public final String value;
        @NonNull
        public final String description;

        Template2(@NonNull String value, @NonNull String description) {
            this.value = value;
            this.description = description;
        }

        @Override
        public String toString() {
            return "{" +
                    "value: " + value +
                    ", description: " + description +
                    '}';
        }

        @NonNull
        public static Template2 from(@Nullable String value) {
            for (Template2 two : Template2.values()) {
                if (two.value.equals(value)) {
                    return two;
                }
            }
            return UNKNOW;
        }
    }


    public static class TextStyle {
        public final String text;
        public final int color;
        public final boolean bold;

        public TextStyle(String text, int color, boolean bold) {
            this.text = text;
            this.color = color;
            this.bold = bold;
        }

        /**
         * The color argument is only a default, kept when json is null. When json is present,
         * text, color and bold all come from it.
         */
        @NonNull
        public static TextStyle fromJson(JSONObject json, int color) {
            String txt = "";
            int clr = color;
            boolean bold = false;

            if (json != null) {
                txt = json.getString(KEY_TEXT);
                clr = ColorUtils2.parseColor(json.getString(KEY_COLOR));
                bold = json.getBoolean(KEY_BOLD) == Boolean.TRUE;
            }
            return new TextStyle(txt, clr, bold);
        }

        public boolean hasText() {
            return !TextUtils.isEmpty(text);
        }
    }

    public static class PosterTexts {
        @NonNull
        public final TextStyle title;
        @NonNull
        public final TextStyle desc;

        /**
         * Title and description each get their own default colour, used only when that style's
         * JSON object is absent.
         */
        public PosterTexts(JSONObject title, JSONObject desc) {
            this.title = TextStyle.fromJson(title, ColorUtils2.parseColor("#333333"));
            this.desc = TextStyle.fromJson(desc, ColorUtils2.parseColor("#666666"));
        }

        /**
         * A null texts object gives both styles empty text and their default colours.
         */
        @NonNull
        public static PosterTexts fromJson(JSONObject json) {
            JSONObject title = null;
            JSONObject desc = null;
            if (json != null) {
                title = json.getJSONObject(KEY_TITLE);
                desc = json.getJSONObject(KEY_DESC);
            }
            return new PosterTexts(title, desc);
        }
    }

    /**
     * Pairs a source URL with a bitmap slot that a loader fills in later.
     */
    public static class UrlImage extends PosterBitmap {
        public final String url;

        public UrlImage(String url) {
            this.url = url;
        }

        public boolean hasUrl() {
            return !TextUtils.isEmpty(url);
        }
    }

    public static class IntroImage extends UrlImage {

        public IntroImage(String url) {
            super(url);
        }

        /**
         * Example: a 400x1000 bitmap gives 0.4 and is rejected, while 500x1000 gives exactly 0.5
         * and is accepted. The super check guarantees height > 0 before the division.
         */
        @Override
        public boolean isAvailable() {
            if (!super.isAvailable()) {
                return false;
            }

            //宽高比不能小于 0.5
            float rate = 1f * getBitmap().getWidth() / getBitmap().getHeight();
            return !(Float.compare(rate, 0.5f) < 0);
        }
    }

    public static class PosterCode {
        public final String image;
        public final String qrCode;

        public PosterCode(String image, String qrCode) {
            this.image = image;
            this.qrCode = qrCode;
        }

        public boolean isAvailable() {
            return hasImage() || hasQrCode();
        }

        public boolean hasImage() {
            return !TextUtils.isEmpty(image);
        }

        public boolean hasQrCode() {
            return !TextUtils.isEmpty(qrCode);
        }

        @NonNull
        static PosterCode fromJson(String json, String qrCode) {
            String image = "";

            try {
                JSONObject obj = JSONObject.parseObject(json);
                if (obj != null) {
                    image = obj.getString(KEY_IMAGE);

                    if (TextUtils.isEmpty(qrCode)) {
                        qrCode = obj.getString(KEY_QR_CODE);
                    }
                }
            } catch (Throwable tr) {
                log("---Code---[from]---error---" + tr);
            }
            return new PosterCode(image, qrCode);
        }

        @Override
        @NonNull
        public String toString() {
            return "Code{"
                    + "image='" + image + '\''
                    + ", qrCode='" + qrCode + '\''
                    + '}';
        }
    }

    /**
     * A mutable holder for a bitmap that is filled in after the poster data is parsed. setBitmap
     * returns this so calls can be chained.
     */
    public static class PosterBitmap {
        private Bitmap bitmap;

        /**
         * Usable only when the bitmap is non-null, not recycled, and has positive width and
         * height.
         */
        public boolean isAvailable() {
            return (bitmap != null && !bitmap.isRecycled()
                    && bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public PosterBitmap setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Recycles only a usable bitmap. The reference is kept, so isAvailable returns false
         * afterwards.
         */
        public void recycle() {
            if (isAvailable()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Null-safe form of isAvailable.
     */
    public static boolean isPosterAvailable(@Nullable PosterInfo info) {
        return (info != null && info.isAvailable());
    }

    /**
     * Null-safe form of canSavePoster.
     */
    public static boolean isTemplateValid(@Nullable PosterInfo info) {
        return (info != null && info.canSavePoster());
    }

    @Nullable
    public static PosterInfo fromJson(@Nullable String info) {
        try {
            JSONObject json = JSONObject.parseObject(info);
            if (json == null) {
                log("---[from]---json-is-null---");
                return null;
            }
            return new PosterInfo(json);
        } catch (Throwable tr) {
            log("---[from]---error---" + tr);
            return null;
        }
    }

    /**
     * All parse problems are reported at warn level under TAG.
     */
    private static void log(@NonNull String message) {
        ComponentLogger.warn(TAG, message);
    }
}
