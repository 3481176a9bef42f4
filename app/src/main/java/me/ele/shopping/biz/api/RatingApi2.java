/*
 * Declares a restaurant's batched rating requests for tags, scores, comments and comments for a
 * chosen tag, and the RatingData object that holds their results. Each request names its
 * restaurant through the restaurant_id path placeholder and carries a result key that matches one
 * of RatingData's fields. The tag placeholder in fetchComments refers to the key tags, which is
 * the key of fetchRatingTags.
 */
package me.ele.shopping.biz.api;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.PathParam;
import me.ele.QueryMap;
import me.ele.QueryParam;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.ShopScore;

import retrofit2.Batch;
import retrofit2.am;
import retrofit2.e;

public interface RatingApi2 extends Batch<RatingApi2.RatingData> {

    String RESTAURANT_ID = "restaurant_id";

    @ApiPath("/ugc/v2/restaurants/{restaurant_id}/ratings/tags")
    @am(a = "tags")
    RatingApi2 fetchRatingTags(@PathParam(RESTAURANT_ID) String restaurantId);

    /**
     * Here the coordinates are passed as strings, unlike the double coordinates in HomeApi.
     */
    @ApiPath("/ugc/v3/restaurants/{restaurant_id}/ratings/scores")
    @am(a = "rating")
    RatingApi2 fetchRatingScores(@PathParam(RESTAURANT_ID) String restaurantId,
                                 @QueryParam("latitude") String latitude,
                                 @QueryParam("longitude") String longitude);

    // Filters by the name of the first tag returned in the same batch.
    @ApiPath("/ugc/v3/restaurants/{restaurant_id}/ratings?has_content=true&tag_name={{tags:$[0].name}}")
    @am(a = "comments")
    RatingApi2 fetchComments(@PathParam(RESTAURANT_ID) String restaurantId,
                                     @QueryMap Map<String, Integer> queryMap);

    /**
     * The caller passes the tag explicitly, and the result goes under its own key,
     * comments_by_tag. This lets RatingData hold this list and the first-tag comments side by
     * side.
     */
    @ApiPath("/ugc/v3/restaurants/{restaurant_id}/ratings?has_content=true")
    @am(a = "comments_by_tag")
    RatingApi2 fetchCommentsByTag(@PathParam(RESTAURANT_ID) String restaurantId,
                                              @QueryParam("tag_name") String tagName,
                                              @QueryMap Map<String, Integer> queryMap);

    /**
     * Holds the rating results, one field per request key; the getters return the fields as
     * stored, and any field stays null unless it has been set.
     */
    class RatingData implements e {

        @am(a = "rating")
        private ShopScore rating;
        @am(a = "comments", b = true)
        private List<OrderComment> comments;
        @am(a = "comments_by_tag", b = true)
        private List<OrderComment> commentsByTag;
        @am(a = "tags", b = true)
        private List<RatingTag> tags;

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
        public List<RatingTag> getTags() {
            return tags;
        }
    }
}
