/*
 * Shows a share sheet for either a shop or a single food item. The static start methods put the
 * restaurant id, the food and the target kind into the intent. onCreate reads them back, waits for
 * the first layout to push the content panel down by its own height, and then asks BiddingService
 * for a ShareModel. On success the panel is filled and slides in; on failure the activity
 * finishes. Exits slide the panel out and finish when the animation ends, optionally starting
 * SharePreviewActivity. shareModel stays null until the load succeeds, and the click handlers read
 * it.
 */
package me.ele.shopping.ui.shop.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ui.BaseActivity;
import me.ele.ContextUtils;
import me.ele.CollectionUtils;
import me.ele.DeviceUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.Router2;
import me.ele.AccountService;
import me.ele.ShareListener;
import me.ele.shopping.biz.api.ShareApi;
import me.ele.service.share.wrapper.ShareResultEvent;
import me.ele.ShareRequest;
import me.ele.naivetoast.Toaster;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.ShareModel;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.search.utils.PinyinHighlighter;
import me.ele.shopping.utils.ShopIdUtils;

public class ShareActivity extends BaseActivity {

    @Inject
    protected AccountService accountService;

    @Inject
    protected ShareApi shareApi;

    @Inject
    protected BiddingService shopService;

    TextView vShareTips;

    View vBlank;

    TextView vShareTitle;

    View vQuestion;

