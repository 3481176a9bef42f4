/*
 * A refund request body: an amount and a list of intentions, each with an id, name, description
 * and validity. Every field can be changed through setters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RefundRequest {

    @SerializedName("amount")
    private double amount;

    /**
     * Starts as an empty ArrayList, so a new request can take intentions without a setter call.
     * setIntentions stores the caller's list itself, so later changes to that list show up here.
     */
    @SerializedName("intentions")
    private List<RefundIntention> intentions = new ArrayList<>();

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public List<RefundIntention> getIntentions() {
        return intentions;
    }

    public void setIntentions(List<RefundIntention> intentions) {
        this.intentions = intentions;
    }

    public static class RefundIntention {

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("description")
        private String description;

        /**
         * Serialized as is_valid. setValid writes it directly, with no check against the other
         * fields.
         */
        @SerializedName("is_valid")
        private boolean valid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

    }

}
