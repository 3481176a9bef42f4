/*
 * Builds an activity-style share poster in two asynchronous loading stages and then composes a
 * preview bitmap. doLoad first checks the PosterInfo and loads the head image; only if that bitmap
 * is usable does onHeadImageLoaded load the QR code and the intro image together through a
 * MultiBitmapLoader. onImagesLoaded stores the intro bitmap and the composed preview back into the
 * shared PosterInfo, then signals completion. Every branch ends in notifyComplete, so callers are
 * always told the load finished, even when nothing was produced. PreviewLayout works out the pixel
 * positions of the QR code and text from one PosterSize scale, and generatePreviewBitmap draws
 * them.
 */
package me.ele.component.share.poster.loader.template.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.lorrezo.android.mist.flex.node.text.StaticLayoutHelper;

import java.util.ArrayList;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.compresshelper.CompressHelper2;
import me.ele.component.share.poster.PosterInfo;
import me.ele.component.share.poster.PosterSize;
import me.ele.component.share.poster.loader.CodeBitmapLoader;
import me.ele.component.share.poster.loader.UrlBitmapLoader;
import me.ele.log.LogUtil2;
import me.ele.poster.base.BitmapLoader;
import me.ele.poster.base.PosterLoader;
import me.ele.poster.bitmap.MultiBitmapLoader;

public class ActivitySharePosterLoader extends PosterLoader {

    /**
     * The loader's input and also its output: the intro image and placeholder bitmaps are written
     * back into this object when loading finishes.
     */
    @NonNull
    final PosterInfo sharePosterInfo;

    public ActivitySharePosterLoader(@NonNull PosterInfo sharePosterInfo) {
        // Sets the inherited tag before the first logInfo call so that the constructor log already
        // carries it.
        logTag = "ActivitySharePosterLoader";
        this.sharePosterInfo = sharePosterInfo;
        logInfo("constuctor---this-" + this + "-sharePosterInfo-" + sharePosterInfo);
    }

    @Override
    protected void doLoad() {
        logInfo("load---this-" + this);
        // Data that is unavailable, or a template other than ACTIVITY, completes at once without
        // loading anything, leaving the PosterInfo bitmaps untouched.
        if (!sharePosterInfo.isAvailable() ||
                sharePosterInfo.template != PosterInfo.Template2.ACTIVITY) {
            logWarn("load---is-unavailable-or-not-ACTIVITY");
            notifyComplete();
        } else {
            LogUtil2.logContent("Share", logTag, Log.INFO, "load---activity-data-available");
            UrlBitmapLoader headImageLoader = new UrlBitmapLoader(sharePosterInfo.headImage);
            logInfo("load---headImage-" + sharePosterInfo.headImage + "-headImageImageLoader-" + headImageLoader);
            // The head image is loaded alone first because the preview cannot be drawn without it;
            // the QR and intro loads start only from its callback.
            headImageLoader.load(bitmapHeadLoader -> onHeadImageLoaded(headImageLoader, bitmapHeadLoader));
        }
    }

    private void onHeadImageLoaded(UrlBitmapLoader headImageLoader, PosterLoader bitmapHeadLoader) {
        Bitmap headBitmap = headImageLoader.getBitmap();
        // A failed head image stops the chain here, so the QR code and intro image are never
        // requested.
        if (!CompressHelper2.isBitmapAvailable(headBitmap)) {
            logWarn("load-headImage-load-failed");
            LogUtil2.logContent("Share", logTag, Log.WARN, "load-headImage-load-failed");
            notifyComplete();
        } else {
            logInfo("load-headImage-load-success---code-" + sharePosterInfo.posterCode
                    + "-introImage-" + sharePosterInfo.introImage.url);
            BitmapLoader codeImageLoader = new CodeBitmapLoader(sharePosterInfo.posterCode);
            BitmapLoader introImageLoader = new UrlBitmapLoader(sharePosterInfo.introImage.url);
            // The code loader is added before the intro loader; both results are read back later
            // from the individual loaders, not from the multi loader.
            MultiBitmapLoader multiBitmapLoader = new MultiBitmapLoader(new ArrayList<BitmapLoader>() {{
                add(codeImageLoader);
                add(introImageLoader);
            }});
            multiBitmapLoader.load(bizMultiBitmapLoader -> onImagesLoaded(introImageLoader,
                    headImageLoader, codeImageLoader, bizMultiBitmapLoader));
        }
    }