    View vContent;
    /**
     * Null for shop shares; launch puts a non-null food in the intent only for FOOD.
     */
    protected Food2 food;
    private ShareModel shareModel;
    /**
     * Decides whether loadShareModel sends real food and sku ids or empty strings.
     */
    private ShareTarget shareWhat;
    /**
     * The panel height, measured once at the first layout and used as the hidden translation.
     */
    private int contentOffset = 0;
    protected String restaurantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (DeviceUtils.isAtLeastLollipop()) {
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        super.onCreate(savedInstanceState);
        this.restaurantId = getIntent().getExtras().getString("restaurant_id", "");
        this.food = (Food2) getIntent().getSerializableExtra("food");
        this.shareWhat = (ShareTarget) getIntent().getExtras().get("share_what");
        // If ShopIdUtils.parse yields null, the activity closes before setContentView, so no view
        // field is ever touched.
        if (ShopIdUtils.parse(this.restaurantId) == null) {
            finish();
            return;
        }
        setContentView(2130969212);
        // The panel's height is known only after the first layout, so loading waits for it. The
        // listener removes itself, so this runs once.
        this.vContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Park the content below its own height until the share data has loaded
                ViewUtils2.removeOnGlobalLayoutListener(ShareActivity.this.vContent, this);
                ShareActivity.this.contentOffset = ShareActivity.this.vContent.getHeight();
                ShareActivity.this.vContent.setTranslationY(ShareActivity.this.contentOffset);
                ShareActivity.this.loadShareModel();
            }
        });
    }

    private void bindShareInfo() {
        // Logged-in users see the server's tips text with highlighted words and the server's
        // title. Other users get a fixed title, and the tips and question views are hidden.
        if (this.accountService.isLogin()) {
            this.vShareTips.setText(PinyinHighlighter.getInstance().highlight(this.shareModel.getHighlight(), this.shareModel.getShareContent(), 2131689711));
            this.vShareTitle.setText(this.shareModel.getShareTitle());
        } else {
            this.vShareTips.setVisibility(8);
            this.vQuestion.setVisibility(8);
            this.vShareTitle.setText("分享到");
        }
        slideIn();
    }

    protected void onClickQuestion() {
        Router2.from(getContext(), "eleme://web").param("url", this.shareModel.getQuestionUrl()).open();
        // The tracked event id differs between food shares and shop shares.
        TrackUtils.trackEvent(this, this.food == null ? 102046 : 102049);
    }

    private void animateContent(final boolean show, final Intent nextIntent) {
        // For example, with contentOffset 600, showing animates the panel's translation to 0 and
        // alpha to 1, and hiding animates them to 600 and 0. Both take 300 ms, and the blank view
        // fades in step.
        ViewCompat.animate(this.vBlank).alpha(show ? 1.0f : 0.0f).setDuration(300).start();
        ViewCompat.animate(this.vContent).translationY((show ? 0 : 1) * this.contentOffset).alpha(show ? 1.0f : 0.0f).setDuration(300).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                // Only hiding ends the activity. The next activity, if there is one, is started
                // just before finish.
                if (!show) {
                    if (nextIntent != null) {
                        ShareActivity.this.startActivity(nextIntent);
                    }
                    ShareActivity.this.finish();
                }
            }
        }).start();
    }

    private void slideIn() {
        animateContent(true, null);
    }

    private void slideOut() {
        animateContent(false, null);
    }

    private void slideOutAndLaunch(Intent nextIntent) {
        animateContent(false, nextIntent);
    }

    protected void onClickShareWeChat() {
        // The listener ignores both outcomes; this class reacts to a share result only in
        // onEventMainThread.
        this.shareApi.share(buildShareRequest(this.shareModel), new NoOpShareListener());
        Map<String, Object> params = new HashMap<>();
        // The source value is "0" here and "1" in onClickShareMoment, which separates the two
        // channels in tracking.
        params.put("source", "0");
        params.put("restaurant_id", this.restaurantId);
        TrackUtils.trackEvent(this, this.food == null ? 102045 : 102048, params);
    }

    private void loadShareModel() {
        String foodId = "";
        String skuId = "";
        // Shop shares keep both ids as empty strings.
        if (this.shareWhat == ShareTarget.FOOD) {
            int specCount = CollectionUtils.size(this.food.getSpecFoods());
            // For example, a food with three spec foods shares the first spec's id and sku, while
            // a food with none shares its own.
            foodId = specCount > 0 ? ((Food) this.food.getSpecFoods().get(0)).getId() : this.food.getId();
            skuId = specCount > 0 ? ((Food) this.food.getSpecFoods().get(0)).getSkuId() : this.food.getSkuId();
        }
        this.shopService.getShareInfo(this.restaurantId, foodId, skuId, new BizCallback<ShareModel>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(ShareModel result) {
                ShareActivity.this.shareModel = result;
                ShareActivity.this.bindShareInfo();
            }

            @Override
            protected void onFailure() {
                // A failed load finishes at once without a slide-out, since bindShareInfo, and so
                // slideIn, never ran.
                ShareActivity.this.finish();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        }.bind(this).showLoading(false));
    }

    private ShareRequest buildShareRequest(ShareModel model) {
        // The same url is used as both page and link url; timeline and compression are off for
        // every share.
        return new ShareRequest.Builder().setUrl(model.getUrl()).setLinkUrl(model.getUrl()).setTimeline(false).setTitle(model.getTitle()).setWeAppId(model.getWeAppId()).setImageUrl(model.getShareImageUrl()).setCompress(false).build();
    }

    protected void onClickShareMoment() {
        // The preview screen receives the loaded model plus the original extras, and is started
        // only after the slide-out ends.
        Intent nextIntent = new Intent(this, SharePreviewActivity.class);
        nextIntent.putExtra("restaurant_id", this.restaurantId);
        nextIntent.putExtra("food", this.food);
        nextIntent.putExtra("share_model", this.shareModel);
        nextIntent.putExtra("share_what", this.shareWhat);
        slideOutAndLaunch(nextIntent);
        Map<String, Object> params = new HashMap<>();
        params.put("source", "1");
        params.put("restaurant_id", this.restaurantId);
        TrackUtils.trackEvent(this, this.food == null ? 102045 : 102048, params);
    }

    protected void onClickClose() {
        slideOut();
    }

    @Override
    public void onBackPressed() {
        slideOut();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources turn off the exit transition, matching the zero transition used at
        // launch.
        overridePendingTransition(0, 0);
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Any share result shows a success or failure toast and then slides the sheet out.
        Toaster.makeText(getContext(), event.isSuccess() ? "分享成功" : "分享失败", 0).show();
        slideOut();
    }

    public static void startForFood(Context packageContext, Food2 food) {
        launch(packageContext, null, food, ShareTarget.FOOD);
    }

    public static void startForShop(Context packageContext, String shopId) {
        launch(packageContext, shopId, null, ShareTarget.SHOP);
    }

    private static void launch(Context packageContext, String shopId, Food2 food, ShareTarget shareWhat) {
        // A food share with a null food does nothing. A shop share always launches, whatever the
        // id, and onCreate then checks the id.
        if (shareWhat != ShareTarget.FOOD || food != null) {
            Intent intent = new Intent(packageContext, ShareActivity.class);
            // For food shares, the shop id comes from the food itself.
            intent.putExtra("restaurant_id", shareWhat == ShareTarget.FOOD ? food.getShopId() : shopId);
            intent.putExtra("food", food);
            intent.putExtra("share_what", shareWhat);
            packageContext.startActivity(intent);
            // The launch also uses no transition, so the panel's own slide is the only motion.
            ContextUtils.toActivity(packageContext).overridePendingTransition(0, 0);
            ShareLauncher.onLaunched();
        }
    }

    public enum ShareTarget {
        SHOP,
        FOOD
    }

    /**
     * Gives shareApi a listener that does nothing on either outcome.
     */
    public static class NoOpShareListener implements ShareListener {
        @Override
        public void onSuccess() {}

        @Override
        public void onFailure() {}
    }
}
