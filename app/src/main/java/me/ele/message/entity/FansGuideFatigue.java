package me.ele.message.entity;

/**
 * How often the fan group guide may show: at most once every normal days, and not within
 * dislike days of the user closing it. Until both are set it is not valid and the guide does not
 * show.
 */
public class FansGuideFatigue {

    private int normal;
    private int dislike;

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getDislike() {
        return dislike;
    }

    public void setDislike(int dislike) {
        this.dislike = dislike;
    }

    /**
     * Both windows positive and the dislike window longer than the normal one.
     */
    public boolean isValid() {
        return normal > 0 && dislike > normal;
    }
}
