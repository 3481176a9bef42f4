/*
 * Holds one user's review of an order, filled by Gson from the fields named in the @SerializedName
 * tags, and turns it into display values for a review list. The review text is built by
 * formatComment from the tags and the trimmed comment. getHighlightedComment then marks each
 * highlight word in that text, either as a clickable link to a food detail page or as grey text,
 * depending on the target. The rating maps to a label and a colour, the VIP flags choose a badge,
 * and the per-food ratings are filtered down to recommended items.
 */
package me.ele.shopping.biz.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.router.RouteRequest;
import me.ele.shopping.utils.CartState;
import me.ele.shopping.utils.MemoryStore;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;

/**
 * Gson fills the fields and the getters only read them, except for the two setters for the praise
 * data.
 */
public class OrderComment implements Serializable {

    @SerializedName("avatar")
    private String avatarUrl;

    @SerializedName("username")
    private String userName;

    @SerializedName("order_images")
    private List<OrderImage> orderImages;

    @SerializedName("rating_text")
    private String orderComment;

    @SerializedName("orderVideos")
    private List<MediaInfo> orderVideos;

    @SerializedName("floatingUrl")
    private String floatingUrl;

    @SerializedName("rated_at")
    private String commentedTime;

    @SerializedName("selected_high_quality_rate_icon")
    private String selectedHighQualityRateIcon;

    @SerializedName("rider_rating")
    private int riderRating;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("package_rating")
    private int packageRating;

    @SerializedName("quality_rating")
    private int qualityRating;

    @SerializedName("food_ratings")
    private List<ItemComment> itemComments;

    @SerializedName("rateId")
    private String rateId;

    /**
     * Overall score. getFoodRatingText, getShopRatingText and getRatingTextColor give labels and
     * colours only for 1 to 5.
     */
    @SerializedName("rating")
    private int rating;

    @SerializedName("tags")
    private List<String> commentTags;

    /**
     * Maps each highlight word to the sku id that getHighlightedComment attaches to a
     * HighlightSpan.
     */
    @SerializedName("highlights_v2")
    private Map<String, String> commentHighlighWords;

    @SerializedName("is_super_vip")
    private boolean isSuperVip;

    @SerializedName("is_taobao_vip")
    private boolean isTaobaoVip;

    @SerializedName("is_myself_top")
    private boolean isMyRateTop;//是否为自己的置顶好评

    @SerializedName("is_myself")
    private boolean isMyRate;//是否为自己的评价

    @SerializedName("isRepurchase")
    private boolean isRepurchase;

    @SerializedName("interactionInfo")
    private InteractionInfo interactionInfo;

    /**
     * When this is 1, showPraise reports that the praise control should be shown.
     */
    @SerializedName("interactSwitch")
    private int interactSwitch;

    @SerializedName("addPurchaseSwitch")
    private int addPurchaseSwitch;

    /**
     * Only the reply's content is exposed, through getReply.
     */
    @SerializedName("reply")
    private SearchHintText reply;

    /**
     * Also returns true when verbose logging is enabled for the "commend" tag, so the new style
     * can be turned on without the server switch.
     */
    public boolean isShowNewCommendStyle() {
        return Log.isLoggable("commend", Log.VERBOSE) ||
                addPurchaseSwitch == 1;
    }

    public boolean isMyRate() {
        return isMyRate;
    }

    public boolean isMyRateTop() {
        return isMyRateTop;
    }

    public boolean showPraise() {
        return interactSwitch == 1;
    }

    public int getInteractSwitch() {
        return interactSwitch;
    }

    public void setInteractSwitch(int interactSwitch) {
        this.interactSwitch = interactSwitch;
    }

