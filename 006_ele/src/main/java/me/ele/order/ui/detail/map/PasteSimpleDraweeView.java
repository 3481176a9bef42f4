/*
 * A drawee view that can also draw a logo bitmap, scaled to a square on a white rectangle at a
 * type-dependent offset, beneath its own image. loadPasteBitmap, from a resource, and
 * pasteBitmapAsync, from a bitmap, both run decorateBitmap on the computation scheduler.
 * decorateBitmap stores the result through setPasteBitmap, which requests a redraw, and onDraw
 * paints it. The visible effect comes from that stored state, not from the emitted value.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.DisplayUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PasteSimpleDraweeView extends SimpleDraweeView {
    /**
     * The logo onDraw paints and its offsets; setPasteBitmap writes them from the worker thread.
     */
    private Bitmap pasteBitmap;
    private int offsetX, offsetY;
    private Paint paint = new Paint();


    public PasteSimpleDraweeView(Context context) {
        this(context, null);
    }

    public PasteSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasteSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);
    }

    protected void loadPasteBitmap(@DrawableRes final int resId, final int type) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                subscriber.onNext(decorateBitmap(type, bitmap));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    protected void pasteBitmapAsync(final Bitmap bitmap, final int type) {
        // Null or recycled bitmaps are ignored, so no work is scheduled for them.
        if (bitmap != null && !bitmap.isRecycled()) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    subscriber.onNext(decorateBitmap(type, bitmap));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * The default placement is 3.5 dp right and 4 dp down with a 33 dp logo; in-shop uses 20 dp, 5
     * dp and 32 dp. The bitmap is stretched to a square whatever its aspect ratio.
     */
    private Bitmap decorateBitmap(int type, Bitmap bitmap) {
        int offsetY = DisplayUtils.dp2px(4.0f);
        int offsetX = DisplayUtils.dp2px(3.5f);
        int logoWidth = DisplayUtils.dp2px(33.0f);
        if (type == MarkerView.TYPE_IN_SHOP) {
            offsetY = DisplayUtils.dp2px(5.0f);
            offsetX = DisplayUtils.dp2px(20.0f);
            logoWidth = DisplayUtils.dp2px(32.0f);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, logoWidth, logoWidth, true);
        // The Y offset comes before X in this call.
        setPasteBitmap(scaledBitmap, offsetY, offsetX);
        return scaledBitmap;
    }

    /**
     * Uses postInvalidate, which may be called off the main thread, as decorateBitmap does.
     */
    public void setPasteBitmap(Bitmap pasteBitmap, int offsetY, int offsetX) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.pasteBitmap = pasteBitmap;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle and logo are painted before super.onDraw, so the drawee's image is drawn
        // over them.
        if (pasteBitmap == null) {
            super.onDraw(canvas);
        } else {
            canvas.drawRect(offsetX, offsetY, pasteBitmap.getWidth() + offsetX, offsetY + pasteBitmap.getHeight(), paint);
            canvas.drawBitmap(pasteBitmap, offsetX, offsetY, null);
            super.onDraw(canvas);
        }
    }
}
