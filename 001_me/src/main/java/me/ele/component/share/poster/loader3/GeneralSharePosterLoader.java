/*
 * Builds the share-poster preview for general-template posters by loading images one after another
 * and drawing them together into one bitmap. doLoad checks the poster info and loads the
 * background first. Its callback then loads the code image and the intro image together through a
 * MultiBitmapLoader. Once that reports back, the intro bitmap and a composite bitmap are written
 * into the shared SharePosterInfo, and the composite is the background with a white-framed,
 * rounded code square on it. Each path through these methods ends in notifyComplete, including
 * early exits. PreviewLayout turns the background's dimensions into the output size and the code's
 * placement.
 */
package me.ele.component.share.poster.loader3;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.compresshelper.CompressHelper2;
import me.ele.component.share.poster.PosterSize;
import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader.PosterCodeImageLoader;
import me.ele.component.share.poster.loader.UrlBitmapLoader;
import me.ele.image.loader.BitmapLoader;
import me.ele.image.loader.ResourceLoader;
import me.ele.poster.loader.impl.MultiBitmapLoader;
import me.ele.poster.util.RectScaler;
import me.ele.log.LogFacade;

public class GeneralSharePosterLoader extends ResourceLoader {

    /**
     * Serves as both input (URLs, code, template type) and output: introImage and bitmap receive
     * the loaded and composed bitmaps.
     */
    @NonNull
    final SharePosterInfo sharePosterInfo;

    public GeneralSharePosterLoader(@NonNull SharePosterInfo sharePosterInfo) {
        this.tag = "GeneralSharePosterLoader";
        this.sharePosterInfo = sharePosterInfo;
        logInfo("constuctor---this-" + this + "-sharePosterInfo-" + sharePosterInfo);
    }

    @Override
    protected void doLoad() {
        logInfo("load---this-" + this);

        // Posters without an image or with another template type complete at once, and neither
        // bitmap in sharePosterInfo is set.
        if (sharePosterInfo.hasPosterImage() && sharePosterInfo.templateType == SharePosterInfo.TemplateType.GENERAL) {
            LogFacade.log("Share", tag, Log.INFO, "load---general-data-available");
        } else {
            logWarn("load---is-unavailable-or-not-GENERAL");
            notifyComplete();
            return;
        }

        // The background is loaded alone first because its dimensions drive the layout, and
        // without it nothing else is worth loading.
        final UrlBitmapLoader backgroundLoader = new UrlBitmapLoader(sharePosterInfo.backgroundImage);
        logInfo("load---backgroundImage-" + sharePosterInfo.backgroundImage + "-backgroundImageLoader-" + backgroundLoader);
        backgroundLoader.load(loader -> onBackgroundLoaded(backgroundLoader, loader));
    }

    private void onBackgroundLoaded(UrlBitmapLoader backgroundLoader, ResourceLoader loader) {
        // On an invalid background the loader completes here, so the code and intro images are
        // never requested.
        if (!CompressHelper2.isValid(backgroundLoader.deliverComplete())) {
            logWarn("load-backgroundImage-load-failed");
            LogFacade.log("Share", tag, Log.WARN, "load-backgroundImage-load-failed");
            notifyComplete();
            return;
        } else {
            logInfo("load-backgroundImage-load-success---code-" + sharePosterInfo.code + "-introImage-" + sharePosterInfo.introImage.url);
        }

        final BitmapLoader codeImageLoader = new PosterCodeImageLoader(sharePosterInfo.code);
        final BitmapLoader introImageLoader = new UrlBitmapLoader(sharePosterInfo.introImage.url);

        // Both loaders are kept in locals so the callback can read each result through
        // deliverComplete; either result may be invalid.
        new MultiBitmapLoader(new ArrayList<BitmapLoader>() {{
            add(codeImageLoader);
            add(introImageLoader);
        }}).load(loader1 -> onMultiBitmapsLoaded(introImageLoader, backgroundLoader, codeImageLoader, loader1)
        );
    }

