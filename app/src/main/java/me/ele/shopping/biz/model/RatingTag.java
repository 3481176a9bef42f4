package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A rating filter tag with the number of ratings under it; satisfied tags group good ratings.
 */
public class RatingTag implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    @SerializedName("unsatisfied")
    private boolean unsatisfied;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isSatisfied() {
        return !unsatisfied;
    }
}
