/*
 * Shows a bottom share panel for a shop or a food item, started through static helpers that put
 * the restaurant id, food and share type into the intent. On create the activity finishes at once
 * unless ObjectRegistry holds an entry for the restaurant id. Otherwise it waits for the first
 * layout, moves the content panel down by its own height, and fetches share content; a successful
 * fetch binds the text and slides the panel up. The WeChat button shares a link directly, while
 * the moment button slides the panel away and then opens a preview screen. Close, back and
 * share-result events all slide the panel down, and the activity finishes when that animation
 * ends.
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

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.DeviceUtils;
import me.ele.ShareListener;
import me.ele.ShareResultEvent;
import me.ele.service.share.ShareService;
import me.ele.ShareLinkParams;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.ViewUtils2;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.ShareInfo;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.PinyinMatcher;
import me.ele.naivetoast.NaiveToast;

public class ShareActivity extends BaseActivity {

    @Inject
    protected ShareService shareManager;
    @Inject
    protected ShopDataService shareRepository;
    @Inject
    protected UserService featureSwitch;

    @BindView(R.id.notification_main_column_container)
    View vBlank;
    @BindView(R.id.notification_main_column)
    View vContent;
    @BindView(R.id.chronometer)
    TextView vShareTips;
    @BindView(R.id.time)
    TextView vShareTitle;
    @BindView(me.ele.viewcomponent.R.id.info)
    View vQuestion;

    //餐厅ID
    protected String restaurantId;
    /**
     * Null for shop shares; for food shares it also supplies the restaurant id and the food and
     * sku ids sent with the fetch.
     */
    protected FoodWithSpecs food;
    /**
     * Read from the "share_what" extra; chooses whether loadShareInfo sends food ids and which
     * tracking event ids are used.
     */
    private ShareType shareType;
    // 控件高度
    private int contentHeight = 0;
    /**
     * Set only in the fetch's onSuccess; the click handlers and buildShareParams read it.
     */
    private ShareInfo shareInfo;

    public static void start4(Context context, String restaurantId) {
        launch(context, restaurantId, null, ShareType.SHOP);
    }

    public static void startForFood(Context context, FoodWithSpecs food) {
        launch(context, null, food, ShareType.FOOD);
    }


    /**
     * A food share with no food returns without starting anything. For food shares the restaurant
     * id comes from food.getShopId() and the passed restaurantId is ignored. The system transition
     * is disabled so only the panel's own slide is visible.
     */
    private static void launch(Context context, String restaurantId, FoodWithSpecs food, ShareType shareType) {
        if (shareType == ShareType.FOOD && food == null) return;

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("restaurant_id", (shareType == ShareType.FOOD) ? food.getShopId() : restaurantId);
        intent.putExtra("food", food);
        intent.putExtra("share_what", shareType);
        context.startActivity(intent);
        ActivityUtils.getActivity(context).overridePendingTransition(0, 0);

        ShareUtils.markShared();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is laid out behind the status bar from the first
        // frame.
        if (DeviceUtils.isFullScreenSupported()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);

        this.restaurantId = getIntent().getExtras().getString("restaurant_id", "");
        this.food = (FoodWithSpecs) getIntent().getSerializableExtra("food");
        this.shareType = (ShareType) getIntent().getExtras().get("share_what");

        if (ObjectRegistry.get(restaurantId) == null) {
            finish();
        } else {
            setContentView(R.layout.sp_activity_share);
            // The panel height is only known after layout, so this listener runs once (it removes
            // itself first). It moves the panel down by its full height, then starts the fetch, so
            // the later slide-in begins from below the screen.
            vContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeGlobalLayoutListener(vContent, this);
                    contentHeight = vContent.getHeight();
                    vContent.setTranslationY(contentHeight);
                    loadShareInfo();
                }
            });
        }
    }

    private void bindShareInfo() {
        // With the switch on, the tips show the server text with its highlight coloured orange and
        // the server title. With it off, the tips and question button are hidden and a fixed title
        // is shown. Either way the panel then slides in.
        if (featureSwitch.isEnabled()) {
            vShareTips.setText(PinyinMatcher.getInstance().highlightPinyinMatchWithColor(shareInfo.getHighlight(), shareInfo.getShareContent(), R.color.orange));
            vShareTitle.setText(shareInfo.getShareTitle());
        } else {
            vShareTips.setVisibility(View.GONE);
            vQuestion.setVisibility(View.GONE);
            vShareTitle.setText("分享到");
        }
        showPanel();
    }

    @OnClick(R.id.info)
    protected void onClickQuestion() {
        UrlRouter.route(getContext(), "eleme://web").param("url", shareInfo.getQuestionUrl()).open();
        // Shop and food shares log different event ids, chosen by whether food is null.
        TrackUtils.trackEvent(this, food == null ? 102046 : 102049);
    }

    /**
     * The backdrop and the panel both fade over 300 ms. The panel moves to 0 on show or to
     * contentHeight on hide, for example 600 px down for a 600 px panel. Only the end of a hide
     * acts: it starts nextIntent if given, then finishes this activity.
     */
    private void animatePanel(final boolean show, final Intent nextIntent) {
        ViewCompat.animate(vBlank).alpha(show ? 1 : 0).setDuration(300).start();
        ViewCompat.animate(vContent)
                .translationY(contentHeight * (show ? 0 : 1))
                .alpha(show ? 1 : 0)
                .setDuration(300)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if (!show) {
                            if (nextIntent != null) {
                                startActivity(nextIntent);
                            }

                            finish();
                        }
                    }
                }).start();
    }

    private void showPanel() {
        animatePanel(true, null);
    }

    private void hidePanel() {
        animatePanel(false, null);
    }

    private void hidePanelWithIntent(Intent intent) {
        animatePanel(false, intent);
    }

    @OnClick(R.id.share_wechat)
    protected void onClickShareWeChat() {
        // Shares the link as a plain link, with mini program and QR turned off; the listener
        // ignores start and end callbacks.
        shareManager.share(buildShareParams(shareInfo), new NoOpShareListener());

        Map<String, String> params = new HashMap<>();
        // Source "0" here and "1" in onClickShareMoment tell the two buttons apart within the same
        // tracked event.
        params.put("source", "0");
        params.put("restaurant_id", restaurantId);
        TrackUtils.trackEvent(this, food == null ? 102045 : 102048, params);
    }

    private void loadShareInfo() {
        String foodId = "";
        String skuId = "";
        // For food shares, the first spec food's id and sku are used when any specs exist,
        // otherwise the food's own. For example, a food with two specs sends the first spec's ids.
        // Shop shares send empty food and sku ids.
        if (shareType == ShareType.FOOD) {
            int specSize = CollectionUtils.size(food.getSpecFoods());
            foodId = specSize > 0 ? food.getSpecFoods().get(0).getId() : food.getId();
            skuId = specSize > 0 ? food.getSpecFoods().get(0).getSkuId() : food.getSkuId();
        }
        shareRepository.fetchShareContent(restaurantId, foodId, skuId, new ToastCallback<ShareInfo>() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(ShareInfo model) {
                shareInfo = model;
                bindShareInfo();
            }

            @Override
            protected void onFinish() {
                finish();
            }

            @Override
            protected void onStop() {
                super.onStop();
            }
        }.withContext(ShareActivity.this).showMessage(false));
    }

    /**
     * Both url and linkUrl take the same shareModel.getUrl() value.
     */
    private ShareLinkParams buildShareParams(ShareInfo shareModel) {
        return new ShareLinkParams.ShareParamsBuilder()
                .url(shareModel.getUrl())
                .linkUrl(shareModel.getUrl())
                .miniProgram(false)
                .title(shareModel.getTitle())
                .miniProgramId(shareModel.getWeAppId())
                .imageUrl(shareModel.getShareImageUrl())
                .withQr(false)
                .build();
    }

    @OnClick(R.id.share_moment)
    protected void onClickShareMoment() {
        // The preview gets the same extras plus the fetched share info, and it starts only after
        // the hide animation ends.
        Intent intent = new Intent(ShareActivity.this, SharePreviewActivity.class);
        intent.putExtra("restaurant_id", restaurantId);
        intent.putExtra("food", food);
        intent.putExtra("share_model", shareInfo);
        intent.putExtra("share_what", shareType);

        hidePanelWithIntent(intent);
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("restaurant_id", restaurantId);
        TrackUtils.trackEvent(this, food == null ? 102045 : 102048, params);
    }

    @OnClick({R.id.share_close, R.id.share_blank})
    protected void onClickClose() {
        hidePanel();
    }

    @Override
    public void onBackPressed() {
        hidePanel();
    }

    /**
     * Overridden so every exit, including the early finish in onCreate, skips the system exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows a success or failure toast for the share result, then slides the panel down, which
     * finishes the activity.
     */
    public void onEventMainThread(ShareResultEvent event) {
        NaiveToast.makeText(getContext(), event.isSuccess() ? "分享成功" : "分享失败", 0).show();
        hidePanel();
    }

    /**
     * Passed to shareManager.share so that start and end callbacks do nothing.
     */
    public static class NoOpShareListener implements ShareListener {

        @Override
        public void onShareStart() {

        }

        @Override
        public void onShareEnd() {

        }
    }

    /**
     * SHOP shares by restaurant id alone; FOOD also sends food and sku ids and requires a non-null
     * food at launch.
     */
    public enum ShareType {
        SHOP,
        FOOD
    }
}
