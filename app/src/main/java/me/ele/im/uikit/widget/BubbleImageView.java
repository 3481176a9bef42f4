/*
 * Shows a chat image inside a bubble with rounded corners, sizing it by how the picture's
 * dimensions compare with the screen. Every public image setter ends in setImageBitmap, which
 * first resets the view to wrap_content and FIT_XY. It then either lays out an oversized picture
 * at a clamped fixed size with CENTER_CROP and flags it as long, or wraps the bitmap in a
 * CornerDrawable. For long pictures, onDraw paints background-coloured wedges over the four
 * corners so they look rounded. The origin-size setters must be called before an image is set,
 * because the size check and the CornerDrawable read them at that moment.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.drawable.CornerDrawable;
import me.ele.im.uikit.internal.Utils;

public class BubbleImageView extends AppCompatImageView {
    /**
     * Each method first offers its call to this object under a string key and, when the runtime
     * reports support, returns that result and skips its own body.
     */
    private static transient IpChange $ipChange;
    private Paint mMaskPaint;
    private Path mMaskPath;
    private boolean isLongPicture;// 是否是长图
    /**
     * Fixed size given to a long picture, reused by initRoundCornerPath to place the corner
     * wedges.
     */
    private int longPicWidth;
    private int longPicHeight;
    /**
     * When both origin sizes are non-zero they replace the bitmap's own size in the long-picture
     * check and are passed to CornerDrawable; zero in either means the bitmap size is used.
     */
    private int imageOriginWidth;
    private int imageOriginHeight;
    private static final String TAG = "BubbleImageView";
    /**
     * Corner radius of 8dp, shared by the bubble drawable and the long-picture mask.
     */
    private final int mCornerRadius;
    private final int screenWidth;
    private final int screenHeight;
    private final int minWidth;
    private final int maxWidth;
    private final int minHeight;
    private final int maxHeight;

    public void setImageOriginWidth(int imageOriginWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17767")) {
            ipChange.ipc$dispatch("17767", new Object[]{this, Integer.valueOf(imageOriginWidth)});
        } else {
            this.imageOriginWidth = imageOriginWidth;
        }
    }

    public void setImageOriginHeight(int imageOriginHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17759")) {
            ipChange.ipc$dispatch("17759", new Object[]{this, Integer.valueOf(imageOriginHeight)});
        } else {
            this.imageOriginHeight = imageOriginHeight;
        }
    }

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerRadius = Utils.dp2px(context, 8.0F);
        screenWidth = Util.getScreenWidth(AppUtils.getContext());
        screenHeight = Util.getScreenHeight(AppUtils.getContext());
        // Bounds scale with the screen; on a 375 by 812 screen they are 90 to 200 wide and 80 to
        // 200 high, and on 1080 by 2340 they are 259 to 576 wide and 230 to 576 high, with integer
        // division truncating.
        minWidth = screenWidth * 90 / 375;
        maxWidth = screenWidth * 200 / 375;
        minHeight = screenHeight * 80 / 812;
        maxHeight = screenHeight * 200 / 812;
    }

    @Override
    public void setImageResource(int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17770")) {
            ipChange.ipc$dispatch("17770", new Object[]{this, Integer.valueOf(resId)});
            return;
        }
        // A zero id clears the image; otherwise the decoded bitmap gets the long-picture check and
        // corner wrapping, and a null decode result also clears the image.
        restoreInitState();
        if (resId == 0) {
            super.setImageDrawable((Drawable) null);
        } else {
            setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17755")) {
            ipChange.ipc$dispatch("17755", new Object[]{this, drawable});
            return;
        }
        restoreInitState();
        if (drawable == null) {
            super.setImageDrawable((Drawable) null);
        } else if (drawable instanceof CornerDrawable) {
            super.setImageDrawable(drawable);
        } else if (drawable instanceof BitmapDrawable) {
            setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            setImageBitmap(generateBitmap(drawable));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17745")) {
            ipChange.ipc$dispatch("17745", new Object[]{this, bm});
            return;
        }
        restoreInitState();
        if (bm == null) {
            super.setImageDrawable((Drawable) null);
        } else if (longPictureDisplay(bm)) {
            LogUtil2.info(TAG, "Bitmap is a long picture");
        } else {
            isLongPicture = false;
            setImageDrawable(createBubbleDrawable(bm));
        }
    }

    private boolean longPictureDisplay(Bitmap bm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17732")) {
            return ((Boolean) ipChange.ipc$dispatch("17732", new Object[]{this, bm})).booleanValue();
        } else if (bm == null) {
            return false;
        } else {
            int width = bm.getWidth();
            int height = bm.getHeight();
            // The caller-supplied origin size wins only when both dimensions are set.
            if (!(imageOriginWidth == 0 || imageOriginHeight == 0)) {
                width = imageOriginWidth;
                height = imageOriginHeight;
            }
            // Width is checked before height, so a picture both wider and taller than the screen
            // is sized by width; for example, 2000 by 1000 on a 1080-wide screen becomes 576 wide
            // and 576/2000*1000 = 288 high, which already lies inside the height bounds.
            if (width > screenWidth) {
                int scaledWidth = maxWidth;
                setImageBitmap(scaledWidth, limitHeight((int) (((float) scaledWidth) / ((float) width) * ((float) height))), bm);
                return true;
            }
            // For example, 500 by 4000 on a 2340-high screen becomes 576 high and 72 wide, and the
            // width is then raised to the 259 minimum, with CENTER_CROP trimming the excess.
            if (height > screenHeight) {
                int scaledHeight = maxHeight;
                int i = (int) (((float) scaledHeight) / ((float) height) * ((float) width));
                setImageBitmap(limitWidth(i), scaledHeight, bm);
                return true;
            }
            return false;
        }
    }

    /**
     * Clamps a width into [minWidth, maxWidth].
     */
    private int limitWidth(int width) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17727")) {
            return ((Integer) ipChange.ipc$dispatch("17727", new Object[]{this, Integer.valueOf(width)})).intValue();
        } else if (width < minWidth) {
            return minWidth;
        } else {
            return Math.min(width, maxWidth);
        }
    }

    private int limitHeight(int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17720")) {
            return ((Integer) ipChange.ipc$dispatch("17720", new Object[]{this, Integer.valueOf(height)})).intValue();
        } else if (height < minHeight) {
            return minHeight;
        } else {
            return Math.min(height, maxHeight);
        }
    }

    /**
     * Calls super.setImageDrawable directly because the overridden setImageDrawable would run
     * restoreInitState and undo the fixed size and CENTER_CROP set here.
     */
    private void setImageBitmap(int width, int height, Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17748")) {
            ipChange.ipc$dispatch("17748", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), bitmap});
            return;
        }
        isLongPicture = true;
        longPicWidth = width;
        longPicHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.setImageDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Resets to wrap_content (-2) and FIT_XY so that a previous long picture's fixed size does not
     * carry over to the next image.
     */
    private void restoreInitState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17742")) {
            ipChange.ipc$dispatch("17742", new Object[]{this});
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = -2;
        params.height = -2;
        setLayoutParams(params);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private CornerDrawable createBubbleDrawable(Bitmap bmp) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17705") ? (CornerDrawable) ipChange.ipc$dispatch("17705", new Object[]{this, bmp}) : new CornerDrawable(bmp, mCornerRadius, imageOriginWidth, imageOriginHeight);
    }

    /**
     * A drawable with a zero intrinsic size yields null, which setImageBitmap treats as clearing
     * the image.
     */
    private static Bitmap generateBitmap(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17713")) {
            return (Bitmap) ipChange.ipc$dispatch("17713", new Object[]{drawable});
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        drawable.draw(canvas);
        return bmp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17738")) {
            ipChange.ipc$dispatch("17738", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Only long pictures get the mask, since other images are already rounded by
        // CornerDrawable.
        if (isLongPicture) {
            initRoundCornerPath();
            canvas.drawPath(mMaskPath, mMaskPaint);
        }
    }

    /**
     * Rebuilt on each draw, so the mask follows the current longPicWidth and longPicHeight.
     */
    private void initRoundCornerPath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17717")) {
            ipChange.ipc$dispatch("17717", new Object[]{this});
            return;
        }
        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setColor(AppUtils.getContext().getResources().getColor(R.color.im_color_ui_page_bg));
        mMaskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mMaskPath = new Path();
        // Each corner is a closed wedge made of the two straight edges from the corner point and a
        // quarter arc of radius mCornerRadius; filling it covers the image outside the arc.
        mMaskPath.moveTo(0.0f, (float) mCornerRadius);
        mMaskPath.lineTo(0.0f, 0.0f);
        mMaskPath.lineTo((float) mCornerRadius, 0.0f);
        mMaskPath.arcTo(new RectF(0.0f, 0.0f, (float) (mCornerRadius * 2), (float) (mCornerRadius * 2)), -90.0f, -90.0f);
        mMaskPath.close();
        // Bottom-left wedge: the arc runs from 90 to 180 degrees, from (r, h) back up to (0, h -
        // r).
        mMaskPath.moveTo(0.0f, (float) (longPicHeight - mCornerRadius));
        mMaskPath.lineTo(0.0f, (float) longPicHeight);
        mMaskPath.lineTo((float) mCornerRadius, (float) longPicHeight);
        mMaskPath.arcTo(new RectF(0.0f, (float) (longPicHeight - (mCornerRadius * 2)), (float) (mCornerRadius * 2), (float) longPicHeight), 90.0f, 90.0f);
        mMaskPath.close();
        // Top-right wedge: the arc runs from -90 to 0 degrees, from (w - r, 0) to (w, r).
        mMaskPath.moveTo((float) longPicWidth, (float) mCornerRadius);
        mMaskPath.lineTo((float) longPicWidth, 0.0f);
        mMaskPath.lineTo((float) (longPicWidth - mCornerRadius), 0.0f);
        mMaskPath.arcTo(new RectF((float) (longPicWidth - (mCornerRadius * 2)), 0.0f, (float) longPicWidth, (float) (mCornerRadius * 2)), -90.0f, 90.0f);
        mMaskPath.close();
        // Bottom-right wedge: the arc runs from 0 to 90 degrees, from (w, h - r) to (w - r, h).
        mMaskPath.moveTo((float) (longPicWidth - mCornerRadius), (float) longPicHeight);
        mMaskPath.lineTo((float) longPicWidth, (float) longPicHeight);
        mMaskPath.lineTo((float) longPicWidth, (float) (longPicHeight - mCornerRadius));
        mMaskPath.arcTo(new RectF((float) (longPicWidth - (mCornerRadius * 2)), (float) (longPicHeight - (mCornerRadius * 2)), (float) longPicWidth, (float) longPicHeight), 0.0f, 90.0f);
        mMaskPath.close();
    }
}
