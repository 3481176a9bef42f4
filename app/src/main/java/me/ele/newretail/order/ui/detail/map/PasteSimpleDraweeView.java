/*
 * Shows an image with a second, smaller bitmap drawn over its content at a fixed offset. Either
 * pasteBitmapToLogo overload passes a source bitmap to handleBitmap on an RxJava computation
 * thread. handleBitmap scales it to a 34dp square, rounds its corners by 5dp through
 * getRoundedCornerBitmap and stores the result with its offsets via setSourcePasteBitmap.
 * dispatchDraw then paints that stored bitmap on every draw pass until setSourcePasteBitmap
 * replaces it.
 */
package me.ele.newretail.order.ui.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.DensityUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PasteSimpleDraweeView extends EleImageView {

    /**
     * Rounded overlay drawn by dispatchDraw; while it is null, dispatchDraw only runs the default
     * drawing.
     */
    private Bitmap pasteBitmap;
    private Paint paint = new Paint();
    /**
     * Pixel offsets of the overlay inside this view, written only by setSourcePasteBitmap.
     */
    private int pasteLeft;
    private int pasteTop;

    public PasteSimpleDraweeView(Context context) {
        this(context, null);
    }

    public PasteSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasteSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fully transparent colour, so the rectangle dispatchDraw fills with this paint behind the
        // overlay adds no visible colour.
        paint.setColor(0x00000000);
    }

    /**
     * Decoding and handleBitmap both run on the computation scheduler. The visible effect comes
     * from handleBitmap storing the overlay, and an exception thrown there goes to the error
     * action instead of the caller.
     */
    protected void pasteBitmapToLogo(@DrawableRes final int resId, final int type) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                subscriber.onNext(handleBitmap(type, bitmap));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Same pipeline for a bitmap that is already loaded. A null or recycled bitmap returns at
     * once, so nothing is scheduled and any earlier overlay stays.
     */
    protected void pasteBitmapToLogo(final Bitmap bitmap, final int type) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(handleBitmap(type, bitmap));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Picks offsets by type. Type 2 sets the local pasteLeft to 2.5dp and pasteTop to 19dp, type 3
     * sets pasteLeft to 5dp with pasteTop 3dp, and any other value keeps 3dp for both. The
     * returned bitmap is the scaled one before rounding.
     */
    private Bitmap handleBitmap(int type, Bitmap bitmap) {
        int pasteLeft = DensityUtils.dp2px(3.0F);
        int pasteTop = DensityUtils.dp2px(3.0F);
        int width = DensityUtils.dp2px(34.0F);

        if (type == 2) {
            pasteLeft = DensityUtils.dp2px(2.5F);
            pasteTop = DensityUtils.dp2px(19.0F);
        } else if (type == 3) {
            pasteLeft = DensityUtils.dp2px(5.0F);
        }
        // Filtered scaling to width by width ignores the source aspect ratio, so a 60x30 source is
        // stretched into a 34dp square.
        final Bitmap remoteBitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
        setSourcePasteBitmap(getRoundedCornerBitmap(remoteBitmap, DensityUtils.dp2px(5.0F)), pasteLeft, pasteTop);
        return remoteBitmap;
    }

    /**
     * Returns a copy of the bitmap with its corners rounded by the given radius.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // ARGB_8888 keeps an alpha channel, so the cut-away corners stay transparent in the
        // output.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        // Clears the new canvas to transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // Draws the rounded-rectangle mask with the paint's default opaque colour; both corner
        // radii get the same pixel value.
        canvas.drawRoundRect(rectF, roundPx, pixels, paint);

        // SRC_IN keeps source pixels only where the mask is already opaque, so the bitmap drawn
        // next takes the rounded shape and the corners stay empty.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * The second argument becomes the top offset and the third the left offset. postInvalidate can
     * be called off the main thread, which matters because handleBitmap calls this from a
     * computation thread.
     */
    public void setSourcePasteBitmap(Bitmap bitmap, int top, int left) {
        pasteLeft = left;
        pasteTop = top;

        pasteBitmap = bitmap;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pasteBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // 绘制
        canvas.drawRect(pasteLeft, pasteTop, pasteLeft + pasteBitmap.getWidth(),
                pasteTop + pasteBitmap.getHeight(), paint);
        // Drawn before super.dispatchDraw, so whatever that pass draws lands on top. Because
        // View.draw calls onDraw before dispatchDraw, the overlay still covers the image itself.
        canvas.drawBitmap(pasteBitmap, pasteLeft, pasteTop, null);

        super.dispatchDraw(canvas);
    }

}
