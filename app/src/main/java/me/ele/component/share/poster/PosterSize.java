/*
 * Computes a poster's pixel width and height from the width available and a placeholder image's
 * aspect ratio. A fixed dp width is shrunk, never grown, to fit the available width. The same
 * factor shrinks a minimum and a maximum height. The image height, rescaled to the poster width,
 * is then clamped between those two bounds.
 */
package me.ele.component.share.poster;

import me.ele.base.utils.ScreenUtil2;

public class PosterSize {

    public final int width;
    public final int height;
    public final float scale;

    protected PosterSize(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public static PosterSize create(int priorWidthPx, int priorHeightPx, int placeholderWidthPx, int placeholderHeightPx) {
        // dp
        final int priorWidthDp = 279;
        final int tmpHeightDp = 307;
        final int maxHeightDp = 4000; // 海报图片最大高度

        // px
        final int staticPriorWidthPx = ScreenUtil2.dpToPxRounded(priorWidthDp);
        final int staticTmpHeightPx = ScreenUtil2.dpToPxRounded(tmpHeightDp);
        final int staticMaxHeightPx = ScreenUtil2.dpToPxRounded(maxHeightDp);

        // scale
        final float widthScale = Math.min(priorWidthPx / (float) staticPriorWidthPx, 1.0f);
        int width = Math.round(staticPriorWidthPx * widthScale);

        final int priorHeight = Math.round(staticTmpHeightPx * widthScale);
        final int maxHeight = Math.round(staticMaxHeightPx  * widthScale);

        int height = computeHeightPx(width, priorHeight, maxHeight, placeholderWidthPx, placeholderHeightPx);
        // Since the scale stays 1, w and h equal width and height.
        float scale = 1.0f; // by width

        int w = Math.round(width * scale);
        int h = Math.round(height * scale);

        return new PosterSize(w, h, scale);
    }

    private static int computeHeightPx(int width, int priorHeight, int maxHeight, int imageWidth, int imageHeight) {
        // For example, a width of 600 and an image of 300 by 900 gives 1800.
        final int h = Math.round(imageHeight * (width / (float) imageWidth));
        // The maximum is checked first, so it wins whenever the two bounds conflict.
        if (h > maxHeight) {
            return maxHeight;
        }
        return Math.max(h, priorHeight);
    }
}
