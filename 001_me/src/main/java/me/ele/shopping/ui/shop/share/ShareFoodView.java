/*
 * Builds a shareable picture of one food item: it fills an inflated card layout with the food's
 * name, introduction, price, optional original price and the shop's name and rating, then turns
 * the whole card into a bitmap. loadShareImage binds the text right away, then zips three loads: a
 * QR code for the share URL, the food image and a background. Only when all three have emitted
 * does it call ShareBitmapUtils.captureView on this view. The loads and the capture are subscribed
 * on the io scheduler, and the result reaches the ShareCallback on the main thread. The returned
 * Subscription lets the caller cancel a pending capture.
 */
package me.ele.shopping.ui.shop.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.CollectionUtils;
import me.ele.R;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.ui.food.FoodIntroduceHelper;
import me.ele.shopping.utils.ShopInfo;
import me.ele.shopping.widget.RatingBar;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * The protected view fields are assigned by ShareFoodView_ViewBinding, which looks each one up by
 * id in the inflated layout.
 */
public class ShareFoodView extends RelativeLayout {

    protected ImageView vImage;
    protected TextView vFoodName;
    protected TextView vFoodIntroduce;
    protected SpanTextView vFoodPrice;
    protected SpanTextView vFoodOriginalPrice;
    protected ImageView vBackground;

    protected ImageView vQRCode;
    protected TextView vShopNameInBottom;
    protected RatingBar vRatingBarBottom;
    protected TextView vRateTextBottom;

    public ShareFoodView(Context context) {
        this(context, null);
    }

    public ShareFoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareFoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before injection, because each required
        // lookup searches this view's children and throws if an id is missing.
        inflate(getContext(), R.layout.view_sharing_food, this);
        ViewInjector.inject(this);
    }

    /**
     * The text is bound before the zip starts, so the card is complete when the capture runs after
     * the images load.
     */
    public Subscription loadShareImage(final Food2 food2, ShopInfo shopInfo, final int size, String shareUrl, final ShareShopView.ShareCallback shareCallback) {
        bindFoodInfo(food2, shopInfo);

        // The three emitted bitmaps are not used. The zip only delays the capture until each load
        // has emitted once, and an error from any load goes to onError instead.
        return Observable.zip(ShareBitmapUtils.loadQRCode(shareUrl, vQRCode, 90, R.drawable.bg_product_pic_border),
                ShareBitmapUtils.loadImage(food2.getImageUrl(), vImage, 225),
                ShareBitmapUtils.loadBackground(food2.getImageUrl(), vBackground), new Func3<Bitmap, Bitmap, Bitmap, Bitmap>() {

                    @Override
                    public Bitmap call(Bitmap qrCode, Bitmap image, Bitmap background) {
                        // Height is width divided by 0.57 and truncated: a size of 300 gives 300 /
                        // 0.57 = 526.3, captured as 300 x 526.
                        return ShareBitmapUtils.captureView(ShareFoodView.this, size, (int) (size / 0.57f));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {

                    @Override
                    public void call(Bitmap bitmap) {
                        shareCallback.onSuccess(bitmap);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // The callback gets no cause, so callers cannot tell which load or step
                        // failed.
                        shareCallback.onError();
                    }
                });
    }

    /**
     * Food2 is assigned to a Food variable, so the first spec food, when there is one, can stand
     * in for the parent when the name, introduction and prices are read.
     */
    private void bindFoodInfo(Food2 food2, ShopInfo shopInfo) {
        Food food = food2;
        if (CollectionUtils.size(food2.getSpecFoods()) > 0) {
            food = food2.getSpecFoods().get(0);
        }
        vFoodName.setText(food.getName());
        FoodIntroduceHelper.setIntroduce(food, vFoodIntroduce, 4);

        // The price spans are appended to whatever vFoodPrice already holds. The currency sign is
        // 14 and the amount 24, in the same red.
        vFoodPrice.append(SpanTextView.newSpan("¥").textSize(14).textColor(0xffff4d4a).textStyle(1))
                .append(SpanTextView.newSpan(StringUtils.formatPrice(food.getPrice())).textSize(24).textStyle(1).textColor(0xffff4d4a))
                .display();
        // The struck-through grey original price appears only for special offers. Otherwise the
        // view is set to GONE, so it takes no space in the captured layout.
        if (food.isSpecialOffer()){
            vFoodOriginalPrice.append(SpanTextView.newSpan("¥").textSize(14).textColor(0xffaaaaaa).strikeThrough())
                    .append(SpanTextView.newSpan(StringUtils.formatPrice(food.getOriginPrice())).textSize(14).strikeThrough().textColor(0xffaaaaaa))
                    .display();
        } else {
            vFoodOriginalPrice.setVisibility(GONE);
        }

        // The rating is shown twice, as stars and as the raw number from String.valueOf.
        vShopNameInBottom.setText(shopInfo.getShop().getName());
        vRatingBarBottom.setRating(shopInfo.getShop().getRating());
        vRateTextBottom.setText(String.valueOf(shopInfo.getShop().getRating()));

        ViewUtils2.setBackground(vImage, ResourceUtils.getDrawable((R.drawable.bg_corner_white_10)));
    }
}
