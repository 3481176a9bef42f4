/*
 * Loads a rateable order, binds its shop, delivery, service, picture and per-item rating sections
 * to presenters and views, and posts the collected ratings back to the order service. On the first
 * load, loadOrder fans out through bindOrder to every bind method. On a later RatingSubmittedEvent
 * it rebinds only the service section. The points prompt text and the back-press confirmation
 * share dialogTitle and dialogMessage, which are recomputed whenever pictures or item ratings
 * change. Submitting builds the request before the taste-order check, because building it sets the
 * comment and matched picture count that the check reads.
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

import me.ele.ApiError;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraName;
import me.ele.ResourceUtils;
import me.ele.RouteAction;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.ViewUtils2;
import me.ele.base.EventBusHolder;
import me.ele.base.PointsUnit;
import me.ele.base.ui.AlertDialogBuilder;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.SpanTextView;
import me.ele.order.R;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.PostOrderRatingsApi;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.biz.model.rating.FoodTag;
import me.ele.order.biz.model.rating.PictureRating;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.biz.model.rating.RatingDetail;
import me.ele.order.ui.rate.mvp.DeliveryRatingPresenter;
import me.ele.order.ui.rate.mvp.DeliveryRatingView;
import me.ele.order.ui.rate.mvp.ImageRatingPresenter;
import me.ele.order.ui.rate.mvp.ImageRatingView;
import me.ele.order.ui.rate.mvp.ItemRatingPresenter;
import me.ele.order.ui.rate.mvp.ItemRatingView;
import me.ele.order.ui.rate.mvp.ServiceRatingPresenter;
import me.ele.order.ui.rate.mvp.ServiceRatingView;
import me.ele.order.ui.rate.mvp.contracts.RatingContract.RatingActivityContract;
import me.ele.order.ui.rate.mvp.contracts.RatingContract.RatingViewContract;
import me.ele.order.ui.rate.picture.PictureAddedEvent;
import me.ele.order.ui.rate.picture.PictureItem;
import me.ele.order.ui.rate.picture.PictureRemovedEvent;
import me.ele.order.ui.rate.view.CommentInputField;
import me.ele.order.widget.ClickableImageSpan;
import me.ele.order.widget.HighlightTextBuilder;

/**
 * Implements RatingActivityContract so that OrderRatingView can call submit when its commit button
 * is clicked.
 */
public class NewRateOrderActivity extends ContentLoadingActivity implements RatingActivityContract {

    @Inject
    protected OrderService orderService;

    @Inject
    protected UserService userService;

    @Inject
    @ExtraName(name = "order_id")
    protected String orderId;

    @Inject
    @ExtraName(name = "restaurant_id")
    protected String restaurantId;

