/*
 * Renders a shop share card into a bitmap. The constructor inflates the card layout into this
 * view, binds its children and hides the bottom name and rating views. createShareImage fills the
 * name, rating, sales text and brand marker from the snapshot's shop, then either adds one tag per
 * MAN_JIAN promotion rule or hides the privilege block. It then zips three image loads (QR code,
 * shop icon, background); once each has emitted, it captures the view at the given width, with a
 * height that depends on whether the privilege block is visible. The captured bitmap or any error
 * reaches the caller's ShareImageCallback on the main thread.
 */
package me.ele.shopping.ui.shop.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ViewActions;
import me.ele.shopping.widget.FoodIconView;
import me.ele.shopping.widget.RatingBar;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class ShareShopView extends RelativeLayout {

    /**
     * Views bound by ViewInjector in initView; they stay null until that call.
     */
    @BindView(R.id.share_background)
    protected ImageView vBackground;
    @BindView(R.id.share_shop_icon)
    protected ImageView vShopIcon;
    @BindView(R.id.share_shop_indicator)
    protected ImageView vShopIndicator;
    @BindView(R.id.share_shop_name)
    protected TextView vShopName;
    @BindView(R.id.share_shop_rating_bar_top)
    protected RatingBar vRatingBarTop;
    @BindView(R.id.share_shop_rate)
    protected TextView vRateText;
    @BindView(R.id.share_shop_sell_count)
    protected TextView vSellCount;
    @BindView(R.id.share_privilege_content)
    protected ViewGroup vPrivilegeParent;
    @BindView(R.id.share_shop_privilege)
    protected FlowLayout vPrivilegeFlowLayout;
    @BindView(R.id.share_qrcode_icon)
    protected ImageView vQRCode;
    @BindView(R.id.share_shop_name_bottom)
    protected TextView vShopNameInBottom;
    @BindView(R.id.share_shop_rating_bar_bottom)
    protected RatingBar vRatingBarBottom;
    @BindView(R.id.share_shop_rate_bottom)
    protected TextView vRateTextBottom;

    public ShareShopView(@NonNull Context context) {
        this(context, null);
    }

    public ShareShopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareShopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_share_shop, this);
        // setClipChildren(false) lets children draw outside this layout's bounds.
        setClipChildren(false);
        // Binding must follow inflation, because the lookups search the children just added.
        ViewInjector.inject(this);
        ViewActions.hide(vShopNameInBottom);
        ViewActions.hide(vRateTextBottom);
        ViewActions.hide(vRatingBarBottom);
    }

    /**
     * shop must be non-null and hold a shop, since getShop() is dereferenced before any load
     * starts. The view's own fields are mutated, so one instance renders one card.
     */
    public Subscription createShareImage(CartSnapshot shop, String qrcode, final int width, final ShareImageCallback callback) {
        bindShop(shop.getShop());
        bindPrivileges(shop.getShop());
        // shopIconObservable holds the QR code load (size 90, with a default QR drawable as
        // fallback), and locationObservable holds the shop icon load (size 80). zip passes them to
        // call() in that order, followed by the background.
        Observable<Bitmap> shopIconObservable = ShareUtils.loadImageWithSizeAndFallback(qrcode, vQRCode, 90, R.drawable.sp_default_qr_code);
        Observable<Bitmap> locationObservable = ShareUtils.loadImageWithSize(shop.getShop().getImageUrl(), vShopIcon, 80);
        Observable<Bitmap> background = ShareUtils.loadImage(shop.getShop().getImageUrl(), vBackground);

        // subscribeOn(io) subscribes the loads on an I/O thread, and observeOn(mainThread)
        // delivers the bitmap or error to the callback on the main thread.
        return Observable.zip(shopIconObservable, locationObservable, background, new Func3<Bitmap, Bitmap, Bitmap, Bitmap>() {

            @Override
            public Bitmap call(Bitmap qrcodeIcon, Bitmap shopIcon, Bitmap shopBackground) {
                // bindPrivileges has already set the visibility. The height is width / 0.76 with
                // the privilege block showing and width / 0.9 without it; for width 960 that is
                // 1263 or 1066 px after truncation.
                final int finalHeight = vPrivilegeParent.getVisibility() == View.VISIBLE ? (int) (width / 0.76f) : (int) (width / 0.9f);
                final int finalWidth = width;

                // The three loaded bitmaps are not used here; they only hold back the capture
                // until every image load has emitted.
                return ShareUtils.captureView(ShareShopView.this, finalWidth, finalHeight);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {

            @Override
            public void call(Bitmap shareBitmap) {
                callback.onSuccess(shareBitmap);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // An error from any load or from the capture ends the stream and is reported as
                // onFailure, without the throwable.
                callback.onFailure();
            }
        });
    }

    private void bindPrivileges(Shop2 shop) {
        ShopActivity2 mjPromotion = shop.getPromotion(ShopActivity2.ActivityType.MAN_JIAN);
        // Without that promotion the whole privilege block is hidden, which also selects the
        // shorter height in createShareImage.
        if (mjPromotion == null) {
            vPrivilegeParent.setVisibility(GONE);
        } else {
            List<String> attrs = toPrivilegeTexts(mjPromotion.getAttributeList());
            for (String attr : attrs) {
                // Tags are appended to the flow layout's existing children rather than replacing
                // them.
                vPrivilegeFlowLayout.addView(createPrivilegeView(attr));
            }
        }
    }

    private View createPrivilegeView(String attr) {
        FoodIconView view = new FoodIconView(getContext());
        // Text size and vertical margins are converted from dp, and the stroke and text use the
        // same color.
        view.setItem(FoodIconView.of(attr)
                .setStrokeColor(0xffff4d4a)
                .setTextColor(0xffff4d4a)
                .setTextSize(DisplayUtils.dp2px(13.0f))
                .setPadding(1.0f)
                .setMarginTop(DisplayUtils.dp2px(2.0f))
                .setMarginBottom(DisplayUtils.dp2px(2.0f))
                .setCornerRadius(2));
        return view;
    }

    private List<String> toPrivilegeTexts(List<ShopActivity2.AttributeRule> attrRules) {
        List<String> attrTexts = new ArrayList<>();
        // Each rule's toString() becomes one tag text, in list order. An empty rule list gives no
        // tags but leaves the block visible.
        for (ShopActivity2.AttributeRule attr : attrRules) {
            attrTexts.add(attr.toString());
        }
        return attrTexts;
    }

    private void bindShop(Shop2 shop) {
        vShopName.setText(shop.getName());
        vRatingBarTop.setRating(shop.getRating());
        // The same rating value feeds both the stars and their text form.
        vRateText.setText(String.valueOf(shop.getRating()));
        vSellCount.setText(shop.getRecentFoodPopularityStr());
        // The indicator shows only for brand shops and is otherwise GONE, taking no space.
        vShopIndicator.setVisibility(shop.isBrand() ? VISIBLE : GONE);
    }

    /**
     * onSuccess receives the captured card; onFailure carries no error detail.
     */
    public interface ShareImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
