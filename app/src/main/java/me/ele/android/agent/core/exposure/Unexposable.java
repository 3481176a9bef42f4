package me.ele.android.agent.core.exposure;

/** A section told when one of its exposed items leaves the screen, by its position in the section. */
public interface Unexposable {

    void onUnexposed(int position);
}
