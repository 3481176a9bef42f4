/*
 * The service rating sent within a rating request: score, text, optional time spent and tags.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceRating {

    @SerializedName("rating")
    private int rating;

    @SerializedName("rating_text")
    private String ratingText;

    /**
     * Boxed so it can stay null. The three-argument constructor passes null, and Gson's default
     * settings leave null fields out of the JSON.
     */
    @SerializedName("time_spent")
    private Integer timeSpent;

    @SerializedName("tags")
    private List<String> tags;

    /**
     * The no-argument form lets Gson build the object and leaves every field at its default.
     */
    public ServiceRating() {
    }

    /**
     * Delegates to the four-argument constructor with no time spent.
     */
    public ServiceRating(int rating, String ratingText, List<String> tags) {
        this(rating, ratingText, null, tags);
    }

    public ServiceRating(int rating, String ratingText, Integer timeSpent, List<String> tags) {
        this.rating = rating;
        this.ratingText = ratingText;
        this.timeSpent = timeSpent;
        this.tags = tags;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getRatingText() {
        return ratingText;
    }

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

    public int getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

}
