/*
 * Builds the share poster preview bitmap from a SharePosterInfo and writes its results back into
 * that same object. onLoad works only on a GENERAL template that has a template image, and it
 * loads the background first. Only a valid background starts the joint load of the QR code and the
 * intro image through MultiBitmapLoader. onImagesLoaded then stores the intro bitmap and draws the
 * background with a white, round-cornered QR box over it into posterBitmap. Each path ends in
 * complete(), and PreviewLayout works out the canvas size and box geometry from PosterSize.fit.
 */
package me.ele.component.share.poster.preview.general;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import me.ele.base.utils.ScreenUtils2;
import me.ele.b.result.BitmapLoader2;
import me.ele.b.result.ImageLoader2;
import me.ele.poster.bitmap.MultiBitmapLoader;
import me.ele.image.scale.AspectFit;
import me.ele.component.compresshelper.CompressHelper2;
import me.ele.component.share.poster.PosterSize;
import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader.bitmap.BizUrlBitmapLoader;
import me.ele.component.share.poster.loader.bitmap.PosterCodeImageLoader;
import me.ele.log.LogFacade;

/**
 * Delivers its output through sharePosterInfo.introImage and sharePosterInfo.posterBitmap, not
 * through a return value, and signals the end with complete().
 */
public class GeneralSharePosterLoader extends ImageLoader2 {

    /**
     * Input and output at once: the URLs and QR data are read from it, and the loaded or drawn
     * bitmaps are written into it.
     */
    @NonNull
    final SharePosterInfo sharePosterInfo;

    public GeneralSharePosterLoader(@NonNull SharePosterInfo sharePosterInfo) {
        this.logTag = "GeneralSharePosterLoader";
        this.sharePosterInfo = sharePosterInfo;
        logInfo("constuctor---this-" + this + "-sharePosterInfo-" + sharePosterInfo);
    }

    /**
     * Any other template type, or a missing template image, calls complete() at once, so no bitmap
     * is written.
     */
    @Override
    protected void onLoad() {
        logInfo("load---this-" + this);
        //默认图模板数据可用才加载数据
        if (sharePosterInfo.hasTemplateImage() && sharePosterInfo.templateType == SharePosterInfo.TemplateType.GENERAL) {
            LogFacade.logText("Share", logTag, 4, "load---general-data-available");
            final BizUrlBitmapLoader backgroundImageLoader = new BizUrlBitmapLoader(sharePosterInfo.backgroundImage);
            logInfo("load---backgroundImage-" + sharePosterInfo.backgroundImage + "-backgroundImageLoader-" + backgroundImageLoader);
            // The loaded bitmap is read back later through backgroundImageLoader.notifyComplete(),
            // not through the callback argument.
            backgroundImageLoader.load(imageLoader -> onBackgroundLoaded(backgroundImageLoader, imageLoader));
        } else {
            logWarning("load---is-unavailable-or-not-GENERAL");
            complete();
        }
    }

    /**
     * The background gates everything else, since the poster is drawn on top of it.
     */
    private void onBackgroundLoaded(BizUrlBitmapLoader backgroundImageLoader, ImageLoader2 imageLoader) {
        boolean backgroundAvailable = CompressHelper2.isValid(backgroundImageLoader.notifyComplete());
        if (!backgroundAvailable) {
            logWarning("load-backgroundImage-load-failed");
            LogFacade.logText("Share", logTag, 5, "load-backgroundImage-load-failed");
            // On this path neither introImage nor posterBitmap receives a bitmap.
            complete();
        } else {
            logInfo("load-backgroundImage-load-success---" +
                    "code-" + sharePosterInfo.qrCode + "-introImage-" + sharePosterInfo.introImage.url);
            //默认兜底底图可用才加载二维码和正面信息
            final BitmapLoader2 codeImageLoader = new PosterCodeImageLoader(sharePosterInfo.qrCode);
            final BitmapLoader2 introImageLoader = new BizUrlBitmapLoader(sharePosterInfo.introImage.url);
            // The QR code and the intro image are loaded together, and a single callback handles
            // both.
            MultiBitmapLoader bizMultiBitmapLoader = new MultiBitmapLoader(new ArrayList<BitmapLoader2>() {
                {
                    add(codeImageLoader);
                    add(introImageLoader);
                }
            });
            bizMultiBitmapLoader.load(loader -> onImagesLoaded(introImageLoader, backgroundImageLoader, codeImageLoader, loader));
        }
    }

