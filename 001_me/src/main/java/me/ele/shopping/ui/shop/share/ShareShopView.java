/*
 * Builds a shareable picture of a shop. It binds the name, rating, popularity text and brand
 * indicator, and turns each attribute of the shop's MAN_JIAN promotion into a tag in a flow
 * layout. When there is no such promotion, that section is hidden. It then zips loads of a QR
 * code, the shop icon and a background, and captures the view as a bitmap. The capture height
 * depends on whether the promotion section is visible. ShareCallback is declared here, and
 * ShareFoodView uses it as well.
 */
package me.ele.shopping.ui.shop.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.utils.ShareViewUtils;
import me.ele.shopping.utils.ShopInfo;
import me.ele.shopping.widget.FoodIconView;
import me.ele.shopping.widget.RatingBar;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class ShareShopView extends RelativeLayout {

    protected ImageView vBackground;
    protected ImageView vShopIcon;
    protected ImageView vShopIndicator;
    protected TextView vShopName;
    protected RatingBar vRatingBarTop;
    protected TextView vRateText;
    protected TextView vSellCount;
    protected ViewGroup vPrivilegeParent;
    protected FlowLayout vPrivilegeFlowLayout;

    protected ImageView vQRCode;
    protected TextView vShopNameInBottom;
    protected RatingBar vRatingBarBottom;
    protected TextView vRateTextBottom;

    public ShareShopView(Context context) {
        this(context, null);
    }

    public ShareShopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_share_shop, this);
        // Turning off child clipping lets children draw outside their parent's bounds in the
        // captured card.
        setClipChildren(false);
        ViewInjector.inject(this);
        // These adjustments need the injected fields, so they must come after ViewInjector.inject,
        // or the fields would still be null.
        ShareViewUtils.adjust(vShopNameInBottom);
        ShareViewUtils.adjust(vRateTextBottom);
        ShareViewUtils.adjust(vRatingBarBottom);
    }

    /**
     * Both binds run before the zip, so the promotion section's visibility is settled before the
     * capture reads it to pick the height.
     */
    public Subscription loadShareImage(final ShopInfo shopInfo, String shareUrl, final int size, final ShareCallback callback) {
        bindShopInfo(shopInfo.getShop());
        bindPromotion(shopInfo.getShop());
        return Observable.zip(ShareBitmapUtils.loadQRCode(shareUrl, vQRCode, 90, R.drawable.bg_product_pic_border),
                ShareBitmapUtils.loadImage(shopInfo.getShop().getImageUrl(), vShopIcon, 80),
                ShareBitmapUtils.loadBackground(shopInfo.getShop().getImageUrl(), vBackground), new Func3<Bitmap, Bitmap, Bitmap, Bitmap>() {

                    @Override
                    public Bitmap call(Bitmap bitmap, Bitmap bitmap1, Bitmap bitmap2) {
                        int height;
                        // For a size of 600, a visible promotion section gives 600 / 0.76 =
                        // 789.47, so 789. A hidden section gives 600 / 0.9 = 666.67, so 666. The
                        // int cast truncates both.
                        if (vPrivilegeParent.getVisibility() == VISIBLE) {
                            height = (int) (size / 0.76f); //the aspect ratio with prom.
                        } else {
                            height = (int) (size / 0.9f); //the aspect ratio without prom.
                        }
                        return ShareBitmapUtils.captureView(ShareShopView.this, size, height);
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        callback.onSuccess(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The cause is dropped, so the caller cannot tell a failed image load from
                        // a failed capture.
                        callback.onError();
                    }
                });
    }

    private void bindPromotion(Shop2 shop) {
        // When there is no such promotion, the whole section is hidden rather than left empty.
        // Tags are appended to the flow layout without clearing it first.
        Promotion promotion = shop.getPromotion(Promotion.Type.MAN_JIAN);
        if (promotion == null) {
            vPrivilegeParent.setVisibility(GONE);
        } else {
            for (String attribute : toPrivilegeStrings(promotion.getAttributeList())) {
                View view = createPrivilegeView(attribute);
                vPrivilegeFlowLayout.addView(view);
            }
        }
    }

    /**
     * The tag sizes are given in dp and converted to pixels, so they scale with screen density.
     * The border width is passed as is.
     */
    private View createPrivilegeView(String text) {
        FoodIconView privilegeView = new FoodIconView(getContext());
        privilegeView.setIcon(FoodIconView.newBuilder(text)
                .textColor(0xffff4d4a)
                .borderColor(0xffff4d4a)
                .textSize(DisplayUtils.dp2px(13.0f))
                .borderWidth(1.0f)
                .horizontalPadding(DisplayUtils.dp2px(2.0f))
                .verticalPadding(DisplayUtils.dp2px(2.0f))
                .style(2));
        return privilegeView;
    }

    /**
     * Each attribute's toString becomes the tag text. An empty list gives no tags, but the section
     * stays visible.
     */
    private List<String> toPrivilegeStrings(List<Promotion.Attribute> list) {
        List<String> strings = new ArrayList<>();
        for (Promotion.Attribute promotionAttributes : list) {
            strings.add(promotionAttributes.toString());
        }
        return strings;
    }

    private void bindShopInfo(Shop2 shop) {
        vShopName.setText(shop.getName());
        vRatingBarTop.setRating(shop.getRating());
        vRateText.setText(String.valueOf(shop.getRating()));
        vSellCount.setText(shop.getRecentFoodPopularityStr());
        vShopIndicator.setVisibility(shop.isBrand() ? VISIBLE : GONE);
    }

    /**
     * onSuccess receives the captured bitmap on the main thread. onError receives no cause.
     */
    public interface ShareCallback {

        void onSuccess(Bitmap bitmap);

        void onError();
    }
}
