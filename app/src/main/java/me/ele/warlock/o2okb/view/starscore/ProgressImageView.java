/*
 * ImageView that keeps the left fraction of its bitmap and makes the rest transparent. Each
 * setProgress call copies the current bitmap, erases from the progress column to the right edge,
 * and shows the copy.
 */
package me.ele.warlock.o2okb.view.starscore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ProgressImageView extends ImageView {

    private Paint eraser;

    public ProgressImageView(Context context) {
        super(context);
        init();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        eraser = new Paint();
        eraser.setColor(Color.TRANSPARENT);
        // DST_IN with a fully transparent colour multiplies the destination's alpha by zero, so
        // the drawn rectangle clears pixels instead of painting over them.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraser.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 根据进度清除图片
     *
     * @param progress 0~1
     */
    public void setProgress(float progress) {
        // Only bitmap drawables can be cropped; any other drawable leaves the view unchanged.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return;
        }

        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();

        // A mutable copy is needed to draw on. Because the copy replaces the drawable, later calls
        // start from the already cleared bitmap, so raising progress afterwards cannot bring
        // cleared pixels back.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // For a 100-pixel-wide bitmap at progress 0.3, x is 30 and columns 30 to 99 are
            // cleared. A progress of 1 or more gives an empty rectangle and clears nothing.
            int x = (int) (bitmap.getWidth() * progress);
            canvas.drawRect(x, 0, bitmap.getWidth(), bitmap.getHeight(), eraser);
            setImageBitmap(bitmap);
        }
    }
}
