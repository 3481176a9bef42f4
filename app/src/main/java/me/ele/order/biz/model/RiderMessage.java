/*
 * Rider message holding a title, a description, the rider phone, two validity flags and a creation
 * time text. Gson fills it, and every field also has a setter, so code can build one or change a
 * parsed one. Unlike the int flags in the other models, is_rider_valid and is_position_valid are
 * read here straight into boolean fields.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class RiderMessage {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("rider_phone")
    private String riderPhone;
    @SerializedName("is_rider_valid")
    private boolean riderValid;
    @SerializedName("is_position_valid")
    private boolean positionValid;
    @SerializedName("created_at")
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRiderPhone() {
        return riderPhone;
    }

    public void setRiderPhone(String riderPhone) {
        this.riderPhone = riderPhone;
    }

    public boolean isRiderValid() {
        return riderValid;
    }

    public void setRiderValid(boolean riderValid) {
        this.riderValid = riderValid;
    }

    public boolean isPositionValid() {
        return positionValid;
    }

    public void setPositionValid(boolean positionValid) {
        this.positionValid = positionValid;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
