/*
 * Models the delivery part of an order rating: whether the rider and the time spent can be rated,
 * the time choices, the rider's labels and any earlier rider rating. Label lists are chosen by
 * score: scores up to 3 and those above 3 map to two keys in the label map, and vote states are
 * turned into scores first. Selection among the time choices lives in each DeliverTime's flag, and
 * the selected-time getters scan from the end. Setters for the rider rating create a RiderRated on
 * first use, so a rating can be built locally even when the server sent none.
 */
package me.ele.order.biz.model.rating;

import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class DeliveryRating {
    @SerializedName("is_rider_rateable")
    private boolean riderRateable;

    @SerializedName("is_time_spent_rateable")
    private boolean timeSpentRateable;

    @SerializedName("rider_rated")
    private RiderRated riderRated;

    @SerializedName("deliver_times")
    private List<DeliverTime> deliverTimes;

    /**
     * Keyed by score bucket; getRiderLabels only ever looks up keys 2 and 5.
     */
    @SerializedName("rider_labels")
    private ArrayMap<Integer, ArrayList<RatingLabel>> riderLabels;

    @SerializedName("rider_name")
    private String riderName;

    /**
     * Transient, so Gson neither reads nor writes it; it is only set through setRiderReplyText.
     */
    private transient String riderReplyText;

    @SerializedName("is_deliver_by_eleme")
    private boolean deliveredByPlatform;

    @SerializedName("delivery_desc")
    private String deliveryDesc;

    public RiderRated getRiderRated() {
        return riderRated;
    }

    public boolean isDeliveredByPlatform() {
        return deliveredByPlatform;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderReplyText() {
        return riderReplyText;
    }

    public void setRiderReplyText(String riderReplyText) {
        this.riderReplyText = riderReplyText;
    }

    public boolean isRiderRateable() {
        return riderRateable;
    }

    public boolean isTimeSpentRateable() {
        return timeSpentRateable;
    }

    public void setRiderRateable(boolean riderRateable) {
        this.riderRateable = riderRateable;
    }

    public void setTimeSpentRateable(boolean timeSpentRateable) {
        this.timeSpentRateable = timeSpentRateable;
    }

    /**
     * Returns a new empty list when the map is absent, but the map's null when the chosen key is
     * missing. For example, score 4 reads key 5 and score 1 reads key 2.
     */
    public List<RatingLabel> getRiderLabels(int score) {
        if (riderLabels == null) {
            return new ArrayList<>();
        }
        // scores up to 3 use the labels under key 2, higher scores those under key 5
        int type;
        if (score <= 3) {
            type = 2;
        } else {
            type = 5;
        }
        return riderLabels.get(type);
    }

    /**
     * UP_VOTE passes score 5 and LIKE passes 4, so both read key 5 and get the same labels;
     * DOWN_VOTE passes 2 and reads key 2. A null vote throws NullPointerException at the switch.
     */
    public List<RatingLabel> getLabelsByVote(VoteGroupView.VoteState vote) {
        List<RatingLabel> labels;
        switch (vote) {
            case UP_VOTE:
                labels = getUpVoteLabels();
                break;
            case LIKE:
                labels = getLikeLabels();
                break;
            case DOWN_VOTE:
                labels = getDownVoteLabels();
                break;
            default:
                labels = new ArrayList<>();
                break;
        }
        return labels;
    }

    private List<RatingLabel> getDownVoteLabels() {
        return getRiderLabels(2);
    }

    private List<RatingLabel> getLikeLabels() {
        return getRiderLabels(4);
    }

    private List<RatingLabel> getUpVoteLabels() {
        return getRiderLabels(5);
    }

    public List<DeliverTime> getDeliverTimes() {
        return deliverTimes;
    }

    /**
     * Scanning from the end means the last selected entry wins if several are flagged. Returning 0
     * when none is selected cannot be told apart from the first entry being selected.
     */
    public int getSelectedDeliverTimeIndex() {
        for (int i = CollectionUtils.size(this.deliverTimes) - 1; i >= 0; i--) {
            if (this.deliverTimes.get(i).isSelected())
                return i;
        }
        return 0;
    }

    /**
     * Zero when no entry is selected.
     */
    public int getSelectedDeliverSpent() {
        for (int i = CollectionUtils.size(this.deliverTimes) - 1; i >= 0; i--) {
            if (this.deliverTimes.get(i).isSelected())
                return this.deliverTimes.get(i).getDeliverSpent();
        }
        return 0;
    }

    /**
     * For a selected entry named "Fast" with description "20 min", this gives "Fast (20 min)";
     * with nothing selected it gives the prompt string.
     */
    public String getSelectedDeliverText() {
        for (int i = CollectionUtils.size(this.deliverTimes) - 1; i >= 0; i--) {
            if (this.deliverTimes.get(i).isSelected())
                return this.deliverTimes.get(i).getName() + " (" + this.deliverTimes.get(i).getDeliveryTimeDescription() + ")";
        }
        return "请选择";
    }

    /**
     * Flags only the entry at index and clears all others, so an index outside the list clears
     * every selection.
     */
    public void selectDeliverTime(int index) {
        for (int i = CollectionUtils.size(this.deliverTimes) - 1 ; i >= 0; i--) {
            this.deliverTimes.get(i).setSelected(index == i);
        }
    }

    public String getDeliveryDesc(){
        return deliveryDesc;
    }

    /**
     * Null when no rider rating exists, whereas getRiderRating gives 0 in that case.
     */
    public List<RatingLabel> getRiderRatedLabels() {
        return riderRated != null ? riderRated.getLabelItems() : null;
    }

    public void setRiderRatedLabels(List<RatingLabel> labels) {
        ensureRiderRated();
        riderRated.setLabelItems(labels);
    }

    /**
     * Creates the holder lazily so that the three rider-rating setters work even when the JSON had
     * no "rider_rated" object.
     */
    private void ensureRiderRated() {
        if (riderRated == null) {
            riderRated = new RiderRated();
        }
    }

    public int getRiderRating() {
        return riderRated != null ? riderRated.getRating() : 0;
    }

    public void setRiderRating(int rating) {
        ensureRiderRated();
        riderRated.setRating(rating);
    }

    public String getRiderRatingText() {
        return riderRated != null ? riderRated.getRatingText() : null;
    }

    public void setRiderRatingText(String ratingText) {
        ensureRiderRated();
        riderRated.setRatingText(ratingText);
    }

    /**
     * toString gives the label text, so a label can be shown wherever a string is expected.
     */
    public static class RatingLabel {
        @SerializedName("id")
        private String labelId;

        @SerializedName("text")
        private String labelText;

        public RatingLabel(String labelId, String labelText) {
            this.labelId = labelId;
            this.labelText = labelText;
        }

        public RatingLabel() {
        }

        public String getLabelId() {
            return labelId;
        }

        public String getLabelText() {
            return labelText;
        }

        @Override
        public String toString() {
            return labelText;
        }
    }

    public static class DeliverTime {
        @SerializedName("name")
        private String name;

        @SerializedName("is_selected")
        private boolean selected;

        @SerializedName("deliver_spent")
        private int deliverSpent;

        @SerializedName("delivery_time_description")
        private String deliveryTimeDescription;

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getDeliverSpent() {
            return deliverSpent;
        }

        public String getDeliveryTimeDescription(){
            return deliveryTimeDescription;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * A previous rider rating: the JSON sends its labels as plain strings, and getLabelItems turns
     * them into RatingLabel objects.
     */
    public static class RiderRated {
        @SerializedName("rating")
        private int rating;

        @SerializedName("rating_text")
        private String ratingText;

        @SerializedName("labels")
        private List<String> labels;

        /**
         * Transient cache built by getLabelItems or replaced by setLabelItems; Gson ignores it.
         */
        private transient List<RatingLabel> labelItems;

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

        /**
         * Built once from labels on first call, each with an empty id, so later changes to labels
         * are not reflected. Setting the cache to null makes the next call rebuild it.
         */
        public List<RatingLabel> getLabelItems() {
            if (labelItems == null) {
                labelItems = new ArrayList<>();
                int size = CollectionUtils.size(labels);
                for (int i = 0; i < size; i++) {
                    labelItems.add(new RatingLabel("", labels.get(i)));
                }
            }
            return labelItems;
        }

        public void setLabelItems(List<RatingLabel> labelItems) {
            this.labelItems = labelItems;
        }

    }

    /**
     * Has the same JSON keys as RiderRated, but no setters or label conversion.
     */
    public static class RiderRating {
        @SerializedName("rating")
        private int rating;

        @SerializedName("rating_text")
        private String ratingText;

        @SerializedName("labels")
        private List<String> labels;

        public int getRating() {
            return rating;
        }

        public String getRatingText() {
            return ratingText;
        }

        public List<String> getLabels() {
            return labels;
        }
    }
}
