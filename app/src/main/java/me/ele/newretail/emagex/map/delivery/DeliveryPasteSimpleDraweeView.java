/*
 * Overlays a small rounded image near the top-left corner of an image view. Either overload of
 * pasteBitmapToLogo runs handleBitmap on an RxJava computation thread. That method scales the
 * source to a 34dp square, rounds its corners with getRoundedCornerBitmap and passes the result,
 * with a tag-dependent offset, to setSourcePasteBitmap. setSourcePasteBitmap stores the bitmap and
 * offset in fields and requests a redraw, and dispatchDraw then paints the stored bitmap at that
 * offset. Until a paste has been set, drawing goes straight to the superclass.
 */
package me.ele.newretail.emagex.map.delivery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtil2;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeliveryPasteSimpleDraweeView extends EleImageView {

    private Bitmap pasteBitmap;

    /**
     * Fully transparent colour for the rectangle drawn under the paste in dispatchDraw; it is set
     * once in the constructor.
     */
    private Paint paint = new Paint();

    /**
     * Paste offset in pixels, written together with pasteBitmap by setSourcePasteBitmap.
     */
    private int pasteLeft, pasteTop;

    public DeliveryPasteSimpleDraweeView(Context context) {
        this(context, null, 0);
    }

    public DeliveryPasteSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryPasteSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0x00000000);
    }

    /**
     * 在后台线程把资源图片缩放、切圆角后贴到视图上
     *
     * @param resourceId       图片资源
     * @param orderPositionTag 贴图位置类型
     */
    public void pasteBitmapToLogo(@DrawableRes final int resourceId, final int orderPositionTag) {
        // Decoding happens inside the subscription, so with subscribeOn it runs on the computation
        // scheduler rather than on the caller's thread; the paste is applied as a side effect of
        // handleBitmap, not by the success action.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                final Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),
                        resourceId);
                subscriber.onNext(handleBitmap(orderPositionTag, sourceBitmap));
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

    public void pasteBitmapToLogo(final Bitmap originBmp, final int orderPositionTag) {
        // A null or recycled bitmap is rejected here because handleBitmap would later read it on
        // the computation thread.
        if (originBmp == null || originBmp.isRecycled()) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(handleBitmap(orderPositionTag, originBmp));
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
     * The tag picks the offset: 2 gives left 23dp and top 5dp, while 3 and every other value give
     * left 5dp and top 5dp. The source is stretched to a 34dp square whatever its aspect ratio.
     * Only the rounded copy is pasted; the returned bitmap is the square before rounding.
     */
    private Bitmap handleBitmap(int orderPositionTag, Bitmap sourceBitmap) {
        int defPasteTopY = ScreenUtil2.dpToPx(5.0F);
        int defPasteTopX = ScreenUtil2.dpToPx(5.0F);
        int defPasteMWidth = ScreenUtil2.dpToPx(34.0F);
        if (orderPositionTag == 2) {
            defPasteTopY = ScreenUtil2.dpToPx(5.0F);
            defPasteTopX = ScreenUtil2.dpToPx(23.0F);
        } else if (orderPositionTag == 3) {
            defPasteTopY = ScreenUtil2.dpToPx(5.0F);
            defPasteTopX = ScreenUtil2.dpToPx(5.0F);
        }
        Bitmap bmpResPaste = Bitmap.createScaledBitmap(sourceBitmap, defPasteMWidth, defPasteMWidth, true);
        // Arguments go in as top then left, matching setSourcePasteBitmap's (topY, topX) order;
        // the corner radius is 8dp.
        setSourcePasteBitmap(getRoundedCornerBitmap(bmpResPaste, ScreenUtil2.dpToPx(8.0F)), defPasteTopY, defPasteTopX);
        return bmpResPaste;
    }

    /**
     * 获取圆角位图的方法
     *
     * @param bitmap 需要转化成圆角的位图
     * @param pixels 圆角的半径，数值越大，圆角越大
     * @return 处理后的圆角位图
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // Works by masking: the output starts fully transparent, an opaque anti-aliased rounded
        // rectangle is drawn as the mask, and SRC_IN then keeps each source pixel only where the
        // mask is opaque, so the corners outside the radius stay transparent. The input is not
        // drawn on, and the result is a new ARGB_8888 bitmap of the same size.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // The mode must be set after the mask is drawn; if it were set earlier, the rectangle
        // would be drawn with SRC_IN onto an empty canvas and leave nothing to mask with.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Called from handleBitmap on the computation thread, so it uses postInvalidate, which may be
     * called off the UI thread; the fields it writes are read by dispatchDraw on the UI thread.
     */
    public void setSourcePasteBitmap(Bitmap resBmp, int topY, int topX) {
        pasteLeft = topX;
        pasteTop = topY;
        this.pasteBitmap = resBmp;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pasteBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Paint order matters: View.draw runs onDraw before dispatchDraw, so the paste covers the
        // view's own image, while anything super.dispatchDraw draws afterwards covers the paste.
        canvas.drawRect(pasteLeft, pasteTop, pasteLeft + pasteBitmap.getWidth(),
                pasteTop + pasteBitmap.getHeight(), paint);
        canvas.drawBitmap(pasteBitmap, pasteLeft, pasteTop, null);
        super.dispatchDraw(canvas);
    }
}
