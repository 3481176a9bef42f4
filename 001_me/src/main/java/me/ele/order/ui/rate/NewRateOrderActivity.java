/*
 * Runs the rating page for one order: it fetches the order's rating data, shows delivery, service,
 * picture and per-item sections through their presenters, and posts the user's ratings. onCreate
 * starts loadRating. Its success callback calls bindRatingData, which stores the shared `rating`
 * field that submit, the reward hints and back handling all read later. On submit,
 * buildRatingRequest collects every presenter's rating and records the taste comment and picture
 * count. For taste orders that fail that check, a confirm dialog comes first. Picture and
 * item-rating events recompute the reward hint, and the hint's backPressTitle decides whether
 * leaving asks for confirmation.
 */
package me.ele.order.ui.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.Extra;
import me.ele.OrderRatingService;
import me.ele.PageTrack;
import me.ele.RatingContract;
import me.ele.RequestCallback;
import me.ele.Route;
import me.ele.RouteParams;
import me.ele.ServiceException;
import me.ele.WebUrl;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.ResourceUtils2;
import me.ele.StringUtils;
import me.ele.UserManager;
import me.ele.ViewUtils3;
import me.ele.base.EventBus2;
import me.ele.base.RewardUnit;
import me.ele.base.ui.ConfirmDialogBuilder;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.SpanTextView;
import me.ele.naivetoast.ToastBuilder;
import me.ele.order.R;
import me.ele.order.biz.api.PostOrderRatingsApi;
import me.ele.order.biz.model.rating.ImageRating;
import me.ele.order.biz.model.rating.ItemRating;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.ShopRating;
import me.ele.order.ui.rate.mvp.DeliveryRatingPresenter;
import me.ele.order.ui.rate.mvp.DeliveryRatingView;
import me.ele.order.ui.rate.mvp.ImageRatingPresenter;
import me.ele.order.ui.rate.mvp.ImageRatingView;
import me.ele.order.ui.rate.mvp.ItemRatingPresenter;
import me.ele.order.ui.rate.mvp.ItemRatingView;
import me.ele.order.ui.rate.mvp.RatingEditor;
import me.ele.order.ui.rate.mvp.ServiceRatingView;
import me.ele.order.ui.rate.picture.PictureChangedEvent;
import me.ele.order.ui.rate.picture.PictureItem;
import me.ele.order.ui.rate.picture.PictureUploadedEvent;
import me.ele.order.ui.rate.view.CommentInputField;
import me.ele.order.widget.HighlightTextBuilder;
import me.ele.order.widget.ClickableImageSpan;

@Route("eleme://order_rating")
@RouteParams({":S{order_id}+", ":S{restaurant_id}+"})
@PageTrack
public class NewRateOrderActivity extends ContentLoadingActivity implements RatingContract.Presenter {

    // Hawk key for whether the item hint animation may still play. Reads default to true, and
    // addItemViews writes false as soon as it decides to animate, so the hint is scheduled at most
    // once per stored value.
    private static final String RATE_ANIMATION_HINT_KEY = "can_show_rate_animation_hint";
    @BindView(R.id.items_ratings_title)
    SpanTextView itemsRatingTitle;
    @BindView(R.id.unratable_tip)
    TextView outOfTimeTip;
    @BindView(R.id.taste_order_rate_tips_stub)
    ViewStub tasteOrderRateTipsStub;
    @BindView(R.id.items_container)
    ViewGroup itemsContainer;

    @Extra(value = "order_id")
    @Inject
    protected String orderId;

    @Inject
    protected OrderRatingService orderRatingService;

    @Inject
    @Extra(value = "restaurant_id")
    protected String restaurantId;

    @Inject
    protected UserManager tracker;

    // One presenter per item row, filled by addItemViews. buildRatingRequest and
    // refreshDiscardHint read it, so its order is the reverse of the on-screen order.
    private ArrayList<ItemRatingPresenter> itemRatingPresenters =
        new ArrayList<>(2);
    private DeliveryRatingPresenter deliveryRatingPresenter;
    private ImageRatingPresenter imageRatingPresenter;
    private RatingContract.View ratingView;
    private RatingEditor serviceRatingPresenter;
    private OrderRating rating;
    // backPressTitle and backPressContent are set only by showDiscardHint and refreshDiscardHint.
    // While the title is null, back closes the page with no dialog.
    private String backPressTitle;
    private String backPressContent;
    // 记录用户填写的信息
    private String commentText;
    // Number of pictures whose name equals the order's taste picture name. Set by
    // buildRatingRequest and read by shouldShowTasteAlert.
    private int pictureCount;

