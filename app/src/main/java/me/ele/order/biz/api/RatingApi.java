/*
 * Posts order ratings to one ratings path in two shapes. RatingRequest carries only an order-level
 * rating. RatingPayload adds rider, per-dish and photo ratings plus the time spent. Field names on
 * the wire come from SerializedName. Both POSTs return a RatingResult, whose hongbao map can be
 * read as a URL-encoded JSON string. A RatingRequest.OrderRate is built from a
 * RatingPayload.OrderRate, so the short request can reuse values the full payload already holds.
 */
package me.ele.order.biz.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import me.ele.ApiService;
import me.ele.Body;
import me.ele.Header;
import me.ele.POST;
import me.ele.PathParam;

@ApiService
public interface RatingApi {

    /**
     * The short rating body. Only orderRate has a setter, so come_from and is_new_version always
     * go out with their fixed values.
     */
    public static class RatingRequest {
        /**
         * Final and set where it is declared, so every request carries this same value.
         * RatingPayload declares the same constant.
         */
        @SerializedName("come_from")
        private final int comeFrom = 2;
        @SerializedName("is_new_version")
        private final boolean isNewVersion = true;
        @SerializedName("order_rate")
        private OrderRate orderRate;

        /**
         * Has the same wire fields as RatingPayload.OrderRate except time_spent. It has no
         * setters, so the constructor is the only way to fill it.
         */
        public static class OrderRate {
            @SerializedName("is_anonymous")
            private boolean anonymous;
            @SerializedName("highlights")
            private Map<String, Long> highlights;
            @SerializedName("package_rating")
            private int packageRating;
            @SerializedName("quality_rating")
            private int qualityRating;
            @SerializedName("rating")
            private int rating;
            @SerializedName("rating_text")
            private String ratingText;
            @SerializedName("tags")
            private List<String> tags;

            // Copies every rating field except the time spent.
            public OrderRate(RatingPayload.OrderRate ratingOrderRate) {
                // The sibling class's private fields can be read here because both classes are
                // nested in RatingApi. A null argument throws NullPointerException on this first
                // read.
                this.anonymous = ratingOrderRate.anonymous;
                this.rating = ratingOrderRate.rating;
                this.packageRating = ratingOrderRate.packageRating;
                this.qualityRating = ratingOrderRate.qualityRating;
                this.ratingText = ratingOrderRate.ratingText;
                // Lists and maps are assigned by reference, not copied. Later changes to the
                // payload's tags or highlights show up in this object too.
                this.tags = ratingOrderRate.tags;
                this.highlights = ratingOrderRate.highlights;
            }
        }

        /**
         * If this is never called, orderRate stays null.
         */
        public void setOrderRate(OrderRate orderRate) {
            this.orderRate = orderRate;
        }
    }

    /**
     * The reply shared by both submit methods. Every field has a plain getter except hongbao,
     * which is only reachable through getEncodedHongbao.
     */
    public static class RatingResult {
        @SerializedName("hongbao")
        private Map<String, String> hongbao;
        @SerializedName("points")
        private int points;
        @SerializedName("sensitive_words")
        private List<String> sensitiveWords;
        @SerializedName("url")
        private String url;

        public List<String> getSensitiveWords() {
            return this.sensitiveWords;
        }

        public int getPoints() {
            return this.points;
        }

        public String getUrl() {
            return this.url;
        }

        // URL-encoded JSON of the hongbao map, or an empty string.
        public String getEncodedHongbao() {
            String str = "";
            // With no hongbao in the reply the method returns "", so callers always get a non-null
            // string.
            if (this.hongbao == null) {
                return str;
            }
            // Example: the map {"a":"b"} becomes the JSON {"a":"b"}, which encodes to
            // %7B%22a%22%3A%22b%22%7D.
            String json = new Gson().toJson(this.hongbao);
            try {
                str = URLEncoder.encode(json, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On failure the stack trace is printed and str is set to null, and the check
                // below turns that into "". To callers, a failure and a missing map look the same.
                str = null;
            }
            if (str == null) {
                return "";
            }
            return str;
        }
    }

    /**
     * The full rating body with rider, dish and photo parts. Each field is filled through a
     * setter. Fields left unset stay null, except isNewRestaurantRate, which stays false.
     */
    public static class RatingPayload {
        @SerializedName("delivery_rate")
        private RiderRating deliveryRate;
        @SerializedName("food_rates")
        private List<FoodRate> foodRates;
        @SerializedName("come_from")
        private final int comeFrom = 2;
        @SerializedName("is_new_restaurant_rate")
        private boolean isNewRestaurantRate;
        @SerializedName("is_new_version")
        private final boolean isNewVersion = true;
        @SerializedName("order_images")
        private List<OrderImage> orderImages;
        @SerializedName("order_rate")
        private OrderRate orderRate;

