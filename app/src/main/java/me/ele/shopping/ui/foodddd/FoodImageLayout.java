/*
 * Shows one food image in a square image view inflated from a layout, with three ways to fill it.
 * A sized load sets a bitmap only when the loader returns one. An async load fetches a screen-wide
 * drawable on an IO thread and sets it on the main thread. A progressive load does the first at
 * item size, then the second, so the larger image replaces the smaller one. Injection in the
 * constructor must run before any load, since every load writes to the bound image view.
 */
package me.ele.shopping.ui.foodddd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.widget.SquareImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FoodImageLayout extends FrameLayout {

    /**
     * Both sizes are read once, when the class is loaded; the screen width is the target size for
     * the full download.
     */
    private static final int SCREEN_WIDTH = DisplayUtils.getScreenWidth();
    private static final int ITEM_IMAGE_SIZE = ResourceUtils.getDimenPixelSize(R.dimen.sp_food_item_image_size);

    /**
     * Filled by ViewInjector.inject in init and null until then.
     */
    @BindView(R.id.pay_switch)
    SquareImageView vFoodImage;

    public FoodImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation and injection run once per instance.
     */
    public FoodImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the layout's children to this frame before injection, which looks up the image
        // view among them.
        inflate(getContext(), R.layout.sp_food_image_layout, this);
        ViewInjector.inject(this);
    }

    public void loadFoodImageSized(Food food, int size) {
        Bitmap bitmap = ImageLoader.loadBitmap(ImageUrlBuilder.from(food.getImageUrl())
                .size(size));
        // A null bitmap leaves whatever image is already shown.
        if (bitmap != null) {
            vFoodImage.setImageBitmap(bitmap);
        }
    }

    public void loadFoodImageAsync(Food food) {
        // Subscribing starts the download on an IO thread, and the result is delivered on the main
        // thread, because views may only be changed there; a failed download leaves the current
        // image in place.
        downloadDrawable(food.getImageUrl(), SCREEN_WIDTH)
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
                    }
                });
    }

    public void loadFoodImageProgressive(Food food) {
        // When available, the item-size bitmap appears first as a placeholder.
        Bitmap bitmap = ImageLoader.loadBitmap(ImageUrlBuilder.from(food.getImageUrl())
                .size(ITEM_IMAGE_SIZE));
        if (bitmap != null) {
            vFoodImage.setImageBitmap(bitmap);
        }
        // The screen-wide image arrives later and overwrites the placeholder.
        downloadDrawable(food.getImageUrl(), SCREEN_WIDTH)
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
                    }
                });
    }

    /**
     * Each subscription starts a new load. It emits one drawable on success and never calls
     * onCompleted. A failure arrives as an error.
     */
    private Observable<Drawable> downloadDrawable(final String url, final int size) {
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(final Subscriber<? super Drawable> subscriber) {
                // The loader's callbacks are forwarded to the subscriber; on failure, the original
                // exception is replaced by a new Throwable with a fixed message.
                ImageLoader.getInstance()
                        .size(size)
                        .url(url)
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onSuccess(BitmapDrawable drawable) {
                                subscriber.onNext(drawable);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                subscriber.onError(new Throwable("download icon failed!"));
                            }
                        })
                        .start();
            }
        });
    }
}
