/*
 * Contract through which callers feed lifecycle events, refresh states and guide data to any
 * floor-2 guide presenter.
 */
package me.ele.homepage.view.component.floor2.a;

import me.ele.shopping.biz.model.FloorGuideInfo;

public interface GuideController {
    void onLifecycleEvent(String eventName);

    void onRefreshState(int state);

    void hideGuide();

    void markInFloor2();

    void markDisplayComplete();

    void leaveFloor2();

    void setGuide(FloorGuideInfo model);
}
