/*
 * Shows a preview image for sharing a food item or a shop and passes that image to the share
 * service. onCreate reads the food, share info, restaurant id and share type from the intent,
 * looks up a cart snapshot by restaurant id, and closes at once if none exists. Otherwise it
 * builds a ShareFoodView or ShareShopView whose callback stores the bitmap, shows it and hides
 * loading; the share button sends that bitmap, and a ShareResultEvent shows the outcome and closes
 * the screen.
 */
package me.ele.shopping.ui.shop.share;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.ShareResultEvent;
import me.ele.service.share.ShareService;
import me.ele.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.ShareInfo;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

import rx.Subscription;

public class SharePreviewActivity extends ContentLoadingActivity {

    /**
     * Intent extra keys; the caller starting this screen must put its values under these names.
     */
    private static final String FOOD = "food";
    private static final String SHARE_MODEL = "share_model";
    private static final String RESTAURANT_ID = "restaurant_id";
    private static final String SHARE_WHAT = "share_what";

    @Inject
    protected ShareService shareService;
    @Inject
    protected ShopDataService shopService;

    @BindView(R.id.sms)
    protected ImageView vImage;

    private CartSnapshot shop;
    protected FoodWithSpecs food;
    protected ShareInfo shareModel;
    private ShareActivity.ShareType shareType;
    protected String restaurantId;
    /**
     * Set only by the image callbacks and stays null until generation succeeds, which onClickShare
     * checks.
     */
    private Bitmap bitmap;
    protected ShareShopView shopView;
    protected ShareFoodView foodView;
    /**
     * Holds the image generation started in createShareView so onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        food = (FoodWithSpecs) getIntent().getSerializableExtra(FOOD);
        shareModel = (ShareInfo) (getIntent().getSerializableExtra(SHARE_MODEL));
        // getString with a default returns an empty string when the extra is absent.
        restaurantId = getIntent().getExtras().getString(RESTAURANT_ID, "");
        shareType = (ShareActivity.ShareType) getIntent().getExtras().get(SHARE_WHAT);
        shop = (CartSnapshot) ObjectRegistry.get(restaurantId);
        // Both image builders need the snapshot, so the screen closes instead;
        // overridePendingTransition(0, 0) suppresses the exit animation.
        if (shop == null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            WindowUtils.setStatusBarColor(getWindow(), 0xffbcbcbc);
            setContentView(R.layout.sp_activity_share_preview);
            initToolbar();
            showLoading();
            // Loading stays visible until an image callback calls hideLoading.
            createShareView(shareModel.getQrcode());
        }
    }

    private void initToolbar() {
        setTitle("分享");
        Drawable navIcon = ResourceUtils.getDrawable(R.drawable.ic_ab_back_material);
        // SRC_ATOP with opaque black tints the back arrow black to match the white toolbar.
        navIcon.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_ATOP));
        getToolbar().setNavigationIcon(navIcon);
        getToolbar().setBackgroundColor(0xffffffff);
        getToolbar().setTitleTextColor(0xff000000);
        getToolbar().setSubtitleTextColor(0xff000000);
    }

    private void createShareView(String qrcode) {
        // Any type other than FOOD, including null, falls through to the shop image.
        if (shareType == ShareActivity.ShareType.FOOD) {
            foodView = new ShareFoodView(getContext());
            loadFoodShareView(qrcode);
        } else {
            shopView = new ShareShopView(getContext());
            loadShopShareView(qrcode);
        }
    }

    private void loadFoodShareView(String qrcode) {
        // Target width is screen width minus dp2px(40.0f); for example 1080 and 120 give 960.
        subscription = foodView.generateShareImage(food, shop, DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40.0f), qrcode, new ShareShopView.ShareImageCallback() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                SharePreviewActivity.this.bitmap = bitmap;
                vImage.setImageBitmap(bitmap);
                hideLoading();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void loadShopShareView(String qrcode) {
        subscription = shopView.createShareImage(shop, qrcode, DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40.0f), new ShareShopView.ShareImageCallback() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                SharePreviewActivity.this.bitmap = bitmap;
                vImage.setImageBitmap(bitmap);
                hideLoading();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @OnClick(R.id.share)
    protected void onClickShare() {
        // the image may not be ready yet or may already be recycled
        if (bitmap == null || bitmap.isRecycled()) {
            NaiveToast.makeText(getContext(), "分享失败", 0).show();
            finish();
        } else {
            // Sends the bitmap stored by onSuccess; the screen stays open until onEventMainThread
            // closes it.
            shareService.shareBitmap(bitmap, new ShareActivity.NoOpShareListener());
        }
    }

    /**
     * Closes the screen whichever way the share ended, after a toast chosen by isSuccess.
     */
    public void onEventMainThread(ShareResultEvent event) {
        NaiveToast.makeText(getContext(), event.isSuccess() ? "分享成功" : "分享失败", 0).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips subscriptions already finished; unsubscribing cancels image generation still
        // running when the screen goes away.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
