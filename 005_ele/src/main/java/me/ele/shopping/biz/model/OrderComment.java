/*
 * Models one user rating of an order as parsed by Gson and turns it into display values: a comment
 * string built from tags plus free text, spans over highlighted words, and labels, colours and
 * icons keyed on the 1 to 5 rating. getHighlightedComment first builds the text with formatComment
 * and joinString, then marks each occurrence of every highlight key. For shop comments the mark is
 * a clickable FoodLinkSpan that opens item details through UrlRouter; otherwise it is grey text.
 * The nested FoodComment holds each item's own rating, tags and ids, which getRecommendFood and
 * getSummarizedFoodRating read.
 */
package me.ele.shopping.biz.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.base.GsonProvider;
import me.ele.shopping.R;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class OrderComment implements Serializable {
    /**
     * Full-width comma that formatComment places between tags and between the tag list and the
     * written comment.
     */
    private static final char CHAR_COMMA_CN = '，';

    @SerializedName("avatar")
    private String avatarUrl;

    @SerializedName("username")
    private String userName;

    @SerializedName("rating_text")
    private String orderComment;

    /**
     * Per-item ratings; Gson leaves this null when the JSON has none, and getRecommendFood and
     * getSummarizedFoodRating then treat it as empty.
     */
    @SerializedName("food_ratings")
    private List<FoodComment> itemComments;

    @SerializedName("order_images")
    private List<CommentImage> orderImages;

    @SerializedName("time_spent_desc")
    private String timeUsed;

    @SerializedName(value = "rated_at")
    private String commentedTime;

    @SerializedName(value = "order_id")
    private String orderId;

    /**
     * Maps each word to highlight onto a value that getHighlightedComment passes to FoodLinkSpan
     * as the sku id for shop comments.
     */
    @SerializedName("highlights_v2")
    private Map<String, String> commentHighlighWords;

    @SerializedName(value = "rating")
    private int rating;

    @SerializedName(value = "tags")
    private List<String> commentTags;

    @SerializedName(value = "highlights")
    private List<String> highlights;

    /**
     * Optional reply; getReply and getRepliedTime return null when it is absent.
     */
    @SerializedName(value = "reply")
    private Comment reply;

    @SerializedName(value = "image_hash")
    private String imageHash;

    @SerializedName("is_super_vip")
    private boolean isSuperVip;

    public List<FoodComment> getItemComments() {
        return itemComments;
    }

    public List<CommentImage> getOrderImages() {
        return orderImages;
    }

    public String getReply() {
        return reply != null ? reply.getContent() : null;
    }

    public String getRepliedTime() {
        return reply != null ? reply.getCreatedAt() : null;
    }

    public String getTimeUsed() {
        return timeUsed;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentedTime() {
        return commentedTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public boolean isSuperVip() {
        return isSuperVip;
    }

    /**
     * Returns the formatted text as a plain String when it is blank or there are no highlight
     * words, else a SpannableString with one span over each occurrence of each key. Spans can fall
     * inside the tag part too, because the search runs over the joined text.
     */
    public CharSequence getHighlightedComment(String shopId, OrderCommentViewHolder.CommentType commentType) {
        String commentText = formatComment(getCommentTags(), getOrderComment());
        if (StringUtils2.isBlank(commentText) || CollectionUtils.isMapEmpty(commentHighlighWords)) {
            return commentText;
        }
        Set<String> keySet = commentHighlighWords.keySet();
        SpannableString spannableStr = new SpannableString(commentText);

        for (String key : keySet) {
            // collect every occurrence of the highlighted word
            int queryIndex = -1;
            List<Integer> indexes = new ArrayList<>();
            // Each search restarts one past the previous hit, so overlapping matches are all
            // found: key "aa" in "aaaa" gives 0, 1 and 2, and the next search from 3 returns -1
            // and ends the loop.
            while (queryIndex < commentText.length()
                    && (queryIndex = commentText.indexOf(key,
                    queryIndex + 1)) >= 0) {
                indexes.add(queryIndex);
            }
            if (CollectionUtils.isNotEmpty(indexes)) {
                String highlightUrl = commentHighlighWords.get(key);
                for (Integer index : indexes) {
                    Object colorSpan = null;
                    // Only shop-type comments get clickable links; every other type gets grey text
                    // with no click action.
                    if (commentType == OrderCommentViewHolder.CommentType.SHOP) {
                        colorSpan = new FoodLinkSpan(shopId, highlightUrl);
                    } else {
                        colorSpan = new ForegroundColorSpan(0xff999999);
                    }
                    // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is later
                    // inserted at either edge.
                    spannableStr.setSpan(colorSpan, index,
                            index + key.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableStr;
    }

    /**
     * True only when all three are missing together: time used is blank, the rating is 0 or less,
     * and the comment text is empty.
     */
    public boolean hasNoDetailComments() {
        return StringUtils2.isBlank(getTimeUsed()) && getRating() <= 0 && TextUtils.isEmpty(getOrderComment());
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public List<String> getCommentTags() {
        return commentTags;
    }

    public int getRating() {
        return rating;
    }

    /**
     * Chooses the label set by comment type; a type other than SHOP or FOOD leaves the empty
     * string.
     */
    public String getRatingText(OrderCommentViewHolder.CommentType commentType) {
        String ratingText = "";
        switch (commentType) {
            case SHOP:
                ratingText = getShopRatingText();
                break;
            case FOOD:
                ratingText = getFoodRatingText();
                break;
        }
        return ratingText;

    }

    /**
     * Food labels are coarser than shop labels: ratings 2 to 4 share one label, and values outside
     * 1 to 5 give the empty string.
     */
    private String getFoodRatingText() {
        String ratingText = "";
        switch (rating) {
            case 1:
                ratingText = "吐槽";
                break;
            case 2:
            case 3:
            case 4:
                ratingText = "满意";
                break;
            case 5:
                ratingText = "超赞";
                break;
        }
        return ratingText;
    }

    /**
     * Only ratings 1, 2 and 5 produce a phrase; 3, 4 and out-of-range values give the empty
     * string, which is what isImpressionNotBlank tests.
     */
    public String getFoodImpression() {
        String ratingText = "";
        switch (rating) {
            case 1:
            case 2:
                ratingText = "踩了该商品";
                break;
            case 5:
                ratingText = "赞了该商品";
                break;
        }
        return ratingText;
    }

    public boolean isImpressionNotBlank() {
        return StringUtils2.isNotBlank(getFoodImpression());
    }

    /**
     * Uses the same rating split as getFoodImpression and returns null for ratings with no phrase,
     * so callers must handle a missing icon.
     */
    public Drawable getImpressionDrawable() {
        Drawable d = null;
        switch (rating) {
            case 1:
            case 2:
                d = ResourceUtils.getDrawable(R.drawable.sp_icon_tread_grey);
                break;
            case 5:
                d = ResourceUtils.getDrawable(R.drawable.sp_icon_praise_orange);
                break;
        }
        return d;
    }

    /**
     * Gives each rating from 1 to 5 its own label and the empty string for any other value.
     */
    private String getShopRatingText() {
        String ratingText = "";
        switch (rating) {
            case 1:
                ratingText = "吐槽";
                break;
            case 2:
                ratingText = "较差";
                break;
            case 3:
                ratingText = "一般";
                break;
            case 4:
                ratingText = "满意";
                break;
            case 5:
                ratingText = "超赞";
                break;
        }
        return ratingText;
    }

    /**
     * ARGB colour: ratings 2 to 4 share one colour, 5 has its own, and 1 or any out-of-range
     * rating keeps the default 0xff899fbc.
     */
    public int getRatingTextColor() {
        int color = 0xff899fbc;
        switch (rating) {
            case 2:
            case 3:
            case 4:
                color = 0xfffb9a0b;
                break;
            case 5:
                color = 0xffff6000;
                break;
        }
        return color;
    }

    /**
     * Returns a new list holding only items rated exactly 5, in their original order; it is empty,
     * not null, when there are no item comments.
     */
    public List<FoodComment> getRecommendFood() {
        List<FoodComment> result = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(itemComments)) {
            int size = itemComments.size();
            FoodComment comment;
            for (int i = 0; i < size; i++) {
                comment = itemComments.get(i);
                if (comment.getRating2() == 5) {
                    result.add(comment);
                }
            }
        }
        return result;

    }

    /**
     * Counts item ratings into three groups (5, 4, and 1 to 3), ignores other values, and returns
     * 0 when nothing was counted. Ties favour 5, then 4: for 1 top, 2 good and 2 bad ratings the
     * result is 4; for 2 top, 1 good and 3 bad neither test passes, so the result is 2.
     */
    public int getSummarizedFoodRating() {
        int summarizedFoodRating = 0;
        if (!CollectionUtils.isEmpty(itemComments)) {
            int badComments = 0;
            int awesomeComments = 0;
            int goodComments = 0;

            for (FoodComment comment : itemComments) {
                switch (comment.getRating2()) {
                    case 5:
                        ++awesomeComments;
                        break;
                    case 4:
                        ++goodComments;
                        break;
                    case 3:
                    case 2:
                    case 1:
                        ++badComments;
                        break;
                    default:
                        break;

                }
            }

            if (goodComments != 0 || awesomeComments != 0 || badComments != 0) {
                if ((awesomeComments >= goodComments) && (awesomeComments >= badComments)) {
                    summarizedFoodRating = 5;
                } else if (goodComments > awesomeComments && goodComments >= badComments) {
                    summarizedFoodRating = 4;
                } else {
                    summarizedFoodRating = 2;
                }
            }

        }
        return summarizedFoodRating;

    }

    /**
     * Joins the tags with the full-width comma, then appends the comment after StringUtils2.trim,
     * adding a separator only when tags came first; tags ["a", "b"] and comment "nice" give
     * "a，b，nice". The result starts as the empty string, so it is never null.
     */
    @NonNull
    public static String formatComment(List<String> tags, String orderComment) {
        String tagStr = joinString(tags, CHAR_COMMA_CN);
        String result = "";

        result += StringUtils2.isNotBlank(tagStr) ? tagStr : "";
        String comment = StringUtils2.trim(orderComment);

        if (StringUtils2.isNotBlank(comment)) {
            if (StringUtils2.isNotBlank(result)) {
                result += CHAR_COMMA_CN;
            }
            result += comment;
        }
        return result;
    }

    /**
     * Places the separator only between elements, so a single element gets none. Each element goes
     * through StringBuilder.append(Object), so a null element appears as "null". The element count
     * comes from CollectionUtils.size.
     */
    public static <T> String joinString(List<T> list, char separator) {
        StringBuilder sb = new StringBuilder();
        int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Clickable span that opens the detail page of one item in a shop; it holds only the two ids
     * needed at click time.
     */
    private static class FoodLinkSpan extends ClickableSpan {
        private String shopId;
        private String skuId;

        public FoodLinkSpan(String shopId, String skuId) {
            this.shopId = shopId;
            this.skuId = skuId;

        }

        @Override
        public void onClick(View widget) {
            // The cart snapshot registered under the shop id supplies the rank id; when none is
            // registered, the click does nothing.
            CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(shopId);
            if (cartSnapshot != null) {
                // The target page takes a JSON array of identities, so the single sku id is
                // wrapped in a one-item list before Gson serialises it.
                List<FoodIdentity> identities = new ArrayList<>();
                FoodIdentity identity = new FoodIdentity();
                identity.setSkuId(skuId);
                identities.add(identity);
                UrlRouter.build(widget.getContext(), "eleme://food_detail")
                        .param("restaurant_id", shopId)
                        .param("food_identities", GsonProvider.getGson().toJson(identities))
                        .param("rank_id", cartSnapshot.getSourceId())
                        .go();
            }
        }

        /**
         * Sets only the colour and skips the base implementation, so the link is drawn in
         * 0xff5082b1 without the default underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff5082b1);
        }
    }

    /**
     * Per-item rating inside an order comment, filled by Gson; getRecommendFood and
     * getSummarizedFoodRating read its rating through getRating2.
     */
    public static class FoodComment {
        @SerializedName("rating")
        private int rating;

        @SerializedName("rating_text")
        private String ratingText;

        @SerializedName("rate_name")
        private String rateName;

        @SerializedName(value = "sku_id")
        private String skuId;

        @SerializedName(value = "tags")
        private List<String> tags;
        @SerializedName(value = "food_id")
        private String foodId;
        @SerializedName("image_hash")
        private String imageHash;

        public int getRating2() {
            return rating;
        }

        public String getSkuId() {
            return skuId;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getFoodId() {
            return foodId;
        }

        public String getRateName() {
            return rateName;
        }

        public String getImageHash() {
            return imageHash;
        }

        public String getRatingText2() {
            return ratingText;
        }
    }
}
