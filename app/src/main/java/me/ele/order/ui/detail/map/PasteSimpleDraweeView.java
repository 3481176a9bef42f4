/*
 * Shows an image view that can overlay a small second bitmap on a white square at a fixed offset
 * above its own content. Both pasteBitmapToLogo variants run handleBitmap on the Rx computation
 * scheduler. That method scales the source to a square and hands it, with offsets chosen by type,
 * to setSourcePasteBitmap, which stores it and requests a redraw. dispatchDraw then paints the
 * stored bitmap. The three paste fields are written on the computation thread and read while
 * drawing on the main thread.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.ScreenUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PasteSimpleDraweeView extends EleImageView {
    /**
     * Same forwarding hook as in the other view: a registered handler for a method's key replaces
     * that method's body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1382494641);
    }

    /**
     * A null value means nothing is pasted, and dispatchDraw then only draws the normal content.
     */
    private Bitmap pasteBitmap;

    private int pasteLeft;
    private int pasteTop;
    /**
     * Set to white in the constructor, this paint fills a square the size of the pasted bitmap, so
     * transparent pixels in the bitmap show white.
     */
    private Paint paint = new Paint();

    public PasteSimpleDraweeView(Context context) {
        this(context, null);
    }

    public PasteSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the paint colour is set however the view is
     * created.
     */
    public PasteSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setColor(Color.WHITE);
    }

    /**
     * Decodes the drawable resource and scales it off the main thread. The overlay is installed
     * inside handleBitmap on the computation thread, not by the subscriber on the main thread.
     */
    protected void pasteBitmapToLogo(@DrawableRes final int drawableRes, final int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39716")) {
            change.ipc$dispatch("39716", new Object[]{this, drawableRes, type});
            return;
        }

        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1432454370);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39687")) {
                    change.ipc$dispatch("39687", new Object[]{this, subscriber});
                    return;
                }

                // This decodes the resource at full size; handleBitmap then shrinks it to the
                // target square.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
                subscriber.onNext(handleBitmap(type, bitmap));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1432454372);
                        ReportUtil.addClassCallTime(1646208670);
                    }

                    @Override
                    public void call(Bitmap bitmap) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "39633")) {
                            change.ipc$dispatch("39633", new Object[]{this, bitmap});
                        }
                    }
                }, new Action1<Throwable>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1432454371);
                        ReportUtil.addClassCallTime(1646208670);
                    }

                    @Override
                    public void call(Throwable throwable) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "39593")) {
                            change.ipc$dispatch("39593", new Object[]{this, throwable});
                        }
                    }
                });
    }

    /**
     * Does the same as the resource variant but takes a Bitmap the caller already holds.
     */
    protected void pasteBitmapToLogo(final Bitmap sourceBitmap, final int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39721")) {
            change.ipc$dispatch("39721", new Object[]{this, sourceBitmap, type});
            return;
        }

        // Scaling a null or recycled bitmap would fail, so such input is dropped without any work.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1432454367);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "39732")) {
                    change.ipc$dispatch("39732", new Object[]{this, subscriber});
                    return;
                }

                // The source is read later on the worker thread, so it must stay unrecycled until
                // the scale has run; the check above only holds at call time.
                subscriber.onNext(handleBitmap(type, sourceBitmap));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1432454369);
                        ReportUtil.addClassCallTime(1646208670);
                    }

                    @Override
                    public void call(Bitmap bitmap) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "39648")) {
                            change.ipc$dispatch("39648", new Object[]{this, bitmap});
                        }
                    }
                }, new Action1<Throwable>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1432454368);
                        ReportUtil.addClassCallTime(1646208670);
                    }

                    @Override
                    public void call(Throwable throwable) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "39725")) {
                            change.ipc$dispatch("39725", new Object[]{this, throwable});
                        }
                    }
                });
    }

    /**
     * Picks the size and offsets by type. Type 2 uses a 32dp square at 20dp from the left and 5dp
     * from the top. Every other type uses a 33dp square at 3.5dp left and 4dp top. All values go
     * through dp2px.
     */
    private Bitmap handleBitmap(int type, Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39712")) {
            return (Bitmap) change.ipc$dispatch("39712", new Object[]{this, type, bitmap});
        }

        int pasteTo = ScreenUtils.dp2px(4.0f);
        int pasteLeft = ScreenUtils.dp2px(3.5f);
        int targetSize = ScreenUtils.dp2px(33.0f);
        if (type == 2) {
            pasteTo = ScreenUtils.dp2px(5.0f);
            pasteLeft = ScreenUtils.dp2px(20.0f);
            targetSize = ScreenUtils.dp2px(32.0f);
        }

        // The output is always square whatever the source's aspect ratio, so a 64x48 source is
        // stretched to targetSize by targetSize.
        bitmap = Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, true);

        // Calling this here installs the overlay from the computation thread before the Observable
        // emits.
        setSourcePasteBitmap(bitmap, pasteTo, pasteLeft);
        return bitmap;
    }


    /**
     * Can also be called directly with any bitmap and offsets in pixels. Passing null removes the
     * overlay on the next draw.
     */
    public void setSourcePasteBitmap(Bitmap bitmap, int pasteTo, int pasteLeft) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39723")) {
            change.ipc$dispatch("39723", new Object[]{this, bitmap, pasteTo, pasteLeft});
            return;
        }

        this.pasteLeft = pasteLeft;
        this.pasteTop = pasteTo;
        pasteBitmap = bitmap;

        // postInvalidate is used rather than invalidate because handleBitmap reaches this method
        // from a background thread.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39709")) {
            change.ipc$dispatch("39709", new Object[]{this, canvas});
            return;
        }

        if (pasteBitmap == null) {
            super.dispatchDraw(canvas);
            return;
        }

        // View.draw runs onDraw before dispatchDraw, so the white square and bitmap cover the
        // view's own image. Calling super afterwards keeps any child drawing above the overlay.
        canvas.drawRect(pasteLeft, pasteTop, pasteLeft + pasteBitmap.getWidth(), pasteTop + pasteBitmap.getHeight(), paint);
        canvas.drawBitmap(pasteBitmap, pasteLeft, pasteTop, null);

        super.dispatchDraw(canvas);
    }
}