        /**
         * One dish's rating, keyed by its order item id. The rating starts at 4 and stays 4 unless
         * setRating is called, so a dish the user never changed still carries that value.
         */
        public static class FoodRate {
            @SerializedName("order_item_id")
            private int orderItemId;
            @SerializedName("rating")
            private int rating = 4;
            @SerializedName("tags")
            private List<String> tags;

            public FoodRate(int orderItemId) {
                this.orderItemId = orderItemId;
            }

            public void setRating(int i) {
                this.rating = i;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }
        }

        /**
         * A photo part made of image_hash and a food_indexes list. Both stay null until their
         * setters run.
         */
        public static class OrderImage {
            @SerializedName("food_indexes")
            private List<Integer> foodIndexes;
            @SerializedName("image_hash")
            private String imageHash;

            public void setFoodIndexes(List<Integer> foodIndexes) {
                this.foodIndexes = foodIndexes;
            }

            public void setImageHash(String imageHash) {
                this.imageHash = imageHash;
            }
        }

        /**
         * The order-level part of the payload. It has every field of RatingRequest.OrderRate plus
         * timeSpent, and a setter for each.
         */
        public static class OrderRate {
            @SerializedName("is_anonymous")
            private boolean anonymous;
            @SerializedName("highlights")
            private Map<String, Long> highlights;
            @SerializedName("package_rating")
            private int packageRating;
            @SerializedName("quality_rating")
            private int qualityRating;
            @SerializedName("rating")
            private int rating;
            @SerializedName("rating_text")
            private String ratingText;
            @SerializedName("tags")
            private List<String> tags;
            /**
             * A boxed Integer, so it stays null until setTimeSpent is called, which keeps "never
             * set" apart from 0. The setter takes an int, so the field cannot be set back to null.
             */
            @SerializedName("time_spent")
            private Integer timeSpent;

            public void setAnonymous(boolean anonymous) {
                this.anonymous = anonymous;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

            public void setPackageRating(int packageRating) {
                this.packageRating = packageRating;
            }

            public void setQualityRating(int qualityRating) {
                this.qualityRating = qualityRating;
            }

            public void setRatingText(String ratingText) {
                this.ratingText = ratingText;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setTimeSpent(int timeSpent) {
                this.timeSpent = timeSpent;
            }

            public void setHighlights(Map<String, Long> highlights) {
                this.highlights = highlights;
            }
        }

        /**
         * The rider part: a numeric rating, its text, and a list of labels that each hold an id
         * and a text.
         */
        public static class RiderRating {
            @SerializedName("labels")
            private List<RiderLabel> labels;
            @SerializedName("rider_rating")
            private int riderRating;
            @SerializedName("rider_rating_text")
            private String riderRatingText;

            public static class RiderLabel {
                @SerializedName("id")
                private String id;
                @SerializedName("text")
                private String text;

                public void setId(String id) {
                    this.id = id;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }

            public void setLabels(List<RiderLabel> labels) {
                this.labels = labels;
            }

            public void setRiderRating(int riderRating) {
                this.riderRating = riderRating;
            }

            public void setRiderRatingText(String riderRatingText) {
                this.riderRatingText = riderRatingText;
            }
        }

        public void setDeliveryRate(RiderRating deliveryRate) {
            this.deliveryRate = deliveryRate;
        }

        public void setOrderImages(List<OrderImage> orderImages) {
            this.orderImages = orderImages;
        }

        public void setOrderRate(OrderRate orderRate) {
            this.orderRate = orderRate;
        }

        public void setFoodRates(List<FoodRate> foodRates) {
            this.foodRates = foodRates;
        }

        /**
         * Left false unless this is called.
         */
        public void setNewRestaurantRate(boolean isNewRestaurantRate) {
            this.isNewRestaurantRate = isNewRestaurantRate;
        }
    }

    /**
     * Both submit methods POST to the same path with the same X-Shard header and path ids. Only
     * the body type differs, so the server gets either the short request or the full payload.
     */
    @POST("/ugc/v3/users/{user_id}/orders/{order_id}/ratings")
    retrofit2.ab<RatingResult> submitRating(@Header("X-Shard") String shard, @PathParam("user_id") String userId, @PathParam("order_id") String orderId, @Body RatingRequest ratingRequest);

    @POST("/ugc/v3/users/{user_id}/orders/{order_id}/ratings")
    retrofit2.ab<RatingResult> submitRatingPayload(@Header("X-Shard") String shard, @PathParam("user_id") String userId, @PathParam("order_id") String orderId, @Body RatingPayload ratingPayload);
}
