/*
 * Fills one square image view with a food's image in two ways. One is a synchronous
 * ImageLoader.getBitmap lookup at a given size. The other is an asynchronous load at thumbnail
 * size, wrapped in an RxJava Observable that starts on the io scheduler and delivers on the main
 * thread. loadImageWithPlaceholder runs both, so a bitmap returned at once shows first and the
 * async drawable then replaces it. Failed or cancelled loads become errors that are dropped,
 * leaving the current image.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.widget.SquareImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FoodImageLayout extends FrameLayout {

    /**
     * Computed once at class load from resources and display metrics. foodImageSize sizes the
     * synchronous lookup in loadImageWithPlaceholder, and thumbnailSize sizes each async load.
     */
    private static final int foodImageSize = ResourceUtils.getDimensionPixelSize(R.dimen.sp_food_item_image_size);
    private static final int thumbnailSize = DisplayUtils.getThumbnailSize();

    @BindView(R.id.sms)
    SquareImageView vFoodImage;

    public FoodImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_food_image_layout, this);
        ViewInjector.inject(this);
    }

    /**
     * Sets the image only when getBitmap returns one. On null the view is left unchanged, with no
     * async fallback.
     */
    public void loadImage(FoodWithSpecs foodWithSpecs, int size) {
        Bitmap bitmap = ImageLoader.getBitmap(ImageUrlBuilder.from(foodWithSpecs.getImageUrl()).size(size));
        if (bitmap != null) {
            vFoodImage.setImageBitmap(bitmap);
        }
    }

    /**
     * The subscription is not kept, so this load cannot be cancelled here, and whichever load
     * finishes last sets the image. The error action is needed because RxJava 1 throws
     * OnErrorNotImplementedException when an error reaches a subscriber without one.
     */
    public void loadImage(FoodWithSpecs foodWithSpecs) {
        createImageObservable(foodWithSpecs.getImageUrl(), thumbnailSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Drawable>() {
                    @Override
                    public void call(Drawable drawable) {
                        vFoodImage.setImageDrawable(drawable);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //ignore
                    }
                });
    }

    /**
     * The two routes use different sizes, foodImageSize first and then thumbnailSize. The image
     * can therefore change resolution when the async drawable arrives.
     */
    public void loadImageWithPlaceholder(FoodWithSpecs foodWithSpecs) {
        Bitmap bitmap = ImageLoader.getBitmap(ImageUrlBuilder.from(foodWithSpecs.getImageUrl()).size(foodImageSize));
        if (bitmap != null) {
            vFoodImage.setImageBitmap(bitmap);
        }

        createImageObservable(foodWithSpecs.getImageUrl(), thumbnailSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Drawable>() {
                    @Override
                    public void call(Drawable drawable) {
                        vFoodImage.setImageDrawable(drawable);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //ignore
                    }
                });
    }

    /**
     * Observable.create defers the work, so nothing loads until subscribe, and subscribeOn(io) in
     * the callers starts it on an io thread. The listener emits one onNext and never onCompleted.
     * Failure and cancellation each end the sequence with an error.
     */
    private Observable<Drawable> createImageObservable(final String url, final int size) {
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(final Subscriber<? super Drawable> subscriber) {
                ImageLoader.getInstance()
                        .size(size)
                        .load(url)
                        .listener(new ImageLoadListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Drawable loadedImage) {
                                subscriber.onNext(loadedImage);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, ImageInfo2 imageInfo) {
                                subscriber.onError(new Throwable("download icon failed!"));
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                subscriber.onError(new Throwable("download icon cancelled!"));
                            }
                        })
                        .start();
            }
        });
    }
}