    /**
     * The three availability flags are only logged. Each bitmap is passed on as it is, and an
     * invalid code bitmap only makes generatePreviewBitmap skip the QR box.
     */
    private void onImagesLoaded(BitmapLoader2 introImageLoader, BizUrlBitmapLoader backgroundImageLoader, BitmapLoader2 codeImageLoader, ImageLoader2 imageLoader) {
        boolean introAvailable = CompressHelper2.isValid(introImageLoader.notifyComplete());
        boolean backgroundAvailable = CompressHelper2.isValid(backgroundImageLoader.notifyComplete());
        boolean codeAvailable = CompressHelper2.isValid(codeImageLoader.notifyComplete());
        logInfo("load---BizMultiBitmapLoader---callback---" +
                "intro_available-" + introAvailable + "-background_available-" + backgroundAvailable + "-code_available-" + codeAvailable);
        sharePosterInfo.introImage.onBitmapLoaded(introImageLoader.notifyComplete());
        // The background was already checked in onBackgroundLoaded and is read again here.
        // posterBitmap receives null if the drawing fails.
        sharePosterInfo.posterBitmap.onBitmapLoaded(generatePreviewBitmap(backgroundImageLoader.notifyComplete(), codeImageLoader.notifyComplete()));
        complete();
    }

    /**
     * Returns null when the background is invalid or when any exception is thrown while drawing.
     * Otherwise it returns a new ARGB_8888 bitmap sized by PreviewLayout.
     */
    private Bitmap generatePreviewBitmap(@NonNull Bitmap background, @Nullable Bitmap code) {
        logInfo("generatePreviewBitmap-----background_available-" +
                CompressHelper2.isValid(background) + "-code_available-" + CompressHelper2.isValid(code));
        if (!CompressHelper2.isValid(background)) {
            LogFacade.logText("Share", logTag, 5, "generatePreviewBitmap---background-is-unavailable");
            return null;
        }
        try {
            logInfo("generatePreviewBitmap---impl---0");
            // The layout fits the background's aspect within a 279 by 368 dp limit, and the QR box
            // is placed inside that poster size.
            PreviewLayout layout = PreviewLayout.create(
                    ScreenUtils2.dp2pxRounded(279.0f), ScreenUtils2.dp2pxRounded(368.0f), background.getWidth(), background.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(layout.size.widthPx, layout.size.heightPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setFilterBitmap(true);
            Rect dstRect = new Rect(0, 0, layout.size.widthPx, layout.size.heightPx);
            // AspectFit.fitOutside picks the source region of the background that is stretched
            // over the whole canvas.
            Rect srcRect = AspectFit.fitOutside(
                    background.getWidth(), background.getHeight(), layout.size.widthPx, layout.size.heightPx);
            canvas.drawBitmap(background, srcRect, dstRect, bgPaint);
            logInfo("generatePreviewBitmap---impl---1---code_available---" + CompressHelper2.isValid(code) + "---1");
            if (CompressHelper2.isValid(code)) {
                // The box is drawn off screen first: a sizePx square filled with opaque white,
                // with the code placed inside.
                Bitmap codeBackground = Bitmap.createBitmap(layout.codeBox.sizePx, layout.codeBox.sizePx, Bitmap.Config.ARGB_8888);
                Canvas codeBackgroundCanvas = new Canvas(codeBackground);
                codeBackgroundCanvas.drawColor(0xffffffff);
                // The code is fitted into the square shrunk by borderPx on each side and then
                // shifted by borderPx. With sizePx 444 and borderPx 12 the code sits within
                // 12..432, leaving a white frame.
                Rect codeDstRect = AspectFit.fitInside(code.getWidth(), code.getHeight(),
                        layout.codeBox.sizePx - layout.codeBox.borderPx * 2, layout.codeBox.sizePx - layout.codeBox.borderPx * 2);
                codeDstRect.offset(layout.codeBox.borderPx, layout.codeBox.borderPx);
                Paint codeBackgroundPaint = new Paint();
                codeBackgroundPaint.setAntiAlias(true);
                codeBackgroundPaint.setFilterBitmap(true);
                codeBackgroundCanvas.drawBitmap(code, null, codeDstRect, codeBackgroundPaint);
                // codeBackground is exactly sizePx square, so both scales come to 1.0 and the
                // matrix only moves the shader to the box position.
                float scaleX = layout.codeBox.sizePx * 1.0f / codeBackground.getWidth();
                float scaleY = layout.codeBox.sizePx * 1.0f / codeBackground.getHeight();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY);
                matrix.postTranslate(layout.codeBox.xyPx.x, layout.codeBox.xyPx.y);
                // Painting a round rect with a bitmap shader clips the white box to radiusPx
                // corners. CLAMP only matters outside the bitmap, and the rect below covers
                // exactly the bitmap.
                BitmapShader shader = new BitmapShader(codeBackground, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                Paint codePaint = new Paint();
                codePaint.setAntiAlias(true);
                codePaint.setFilterBitmap(true);
                codePaint.setShader(shader);
                // The same square as the shader's translated bitmap, from xyPx to xyPx plus
                // sizePx.
                RectF rect = new RectF(layout.codeBox.xyPx.x, layout.codeBox.xyPx.y,
                        layout.codeBox.xyPx.x + layout.codeBox.sizePx, layout.codeBox.xyPx.y + layout.codeBox.sizePx);
                canvas.drawRoundRect(rect, layout.codeBox.radiusPx, layout.codeBox.radiusPx, codePaint);
            }
            logInfo("generatePreviewBitmap---impl---2");
            LogFacade.logText("Share", logTag, 4, "generatePreviewBitmap---complete");
            return bitmap;
        } catch (Exception e) {
            logWarning("generatePreviewBitmap---impl-exception-e-" + e);
            LogFacade.logText("Share", logTag, 5, "generatePreviewBitmap---impl-exception-e-" + e);
        }
        logInfo("generatePreviewBitmap---exception-return-null");
        return null;
    }

    /**
     * Pixel geometry for one preview, made once per bitmap from the background size.
     */
    public static final class PreviewLayout {

        private final Size2 size;
        private final CodeBox codeBox;

        private PreviewLayout(Size2 size, CodeBox codeBox) {
            this.size = size;
            this.codeBox = codeBox;
        }

        /**
         * The max values are the dp limits converted to pixels, and widthPx and heightPx are the
         * background's own size.
         */
        private static PreviewLayout create(int maxWidthPx, int maxHeightPx, int widthPx, int heightPx) {
            PosterSize poster = PosterSize.fit(maxWidthPx, maxHeightPx, widthPx, heightPx);
            return new PreviewLayout(Size2.create(poster), CodeBox.create(poster));
        }

        /**
         * Canvas size of the preview, copied from the fitted PosterSize.
         */
        public static final class Size2 {

            private final int widthPx;
            private final int heightPx;

            private Size2(int widthPx, int heightPx) {
                this.widthPx = widthPx;
                this.heightPx = heightPx;
            }

            @Override
            public String toString() {
                return "{" +
                        "widthPx: " + widthPx +
                        ", heightPx: " + heightPx +
                        '}';
            }

            private static Size2 create(PosterSize poster) {
                return new Size2(poster.widthPx, poster.heightPx);
            }

        }

        /**
         * Square QR box. Its size and bottom margin follow poster.scale, while the border and
         * corner radius stay fixed in dp.
         */
        public static final class CodeBox {

            private final int sizePx;
            private final int borderPx;
            private final int radiusPx;
            private final Point xyPx;

            private CodeBox(int sizePx, int borderPx, int radiusPx, Point xyPx) {
                this.sizePx = sizePx;
                this.borderPx = borderPx;
                this.radiusPx = radiusPx;
                this.xyPx = xyPx;
            }

            @Override
            public String toString() {
                return "{" +
                        "sizePx: " + sizePx +
                        ", radiusPx: " + radiusPx +
                        ", xyPx: " + xyPx +
                        '}';
            }

            private static CodeBox create(PosterSize poster) {
                // At 3 px per dp, 148 dp gives 444 px. With scale 0.5 that becomes 222, and the 87
                // dp margin gives 261 * 0.5 = 130.5, which Math.round turns into 131.
                int sizePx = Math.round(ScreenUtils2.dp2pxRounded(148.0f) * poster.scale);
                int marginBottomPx = Math.round(ScreenUtils2.dp2pxRounded(87.0f) * poster.scale);

                return new CodeBox(
                        sizePx,
                        ScreenUtils2.dp2pxRounded(4.0f),
                        ScreenUtils2.dp2pxRounded(6.0f),
                        computeBoxOffset(poster, sizePx, marginBottomPx)
                );
            }

            /**
             * Centers the box horizontally with integer division and sets its bottom marginBottom
             * above the poster's bottom. With width 837, height 1104, box 444 and margin 261, this
             * gives x = 196 and y = 399.
             */
            private static Point computeBoxOffset(PosterSize poster, int boxSize, int boxMarginBottom) {
                return new Point(
                        (poster.widthPx - boxSize) / 2,
                        poster.heightPx - boxSize - boxMarginBottom
                );
            }

        }
    }

}
