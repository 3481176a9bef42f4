/*
 * Builds a share-poster preview in two loading stages, then draws it. The background image is
 * loaded first, because its dimensions drive the layout. The code bitmap and the intro image are
 * then loaded together. Finally the background is drawn to fill a canvas, and a white, rounded
 * code square is laid over it near the bottom. The results are written back into the shared
 * PosterInfo, and each branch ends in notifyComplete so the caller is released even when a step
 * fails.
 */
package me.ele.component.share.poster.loader2;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.compresshelper.CompressHelper2;
import me.ele.component.share.poster.PosterInfo;
import me.ele.component.share.poster.PosterSize;
import me.ele.component.share.poster.loader.CodeBitmapLoader;
import me.ele.component.share.poster.loader.UrlBitmapLoader;
import me.ele.log.LogUtil2;
import me.ele.geometry.RectCalculator;
import me.ele.poster.base.BitmapLoader;
import me.ele.poster.base.PosterLoader;
import me.ele.poster.bitmap.MultiBitmapLoader;

/**
 * PosterLoader subclass for the GENERAL template; doLoad starts the chain of callbacks through
 * loadCodeAndIntro and onMultiBitmapLoaded.
 */
public class GeneralSharePosterLoader extends PosterLoader {

    @NonNull
    final PosterInfo sharePosterInfo;

    public GeneralSharePosterLoader(@NonNull PosterInfo sharePosterInfo) {
        super();
        this.logTag = "GeneralSharePosterLoader";
        this.sharePosterInfo = sharePosterInfo;
        logInfo("constuctor---this-" + this + "-sharePosterInfo-" + sharePosterInfo);
    }

    @Override
    protected void doLoad() {
        this.logInfo("load---this-" + this);
        // Unavailable data or any other template completes at once without loading, leaving
        // introImage and placeholder untouched.
        if (!sharePosterInfo.isAvailable() || sharePosterInfo.template != PosterInfo.Template2.GENERAL) {
            logWarn("load---is-unavailable-or-not-GENERAL");
            notifyComplete();
            return;
        }
        LogUtil2.logContent("Share", logTag, 4, "load---general-data-available");
        final UrlBitmapLoader backgroundImageLoader = new UrlBitmapLoader(sharePosterInfo.backgroundImage);
        logInfo("load---backgroundImage-" + sharePosterInfo.backgroundImage + "-backgroundImageLoader-" + backgroundImageLoader);
        // Code and intro loading is deferred to this callback so it only starts after the
        // background attempt has finished.
        backgroundImageLoader.load(posterLoader -> GeneralSharePosterLoader.this.loadCodeAndIntro(backgroundImageLoader, posterLoader));
    }

    private void loadCodeAndIntro(UrlBitmapLoader backgroundImageLoader, PosterLoader loader) {
        // Without a usable background no preview can be drawn, so code and intro images are never
        // requested.
        if (!CompressHelper2.isBitmapAvailable(backgroundImageLoader.getBitmap())) {
            logWarn("load-backgroundImage-load-failed");
            LogUtil2.logContent("Share", logTag, 5, "load-backgroundImage-load-failed");
            notifyComplete();
            return;
        }

        logInfo("load-backgroundImage-load-success---code-" + sharePosterInfo.posterCode + "-introImage-" + sharePosterInfo.introImage.url);
        final BitmapLoader codeImageLoader = new CodeBitmapLoader(sharePosterInfo.posterCode);
        final BitmapLoader introImageLoader = new UrlBitmapLoader(sharePosterInfo.introImage.url);
        // Double-brace initialisation creates an anonymous ArrayList subclass holding the code
        // loader, then the intro loader.
        new MultiBitmapLoader(new ArrayList<BitmapLoader>() {{
            add(codeImageLoader);
            add(introImageLoader);
        }}).load(multiLoader -> GeneralSharePosterLoader.this.onMultiBitmapLoaded(introImageLoader, backgroundImageLoader, codeImageLoader, multiLoader));
    }

    private void onMultiBitmapLoaded(BitmapLoader introImageLoader, UrlBitmapLoader backgroundImageLoader, BitmapLoader codeImageLoader, PosterLoader loader) {
        logInfo("load---BizMultiBitmapLoader---callback---intro_available-" + CompressHelper2.isBitmapAvailable(introImageLoader.getBitmap())
                + "-background_available-" + CompressHelper2.isBitmapAvailable(backgroundImageLoader.getBitmap())
                + "-code_available-" + CompressHelper2.isBitmapAvailable(codeImageLoader.getBitmap()));
        // Set whether or not the intro load succeeded, so it may receive an unusable bitmap.
        sharePosterInfo.introImage.setBitmap(introImageLoader.getBitmap());
        // The placeholder becomes null when generatePreviewBitmap fails or the background is
        // unusable.
        sharePosterInfo.placeholder.setBitmap(generatePreviewBitmap(backgroundImageLoader.getBitmap(), codeImageLoader.getBitmap()));
        notifyComplete();
    }