    /**
     * Used on every submit outcome: a request-building failure, blocked words in the response, and
     * success. The success flag is sent as the string "1" or "0", and the tag count is taken from
     * the service rating tags.
     */
    private static void trackRateResult(Activity activity, boolean success, String restaurantId, int tagNum) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("restaurant_id", restaurantId);
        map.put("is_success", success ? "1" : "0");
        map.put("tag_num", tagNum);
        TrackUtils.trackEvent(activity, 504, map);
    }

    /**
     * Created in onCreate around the rating_root layout. The bind methods push the shop, the
     * anonymous hint and the score text through it.
     */
    private RatingViewContract ratingView;
    private ImageRatingPresenter imageRatingPresenter;
    private ServiceRatingPresenter serviceRatingPresenter;
    private DeliveryRatingPresenter deliveryRatingPresenter;
    /**
     * Assigned only in bindOrder. A reload after a modification leaves it as first loaded.
     */
    private RateableOrder rateableOrder;

    @BindView(R.id.pay_confirm)
    ViewGroup itemsContainer;

    @BindView(R.id.promotion)
    SpanTextView itemsRatingTitle;

    /**
     * Stays null until a points prompt is prepared. While it is null, back exits without asking.
     */
    private String dialogTitle;
    private String dialogMessage;
    /**
     * Written by buildRatingRequest and read by isTasteOrderRatingQualified, so it is only current
     * after a request has been built.
     */
    private int matchedPictureCount;

    @BindView(R.id.show_thirdparty_pay_methods)
    TextView outOfTimeTip;
    /**
     * Holds the first item comment found by buildRatingRequest, or an empty string when no item
     * has one.
     */
    private String comment;

    /**
     * The out-of-time tip appears only when the order is already rated, its detail is out of time
     * and there is no previous rating. Any other combination hides the tip.
     */
    private void updateItemsTitle(boolean isRating) {
        if (this.rateableOrder.isRated() && this.rateableOrder.getRatingDetail().isOutOfTime() && this.rateableOrder.getPreviousRating() == null) {
            this.outOfTimeTip.setVisibility(View.VISIBLE);
            this.outOfTimeTip.setText("\u5df2\u8d85\u8fc7 7 \u5929\u53ef\u8bc4\u4ef7\u65f6\u95f4\uff0c\u4e0d\u80fd\u4fee\u6539\u8bc4\u4ef7");
        } else {
            this.outOfTimeTip.setVisibility(View.GONE);
        }
        // Clears the spans first so repeated calls do not stack titles. The bold 15dp title
        // differs between rating and read-only mode.
        this.itemsRatingTitle.clearSpans().appendSpan(SpanTextView.newSpan(isRating ? "\u8bc4\u4ef7\u5546\u54c1" : "\u5546\u54c1\u8bc4\u4ef7").color(-13421773).useDp(true).size(15).style(1));
        // The smaller grey suffix naming the points label is added only while items can be rated.
        if (isRating) {
            this.itemsRatingTitle.appendSpan(SpanTextView.newSpan(" (\u6587\u5b57\u8bc4\u4ef7\u6216\u9009\u62e9\u6807\u7b7e\u53ef\u5f97" + PointsUnit.getLabel() + ")").color(-4473925).useDp(true).style(0).size(11));
        }
        this.itemsRatingTitle.applySpans();
    }

    /**
     * Inflates one view and presenter per food item into itemsContainer, using the editable layout
     * or the read-only layout.
     */
    private void bindItems(List<FoodTag> items, boolean isRatable) {
        this.itemsContainer.removeAllViews();
        int layoutId = isRatable ? R.layout.od_item_rating_view : R.layout.od_rated_item_view;
        int count = CollectionUtils.size(items);
        ItemRatingView lastView = null;
        // Walks the list from last to first and inserts each view at index 0, so the on-screen
        // order matches the list order. The presenters, however, are appended in reverse. For
        // three items the presenters list ends up ordered item 2, item 1, item 0.
        for (int i = count - 1; i >= 0; i--) {
            FoodTag item = items.get(i);
            ItemRatingPresenter presenter = new ItemRatingPresenter();
            View view = getLayoutInflater().inflate(layoutId, this.itemsContainer, false);
            ItemRatingView itemRatingView = new ItemRatingView(view, presenter);
            // After the loop this refers to the view for item 0, the topmost on screen, which is
            // the one that gets the animation hint.
            lastView = itemRatingView;
            presenter.attachView(itemRatingView);
            // An item stays editable only if it was editable and the whole order is still ratable.
            // A non-editable item is never switched on.
            if (item.isEditable()) {
                item.setEditable(this.rateableOrder.isRatable());
            } else {
                item.setEditable(false);
            }
            presenter.setItem(item);
            this.itemsContainer.addView(view, 0);
            this.itemRatingPresenters.add(presenter);
            // Every item except the last in the list gets a divider.
            itemRatingView.showDivider(i != count + -1);
        }

        // the animation hint is shown only once, and only while the order can still be rated
        boolean canShowHint = this.rateableOrder.isRatable()
                && ((Boolean) Hawk.get("can_show_rate_animation_hint", Boolean.valueOf(true))).booleanValue();

        if (canShowHint) {
            // The flag is cleared before the animation runs, so the hint is shown at most once
            // even if the layout callback never fires.
            Hawk.put("can_show_rate_animation_hint", false);
            if (lastView != null) {
                final ItemRatingView finalLastView = lastView;
                // Waits for a global layout so the hint animates a rating bar that has already
                // been measured and placed.
                lastView.getRatingBar().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself first so the hint plays once, although layout passes
                        // repeat.
                        ViewUtils2.removeOnGlobalLayoutListener(finalLastView.getRatingBar(), this);
                        finalLastView.showRateAnimationHint();
                    }
                });
            }
        }
    }

    /**
     * Only taste orders get the tips. Inflating the ViewStub replaces it in the layout, and a
     * second inflate on the same stub throws, so this must run at most once per activity.
     */
    private void bindTasteTips(RateableOrder order) {
        if (order != null && order.isTasteOrder()) {
            // The formatted amount plus the currency suffix is the substring highlighted in orange
            // inside the formatted tip text.
            String amount = StringUtils.formatPrice(order.getRatingDetail().getTasteOrderAmount());
            ((TextView) this.tasteOrderRateTipsStub.inflate())
                    .setText(new HighlightTextBuilder(ResourceUtils.format(R.string.od_rate_taste_order_tips, new Object[]{amount}))
                    .highlight(amount + "\u5143").color(ResourceUtils.getColor(R.color.orange)).build());
        }
    }

    /**
     * Appended to by bindItems in reverse display order. It is read when building the request and
     * when recomputing the points prompt.
     */
    private ArrayList<ItemRatingPresenter> itemRatingPresenters = new ArrayList<>(2);
    @BindView(R.id.getui_root_view)
    ViewStub tasteOrderRateTipsStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_new_order_rating);
        // A placeholder title shown while the order loads. updateItemsTitle replaces it once the
        // order is bound.
        this.itemsRatingTitle.setText("\u5546\u54c1\u8bc4\u4ef7\uff08\u6587\u5b57\u8bc4\u4ef7\u6216\u9009\u62e9\u6807\u7b7e\u53ef\u5f97" + PointsUnit.getLabel() + "\uff09");
        loadOrder(false);
        // An optional title extra overrides the screen title only when it is non-empty.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        this.ratingView = new OrderRatingView((ViewGroup) findViewById(R.id.rating_root), this);
    }

    /**
     * Shows loading until the callback finishes. The flag picks a full bind or a service-only
     * rebind after a modification.
     */
    private void loadOrder(final boolean isModifyOperation) {
        showLoading();
        this.orderService.getRateableOrder(this.orderId, new ApiCallback<RateableOrder>(this) {
            @Override
            protected void onSuccess(final RateableOrder order) {
                if (isModifyOperation) {
                    NewRateOrderActivity.this.bindServiceRating(order);
                } else {
                    NewRateOrderActivity.this.bindOrder(order);
                }
            }

            @Override
            protected void onFailure(boolean succeed, ApiError error) {
                // A failed load closes the screen, since nothing can be bound without the order.
                super.onFailure(succeed, error);
                NewRateOrderActivity.this.finish();
            }

            @Override
            protected void onFinish() {
                NewRateOrderActivity.this.hideLoading();
            }
        });
    }

    @VisibleForTesting
    protected void bindOrder(RateableOrder order) {
        this.rateableOrder = order;
        bindRatingHint(order);
        bindDeliveryRating(order);
        bindServiceRating(order);
        bindImageRating(order);
        bindItems(order.getItems(), order.getRatingDetail().canRateItems());
        updateItemsTitle(order.getRatingDetail().canRateItems());
        bindTasteTips(order);
        this.ratingView.showShop(order.getShop());
    }

    private void bindRatingHint(RateableOrder order) {
        // Uses isRatable as is. A ratable order gets the will-be-sent hint, an already rated
        // anonymous order gets the was-sent hint, and otherwise the empty text hides the hint
        // view.
        boolean isAnonymous = order.isRatable();
        if (isAnonymous) {
            this.ratingView.setAnonymousText("\u4f60\u7684\u8bc4\u4ef7\u5c06\u533f\u540d\u53d1\u9001\u7ed9\u5546\u5bb6");
        } else if (order.getRatingDetail().isAnonymous()) {
            this.ratingView.setAnonymousText("\u4f60\u7684\u8bc4\u4ef7\u5df2\u533f\u540d\u53d1\u9001\u7ed9\u5546\u5bb6");
        } else {
            this.ratingView.setAnonymousText("");
        }
        // A non-ratable order loses the commit bar. A ratable one gets the default points prompt,
        // which also arms the back confirmation when the order carries points.
        if (!isAnonymous) {
            this.ratingView.hideCommitBar();
        } else {
            showDefaultDiscardDialog();
        }
    }

    private void bindServiceRating(RateableOrder order) {
        // The presenter and view are created only on the first call. A reload after a modification
        // reuses them and only rebinds the fresh rating data.
        if (this.serviceRatingPresenter == null) {
            this.serviceRatingPresenter = new ServiceRatingPresenter();
            ServiceRatingView view = new ServiceRatingView(findViewById(R.id.service_rating_item_view), this.serviceRatingPresenter, order.isRatable());
            this.serviceRatingPresenter.attachView(view);
        }
        RatingDetail rating = order.getRatingDetail();
        // Copies the activity's order id into the detail before binding, so the service presenter
        // has it.
        rating.setOrderId(this.orderId);
        this.serviceRatingPresenter.bind(rating, order.getPreviousRating(), order.getShop().isNew(), order.getServiceOptions());
    }

    private void bindDeliveryRating(RateableOrder order) {
        // Unlike the service section, this builds a new presenter and view on every call.
        this.deliveryRatingPresenter = new DeliveryRatingPresenter();
        DeliveryRating deliveryRating = order.getDeliveryRating();
        // Score and comment editing each require both the delivery rating's own flag and a ratable
        // order.
        deliveryRating.setScoreEditable(deliveryRating.isScoreEditable() && order.isRatable());
        deliveryRating.setCommentEditable(deliveryRating.isCommentEditable() && order.isRatable());
        DeliveryRatingView deliveryRatingView = new DeliveryRatingView(findViewById(R.id.delivery_rating_item_view), this.deliveryRatingPresenter, order.isRatable());
        deliveryRating.setDeliveryInfo(order.getRatingDetail().getDeliveryInfo());
        this.deliveryRatingPresenter.bind(deliveryRatingView, deliveryRating);
    }

    private void bindImageRating(RateableOrder order) {
        this.imageRatingPresenter = new ImageRatingPresenter();
        ImageRatingView view = new ImageRatingView(findViewById(R.id.image_rating_item_view), this.imageRatingPresenter);
        // Picture editing is enabled only when the order is ratable and allows uploads. The same
        // condition gates the change listener below.
        imageRatingPresenter.bind(this.restaurantId, this.orderId, order.isRatable() && order.canUploadPictures(), view, order.getPictureRatings(), order.getPictureConfig());

        if (order.isRatable() && order.canUploadPictures()) {
            // Adding or removing a picture can change the points on offer, so both callbacks
            // recompute the prompt.
            imageRatingPresenter.setListener(new ImageRatingPresenter.ImageRatingListener() {
                @Override
                public void onPictureAdded() {
                    NewRateOrderActivity.this.updateDiscardDialog();
                }

                @Override
                public void onPictureRemoved() {
                    NewRateOrderActivity.this.updateDiscardDialog();
                }
            });
        }
    }

    @Override
    public void submit() {
        // The tag count is only used for tracking. It stays 0 when the service presenter has no
        // rating.
        int tagNum = 0;
        if (this.serviceRatingPresenter.getRating() != null) {
            tagNum = CollectionUtils.size(this.serviceRatingPresenter.getRating().getTags());
        }
        PostOrderRatingsApi.Request request;
        // Any exception while building the request becomes a toast of its message plus failure
        // tracking, and nothing is posted.
        try {
            request = buildRatingRequest();
        } catch (Exception e) {
            showToast(e.getMessage());
            trackRateResult(this, false, this.restaurantId, tagNum);
            return;
        }
        final PostOrderRatingsApi.Request finalRequest = request;
        RatingDetail detail = rateableOrder.getRatingDetail();
        // This runs after buildRatingRequest on purpose, because that call refreshes comment and
        // matchedPictureCount, which the qualification check uses.
        if (detail != null && rateableOrder.isTasteOrder() && !isTasteOrderRatingQualified()) {
            final int finalTagNum = tagNum;
            // Only the negative button has a listener, and it submits anyway. The positive button
            // just closes the dialog so the user can keep editing.
            new AlertDialogBuilder(this).setTitle(ResourceUtils.getString(R.string.od_rate_taste_order_alert_title))
                    .setMessage(ResourceUtils.format(R.string.od_rate_taste_order_alert_content, new Object[]{StringUtils.formatPrice(detail.getTasteOrderAmount())}))
                    .setPositiveText("\u7ee7\u7eed\u8bc4\u4ef7").setNegativeText("\u653e\u5f03\u7ea2\u5305")
                    .setOnNegativeListener(new MaterialDialog.SingleButtonCallback() {
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            NewRateOrderActivity.this.submitRating(finalRequest, finalTagNum);
                        }
                    }).showDialog();
        } else {
            submitRating(finalRequest, tagNum);
        }
    }

    private boolean isTasteOrderRatingQualified() {
        // All three must hold: a non-blank comment, a comment accepted by CommentRules, and at
        // least 2 matching pictures. An accepted comment with only 1 matching picture fails.
        return StringUtils.isNotBlank(this.comment) && CommentRules.isQualified(this.comment) && matchedPictureCount >= 2;
    }

    /**
     * Sums over every picture rating the pictures whose tag equals the order's picture tag. Two
     * ratings with 3 and 1 matches give 4.
     */
    private int countMatchedPictures(List<PictureRating> pictures) {
        int result = 0;
        for (PictureRating pictureRating : pictures) {
            List<PictureItem> items = pictureRating.getPictures();
            for (PictureItem item : items) {
                if (rateableOrder.getPictureTag().equals(item.getTag())) {
                    result++;
                }
            }
        }
        return result;
    }

    private String extractComment(List<FoodTag> foodRatings) {
        // Returns the first commented item in presenter order, which is the reverse of display
        // order, or an empty string if none has a comment.
        for (FoodTag food : foodRatings) {
            if (food.hasComment()) {
                return food.getComment();
            }
        }
        return "";
    }

    private void submitRating(PostOrderRatingsApi.Request request, final int tagNum) {
        this.orderService.postOrderRatings(this.orderId, request, new ApiCallback<PostOrderRatingsApi.Response>(this) {
            @Override
            protected void onSuccess(PostOrderRatingsApi.Response result) {
                super.onSuccess(result);

                // When the server returns blocked words, they are broadcast to the comment fields
                // and the screen stays open for editing. This counts as a failed rating for
                // tracking.
                if (CollectionUtils.isNotEmpty(result.getBlockedWords())) {
                    EventBusHolder.getDefault().post(new CommentInputField.BlockedWordsEvent(result.getBlockedWords()));
                    trackRateResult(NewRateOrderActivity.this, false, restaurantId, tagNum);

                } else {
                    // The result is shown before finish, with the activity still as context.
                    NewRateOrderActivity.this.showResult(result);
                    NewRateOrderActivity.this.finish();
                    trackRateResult(NewRateOrderActivity.this, true, restaurantId, tagNum);
                }

            }
        }.withLoading(getString(R.string.submiting_please_wait), false));
    }

    @NonNull
    private PostOrderRatingsApi.Request buildRatingRequest() throws Exception {
        PostOrderRatingsApi.Request request = new PostOrderRatingsApi.Request();
        List<FoodTag> foodRatings = new ArrayList<>();
        // Items whose presenter returns no rating are left out of the request.
        for (ItemRatingPresenter itemRatingPresenter : this.itemRatingPresenters) {
            FoodTag foodRating = itemRatingPresenter.getRating();
            if (foodRating != null) {
                foodRatings.add(foodRating);
            }
        }
        // Saved as a field rather than returned, so submit can run the taste-order check
        // afterwards.
        comment = extractComment(foodRatings);

        List<PictureRating> pictureRatings = imageRatingPresenter.getPictureRatings();
        matchedPictureCount = countMatchedPictures(pictureRatings);

        request.setFoodRatings(foodRatings);
        request.setPictureRatings(pictureRatings);
        request.setNewShop(rateableOrder.getShop().isNew());
        request.setServiceRating(this.serviceRatingPresenter.getServiceRating());
        request.setDeliveryRating(this.deliveryRatingPresenter.getDeliveryRating());
        return request;
    }

    private void showToast(String message) {
        me.ele.naivetoast.c.a(getContext(), message, 2000).f();
    }

    private void showResult(PostOrderRatingsApi.Response result) {
        // A null response shows nothing.
        if (result != null) {
            Context context = getContext();

            // A non-blank scheme opens the follow-up route with the user id, order id and response
            // parameter. Otherwise a success dialog shows the server message.
            if (StringUtils.isNotBlank(result.getAfterCommentScheme())) {
                RouteAction.AFTER_COMMENT.schemeBuilder(context,
                        new Object[]{userService.getUserId(), orderId, result.getAfterCommentParam()}).open();
            } else {
                new RateSuccessDialog(context, result.getSuccessMessage(), R.string.od_rate_succeed).display();
            }
        }
    }

    /**
     * Event bus handler. A rating modified elsewhere triggers a reload that only rebinds the
     * service section.
     */
    public void onEvent(ModifyRatingActivity.RatingSubmittedEvent event) {
        loadOrder(true);
    }

    /**
     * This and the next two handlers recompute the points prompt whenever pictures or item ratings
     * change.
     */
    public void onEvent(PictureAddedEvent event) {
        updateDiscardDialog();
    }

    public void onEvent(PictureRemovedEvent event) {
        updateDiscardDialog();
    }

    public void onEvent(ItemRatingPresenter.ItemRatingChangedEvent event) {
        updateDiscardDialog();
    }

    /**
     * Orders without points are skipped entirely. Otherwise the code checks whether any item has a
     * comment or tags and whether any picture rating exists.
     */
    private void updateDiscardDialog() {
        if (rateableOrder.getPoints() != 0) { //有积分
            boolean hasPictures = CollectionUtils.isNotEmpty(imageRatingPresenter.getPictureRatings());
            boolean hasDescription = false;
            boolean hasTag = false;
            for (ItemRatingPresenter presenter : itemRatingPresenters) {
                FoodTag foodTag = presenter.getItem();
                hasDescription |= StringUtils.isNotBlank(foodTag.getComment());
                hasTag |= CollectionUtils.isNotEmpty(foodTag.getTags());
            }
            hasDescription |= hasPictures; //如果有图片，则文字评价的积分也得到了

            // The non-short-circuit OR gives the same result here, because both operands are plain
            // booleans.
            if (hasDescription | hasTag) {
                SpanTextView titleSpan = new SpanTextView(this);
                titleSpan.clearSpans();

                // A description adds 20% on top of the points. With 100 points, having a
                // description gives (int)(1.2 * 100) = 120. With 7 points it gives (int)8.4 = 8.
                double multiple = 1;
                if (hasDescription) {
                    multiple += 0.2;
                }
                String score = String.valueOf(((int) (multiple * rateableOrder.getPoints())));
                this.dialogTitle = "\u786e\u5b9a\u653e\u5f03 " + score + " " + PointsUnit.getLabel() + "\u5417\uff1f";
                titleSpan.appendSpan(SpanTextView.newSpan("\u5df2\u83b7\u5f97 ").color(-1).size(13).useDp(true))
                        .appendSpan(SpanTextView.newSpan(score).color(this.getResources().getColor(R.color.orange)).useDp(true).size(13).style(1))
                        .appendSpan(SpanTextView.newSpan(" " + PointsUnit.getLabel()).color(-1).size(13).useDp(true));

                int scoreSize = 13;
                // The bonus a description would add, truncated. With 100 points it is 20, and with
                // 4 points it is (int)0.8 = 0, in which case no extra line is added.
                int descriptionScore = (int) (rateableOrder.getPoints() * 0.2);
                //如果没有文字评价，且文字评价能够得到积分，则提示
                if (!hasDescription && descriptionScore > 0) {
                    String descriptionScoreString = String.valueOf(descriptionScore);
                    titleSpan.appendSpan(SpanTextView.newSpan("\n\u6587\u5b57\u8bc4\u4ef7\u6216\u6652\u56fe\u53ef\u518d\u5f97 ")
                            .color(this.getResources().getColor(R.color.color_b)).size(10).useDp(true))
                            .appendSpan(SpanTextView.newSpan(descriptionScoreString).color(this.getResources().getColor(R.color.green)).style(1).size(10).useDp(true))
                            .appendSpan(SpanTextView.newSpan(" " + PointsUnit.getLabel()).color(-5066062).size(10).useDp(true));
                    // The question-mark spacing shrinks to match the smaller second line.
                    scoreSize = 10;
                }
                this.dialogMessage = "\u73b0\u5728\u79bb\u5f00\uff0c\u5c06\u65e0\u6cd5\u83b7\u5f97 " + score + " " + PointsUnit.getLabel();
                titleSpan.applySpans();
                this.ratingView.setScore(buildRatingSpan(titleSpan, scoreSize));
            } else {
                // With neither description nor tags, the prompt falls back to the base-points
                // text.
                showDefaultDiscardDialog();
            }
        }
    }

    private void showDefaultDiscardDialog() {
        // Only sets the dialog title, the message and the score text. No dialog is shown here.
        // With zero points nothing changes, so dialogTitle keeps its previous value.
        if (rateableOrder.getPoints() != 0) { //有积分
            String score = String.valueOf(this.rateableOrder.getPoints());
            this.dialogTitle = "\u786e\u5b9a\u653e\u5f03 " + this.rateableOrder.getPoints() + " " + PointsUnit.getLabel() + "\u5417\uff1f";
            this.dialogMessage = "\u73b0\u5728\u79bb\u5f00\uff0c\u5c06\u65e0\u6cd5\u83b7\u5f97 " + this.rateableOrder.getPoints() + " " + PointsUnit.getLabel();
            SpanTextView titleSpan = new SpanTextView(this);
            titleSpan.clearSpans();
            titleSpan.appendSpan(SpanTextView.newSpan("\u9009\u62e9\u5546\u54c1\u8bc4\u4ef7\u6807\u7b7e\u53ef\u5f97 ")
                    .color(-1).size(13).useDp(true))
                    .appendSpan(SpanTextView.newSpan(score).color(this.getResources().getColor(R.color.green)).useDp(true).size(13).style(1))
                    .appendSpan(SpanTextView.newSpan(" " + PointsUnit.getLabel()).color(-1).size(13).useDp(true)).applySpans();
            this.ratingView.setScore(buildRatingSpan(titleSpan, 13));
        }
    }

    @Override
    public void onBackPressed() {
        // A prepared title means points are at stake, so the user must confirm. The negative
        // button closes the screen.
        if (this.dialogTitle == null) {
            finish();
        } else {
            new AlertDialogBuilder(this).setTitle(this.dialogTitle).setMessage(this.dialogMessage)
                    .setPositiveText("\u7ee7\u7eed\u8bc4\u4ef7").setNegativeText("\u653e\u5f03" + PointsUnit.getLabel())
                    .setOnNegativeListener(new MaterialDialog.SingleButtonCallback() {
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    NewRateOrderActivity.this.finish();
                }
            }).showDialog();
        }
    }

    /**
     * Routes the toolbar up button through the same confirmation as back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @NonNull
    private Spannable buildRatingSpan(SpanTextView titleSpan, int scoreSize) {
        SpannableStringBuilder text = new SpannableStringBuilder(titleSpan.getText());
        text.append(" ");
        text.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(scoreSize)), text.length() - 1, text.length(), 17);
        text.append(" ");
        text.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(scoreSize)), text.length() - 1, text.length(), 17);
        // The clickable question-mark image is laid over the final space. Tapping it opens the
        // rules dialog, and the tap works because OrderRatingView gives the score view a
        // ClickableImageMovementMethod.
        text.setSpan(new ClickableImageSpan(this, R.drawable.od_order_icon_question_mark_regular, 2) {
            @Override
            public void onClick(View sender) {
                new AlertDialogBuilder(NewRateOrderActivity.this).setTitle(PointsUnit.getLabel() + "\u53d1\u653e\u89c4\u5219")
                        .setMessage("选择商品评价标签，可得基础" + PointsUnit.getLabel() + "\n文字评价商品或上传图片，可得更多" + PointsUnit.getLabel()).setPositiveText("知道了").showDialog();
            }
        }, text.length() - 1, text.length(), 17);
        return text;
    }
}
