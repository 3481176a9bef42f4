// Stand-in for the live framework's host adapter (com.gardelix.adapter.recommend.IGardeLixRecVideoPopupAdapter), handed in through GardeLixAdapters.
package com.gardelix.adapter.recommend;

public interface IGardeLixRecVideoPopupAdapter {

    /** Link opened by the left button of the recommended-video popup. */
    String getLeftButtonActionUrl();

    /** Label of that left button. */
    String getLeftButtonText();
}
