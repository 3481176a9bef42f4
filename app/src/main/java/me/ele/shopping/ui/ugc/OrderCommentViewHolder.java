/*
 * Renders one order review as a RecyclerView row: avatar, name, time, highlighted text, merchant
 * reply, photos and videos, recommended-dish tags, rating line, VIP and repurchase badges, and a
 * "useful" praise toggle. A caller inflates the row through create, may install a PraiseGuard,
 * then calls one of the bind overloads, which store the comment, shop id, target and detail-route
 * flag in fields that every bind helper and click listener reads later. Because holders are
 * recycled, bind first hides the optional views and each helper shows its view again only when the
 * comment has data for it. Clicks on media and dish tags open preview or food-detail routes and
 * send click tracking, with extra tracking only when the target is SHOP.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.GsonProvider;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.widget.FlowLayout;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.media.MediaBundle;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.biz.model.FoodSku;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.utils.CartState;
import me.ele.shopping.utils.MemoryStore;
import me.ele.shopping.utils.ReviewMediaUtils;
import me.ele.shopping.widget.RatingBar;

/**
 * Holds references to the row's child views plus the comment being shown, so click listeners made
 * during bind act on the latest bound comment and shop.
 */
public class OrderCommentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Appended after every rating level in buildRatingSpans, including the last one, so the rating
     * line ends with trailing spaces.
     */
    private static final String fieldSeparator = "    ";
    private static final String overallRatingLabel = "服务 ";
    private static final String packageRatingLabel = "包装 ";
    private static final String qualityRatingLabel = "味道 ";
    private static final String riderRatingLabel = "配送 ";
    /**
     * Ordered from the highest rating to the lowest: ratingLevelText maps a rating of 5 or more to
     * index 0 and a rating of 1 to index 4.
     */
    private static final String[] ratingLevelNames = {"超赞", "满意", "一般", "较差", "吐槽"};
    /**
     * Set by bind and read by the bind helpers and by listeners created during bind; null until
     * the first bind.
     */
    protected OrderComment comment;
    protected Context context;
    /**
     * Decides whether the rating row is shown and whether the extra shop-level click tracking is
     * sent.
     */
    private CommentTarget commentTarget;
    protected TextView commentTextView;
    protected TextView commentTimeView;
    protected TUrlImageView highQualityIcon;
    @Nullable
    protected ImageView praiseIcon;
    @Nullable
    protected ViewGroup praiseContainer;
    /**
     * Shared by every praise animation; it turns the praise container unclickable at animation
     * start and clickable again at the end, so taps during the 300 ms scale are ignored.
     */
    private final Animation.AnimationListener animationListener;
    @Nullable
    protected TextView praiseCountView;
    /**
     * Created once in the constructor and reused by each praise animation, so no new interpolator
     * is made per tap.
     */
    private final Interpolator praiseInterpolator;
    /**
     * When no guard is set, praise taps re-enable the container and change nothing, so a caller
     * must install one for praising to work.
     */
    @Nullable
    private PraiseGuard praiseGuard;
    protected FlowLayout recommendFoodContainer;
    @Nullable
    protected TextView recommendDescView;
    protected ImageView repurchaseIcon;
    protected TextView ratingInfoView;
    protected LinearLayout replyLayout;
    protected TextView replyTextView;
    protected String shopId;
    protected TextView userNameView;
    protected ImageView vipIcon;
    protected FoodImageGallery imageGallery;
    protected EleImageView avatarView;
    protected ViewGroup recommendContainer;
    protected ViewGroup ratingContainer;
    protected ViewGroup ratingStarContainer;
    protected RatingBar ratingBar;
    protected TextView ratingTextView;
    protected View attentionView;
    /**
     * When true, dish-tag taps open the wm_food_detail route instead of food_detail; the flag is
     * also passed to getHighlightedComment.
     */
    private boolean useWmDetail;

    // Hot-patch hook, set by the instant-patch runtime.
    private static transient IpChange $ipChange;

    /**
     * Asked on each praise tap whether the toggle may go ahead; returning false leaves the count
     * and state unchanged.
     */
    public interface PraiseGuard {
        boolean allowPraise(OrderComment orderComment);
    }

    public OrderCommentViewHolder(View view) {
        super(view);
        this.praiseInterpolator = new AccelerateDecelerateInterpolator();
        // The same listener object is attached to each new ScaleAnimation in animatePraise.
        this.animationListener = new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            // Blocks further taps while the icon is scaling, so a quick double tap cannot toggle
            // the praise twice mid-animation.
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49047")) {
                    ipChange.ipc$dispatch("49047", new Object[]{this, animation});
                    return;
                }
                if (OrderCommentViewHolder.this.praiseContainer != null) {
                    OrderCommentViewHolder.this.praiseContainer.setClickable(false);
                }
            }

            // Restores clickability that the click handler and onAnimationStart removed; only the
            // praised direction reaches this path.
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49043")) {
                    ipChange.ipc$dispatch("49043", new Object[]{this, animation});
                    return;
                }
                if (OrderCommentViewHolder.this.praiseContainer != null) {
                    OrderCommentViewHolder.this.praiseContainer.setClickable(true);
                }
            }

            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49046")) {
                    ipChange.ipc$dispatch("49046", new Object[]{this, animation});
                }
            }
        };
        // Kept so later helpers can resolve the hosting activity for page-event tracking.
        this.context = view.getContext();
        this.avatarView = (EleImageView) view.findViewById(R.id.item_rate_new_user_avatar);
        this.userNameView = (TextView) view.findViewById(R.id.item_rate_new_user_name);
        this.commentTimeView = (TextView) view.findViewById(R.id.item_rate_order_commented_time);
        this.commentTextView = (TextView) view.findViewById(R.id.item_new_rate_order_comment);
        this.replyLayout = (LinearLayout) view.findViewById(R.id.reply_text_layout);
        this.replyTextView = (TextView) view.findViewById(R.id.reply_text);
        this.imageGallery = (FoodImageGallery) view.findViewById(R.id.image_container);
        this.recommendFoodContainer = (FlowLayout) view.findViewById(R.id.recommend_food_container);
        this.recommendContainer = (ViewGroup) view.findViewById(R.id.recommend_container);
        this.ratingContainer = (ViewGroup) view.findViewById(R.id.rating_container);
        this.ratingStarContainer = (ViewGroup) view.findViewById(R.id.rating_container_star);
        this.ratingInfoView = (TextView) view.findViewById(R.id.rating_info_txt);
        this.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        this.ratingTextView = (TextView) view.findViewById(R.id.rating_text);
        this.vipIcon = (ImageView) view.findViewById(R.id.super_vip);
        this.repurchaseIcon = (ImageView) view.findViewById(R.id.regular_custom);
        this.attentionView = view.findViewById(R.id.item_rate_attentat_view);
        this.highQualityIcon = (TUrlImageView) view.findViewById(R.id.rating_selected);
        this.recommendDescView = (TextView) view.findViewById(R.id.tv_recommend_desc);
        this.praiseContainer = (ViewGroup) view.findViewById(R.id.ll_praise);
        this.praiseCountView = (TextView) view.findViewById(R.id.tv_praise);
        this.praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
    }

    /**
     * Can be called before or after bind, because the click handler reads the field at tap time.
     */
    public void setPraiseGuard(@Nullable PraiseGuard praiseGuard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49172")) {
            ipChange.ipc$dispatch("49172", new Object[]{this, praiseGuard});
            return;
        }
        this.praiseGuard = praiseGuard;
    }

    /**
     * Inflates with attachToRoot false, since RecyclerView attaches the row itself.
     */
    public static OrderCommentViewHolder create(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49170")) {
            return (OrderCommentViewHolder) ipChange.ipc$dispatch("49170", new Object[]{viewGroup});
        }
        return new OrderCommentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sp_item_rate, viewGroup, false));
    }

    /**
     * Returns true only when the comment is non-null, showPraise is true and interaction info
     * exists; for example, showPraise true with null interaction info gives false.
     */
    public static boolean isPraisable(OrderComment orderComment) {
        IpChange ipChange = $ipChange;
        boolean praisable = true;
        if (AndroidInstantRuntime.support(ipChange, "49150")) {
            return ((Boolean) ipChange.ipc$dispatch("49150", new Object[]{orderComment})).booleanValue();
        } else if (orderComment == null) {
            return false;
        } else {
            if (!orderComment.showPraise() || orderComment.getInteractionInfo() == null) {
                praisable = false;
            }
            return praisable;
        }
    }

    /**
     * Resets the views whose helpers only ever make them visible, so data from a recycled row
     * cannot leak into the next one; it must run before those helpers.
     */
    private void hideOptionalViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49185")) {
            ipChange.ipc$dispatch("49185", new Object[]{this});
            return;
        }
        this.replyLayout.setVisibility(8);
        this.commentTextView.setVisibility(8);
        this.imageGallery.setVisibility(8);
        this.recommendContainer.setVisibility(8);
        this.vipIcon.setVisibility(8);
        this.repurchaseIcon.setVisibility(8);
    }

    /**
     * Builds a media bundle from the comment's videos and images, capped at the gallery's maximum
     * count, and shows the gallery only when the bundle holds at least one item.
     */
    private void bindOrderImages(final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49189")) {
            ipChange.ipc$dispatch("49189", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        List<PhotoAlbum> albums = ReviewMediaUtils.buildImageBundle(this.comment.getOrderImages(), this.imageGallery.getMaxNum()).images;
        // When any image lacks a position, taps on images skip the preview screen but are still
        // tracked.
        final boolean imagesWithoutPosition = ReviewMediaUtils.hasItemWithoutPosition(this.comment.getOrderImages());
        final MediaBundle mediaBundle = ReviewMediaUtils.buildMediaBundle(this.comment.getOrderVideos(), this.comment.getOrderImages(), this.imageGallery.getMaxNum());
        // With zero media the gallery keeps the GONE state set by hideOptionalViews.
        if (mediaBundle.getSize() > 0) {
            this.imageGallery.update(mediaBundle, new FoodImageGallery.MediaClickListener() {
                private static transient IpChange $ipChange;

                // itemId becomes the start position of the preview, and the list passed holds only
                // videos or only images, depending on the tapped kind.
                public void onMediaClicked(View view, int index, int itemId, boolean isVideo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49053")) {
                        ipChange.ipc$dispatch("49053", new Object[]{this, view, Integer.valueOf(index), Integer.valueOf(itemId), Boolean.valueOf(isVideo)});
                        return;
                    }
                    MediaBundle preview = new MediaBundle();
                    // Video taps always open the preview with the video list, whatever
                    // imagesWithoutPosition says.
                    if (isVideo) {
                        preview.position = itemId;
                        preview.videoList = mediaBundle.videoList;
                        ActivitySchemeRequest.create(view.getContext(), "eleme://comment_media_preview").putExtra("data", GsonProvider.getGson().toJson(preview)).start();
                    } else if (!imagesWithoutPosition) {
                        preview.position = itemId;
                        preview.imageList = mediaBundle.imageList;
                        ActivitySchemeRequest.create(view.getContext(), "eleme://comment_media_preview").putExtra("data", GsonProvider.getGson().toJson(preview)).start();
                    }
                    // This tracking and the page event below run on every media tap, including
                    // image taps that opened no preview.
                    Map<String, String> arg = new HashMap<String, String>();
                    arg.put("shop_id", OrderCommentViewHolder.this.shopId);
                    UTTrackerUtil.trackClick(view, "Evaluatephoto", arg, new UTTrackerUtil.ClickTrackParams() {
                        private static transient IpChange $ipChange;

                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49066")) {
                                return (String) ipChange.ipc$dispatch("49066", new Object[]{this});
                            }
                            return "Evaluatephoto";
                        }

                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49071")) {
                                return (String) ipChange.ipc$dispatch("49071", new Object[]{this});
                            }
                            return "1";
                        }
                    });
                    EventTracker2.trackPageEvent(ViewUtils5.getActivity(OrderCommentViewHolder.this.context), 1378);
                    // position is the row index given to bind; trackMediaClick reports it 1-based.
                    if (OrderCommentViewHolder.this.commentTarget == CommentTarget.SHOP) {
                        OrderCommentViewHolder.trackMediaClick(view, OrderCommentViewHolder.this.shopId, OrderCommentViewHolder.this.comment.getRateId(), isVideo, position);
                    }
                }
            });
            // GONE is 8 and VISIBLE is 0 in the View API, as used throughout this class.
            this.imageGallery.setVisibility(0);
        }
    }

    /**
     * Shows the text only when the highlighted form is non-empty, leaving it hidden for comments
     * without text.
     */
    private void showHighlightedComment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49216")) {
            ipChange.ipc$dispatch("49216", new Object[]{this});
            return;
        }
        // The result depends on the shop, the target and the detail-route flag, so those fields
        // must be set before this runs.
        CharSequence highlightedComment = this.comment.getHighlightedComment(this.shopId, this.commentTarget, this.useWmDetail);
        if (StringUtils2.isNotEmpty(highlightedComment)) {
            this.commentTextView.setVisibility(0);
            this.commentTextView.setText(highlightedComment);
            // Needed so clickable spans inside the highlighted text respond to taps.
            this.commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Shows the reply block only when the trimmed reply is non-empty; a reply of only whitespace
     * stays hidden.
     */
    private void bindReply() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49244")) {
            ipChange.ipc$dispatch("49244", new Object[]{this});
            return;
        }
        String reply = StringUtils2.trim(this.comment.getReply());
        if (!TextUtils.isEmpty(reply)) {
            this.replyLayout.setVisibility(0);
            this.replyTextView.setText(reply);
        }
    }

    /**
     * Convenience overload that binds with row position 0.
     */
    public void bind(OrderComment orderComment, String shopId, CommentTarget commentTarget, boolean showAttention, boolean useWmDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49128")) {
            ipChange.ipc$dispatch("49128", new Object[]{this, orderComment, shopId, commentTarget, Boolean.valueOf(showAttention), Boolean.valueOf(useWmDetail)});
            return;
        }
        bind(orderComment, shopId, commentTarget, showAttention, useWmDetail, 0);
    }

    /**
     * Full bind; orderComment must be non-null, since its getters are called directly before any
     * null check.
     */
    public void bind(OrderComment orderComment, String shopId, CommentTarget commentTarget, boolean showAttention, boolean useWmDetail, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49134")) {
            ipChange.ipc$dispatch("49134", new Object[]{this, orderComment, shopId, commentTarget, Boolean.valueOf(showAttention), Boolean.valueOf(useWmDetail), Integer.valueOf(position)});
            return;
        }
        // Fields are stored first because every helper below reads them instead of taking
        // parameters.
        this.comment = orderComment;
        this.shopId = shopId;
        this.commentTarget = commentTarget;
        this.useWmDetail = useWmDetail;
        // Must precede the helpers below, since they only switch views to visible.
        hideOptionalViews();
        // The placeholder is set before the URL so it shows while the 32 dp square avatar loads.
        this.avatarView.setPlaceHoldImageResId(R.drawable.sp_shopping_comment_defalut_icon);
        this.avatarView.setImageUrl(ImageUrlBuilder.of(orderComment.getAvatarUrl()).setSquareDp(32));
        this.userNameView.setText(orderComment.getUserName());
        this.commentTimeView.setText(orderComment.getCommentedTime());
        // Helper order matters only in that all run after the reset; each touches its own views.
        bindVip();
        showHighlightedComment();
        bindReply();
        bindOrderImages(position);
        bindRecommendDesc(orderComment);
        bindPraise(orderComment);
        bindRating();
        bindRecommendFood(position);
        // Visibility is set in both directions here, so this view needs no reset in
        // hideOptionalViews.
        this.attentionView.setVisibility(showAttention ? 0 : 8);
        // A recycled row clears a stale icon by hiding the view when the new comment has no icon
        // URL.
        if (this.highQualityIcon != null) {
            if (TextUtils.isEmpty(orderComment.getSelectedHighQualityRateIcon())) {
                this.highQualityIcon.setVisibility(8);
            } else {
                this.highQualityIcon.setImageUrl(orderComment.getSelectedHighQualityRateIcon());
                this.highQualityIcon.setVisibility(0);
            }
        }
        // Sets the repurchase badge in both directions, so its earlier reset is overwritten either
        // way.
        bindRepurchase();
    }

    /**
     * Shows the fixed recommend description only for ratings of 5 or more; a rating of 4 hides it.
     */
    private void bindRecommendDesc(OrderComment orderComment) {
        boolean showDesc;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49237")) {
            ipChange.ipc$dispatch("49237", new Object[]{this, orderComment});
        } else if (orderComment != null) {
            // A null comment leaves the description view as it was.
            if (orderComment.getRating() >= 5) {
                showDesc = true;
            } else {
                showDesc = false;
            }
            // The view is optional in the layout, so a missing view skips both text and
            // visibility.
            if (this.recommendDescView != null) {
                this.recommendDescView.setText(R.string.rate_recommend_desc);
                this.recommendDescView.setVisibility(showDesc ? 0 : 8);
            }
        }
    }

    /**
     * Overload that binds with useWmDetail false and position 0, so dish tags open the food_detail
     * route.
     */
    public void bind(OrderComment orderComment, String shopId, CommentTarget commentTarget, boolean showAttention) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49136")) {
            ipChange.ipc$dispatch("49136", new Object[]{this, orderComment, shopId, commentTarget, Boolean.valueOf(showAttention)});
            return;
        }
        bind(orderComment, shopId, commentTarget, showAttention, false, 0);
    }

    /**
     * The parameter shadows the comment field; the click listener captures this parameter, the
     * comment of this bind call.
     */
    private void bindPraise(OrderComment comment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49146")) {
            ipChange.ipc$dispatch("49146", new Object[]{this, comment});
        } else if (this.praiseContainer != null) {
            // The container is hidden when showPraise is false, and no listener or count is
            // refreshed in that case.
            boolean showPraise = comment.showPraise();
            this.praiseContainer.setVisibility(showPraise ? 0 : 8);
            if (showPraise) {
                // With null interaction info the container stays visible but gets no new listener
                // and no refreshed count.
                final OrderComment.InteractionInfo interactionInfo = comment.getInteractionInfo();
                if (interactionInfo != null) {
                    this.praiseContainer.setOnClickListener(new View.OnClickListener() {
                        private static transient IpChange $ipChange;

                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49007")) {
                                ipChange.ipc$dispatch("49007", new Object[]{this, view});
                                return;
                            }
                            // Clickability is dropped at once and is restored by every branch
                            // below, or by the animation listener in the praised case.
                            OrderCommentViewHolder.this.praiseContainer.setClickable(false);
                            // Without a guard the tap is a no-op apart from the brief clickability
                            // toggle.
                            if (OrderCommentViewHolder.this.praiseGuard == null) {
                                OrderCommentViewHolder.this.praiseContainer.setClickable(true);
                            } else if (OrderCommentViewHolder.this.praiseGuard.allowPraise(comment)) {
                                // The count moves one step opposite to the current state; for
                                // example, 3 with hasPraised false becomes 4 and hasPraised
                                // becomes true.
                                if (interactionInfo.hasPraised) {
                                    interactionInfo.praiseCount--;
                                } else {
                                    interactionInfo.praiseCount++;
                                }
                                // The flag flips after the count changes, so the count branch
                                // above reads the old state.
                                interactionInfo.hasPraised = !interactionInfo.hasPraised;
                                OrderCommentViewHolder.this.updatePraiseView(comment);
                                // Only a new praise animates; un-praising re-enables the container
                                // directly, since no animation listener will.
                                if (interactionInfo.hasPraised) {
                                    OrderCommentViewHolder.this.animatePraise();
                                } else {
                                    OrderCommentViewHolder.this.praiseContainer.setClickable(true);
                                }
                            } else {
                                OrderCommentViewHolder.this.praiseContainer.setClickable(true);
                            }
                        }
                    });
                    updatePraiseView(comment);
                }
            }
        }
    }

    /**
     * Scales the praise icon up to 1.2 times and back over 300 ms; a missing icon skips the
     * animation, so the container stays unclickable after a praise.
     */
    private void animatePraise() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49126")) {
            ipChange.ipc$dispatch("49126", new Object[]{this});
        } else if (this.praiseIcon != null) {
            // The pivot values come from the icon's own pivot, so the scale is centred on it.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, this.praiseIcon.getPivotX(), this.praiseIcon.getPivotY());
            scaleAnimation.setDuration(300);
            // fillAfter false lets the icon return to normal size when the animation ends.
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setInterpolator(this.praiseInterpolator);
            // Attaching the shared listener is what restores clickability when the scale finishes.
            scaleAnimation.setAnimationListener(this.animationListener);
            this.praiseIcon.startAnimation(scaleAnimation);
        }
    }

    /**
     * Refreshes icon and count only when the container, icon and count view all exist; if any is
     * missing nothing changes.
     */
    private void updatePraiseView(OrderComment comment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49219")) {
            ipChange.ipc$dispatch("49219", new Object[]{this, comment});
        } else if (this.praiseContainer == null) {
        } else {
            if (this.praiseIcon == null) {
                return;
            }
            if (this.praiseCountView == null) {
                return;
            }
            // Hides the container when the comment is not praisable, matching the rule in
            // isPraisable.
            if (OrderCommentViewHolder.isPraisable(comment)) {
                OrderComment.InteractionInfo interactionInfo = comment.getInteractionInfo();
                if (interactionInfo != null) {
                    this.praiseContainer.setVisibility(0);
                    if (interactionInfo.hasPraised) {
                        this.praiseIcon.setImageResource(R.drawable.item_rate_praise_on);
                    } else {
                        this.praiseIcon.setImageResource(R.drawable.item_rate_praise_off);
                    }
                    // A negative count is shown as 0; for example, -2 becomes 0 and
                    // formatPraiseCount then prints the label alone.
                    this.praiseCountView.setText(formatPraiseCount(Math.max(interactionInfo.praiseCount, 0)));
                    return;
                }
                this.praiseContainer.setVisibility(8);
                return;
            }
            this.praiseContainer.setVisibility(8);
        }
    }

    /**
     * Builds the fixed label, with a space and the count only for 1 to 999 and "999+" above that;
     * for example, 42 gives the label plus " 42", 1500 gives the label plus " 999+", and 0 gives
     * the label alone.
     */
    @NonNull
    protected static CharSequence formatPraiseCount(long praiseCount) {
        IpChange ipChange = $ipChange;
        boolean inRange = false;
        if (AndroidInstantRuntime.support(ipChange, "49157")) {
            return (CharSequence) ipChange.ipc$dispatch("49157", new Object[]{Long.valueOf(praiseCount)});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("有用");
        // Zero and negative counts fall through both branches, so only the label is returned.
        if (praiseCount <= 999 && praiseCount > 0) {
            inRange = true;
        }
        if (inRange) {
            sb.append(" ");
            sb.append(praiseCount);
        } else if (praiseCount > 999) {
            sb.append(" ");
            sb.append("999+");
        }
        return sb.toString();
    }

    /**
     * Shows the VIP icon only when the comment has a badge; otherwise it stays hidden from the
     * reset.
     */
    private void bindVip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49246")) {
            ipChange.ipc$dispatch("49246", new Object[]{this});
            return;
        }
        // The drawable comes from the badge itself, so the icon can differ per comment.
        OrderComment.VipBadge vip = this.comment.getVip();
        if (vip != null) {
            this.vipIcon.setVisibility(0);
            setVipIcon(vip.getIconResId());
        }
    }

    /**
     * Protected so a subclass can draw the badge another way; bindVip makes the view visible
     * before calling it.
     */
    protected void setVipIcon(@DrawableRes int iconResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49248")) {
            ipChange.ipc$dispatch("49248", new Object[]{this, Integer.valueOf(iconResId)});
            return;
        }
        this.vipIcon.setImageResource(iconResId);
    }

    /**
     * A null comment counts as not a repurchase and hides the badge.
     */
    private void bindRepurchase() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49240")) {
            ipChange.ipc$dispatch("49240", new Object[]{this});
        } else if (this.comment == null || !this.comment.isRepurchase()) {
            this.repurchaseIcon.setVisibility(8);
        } else {
            this.repurchaseIcon.setVisibility(0);
        }
    }

    /**
     * Rebuilds the dish tag list from scratch on each bind and shows the section only when the
     * comment recommends at least one dish.
     */
    protected void bindRecommendFood(final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49233")) {
            ipChange.ipc$dispatch("49233", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Clearing first stops tags from a recycled row from piling up in front of the new ones.
        this.recommendFoodContainer.removeAllViews();
        final List<OrderComment.ItemComment> recommendFood = this.comment.getRecommendFood();
        // Null and empty lists both leave the section hidden from the reset.
        if (CollectionUtils2.isCollectionNotEmpty(recommendFood)) {
            LayoutInflater inflater = LayoutInflater.from(this.itemView.getContext());
            for (final OrderComment.ItemComment itemComment : recommendFood) {
                // Inflated without attaching, because the tag is added below with wrap-content
                // layout params.
                TextView textView = (TextView) inflater.inflate(R.layout.sp_order_rating_recommend_tag, this.recommendFoodContainer, false);
                textView.setText(itemComment.getRateName());
                textView.setOnClickListener(new SafeClickListener2() {
                    private static transient IpChange $ipChange;

                    // SafeClickListener2 is used here for the tags, while the praise container
                    // uses a plain OnClickListener.
                    public void onSingleClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "49102")) {
                            ipChange.ipc$dispatch("49102", new Object[]{this, view});
                            return;
                        }
                        Map<String, String> arg = new HashMap<String, String>();
                        arg.put("shop_id", OrderCommentViewHolder.this.shopId);
                        arg.put("sku_id", itemComment.getSkuId());
                        UTTrackerUtil.trackClick(view, "Evaluatesku", arg, new UTTrackerUtil.ClickTrackParams() {
                            private static transient IpChange $ipChange;

                            // Reports the row position 1-based; for example, row 0 is sent as "1".
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "49084")) {
                                    return (String) ipChange.ipc$dispatch("49084", new Object[]{this});
                                }
                                return String.valueOf(position + 1);
                            }

                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "49076")) {
                                    return (String) ipChange.ipc$dispatch("49076", new Object[]{this});
                                }
                                return "Evaluatesku";
                            }
                        });
                        // The extra item-click tracking is sent only for the shop target, as in
                        // the media listener.
                        if (OrderCommentViewHolder.this.commentTarget == CommentTarget.SHOP) {
                            OrderCommentViewHolder.trackItemClick(view, OrderCommentViewHolder.this.shopId, itemComment.getFoodId(), itemComment.getSkuId(), position);
                        }
                        // Looks up the cart state stored under the shop id; when none exists the
                        // rank_id parameter below is an empty string.
                        CartState cartState = (CartState) MemoryStore.get(OrderCommentViewHolder.this.shopId);
                        // The route takes a JSON list, so even one dish is wrapped in a
                        // single-item list of FoodSku.
                        ArrayList foodIdentities = new ArrayList();
                        FoodSku foodSku = new FoodSku();
                        foodSku.setFoodId(itemComment.getFoodId());
                        foodSku.setSkuId(itemComment.getSkuId());
                        foodIdentities.add(foodSku);
                        // Both routes get the same parameters; only the route name depends on
                        // useWmDetail.
                        if (OrderCommentViewHolder.this.useWmDetail) {
                            RouteRequest.newBuilder(OrderCommentViewHolder.this.itemView.getContext(), "eleme://wm_food_detail").param("restaurant_id", OrderCommentViewHolder.this.shopId).param("food_identities", GsonProvider.getGson().toJson(foodIdentities)).param("rank_id", cartState != null ? cartState.getErrorMessage() : "").open();
                        } else {
                            RouteRequest.newBuilder(OrderCommentViewHolder.this.itemView.getContext(), "eleme://food_detail").param("restaurant_id", OrderCommentViewHolder.this.shopId).param("food_identities", GsonProvider.getGson().toJson(foodIdentities)).param("rank_id", cartState != null ? cartState.getErrorMessage() : "").open();
                        }
                    }
                });
                // -2 is WRAP_CONTENT for both width and height, so each tag is sized to its text.
                this.recommendFoodContainer.addView(textView, new FlowLayout.LayoutParams(-2, -2));
            }
            // Made visible only after at least one tag has been added.
            this.recommendContainer.setVisibility(0);
        }
    }

    /**
     * Shows the rating row only for the SHOP target, preferring a text line of four labelled
     * levels and falling back to stars when that line is empty.
     */
    private void bindRating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49228")) {
            ipChange.ipc$dispatch("49228", new Object[]{this});
        } else if (this.comment != null) {
            // FOOD targets hide the whole rating container; a null comment leaves it unchanged.
            if (this.commentTarget == CommentTarget.SHOP) {
                this.ratingContainer.setVisibility(0);
                // Labels and levels are passed as two parallel arrays of four, so buildRatingSpans
                // does not hit its length-mismatch case here.
                CharSequence buildRatingSpans = buildRatingSpans(new String[]{overallRatingLabel, qualityRatingLabel, packageRatingLabel, riderRatingLabel}, new String[]{ratingLevelText(this.comment.getRating()), ratingLevelText(this.comment.getQualityRating()), ratingLevelText(this.comment.getPackageRating()), ratingLevelText(this.comment.getRiderRating())});
                // The line is empty only when all four ratings are below 1; for example, all zeros
                // give empty levels, so the star bar is shown.
                if (!TextUtils.isEmpty(buildRatingSpans)) {
                    this.ratingStarContainer.setVisibility(8);
                    this.ratingInfoView.setVisibility(0);
                    this.ratingInfoView.setText(buildRatingSpans);
                    return;
                }
                // Fallback path draws the overall rating as stars with the comment's own text and
                // colour.
                this.ratingInfoView.setVisibility(8);
                this.ratingStarContainer.setVisibility(0);
                this.ratingBar.setRating(this.comment.getRating());
                this.ratingTextView.setText(this.comment.getRatingText(this.commentTarget));
                this.ratingTextView.setTextColor(this.comment.getRatingTextColor());
                return;
            }
            // Reached only for non-SHOP targets.
            this.ratingContainer.setVisibility(8);
        }
    }

    /**
     * Maps a numeric rating to a level name; for example, 3 gives index 2, 4.x cannot occur since
     * the type is int, and 0 or any negative gives an empty string.
     */
    private String ratingLevelText(int rating) {
        boolean atLeastOne = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49163")) {
            return (String) ipChange.ipc$dispatch("49163", new Object[]{this, Integer.valueOf(rating)});
        }
        // The checks run from high to low, so the first threshold met picks the name; a rating of
        // 7 still maps to index 0.
        if (5 <= rating) {
            return ratingLevelNames[0];
        }
        if (4 <= rating) {
            return ratingLevelNames[1];
        }
        if (3 <= rating) {
            return ratingLevelNames[2];
        }
        if (2 <= rating) {
            return ratingLevelNames[3];
        }
        // Only a rating of exactly 1 reaches this point and sets the flag, because 2 and above
        // returned earlier.
        if (1 <= rating) {
            atLeastOne = true;
        }
        return atLeastOne ? ratingLevelNames[4] : "";
    }

    /**
     * Builds one styled line from label and level pairs, the label in a lighter grey and the level
     * plus separator in a darker grey.
     */
    private CharSequence buildRatingSpans(String[] text, String[] value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49152")) {
            return (CharSequence) ipChange.ipc$dispatch("49152", new Object[]{this, text, value});
        } else if (text.length != value.length) {
            return null;
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
            int i = 0;
            while (i < text.length) {
                String label = text[i];
                String level = value[i];
                // Pairs with an empty label or an empty level are dropped entirely, so a rating
                // below 1 removes its label too.
                if (TextUtils.isEmpty(label) || TextUtils.isEmpty(level)) {
                    i++;
                } else {
                    // Start offsets are taken before each append so each colour span covers
                    // exactly the text just appended.
                    int length = spannableStringBuilder.length();
                    spannableStringBuilder.append(label);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), length, spannableStringBuilder.length(), 17);
                    int length2 = spannableStringBuilder.length();
                    // The separator is coloured with the level, so the trailing spaces fall inside
                    // the darker span.
                    spannableStringBuilder.append(level).append(fieldSeparator);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), length2, spannableStringBuilder.length(), 17);
                    i++;
                }
            }
            // Returns an empty builder when every pair was skipped.
            return spannableStringBuilder;
        }
    }

    /**
     * Sends the shop-level dish click event with the user id, shop, food and SKU ids, and a
     * 1-based position.
     */
    private static void trackItemClick(View view, String shopId, String foodId, String skuId, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49210")) {
            ipChange.ipc$dispatch("49210", new Object[]{view, shopId, foodId, skuId, Integer.valueOf(position)});
            return;
        }
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("user_id", ServiceLocator.getAccountService().getUserId());
        // A null shop id is sent as an empty string; food and SKU ids are put into the map as
        // given.
        if (shopId == null) {
            shopId = "";
        }
        arg.put("restaurant_id", shopId);
        arg.put("food_id", foodId);
        arg.put("sku_id", skuId);
        // spmc here is a fixed name that differs from the event name.
        UTTrackerUtil.trackClick(view, "click_comment_item", arg, new UTTrackerUtil.ClickTrackParams() {
            private static transient IpChange $ipChange;

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49033")) {
                    return (String) ipChange.ipc$dispatch("49033", new Object[]{this});
                }
                return "commentitem";
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49037")) {
                    return (String) ipChange.ipc$dispatch("49037", new Object[]{this});
                }
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * Sends the shop-level media click event, choosing the event and spmc names by whether a video
     * or a picture was tapped.
     */
    private static void trackMediaClick(View view, String shopId, String commentId, final boolean isVideo, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49197")) {
            ipChange.ipc$dispatch("49197", new Object[]{view, shopId, commentId, Boolean.valueOf(isVideo), Integer.valueOf(position)});
            return;
        }
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("user_id", ServiceLocator.getAccountService().getUserId());
        // Null shop and comment ids are both replaced with empty strings before they go into the
        // map.
        if (shopId == null) {
            shopId = "";
        }
        arg.put("restaurant_id", shopId);
        if (commentId == null) {
            commentId = "";
        }
        arg.put("comment_id", commentId);
        // isVideo and position are captured by the params object, so both getters report the
        // values of this call.
        UTTrackerUtil.trackClick(view, isVideo ? "click_comment_video" : "click_comment_picture", arg, new UTTrackerUtil.ClickTrackParams() {
            private static transient IpChange $ipChange;

            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49021")) {
                    return (String) ipChange.ipc$dispatch("49021", new Object[]{this});
                }
                return isVideo ? "commentvideo" : "commentpicture";
            }

            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49023")) {
                    return (String) ipChange.ipc$dispatch("49023", new Object[]{this});
                }
                return String.valueOf(position + 1);
            }
        });
    }

    /**
     * SHOP shows the rating row and adds shop-level tracking on media and dish taps; FOOD does
     * neither.
     */
    public enum CommentTarget {
        SHOP,
        FOOD
    }
}
