/*
 * An ImageView that clips its image to the opaque area of a shape bitmap and can draw a stroke
 * bitmap on top. Shape, stroke, placeholder and size come from XML attributes or setters. Every
 * image setter turns its input into a bitmap and calls setBitmaps, which scales everything to one
 * square size and builds the final bitmap in createImage. onDraw then draws that result, or the
 * raw bitmap when cutting is off, at the top-left corner. Shape and size must be set before any
 * image, since setBitmaps throws otherwise.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.ele.star.homepage.R;

public class AnyShapeImageView extends ImageView {
    public Bitmap mShapeBitmap;
    public Bitmap mStrokeBitmap;
    public Bitmap mBitmap;
    public Bitmap mFinalBitmap;
    // Behaviour config
    public boolean mIsNeedCut = true;
    public int mDefaultSize;

    /* Measured view sizes */
    public int viewWidth;
    public int viewHeight;

    public AnyShapeImageView(Context context) {
        this(context, null, 0);
    }

    public AnyShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnyShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.wmui_AnyShapeImageView);
            /* Shape image */
            Drawable shapeDrawable = arr.getDrawable(R.styleable.wmui_AnyShapeImageView_wmui_shapeImage);
            Drawable strokeDrawable = arr.getDrawable(R.styleable.wmui_AnyShapeImageView_wmui_strokeImage);
            /* Place holder */
            Drawable placeHoler = arr.getDrawable(R.styleable.wmui_AnyShapeImageView_wmui_placeHolderImage);
            // The fallback is the current mDefaultSize (0), so if the attribute is missing
            // setBitmaps will throw.
            mDefaultSize = arr.getDimensionPixelSize(R.styleable.wmui_AnyShapeImageView_wmui_imageSize, mDefaultSize);

            // Shape and stroke are set before the placeholder because setPlaceHolderDrawable calls
            // setBitmaps, which needs mShapeBitmap.
            setShapeDrawable(shapeDrawable);
            setStrokeDrawable(strokeDrawable);
            setPlaceHolderDrawable(placeHoler);

            arr.recycle();
        }
    }

    public void setIsNeedCut(boolean isNeedCut) {
        this.mIsNeedCut = isNeedCut;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the spec sizes, not the measured ones. Images set before the first measure see
        // 0 here and fall back to mDefaultSize in setBitmaps.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mIsNeedCut && mFinalBitmap != null) {
            canvas.drawBitmap(mFinalBitmap, 0, 0, null);
        } else {
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, 0, 0, null);
            }
        }
    }

    private Bitmap createImage() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shape is drawn first as the destination; SRC_IN keeps image pixels only where the
        // shape is opaque, and the stroke is then drawn on top with SRC_OVER.
        Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(mShapeBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        if (mStrokeBitmap != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawBitmap(mStrokeBitmap, 0, 0, paint);
        }
        return bmp;
    }


    public void setPlaceHolderDrawable(Drawable placeHolder) {
        this.mBitmap = getBitmapFromDrawable(placeHolder);
        setBitmaps();
    }

    @Override
    public void setImageBitmap(Bitmap image) {
        super.setImageBitmap(image);
        this.mBitmap = image;
        setBitmaps();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.mBitmap = getBitmapFromDrawable(drawable);
        setBitmaps();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.mBitmap = getBitmapFromDrawable(getDrawable());
        setBitmaps();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.mBitmap = getBitmapFromDrawable(getDrawable());
        setBitmaps();
    }



    public void setShapeDrawable(Drawable shapeDrawable) {
        if (shapeDrawable != null) {
            this.mShapeBitmap = getBitmapFromDrawable(shapeDrawable);
        }
    }

    public void setStrokeDrawable(Drawable strokeDrawable) {
        if (strokeDrawable != null) {
            this.mStrokeBitmap = getBitmapFromDrawable(strokeDrawable);
        }
    }

    public void setImageSize(int imageSize) {
        this.mDefaultSize = imageSize;
    }


    private void setBitmaps() {
        if (mShapeBitmap == null) {
            // use setShapeDrawable()
            throw new IllegalArgumentException(String.format("attr shapeImage must be set or you can use setShapeDrawable()"));
        }

        if (mDefaultSize == 0) {
            // use setImageSize()
            throw new IllegalArgumentException(String.format("attr imageSize must be set or you can use setImageSize()"));
        }

        if (mIsNeedCut) {
            // Nothing to cut without an image
            if (mBitmap == null || mShapeBitmap == null)
                return;

            /* Scale images to same size */
            int size = Math.min(viewWidth, viewHeight);
            if (size == 0) {
                size = mDefaultSize;
                viewWidth = mDefaultSize;
                viewHeight = mDefaultSize;
            }
            // The fields are replaced by their scaled copies, so later calls scale the previous
            // result rather than the original shape or stroke.
            mShapeBitmap = Bitmap.createScaledBitmap(mShapeBitmap, size, size, false);
            mBitmap = Bitmap.createScaledBitmap(mBitmap, size, size, false);
            if (mStrokeBitmap != null) {
                mStrokeBitmap = Bitmap.createScaledBitmap(mStrokeBitmap, size, size, false);
            }
            mFinalBitmap = createImage();
            postInvalidate();
        } else if (mBitmap != null) {
            // Without cutting, the image is only scaled to a mDefaultSize square and drawn as is.
            mBitmap = Bitmap.createScaledBitmap(mBitmap, mDefaultSize, mDefaultSize, false);
        }

    }


    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap = null;
        // Every conversion also sets CENTER_CROP on the view, even when the drawable is null.
        super.setScaleType(ScaleType.CENTER_CROP);
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    // Drawables other than BitmapDrawable are drawn into an RGB_565 bitmap of
                    // their intrinsic size, which has no alpha channel. If memory runs out, null
                    // is returned.
                    bitmap =
                            Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight(),
                                    Bitmap.Config.RGB_565);

                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    private Bitmap getBitmapFromResource(int resId) {
        Bitmap bitmap = null;
        try {
            // Any decode exception is swallowed and null is returned.
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        } catch (Exception e) {
        }
        return bitmap;
    }
}
