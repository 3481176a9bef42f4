/*
 * Builds and posts a user's rating of one order, then reads the reply. Callers create a
 * RatingsRequest, feed it source rating models through its apply and set methods, and pass it as
 * the body of submitRatings along with the shard header and both ids. The request copies only the
 * rateable parts of those models into small serializable holders, so sections never supplied stay
 * null. The response exposes points, a URL, sensitive words and the hongbao map, which it
 * re-serializes and URL-encodes on demand.
 */
package me.ele.order.biz.api;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.CollectionUtils;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.RatingImage;

@ApiService
public interface PostOrderRatingsApi {
    @POST("/ugc/v3/users/{user_id}/orders/{order_id}/ratings")
    retrofit2.ab<RatingsResponse> submitRatings(@Header("X-Shard") String shard,
                                                @PathParam("user_id") String userId,
                                                @PathParam("order_id") String orderId,
                                                @Body RatingsRequest ratingsRequest);

    /**
     * Request body filled only through the methods below; orderRate is shared by applyRatingModel
     * and applyServiceRating, each creating it if absent, so they may run in either order and both
     * contributions survive.
     */
    class RatingsRequest {
        @SerializedName("come_from")
        private final int comeFrom;
        @SerializedName("order_rate")
        private SimpleServiceRating orderRate;
        @SerializedName("delivery_rate")
        SimpleRiderRating deliveryRate;
        @SerializedName("food_rates")
        private List<SimpleItemRating> foodRates;
        @SerializedName("order_images")
        private List<SimpleImageRating> orderImages;
        @SerializedName("is_new_restaurant_rate")
        private Boolean isNewRestaurantRate;

        /**
         * comeFrom is fixed here for every request and nothing else assigns it.
         */
        public RatingsRequest() {
            this.comeFrom = 2;
        }

        /**
         * A null model leaves the request unchanged; time spent and rider rating are each copied
         * only when the model marks them rateable.
         */
        public void applyRatingModel(DeliveryRating ratingModel) {
            if (ratingModel != null) {
                if (ratingModel.isTimeSpentRateable()) {
                    if (this.orderRate == null) {
                        orderRate = new SimpleServiceRating();
                    }
                    orderRate.setTimeSpent(ratingModel.getSelectedDeliverSpent());
                }
                // Each call replaces deliveryRate outright, unlike orderRate, which is merged
                // into.
                if (ratingModel.isRiderRateable()) {
                    deliveryRate = new SimpleRiderRating(ratingModel.getRiderRating(), ratingModel.getRiderRatingText(), ratingModel.getRiderRatedLabels());
                }
            }
        }

        public void setNewRestaurantRate(boolean isNewRestaurantRate) {
            this.isNewRestaurantRate = isNewRestaurantRate;
        }

        /**
         * Rebuilds orderImages from scratch on every call, one holder per image in list order;
         * elements are read by index and dereferenced, so each must be non-null.
         */
        public void setOrderImages(List<RatingImage> ratingImages) {
            int length = CollectionUtils.size(ratingImages);
            this.orderImages = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                RatingImage ratingImage = ratingImages.get(i);
                orderImages.add(new SimpleImageRating(ratingImage.getImageHash(), ratingImage.getPictureIndexes()));
            }
        }

        public void applyServiceRating(OrderRating serviceRating) {
            if (serviceRating != null && serviceRating.isRateable()) {
                if (this.orderRate == null) {
                    orderRate = new SimpleServiceRating();
                }
                orderRate.setRating(serviceRating.getRating());
                orderRate.setRatedTags(serviceRating.getRatedTags());
                orderRate.setRatingText(serviceRating.getRatingText());
            }
        }

        /**
         * Replaces foodRates with holders for rateable items only, e.g. three ratings whose second
         * is not rateable yield two entries, for the first and third.
         */
        public void setFoodRates(List<FoodRating> foodRatings) {
            int length = CollectionUtils.size(foodRatings);
            this.foodRates = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                FoodRating foodRating = foodRatings.get(i);
                if (!foodRating.isRateable()) continue;
                this.foodRates.add(new SimpleItemRating(foodRating.getOrderItemId(),
                        foodRating.getRating(), foodRating.getRatingText(), foodRating.getRatedTags()));
            }
        }
    }

    @Keep
    class SimpleServiceRating {
        private int rating;
        private List<String> tags;
        @SerializedName("rating_text")
        private String ratingText;
        /**
         * Boxed so it stays null until setTimeSpent runs, letting a request without a rateable
         * delivery time leave the field unset, which Gson omits by default.
         */
        @SerializedName("time_spent")
        private Integer timeSpent;
        /**
         * Defaults to true and no method here changes it, so every service rating is sent as
         * anonymous.
         */
        @SerializedName("is_anonymous")
        private boolean isAnonymous = true;

        public void setRating(int _rating) {
            this.rating = _rating;
        }

        public void setRatingText(String text) {
            this.ratingText = text;
        }

        public void setRatedTags(List<String> ratedTags) {
            this.tags = ratedTags;
        }

        public void setTimeSpent(int timeSpent) {
            this.timeSpent = timeSpent;
        }
    }

    @Keep
    class SimpleItemRating {
        @SerializedName("order_item_id")
        private int order_item_id;
        private List<String> tags;
        private int rating;
        @SerializedName("rating_text")
        private String ratingText;

        public SimpleItemRating(int order_item_id, int rating, String ratingText, List<String> tags) {
            this.order_item_id = order_item_id;
            this.rating = rating;
            this.ratingText = ratingText;
            this.tags = tags;
        }
    }

    @Keep
    class SimpleRiderRating {
        @SerializedName("rider_rating")
        private int riderRating;
        @SerializedName("rider_rating_text")
        private String riderRatingText;
        private List<DeliveryRating.RatingLabel> labels;

        public SimpleRiderRating(int riderRating, String riderRatingText, List<DeliveryRating.RatingLabel> labels) {
            this.riderRating = riderRating;
            this.riderRatingText = riderRatingText;
            this.labels = labels;
        }
    }

    @Keep
    class SimpleImageRating {
        /**
         * Both fields are keyed by their snake_case names as written; the constructor takes the
         * hash first, the reverse of the declaration order.
         */
        private List<Integer> food_indexes;
        private String image_hash;

        public SimpleImageRating(String image_hash, List<Integer> food_indexes) {
            this.image_hash = image_hash;
            this.food_indexes = food_indexes;
        }
    }

    class RatingsResponse {
        @SerializedName("url")
        private String url;
        @SerializedName("points")
        private int points;
        @SerializedName("hongbao")
        private Map<String, String> hongbao;
        @SerializedName("sensitive_words")
        private List<String> sensitiveWords;

        public List<String> getSensitiveWords() {
            return sensitiveWords;
        }

        public int getPoints() {
            return points;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns an empty string when hongbao is null or encoding fails; otherwise the map
         * becomes JSON and is URL-encoded as UTF-8, e.g. {"a":"b"} becomes
         * %7B%22a%22%3A%22b%22%7D.
         */
        public String getEncodedHongbao() {
            String encodeHbStr = "";
            if (hongbao != null) {
                Gson gson = new Gson();
                String hbStr = gson.toJson(hongbao);
                try {
                    encodeHbStr = URLEncoder.encode(hbStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodeHbStr = null;
                }
            }
            return encodeHbStr == null ? "" : encodeHbStr;
        }
    }
}
