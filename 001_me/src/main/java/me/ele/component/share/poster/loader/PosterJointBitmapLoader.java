/*
 * Stacks two bitmaps vertically into one ARGB_8888 poster. The upper bitmap keeps its own size,
 * and the lower one is scaled to the same width underneath it. With no upper bitmap the load
 * completes with null. With no lower bitmap the poster is a redrawn copy of the upper one.
 */
package me.ele.component.share.poster.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.SharePosterInfo;
import me.ele.image.loader.BitmapLoader;

public class PosterJointBitmapLoader extends BitmapLoader {
    @NonNull
    final SharePosterInfo.BitmapHolder above;
    @NonNull
    final SharePosterInfo.BitmapHolder following;


    public PosterJointBitmapLoader(@NonNull SharePosterInfo.BitmapHolder above, @NonNull SharePosterInfo.BitmapHolder following) {
        this.tag = "PosterJointBitmapLoader";
        this.above = above;
        this.following = following;
    }

    @Override
    protected void doLoad() {
        logInfo("load---this---" + this + "---posterBitmapAbove.availableShow()---" + above.hasBitmap());
        if (!above.hasBitmap()) {
            completeWithBitmap((Bitmap) null);
            return;
        }
        logInfo("load---posterBitmapFollowing.availableShow()---" + following.hasBitmap());
        // The 1f forces float division so the lower bitmap keeps its aspect ratio at the upper
        // width. For example, an upper width of 750 and a lower bitmap of 375x200 give 750/375*200
        // = 400, and the int cast truncates any fraction.
        int introImageHeight = following.hasBitmap() ? (int) (1f * above.getBitmap().getWidth() / following.getBitmap().getWidth() * following.getBitmap().getHeight()) : 0;
        Bitmap poster = Bitmap.createBitmap(above.getBitmap().getWidth(), above.getBitmap().getHeight() + introImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Filtering smooths the lower bitmap when it is scaled into its destination rectangle.
        paint.setFilterBitmap(true);
        Rect dst0 = new Rect(0, 0, above.getBitmap().getWidth(), above.getBitmap().getHeight());
        // A null source rectangle draws the whole upper bitmap, unscaled, at the top.
        canvas.drawBitmap(above.getBitmap(), null, dst0, paint);
        if (following.hasBitmap()) {
            // The destination starts at the upper bitmap's bottom edge and spans the full width,
            // so the lower bitmap is stretched to exactly fill the added height.
            Rect dst1 = new Rect(0, above.getBitmap().getHeight(), above.getBitmap().getWidth(), above.getBitmap().getHeight() + introImageHeight);
            canvas.drawBitmap(following.getBitmap(), null, dst1, paint);
        }
        completeWithBitmap(poster);
    }
}
