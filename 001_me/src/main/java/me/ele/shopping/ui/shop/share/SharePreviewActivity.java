/*
 * Builds a share poster bitmap for a shop or a food item, shows it as a preview, and can share it.
 * The activity reads a ShareModel from the intent, styles the toolbar and shows loading. It then
 * asks one of two generators to render a poster with the model's QR code. On success the bitmap is
 * stored, shown and the loading state is hidden. shareImage sends the stored bitmap to
 * ShareService, and a ShareResultEvent shows a toast and closes the screen. The generation
 * subscription is kept so onDestroy can cancel it.
 */
package me.ele.shopping.ui.shop.share;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.share.ShareListener;
import me.ele.service.share.ShareService;
import me.ele.service.share.event.ShareResultEvent;
import me.ele.shopping.biz.ShopService;
import me.ele.shopping.biz.model.ShareData;
import me.ele.shopping.biz.model.ShareModel;

import rx.Subscription;

public class SharePreviewActivity extends ContentLoadingActivity {

    @Inject
    protected ShareService shareService;

    @Inject
    protected ShopService shopService;

    protected PosterGenerator posterGenerator;

    protected FoodPosterGenerator foodPosterGenerator;

    protected ShareData shareData;

    protected String text;

    protected Bitmap previewBitmap;

    protected ImageView previewImage;

    protected ShareModel shareModel;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is read from the "share_model" serializable extra, and its QR code feeds
        // whichever poster generator runs.
        this.shareModel = (ShareModel) getIntent().getSerializableExtra("share_model");
        StatusBarUtils.setStatusBarColor(getWindow(), -4408132);
        setContentView(R.layout.ss_activity_share_preview);
        setupToolbarStyle();
        showLoading();
        generatePoster(this.shareModel.getQrcode());
    }

    private void setupToolbarStyle() {
        setTitle("分享");
        Drawable upArrow = ResourceUtils.getDrawable(R.drawable.ic_arrow_back_black_24dp);
        upArrow.setColorFilter(new PorterDuffColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP));
        getToolbar().setNavigationIcon(upArrow);
        getToolbar().setBackgroundColor(-1);
        getToolbar().setTitleTextColor(-16777216);
        getToolbar().setSubtitleTextColor(-16777216);
    }

    private void generatePoster(String qrcode) {
        // Only one generator is created per screen: the food generator when shareData is sharing
        // food, the shop generator otherwise.
        if (this.shareData.isSharingFood()) {
            this.foodPosterGenerator = new FoodPosterGenerator(getContext());
            generateFoodPoster(qrcode);
        } else {
            this.posterGenerator = new PosterGenerator(getContext());
            generateShopPoster(qrcode);
        }
    }

    private void generateFoodPoster(String qrcode) {
        // The poster width is the screen width less 40dp. On a 1080-pixel screen at 3x density
        // that is 1080 − 120 = 960 pixels.
        int contentWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40.0f);
        // The returned subscription is stored so onDestroy can unsubscribe from a generation still
        // running.
        this.subscription = this.foodPosterGenerator.generate(this.shareData.getFood(),
                this.shareData, contentWidth, qrcode, new PosterGenerator.PosterCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The bitmap is kept in previewBitmap for shareImage and shown in the
                        // preview.
                        SharePreviewActivity.this.previewBitmap = bitmap;
                        SharePreviewActivity.this.previewImage.setImageBitmap(bitmap);
                        SharePreviewActivity.this.hideLoading();
                    }
                });
    }

    private void generateShopPoster(String qrcode) {
        int contentWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40.0f);
        this.subscription = this.posterGenerator.generate(this.shareData, qrcode, contentWidth, new PosterGenerator.PosterCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                SharePreviewActivity.this.previewBitmap = bitmap;
                SharePreviewActivity.this.previewImage.setImageBitmap(bitmap);
                SharePreviewActivity.this.hideLoading();
            }
        });
    }

    protected void shareImage() {
        // A recycled bitmap cannot be shared, so a failure toast is shown and the screen closes.
        if (this.previewBitmap.isRecycled()) {
            NaiveToast.makeText(getContext(), "分享失败", 0).show();
            finish();
            return;
        }
        // SharePreviewCallback's start and end hooks do nothing, so the toast and closing happen
        // in onEventMainThread.
        this.shareService.shareBitmap(this.previewBitmap, new SharePreviewCallback());
    }

    /**
     * A success or failure toast is shown from the event, and the screen closes either way.
     */
    public void onEventMainThread(ShareResultEvent resultEvent) {
        NaiveToast.makeText(getContext(), resultEvent.isSuccess() ? "分享成功" : "分享失败", 0).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is cancelled only if one was started and is still active.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * Both share listener hooks are no-ops.
     */
    public static class SharePreviewCallback implements ShareListener {
        @Override
        public void onShareEnd() {
        }

        @Override
        public void onShareStart() {
        }
    }

}