    private void onMultiBitmapsLoaded(BitmapLoader introLoader, UrlBitmapLoader backgroundLoader, BitmapLoader codeLoader, ResourceLoader loader) {
        logInfo("load---BizMultiBitmapLoader---callback---" +
                "intro_available-" + CompressHelper2.isValid(introLoader.deliverComplete()) +
                "-background_available-" + CompressHelper2.isValid(backgroundLoader.deliverComplete()) +
                "-code_available-" + CompressHelper2.isValid(codeLoader.deliverComplete())
        );

        // The intro bitmap is stored as delivered, valid or not, and the preview stored next may
        // be null if composition failed.
        sharePosterInfo.introImage.setBitmap(introLoader.deliverComplete());
        sharePosterInfo.bitmap.setBitmap(generatePreviewBitmap(backgroundLoader.deliverComplete(), codeLoader.deliverComplete()));

        notifyComplete();
    }

    /**
     * Returns null when the background is invalid or composition throws; an invalid code only
     * drops the code square, leaving a background-only preview.
     */
    private Bitmap generatePreviewBitmap(@NonNull Bitmap background, @Nullable Bitmap code) {
        logInfo("generatePreviewBitmap-----" +
                "background_available-" + CompressHelper2.isValid(background) +
                "-code_available-" + CompressHelper2.isValid(code)
        );

        if (!CompressHelper2.isValid(background)) {
            LogFacade.log("Share", tag, Log.WARN, "generatePreviewBitmap---background-is-unavailable");
            return null;
        }

        try {
            logInfo("generatePreviewBitmap---impl---0");
            // The output is bounded to 279dp wide and 4000dp tall, and PosterSize derives the
            // actual size from those bounds and the background's pixel size.
            PreviewLayout previewLayout = PreviewLayout.create(ScreenUtil2.dpToPxDirect(279.0f),
                    ScreenUtil2.dpToPxDirect(4000.0f),
                    background.getWidth(),
                    background.getHeight()
            );
            Bitmap result = Bitmap.createBitmap(previewLayout.size.widthPx, previewLayout.size.heightPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // A null source rect draws the whole background into the full output rect, so any
            // aspect difference between image and PosterSize shows as stretching.
            canvas.drawBitmap(
                    background,
                    null,
                    new Rect(0, 0, previewLayout.size.widthPx, previewLayout.size.heightPx),
                    paint
            );

            logInfo("generatePreviewBitmap---impl---1---code_available---" + CompressHelper2.isValid(code) + "---1");
            if (CompressHelper2.isValid(code)) {
                // Put the code onto a padded white square, then paint that square with rounded corners onto the poster.
                Bitmap _bg = Bitmap.createBitmap(previewLayout.code.sizePx, previewLayout.code.sizePx, Bitmap.Config.ARGB_8888);
                Canvas _c = new Canvas(_bg);

                _c.drawColor(Color.WHITE);
                final int paddingPx = previewLayout.code.paddingPx;
                // The inner area is the square minus padding on both sides, e.g. sizePx 400 and
                // paddingPx 12 give 376; the fitted rect is then shifted by the padding to sit
                // inside the white margin.
                final int innerSize = previewLayout.code.sizePx - 2 * paddingPx;
                Rect rect = RectScaler.fitRect(code.getWidth(), code.getHeight(), innerSize, innerSize);
                rect.offset(paddingPx, paddingPx);
                Paint _p = new Paint();
                _p.setAntiAlias(true);
                _p.setFilterBitmap(true);
                _c.drawBitmap(
                        code,
                        null,
                        rect,
                        _p
                );

                // _bg was created at exactly sizePx, so both scales come out 1.0; the matrix
                // mainly translates the shader so the square's origin lands at xyPx.
                final float scaleX = previewLayout.code.sizePx * 1.0f / _bg.getWidth();
                final float scaleY = previewLayout.code.sizePx * 1.0f / _bg.getHeight();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY);
                matrix.postTranslate(previewLayout.code.xyPx.x, previewLayout.code.xyPx.y);

                // With the shader translated to xyPx, the rounded rect below samples _bg pixel for
                // pixel over the same area, so the clamped edges are not reached.
                BitmapShader bitmapShader = new BitmapShader(_bg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(matrix);

                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setShader(bitmapShader);

                // Filling a rounded rect with the bitmap shader is what gives the code square its
                // rounded corners on the poster.
                canvas.drawRoundRect(
                        new RectF(
                                previewLayout.code.xyPx.x,
                                previewLayout.code.xyPx.y,
                                previewLayout.code.xyPx.x + previewLayout.code.sizePx,
                                previewLayout.code.xyPx.y + previewLayout.code.sizePx
                        ),
                        previewLayout.code.radiusPx,
                        previewLayout.code.radiusPx,
                        paint
                );
            }

            logInfo("generatePreviewBitmap---impl---2");
            LogFacade.log("Share", tag, Log.INFO, "generatePreviewBitmap---complete");
            return result;
        } catch (Exception e) {
            logWarn("generatePreviewBitmap---impl-exception-e-" + e);
            LogFacade.log("Share", tag, Log.WARN, "generatePreviewBitmap---impl-exception-e-" + e);

            logInfo("generatePreviewBitmap---exception-return-null");
            return null;
        }
    }

    /**
     * Pixel geometry of the preview, holding the output size and the code square, both derived
     * from one PosterSize so they stay consistent.
     */
    public static final class PreviewLayout {
        private final Size2 size;
        private final CodeLayout code;

        private PreviewLayout(Size2 size, CodeLayout code) {
            this.size = size;
            this.code = code;
        }

        private static PreviewLayout create(int maxWidthPx, int maxHeightPx, int imageWidthPx, int imageHeightPx) {
            PosterSize ps = PosterSize.forImage(
                    maxWidthPx, maxHeightPx, imageWidthPx, imageHeightPx
            );

            return new PreviewLayout(
                    Size2.create(ps),
                    CodeLayout.create(ps)
            );
        }

        /**
         * Output bitmap dimensions, copied unchanged from PosterSize.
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
                return "{widthPx: " + widthPx + ", heightPx: " + heightPx + "}";
            }

            private static Size2 create(PosterSize ps) {
                return new Size2(ps.width, ps.height);
            }
        }

        /**
         * Placement of the code square; its size and bottom gap scale with ps.density while
         * padding and corner radius stay fixed in dp.
         */
        public static final class CodeLayout {
            private final int sizePx;
            private final int paddingPx;
            private final int radiusPx;
            private final Point xyPx;

            private CodeLayout(int sizePx, int paddingPx, int radiusPx, Point xyPx) {
                this.sizePx = sizePx;
                this.paddingPx = paddingPx;
                this.radiusPx = radiusPx;
                this.xyPx = xyPx;
            }

            @Override
            public String toString() {
                return "{sizePx: " + sizePx + ", " +
                        "radiusPx: " + radiusPx + ", " +
                        "xyPx: " + xyPx + "}";
            }

            private static CodeLayout create(PosterSize ps) {
                // For example, if 148dp converts to 444px and ps.density is 0.5, sizePx is 222.
                final int sizePx = Math.round(ScreenUtil2.dpToPxDirect(148.0f) * ps.density);
                final float bottomDp = 87.0f;

                return new CodeLayout(sizePx,
                        ScreenUtil2.dpToPxDirect(4.0f),
                        ScreenUtil2.dpToPxDirect(6.0f),
                        computeXy(ps, sizePx, Math.round(ScreenUtil2.dpToPxDirect(bottomDp) * ps.density))
                );
            }

            /**
             * Centres the square horizontally and puts its bottom edge bottomPx above the poster's
             * bottom. With width 837, height 1500, widthPx 222 and bottomPx 130: dx = 615/2 = 307
             * (integer division), dy = 1500 - 222 - 130 = 1148. A poster shorter than widthPx plus
             * bottomPx gives a negative dy.
             */
            private static Point computeXy(PosterSize ps, int widthPx, int bottomPx) {
                final int dx = (ps.width - widthPx) / 2;
                final int dy = ps.height - widthPx - bottomPx;
                return new Point(dx, dy);
            }
        }
    }
}
