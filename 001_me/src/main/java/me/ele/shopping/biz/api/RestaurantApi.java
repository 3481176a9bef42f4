/*
 * Holds a shared restaurant_id key string and a batch response model whose four fields are filled
 * from named parts of a combined batch reply.
 */
package me.ele.shopping.biz.api;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.android.network.plugin.batch.response.BatchField;
import me.ele.android.network.plugin.batch.response.BatchResponse;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.ShopRatingScores;
import me.ele.shopping.biz.model.ShopTag;

public interface RestaurantApi {

    String RESTAURANT_ID = "restaurant_id";

    /**
     * Each field is bound by the name in its BatchField annotation, and list = true marks the
     * parts read as lists. A field that is never filled keeps Java's default of null, which the
     * Nullable getters allow for.
     */
    class RestaurantReviews implements BatchResponse {
        @BatchField(name = "comments", list = true)
        private List<OrderComment> comments;
        @BatchField(name = "comments_by_tag", list = true)
        private List<OrderComment> commentsByTag;
        @BatchField(name = "tags", list = true)
        private List<ShopTag> tags;

        @BatchField(name = "rating")
        private ShopRatingScores rating;

        public ShopRatingScores getRating() {
            return rating;
        }

        @Nullable
        public List<OrderComment> getComments() {
            return comments;
        }

        @Nullable
        public List<OrderComment> getCommentsByTag() {
            return commentsByTag;
        }

        @Nullable
        public List<ShopTag> getTags() {
            return tags;
        }
    }
}
