/*
 * Plain data object pairing a playback command type with the content id it applies to.
 */
package me.ele.warlock.o2olifecircle.event;

public class VideoFoodieEvent {

    public static final int TYPE_PAUSE = 0;
    public static final int TYPE_RESUME = 1;
    public static final int TYPE_RESUME_TRANSFORM3 = 2;
    /**
     * Expected to hold one of the TYPE_ constants above.
     */
    public int type;
    public String eContentId;

    public VideoFoodieEvent(int type, String eContentId) {
        this.type = type;
        this.eContentId = eContentId;
    }
}