    private Bitmap generatePreviewBitmap(@NonNull Bitmap backgroundBitmap,
                                         @Nullable Bitmap codeBitmap) {
        logInfo("generatePreviewBitmap-----background_available-" + CompressHelper2.isBitmapAvailable(backgroundBitmap) + "-code_available-" + CompressHelper2.isBitmapAvailable(codeBitmap));
        // Checked despite @NonNull, since the bitmap comes from a loader whose result is not
        // guaranteed.
        if (!CompressHelper2.isBitmapAvailable(backgroundBitmap)) {
            LogUtil2.logContent("Share", logTag, 5, "generatePreviewBitmap---background-is-unavailable");
            return null;
        }
        try {
            logInfo("generatePreviewBitmap---impl---0");
            // Limits of 279dp width and 4000dp height plus the raw background size go to
            // PosterSize.create; its width, height and scale size the canvas and place the code.
            final PreviewLayout previewLayout = PreviewLayout.create(
                    ScreenUtil2.dpToPxRounded(279.0F),
                    ScreenUtil2.dpToPxRounded(4000.0F),
                    backgroundBitmap.getWidth(), backgroundBitmap.getHeight()
            );
            final Bitmap bitmap = Bitmap.createBitmap(
                    previewLayout.size.widthPx, previewLayout.size.heightPx,
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            final Rect dstRect = new Rect(
                    0, 0, previewLayout.size.widthPx, previewLayout.size.heightPx
            );
            // A null source rect draws the entire background, stretched to cover the whole canvas.
            canvas.drawBitmap(backgroundBitmap, null, dstRect, paint);
            logInfo("generatePreviewBitmap---impl---1---code_available---" + CompressHelper2.isBitmapAvailable(codeBitmap) + "---1");
            // If the code bitmap is unusable, the preview is just the scaled background.
            if (CompressHelper2.isBitmapAvailable(codeBitmap)) {
                final Bitmap codeSquare = Bitmap.createBitmap(previewLayout.codeLayout.sizePx,
                        previewLayout.codeLayout.sizePx, Bitmap.Config.ARGB_8888);
                final Canvas codeCanvas = new Canvas(codeSquare);
                codeCanvas.drawColor(Color.WHITE);
                // The code is fitted into the square minus padding on both sides, e.g. sizePx 444
                // and paddingPx 12 give a 420px box; the offset below shifts it inward so a white
                // border remains.
                final int fitSizePx = previewLayout.codeLayout.sizePx - previewLayout.codeLayout.paddingPx * 2;
                final Rect codeDstRect = RectCalculator.fitInside(
                        codeBitmap.getWidth(), codeBitmap.getHeight(), fitSizePx, fitSizePx);
                codeDstRect.offset(previewLayout.codeLayout.paddingPx, previewLayout.codeLayout.paddingPx);
                final Paint codePaint = new Paint();
                codePaint.setAntiAlias(true);
                codePaint.setFilterBitmap(true);
                codeCanvas.drawBitmap(codeBitmap, null, codeDstRect, codePaint);

                // draw the white code square onto the poster with rounded corners through a shader
                final float sx = previewLayout.codeLayout.sizePx * 1.0f / codeSquare.getWidth();
                final float sy = previewLayout.codeLayout.sizePx * 1.0f / codeSquare.getHeight();
                // sx and sy are both 1 because codeSquare was created at sizePx; the translation
                // moves the shader's origin to the code position so the texture lines up with the
                // rounded rect.
                final Matrix shaderMatrix = new Matrix();
                shaderMatrix.setScale(sx, sy);
                shaderMatrix.postTranslate(previewLayout.codeLayout.positionPx.x, previewLayout.codeLayout.positionPx.y);
                // CLAMP only matters outside the bitmap, which the rect below never reaches
                // because it matches the square exactly.
                final BitmapShader shader = new BitmapShader(codeSquare, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(shaderMatrix);
                final Paint shaderPaint = new Paint();
                shaderPaint.setAntiAlias(true);
                shaderPaint.setFilterBitmap(true);
                shaderPaint.setShader(shader);
                // Filling a rounded rect with the shader, instead of drawing the bitmap directly,
                // clips the square's corners to radiusPx.
                canvas.drawRoundRect(
                        new RectF(previewLayout.codeLayout.positionPx.x, previewLayout.codeLayout.positionPx.y,
                                previewLayout.codeLayout.positionPx.x + previewLayout.codeLayout.sizePx,
                                previewLayout.codeLayout.positionPx.y + previewLayout.codeLayout.sizePx),
                        previewLayout.codeLayout.radiusPx, previewLayout.codeLayout.radiusPx, shaderPaint);
            }
            logInfo("generatePreviewBitmap---impl---2");
            LogUtil2.logContent("Share", logTag, 4, "generatePreviewBitmap---complete");
            return bitmap;
        } catch (Exception e) {
            logWarn("generatePreviewBitmap---impl-exception-e-" + e);
            LogUtil2.logContent("Share", logTag, 5, "generatePreviewBitmap---impl-exception-e-" + e);
            logInfo("generatePreviewBitmap---exception-return-null");
            return null;
        }
    }

    /**
     * Pixel geometry of the preview: canvas size and code-square placement, both derived from one
     * PosterSize.
     */
    public static final class PreviewLayout {

        private final PixelSize size;
        private final CodeLayout codeLayout;

        private PreviewLayout(PixelSize size, CodeLayout codeLayout) {
            this.size = size;
            this.codeLayout = codeLayout;
        }

        /**
         * maxSizePx and rawSizePx are the widths, passed in the same order as the heights.
         */
        private static PreviewLayout create(int maxSizePx, int maxHeightPx, int rawSizePx, int rawHeightPx) {
            final PosterSize posterSize = PosterSize.create(maxSizePx, maxHeightPx, rawSizePx, rawHeightPx);
            return new PreviewLayout(PixelSize.from(posterSize), CodeLayout.from(posterSize));
        }

        public static final class PixelSize {

            private final int widthPx;
            private final int heightPx;

            private PixelSize(int widthPx, int heightPx) {
                this.widthPx = widthPx;
                this.heightPx = heightPx;
            }

            @Override
            public String toString() {
                return "{widthPx: " + widthPx + ", heightPx: " + heightPx + "}";
            }

            private static PixelSize from(PosterSize posterSize) {
                // Canvas dimensions are taken directly from the computed poster size.
                return new PixelSize(posterSize.width, posterSize.height);
            }
        }

        public static final class CodeLayout {

            private final int sizePx;
            private final int paddingPx;
            private final int radiusPx;
            private final Point positionPx;

            private CodeLayout(int sizePx, int paddingPx, int radiusPx, Point positionPx) {
                this.sizePx = sizePx;
                this.paddingPx = paddingPx;
                this.radiusPx = radiusPx;
                this.positionPx = positionPx;
            }

            @Override
            public String toString() {
                return "{sizePx: " + sizePx + ", radiusPx: " + radiusPx + ", xyPx: " + positionPx + "}";
            }

            private static CodeLayout from(PosterSize posterSize) {
                // The 148dp code size is scaled along with the poster, e.g. 444px at 3x density
                // times scale 0.5 rounds to 222px.
                final int codeSizePx = Math.round(ScreenUtil2.dpToPxRounded(148.0F) * posterSize.scale);
                // The bottom margin scales the same way, keeping the code's distance from the
                // bottom edge proportional to the poster.
                final int codeMarginBottomPx = Math.round(ScreenUtil2.dpToPxRounded(87.0F) * posterSize.scale);
                // Padding and corner radius stay in unscaled dp, so they remain the same physical
                // size whatever the poster scale.
                return new CodeLayout(
                        // sizePx
                        codeSizePx,
                        // paddingPx
                        ScreenUtil2.dpToPxRounded(4),
                        // radiusPx
                        ScreenUtil2.dpToPxRounded(6),
                        // position
                        computePosition(posterSize, codeSizePx, codeMarginBottomPx)
                );
            }

            private static Point computePosition(PosterSize posterSize, int codeSizePx, int codeMarginBottomPx) {
                // x centres the square by integer division, e.g. width 837 and size 444 give 196.
                // y places its bottom edge codeMarginBottomPx above the poster's bottom, e.g.
                // height 1500, size 444 and margin 261 give 795. y becomes negative if the poster
                // is shorter than size plus margin.
                return new Point((posterSize.width - codeSizePx) / 2,
                        (posterSize.height - codeSizePx - codeMarginBottomPx));
            }

        }

    }

}