    @Nullable
    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }

    /**
     * 查看用户的评论视频
     *
     * @return 视频列表
     */
    public List<MediaInfo> getOrderVideos() {
        return orderVideos;
    }
    /**
     * 查看用户的评论图片
     *
     * @return 图片列表
     */
    public List<OrderImage> getOrderImages() {
        return orderImages;
    }

    /**
     * 获取商家对用户评论的回复
     *
     * @return 回复
     */
    public String getReply() {
        // Returns null when no reply object was sent.
        return reply != null ? reply.getContent() : null;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getFloatingUrl() {
        return floatingUrl;
    }

    public String getCommentedTime() {
        return commentedTime;
    }

    public String getSelectedHighQualityRateIcon() {
        return selectedHighQualityRateIcon;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 查看该用户的评论文字
     *
     * @return 评论文字
     */
    public String getOrderComment() {
        return orderComment;
    }

    /**
     * 查看用户打包评分
     *
     * @return 打包评分
     */
    public int getPackageRating() {
        return packageRating;
    }

    /**
     * 查看用户菜品质量评分
     *
     * @return 菜品质量评分
     */
    public int getQualityRating() {
        return qualityRating;
    }

    /**
     * 查看骑手评分
     *
     * @return 骑手评分
     */
    public int getRiderRating() {
        return riderRating;
    }

    /**
     * 获取评论Id
     */
    public String getRateId() {
        return rateId;
    }

    /**
     * 获取高亮词高亮后的评论文字
     */
    public CharSequence getHighlightedComment(String shopId, OrderCommentViewHolder.CommentTarget target, boolean isWmFood) {
        // Returns a plain String, not a span, when the text is empty or there are no highlight
        // words.
        String comment = formatComment(getCommentTags(), getOrderComment());
        if (StringUtils2.isEmpty(comment) || CollectionUtils2.isMapEmpty(commentHighlighWords)) {
            return comment;
        }
        Set<String> commentWordSet = commentHighlighWords.keySet();
        SpannableString spannableComment = new SpannableString(comment);
        for (String word : commentWordSet) {
            int lastIndex = -1;
            List<Integer> indexList = new ArrayList<Integer>();
            // Each search starts one character past the previous hit, so overlapping hits are all
            // found: "aa" in "aaa" gives 0 and 1.
            while (lastIndex < comment.length() && (lastIndex = comment.indexOf(word, lastIndex + 1)) >= 0) {
                indexList.add(lastIndex);
            }
            if (CollectionUtils2.isCollectionNotEmpty(indexList)) {
                String skuId = commentHighlighWords.get(word);
                for (int index : indexList) {
                    // A new span is made for each hit because setting the same span object again
                    // only moves it to the new range.
                    Object span = target == OrderCommentViewHolder.CommentTarget.SHOP ? new HighlightSpan(shopId, skuId, isWmFood) : new ForegroundColorSpan(0xFF999999);

                    // Exclusive on both ends, so text inserted at either edge does not take on the
                    // highlight.
                    spannableComment.setSpan(span, index, index + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableComment;
    }


    /**
     * Clickable span that opens the food detail page for the single sku tied to the highlighted
     * word.
     */
    public static class HighlightSpan extends ClickableSpan {
        private String shopId;
        private boolean isWmFood;
        private String skuId;

        public HighlightSpan(String shopId, String skuId, boolean isWmFood) {
            this.shopId = shopId;
            this.skuId = skuId;
            this.isWmFood = isWmFood;
        }

        @Override
        public void onClick(View view) {
            // The route takes a JSON list of identities, so the one sku is wrapped in a
            // one-element list.
            List<FoodSku> foodSkuIdentities = new ArrayList<>();
            FoodSku foodSkuIdentity = new FoodSku();
            foodSkuIdentity.setSkuId(skuId);
            foodSkuIdentities.add(foodSkuIdentity);

            // Cart state is looked up by shop id; its error message is sent as rank_id, or an
            // empty string when there is no state.
            CartState cartState = (CartState) MemoryStore.get(shopId);

            // Non-wm foods open the food_detail route with the cart-derived rank_id; wm foods open
            // wm_food_detail with an empty rank_id.
            if (!isWmFood) {
                RouteRequest.newBuilder(view.getContext(), "eleme://food_detail")
                        .withParam("restaurant_id", shopId)
                        .withParam("food_identities", GsonProvider.getGson().toJson(foodSkuIdentities))
                        .withParam("rank_id", cartState != null ? cartState.getErrorMessage() : "")
                        .open();
            } else {
                RouteRequest.newBuilder(view.getContext(), "eleme://wm_food_detail")
                        .withParam("restaurant_id", shopId)
                        .withParam("food_identities", GsonProvider.getGson().toJson(foodSkuIdentities))
                        .withParam("rank_id", "")
                        .open();
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Sets only the colour and skips super, so ClickableSpan's default link colour and
            // underline are not applied.
            paint.setColor(0xFF02B6FD);
        }
    }


    /**
     * Inner class tied to an OrderComment instance; getIcon loads the drawable on every call, and
     * the background is transparent.
     */
    public class SuperVipBadge implements VipBadge {

        @Override
        public Drawable getIcon() {
            return ResourceHelper.getDrawable(R.drawable.sp_comment_super_vip);
        }

        @Override
        public Drawable getBackground() {
            return new ColorDrawable(Color.TRANSPARENT);
        }

        @Override
        public int getIconResId() {
            return R.drawable.sp_comment_super_vip;
        }

        @Override
        public String getText() {
            return "";
        }
    }

    /**
     * Same shape as SuperVipBadge, with a different drawable.
     */
    public class TaobaoVipBadge implements VipBadge {
        @Override
        public Drawable getIcon() {
            return ResourceHelper.getDrawable(R.drawable.sp_taobao_vip);
        }

        @Override
        public Drawable getBackground() {
            return new ColorDrawable(Color.TRANSPARENT);
        }

        @Override
        public int getIconResId() {
            return R.drawable.sp_taobao_vip;
        }

        @Override
        public String getText() {
            return "";
        }
    }

    /**
     * Display contract for a user badge: the icon as a drawable and as a resource id, a
     * background, and text. Both implementations return empty text.
     */
    public interface VipBadge {
        Drawable getIcon();

        int getIconResId();

        Drawable getBackground();

        String getText();
    }

    /**
     * The Taobao flag wins when both flags are set; returns null when neither is set.
     */
    @Nullable
    public VipBadge getVip() {
        if (isTaobaoVip) {
            return new TaobaoVipBadge();
        } else if (isSuperVip) {
            return new SuperVipBadge();
        }
        return null;
    }

    public boolean isRepurchase() {
        return isRepurchase;
    }

    public List<String> getCommentTags() {
        return commentTags;
    }

    public int getRating() {
        return rating;
    }

    /**
     * A null target makes the enum switch throw a NullPointerException; unlisted targets give an
     * empty string.
     */
    public String getRatingText(OrderCommentViewHolder.CommentTarget target) {
        switch (target) {
            case FOOD:
                return this.getFoodRatingText();
            case SHOP:
                return this.getShopRatingText();
            default:
                return "";
        }
    }

    /**
     * Scores 2, 3 and 4 share one label; any score outside 1 to 5 gives an empty string.
     */
    private String getFoodRatingText(){
        switch (rating) {
            case 1:
                return "吐槽";
            case 2:
            case 3:
            case 4:
                return "满意";
            case 5:
                return "超赞";
        }
        return "";
    }

    /**
     * Unlike the food labels, each score from 1 to 5 has its own label here.
     */
    private String getShopRatingText(){
        switch (rating) {
            case 1:
                return "吐槽";
            case 2:
                return "较差";
            case 3:
                return "一般";
            case 4:
                return "满意";
            case 5:
                return "超赞";
        }
        return "";
    }

    /**
     * Score 1 and out-of-range scores share one colour, 2 to 4 share a second, and 5 has a third.
     */
    public int getRatingTextColor() {
        int color;

        switch (rating) {
            case 1:
                color = 0xFF899FBC;
                break;
            case 2:
            case 3:
            case 4:
                color = 0xFFFB9A0B;
                break;
            case 5:
                color = 0xFFFF6000;
                break;
            default:
                color = 0xFF899FBC;
        }

        return color;
    }

    /**
     * Keeps only items whose own rating is exactly 5, in their original order. The result is
     * always a new list, empty when there are no item ratings.
     */
    public List<ItemComment> getRecommendFood() {
        List<ItemComment> recItems = new ArrayList<>();

        if (CollectionUtils2.isCollectionNotEmpty(itemComments)) {
            for (ItemComment item : itemComments) {
                if (item.getRating2() == 5) {
                    recItems.add(item);
                }
            }
        }

        return recItems;
    }

    /**
     * Joins the tags with a full-width comma, then adds the trimmed comment after one more
     * separator only if tags came first. For example, ["a","b"] and " good " give "a，b，good", and
     * no tags with "x" gives "x". The result starts as "" and is never null.
     */
    @NonNull
    public static String formatComment(List<String> tags, String comment) {
        final char separator = '，';
        String content = "";
        String tagsString = OrderComment.joinString(tags, separator);
        if (StringUtils2.isNotEmpty(tagsString)) {
            content += tagsString;
        }
        comment = StringUtils2.trim(comment);
        if (StringUtils2.isNotEmpty(comment)) {
            if (StringUtils2.isNotEmpty(content)) {
                content += separator;
            }
            content += comment;
        }

        return content;
    }

    /**
     * Puts the separator only between elements. Each element goes through
     * StringBuilder.append(Object), so a null element appears as "null".
     */
    public static <T> String joinString(List<T> list, char ch) {
        StringBuilder sb = new StringBuilder();
        int count = CollectionUtils2.collectionSize(list);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(ch);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * One food's rating inside the review; getRecommendFood reads its rating through getRating2.
     */
    public static class ItemComment {
        @SerializedName("food_id")
        private String foodId;

        @SerializedName("rate_name")
        private String rateName;

        @SerializedName("rating_text")
        private String ratingText;

        @SerializedName("rating")
        private int rating;
        @SerializedName("sku_id")
        private String skuId;
        @SerializedName("tags")
        private List<String> tags;

        public int getRating2() {
            return rating;
        }

        public String getFoodId() {
            return foodId;
        }

        public String getRateName() {
            return rateName;
        }

        public String getRatingText2() {
            return ratingText;
        }

        public String getSkuId() {
            return skuId;
        }

        public List<String> getTags() {
            return tags;
        }
    }

    /**
     * Praise state for the review. It is replaced as a whole through setInteractionInfo, and its
     * fields are public and can be changed directly.
     */
    public static class InteractionInfo implements Serializable {
        @SerializedName("praiseCount")
        public long praiseCount;
        @SerializedName("hasPraised")
        public boolean hasPraised;
    }
}
