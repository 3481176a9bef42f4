/*
 * A fixed layout for a food's share image: the name, sales text, price, a struck-through original
 * price for special offers, the shop name and rating, a QR code, a cover and a background.
 * generateShareImage binds the text at once, then waits for three image loads and, when all have
 * arrived, captures the view at the given width into a bitmap. The bitmap goes to the callback on
 * the main thread; if any load fails, onFailure is called instead. The returned Subscription lets
 * the caller cancel the work.
 */
package me.ele.shopping.ui.shop.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.widget.RatingBar;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class ShareFoodView extends RelativeLayout {

    @BindView(R.id.share_food_image)
    protected ImageView vImage;
    @BindView(R.id.share_food_name)
    protected TextView vFoodName;
    @BindView(R.id.share_food_introduce)
    protected TextView vFoodIntroduce;
    @BindView(R.id.share_food_price)
    protected SpanTextView vFoodPrice;
    @BindView(R.id.share_food_original_price)
    protected SpanTextView vFoodOriginalPrice;
    @BindView(R.id.share_background)
    protected ImageView vBackground;
    @BindView(R.id.share_qrcode_icon)
    protected ImageView vQRCode;
    @BindView(R.id.share_shop_name_bottom)
    protected TextView vShopNameInBottom;
    @BindView(R.id.share_shop_rating_bar_bottom)
    protected RatingBar vRatingBarBottom;
    @BindView(R.id.share_shop_rate_bottom)
    protected TextView vRateTextBottom;

    public ShareFoodView(Context context) {
        this(context, null);
    }

    public ShareFoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into itself and binds the fields, so the child views exist as soon as
     * construction ends.
     */
    public ShareFoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.sp_share_food, this);
        ViewInjector.inject(this);
    }

    /**
     * size is the capture width; the height is size / 0.57, so 570 gives 1000. bindFood runs on
     * the calling thread before any image is loaded.
     */
    public Subscription generateShareImage(final FoodWithSpecs foodWithSpecs, CartSnapshot cart, final int size, String qrContent, final ShareShopView.ShareImageCallback callback) {
        bindFood(foodWithSpecs, cart);

        // zip emits once, after each of the three loads has emitted. The combiner ignores the
        // bitmaps it receives and captures the view as it stands.
        return Observable.zip(ShareUtils.loadImageWithSizeAndFallback(qrContent, vQRCode, 90, R.drawable.sp_default_qr_code),
                ShareUtils.loadImageWithSize(foodWithSpecs.getImageUrl(), vImage, 225),
                ShareUtils.loadImage(foodWithSpecs.getImageUrl(), vBackground),
                new Func3<Bitmap, Bitmap, Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap qrCode, Bitmap cover, Bitmap background) {
                        // height derived from a 0.57 width-to-height ratio
                        return ShareUtils.captureView(ShareFoodView.this, size, (int) (size / 0.57F));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        callback.onSuccess(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onFailure();
                    }
                });
    }

    private void bindFood(FoodWithSpecs food, CartSnapshot cart) {
        // A food with specs shows its first spec's name, price and offer; a food without specs
        // shows its own.
        FoodItem foodItem = CollectionUtils.size(food.getSpecFoods()) > 0 ? food.getSpecFoods().get(0) : food;
        vFoodName.setText(foodItem.getName());
        FoodLabelHelper.bindSales(foodItem, vFoodIntroduce, 0);

        // A small bold currency sign followed by the larger bold formatted price, both in the same
        // color constant.
        vFoodPrice.append(SpanTextView.createSpan("¥").textSize(14).textColor(0xFFFF4D4A).textStyle(Typeface.BOLD))
                .append(SpanTextView.createSpan(StringUtils2.formatPrice(foodItem.getPrice())).textSize(24).textStyle(Typeface.BOLD).textColor(0xFFFF4D4A)).display();

        // The original price is shown struck through only for special offers; otherwise it is
        // removed from the layout.
        if (foodItem.isSpecialOffer()) {
            vFoodOriginalPrice.append(SpanTextView.createSpan("¥").textSize(14).textColor(0xFFAAAAAA).strikeThrough())
                    .append(SpanTextView.createSpan(StringUtils2.formatPrice(foodItem.getOriginPrice())).textSize(14).strikeThrough().textColor(0xFFAAAAAA)).display();
        } else {
            vFoodOriginalPrice.setVisibility(View.GONE);
        }

        // The shop rating appears twice: as stars and as its plain string value.
        vShopNameInBottom.setText(cart.getShop().getName());
        vRatingBarBottom.setRating(cart.getShop().getRating());
        vRateTextBottom.setText(String.valueOf(cart.getShop().getRating()));

        ViewUtils2.setBackground(vImage, ResourceUtils.getDrawable(R.drawable.sp_shape_share_food_image_bg));
    }
}
