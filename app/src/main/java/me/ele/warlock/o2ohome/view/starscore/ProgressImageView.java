/*
 * Clips an image view horizontally by making the part to the right of a progress fraction
 * transparent. setProgress copies the current bitmap, erases the rectangle from the progress point
 * to the right edge with a DST_IN paint, and shows the copy. Drawables that are not BitmapDrawable
 * are left untouched.
 */
package me.ele.warlock.o2ohome.view.starscore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ProgressImageView extends ImageView {

    /**
     * A fully transparent color with DST_IN keeps the destination only where the paint has alpha,
     * so drawing with it clears the covered pixels.
     */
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
    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        eraser = new Paint();
        eraser.setColor(0x00000000);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraser.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void setProgress(float p) {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            // The bitmap is copied into a mutable ARGB_8888 copy so a Canvas can draw on it.
            // Because the copy is taken from the current drawable, a later call starts from the
            // already clipped image and cannot uncover pixels erased before.
            Bitmap temp = ((BitmapDrawable)getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            if (temp != null) {
                Canvas canvas = new Canvas(temp);
                // Switches the view to a software layer when progress is applied.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                // p is a fraction of the width: with width 100 and p 0.6, k is 60 and columns 60
                // to 100 are cleared; p of 1 or more clears nothing.
                int k = (int)(temp.getWidth() * p);
                canvas.drawRect(k,0,temp.getWidth(),temp.getHeight(),eraser);
                setImageBitmap(temp);
            }
        }
    }
}