    // Sends tracking event 504 with the restaurant id, "1" or "0" for success, and the number of
    // service tags.
    private static void trackRateResult(Activity context, boolean isSuccess, String restaurantId, int tagNum) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("restaurant_id", restaurantId);
        map.put("is_success", isSuccess ? "1" : "0");
        map.put("tag_num", tagNum);
        EventTracker.track(context, 504, map);
    }

    // The out-of-time tip shows only when the rating is expired, the shop rating is already rated,
    // and there is no modify info. The title is then rebuilt as a bold 15dp heading; editable
    // pages add a grey 11dp reward note. commit applies the spans.
    private void updateItemsTitle(boolean editable) {
        if (rating.isExpired() && rating.getShopRating().isRated() && rating.getModifyInfo() == null) {
            outOfTimeTip.setVisibility(View.VISIBLE);
            outOfTimeTip.setText("已超过 7 天可评价时间，不能修改评价");
        } else {
            outOfTimeTip.setVisibility(View.GONE);
        }

        // 加粗显示前一部分文字
        itemsRatingTitle.reset()
            .addSpan(SpanTextView.newSpan(editable ? "评价商品" : "商品评价").color(0xFF333333).sizeInDp(true)
                .textSize(15).style(1));
        if (editable) {
            int color2 = 0xFFBBBBBB;
            itemsRatingTitle
                .addSpan(SpanTextView.newSpan(" (文字评价或选择标签可得" + RewardUnit.getName() + ")").color(color2)
                    .sizeInDp(true).style(0).textSize(11));
        }
        itemsRatingTitle.commit();
    }

    // Walks the list backwards and inserts each row at index 0, so the container ends up in list
    // order. For 3 ratings, i=2 is added, then i=1 goes before it, then i=0. The container shows
    // 0,1,2, the presenters list holds 2,1,0, and animatedView ends as item 0's view. The divider
    // is hidden only for the last item, i == size-1.
    private void addItemViews(List<ItemRating> ratings, boolean itemRateEditable) {
        itemsContainer.removeAllViews();
        ItemRatingView animatedView = null;
        int layoutId = itemRateEditable ? R.layout.od_item_rating_view : R.layout.od_rated_item_view;
        final int size = CollectionUtils.size(ratings);
        for (int i = size - 1; i >= 0; i--) {
            ItemRating itemRating = ratings.get(i);
            ItemRatingPresenter presenter = new ItemRatingPresenter();
            View itemView = getLayoutInflater().inflate(layoutId, this.itemsContainer, false);
            animatedView = new ItemRatingView(itemView, presenter);
            presenter.attachView(animatedView);
            // An item is editable only if it is ratable and the whole order is editable. This is
            // set before bind so the presenter sees the final value.
            itemRating.setEditable(itemRating.isRatable() && rating.isEditable());
            presenter.bind(itemRating);
            this.itemsContainer.addView(itemView, 0);
            itemRatingPresenters.add(presenter);
            animatedView.setDividerVisible(!(i == size - 1));
        }

        // Animates only on editable orders whose stored flag is still true. The flag is cleared
        // even when the list is empty and animatedView stays null.
        boolean showAnimation = rating.isEditable() && Hawk.get(RATE_ANIMATION_HINT_KEY, Boolean.valueOf(true));
        if (showAnimation) {
            Hawk.put(RATE_ANIMATION_HINT_KEY, Boolean.valueOf(false));
            if (animatedView != null) {
                final ItemRatingView finalAnimatedView = animatedView;
                // Waits for the first layout so the animation runs on a measured view. The
                // listener removes itself first, so it fires once.
                animatedView.getItemView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewUtils3.removeOnGlobalLayoutListener(finalAnimatedView.getItemView(), this);
                            finalAnimatedView.playHintAnimation();
                        }
                    });
            }
        }
    }

    // Only taste orders show the tip, with the formatted taste price highlighted in orange. A
    // ViewStub can be inflated only once, so this must run at most once per page. The only call is
    // in bindRatingData, which only a full load triggers.
    private void showTasteOrderTips(OrderRating orderRating) {
        boolean inTaste = orderRating != null && orderRating.isTasteOrder();
        if (inTaste) {
            ShopRating shopRating = orderRating.getShopRating();
            String price = StringUtils.formatPrice(shopRating.getTastePrice());

            TextView tv = (TextView) tasteOrderRateTipsStub.inflate();
            tv.setText(
                new HighlightTextBuilder(ResourceUtils2.formatString(R.string.od_rate_taste_order_tips, price))
                    .highlight(price + "元")
                    .color(ResourceUtils2.getColor(R.color.orange))
                    .build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_new_order_rating);

        // Temporary title. updateItemsTitle replaces it once the data loads.
        itemsRatingTitle.setText("商品评价（文字评价或选择标签可得" + RewardUnit.getName() + "）");

        loadRating(false);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        ratingView = new OrderRatingView((ViewGroup) findViewById(R.id.rating_root), this);
    }

    // With onlyService set, only the service section is rebound; this is used after a rating is
    // modified on another page. On failure the base callback handles the error and the page
    // closes. onFinish hides the loader in both cases.
    private void loadRating(boolean onlyService) {
        showLoading();
        orderRatingService.getOrderRating(orderId, new RequestCallback<OrderRating>(this) {
            @Override
            protected void onSuccess(OrderRating orderRating) {
                if (onlyService) {
                    bindServiceRating(orderRating);
                } else {
                    bindRatingData(orderRating);
                }
            }

            @Override
            protected void onFailure(boolean codeError, ServiceException error) {
                super.onFailure(codeError, error);
                finish();
            }

            @Override
            protected void onFinish() {
                hideLoading();
            }
        });
    }

    // Stores `rating` first because later steps read the field, not the argument: showDiscardHint
    // reads its reward, and addItemViews and updateItemsTitle read its editable and expiry state.
    @VisibleForTesting
    protected void bindRatingData(OrderRating orderRating) {
        this.rating = orderRating;
        updateCommentHint(orderRating);
        bindDeliveryRating(orderRating);
        bindServiceRating(orderRating);
        bindImageRating(orderRating);
        addItemViews(orderRating.getItemRatings(), orderRating.getShopRating().isItemRateEditable());
        updateItemsTitle(orderRating.getShopRating().isItemRateEditable());
        showTasteOrderTips(orderRating);
        ratingView.bindShop(orderRating.getShop());
    }

    // When editable, the page always says the rating will be sent anonymously and shows the base
    // reward hint. Otherwise the text depends on the stored anonymous flag, and an empty text
    // hides the tip (see OrderRatingView.setAnonymousText). A read-only page also hides the commit
    // bar, so submit cannot be reached from it.
    private void updateCommentHint(OrderRating orderRating) {
        boolean editable = orderRating.isEditable();
        if (editable) {
            ratingView.setAnonymousText("你的评价将匿名发送给商家");
        } else {
            if (orderRating.getShopRating().isAnonymous()) {
                ratingView.setAnonymousText("你的评价已匿名发送给商家");
            } else {
                ratingView.setAnonymousText("");
            }
        }

        if (!editable) {
            ratingView.hideCommitBar();
        } else {
            showDiscardHint();
        }
    }

    // The service presenter and view are created once and reused on later reloads. Because of
    // that, the editable flag given to ServiceRatingView comes from the first load. The order id
    // is copied into the shop rating before every bind.
    private void bindServiceRating(OrderRating orderRating) {
        if (serviceRatingPresenter == null) {
            serviceRatingPresenter = new RatingEditor();
            ServiceRatingView serviceRatingView = new ServiceRatingView(
                findViewById(R.id.service_rating_item_view),
                serviceRatingPresenter, orderRating.isEditable());
            serviceRatingPresenter.attachView(serviceRatingView);
        }
        ShopRating shopRating = orderRating.getShopRating();
        shopRating.setOrderId(orderId);
        serviceRatingPresenter
            .bind(shopRating, orderRating.getModifyInfo(), orderRating.getShop().isNew(),
                orderRating.getServiceConfig());
    }

    // Creates a fresh presenter on each call. The delivery rate and comment flags are ANDed with
    // order-level editability, so a read-only order can never edit either one.
    private void bindDeliveryRating(OrderRating orderRating) {
        deliveryRatingPresenter = new DeliveryRatingPresenter();
        DeliveryRating deliveryRating = orderRating.getDeliveryRating();
        deliveryRating.setRateEditable(deliveryRating.isRateEditable() && orderRating.isEditable());
        deliveryRating.setCommentEditable(deliveryRating.isCommentEditable() && orderRating.isEditable());
        DeliveryRatingView deliveryRatingView = new DeliveryRatingView(
            findViewById(R.id.delivery_rating_item_view), deliveryRatingPresenter,
            orderRating.isEditable());
        deliveryRating.setDeliveryInfo(orderRating.getShopRating().getDeliveryInfo());
        deliveryRatingPresenter.bind(deliveryRatingView, deliveryRating);
    }

    // Pictures can be edited only when the order is editable and image-ratable. The add/remove
    // listener that refreshes the reward hint is attached only in that case.
    private void bindImageRating(OrderRating orderRating) {
        imageRatingPresenter = new ImageRatingPresenter();
        ImageRatingView imageRatingView = new ImageRatingView(
            findViewById(R.id.image_rating_item_view), imageRatingPresenter);
        imageRatingPresenter.bind(restaurantId, orderId,
            orderRating.isEditable() && orderRating.isImageRatable(),
            imageRatingView, orderRating.getImageRatings(), orderRating.getImageConfig());
        if (orderRating.isEditable() && orderRating.isImageRatable()) {
            imageRatingPresenter.setPictureListener(new ImageRatingPresenter.PictureListener() {
                @Override
                public void onPictureAdded() {
                    refreshDiscardHint();
                }

                @Override
                public void onPictureRemoved() {
                    refreshDiscardHint();
                }
            });
        }
    }

    // The tag count is taken only for tracking and is 0 when there is no service rating. If
    // buildRatingRequest throws, its message is shown as a toast, a failure is tracked, and
    // nothing is posted.
    @Override
    public void submit() {
        int itemsTagCount = 0;
        if (serviceRatingPresenter.getServiceRating() != null) {
            itemsTagCount = CollectionUtils.size(serviceRatingPresenter.getServiceRating().getTags());
        }
        PostOrderRatingsApi.Request request;
        try {
            request = buildRatingRequest();
        } catch (Exception e) {
            showToast(e.getMessage());
            trackRateResult(this, false, restaurantId, itemsTagCount);
            return;
        }

        final PostOrderRatingsApi.Request finalRequest = request;
        final int finalCount = itemsTagCount;
        ShopRating shopRating = rating.getShopRating();
        // This check must run after buildRatingRequest, which sets the commentText and
        // pictureCount that shouldShowTasteAlert reads. For a taste order that fails that check, a
        // dialog appears. Only the negative "放弃红包" button posts the ratings; the positive button
        // just closes the dialog so the user can keep editing.
        if (shopRating != null && rating.isTasteOrder() && !shouldShowTasteAlert()) {
            new ConfirmDialogBuilder(this)
                .title(ResourceUtils2.getString(R.string.od_rate_taste_order_alert_title))
                .content(ResourceUtils2.formatString(
                    R.string.od_rate_taste_order_alert_content,
                    StringUtils.formatPrice(shopRating.getTastePrice())))
                .positiveText("继续评价").negativeText("放弃红包")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        submitRatings(finalRequest, finalCount);
                    }
                }).show();
        } else {
            submitRatings(request, itemsTagCount);
        }
    }

    // True only when the taste item's comment is non-empty, CommentValidator accepts it, and at
    // least two pictures match the taste picture name.
    private boolean shouldShowTasteAlert() {
        return StringUtils.isNotEmpty(commentText) && CommentValidator.isValid(commentText) && pictureCount >= 2;
    }

    // Counts across all image ratings. For example, two ratings with 2 and 1 matching pictures
    // give 3.
    private int countMatchingPictures(List<ImageRating> imageRatings) {
        int matchingCount = 0;
        for (ImageRating imageRating : imageRatings) {
            for (PictureItem pictureItem : imageRating.getPictures()) {
                if (rating.getTastePictureName().equals(pictureItem.getName())) {
                    matchingCount++;
                }
            }
        }
        return matchingCount;
    }

    // Returns the comment of the first taste item, or "" when there is none. The local variable
    // hides the field of the same name.
    private String findCommentText(List<ItemRating> ratings) {
        String commentText = "";
        for (ItemRating rating : ratings) {
            if (rating.isTasteItem()) {
                commentText = rating.getComment();
                break;
            }
        }
        return commentText;
    }

    // Posts the request behind a non-cancelable loading dialog. If the response lists blocked
    // words, they are broadcast to the comment inputs, a failure is tracked, and the page stays
    // open for edits. Otherwise the result is shown, the page closes, and a success is tracked.
    private void submitRatings(final PostOrderRatingsApi.Request request, final int itemsTagCount) {
        orderRatingService.postOrderRating(
            orderId, request,
            new RequestCallback<PostOrderRatingsApi.Response>(this) {
                @Override
                protected void onSuccess(PostOrderRatingsApi.Response response) {
                    super.onSuccess(response);

                    if (CollectionUtils.isNotEmpty(response.getBlockedWords())) {
                        EventBus2.getInstance().post(new CommentInputField.BlockedWordsEvent(response.getBlockedWords()));
                        trackRateResult(NewRateOrderActivity.this, false, restaurantId, itemsTagCount);
                        return;
                    }
                    showSubmitResult(response);
                    finish();
                    trackRateResult(NewRateOrderActivity.this, true, restaurantId, itemsTagCount);
                }
            }.withLoadingDialog(getString(R.string.submiting_please_wait), false));
    }

    // Item presenters that return null are left out. This method also updates commentText and
    // pictureCount as a side effect. An exception from any buildRating reaches submit, which shows
    // its message to the user.
    @NonNull
    private PostOrderRatingsApi.Request buildRatingRequest() throws Exception {
        PostOrderRatingsApi.Request request = new PostOrderRatingsApi.Request();

        List<ItemRating> itemRatings = new ArrayList<>();
        for (ItemRatingPresenter presenter : itemRatingPresenters) {
            ItemRating rating = presenter.buildRating();
            if (rating == null) {
                continue;
            }
            itemRatings.add(rating);
        }
        commentText = findCommentText(itemRatings);

        List<ImageRating> imageRatings = imageRatingPresenter.getImageRatings();
        pictureCount = countMatchingPictures(imageRatings);

        request.setItemRatings(itemRatings);
        request.setImageRatings(imageRatings);

        request.setNewShop(rating.getShop().isNew());
        request.setServiceRating(serviceRatingPresenter.buildRating());
        request.setDeliveryRating(deliveryRatingPresenter.buildRating());
        return request;
    }

    private void showToast(String message) {
        ToastBuilder.make(getContext(), message, 2000).show();
    }

    // A non-empty after-comment URL opens that web page with the user id, order id and response
    // params. Otherwise a result dialog shows the response message.
    private void showSubmitResult(PostOrderRatingsApi.Response response) {
        if (response != null) {
            Context context = getContext();
            if (StringUtils.isNotEmpty(response.getAfterCommentUrl())) {
                WebUrl.AFTER_COMMENT.schemeBuilder(context,
                    tracker.getUserId(),
                    orderId, response.getAfterCommentParams()).go();
            } else {
                new RateResultDialog(context, response.getMessage(), R.string.od_rate_succeed)
                    .show();
            }
        }
    }

    // A rating changed on the modify page reloads only the service section, leaving the item views
    // and presenters in place.
    public void onEvent(ModifyRatingActivity.RatingSubmittedEvent event) {
        loadRating(true);
    }

    public void onEvent(PictureChangedEvent event) {
        refreshDiscardHint();
    }

    public void onEvent(PictureUploadedEvent event) {
        refreshDiscardHint();
    }

    public void onEvent(ItemRatingPresenter.RatingChangedEvent event) {
        refreshDiscardHint();
    }

    // Does nothing when the reward is 0. If there is no comment, picture or tag, it falls back to
    // the base hint. A comment or picture raises the reward by 20%. With a reward of 50 and a
    // comment, the score is 60. With tags only, the score is 50 plus a second line offering
    // (int)(50*0.2)=10 more. With a reward of 4, that extra is (int)0.8=0, so no second line
    // appears.
    private void refreshDiscardHint() {
        if (rating.getReward() == 0) { // 奖励为 0 时不提示
            return;
        }
        boolean hasImages = CollectionUtils.isNotEmpty(imageRatingPresenter.getImageRatings());
        boolean hasComment = false;
        boolean hasTags = false;
        for (ItemRatingPresenter presenter : itemRatingPresenters) {
            ItemRating ratings = presenter.getRating();
            hasComment |= StringUtils.isNotEmpty(ratings.getComment());
            hasTags |= CollectionUtils.isNotEmpty(ratings.getTags());
        }
        if (!hasComment && !hasImages && !hasTags) { // 未做任何操作
            showDiscardHint();
        } else {
            SpanTextView tv = new SpanTextView(this);
            tv.reset();
            double bonusPercent = 1;
            if (hasComment || hasImages) { // 上传评论或照片，获得20%奖励
                bonusPercent += 0.2;
            }
            // The cast truncates. A reward of 33 gives 33*1.2=39.6, which shows as 39.
            String score = String.valueOf((int) (rating.getReward() * bonusPercent));
            backPressTitle = "确定放弃 " + score + " " + RewardUnit.getName() + "吗？";
            tv.addSpan(SpanTextView.newSpan("已获得 ").color(0xffffffff).textSize(13).sizeInDp(true))
                .addSpan(SpanTextView.newSpan(score)
                    .color(getResources().getColor(R.color.orange))
                    .sizeInDp(true).textSize(13).style(1))
                .addSpan(SpanTextView.newSpan(" " + RewardUnit.getName()).color(0xffffffff).textSize(13)
                    .sizeInDp(true));

            // The font size of the last line shown. buildHintSpannable uses it so the trailing
            // icon matches that line.
            int size = 13;
            int extraScore = (int) (rating.getReward() * 0.2);
            if (!hasComment && !hasImages && extraScore > 0) {
                size = 10;
                String extraScoreText = String.valueOf(extraScore);
                tv.addSpan(SpanTextView.newSpan("\n文字评价或晒图可再得 ").color(getResources().getColor(R.color.color_b))
                    .textSize(size).sizeInDp(true))
                    .addSpan(SpanTextView.newSpan(extraScoreText).color(getResources().getColor(R.color.green))
                        .style(1).textSize(size).sizeInDp(true))
                    .addSpan(SpanTextView.newSpan(" " + RewardUnit.getName()).color(0xFFB2B2B2).textSize(size)
                        .sizeInDp(true));
            }

            backPressContent = "现在离开，将无法获得 " + score + " " + RewardUnit.getName();
            tv.commit();
            ratingView.setScore(buildHintSpannable(tv, size));
        }
    }

    // Initial hint, shown before any tag, comment or picture. It offers the base reward for
    // choosing tags and sets the back dialog text to that same base reward. Does nothing when the
    // reward is 0.
    private void showDiscardHint() {
        if (rating.getReward() == 0) { // 奖励为 0 时不提示
            return;
        }
        backPressTitle = "确定放弃 " + rating.getReward() + " " + RewardUnit.getName() + "吗？";
        backPressContent = "现在离开，将无法获得 " + rating.getReward() + " " + RewardUnit.getName();
        SpanTextView tv = new SpanTextView(this);
        tv.reset();
        String score = String.valueOf(rating.getReward());
        tv.addSpan(SpanTextView.newSpan("选择商品评价标签可得 ").color(0xffffffff).textSize(13).sizeInDp(true))
            .addSpan(SpanTextView.newSpan(score)
                .color(getResources().getColor(R.color.green))
                .sizeInDp(true).textSize(13).style(1))
            .addSpan(SpanTextView.newSpan(" " + RewardUnit.getName()).color(0xffffffff).textSize(13).sizeInDp(true))
            .commit();
        ratingView.setScore(buildHintSpannable(tv, 13));
    }

    // Leaves at once when no hint has set a title, which happens when the reward is 0 or the order
    // is read-only. Otherwise it asks first, and only the negative "放弃…" button closes the page.
    @Override
    public void onBackPressed() {
        if (backPressTitle == null) {
            finish();
        } else {
            new ConfirmDialogBuilder(this)
                .title(backPressTitle)
                .content(backPressContent)
                .positiveText("继续评价").negativeText("放弃" + RewardUnit.getName())
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        NewRateOrderActivity.this.finish();
                    }
                }).show();
        }
    }

    // The toolbar up arrow follows the same confirmation path as the back key.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Appends two spaces, each sized to `size` sp. The first is a gap; the second carries a
    // clickable question-mark image that opens the reward rules dialog. The click works only
    // because OrderRatingView gives the score text view ClickableMovement.
    @NonNull
    private Spannable buildHintSpannable(SpanTextView tv, int size) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(tv.getText());
        spannable.append(" ");
        spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(size)), spannable.length() - 1, spannable.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 问号图标
        spannable.append(" ");
        spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(size)), spannable.length() - 1, spannable.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableImageSpan(this, R.drawable.od_order_icon_question_mark_regular, 2) {
            @Override
            public void onClick(View widget) {
                new ConfirmDialogBuilder(NewRateOrderActivity.this).title(RewardUnit.getName() + "发放规则")
                    .content("选择商品评价标签，可得基础" + RewardUnit.getName() + "\n文字评价商品或上传图片，可得更多"
                        + RewardUnit.getName())
                    .positiveText("知道了").show();
            }
        }, spannable.length() - 1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
