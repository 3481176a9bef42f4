/*
 * Static helpers for the shop share feature. A persisted one-time "shared" flag drives the share
 * icon and a counter event. Rx wrappers load an image through ImageLoader, put it into an
 * ImageView and emit it. captureView renders a view offscreen into a bitmap. The flag lives in
 * Hawk storage under a single key, so isShared, getShareIcon and markShared all read the same
 * state. Each loading Observable starts its load only on subscription and reports cancellation,
 * and failure without a fallback, through onError.
 */
package me.ele.shopping.ui.shop.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;

import me.ele.base.EventBus2;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.event.CounterEvent;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;

import rx.Observable;
import rx.Subscriber;

public class ShareUtils {
    /**
     * Values stored under KEY_SHARED; only STATE_SHARED counts as shared, and any other stored
     * value reads as unshared.
     */
    public static final int STATE_UNSHARED = 0;
    public static final int STATE_SHARED = 1;

    private static final String KEY_SHARED = "key_shared";

    private ShareUtils() {
    }

    /**
     * Returns the plain share icon once the user has shared, and the variant with a point until
     * then.
     */
    public static int getShareIcon() {
        return isShared() ? R.drawable.sp_shop_detail_action_share : R.drawable.sp_shop_detail_action_share_with_point;
    }

    public static boolean isShared() {
        // A missing key reads as STATE_UNSHARED, so a fresh install reports not shared.
        return Hawk.get(KEY_SHARED, STATE_UNSHARED) == STATE_SHARED;
    }

    public static void markShared() {
        // The check makes this idempotent. Only the first call stores the flag and posts
        // CounterEvent(1); later calls change nothing.
        if (!isShared()) {
            Hawk.put(KEY_SHARED, STATE_SHARED);
            EventBus2.getInstance().post(new CounterEvent(1));
        }
    }

    /**
     * Loads url at size 40 and shows a blurred copy in imageView. It emits the loaded bitmap once
     * the blur callback fires, then completes.
     */
    public static Observable<Bitmap> loadImage(final String url, final ImageView imageView) {
        // Nothing runs until subscription, and each new subscriber starts its own load.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                ImageLoader.getInstance().size(40).load(url).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUrl, View view, final Drawable drawable) {
                        // The cast assumes the loader delivers an ImageDrawable; any other
                        // Drawable type throws ClassCastException here.
                        Bitmap bitmap = ((ImageDrawable) drawable).getBitmap();

                        if (!bitmap.isRecycled()) {
                            new ShopHeaderLayout.BlurTask(new ShopHeaderLayout.BlurTask.BlurCallback() {
                                @Override
                                public void onBlurred(Bitmap blurBitmap) {
                                    imageView.setImageBitmap(blurBitmap);
                                    // The emitted value is the original bitmap taken from the
                                    // drawable, not blurBitmap; only the view shows the blurred
                                    // copy.
                                    subscriber.onNext(((ImageDrawable) drawable).getBitmap());
                                    subscriber.onCompleted();
                                }
                            }).execute(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUrl, View view) {
                        subscriber.onError(new Throwable("load cancelled"));
                    }

                    @Override
                    public void onLoadingFailed(String imageUrl, View view, ImageInfo2 info) {
                        subscriber.onError(new Throwable("load failed"));
                    }
                }).start();
            }
        });
    }

    /**
     * -1 is the no-fallback sentinel checked in loadImageWithSizeAndFallback, so a failed load
     * ends in onError.
     */
    public static Observable<Bitmap> loadImageWithSize(final String url, final ImageView imageView, final int size) {
        return ShareUtils.loadImageWithSizeAndFallback(url, imageView, size, -1);
    }

    /**
     * Unlike loadImage, the loaded bitmap is shown and emitted without blurring. When the load
     * fails and fallbackRes is not -1, that drawable resource is decoded, shown and emitted
     * instead, so the subscriber sees success.
     */
    public static Observable<Bitmap> loadImageWithSizeAndFallback(final String url, final ImageView imageView, final int size, @DrawableRes final int fallbackRes) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                ImageLoader.getInstance().size(size).load(url).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUrl, View view, Drawable drawable) {
                        Bitmap bitmap = ((ImageDrawable) drawable).getBitmap();
                        imageView.setImageBitmap(bitmap);
                        subscriber.onNext(bitmap);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUrl, View view) {
                        subscriber.onError(new Throwable("load cancelled"));
                    }

                    @Override
                    public void onLoadingFailed(String imageUrl, View view, ImageInfo2 info) {
                        if (fallbackRes != -1) {
                            Bitmap bitmap = BitmapFactory.decodeResource(imageView.getResources(), fallbackRes);
                            imageView.setImageBitmap(bitmap);
                            subscriber.onNext(bitmap);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Throwable("load cancelled"));
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Forces view to exactly width by height, lays it out at the origin, and draws it into a new
     * ARGB_8888 bitmap. Measure must come before layout, and layout before draw, or the view
     * paints with stale bounds. At four bytes per pixel, a 300 by 200 capture allocates 240,000
     * bytes.
     */
    public static Bitmap captureView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }
}