    /**
     * The three availability flags are only logged; the intro bitmap is stored whatever its state,
     * and a failed preview ends up as a null placeholder bitmap.
     */
    private void onImagesLoaded(BitmapLoader introImageLoader, UrlBitmapLoader headImageLoader,
                                BitmapLoader codeImageLoader, PosterLoader bizMultiBitmapLoader) {
        boolean introImageAvailable = CompressHelper2.isBitmapAvailable(introImageLoader.getBitmap());
        boolean headImageAvailable = CompressHelper2.isBitmapAvailable(headImageLoader.getBitmap());
        boolean codeImageAvailable = CompressHelper2.isBitmapAvailable(codeImageLoader.getBitmap());

        logInfo("load---BizMultiBitmapLoader---callback---intro_available-" + introImageAvailable
                + "-head_available-" + headImageAvailable
                + "-code_available-" + codeImageAvailable);
        sharePosterInfo.introImage.setBitmap(introImageLoader.getBitmap());
        sharePosterInfo.placeholder.setBitmap(generatePreviewBitmap(headImageLoader.getBitmap(),
                codeImageLoader.getBitmap(), sharePosterInfo.texts));
        notifyComplete();
    }

    /**
     * Returns null when the head is unusable or drawing throws; otherwise returns a bitmap of the
     * poster size plus a 90dp band, with the head on top and the QR code and text shifted down by
     * that band.
     */
    private Bitmap generatePreviewBitmap(@NonNull Bitmap head, @Nullable Bitmap code,
                                         @NonNull PosterInfo.PosterTexts texts) {
        logInfo("generatePreviewBitmap-----head_available-" + CompressHelper2.isBitmapAvailable(head)
                + "-code_available-" + CompressHelper2.isBitmapAvailable(code));
        if (!CompressHelper2.isBitmapAvailable(head)) {
            LogUtil2.logContent("Share", logTag, Log.WARN, "generatePreviewBitmap---head-is-unavailable");
            return null;
        }
        try {
            logInfo("generatePreviewBitmap---impl---0");
            // The poster is limited to 279dp wide and 4000dp tall, and PosterSize fits the head
            // image's pixel size into those limits.
            PreviewLayout layout = PreviewLayout.create(ScreenUtil2.dpToPxRounded(279.0F),
                    ScreenUtil2.dpToPxRounded(4000.0F),
                    head.getWidth(), head.getHeight(), texts);

            // The extra 90dp below the poster area is where the QR code and text offsets of 90dp
            // point.
            Bitmap bitmap = Bitmap.createBitmap(layout.posterSize.width,
                    layout.posterSize.height + ScreenUtil2.dpToPxRounded(90.0F),
                    Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // A white fill gives the band below the head image a plain background, since nothing
            // else paints that band.
            bitmapCanvas.drawColor(Color.WHITE);
            //背景
            Paint headPaint = new Paint();
            headPaint.setAntiAlias(true);
            headPaint.setFilterBitmap(true);

            Rect toRect;
            float headWidth = head.getWidth() * 1.0f;
            float headHeight = head.getHeight() * 1.0f;
            float ratio = headWidth / headHeight;
            int hOffset = Math.abs((head.getWidth() - head.getHeight()) / 2);
            int squareSide = Math.min(head.getWidth(), head.getHeight());
            if (Float.compare(ratio, 1.0f) != 0) {
                hOffset = 0;
            }
            toRect = new Rect(0, 0, layout.posterSize.width, layout.posterSize.height);
            // A null source rectangle draws the whole head bitmap, scaled into the poster
            // rectangle at the top.
            bitmapCanvas.drawBitmap(head, null, toRect, headPaint);
            logInfo("generatePreviewBitmap---impl---1---code_available---"
                    + CompressHelper2.isBitmapAvailable(code)
                    + "---1");
            // The QR code is optional; a missing or recycled code bitmap just leaves its area
            // white.
            if (code != null && !code.isRecycled()) {
                //二维码
                int codeValidLength = Math.max(code.getWidth(), code.getHeight());
                // Scales the code so its longer side fits the QR block and keeps its aspect ratio.
                // Example: a 200x100 code in a 138px block gives ratio 0.69, so 138x69.
                float codeRatio = layout.qrCodeBlock.sizePx * 1.0f / codeValidLength;
                int compressWidth = (int) (code.getWidth() * codeRatio);
                int compressHeight = (int) (codeRatio * code.getHeight());
                // The shorter side is centred in the square block: in the 138x69 example the width
                // is larger, so the vertical offset becomes (138-69)/2 = 34 and the horizontal
                // offset 0.
                int codeHOffset = Math.abs(compressWidth - compressHeight) / 2;
                int codeVOffset = 0;
                if (code.getWidth() >= code.getHeight()) {
                    codeVOffset = codeHOffset;
                    codeHOffset = 0;
                }
                bitmapCanvas.drawBitmap(code, null, new Rect(layout.qrCodeBlock.position.x + codeHOffset,
                        layout.qrCodeBlock.position.y + codeVOffset + ScreenUtil2.dpToPxRounded(90.0F),
                        layout.qrCodeBlock.position.x + codeHOffset + compressWidth,
                        layout.qrCodeBlock.position.y + codeVOffset + compressHeight + ScreenUtil2.dpToPxRounded(90.0F)
                ), headPaint);
            }
            logInfo("generatePreviewBitmap---impl---2");

            //文字
            layout.textBlocks.title.draw(bitmapCanvas);
            logInfo("generatePreviewBitmap---impl---3");
            layout.textBlocks.desc.draw(bitmapCanvas);
            logInfo("generatePreviewBitmap---impl---4");
            LogUtil2.logContent("Share", logTag, Log.INFO, "generatePreviewBitmap---complete");

            return bitmap;
        } catch (Exception e) {
            logWarn("generatePreviewBitmap---impl-exception-e-" + e);
            LogUtil2.logContent("Share", logTag, Log.WARN, "generatePreviewBitmap---impl-exception-e-" + e);
        }
        logInfo("generatePreviewBitmap---exception-return-null");
        return null;
    }

    /**
     * Holds the pixel geometry of the preview: the poster size, then the QR code block and the
     * text blocks, each derived from that size and its scale factor.
     */
    public static final class PreviewLayout {

        @NonNull
        private final PosterSize posterSize;
        @NonNull
        private final WidthSpec avatarSize;
        @NonNull
        private final QrCodeBlock qrCodeBlock;
        @NonNull
        private final TextBlocks textBlocks;

        @SuppressWarnings("checkstyle:HiddenField")
        private PreviewLayout(
                @NonNull
                        PosterSize size,
                @NonNull
                        WidthSpec avatarSize,
                @NonNull
                        QrCodeBlock qrCodeBlock,
                @NonNull
                        TextBlocks textBlocks
        ) {
            this.posterSize = size;
            this.avatarSize = avatarSize;
            this.qrCodeBlock = qrCodeBlock;
            this.textBlocks = textBlocks;
        }


        /**
         * PosterSize is computed first because every block's create reads its width, height or
         * scale.
         */
        private static PreviewLayout create(int maxWidth, int maxHeight,
                                            int contentWidth, int contentHeight,
                                            @NonNull PosterInfo.PosterTexts posterTexts) {
            PosterSize size = PosterSize.create(maxWidth, maxHeight, contentWidth, contentHeight);
            return new PreviewLayout(size,
                    WidthSpec.create(size),
                    QrCodeBlock.create(size),
                    TextBlocks.create(size, posterTexts)
            );
        }

        /**
         * Wraps one pixel size; here it is set to the full poster width.
         */
        public static final class WidthSpec {
            private final int sizePx;

            private WidthSpec(int sizePx) {
                this.sizePx = sizePx;
            }

            @Override
            public String toString() {
                return "{" +
                        "sizePx: " + sizePx +
                        "}";
            }

            private static WidthSpec create(PosterSize size) {
                return new WidthSpec(size.width);
            }
        }

        /**
         * Size and top-left corner of the QR code inside the poster area, before the 90dp band
         * offset is added.
         */
        public static final class QrCodeBlock {
            private final int sizePx;
            @NonNull
            private final Point position;

            private QrCodeBlock(int sizePx, @NonNull Point position) {
                this.sizePx = sizePx;
                this.position = position;
            }

            @Override
            public String toString() {
                return "{" +
                        "sizePx: " + sizePx +
                        ", xyPx: " + position +
                        "}";
            }

            /**
             * The 69dp size and the 10dp and 12dp margins are converted to pixels and then
             * multiplied by the poster scale, so the block shrinks or grows with the poster.
             */
            private static QrCodeBlock create(PosterSize size) {
                int qrCodeSize = Math.round(ScreenUtil2.dpToPxRounded(69.0F) * size.scale);
                int marginBottom = Math.round(ScreenUtil2.dpToPxRounded(10.0F) * size.scale);
                int marginRight = Math.round(ScreenUtil2.dpToPxRounded(12.0F) * size.scale);
                return new QrCodeBlock(qrCodeSize, computePosition(size, qrCodeSize, marginBottom, marginRight));
            }

            /**
             * Places the top-left corner so that the code's right and bottom edges sit the margins
             * inside the poster. Example: an 800x1200 poster with a 207px code and margins of 36
             * right and 30 bottom gives (557, 963).
             */
            @NonNull
            private static Point computePosition(PosterSize size, int qrCodeSize, int marginBottom, int marginRight) {
                final int left = size.width - qrCodeSize - marginRight;
                final int bottom = size.height - qrCodeSize - marginBottom;
                return new Point(left, bottom);
            }
        }

        /**
         * The title and description layouts with their top-left positions, ready to draw.
         */
        public static final class TextBlocks {
            @NonNull
            private final PositionedLayout title;
            @NonNull
            private final PositionedLayout desc;

            @SuppressWarnings("checkstyle:HiddenField")
            private TextBlocks(@NonNull PositionedLayout title, @NonNull PositionedLayout desc) {
                this.title = title;
                this.desc = desc;
            }

            @Override
            public String toString() {
                return "{" +
                        "title: " + title +
                        ", desc: " + desc +
                        "}";
            }

            /**
             * All text metrics are dp values scaled by the poster scale, so text keeps its
             * proportion to the head image; the paddings match the QR block margins.
             */
            private static TextBlocks create(PosterSize size, @NonNull PosterInfo.PosterTexts posterTexts) {
                final int textSizeTitle = Math.round(ScreenUtil2.dpToPxRounded(16.0F) * size.scale);
                final int textSizeIntro = Math.round(ScreenUtil2.dpToPxRounded(12.0F) * size.scale);
                final int spacingExtra = Math.round(ScreenUtil2.dpToPx(2.0F) * size.scale);
                final int titleDesMargin = Math.round(ScreenUtil2.dpToPxRounded(8.0F) * size.scale);
                final int paddingLeft = Math.round(ScreenUtil2.dpToPxRounded(12.0F) * size.scale);
                final int paddingBottom = Math.round(ScreenUtil2.dpToPxRounded(10.0F) * size.scale);
                final int maxWidth = Math.round(ScreenUtil2.dpToPxRounded(174.0F) * size.scale);

                // The title is limited to one line and the description to two, both wrapped at the
                // scaled 174dp width.
                final Layout title = createLayout(posterTexts.title, textSizeTitle, 1, 0, maxWidth);
                int titleHeight = 0;
                if (null != title) {
                    int lineCount = title.getLineCount();
                    // The height used is the baseline of the last line, so the descent below that
                    // line is not counted.
                    titleHeight = title.getLineBaseline(title.getLineCount() - 1);
                    LogUtil2.log("Share", "desc", Log.DEBUG, "lineCount=" + lineCount + " titleHeight=" + titleHeight);
                }

                final Layout desc = createLayout(posterTexts.desc, textSizeIntro, 2, spacingExtra, maxWidth);
                int descHeight = 0;
                if (null != desc) {
                    int lineCount = desc.getLineCount();
                    descHeight = desc.getLineBaseline(desc.getLineCount() - 1);
                    LogUtil2.log("Share", "title", Log.DEBUG, "lineCount=" + lineCount + " descHeightPx=" + descHeight);
                }

                int totalHeight = titleHeight + descHeight;
                // The gap between title and description is added only when both have height, so a
                // single block is centred alone.
                if (titleHeight > 0 && descHeight > 0) {
                    totalHeight += titleDesMargin;
                }

                // the text block is vertically centred on the QR code area
                final int qrCodeSize = Math.round(ScreenUtil2.dpToPxRounded(69.0F) * size.scale);
                // Example: a 207px code, a 50px title, an 80px description and a 24px gap give a
                // total of 154, so diff is 26; text taller than the code makes diff negative and
                // moves the block upward.
                int diff = (qrCodeSize - totalHeight) / 2;
                int left = paddingLeft;
                // With a 1200px poster and 30px bottom padding, the example gives 1200 - 30 - 207
                // + 26 = 989.
                int titleTop = size.height - paddingBottom - qrCodeSize + diff;
                int descTop = 0;
                // descTop stays 0 without a description; that position is never used, because the
                // description layout is then null and draws nothing.
                if (descHeight > 0) {
                    descTop = titleTop + titleHeight;
                    if (titleHeight > 0) {
                        descTop += titleDesMargin;
                    }
                }
                // Both tops get the same 90dp shift as the QR code in generatePreviewBitmap.
                return new TextBlocks(
                        new PositionedLayout(title, new Point(left, titleTop + ScreenUtil2.dpToPxRounded(90.0F))),
                        new PositionedLayout(desc, new Point(left, descTop + ScreenUtil2.dpToPxRounded(90.0F)))
                );
            }

            /**
             * Returns null when the style has no text; otherwise a StaticLayout wrapped at
             * maxWidth, limited to the given number of lines and truncated at the end, using the
             * style's colour and bold flag.
             */
            private static Layout createLayout(@NonNull PosterInfo.TextStyle textStyle, int textSizePx, int lines, int extraSpacing, int maxWidth) {
                int withSize = maxWidth;
                TextPaint textPaint = null;
                StaticLayout layout = null;
                if (textStyle.hasText()) {
                    textPaint = new TextPaint();
                    textPaint.setAntiAlias(true);
                    textPaint.setFilterBitmap(true);
                    textPaint.setTypeface(Typeface.DEFAULT);
                    textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
                    textPaint.setTextSize(textSizePx);
                    textPaint.setFakeBoldText(textStyle.bold);
                    textPaint.setColor(textStyle.color);
                    layout = StaticLayoutHelper.make(textStyle.text, 0, textStyle.text.length(), textPaint,
                            withSize, Layout.Alignment.ALIGN_NORMAL, 1.0f, extraSpacing, false, TextUtils.TruncateAt.END, withSize, lines, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
                }
                return layout;
            }


            /**
             * A text layout with the canvas point where its top-left corner is drawn; a null
             * layout draws nothing.
             */
            public static final class PositionedLayout {
                @Nullable
                private final Layout layout;
                @NonNull
                private final Point position;

                @SuppressWarnings("checkstyle:HiddenField")
                private PositionedLayout(@Nullable Layout layout, @NonNull Point position) {
                    this.layout = layout;
                    this.position = position;
                }

                @Override
                public String toString() {
                    return "{" +
                            "xyPx: " + position +
                            ", layout:" + layout +
                            "}";
                }

                /**
                 * Saves the canvas state, draws the layout translated to its position, then
                 * restores the saved state so later drawing is not shifted.
                 */
                public void draw(Canvas c) {
                    if (layout != null) {
                        int save = c.save();
                        Matrix matrix = new Matrix();
                        matrix.setTranslate(position.x, position.y);
                        // setMatrix replaces the canvas matrix instead of adding to it, so the
                        // position is absolute within the bitmap whatever transform was set
                        // before.
                        c.setMatrix(matrix);
                        layout.draw(c);
                        c.restoreToCount(save);
                    }
                }
            }

        }
    }
}
