/*
 * Holds the restaurant id key string and RestaurantRating. RestaurantRating is a BatchModel whose
 * fields are tagged with BatchField names, so a batch response can fill in the score, the two
 * comment lists and the tag list.
 */
package me.ele.shopping.biz.api;

import androidx.annotation.Nullable;

import java.util.List;

import me.ele.android.network.plugin.batch.a.BatchField;
import me.ele.android.network.plugin.batch.a.BatchModel;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.ShopScore;
import me.ele.shopping.biz.model.ShopTag;

/**
 * ShopApi
 * <p>
 * 商铺业务接口
 */

public interface ShopApi {

    /**
     * 店铺ID键
     */
    String RESTAURANT_ID = "restaurant_id";

    /**
     * The getters return the stored fields and lists as they are. The three list getters are
     * marked nullable, so callers must check for a missing part before using it.
     */
    class RestaurantRating implements BatchModel {

        @BatchField(name = "rating")
        private ShopScore rating;
        @BatchField(name = "comments", list = true)
        private List<OrderComment> comments;
        @BatchField(name = "comments_by_tag", list = true)
        private List<OrderComment> commentsByTag;
        @BatchField(name = "tags", list = true)
        private List<ShopTag> tags;

        public ShopScore getRating() {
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
